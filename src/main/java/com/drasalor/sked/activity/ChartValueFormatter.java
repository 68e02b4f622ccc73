/*
 * Formats chart values with at least one integer digit and exactly two decimals, so 3.5 gives
 * "3.50" and 7 gives "7.00".
 */
package com.drasalor.sked.activity;

import java.text.DecimalFormat;

final class ChartValueFormatter implements com.github.mikephil.charting.g.h {

    private ChartActivity chartActivity;

    ChartValueFormatter(ChartActivity chartActivity2) {
        this.chartActivity = chartActivity2;
    }

    @Override
    public final String a(float value) {
        return new DecimalFormat("#0.00").format(value);
    }
}
