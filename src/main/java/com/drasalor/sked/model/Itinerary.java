/*
 * Models an itinerary entry with text fields, flags, a sort index, a section, an Event, and start
 * and end dates from which getDayCount derives a day span. A new instance starts with id -1 and a
 * random UUID. Everything else is filled through setters, and withSortIndex returns the object for
 * chaining.
 */
package com.drasalor.sked.model;

import java.util.UUID;

@SuppressWarnings({"BooleanMethodIsAlwaysInverted", "unused"})
public final class Itinerary {

    private int id, flags, sortIndex;
    private String title, subtitle, location;
    private String uuid, note, code;
    private CalendarDate end, start;
    private Event timestamp;
    private Section section;


    public Itinerary(){

        this.id = -1;
        this.uuid = UUID.randomUUID().toString();

    }

    // Divides the difference between the two dates' midnight times by 86,400,000 milliseconds per
    // day; long division truncates toward zero. A non-negative result gets one added so both
    // endpoints count, so equal dates give 0 + 1 = 1. A negative quotient is returned without the
    // added day, and the result is 0 when either date is null.
    public final int getDayCount() {

        int count = 0;

        if(this.end != null && this.start != null){

            CalendarDate end = this.end;

            count = (int)((start.getMidnightMillis() - end.getMidnightMillis())/86400000L);

            if(count >= 0){ count += 1; }

        }

        return count;

    }

    public final void setId(int id) { this.id = id; }

    public final void setTimestamp(Event timestamp) { this.timestamp = timestamp; }

    public final void setStart(CalendarDate start) { this.start = start; }

    public final void setSection(Section section) { this.section = section; }

    public final void setTitle(String title) { this.title = title; }

    public final CalendarDate getStart() { return start; }

    public final Itinerary withSortIndex(int sortIndex) { this.sortIndex = sortIndex; return this; }

    public final void setEnd(CalendarDate end) { this.end = end; }

    public final void setSubtitle(String subtitle) { this.subtitle = subtitle; }

    public final CalendarDate getEnd() { return end; }

    public final void setFlags(int flags) { this.flags = flags; }

    public final void setUuid(String uuid) { this.uuid = uuid; }

    public final String getTitle() { return title; }

    public final void setNote(String note) { this.note = note; }

    public final String getSubtitle() { return subtitle; }

    public final void setLocation(String location) { this.location = location; }

    public final String getUuid() { return uuid; }

    public final void setCode(String code) { this.code = code; }

    public final int getSortIndex() { return sortIndex; }

    public final int getFlags() { return flags; }

    public final Section getSection() { return section; }

    public final String getNote() { return note; }

    public final String getLocation() { return location; }

    public final Event getTimestamp() { return timestamp; }

    public final String getCode() { return code; }

}
