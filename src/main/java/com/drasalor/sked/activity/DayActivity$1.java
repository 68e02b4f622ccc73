/*
 * Receives the platform date picker's choice, turns it into a yyyy-MM-dd string, makes that day
 * current in the host DayActivity, keeps its Calendar in step and reloads the view.
 */
package com.drasalor.sked.activity;

import android.app.DatePickerDialog;
import android.widget.DatePicker;

import com.drasalor.sked.model.CalendarDate;

final class DayActivity$1 implements DatePickerDialog.OnDateSetListener {
    DayActivity$1(DayActivity dayActivity) {
        this.dayActivity = dayActivity;
    }
    private DayActivity dayActivity;

    @Override
    public final void onDateSet(DatePicker view, int year, int month, int day) {
        // DatePicker months are zero based, so a picked month value of 2 becomes 3 before it is
        // padded to "03".
        int m = month + 1;
        String yearString = year + "-";
        // builds yyyy-MM-dd with zero padded month and day
        String monthString = m > 9 ? yearString : (yearString + "0");
        monthString += m;
        monthString += "-";
        // A day of 7 gets a leading zero and becomes "07", while 10 and above are appended
        // unchanged.
        String dayString = day > 9 ? monthString : (monthString + "0");
        dayString += day;
        dayActivity.currentDate = new CalendarDate(dayString);
        // calendar must follow currentDate because the previous and next day buttons step from
        // calendar, not from currentDate.
        dayActivity.calendar.setTimeInMillis(dayActivity.currentDate.getMidnightMillis());
        dayActivity.applyTheme();
    }
}
