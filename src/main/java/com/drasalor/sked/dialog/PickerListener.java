/*
 * Lets the picker dialog report a chosen slot, null when none, or a reset.
 */
package com.drasalor.sked.dialog;

import com.drasalor.sked.model.AlarmSlot;

public interface PickerListener {

	void onSelected(AlarmSlot slot);
	void onReset();
}
