/*
 * Holds one entry: a uuid, start and end time texts, a title and an optional tag. The
 * five-argument constructor keeps a given index and uuid. The three-argument one marks the entry
 * with index -1 and draws a new random uuid. The tag stays null until setTag is called, and
 * endTime and uuid cannot be changed after construction.
 */
package com.drasalor.sked.model;

import java.util.UUID;

/**
 * Domain model: an entry identified by a UUID, with a start time, a title, an end time and a tag.
 */
public final class SlotEntry
{

    private int index;
    private String uuid;
    private String title;
    private String startTime;
    private String endTime;
    private String tag;

    public SlotEntry(int idx, String uuid, String startTime, String title, String endTime)
    {
        this.index = idx;
        this.uuid = uuid;
        this.title = title;
        this.startTime = startTime;
        this.endTime = endTime;
    }

    public SlotEntry(String startTime, String title, String endTime)
    {
        // -1 marks an entry that was not given an index.
        this.index = -1;
        // Each entry built this way gets its own random uuid.
        this.uuid = UUID.randomUUID().toString();
        this.title = title;
        this.startTime = startTime;
        this.endTime = endTime;
    }

    public void setTitle(String value)
    {
        this.title = value;
    }

    public String getTitle()
    {
        return this.title;
    }

    public String getStartTime()
    {
        return startTime;
    }

    public String getEndTime()
    {
        return endTime;
    }

    public void setStartTime(String val)
    {
        this.startTime = val;
    }

    public String getTag()
    {
        return tag;
    }

    public void setTag(String value)
    {
        this.tag = value;
    }

    public String getUuid()
    {
        return uuid;
    }
}
