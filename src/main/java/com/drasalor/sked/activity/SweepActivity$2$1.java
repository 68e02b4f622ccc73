/*
 * Takes the start date chosen in the platform date picker, builds a zero-padded year-month-day
 * string from it, stores the result as dates[0] and shows it in the start field.
 */
package com.drasalor.sked.activity;

import android.app.DatePickerDialog;
import android.widget.DatePicker;

import com.drasalor.sked.model.CalendarDate;

final class SweepActivity$2$1 implements DatePickerDialog.OnDateSetListener {
    private SweepActivity$2 s;

    SweepActivity$2$1(SweepActivity$2 s) {
        this.s = s;
    }

    @Override
    public final void onDateSet(DatePicker view, int i, int i1, int i2) {

        // The platform gives months zero-based, so adding one turns 0 into January's 1.
        i1 += 1;

        String year = i + "-";
        String month;
        String day;

        // Single-digit months and days get a leading zero, so 3 becomes "03"; values from 10 up
        // are appended as they are.
        if (i1 > 9) {
            month = year + "" + i1 + "-";
        }
        else {
            month = year + "0" + i1 + "-";
        }

        if (i2 > 9) {
            day = month + "" + i2;
        }
        else {
            day = month + "0" + i2;
        }

        s.activity.dates[0] = new CalendarDate(day);
        s.activity.startField.setText(s.activity.dates[0].getDisplayDate());
    }

}
