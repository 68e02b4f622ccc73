package com.drasalor.sked.activity;

import android.view.View;

import com.drasalor.sked.model.CalendarDate;

/**
 * Next-day button: steps forward 24 hours from the held instant. The same daylight-saving note
 * applies as for the previous-day button.
 */
final class DayActivity$8 implements View.OnClickListener {
    DayActivity$8(DayActivity dayActivity) {
        this.dayActivity = dayActivity;
    }
    private DayActivity dayActivity;

    @Override
    public final void onClick(View v) {
        dayActivity.calendar.setTimeInMillis(dayActivity.calendar.getTimeInMillis() + 86400000L);
        dayActivity.currentDate = new CalendarDate(dayActivity.dateFormat.format(dayActivity.calendar.getTime()));
        dayActivity.applyTheme();
    }
}
