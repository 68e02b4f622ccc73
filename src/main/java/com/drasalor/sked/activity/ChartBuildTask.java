/*
 * Recomputes the chart data for two given dates and redraws the chart screen. onPreExecute sets
 * the activity's userChanged flag and hides the scroll view. doInBackground builds an
 * AutoArrangeDialog from the dates and collects the keys of its counts into the activity's items.
 * onPostExecute renders and styles the charts and shows the scroll view again while userChanged is
 * still set. The items list, the statistics data and the flag all live on the activity, where the
 * render methods read them.
 */
package com.drasalor.sked.activity;

import android.os.AsyncTask;
import android.view.View;
import android.widget.ScrollView;

import com.drasalor.sked.R;
import com.drasalor.sked.dialog.AutoArrangeDialog;
import com.drasalor.sked.model.AlarmSlot;
import com.drasalor.sked.model.CalendarDate;

import java.util.ArrayList;
import java.util.Enumeration;

/**
 * Rebuilds the charts for a chosen date range.
 */
final class ChartBuildTask extends AsyncTask {

    private ChartActivity activity;
    /**
     * Start date at index 0 and end date at index 1, in the order they were passed to the
     * constructor.
     */
    private CalendarDate[] filters;
    private ScrollView scrollView;

    ChartBuildTask(ChartActivity chartActivity, CalendarDate paramCalendarDateOne, CalendarDate paramCalendarDateTwo) {
        this.activity = chartActivity;
        this.filters = new CalendarDate[]{paramCalendarDateOne, paramCalendarDateTwo};
    }

    private Void loadData() {
        try {

            // A fresh list on each run, so items only ever hold the slots of this range.
            this.activity.items = new ArrayList<>();
            this.activity.statisticsData = new AutoArrangeDialog(this.filters);

            // Each key of the counts table becomes one item, in the order the enumeration yields
            // them.
            Enumeration<AlarmSlot> keys = this.activity.statisticsData.getCounts().keys();

            while (keys.hasMoreElements()) {
                AlarmSlot alarmSlot = keys.nextElement();
                this.activity.items.add(alarmSlot);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    protected final Object doInBackground(Object[] objArr) {
        return loadData();
    }

    protected final void onPostExecute(Object obj) {
        try {
            ChartActivity.renderDaysChart(this.activity);
            ChartActivity.renderBookingsChart(this.activity);
            ChartActivity.renderRevenueChart(this.activity);
            ChartActivity.renderAverageRevenueChart(this.activity);
            ChartActivity.styleBarCharts(this.activity);
            ChartActivity.updateChartVisibility(this.activity);
            // The scroll view returns only if userChanged is still true from onPreExecute;
            // clearing it afterwards closes this run.
            if (this.activity.userChanged && this.scrollView != null) {
                this.scrollView.setVisibility(View.VISIBLE);
            }
            this.activity.userChanged = false;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    protected final void onPreExecute() {
        // Set before the view is hidden so onPostExecute knows to bring it back.
        this.activity.userChanged = true;
        this.scrollView = (ScrollView) this.activity.findViewById(R.id.scroll_view);

        if (this.scrollView != null) {
            this.scrollView.setVisibility(View.GONE);
        }
    }
}
