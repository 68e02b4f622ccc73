/*
 * Stand-in for MPAndroidChart 2.x (com.github.mikephil.charting), which the app uses under its
 * shrunk names; a small working replacement holding only the members the app calls.
 */
package com.github.mikephil.charting.b;

import java.util.List;

/**
 * A pie data set: slices and the space between them.
 */
public class p extends k<Entry> {

    private float sliceSpace;
    private float selectionShift;
    private float valueTextSize = 13.0F;

    public p(List<Entry> entries, String label) {
        super(entries, label);
    }

    /** Sets the text size of the slice values. */
    public void a(float size) {
        // Stored only: PieChart here draws slice values in the chart data's text size, not in this
        // one.
        valueTextSize = size;
    }

    /** Sets the space between slices, in dp. */
    public void b(float space) {
        sliceSpace = space;
    }

    /** Sets how far a selected slice moves out, in dp. */
    public void c(float shift) {
        selectionShift = shift;
    }

    public float getSliceSpace() {
        return sliceSpace;
    }

    public float getSelectionShift() {
        return selectionShift;
    }

    public float getValueTextSize() {
        return valueTextSize;
    }
}
