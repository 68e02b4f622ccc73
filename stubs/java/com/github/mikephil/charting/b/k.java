/*
 * Stand-in for MPAndroidChart 2.x (com.github.mikephil.charting), which the app uses under its
 * shrunk names; a small working replacement holding only the members the app calls.
 */
package com.github.mikephil.charting.b;

import java.util.ArrayList;
import java.util.List;

/**
 * A data set: the entries drawn with one label, and their colours.
 */
public class k<T extends Entry> {

    private final List<T> entries;
    private final String label;
    private List<Integer> colors = new ArrayList<>();
    private int valueTextColor = 0xFF000000;

    public k(List<T> entries, String label) {
        this.entries = entries == null ? new ArrayList<T>() : entries;
        this.label = label;
    }

    /** Sets the colours, used in turn for the entries. */
    public void a(List<Integer> colors) {
        this.colors = colors;
    }

    /** Sets the colour of the value texts. */
    public void d(int color) {
        valueTextColor = color;
    }

    public List<T> getEntries() {
        return entries;
    }

    public String getLabel() {
        return label;
    }

    public int getEntryCount() {
        return entries.size();
    }

    /** The colour of the entry at position i (colours repeat when fewer). */
    public int getColor(int i) {
        // With no colours every entry is drawn grey here; the library's data sets start out with
        // one default colour instead.
        if (colors == null || colors.isEmpty()) {
            return 0xFF888888;
        }
        return colors.get(i % colors.size());
    }

    public int getValueTextColor() {
        return valueTextColor;
    }
}
