/*
 * Callback that SettingPickerDialog runs at the end of its dismiss handling.
 */
package com.drasalor.sked.dialog;

public interface DismissCallback2 {

	void onDismissed();
}
