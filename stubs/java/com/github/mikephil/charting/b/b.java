/*
 * Stand-in for MPAndroidChart 2.x (com.github.mikephil.charting), which the app uses under its
 * shrunk names; a small working replacement holding only the members the app calls.
 */
package com.github.mikephil.charting.b;

import java.util.List;

/**
 * A bar data set.
 */
public class b extends k<c> {

    public b(List<c> entries, String label) {
        super(entries, label);
    }
}
