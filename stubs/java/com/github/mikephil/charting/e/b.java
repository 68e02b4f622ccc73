/*
 * Stand-in for MPAndroidChart 2.x (com.github.mikephil.charting), which the app uses under its
 * shrunk names; a small working replacement holding only the members the app calls.
 */
package com.github.mikephil.charting.e;

import com.github.mikephil.charting.b.Entry;

/**
 * Told when a value of a chart is tapped.
 */
public interface b {

    void a(Entry entry);
}
