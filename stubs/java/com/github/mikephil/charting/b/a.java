/*
 * Stand-in for MPAndroidChart 2.x (com.github.mikephil.charting), which the app uses under its
 * shrunk names; a small working replacement holding only the members the app calls.
 */
package com.github.mikephil.charting.b;

import java.util.List;

/**
 * Bar chart data.
 */
public class a extends ChartData<b> {

    public a(List<String> xVals, List<b> dataSets) {
        super(xVals, dataSets);
    }
}
