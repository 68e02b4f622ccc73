/*
 * Models a note identified by a local UUID and an optional remote id, with body and location also
 * exposed under the settings code's names. The value accessors read and write body. The extra,
 * display, display-text and label accessors read or write location. Writing through any one name
 * therefore changes what all of its aliases return.
 */
package com.drasalor.sked.model;

import java.util.UUID;

public final class Note {

    private int position;
    private String localId, remoteId, title, body, location;

    /**
     * The caller supplies localId, so a stored note keeps its identifier; remoteId stays null
     * until setRemoteId runs.
     */
    public Note(int position, String localId, String title, String body, String location){
        this.position = position;
        this.localId = localId;
        this.title = title;
        this.body = body;
        this.location = location;
    }

    /**
     * New notes get position -1 and a freshly generated localId.
     */
    public Note(String title, String body, String location){
        this.position = -1;
        this.title = title;
        this.body = body;
        this.location = location;
        this.localId = UUID.randomUUID().toString();
    }

    public final String getTitle() { return title; }

    public final void setBody(String body) { this.body = body; }

    public final String getBody() { return body; }

    public final void setLocation(String location) { this.location = location; }

    public final String getLocation() { return location; }

    public final void setRemoteId(String remoteId) { this.remoteId = remoteId; }

    public final String getLocalId() { return localId; }

    public final String getRemoteId() { return remoteId; }

    // The settings code reads the same row as value (body) and extra/display (location).
    public final String getValue() { return body; }

    public final void setValue(String value) { this.body = value; }

    public final String getExtra() { return location; }

    public final void setExtra(String extra) { this.location = extra; }

    public final String getDisplay() { return location; }

    // The settings screen's names for the display text (location).
    public final String getDisplayText() { return getDisplay(); }

    public final void setDisplayText(String displayText) { setLocation(displayText); }

    public final String getLabel() { return getDisplay(); }

    public final void setLabel(String label) { setLocation(label); }

}
