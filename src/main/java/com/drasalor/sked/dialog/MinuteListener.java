/*
 * Callback that receives the minute value chosen in MinutePickerDialog.
 */
package com.drasalor.sked.dialog;

public interface MinuteListener {
	void onMinutePicked(int minute);
}
