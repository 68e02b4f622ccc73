/*
 * Takes a date from DatePickerHelper on older platforms and copies its date string into a new
 * current date. It moves the stepping Calendar to that day's midnight and reloads the day.
 */
package com.drasalor.sked.activity;

import com.drasalor.sked.dialog.DateSelectionListener2;
import com.drasalor.sked.model.CalendarDate;

final class DayActivity$6 implements DateSelectionListener2 {
    DayActivity$6(DayActivity dayActivity) {
        this.dayActivity = dayActivity;
    }
    private DayActivity dayActivity;

    @Override
    public final void onDateSelected(CalendarDate selection) {
        dayActivity.currentDate = new CalendarDate(selection.getDateString());
        dayActivity.calendar.setTimeInMillis(dayActivity.currentDate.getMidnightMillis());
        dayActivity.applyTheme();
    }
}
