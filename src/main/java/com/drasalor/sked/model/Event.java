/*
 * Mutable event record: label, subtitle and a one-character initial; status, toggle and zone
 * strings; repeat, snooze, duration and reminder-offset numbers; and sort order and position. It
 * also holds a static list and a static UUID-keyed table shared by the whole process. Only the two
 * constructors that take no key fill status with "NONE", toggle with "on" and zone from
 * MessageDialog.getToday(); an event rebuilt from stored fields has those null until its setters
 * run. All three constructors set emptyMarker to "-" and fallback to the four-character text
 * "null". Nothing in the class adds events to the list or table.
 */
package com.drasalor.sked.model;

import com.drasalor.sked.dialog.MessageDialog;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.UUID;

public final class Event {
    private int key;

    public void setSortOrder(int sortOrder) {
        this.sortOrder = sortOrder;
    }

    public int getSortOrder() {
        return sortOrder;
    }

    private int sortOrder;

    public void setUuid(String uuid) {
        this.uuid = uuid;
    }

    public String getUuid() {
        return uuid;
    }

    private String uuid;

    public int getPosition() {
        return position;
    }

    /**
     * Returns this instance so the call can be chained after a constructor.
     */
    public Event withPosition(int position) {
        this.position = position;
        return this;
    }

    private int position;
    private String label;

    public void setLabel(String label) {
        this.label = label;
    }

    public void setInitial(String initial) {
        this.initial = initial;
    }

    public String getInitial() {
        return initial;
    }

    public int getKey() {
        return key;
    }

    public String getLabel() {
        return label;
    }

    private String subtitle;

    public void setSubtitle(String subtitle) {
        this.subtitle = subtitle;
    }

    private String initial;

    public String getSubtitle() {
        return subtitle;
    }



    /**
     * Rebuilds a stored event with the caller's key and UUID. The initial is the label's first
     * char, e.g. "Gym" gives "G", and stays null for a null or empty label.
     */
    public Event(int key, String uuid, String label, String subtitle) {
        this.key = key;
        this.label = label;
        this.uuid = uuid;
        this.subtitle = subtitle;
        this.emptyMarker = "-";
        if(label != null && label.length() > 0) {
            this.initial = label.substring(0, 1);
        }
        this.fallback = "null";
    }

    /**
     * Leaves key at the int default 0, not -1 as the two-argument constructor does, and leaves
     * label, subtitle and initial null.
     */
    public Event() {
        this.emptyMarker = "-";
        this.uuid = UUID.randomUUID().toString();
        this.status = "NONE";
        this.toggle = "on";
        // A new MessageDialog is created only to read its getToday() value.
        this.zone = new MessageDialog().getToday();
        this.fallback = "null";
    }

    public Event(String label, String subtitle) {
        this.key = -1;
        this.label = label;
        this.subtitle = subtitle;
        this.emptyMarker = "-";
        this.status = "NONE";
        this.toggle = "on";
        this.zone = new MessageDialog().getToday();
        if(label != null && label.length() > 0) {
            this.initial = label.substring(0, 1);
        }
        this.uuid = UUID.randomUUID().toString();
        this.fallback = "null";
    }

    private String emptyMarker;

    public void setEmptyMarker(String emptyMarker) {
        this.emptyMarker = emptyMarker;
    }

    public String getEmptyMarker() {
        return emptyMarker;
    }

    private int repeatCount;

    public void setRepeatCount(int repeatCount) {
        this.repeatCount = repeatCount;
    }

    public int getRepeatCount() {
        return repeatCount;
    }

    private int snoozeCount;

    public void setSnoozeCount(int snoozeCount) {
        this.snoozeCount = snoozeCount;
    }
    private int durationMinutes;

    public void setDurationMinutes(int duration) {
        this.durationMinutes = duration;
    }

    public int getSnoozeCount() {
        return this.snoozeCount;
    }

    public int getDurationMinutes() {
        return this.durationMinutes;
    }

    private int reminderOffset;

    public void setReminderOffset(int reminderOffset) {
        this.reminderOffset = reminderOffset;
    }

    public int getReminderOffset() {
        return this.reminderOffset;
    }

    private String status;

    public void setStatus(String status) {
        this.status = status;
    }
    public String getStatus(){return this.status;}


    private String zone;

    public void setZone(String zone) {
        this.zone = zone;
    }
    public String getZone(){return this.zone;}


    private  String toggle;
    private String fallback;

    public void setToggle(String toggle) {
        this.toggle = toggle;
    }
    public String getToggle(){return this.toggle;}

    public void setFallback(String fallback) {
        this.fallback = fallback;
    }
    public String getFallback(){return this.fallback;}

    /**
     * setEventList and setEventIndex replace these references outright; lists or tables taken
     * earlier through the getters are not updated.
     */
    private static ArrayList<Event> eventList = new ArrayList<>();

    public static ArrayList<Event> getEventList() {
        return eventList;
    }

    public static void setEventList(ArrayList<Event> eventList) {
        Event.eventList = eventList;
    }

    public static void setEventIndex(Hashtable<String, Event> eventIndex) {
        Event.eventIndex = eventIndex;
    }

    public static Hashtable<String, Event> getEventIndex() {
        return eventIndex;
    }

    private static Hashtable<String, Event> eventIndex =
            new Hashtable<String, Event>();

}
