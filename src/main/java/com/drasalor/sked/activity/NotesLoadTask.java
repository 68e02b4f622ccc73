/*
 * Refreshes the notes list of a NotesActivity for AppState.calendarDate and
 * AppState.selectedCalendar. onPreExecute finds and hides the note_list view and may show a
 * loading dialog. doInBackground reads and sorts the notes into a new ItemRowAdapter.
 * onPostExecute binds that adapter, attaches the row listeners, shows the list and starts
 * ShiftPositionTask. The activity's adapter and listView fields carry state between these phases.
 */
package com.drasalor.sked.activity;

import android.app.Activity;
import android.os.AsyncTask;
import android.view.View;
import android.widget.ListView;

import com.drasalor.sked.R;
import com.drasalor.sked.adapters.ItemRowAdapter;
import com.drasalor.sked.model.Calendar2;
import com.drasalor.sked.dialog.MessageDialog3;
import com.drasalor.sked.state.AppState;
import com.drasalor.sked.task.ShiftPositionTask;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

final class NotesLoadTask extends AsyncTask {
    final NotesActivity activity;

    /**
     * Async Task for refreshing notes list view with adapter
     * using database refresh
     */

    Activity context;

    NotesLoadTask (NotesActivity mainActivity, Activity con) {
        this.activity = mainActivity;
        this.context = con;
    }

    @Override
    protected final Object doInBackground(Object[] objects) {

        // The notes of the shown month (AppState.calendarDate) in the selected calendar, by date.
        String[] range = AppState.calendarDate.getRangeDates();
        // The first two entries of getRangeDates are the query bounds. The values of the returned
        // map are copied into a list so they can be sorted.
        ArrayList<Calendar2> notes = new ArrayList<>(AppState.database.getNotesByDate(
                AppState.selectedCalendar.getUuid(), range[0], range[1]).values());
        // Orders the notes ascending by the compareTo result of their getColor values.
        Collections.sort(notes, new Comparator<Calendar2>() {
            @Override
            public int compare(Calendar2 a, Calendar2 b) {
                return a.getColor().compareTo(b.getColor());
            }
        });
        // Built on the background thread and stored on the activity for onPostExecute to bind.
        activity.adapter = new ItemRowAdapter(context, notes);
        return null;
    }

    @Override
    protected final void onPostExecute(Object result) {
        // update note list view using adapter
        if (progressDialog != null) {
            progressDialog.hide();
        }

        if (activity.listView != null) {
            activity.listView.setAdapter(activity.adapter);

            // Each listener receives this task, through which it reaches the activity and context.
            activity.listView.setOnItemLongClickListener(
                    new NotesItemLongClickListener(this));

            activity.listView.setOnItemClickListener(
                    new NotesItemClickListener(this));

            activity.listView.setOnScrollListener(
                    new NotesScrollListener(this));

            activity.adapter.notifyDataSetChanged();
        }

        // check whether should load ads
        if (activity.adapter.getItems().size() == 0) {
            // An empty note list makes the activity load an ad.
            activity.loadAd();
        }

        // Shows again the list hidden in onPreExecute, now that it holds the new adapter.
        activity.listView.setVisibility(View.VISIBLE);

        // run shift positions updater
        new ShiftPositionTask(activity.adapter).execute();
    }

    private MessageDialog3 progressDialog;

    @Override
    protected final void onPreExecute() {

        activity.listView = (ListView) activity.findViewById(R.id.note_list);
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
