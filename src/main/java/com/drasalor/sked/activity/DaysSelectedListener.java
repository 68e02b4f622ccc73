/*
 * Pie-chart tap handler for the days chart: it toasts the tapped item's hours value as a whole
 * count with a day or days word.
 */
package com.drasalor.sked.activity;

import android.widget.Toast;

import com.github.mikephil.charting.b.Entry;

import com.drasalor.sked.R;

final class DaysSelectedListener implements com.github.mikephil.charting.e.b
{
    private ChartActivity activity;

    DaysSelectedListener(ChartActivity chartActivity)
    {
        this.activity = chartActivity;
    }

    @Override
    public final void a(Entry entry)
    {
        if (entry != null)
        {
            // The cast truncates: 2.7 becomes 2 and shows the days string, while 1.0 or 0.9 give 1
            // or 0 with the day string.
            int intradayUtilization = (int) ((Float)activity.statisticsData.getHours().get(activity.items.get(entry.a()).getUuid())).floatValue();
            String toastMessage = intradayUtilization + " " + ((intradayUtilization > 1) ? activity.getResources().getString(R.string.days) : activity.getResources().getString(R.string.day));
            Toast.makeText(activity, toastMessage, Toast.LENGTH_SHORT).show();
        }
    }
}
