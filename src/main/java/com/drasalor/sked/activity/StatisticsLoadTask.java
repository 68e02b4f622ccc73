/*
 * Fills the statistics list with one summary row per shift for the selected calendar and month.
 * The constructor hides the list, creates an empty ShiftSummaryAdapter and may show a loading
 * dialog; onPreExecute styles the list for the theme and attaches that adapter. doInBackground
 * gathers per-shift counts, overtime and adjustment sums and task lists from the database, hands
 * the maps to the adapter, then publishes the off row and each shift. onProgressUpdate appends
 * each published row, and onPostExecute closes the dialog and shows the finished list.
 */
package com.drasalor.sked.activity;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;
import android.view.View;
import android.widget.ListView;

import com.drasalor.sked.R;
import com.drasalor.sked.adapters.ShiftSummaryAdapter;
import com.drasalor.sked.dialog.EventsPromptDialog;
import com.drasalor.sked.dialog.MessageDialog3;
import com.drasalor.sked.model.AlarmSlot;
import com.drasalor.sked.model.CalendarDate;
import com.drasalor.sked.model.Task2;
import com.drasalor.sked.sort.Sorter;
import com.drasalor.sked.state.AppState;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.Iterator;

final class StatisticsLoadTask extends AsyncTask<Void, AlarmSlot, Void> {
    private StatisticActivity activity;
    private ShiftSummaryAdapter adapter;
    private MessageDialog3 progressDialog;

    /**
     * Must be built after the activity's layout is set, since the list view is looked up here and
     * used at once; activity2 serves only as the loading dialog's context.
     */
    StatisticsLoadTask(StatisticActivity activity, Activity activity2) {
        super();
        this.activity = activity;

        this.activity.listView = (ListView) this.activity.findViewById(R.id.list);
        // The list stays invisible while rows arrive one by one and is shown in onPostExecute.
        this.activity.listView.setVisibility(View.INVISIBLE);
        this.adapter = new ShiftSummaryAdapter(activity.getBaseContext(), new ArrayList<>(), null);
        // With any loading value other than "show", progressDialog stays null, which onPostExecute
        // checks for.
        if (AppState.loadingSetting.getValue().equals("show")) {
            this.progressDialog = new MessageDialog3(activity2, activity2.getResources().getString(R.string.statistics_loading));
            this.progressDialog.show();
        }
    }

    @Override
    protected final Void doInBackground(final Void... array) {
        // The first and last day of the lists' month are passed to every count and sum below,
        // with the calendar picked in the spinner.
        final String[] testShiftNames = AppState.calendarDate.getRangeDates();
        final CalendarDate[] month = {new CalendarDate(testShiftNames[0]), new CalendarDate(testShiftNames[1])};
        final String calendarUuid = AppState.selectedItem.getUuid();

        int shiftCount = 0;

        // Each map is keyed by shift slot; Hashtable rejects null keys and values, so every
        // database result put here must be non-null.
        final Hashtable<AlarmSlot, Integer> quantities = new Hashtable<>();
        final Hashtable<AlarmSlot, Double> hours = new Hashtable<>();
        final Hashtable<AlarmSlot, Double> breaks = new Hashtable<>();
        final Hashtable<AlarmSlot, Integer> counts = new Hashtable<>();
        final Hashtable<AlarmSlot, ArrayList<Task2>> segments = new Hashtable<>();

        // The publish loop below walks this same sorted list, so the rows appear in Sorter's order
        // after the off row.
        final ArrayList<AlarmSlot> allSlots = Sorter.sortEvents(AppState.database.loadShifts());
        for (final AlarmSlot alarmSlot : allSlots) {
            final int countShifts = AppState.database.countTasks(calendarUuid, testShiftNames, alarmSlot);

            // The running total over all shifts feeds the off-day count below.
            shiftCount += countShifts;

            quantities.put(alarmSlot, countShifts);

            hours.put(alarmSlot, AppState.database.sumOvertimeDuration(calendarUuid, testShiftNames, alarmSlot));
            breaks.put(alarmSlot, AppState.database.sumAdjustments(calendarUuid, testShiftNames, alarmSlot));
            counts.put(alarmSlot, AppState.database.countTasks(calendarUuid, testShiftNames, alarmSlot));

            segments.put(alarmSlot, AppState.database.loadTasksForShiftInRange(calendarUuid, testShiftNames, alarmSlot));
        }

        // Stays null when off days are disabled; onProgressUpdate ignores a null slot, so the
        // publish call after the loop then adds no row.
        AlarmSlot offSlot = null;
        if (AppState.offsSetting.getValue().equals("enabled")) {

            final AlarmSlot slot = AppState.database.loadShift("OFF");
            // The stored OFF shift is overwritten in memory with the off-shift setting's kind and
            // title; only the quantity map gets an entry for it, while the other maps hold just
            // the database shifts.
            slot.setKind(AppState.offShiftSetting.getKind());
            slot.setTitle(AppState.offShiftSetting.getTitle());
            // Off days are the days of the month minus all counted shifts, for example 30 - 22 = 8;
            // a negative result becomes 0.
            final int quantity = android.arch.lifecycle.d.a(month[0], month[1]) + 1 - shiftCount;

            quantities.put(slot, Math.max(quantity, 0));

            // The off slot is published before the other rows, so it comes
            // first in the list.
            offSlot = slot;
        }

        // All maps reach the adapter before the first publishProgress, so each row appended later
        // already has its numbers.
        this.adapter.setQuantities(quantities);
        this.adapter.setHours(hours);
        this.adapter.setCounts(counts);
        this.adapter.setBreaks(breaks);
        this.adapter.setSegments(segments);
        this.adapter.setRates(AppState.database.loadAdjustments());

        this.adapter.setSegments(segments);

        this.publishProgress(offSlot);
        final Iterator<AlarmSlot> iterator2 = allSlots.iterator();
        while (iterator2.hasNext()) {
            this.publishProgress(iterator2.next());
        }

        return null;
    }

