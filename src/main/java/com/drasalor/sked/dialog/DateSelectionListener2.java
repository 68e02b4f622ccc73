/*
 * Receives the date chosen when the date picker's pick button is clicked.
 */
package com.drasalor.sked.dialog;

import com.drasalor.sked.model.CalendarDate;

public interface DateSelectionListener2
{
	void onDateSelected(CalendarDate selectedDate);
}
