/*
 * Carries one cell's day number, date text and 0-based grid index from UpdateAsync's background
 * work to onProgressUpdate.
 */
package com.drasalor.sked.calendar;

final class DayUpdate {
    public String dayNumber;
    public String date;
    int index;
    private SkedCalendarCompact owner;

    DayUpdate(SkedCalendarCompact owner, int index, String day, String date) {
        this.owner = owner;
        this.index = index;
        this.dayNumber = day;
        this.date = date;
    }
}
