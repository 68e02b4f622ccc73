package com.drasalor.sked.activity;

import android.view.View;

import java.util.Calendar;

import com.drasalor.sked.model.CalendarDate;

/**
 * Next-day button: steps forward one calendar day from the held instant, so the date advances
 * even on days that are not 24 hours long.
 */
final class DayActivity$8 implements View.OnClickListener {
    DayActivity$8(DayActivity dayActivity) {
        this.dayActivity = dayActivity;
    }
    private DayActivity dayActivity;

    @Override
    public final void onClick(View v) {
        dayActivity.calendar.add(Calendar.DATE, 1);
        dayActivity.currentDate = new CalendarDate(dayActivity.dateFormat.format(dayActivity.calendar.getTime()));
        dayActivity.applyTheme();
    }
}
