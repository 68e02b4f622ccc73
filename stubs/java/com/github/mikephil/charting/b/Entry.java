/*
 * Stand-in for MPAndroidChart 2.x (com.github.mikephil.charting), which the app uses under its
 * shrunk names; a small working replacement holding only the members the app calls.
 */
package com.github.mikephil.charting.b;

/**
 * One chart value and the x index (label position) it belongs to.
 */
public class Entry {

    private final float value;
    private final int xIndex;

    public Entry(float value, int xIndex) {
        this.value = value;
        this.xIndex = xIndex;
    }

    /** The x index of this entry. */
    public int a() {
        return xIndex;
    }

    /** The value of this entry. */
    public float b() {
        return value;
    }
}
