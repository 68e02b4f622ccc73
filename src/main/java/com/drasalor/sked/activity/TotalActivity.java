/*
 * Shows per-shift totals for one month or a picked date range. onCreate wires the month arrows and
 * a gesture detector, moves the shared AppState.calendarDate to the current month and calls
 * loadMonth. loadMonth turns the calendar's range into two CalendarDate bounds and starts a
 * TotalLoadTask. That task builds an AutoArrangeDialog off the main thread, collects its slots,
 * and in onPostExecute writes the figures into this activity's fields and views.
 * AppState.dateRangeSelected is the hand-off flag: onResume consumes it once, and every way out of
 * the screen clears it.
 */
package com.drasalor.sked.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.view.GestureDetectorCompat;
import android.support.v7.app.ActionBar;
import android.support.v7.widget.AppCompatImageButton;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.crashlytics.android.Crashlytics;
import com.drasalor.sked.R;
import com.drasalor.sked.dialog.AutoArrangeDialog;
import com.drasalor.sked.model.AlarmSlot;
import com.drasalor.sked.model.CalendarDate;
import com.drasalor.sked.state.AppState;

import java.util.ArrayList;
import java.util.Enumeration;
import java.util.Locale;

/**
 * Totals view of the statistics: for the shown month, or for the range picked in
 * DateRangePickerActivity, one row per shift with its days, hours and earnings, and the sums of
 * those rows. Started from StatisticActivity and ChartActivity.
 */
public class TotalActivity extends RootActivity {

