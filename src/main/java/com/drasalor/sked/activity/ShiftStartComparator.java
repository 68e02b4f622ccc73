/*
 * Orders alarm slots by start time, breaking ties by end time: both times are placed on today's
 * date from MessageDialog and compared as epoch milliseconds.
 */
package com.drasalor.sked.activity;

import com.drasalor.sked.dialog.MessageDialog;
import com.drasalor.sked.model.AlarmSlot;
import com.drasalor.sked.model.CalendarDate;
import com.drasalor.sked.model.Moment;

import java.util.Comparator;
import java.util.Date;

final class ShiftStartComparator implements Comparator {

    private ShiftsActivity activity;

    private ShiftStartComparator(ShiftsActivity shiftsActivity)
    {
        this.activity = shiftsActivity;
    }

    ShiftStartComparator(ShiftsActivity shiftsActivity,
                         byte b) {
        this(shiftsActivity);
    }

    public final int compare(final Object o, final Object o2) {
        AlarmSlot s1 = (AlarmSlot)o;
        AlarmSlot s2 = (AlarmSlot)o2;

        // A single shared date means only the times of day decide the order; a new dialog object
        // is created on every comparison to read that date.
        MessageDialog dialog = new MessageDialog();
        String date = dialog.getToday();

        CalendarDate cd = new CalendarDate(date);

        Moment m1 = new Moment(cd, s1.getSpan().getStart());
        Moment m2 = new Moment(cd, s2.getSpan().getStart());

        Date d1 = new Date(m1.getEpochMillis());
        Date d2 = new Date(m2.getEpochMillis());

        if(d1.getTime() != d2.getTime()) {
            return d1.compareTo(d2);
        } else {
            // Equal starts fall through to the ends, for example two 08:00 starts ending at 14:00
            // and 16:00 put the 14:00 slot first.
            m1 = new Moment(cd, s1.getSpan().getEnd());
            m2 = new Moment(cd, s2.getSpan().getEnd());

            d1 = new Date(m1.getEpochMillis());
            d2 = new Date(m2.getEpochMillis());

            return d1.compareTo(d2);
        }
    }
}
