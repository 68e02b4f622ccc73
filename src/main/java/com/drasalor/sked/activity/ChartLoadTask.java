/*
 * Rebuilds the chart screen's data from the date range held in AppState.statisticsState and
 * redraws the charts. onPreExecute sets userChanged on the activity and hides the scroll view.
 * doInBackground fills the activity's statisticsData and items. onPostExecute renders and styles
 * the four charts and then reveals the scroll view. It runs the same steps as the task that takes
 * explicit dates; only the source of the range differs.
 */
package com.drasalor.sked.activity;

import android.os.AsyncTask;
import android.view.View;
import android.widget.ScrollView;

import com.drasalor.sked.R;
import com.drasalor.sked.dialog.AutoArrangeDialog;
import com.drasalor.sked.model.AlarmSlot;
import com.drasalor.sked.model.CalendarDate;
import com.drasalor.sked.state.AppState;

import java.util.ArrayList;
import java.util.Enumeration;

final class ChartLoadTask extends AsyncTask {

    private ChartActivity activity;
    private ScrollView scrollView;

    ChartLoadTask(ChartActivity chartActivity) {
        this.activity = chartActivity;
    }

    private Void loadData() {
        try {

            // Replaced on every run, so slots from an earlier range never remain.
            this.activity.items = new ArrayList<>();

            // The stored dates supply the range: index 0 is the start and index 1 the end, each
            // wrapped in a new CalendarDate.
            CalendarDate startDate = new CalendarDate(AppState.statisticsState.getDates()[0]);
            CalendarDate endDate = new CalendarDate(AppState.statisticsState.getDates()[1]);

            CalendarDate[] calendarDateArray = new CalendarDate[] { startDate, endDate };

            this.activity.statisticsData = new AutoArrangeDialog(calendarDateArray);

            // Each key of the counts table is copied into items, in the order the enumeration
            // gives.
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
            // The scroll view is shown only while userChanged still holds the true set in
            // onPreExecute; resetting it marks the refresh as done.
            if (this.activity.userChanged && this.scrollView != null) {
                this.scrollView.setVisibility(View.VISIBLE);
            }
            this.activity.userChanged = false;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    protected final void onPreExecute() {
        // Raised before hiding the view so onPostExecute can tell it should reveal it again.
        this.activity.userChanged = true;
        this.scrollView = (ScrollView) this.activity.findViewById(R.id.scroll_view);

        if (this.scrollView != null) {
            this.scrollView.setVisibility(View.GONE);
        }
    }
}
