package com.drasalor.sked.activity;

import android.app.Activity;
import android.os.AsyncTask;
import android.widget.ListView;

import com.drasalor.sked.R;
import com.drasalor.sked.adapters.ScheduleAdapter;
import com.drasalor.sked.dialog.MessageDialog3;
import com.drasalor.sked.state.AppState;
import com.drasalor.sked.task.RotationPositionUpdater;

/**
 * AsyncTask to initialise rotations maintenance
 * @see AsyncTask
 */
final class RotationLoader extends AsyncTask {
    //	Reference to the calling Activity
    final RotationActivity activity;

    Activity context;

    //  Optional dialog for telling the user what is happening
    private MessageDialog3 progress;

    /**
     * Constructor
     * @param view Reference to the parent RotationActivity
     * @param ctx  The current context
     */
    RotationLoader(RotationActivity view, Activity ctx) {
        activity = view;
        context = ctx;
    }

    /**
     * Load data
     * @param nothing No params
     */
    @Override
    protected final Object doInBackground(Object[] nothing) {
        // Rotations are read on the worker thread; only the adapter is assigned there, and the
        // view is attached in onPostExecute.
        activity.adapter = new ScheduleAdapter(context, AppState.database.getRotations());
        return null;
    }

    /**
     * Display the data
     */
    @Override
    protected final void onPostExecute(Object nothing) {
        if(progress != null) {
            progress.hide();
        }

        // The ListView is looked up once loading finishes, not in onPreExecute.
        activity.listView = (ListView)activity.findViewById(R.id.list);
        if(activity.listView != null) {
            activity.listView.setAdapter(activity.adapter);

            activity.listView.setOnItemLongClickListener(new RotationLoader$1(this));

            activity.listView.setOnItemClickListener(new RotationLoader$2(this));

            activity.listView.setOnScrollListener(new RotationLoader$3(this));

            activity.adapter.notifyDataSetChanged();
        }
        (new RotationPositionUpdater(activity.adapter)).execute();
    }

    /**
     * Set up the view
     */
    @Override
    protected final void onPreExecute() {
        // Dialog only if the user setting is "show"; progress otherwise stays null.
        if(AppState.loadingSetting.getValue().equals("show")) {
            //  Show a progress dialog
            progress = new MessageDialog3(context, context.getResources().getString(R.string.sign_in_progress));
            progress.show();
        }
    }
}
