package com.drasalor.sked.activity;

import android.app.Activity;
import android.os.AsyncTask;
import android.widget.ListView;

import com.crashlytics.android.Crashlytics;
import com.drasalor.sked.R;
import com.drasalor.sked.adapters.ShiftSummaryAdapter2;
import com.drasalor.sked.adapters.WeekAdapter;
import com.drasalor.sked.grid.ExpandableGridView;
import com.drasalor.sked.analytics.firebase.Analytics;
import com.drasalor.sked.dialog.DialogHelper;
import com.drasalor.sked.dialog.MessageDialog3;
import com.drasalor.sked.model.AlarmSlot;
import com.drasalor.sked.model.TimeOfDay;
import com.drasalor.sked.model.TimeSpan;
import com.drasalor.sked.util.AppInitializer;
import com.drasalor.sked.state.AppState;

import java.util.ArrayList;

/**
 * AsyncTask to initialize the first loading of the pattern screen
 * @see AsyncTask
 */
final class PatternWeekdayLoader extends AsyncTask {
    //  Reference to the calling Activity
    final PatternWeekdayActivity activity;

    //  Reference to the Context
    Activity context;

    //  Optional dialog for telling the user what is happening
    private MessageDialog3 progress;

    /**
     * Constructor
     * @param view Reference to the parent PatternWeekdayActivity
     * @param ctx The current context
     */
    PatternWeekdayLoader(PatternWeekdayActivity view, Activity ctx) {
        activity = view;
        context = ctx;
    }

    /**
     * Populate the views with data
     */
    private void populateViews() {
        //	Set up the adapter that lists the available shifts
        activity.helper = new ShiftSummaryAdapter2(context, new ArrayList<>());
        //	Set up this adapter on the shift ListView
        activity.listView = (ListView)activity.findViewById(R.id.list_1);
        // The ListView is looked up after the adapter is built, and a missing view is skipped
        // here, but onPostExecute dereferences listView without a check.
        if(activity.listView != null) {
            activity.listView.setAdapter(activity.helper);
        }

        //	Create an entry object that represents a day off, based on the off-day category
        activity.entry = new AlarmSlot(AppState.offStyle.getColour(), AppState.offStyle.getSortLabel(), new TimeSpan(new TimeOfDay("12", "00", "AM"), new TimeOfDay("11", "59", "PM")));
        activity.entry.setUuid("OFF");
        activity.entry.setSummary("DUMMY");

        //  Create an entry object that represents the '+' indicator
        activity.newEntry = new AlarmSlot("+", "#0097A7", new TimeSpan(new TimeOfDay("12", "00", "AM"), new TimeOfDay("11", "59", "PM")));
        activity.newEntry.setInitial("+");

        // This placeholder is created before the branches; every loop below replaces it, so this
        // instance is never added to a grid.
        AlarmSlot empty = new AlarmSlot(" ", activity.entry.getKind(), new TimeSpan(new TimeOfDay("12", "00", "AM"), new TimeOfDay("11", "59", "PM")));
        empty.setSummary("EMPTY");

        //  Prepare models for the grid views
        ArrayList<AlarmSlot> model2 = new ArrayList<>();
        //	Put the day-off entry at the top of the shift list
        activity.helper.getShifts().add(activity.entry);

        // Both branches fill model2 with blank day placeholders; only the first branch also builds
        // a fresh pattern adapter and resets the text fields.
        if(!activity.busy) {
            //  The user is either creating a new pattern from scratch, or editing some exisitng pattern
            if(AppState.editingPattern) {
                //	The user is editing an existing pattern
                PatternWeekdayActivity.loadPattern(activity);

                //	Fill the remaining days of the week with empty placeholders
                int count = activity.pattern.getItems().size();
                // Pads the placeholder grid up to one week: 3 loaded slots give 4 fillers,
                // labelled with the initials of dayNames 3 to 6; 7 or more slots give none.
                int filler;
                if(count < 7) {
                    filler = 7 - count;
                } else {
                    filler = 0;
                }
                for (int i = 0; i < filler; i++) {
                    // count + i stays below 7, so dayNames needs at least 7 entries.
                    empty = new AlarmSlot(activity.dayNames.get(count + i).substring(0, 1), activity.entry.getKind(), new TimeSpan(new TimeOfDay("12", "00", "AM"), new TimeOfDay("11", "59", "PM")));
                    empty.setSummary("EMPTY");
                    model2.add(empty);
                }


                //	Set up the grid adapter for the current set of shifts with colours
                activity.adapter = new WeekAdapter(context, activity.pattern.getItems());
                // Appends the '+' tile only when the last loaded slot is not already one, so
                // reopening a pattern never shows two of them; an empty slot list would throw
                // here.
                if(!activity.adapter.getDays().get(activity.adapter.getDays().size() - 1).getInitial().equals("+")) {
                    activity.adapter.getDays().add(activity.newEntry);
                }

                activity.nameField.setText(activity.pattern.getName());
                activity.descriptionField.setText(activity.pattern.getHeader());
                // Days without the '+' tile, rounded up to whole weeks: 6 or 7 days give 1, 14 give 2.
                int repeats = (activity.pattern.getItems().size() - 1 + 6) / 7;
                activity.repeatField.setText(String.valueOf(repeats));
            } else {
                //	The user is creating a new pattern
                //	Load the defaults
                for(int index = 0; index < activity.dayCount; index++) {
                    // One placeholder per configured day, labelled with the first letter of that
                    // day's name; dayCount must not exceed dayNames.size().
                    empty = new AlarmSlot(activity.dayNames.get(index).substring(0, 1), activity.entry.getKind(), new TimeSpan(new TimeOfDay("12", "00", "AM"), new TimeOfDay("11", "59", "PM")));
                    empty.setSummary("EMPTY");
                    model2.add(empty);
                }

                //	Set up the grid adapter for the current set of shifts with colours
                activity.adapter = new WeekAdapter(context, new ArrayList<AlarmSlot>());
                //	Add the '+' to the grid
                activity.adapter.getDays().add(activity.newEntry);
                activity.nameField.setText("");
                activity.descriptionField.setText("");
                activity.repeatField.setText("1");
            }
        } else {
            //  The pattern grid adapter is kept; only the placeholders are reloaded
            PatternWeekdayActivity.setSaveMode(activity, false);
            if(AppState.editingPattern) {
                //	The user is editing an existing pattern
                PatternWeekdayActivity.loadPattern(activity);
                //	Fill the remaining days of the week with empty placeholders
                int count = activity.pattern.getItems().size();
                int filler;
                if(count < 7) {
                    filler = 7 - count;
                } else {
                    filler = 0;
                }
                for (int i = 0; i < filler; i++) {
                    empty = new AlarmSlot(activity.dayNames.get(count + i).substring(0, 1), activity.entry.getKind(), new TimeSpan(new TimeOfDay("12", "00", "AM"), new TimeOfDay("11", "59", "PM")));
                    empty.setSummary("EMPTY");
                    model2.add(empty);
                }
            } else {
                //	The user is creating a new pattern
                //	Load the defaults
                for(int index = 0; index < activity.dayCount; index++) {
                    empty = new AlarmSlot(activity.dayNames.get(index).substring(0, 1), activity.entry.getKind(), new TimeSpan(new TimeOfDay("12", "00", "AM"), new TimeOfDay("11", "59", "PM")));
                    empty.setSummary("EMPTY");
                    model2.add(empty);
                }
            }
        }

        //  Set up the pattern GridView
        activity.firstGrid = (ExpandableGridView)activity.findViewById(R.id.grid_1);
        // firstGrid is set to activity.adapter, which in the saving branch is whatever adapter the
        // activity already holds.
        if(activity.firstGrid != null) {
            activity.firstGrid.setAdapter(activity.adapter);
        }
        //  Set up the GridView with the day placeholders
        WeekAdapter mirrorAdapter = new WeekAdapter(context, model2);
        activity.secondGrid = (ExpandableGridView)activity.findViewById(R.id.grid_2);
        if(activity.secondGrid != null) {
            activity.secondGrid.setAdapter(mirrorAdapter);
        }
        // The loading dialog opens only after the views are populated and stays up until
        // onPostExecute hides it.
        progress = new MessageDialog3(context, context.getResources().getString(R.string.loading_text));
        progress.show();
    }

