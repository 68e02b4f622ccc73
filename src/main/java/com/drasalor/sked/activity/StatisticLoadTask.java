/*
 * Builds the per-shift summary list for a date range on the statistics screen. onPreExecute hides
 * the list, styles it for the theme and attaches an adapter that starts empty. doInBackground
 * queries the database for each sorted shift slot for the current user, hands the result tables to
 * the adapter, and publishes the optional off slot followed by each regular slot. onProgressUpdate
 * adds each published slot as a row, and onPostExecute shows the list. The range reaches the
 * queries only as the two date strings made in the constructor.
 */
package com.drasalor.sked.activity;

import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;
import android.view.View;
import android.widget.ListView;

import com.drasalor.sked.R;
import com.drasalor.sked.adapters.ShiftSummaryAdapter;
import com.drasalor.sked.dialog.EventsPromptDialog;
import com.drasalor.sked.model.AlarmSlot;
import com.drasalor.sked.model.CalendarDate;
import com.drasalor.sked.model.Task2;
import com.drasalor.sked.sort.Sorter;
import com.drasalor.sked.state.AppState;

import java.util.ArrayList;
import java.util.Hashtable;

final class StatisticLoadTask extends AsyncTask {

    private StatisticActivity activity;
    /**
     * Start and end dates; only the off-day count uses them directly.
     */
    private CalendarDate[] filters;
    private ShiftSummaryAdapter adapter;
    /**
     * The two date strings, start then end, used as the range in every database query.
     */
    private String[] labels;

    StatisticLoadTask(StatisticActivity paramStatisticActivity, CalendarDate paramCalendarDateOne, CalendarDate paramCalendarDateTwo) {

        this.activity = paramStatisticActivity;
        this.filters = new CalendarDate[]{paramCalendarDateOne, paramCalendarDateTwo};
        // Date strings are derived once here, so later changes to the date objects do not affect
        // the queries.
        this.labels = new String[]{paramCalendarDateOne.getDateString(), paramCalendarDateTwo.getDateString()};

        this.activity.listView = (ListView) paramStatisticActivity.findViewById(R.id.list);

        // The adapter starts with an empty shift list; rows are added only on the UI thread.
        this.adapter = new ShiftSummaryAdapter(this.activity.getBaseContext(), new ArrayList(), null);

    }

    protected final Object doInBackground(Object[] objects) {

        Hashtable<AlarmSlot, Integer> quantities = new Hashtable<>();
        Hashtable<AlarmSlot, Double> hours = new Hashtable<>();
        Hashtable<AlarmSlot, Double> breaks = new Hashtable<>();
        Hashtable<AlarmSlot, Integer> counts = new Hashtable<>();
        Hashtable<AlarmSlot, ArrayList<Task2>> segments = new Hashtable<>();

        int total = 0;
        int sum = 0;
        int result = 0;

        // Sorted regular slots; this order drives both the queries and the order in which rows are
        // published.
        ArrayList<AlarmSlot> list = Sorter.sortEvents(AppState.database.loadShifts());

        for (AlarmSlot slot : list) {

            result = AppState.database.countTasks(AppState.currentUser.getUuid(), this.labels, slot);

            // sum adds up the task counts of all regular slots and feeds the off-day count.
            sum = sum + result;

            // Each slot gets an entry in all five tables, all filtered by the current user's uuid
            // and the label range; the quantity and count come from the same countTasks query.
            quantities.put(slot, result);

            hours.put(slot, AppState.database.sumOvertimeDuration(AppState.currentUser.getUuid(), this.labels, slot));

            breaks.put(slot, AppState.database.sumAdjustments(AppState.currentUser.getUuid(), this.labels, slot));

            counts.put(slot, AppState.database.countTasks(AppState.currentUser.getUuid(), this.labels, slot));

            segments.put(slot, AppState.database.loadTasksForShiftInRange(AppState.currentUser.getUuid(), this.labels, slot));
        }

        AlarmSlot offSlot = null;
        // The off row exists only when the setting reads "enabled"; otherwise offSlot stays null.
        if (AppState.offsSetting.getValue().equals("enabled")) {

            // The OFF shift comes from the database but takes its length and total value from
            // AppState.offShift.
            AlarmSlot slot = AppState.database.loadShift("OFF");

            slot.setLength(AppState.offShift.getLength());
            slot.setTotalValue(AppState.offShift.getTotalValue());

            // days of the period not taken by any shift count as off days
            total = android.arch.lifecycle.d.a(this.filters[0], this.filters[1]) + 1 - sum;

            // For example, if the call returns 6 and the slots hold 4 tasks, total is 6 + 1 - 4 =
            // 3. With 9 tasks it would be -2, and it is clamped to 0.
            if (total < 0)
                total = 0;

            // The off slot gets only a quantity; the hours, breaks, counts and segments tables
            // have no entry for it.
            quantities.put(slot, total);

            // Published before every regular slot, so the off row comes first.
            offSlot = slot;
        }

        // All tables reach the adapter from the background thread before the first row is
        // published.
        adapter.setQuantities(quantities);
        adapter.setHours(hours);
        adapter.setCounts(counts);
        adapter.setBreaks(breaks);
        adapter.setSegments(segments);
        adapter.setRates(AppState.database.loadAdjustments());
        adapter.setSegments(segments);

        // A null offSlot is still published, and onProgressUpdate drops it.
        publishProgress(new AlarmSlot[]{offSlot});
        for (AlarmSlot slot : list) {
            publishProgress(new AlarmSlot[]{slot});
        }
        return null;
    }

