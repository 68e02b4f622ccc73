/*
 * Reloads the rotation list of a LinkedRotationsActivity for the pattern in
 * AppState.selectedPattern. onPreExecute shows a loading dialog on the UI thread. doInBackground
 * queries rotations by that pattern's uuid and stores a new ScheduleAdapter on the activity.
 * onPostExecute hides the dialog and binds that adapter, so the activity's rotationAdapter field
 * is the hand-off between the background and UI steps.
 */
package com.drasalor.sked.activity;

import android.app.Activity;
import android.os.AsyncTask;
import android.widget.ListView;

import com.drasalor.sked.R;
import com.drasalor.sked.adapters.ScheduleAdapter;
import com.drasalor.sked.dialog.MessageDialog3;
import com.drasalor.sked.state.AppState;

final class LinkedRotationsLoadTask extends AsyncTask {
    private LinkedRotationsActivity activity;

    /**
     * Async Task for refreshing Rotations list view with adapter
     * using database refresh
     */

    private Activity context;

    LinkedRotationsLoadTask(LinkedRotationsActivity mainActivity, Activity con) {
        this.activity = mainActivity;
        this.context = con;
    }

    @Override
    protected final Object doInBackground(Object[] objects) {

        // initialize adapter
        activity.rotationAdapter = new ScheduleAdapter(context,
                AppState.database.getRotationsByPattern(AppState.selectedPattern.getUuid()));

        return null;
    }

    @Override
    protected final void onPostExecute(Object result) {

        // update rotation list view using adapter
        if (progressDialog != null) {
            progressDialog.hide();
        }

        // The list view is looked up on each run and stored on the activity; if the layout lacks
        // it, nothing is bound.
        activity.rotationList = (ListView) activity.findViewById(R.id.rotation_list_cal_select);
        if (activity.rotationList != null) {
            activity.rotationList.setAdapter(activity.rotationAdapter);
        }
    }

    private MessageDialog3 progressDialog;

    @Override
    protected final void onPreExecute() {
        // show progress dialog
        progressDialog = new MessageDialog3(activity,
                activity.getResources().getString(R.string.database_loading));
        progressDialog.show();
    }
}
