/*
 * Pie-chart tap handler for the bookings chart: it toasts the tapped item's earnings value
 * followed by the bookings label.
 */
package com.drasalor.sked.activity;

import android.widget.Toast;

import com.github.mikephil.charting.b.Entry;

import com.drasalor.sked.R;

final class BookingsSelectedListener implements com.github.mikephil.charting.e.b
{
    private ChartActivity activity;

    BookingsSelectedListener(ChartActivity chartActivity)
    {
        this.activity = chartActivity;
    }

    @Override
    public final void a(Entry entry)
    {
        if (entry != null)
        {
            // The result of entry.a() picks the item by position, so a value of 3.0 reads "3.0",
            // then a space, then the label_bookings text.
            String toastMessage = ((Float)activity.statisticsData.getEarnings().get(activity.items.get(entry.a()).getUuid())).floatValue() + " " + activity.getResources().getString(R.string.label_bookings);
            Toast.makeText(activity, toastMessage, Toast.LENGTH_SHORT).show();
        }
    }
}
