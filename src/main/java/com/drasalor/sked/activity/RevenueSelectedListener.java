/*
 * Pie-chart tap handler for the revenue chart: it toasts the tapped item's payout value.
 */
package com.drasalor.sked.activity;

import android.widget.Toast;

import com.github.mikephil.charting.b.Entry;

final class RevenueSelectedListener implements com.github.mikephil.charting.e.b
{
    private ChartActivity activity;

    RevenueSelectedListener(ChartActivity chartActivity)
    {
        this.activity = chartActivity;
    }

    @Override
    public final void a(Entry entry)
    {
        if (entry != null)
        {
            // The result of entry.a() picks the item by position, so 120.0 shows as "$ 120.0".
            String toastMessage = String.format("$ %s", ((Float)activity.statisticsData.getPayouts().get(activity.items.get(entry.a()).getUuid())).floatValue());
            Toast.makeText(activity, toastMessage, Toast.LENGTH_SHORT).show();
        }
    }
}
