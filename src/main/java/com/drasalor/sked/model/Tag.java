/*
 * Holds two colour strings and the ARGB ints that android.graphics.Color.parseColor gives for
 * them. Parsing happens only in the constructors, so setFirstColor and setSecondColor change the
 * string getters but not the int value getters. Both constructors take the second colour before
 * the first.
 */
package com.drasalor.sked.model;

import android.graphics.Color;

import java.util.UUID;

public final class Tag {
    private String uuid;
    private String first_color;
    private String second_color;
    private int firstColor;

    public String getUuid() {
        return uuid;
    }

    public void setUuid(String uuid) {
        this.uuid = uuid;
    }

    public String getFirstColor() {
        return first_color;
    }
    public void setFirstColor(String first_color) {
        this.first_color = first_color;
    }

    public int getFirstColorValue() {
        return firstColor;
    }

    public  void setSecondColor(String second_color) {this.second_color = second_color;}

    public String getSecondColor() {
        return second_color;
    }
    public int getSecondColorValue() {
        return secondColor;
    }
    private int secondColor;
    private int key;


    public Tag(int key, String uuid, String second_color, String first_color) {
        this.key = key;
        this.uuid = uuid;
        this.first_color = first_color;
        this.second_color = second_color;
        // parseColor accepts #RRGGBB, #AARRGGBB or a supported colour name and throws
        // IllegalArgumentException otherwise, so a bad string fails construction.
        this.firstColor = Color.parseColor(first_color);
        this.secondColor = Color.parseColor(second_color);
    }

    public Tag(String second_color, String first_color) {
        this.key = -1;
        this.first_color = first_color;
        this.second_color = second_color;
        this.firstColor = Color.parseColor(first_color);
        this.secondColor = Color.parseColor(second_color);
        this.uuid = UUID.randomUUID().toString();
    }
}
