/*
 * Mutable snapshot of a calendar list entry's id and summary, rewritten in place by update. clone
 * gives a shallow field copy through Object.clone, and instances are ordered by summary.
 */
package com.drasalor.sked.sync.calendar;

import com.google.api.client.util.Objects;
import com.google.api.services.calendar.model.CalendarListEntry;

public class CalendarInfo implements Cloneable, Comparable {

    private String summary;
    private String id;

    CalendarInfo(CalendarListEntry entry){
        update(entry);
    }
    
    private CalendarInfo copy(){
        try{
            return (CalendarInfo) super.clone();
        } catch (CloneNotSupportedException e){
            // This cannot be reached because the class implements Cloneable; wrapping it keeps
            // clone free of checked exceptions.
            throw new RuntimeException(e);
        }
    }
    
    final void update(CalendarListEntry entry){
        id = entry.getId();
        summary = entry.getSummary();
    }
    
    @Override
    public Object clone() {
        return copy();
    }

    @Override
    public int compareTo(Object another) {
        CalendarInfo o = (CalendarInfo) another;
        // Orders by summary text alone. A null summary on either side, or an argument that is not
        // a CalendarInfo, throws.
        return this.summary.compareTo(o.summary);
    }

    @Override
    public String toString() {
        return Objects.toStringHelper(CalendarInfo.class).add("id", id).add("summary", summary).toString();
    }
}
