/*
 * Builds the pattern-creation screen as an AsyncTask and wires its views to the fields of
 * createActivity. onPreExecute runs populateViews on the UI thread. That fills the pattern grid
 * with its day cells and a trailing "+" cell, fills a background grid of empty cells, seeds the
 * selection list with an off item, and shows a loading dialog. doInBackground reads the saved
 * shifts and publishes them one at a time, and onProgressUpdate appends each to the selection
 * list. onPostExecute hides the dialog and attaches the click listeners, which read listView and
 * patternGrid, so populateViews must have set those first.
 */
package com.drasalor.sked.activity;

import android.app.Activity;
import android.os.AsyncTask;
import android.widget.ListView;

import com.crashlytics.android.Crashlytics;
import com.drasalor.sked.R;
import com.drasalor.sked.adapters.WeekAdapter;
import com.drasalor.sked.adapters.ShiftSummaryAdapter2;
import com.drasalor.sked.analytics.firebase.Analytics;
import com.drasalor.sked.grid.ExpandableGridView;
import com.drasalor.sked.dialog.DialogHelper;
import com.drasalor.sked.dialog.MessageDialog3;
import com.drasalor.sked.model.AlarmSlot;
import com.drasalor.sked.model.Category;
import com.drasalor.sked.model.TimeOfDay;
import com.drasalor.sked.model.TimeSpan;
import com.drasalor.sked.util.AppInitializer;
import com.drasalor.sked.state.AppState;

import java.util.ArrayList;

final class PatternLoader extends AsyncTask<Void, AlarmSlot, Void> {
    /**
     * Holds the screen state the listeners share: adapter, currentItem, modified, dayCount and
     * selectedPosition, all read and replaced through this reference.
     */
    final PatternCreateActivity createActivity;

    /**
     * Used for adapters, dialogs, strings and analytics; the extend callback passes createActivity
     * itself here.
     */
    Activity context;
    /**
     * Created only at the end of populateViews, so it stays null if population threw before that
     * point.
     */
    private MessageDialog3 loadingDialog;

    PatternLoader(PatternCreateActivity createActivity, Activity context) {
        this.createActivity = createActivity;
        this.context = context;
    }



    @Override
    protected void onPreExecute() {
        // Tries twice: on failure it re-initialises app state and retries, and if the retry also
        // fails it shows a dialog instead of the screen.
        try {
            populateViews();
        } catch (Exception ex) {
            ex.printStackTrace();
            Crashlytics.logException(ex);

            // Could not load items, recover and try once more
            AppInitializer.initAppState(context.getApplicationContext());

            try {
                // Try to repopulate again
                populateViews();
                // Logged only when the retry succeeded, so it counts recovered loads.
                Analytics.getInstance(context).logEvent("pattern_loading_error");
            } catch (Exception ex2) {
                ex2.printStackTrace();
                Crashlytics.logException(ex2);

                // Display message to user
                DialogHelper.showMessageWithDismiss(context, context.getString(R.string.retry),
                        context.getString(R.string.could_not_load_items_message), new PatternLoaderFinishListener(this));

                Analytics.getInstance(context).logEvent("pattern_loading_error_dialog");
            }
        }
    }

