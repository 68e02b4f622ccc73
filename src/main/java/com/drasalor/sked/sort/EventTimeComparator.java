/*
 * Orders AlarmSlot objects by span end time placed on today's date, breaking ties on span start
 * time; Sorter's time keys use it for events.
 */
package com.drasalor.sked.sort;

import com.drasalor.sked.dialog.MessageDialog;
import com.drasalor.sked.model.AlarmSlot;
import com.drasalor.sked.model.CalendarDate;
import com.drasalor.sked.model.Moment;

import java.util.Comparator;
import java.util.Date;

final class EventTimeComparator implements Comparator {


    @Override
    public final int compare(final Object object1, final Object object2) {
        AlarmSlot event1 = (AlarmSlot) object1;
        AlarmSlot event2 = (AlarmSlot) object2;

        String today = new MessageDialog().getToday();
        CalendarDate todayDate = new CalendarDate(today);

        // Both moments share today's date, so only clock time counts: a span ending at 01:00 sorts
        // before one ending at 23:00 even if it runs past midnight. Today's date is re-read on
        // every comparison.
        Moment moment1 = new Moment(todayDate, event1.getSpan().getEnd());
        Moment moment2 = new Moment(todayDate, event2.getSpan().getEnd());

        Date created = new Date(moment1.getEpochMillis());
        Date created2 = new Date(moment2.getEpochMillis());

        if (created.getTime() != created2.getTime()) {
            return created.compareTo(created2);
        }

        // has a tie-breaker: sort by start time

        moment1 = new Moment(todayDate, event1.getSpan().getStart());
        moment2 = new Moment(todayDate, event2.getSpan().getStart());

        created = new Date(moment1.getEpochMillis());
        created2 = new Date(moment2.getEpochMillis());

        return created.compareTo(created2);
    }

}
