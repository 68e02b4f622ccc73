/*
 * Models a calendar with a display name, colour, sort order and sync fields. A static Hashtable,
 * shared by every caller, acts as a registry of calendars keyed by string. New calendars get a
 * random UUID as their id, which setId can later replace.
 */
package com.drasalor.sked.model;

import java.util.Hashtable;
import java.util.UUID;

public final class Calendar2 {

    /**
     * Starts empty; setCalendars swaps in the caller's own table, so later changes the caller
     * makes to that table show through getCalendars.
     */
    private static Hashtable<String, Calendar2> calendars = new Hashtable<>();

    private int sortOrder;
    private String id, etag, ownerId, color, name, syncToken, status, eventUuid;

    public Calendar2(String name, String color){

        this.name = name;
        this.color = color;
        this.id = UUID.randomUUID().toString();

    }

    public static void setCalendars(Hashtable<String, Calendar2> calendars) { Calendar2.calendars = calendars; }

    public static Hashtable<String, Calendar2> getCalendars() { return Calendar2.calendars; }

    /**
     * Returns this so the sort order can be chained onto the constructor call.
     */
    public final Calendar2 withSortOrder(int sortOrder){ this.sortOrder = sortOrder; return this;}

    public final String getName() { return name; }

    public final void setName(String name) { this.name = name; }

    public final String getColor() { return color; }

    public final void setColor(String color) { this.color = color; }

    public final void setEtag(String etag) { this.etag = etag; }

    public final String getEtag() { return etag; }

    public final void setId(String id) { this.id = id; }

    public final String getId() { return id; }

    public final void setOwnerId(String ownerId) { this.ownerId = ownerId; }

    public final String getOwnerId() { return ownerId; }

    public final void setSyncToken(String syncToken) { this.syncToken = syncToken; }

    public final String getSyncToken() { return syncToken; }

    public final int getSortOrder() { return sortOrder; }

    public final void setStatus(String status) { this.status = status; }

    public final void setEventUuid(String eventUuid) { this.eventUuid = eventUuid; }

}
