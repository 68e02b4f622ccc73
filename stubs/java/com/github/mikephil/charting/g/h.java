/*
 * Stand-in for MPAndroidChart 2.x (com.github.mikephil.charting), which the app uses under its
 * shrunk names; a small working replacement holding only the members the app calls.
 */
package com.github.mikephil.charting.g;

/**
 * Writes a chart value as text.
 */
public interface h {

    String a(float value);
}
