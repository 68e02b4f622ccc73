/*
 * Fills the pattern list of a PatternActivity from a caller-supplied list of Section items rather
 * than from the database. onPreExecute may show a loading dialog. doInBackground wraps the items
 * in a new ShiftDayAdapter stored on the activity. onPostExecute hides the dialog, binds the
 * adapter to pattern_list_view with the Filtered listeners and starts PatternPositionUpdater on
 * it.
 */
package com.drasalor.sked.activity;

import android.app.Activity;
import android.os.AsyncTask;
import android.widget.ListView;

import com.drasalor.sked.R;
import com.drasalor.sked.adapters.ShiftDayAdapter;
import com.drasalor.sked.dialog.MessageDialog3;
import com.drasalor.sked.model.Section;
import com.drasalor.sked.state.AppState;
import com.drasalor.sked.task.PatternPositionUpdater;

import java.util.ArrayList;

final class PatternFilteredLoadTask extends AsyncTask {
	final PatternActivity activity;
	
    /**
     * Async Task for refreshing pattern list view with adapter using a given item list
     */
    
    Activity context;
    /**
     * Holds the list passed to the constructor; this same list object is handed to the adapter.
     */
    private ArrayList<Section> items;
    
    PatternFilteredLoadTask(PatternActivity mainActivity, Activity con,
                            ArrayList filteredItems) {
        this.activity = mainActivity;
        this.context = con;
        this.items = filteredItems;
    }
    
    @Override
    protected final Object doInBackground(Object[] objects) {

        activity.adapter = new ShiftDayAdapter(activity, items);
        return null;
    }

    @Override
    protected final void onPostExecute(Object result) {
        if (progressDialog != null) {
            progressDialog.hide();
        }

        // Looked up on each run and stored on the activity. If the view is missing, no adapter or
        // listeners are attached, but the position updater below still starts.
        activity.listView = (ListView) activity.findViewById(R.id.pattern_list_view);
        if (activity.listView != null) {
            activity.listView.setAdapter(activity.adapter);

            activity.listView.setOnItemLongClickListener(
                    new FilteredItemLongClickListener(this));

            activity.listView.setOnItemClickListener(
                    new FilteredItemClickListener(this));

            activity.listView.setOnScrollListener(
                    new FilteredScrollListener(this));

            activity.adapter.notifyDataSetChanged();
        }

        // Receives the same adapter instance that the list now shows.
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
