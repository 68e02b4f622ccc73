/*
 * Callback receiving a String array; SchedulePickerDialog passes the picker's selection to it.
 */
package com.drasalor.sked.dialog;

public interface SelectionCallback2 {

	public void onSelected(String[] selectedValues);
}
