/*
 * Refreshes the pattern list of a PatternActivity from the database's full pattern list.
 * onPreExecute may show a loading dialog. doInBackground builds a ShiftDayAdapter and stores it on
 * the activity. onPostExecute hides the dialog, binds the adapter to pattern_list_view with the
 * Pattern listeners, and starts PatternPositionUpdater on that adapter.
 */
package com.drasalor.sked.activity;

import android.app.Activity;
import android.os.AsyncTask;
import android.widget.ListView;

import com.drasalor.sked.R;
import com.drasalor.sked.adapters.ShiftDayAdapter;
import com.drasalor.sked.dialog.MessageDialog3;
import com.drasalor.sked.state.AppState;
import com.drasalor.sked.task.PatternPositionUpdater;

final class PatternLoadTask extends AsyncTask {
	final PatternActivity activity;
	
    /**
     * Async Task for refreshing pattern list view with adapter
     * using database refresh and calls position updater
     */
    
    Activity context;
    PatternLoadTask(PatternActivity mainActivity, Activity con) {
        this.activity = mainActivity;
        this.context = con;
    }
    
    @Override
    protected final Object doInBackground(Object[] objects) {

        // Runs on the background thread; the adapter reaches onPostExecute through the activity's
        // adapter field.
        activity.adapter = new ShiftDayAdapter(activity, AppState.database.getPatternList());
        return null;
    }

    @Override
    protected final void onPostExecute(Object result) {
        if (progressDialog != null) {
            progressDialog.hide();
        }

        // Looked up on each run and stored on the activity. If the view is missing, no adapter or
        // listeners are attached, but the position updater still starts.
        activity.listView = (ListView) activity.findViewById(R.id.pattern_list_view);
        if (activity.listView != null) {
            activity.listView.setAdapter(activity.adapter);

            activity.listView.setOnItemLongClickListener(
                    new PatternItemLongClickListener(this));

            activity.listView.setOnItemClickListener(
                    new PatternItemClickListener(this));

            activity.listView.setOnScrollListener(
                    new PatternScrollListener(this));

            activity.adapter.notifyDataSetChanged();
        }

        new PatternPositionUpdater(activity.adapter).execute();
    }
    
    private MessageDialog3 progressDialog;
    
    @Override
    protected final void onPreExecute() {
    	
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
