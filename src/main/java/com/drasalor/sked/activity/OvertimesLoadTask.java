/*
 * Refreshes the overtime list of an OvertimesActivity with entries for AppState.currentEvent
 * within the range of AppState.calendarDate. onPreExecute finds and hides the listview view and
 * may show a loading dialog. doInBackground builds a ScheduleEntryAdapter. onPostExecute binds it,
 * attaches the row listeners, shows the list and starts OvertimePositionTask. The activity's
 * listAdapter and listView fields carry state between these phases.
 */
package com.drasalor.sked.activity;

import android.app.Activity;
import android.os.AsyncTask;
import android.view.View;
import android.widget.ListView;

import com.drasalor.sked.R;
import com.drasalor.sked.adapters.ScheduleEntryAdapter;
import com.drasalor.sked.dialog.MessageDialog3;
import com.drasalor.sked.state.AppState;
import com.drasalor.sked.task.OvertimePositionTask;

final class OvertimesLoadTask extends AsyncTask {
    final OvertimesActivity activity;

    /**
     * Async Task for refreshing overtimes list view with adapter
     * using database refresh
     */

    Activity context;

    OvertimesLoadTask(OvertimesActivity mainActivity, Activity con) {
        this.activity = mainActivity;
        this.context = con;
    }

    @Override
    protected final Object doInBackground(Object[] objects) {

        // The whole getRangeDates array goes to the query, unlike NotesLoadTask, which passes its
        // first two entries.
        activity.listAdapter = new ScheduleEntryAdapter(context,
                AppState.database.getOvertimesInRange(AppState.currentEvent.getUuid(), AppState.calendarDate.getRangeDates()));
        return null;
    }

    @Override
    protected final void onPostExecute(Object result) {
        // update overtime list view using adapter
        if (progressDialog != null) {
            progressDialog.hide();
        }

        if (activity.listView != null) {
            activity.listView.setAdapter(activity.listAdapter);

            // Each listener receives this task, through which it reaches the activity and context.
            activity.listView.setOnItemLongClickListener(
                    new OvertimesItemLongClickListener(this));

            activity.listView.setOnItemClickListener(
                    new OvertimesItemClickListener(this));

            activity.listView.setOnScrollListener(
                    new OvertimesScrollListener(this));

            activity.listAdapter.notifyDataSetChanged();
        }

        // check whether should load ads
        if (activity.listAdapter.getEntries().size() == 0) {
            // An empty entry list makes the activity load an ad.
            activity.loadAd();
        }

        // Shows again the list hidden in onPreExecute, now that it holds the new adapter.
        activity.listView.setVisibility(View.VISIBLE);

        // run overtime positions updater
        new OvertimePositionTask(activity.listAdapter).execute();
    }

    private MessageDialog3 progressDialog;

    @Override
    protected final void onPreExecute() {

        activity.listView = (ListView) activity.findViewById(R.id.listview);
        activity.listView.setVisibility(View.GONE);

        // show progress dialog (if user preference)
        if (AppState.loadingSetting.getValue().equals("show")) {
            // The dialog exists only when loadingSetting's value equals "show", which is why
            // onPostExecute checks it for null before hiding it.
            progressDialog = new MessageDialog3(context,
                    context.getResources().getString(R.string.database_loading));
            progressDialog.show();
        }
    }
}