    /**
     * Points at this instance and is set first in onCreate, before super.onCreate runs.
     */
    Activity activity;
    AppCompatImageButton previousButton;
    AppCompatImageButton nextButton;
    TextView dateText;
    ListView listView;
    GestureDetectorCompat gestureDetector;
    /**
     * This field and the four below are written only by TotalLoadTask.onPostExecute. The three
     * sums are reset to 0 before each load adds to them, so they always describe the last finished
     * load.
     */
    AutoArrangeDialog totals;
    ArrayList<AlarmSlot> items;
    float totalDays;
    float totalHours;
    float totalEarnings;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        activity = this;
        // Assigned before super.onCreate, so it is already set when the superclass's onCreate
        // runs.
        screenName = "statistics_totals";
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_total);

        Toolbar toolbar = findViewById(R.id.toolbar);
        toolbar.setTitle(getString(R.string.setting_statistics_display_totals));
        setSupportActionBar(toolbar);

        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
        }

        dateText = (TextView) findViewById(R.id.dateText);
        listView = (ListView) findViewById(R.id.list);

        previousButton = (AppCompatImageButton) findViewById(R.id.previousButton);
        previousButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                goToLastTab();
            }
        });

        nextButton = (AppCompatImageButton) findViewById(R.id.nextButton);
        nextButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                goToNextTab();
            }
        });

        // The touch listener passes every event to the detector and then returns false, so the
        // list still scrolls and handles taps itself. The same listener is set on both the content
        // view and the list, so gestures are seen over either.
        gestureDetector = new GestureDetectorCompat(this, new TotalGestureListener(this));
        View.OnTouchListener touchListener = new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                gestureDetector.onTouchEvent(event);
                return false;
            }
        };
        findViewById(R.id.content_total).setOnTouchListener(touchListener);
        listView.setOnTouchListener(touchListener);

        // Like the statistics list, the screen opens on the current month: the lists' month, as
        // the overtime list's, since a refresh of the main month clears its day cells.
        AppState.calendarDate.resetIfNotCurrentMonth();
        AppState.calendarDate.refresh();
        loadMonth();
    }

    // Loads the totals of the month the lists' calendar shows.
    final void loadMonth() {
        // The heading shows the month name and year. range[0] and range[1] are parsed into
        // CalendarDate values and become the task's from and to bounds.
        dateText.setText(String.format("%s %s", AppState.calendarDate.getDisplayMonthName(), AppState.calendarDate.getDisplayYearText()));
        String[] range = AppState.calendarDate.getRangeDates();
        // Every call starts a fresh task, and the list and sums change only when that task
        // finishes.
        new TotalLoadTask(this, new CalendarDate[]{new CalendarDate(range[0]), new CalendarDate(range[1])}).execute();
    }

    // Next month.
    final void goToNextTab() {
        // The order matters: loadMonth reads the month name and range from the calendar, so the
        // month must be changed and refreshed before it runs.
        AppState.calendarDate.nextMonth();
        AppState.calendarDate.refresh();
        loadMonth();
    }

    // Previous month.
    final void goToLastTab() {
        // Same order as goToNextTab, one month back.
        AppState.calendarDate.previousMonth();
        AppState.calendarDate.refresh();
        loadMonth();
    }

    // Vertical swipes do nothing, as on the statistics list.
    final void goToNextDay() {
    }

    final void goToPreviousDay() {
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_total, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                // Leaving with Up clears the flag, so a later visit is not replaced by an old
                // range.
                AppState.dateRangeSelected = false;
                finish();
                return true;
            case R.id.action_date_range:
                // onResume applies a range only if AppState.dateRangeSelected is set by the time
                // this screen resumes.
                startActivity(new Intent(this, DateRangePickerActivity.class));
                return true;
            case R.id.action_chart:
                startActivity(new Intent(this, ChartActivity.class));
                // The activity finishes here, so the chart replaces this screen instead of
                // stacking on top of it.
                finish();
                return true;
            case R.id.action_today:
                // Same return to the current month that onCreate performs.
                AppState.calendarDate.resetIfNotCurrentMonth();
                AppState.calendarDate.refresh();
                loadMonth();
                return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onBackPressed() {
        // Back clears the range flag, the same way Up does.
        AppState.dateRangeSelected = false;
        super.onBackPressed();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // A range chosen in the picker replaces the month once.
        if (AppState.dateRangeSelected) {
            // The flag is cleared before the range is used, so the range is applied once. Later
            // resumes keep showing it until the month changes.
            AppState.dateRangeSelected = false;
            CalendarDate fromDate = AppState.dateRange[0];
            CalendarDate toDate = AppState.dateRange[1];
            // The two dates go on separate lines, joined by the ellipse string and a newline.
            dateText.setText(fromDate.getDisplayDate() + " " + getString(R.string.ellipse) + " \n" + toDate.getDisplayDate());
            new TotalLoadTask(this, new CalendarDate[]{fromDate, toDate}).execute();
        }
    }

    /**
     * Works out the per-shift figures of a range in the background, then lists them with their
     * sums.
     */
    static final class TotalLoadTask extends AsyncTask<Void, Void, Void> {

        /**
         * The activity whose fields and views onPostExecute fills.
         */
        private final TotalActivity activity;
        private final CalendarDate[] range;
        /**
         * Stays null if the AutoArrangeDialog constructor throws.
         */
        private AutoArrangeDialog figures;
        /**
         * Holds the keys of figures.getCounts() in the order its keys() enumeration yields them.
         * That order becomes the row order.
         */
        private final ArrayList<AlarmSlot> slots = new ArrayList<>();

        TotalLoadTask(TotalActivity activity, CalendarDate[] range) {
            this.activity = activity;
            this.range = range;
        }

        @Override
        protected Void doInBackground(Void... voids) {
            try {
                // Any exception is printed, logged to Crashlytics and swallowed. If the
                // constructor threw, figures stays null. If the loop threw, figures is set but
                // slots is only partly filled.
                figures = new AutoArrangeDialog(range);
                Enumeration<AlarmSlot> keys = figures.getCounts().keys();
                while (keys.hasMoreElements()) {
                    slots.add(keys.nextElement());
                }
            } catch (Exception e) {
                e.printStackTrace();
                Crashlytics.logException(e);
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            // Results are published on the main thread. Each sum is reset to 0 before
            // accumulating, so a reload never adds onto the previous totals.
            activity.totals = figures;
            activity.items = slots;
            activity.totalDays = 0;
            activity.totalHours = 0;
            activity.totalEarnings = 0;

            ArrayList<String> rows = new ArrayList<>();

            // When figures is null, rows stays empty and all three sums show 0.
            if (figures != null) {
                for (AlarmSlot slot : slots) {
                    // Each slot's three figures are looked up by its uuid in three separate maps,
                    // and a slot missing from a map counts as 0 there. For example, values 2, 16.5
                    // and 240 add one row and raise the three sums by those amounts.
                    float days = value(figures.getHours().get(slot.getUuid()));
                    float hours = value(figures.getEarnings().get(slot.getUuid()));
                    float earnings = value(figures.getPayouts().get(slot.getUuid()));
                    activity.totalDays += days;
                    activity.totalHours += hours;
                    activity.totalEarnings += earnings;
                    // The slot title and the three floats are formatted through the total_row
                    // string resource.
                    rows.add(activity.getString(R.string.total_row, slot.getTitle(), days, hours, earnings));
                }
            }

            // The adapter replaces the previous list outright. The sums use the device locale:
            // days have no decimals (%.0f rounds half up, so 2.5 shows as 3), hours and earnings
            // have two, and the decimal separator may be a comma.
            activity.listView.setAdapter(new ArrayAdapter<>(activity, android.R.layout.simple_list_item_1, rows));
            ((TextView) activity.findViewById(R.id.total_days)).setText(String.format(Locale.getDefault(), "%.0f", activity.totalDays));
            ((TextView) activity.findViewById(R.id.total_hours)).setText(String.format(Locale.getDefault(), "%.2f", activity.totalHours));
            ((TextView) activity.findViewById(R.id.total_earnings)).setText(String.format(Locale.getDefault(), "%.2f", activity.totalEarnings));
        }

        /**
         * Treats a missing (null) map entry as 0, so unboxing never throws a NullPointerException.
         */
        private static float value(Float f) {
            return f == null ? 0F : f;
        }
    }
}