    /**
     * Load the shifts in the background thread
     *
     * @param params Vararg param is not used
     */
    @Override
    protected final Object doInBackground(Object[] params) {
        // Each template is published separately so the list grows on the UI thread as rows arrive,
        // after the day-off entry placed first.
        for(AlarmSlot alarmSlot : AppState.database.loadShifts()) {
            publishProgress(new AlarmSlot[]{alarmSlot});
        }
        return null;
    }

    /**
     * Update UI when execution has finished
     * @param params Vararg param is not used
     */
    @Override
    protected final void onPostExecute(Object params) {
        // The listeners are attached only after loading ends, so items cannot be chosen while the
        // list is still filling.
        if(progress != null) {
            progress.hide();
        }
        //  Handle long-click on first-level list shifts
        activity.listView.setOnItemLongClickListener(new PatternWeekdayLoader$2(this));

        //  Handle clicks on first-level list shifts
        activity.listView.setOnItemClickListener(new PatternWeekdayLoader$3(this));

        //  Handle clicks on the pattern GridView
        activity.firstGrid.setOnItemClickListener(new PatternWeekdayLoader$4(this));
    }

    /***
     * Set up the views
     */
    @Override
    protected final void onPreExecute() {
        // One retry after Recovery.recover; if populating fails again, an error dialog is shown
        // whose dismissal finishes the activity.
        try {
            populateViews();
        } catch(Exception e) {
            e.printStackTrace();
            Crashlytics.logException(e);
            AppInitializer.initAppState(context.getApplicationContext());
            try {
                populateViews();
                Analytics.getInstance(context).logEvent("pattern_loading_error");
            } catch(Exception e2) {
                e2.printStackTrace();
                Crashlytics.logException(e2);
                DialogHelper.showMessageWithDismiss(context, context.getString(R.string.error_title), context.getString(R.string.general_issue), new PatternWeekdayLoader$1(this));
                Analytics.getInstance(context).logEvent("pattern_loading_error_dialog");
            }
        }
    }

    /**
     * Add a loaded shift to the list
     * @param obj Contains the loaded shift
     */
    @Override
    protected final void onProgressUpdate(Object[] obj) {
        // doInBackground always publishes a one-element AlarmSlot array.
        AlarmSlot loc = ((AlarmSlot[])obj)[0];
        // helper is null only if populateViews failed before creating it; late rows are then
        // dropped.
        if(activity.helper != null) {
            activity.helper.getShifts().add(loc);
            activity.helper.notifyDataSetChanged();
        }
    }
}
