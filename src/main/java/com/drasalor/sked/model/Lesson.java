/*
 * Models a lesson with a key, label, tagline and index, and builds its CalendarDate once from the
 * key at construction. A static Hashtable of Hashtables, shared by all callers, holds lessons
 * grouped under an outer key.
 */
package com.drasalor.sked.model;

import java.util.Hashtable;
import java.util.UUID;

public final class Lesson {

    private static Hashtable<String, Hashtable<String, Lesson>> catalogs = new Hashtable<>();

    private int id, index;
    private String tagline, uuid, key, label, note, subtitle;
    private CalendarDate day;

    public Lesson(int id, String uuid, String key, String label, String tagline){

        this.id = id;
        this.uuid = uuid;
        this.key = key;
        this.label = label;
        this.tagline = tagline;
        // Nothing later rebuilds day, and key has no setter, so day always corresponds to the key
        // passed in here.
        this.day = new CalendarDate(key);

    }

    /**
     * New lessons get id -1 and a random UUID.
     */
    public Lesson(String key, String label, String tagline){

        this.id = -1;
        this.uuid = UUID.randomUUID().toString();
        this.key = key;
        this.label = label;
        this.tagline = tagline;
        this.day = new CalendarDate(key);

    }

    /**
     * Replaces the whole nested table with the caller's object instead of merging entries into the
     * existing one.
     */
    public static void setCatalogs(Hashtable<String, Hashtable<String, Lesson>> catalogs) { Lesson.catalogs = catalogs; }

    public static Hashtable<String, Hashtable<String, Lesson>> getCatalogs() { return Lesson.catalogs; }

    public final Lesson withIndex(int index){ this.index = index; return this; }

    public final String getUuid() { return uuid; }

    public final void setLabel(String label) { this.label = label; }

    public final String getKey() { return key; }

    public final void setNote(String note) { this.note = note; }

    public final String getLabel() { return label; }

    public final void setSubtitle(String subtitle) { this.subtitle = subtitle; }

    public final String getTagline() { return tagline; }

    public final int getIndex() { return index; }

    public final String getNote() { return note; }

    public final CalendarDate getDay() { return day; }

    public final String getSubtitle() { return subtitle; }

}
