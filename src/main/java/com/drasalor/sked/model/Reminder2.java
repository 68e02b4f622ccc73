/*
 * Models a reminder with a title, description, location, tag, colour, priority, position,
 * TimeOfDay, duration and repeat count, all set after construction. A new reminder has id -1 and a
 * random UUID, which setId and setUuid replace once it is stored. withRepeatCount returns the
 * object so it can be chained onto the constructor.
 */
package com.drasalor.sked.model;

import java.util.UUID;

public final class Reminder2 {

    private int id, position, repeatCount;
    private double duration;
    private TimeOfDay time;
    private int priority;
    private String title, description, location, tag, color, uuid;

    /**
     * Every other field starts at its Java default: null for the strings and time, 0 for the
     * numbers.
     */
    public Reminder2() { this.id = -1; this.uuid = UUID.randomUUID().toString(); }

    public final String getUuid() { return uuid; }

    public final void setDuration(double duration) { this.duration = duration; }

    public final void setId(int id) { this.id = id; }

    public final void setTime(TimeOfDay time) { this.time = time; }

    public final void setUuid(String uuid) { this.uuid = uuid; }

    public final String getDescription() { return description; }

    public final void setPriority(int priority) { this.priority = priority; }

    public final void setDescription(String description) { this.description = description; }

    public final double getDuration() { return duration; }

    public final void setPosition(int position) { this.position = position; }

    public final void setLocation(String location) { this.location = location; }

    public final int getPriority() { return priority; }

    public final Reminder2 withRepeatCount(int repeatCount){ this.repeatCount = repeatCount; return this; }

    public final void setTitle(String title) { this.title = title; }

    public final int getPosition() { return position; }

    public final void setColor(String color) { this.color = color; }

    public final TimeOfDay getTime() { return time; }

    public final void setTag(String tag) { this.tag = tag; }

    public final String getLocation() { return location; }

    public final String getTitle() { return title; }

    public final String getColor() { return color; }

    public final String getTag() { return tag; }

    public final int getRepeatCount() { return repeatCount; }

}
