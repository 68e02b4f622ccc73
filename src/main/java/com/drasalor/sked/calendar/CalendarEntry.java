/*
 * Value holder pairing a date string and label with a grid index and its owning SkedCalendar, all
 * set by the constructor.
 */
package com.drasalor.sked.calendar;

final class CalendarEntry {
    public String date;
    public String label;
    int index;
    private SkedCalendar owner;

    CalendarEntry(SkedCalendar owner, int index, String date, String label) {
        this.owner = owner;
        this.index = index;
        this.date = date;
        this.label = label;
    }
}
