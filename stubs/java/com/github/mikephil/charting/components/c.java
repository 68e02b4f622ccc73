/*
 * Stand-in for MPAndroidChart 2.x (com.github.mikephil.charting), which the app uses under its
 * shrunk names; a small working replacement holding only the members the app calls.
 */
package com.github.mikephil.charting.components;

/**
 * The legend of a chart.
 */
public class c {

    private float textSize = 10.0F;
    private int textColor = 0xFF000000;
    private boolean enabled = true;
    private float xEntrySpace = 6.0F;
    private float yEntrySpace;
    private f position = f.g;

    /** Sets the text size. */
    public void a(float size) {
        // Stored as given here; the library's setter clamps the size to 6-24 and converts it from
        // dp to pixels.
        textSize = size;
    }

    /** Sets the text colour. */
    public void a(int color) {
        textColor = color;
    }

    /** Shows or hides the legend. */
    public void a(boolean enabled) {
        this.enabled = enabled;
    }

    /** Sets the space between entries, across. */
    public void b(float space) {
        xEntrySpace = space;
    }

    /** Sets the space between entries, down. */
    public void c(float space) {
        yEntrySpace = space;
    }

    /** Sets where the legend stands. */
    public void c(f position) {
        this.position = position;
    }

    public float getTextSize() {
        return textSize;
    }

    public int getTextColor() {
        return textColor;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public float getXEntrySpace() {
        return xEntrySpace;
    }

    public f getPosition() {
        return position;
    }
}
