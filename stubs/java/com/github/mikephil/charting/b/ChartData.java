/*
 * Stand-in for MPAndroidChart 2.x (com.github.mikephil.charting), which the app uses under its
 * shrunk names; a small working replacement holding only the members the app calls.
 */
package com.github.mikephil.charting.b;

import com.github.mikephil.charting.g.h;

import java.util.ArrayList;
import java.util.List;

/**
 * The data of a chart: x labels, data sets and how their values are written.
 */
public class ChartData<T extends k<? extends Entry>> {

    private final List<String> xVals;
    private final List<T> dataSets;
    private h valueFormatter;
    private float valueTextSize = 13.0F;
    private int valueTextColor = 0xFF000000;

    public ChartData(List<String> xVals, List<T> dataSets) {
        this.xVals = xVals == null ? new ArrayList<String>() : xVals;
        this.dataSets = dataSets == null ? new ArrayList<T>() : dataSets;
    }

    /** Sets the formatter of the value texts. */
    public void a(h formatter) {
        valueFormatter = formatter;
    }

    /** Sets the text size of the values. */
    public void a(float size) {
        valueTextSize = size;
    }

    /** Sets the colour of the value texts. */
    public void b(int color) {
        valueTextColor = color;
    }

    public List<String> getXVals() {
        return xVals;
    }

    public List<T> getDataSets() {
        return dataSets;
    }

    /** Number of entries over all data sets. */
    public int getEntryCount() {
        int count = 0;
        for (T set : dataSets) {
            count += set.getEntryCount();
        }
        return count;
    }

    /** The value written as text, through the formatter when one is set. */
    public String format(float value) {
        // Without a formatter this uses String.valueOf, so 12f is written "12.0", while the
        // library falls back to its own decimal formatter.
        return valueFormatter != null ? valueFormatter.a(value) : String.valueOf(value);
    }

    public float getValueTextSize() {
        return valueTextSize;
    }

    public int getValueTextColor() {
        return valueTextColor;
    }
}
