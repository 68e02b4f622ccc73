/*
 * Callback that receives the CalendarDate chosen when a date dialog's Select is pressed.
 */
package com.drasalor.sked.dialog;

import com.drasalor.sked.model.CalendarDate;

public interface DateSelectionListener {

    void onDateSelected(CalendarDate date);
}
