/*
 * Pairs a CalendarDate and a TimeOfDay and fixes their local-time epoch milliseconds once, in the
 * constructor; later changes to either object leave epochMillis as it was.
 */
package com.drasalor.sked.model;

import java.util.Calendar;

public final class Moment {
    public Moment(CalendarDate date, TimeOfDay time) {
        this.date = date;
        this.time = time;
        Calendar cal = Calendar.getInstance();
        // Month -1 for Calendar's zero-based months. Seconds and milliseconds are zeroed so equal
        // minutes give equal values.
        cal.set(date.getYear(), date.getMonth()-1, date.getDay(),time.getHour24(),
                time.getMinute(), 0);
        cal.set(Calendar.MILLISECOND, 0);
        this.epochMillis = cal.getTimeInMillis();
    }

    public CalendarDate getDate() {
        return date;
    }

    public TimeOfDay getTime() {
        return time;
    }

    public long getEpochMillis() {
        return epochMillis;
    }

    private CalendarDate date;
    private TimeOfDay time;
    private  long epochMillis;


}
