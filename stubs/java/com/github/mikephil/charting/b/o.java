/*
 * Stand-in for MPAndroidChart 2.x (com.github.mikephil.charting), which the app uses under its
 * shrunk names; a small working replacement holding only the members the app calls.
 */
package com.github.mikephil.charting.b;

import java.util.Collections;
import java.util.List;

/**
 * Pie chart data: one data set of slices.
 */
public class o extends ChartData<p> {

    public o(List<String> xVals, p dataSet) {
        super(xVals, Collections.singletonList(dataSet));
    }

    public p getDataSet() {
        return getDataSets().get(0);
    }
}
