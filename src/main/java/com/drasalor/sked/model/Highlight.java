/*
 * A model of one highlight row, built either from stored values or, for a new highlight, with id
 * -1 and a random uuid. The alias getters and setters read and write the same four fields, so a
 * change through one name shows through all the others. equals is not overridden, so two instances
 * of the same row compare unequal.
 */
package com.drasalor.sked.model;

import java.util.UUID;

/**
 * One row of _highlight_table: the text colour, font style, background colour and on/off status
 * of one weekday in one calendar.
 */
public final class Highlight {

    /**
     * -1 marks a highlight not yet stored, as set by the second constructor. There is no getter
     * for this field.
     */
    private int id;
    /**
     * Fixed at construction, with no setter.
     */
    private String uuid;
    private String calendarUuid;
    private String weekday;
    private String fontStyle;
    private String fontColor;
    private String backgroundColor;
    private String status;

    public Highlight(int id, String uuid, String calendarUuid, String weekday, String fontStyle,
                     String fontColor, String backgroundColor, String status) {
        this.id = id;
        this.uuid = uuid;
        this.calendarUuid = calendarUuid;
        this.weekday = weekday;
        this.fontStyle = fontStyle;
        this.fontColor = fontColor;
        this.backgroundColor = backgroundColor;
        this.status = status;
    }

    public Highlight(String calendarUuid, String weekday, String fontStyle, String fontColor,
                     String backgroundColor, String status) {
        // A new highlight has no row id yet and gets a random uuid.
        this(-1, UUID.randomUUID().toString(), calendarUuid, weekday, fontStyle, fontColor,
                backgroundColor, status);
    }

    public String getUuid() {
        return uuid;
    }

    public String getCalendarUuid() {
        return calendarUuid;
    }

    public String getWeekday() {
        return weekday;
    }

    public String getFontStyle() {
        return fontStyle;
    }

    /**
     * Also changes what getDescription and getStyle return.
     */
    public void setFontStyle(String fontStyle) {
        this.fontStyle = fontStyle;
    }

    public String getFontColor() {
        return fontColor;
    }

    public String getBackgroundColor() {
        return backgroundColor;
    }

    /**
     * The background colour has no alias names.
     */
    public void setBackgroundColor(String backgroundColor) {
        this.backgroundColor = backgroundColor;
    }

    public String getStatus() {
        return status;
    }

    // The callers reach the same fields under these names: the colour is the font colour, the
    // flag is the status ("TRUE" or "FALSE"), the day name is the weekday and the style is the
    // font style.

    public String getColor() {
        return fontColor;
    }

    /**
     * Writes fontColor, so getFontColor, getTextColor, getColorHex and getColour all return the
     * new value.
     */
    public void setColor(String color) {
        this.fontColor = color;
    }

    public String getTextColor() {
        return fontColor;
    }

    public String getColorHex() {
        return fontColor;
    }

    public String getColour() {
        return fontColor;
    }

    /**
     * getEnabled, getBody and getHighlighted all return the same status string.
     */
    public String getEnabled() {
        return status;
    }

    public String getBody() {
        return status;
    }

    public String getHighlighted() {
        return status;
    }

    /**
     * setFlag and setHighlighted both write status, and neither checks that the value is "TRUE" or
     * "FALSE".
     */
    public void setFlag(String flag) {
        this.status = flag;
    }

    public void setHighlighted(String highlighted) {
        this.status = highlighted;
    }

    public String getDayName() {
        return weekday;
    }

    /**
     * Returns the weekday, not the uuid.
     */
    public String getKey() {
        return weekday;
    }

    /**
     * Returns the font style, not any descriptive text.
     */
    public String getDescription() {
        return fontStyle;
    }

    public String getStyle() {
        return fontStyle;
    }
}
