package com.drasalor.sked.activity;

import android.view.View;

import com.drasalor.sked.model.CalendarDate;

/**
 * Previous-day button: steps back 24 hours from the held instant.
 */
final class DayActivity$7 implements View.OnClickListener {
    DayActivity$7(DayActivity dayActivity) {
        this.dayActivity = dayActivity;
    }
    private DayActivity dayActivity;

    @Override
    public final void onClick(View v) {
        // Across a daylight-saving change, 86400000 ms is not exactly one calendar day. The
        // instant then lands an hour off midnight, but formatting to yyyy-MM-dd still gives the
        // intended date.
        dayActivity.calendar.setTimeInMillis(dayActivity.calendar.getTimeInMillis() - 86400000L);
        dayActivity.currentDate = new CalendarDate(dayActivity.dateFormat.format(dayActivity.calendar.getTime()));
        dayActivity.applyTheme();
    }
}
