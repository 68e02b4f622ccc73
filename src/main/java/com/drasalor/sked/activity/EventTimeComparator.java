/*
 * Orders calendar tiles by date alone: each tile's date string becomes a CalendarDate, is paired
 * with the same midnight time, and the two resulting epoch-millisecond values are compared as
 * Dates.
 */
package com.drasalor.sked.activity;

import com.drasalor.sked.accounts.CalendarTile;
import com.drasalor.sked.model.CalendarDate;
import com.drasalor.sked.model.Moment;
import com.drasalor.sked.model.TimeOfDay;

import java.util.Comparator;
import java.util.Date;

final class EventTimeComparator implements Comparator
{
    private CalendarActivity activity;

    private EventTimeComparator(CalendarActivity activity) {
        this.activity = activity;
    }

    EventTimeComparator(CalendarActivity calendarActivity, byte b) {
        this(calendarActivity);
    }

    @Override
    public final int compare(Object o, Object o2) {
        CalendarTile e = (CalendarTile)o;
        CalendarTile e2 = (CalendarTile)o2;
        String date = e.getDate();
        String date2 = e2.getDate();

        CalendarDate date3 = new CalendarDate(date);
        CalendarDate date4 = new CalendarDate(date2);

        // Both moments get the same "00:00 AM" time of day, so only the dates can make the two
        // values differ; tiles with the same date string compare as 0.
        Moment m1 = new Moment(date3, new TimeOfDay("00", "00", "AM"));
        Moment m2 = new Moment(date4, new TimeOfDay("00", "00", "AM"));

        Date d1 = new Date(m1.getEpochMillis());
        Date d2 = new Date(m2.getEpochMillis());

        return d1.compareTo(d2);
    }
}
