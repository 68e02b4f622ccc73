/*
 * Pie-chart tap handler for the average revenue chart: it shows the tapped item's average revenue
 * in a short toast.
 */
package com.drasalor.sked.activity;

import android.widget.Toast;

import com.github.mikephil.charting.b.Entry;

final class AverageRevenueSelectedListener implements com.github.mikephil.charting.e.b
{
    private ChartActivity activity;

    AverageRevenueSelectedListener(ChartActivity chartActivity)
    {
        this.activity = chartActivity;
    }

    @Override
    public final void a(Entry entry)
    {
        if (entry != null)
        {
            // The number from entry.a() is used as a position in items, and 42.5 shows as "$
            // 42.5".
            String toastMessage = String.format("$ %s", ((Float)activity.statisticsData.getAverageRevenueByItem().get(activity.items.get(entry.a()).getUuid())).floatValue());
            Toast.makeText(activity, toastMessage, Toast.LENGTH_SHORT).show();
        }
    }
}
