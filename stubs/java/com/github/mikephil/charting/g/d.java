/*
 * Stand-in for MPAndroidChart 2.x (com.github.mikephil.charting), which the app uses under its
 * shrunk names; a small working replacement holding only the members the app calls.
 */
package com.github.mikephil.charting.g;

import java.text.DecimalFormat;

/**
 * Writes a value as a percentage with one decimal.
 */
public class d implements h {

    private final DecimalFormat format = new DecimalFormat("###,###,##0.0");

    @Override
    public String a(float value) {
        return format.format(value) + " %";
    }
}
