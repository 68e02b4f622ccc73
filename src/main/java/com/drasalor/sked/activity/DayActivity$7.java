package com.drasalor.sked.activity;

import android.view.View;

import java.util.Calendar;

import com.drasalor.sked.model.CalendarDate;

/**
 * Previous-day button: steps back one calendar day from the held instant.
 */
final class DayActivity$7 implements View.OnClickListener {
    DayActivity$7(DayActivity dayActivity) {
        this.dayActivity = dayActivity;
    }
    private DayActivity dayActivity;

    @Override
    public final void onClick(View v) {
        // Across a daylight-saving change, 86400000 ms is not exactly one calendar day, so the
        // step is made on the calendar date field, which keeps the intended date.
        dayActivity.calendar.add(Calendar.DAY_OF_MONTH, -1);
        dayActivity.currentDate = new CalendarDate(dayActivity.dateFormat.format(dayActivity.calendar.getTime()));
        dayActivity.applyTheme();
    }
}
