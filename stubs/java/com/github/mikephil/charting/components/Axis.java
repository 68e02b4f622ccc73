/*
 * Stand-in for MPAndroidChart 2.x (com.github.mikephil.charting), which the app uses under its
 * shrunk names; a small working replacement holding only the members the app calls.
 */
package com.github.mikephil.charting.components;

import com.github.mikephil.charting.g.h;

/**
 * An axis of a bar chart: its label size, colour, formatter and whether it is drawn.
 */
public class Axis {

    private float textSize = 10.0F;
    private int textColor = 0xFF000000;
    private h formatter;
    private boolean drawGridLines = true;

    /** Sets the formatter of the axis labels. */
    public void a(h formatter) {
        this.formatter = formatter;
    }

    /** Sets the label text size. */
    public void a(float size) {
        textSize = size;
    }

    /** Sets the label colour. */
    public void a(int color) {
        textColor = color;
    }

    /** Draws the grid lines or not. */
    public void b(boolean draw) {
        // Only stored; BarChart here draws no grid lines either way.
        drawGridLines = draw;
    }

    public float getTextSize() {
        return textSize;
    }

    public int getTextColor() {
        return textColor;
    }

    public boolean isDrawGridLines() {
        return drawGridLines;
    }

    public String format(float value) {
        return formatter != null ? formatter.a(value) : String.valueOf(value);
    }
}
