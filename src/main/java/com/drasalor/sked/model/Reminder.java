/*
 * Holds a reminder's title, body and note under a UUID; only the note can change after
 * construction. The stored constructor takes key and UUID from the caller, while the other sets
 * key -1 and generates a random UUID.
 */
package com.drasalor.sked.model;

import java.util.UUID;

public final class Reminder {

    public String getUuid() {
        return uuid;
    }

    private String uuid;
    private String title;
    private String body;
    private int key;
    private String note;

    public void setNote(String note) {
        this.note = note;
    }

    public String getTitle() {
        return title;
    }
    public String getBody() {
        return body;
    }
    public String getNote() {
        return note;
    }

    public Reminder(int key, String uuid, String title, String body, String note) {
        this.title = title;
        this.key = key;
        this.body = body;
        this.uuid = uuid;
        this.note = note;
    }
    public Reminder(String title, String body, String note) {
        this.title = title;
        this.key = -1;
        this.body = body;
        this.uuid = UUID.randomUUID().toString();
        this.note = note;
    }






}