    @Override
    protected final void onPostExecute(final Void o) {
        if (this.progressDialog != null) {
            this.progressDialog.hide();
        }
        this.activity.listView.setVisibility(View.VISIBLE);
    }

    @Override
    protected final void onPreExecute() {
        // All three theme branches give the same panel background; only the dark theme uses a
        // different divider color, and any unknown theme value gets the light styling.
        if (this.activity.listView != null) {
            ColorDrawable colorDrawable;
            if (((EventsPromptDialog) AppState.itemCatalog.getItemsByName().get("THEME")).getValue().equals(activity.getResources().getString(R.string.theme_light_value))) {
                this.activity.listView.setBackgroundColor(this.activity.getResources().getColor(R.color.statistics_panel_background));
                final int color = this.activity.getResources().getColor(R.color.rotation_list_divider);
                colorDrawable = new ColorDrawable(color);
            } else if(((EventsPromptDialog) AppState.itemCatalog.getItemsByName().get("THEME")).getValue().equals(activity.getResources().getString(R.string.theme_dark_value))) {
                this.activity.listView.setBackgroundColor(this.activity.getResources().getColor(R.color.statistics_panel_background));
                final int color = this.activity.getResources().getColor(R.color.dark_panel_background);
                colorDrawable = new ColorDrawable(color);
            } else {
                this.activity.listView.setBackgroundColor(this.activity.getResources().getColor(R.color.statistics_panel_background));
                final int color = this.activity.getResources().getColor(R.color.rotation_list_divider);
                colorDrawable = new ColorDrawable(color);
            }
            this.activity.listView.setDivider(colorDrawable);
            // setDivider resets the divider height from the drawable, so the dimension has to be
            // applied after it.
            this.activity.listView.setDividerHeight(this.activity.getResources().getDimensionPixelSize(R.dimen.rotation_list_divider_height));
        }
        if (this.activity.listView != null) {
            // The adapter is attached while still empty; rows are added by onProgressUpdate.
            this.activity.listView.setAdapter(this.adapter);
        }
    }

    @Override
    protected final void onProgressUpdate(final AlarmSlot... array) {
        // Each publishProgress call passes a single slot, so only the first element is read.
        final AlarmSlot e = array[0];
        if (e != null) {
            this.adapter.getShifts().add(e);
            this.adapter.notifyDataSetChanged();
        }
    }
}