    protected final void onPostExecute(Object objects) {
        // Reveals the list that onPreExecute hid once loading ends.
        this.activity.listView.setVisibility(View.VISIBLE);
    }

    protected final void onPreExecute() {
        // The list is hidden while rows load. The dark and light theme branches differ only in
        // divider color, and any other theme value gets the dark styling.
        this.activity.listView = (ListView) this.activity.findViewById(R.id.list);
        this.activity.listView.setVisibility(View.GONE);

        if (this.activity.listView != null) {

            if (((EventsPromptDialog) AppState.itemCatalog.getItemsByName().get("THEME")).getValue()
                    .equals(this.activity.getResources().getString(R.string.dark_theme_name))) {

                this.activity.listView.setBackgroundColor(this.activity.getResources().getColor(R.color.transparent));

                ColorDrawable mBackground =
                        new ColorDrawable((this.activity.getResources().getColor(R.color.black)));

                this.activity.listView.setDivider(mBackground);
                this.activity.listView.setDividerHeight
                        (this.activity.getResources().getDimensionPixelSize(R.dimen.settings_divider_size));


            } else if (((EventsPromptDialog) AppState.itemCatalog.getItemsByName().get("THEME")).getValue().equals
                    (this.activity.getResources().getString(R.string.light_theme_name))) {

                this.activity.listView.setBackgroundColor(this.activity.getResources()
                        .getColor(R.color.transparent));

                ColorDrawable mBackground = new ColorDrawable
                        (this.activity.getResources().getColor(R.color.white));

                this.activity.listView.setDivider(mBackground);
                this.activity.listView.
                        setDividerHeight(this.activity.getResources()
                                .getDimensionPixelSize(R.dimen.settings_divider_size));

            }


            else {
                this.activity.listView.setBackgroundColor(this.activity.getResources()
                        .getColor(R.color.transparent));

                ColorDrawable mBackground = new ColorDrawable
                        (this.activity.getResources().getColor(R.color.black));

                this.activity.listView.setDivider(mBackground);
                this.activity.listView.setDividerHeight(this.activity.getResources()
                        .getDimensionPixelSize(R.dimen.settings_divider_size));
            }
        }

        // The adapter is attached while still empty and fills as onProgressUpdate adds slots.
        if (this.activity.listView != null)
            this.activity.listView.setAdapter(adapter);

    }

    protected final void onProgressUpdate(Object[] objects) {
        // Each progress call carries a one-element array holding a single slot.
        AlarmSlot slot = ((AlarmSlot[]) objects)[0];

        if(slot != null) {
            // Adds the slot to the list the adapter returns and refreshes at once, so rows appear
            // one by one in publish order.
            adapter.getShifts().add(slot);
            adapter.notifyDataSetChanged();
        }

    }
}
