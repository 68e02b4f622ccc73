/*
 * Stand-in for MPAndroidChart 2.x (com.github.mikephil.charting), which the app uses under its
 * shrunk names; a small working replacement holding only the members the app calls.
 */
package com.github.mikephil.charting.b;

/**
 * A bar entry: one bar's value at an x index.
 */
public class c extends Entry {

    public c(float value, int xIndex) {
        super(value, xIndex);
    }
}