    private void populateViews() {
        //Add Category list adapter
        createActivity.selectionAdapter = new ShiftSummaryAdapter2(context, new ArrayList<AlarmSlot>());
        createActivity.listView = (ListView) createActivity.findViewById(R.id.all_patterns_list);
        if (createActivity.listView != null) createActivity.listView.setAdapter(createActivity.selectionAdapter);

        Category offCategory = AppState.offStyle;

        // Both the off item and the cells below span 12:00 AM to 11:59 PM, a whole day.
        AlarmSlot offItem = new AlarmSlot(offCategory.getColour(), offCategory.getSortLabel(),
                new TimeSpan(new TimeOfDay("12", "00", "AM"), new TimeOfDay("11", "59", "PM")));
        offItem.setUuid("OFF");
        offItem.setSummary("DUMMY");

        // A reload in modified mode keeps the "+" already on the grid, so the save removes that one.
        if (!createActivity.modified) {
            createActivity.currentItem = new AlarmSlot("+", "#0097A7",
                    new TimeSpan(new TimeOfDay("12", "00", "AM"), new TimeOfDay("11", "59", "PM")));
        }
        // Forced to "+" in both branches, because the listeners find the append cell by this
        // initial.
        createActivity.currentItem.setInitial("+");

        // One shared instance, added repeatedly to fill the background grid.
        AlarmSlot emptyItem = new AlarmSlot(" ", offItem.getKind(),
                new TimeSpan(new TimeOfDay("12", "00", "AM"), new TimeOfDay("11", "59", "PM")));
        emptyItem.setSummary("EMPTY");

        ArrayList<AlarmSlot> emptyItems = new ArrayList<AlarmSlot>();

        createActivity.selectionAdapter.getShifts().add(offItem);

        if (!createActivity.modified) {
            if (AppState.editingPattern) {
                int datesCount = 0;

                // Round the empty cells up to whole weeks, with one spare week
                int count = createActivity.pattern.getItems().size();
                // For example, 10 items gives 10 + (7 - 3) = 14, 14 items gives 21, 3 items gives
                // 7, and 0 items gives 7.
                if ((count % 7) == 0) {
                    datesCount = count + 7;
                } else {
                    if (count < 7) {
                        datesCount = 7;
                    } else {
                        datesCount = count + (7 - count % 7);
                    }
                }

                for (int i = 0; i < datesCount; i++) {
                    emptyItems.add(emptyItem);
                }

                // Add List Adapter
                createActivity.adapter = new WeekAdapter(context, createActivity.pattern.getItems());

                // Appends the "+" cell only when the last day is not already "+", which keeps
                // exactly one at the end.
                if (!createActivity.adapter.getDays().get(createActivity.adapter.getDays().size() - 1).getInitial().equals("+"))
                    createActivity.adapter.getDays().add(createActivity.currentItem);

                createActivity.nameField.setText(createActivity.pattern.getName());
                createActivity.noteField.setText(createActivity.pattern.getHeader());

                // For example, 10 items gives 10 / 7 + 1 = 2 weeks and 14 items gives 3.
                int weekCount = createActivity.pattern.getItems().size() / 7 + 1;

                createActivity.weeksField.setText(String.valueOf(weekCount));

            } else {
                // For a new pattern, the background holds dayCount empty cells and the pattern
                // grid holds only the "+" cell.
                for (int i = 0; i < createActivity.dayCount; i++) {
                    emptyItems.add(emptyItem);
                }

                createActivity.adapter = new WeekAdapter(context, new ArrayList<AlarmSlot>());
                createActivity.adapter.getDays().add(createActivity.currentItem);

                createActivity.nameField.setText("");
                createActivity.noteField.setText("");
                createActivity.weeksField.setText("1");
            }
        } else {
            // Cleared so the next load rebuilds normally; in this mode the existing adapter and
            // currentItem are kept and only the background is resized.
            createActivity.modified = false;

            int datesCount = 0;

            if (AppState.editingPattern) {
                int count = createActivity.pattern.getItems().size();

                if ((count % 7) == 0) {
                    datesCount = count + 7;
                } else {
                    if (count < 7) {
                        datesCount = 7;
                    } else {
                        datesCount = count + (7 - count % 7);
                    }
                }

                for (int i = 0; i < datesCount; i++) {
                    emptyItems.add(emptyItem);
                }
            } else {
                for (int i = 0; i < createActivity.dayCount; i++) {
                    emptyItems.add(emptyItem);
                }
            }
        }

        createActivity.patternGrid = (ExpandableGridView) createActivity.findViewById(R.id.pattern_grid);
        if (createActivity.patternGrid != null) createActivity.patternGrid.setAdapter(createActivity.adapter);

        // The background grid gets its own adapter over the empty cells, separate from the
        // editable day list.
        WeekAdapter sizeAdapter = new WeekAdapter(context, emptyItems);

        createActivity.dayGrid = (ExpandableGridView) createActivity.findViewById(R.id.pattern_grid_main);
        if (createActivity.dayGrid != null) createActivity.dayGrid.setAdapter(sizeAdapter);

        loadingDialog = new MessageDialog3(context, context.getResources().getString(R.string.loading));

        loadingDialog.show();
    }

    @Override
    protected Void doInBackground(Void[] objects) {
        // Runs off the UI thread and publishes each shift on its own, so the list grows as rows
        // arrive.
        ArrayList<AlarmSlot> shifts = AppState.database.loadShifts();
        for (AlarmSlot aShift : shifts) {
            publishProgress(aShift);
        }
        return null;
    }

    @Override
    protected void onProgressUpdate(AlarmSlot[] alarmSlots) {
        // publishProgress is always called with one slot, so index 0 is the only entry.
        AlarmSlot item = alarmSlots[0];

        if (createActivity.selectionAdapter != null) {
            createActivity.selectionAdapter.getShifts().add(item);

            createActivity.selectionAdapter.notifyDataSetChanged();
        }
    }

    @Override
    protected void onPostExecute(Void aVoid) {
        if (loadingDialog != null) loadingDialog.hide();

        //Listeners
        createActivity.listView.setOnItemLongClickListener(new PatternLoaderLongClickListener(this));

        createActivity.listView.setOnItemClickListener(new PatternLoaderClickListener(this));

        createActivity.patternGrid.setOnItemLongClickListener(new PatternLoaderLongClickListener2(this));

        createActivity.patternGrid.setOnItemClickListener(new PatternLoaderItemClickListener(this));
    }
}
