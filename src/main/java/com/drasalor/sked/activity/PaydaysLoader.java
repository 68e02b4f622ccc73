package com.drasalor.sked.activity;

import android.app.Activity;
import android.os.AsyncTask;
import android.view.View;
import android.widget.ListView;

import com.drasalor.sked.R;
import com.drasalor.sked.adapters.PeriodAdapter;
import com.drasalor.sked.dialog.MessageDialog3;
import com.drasalor.sked.state.AppState;
import com.drasalor.sked.task.PaydayPositionUpdater;

/**
 * AsyncTask to initialize the first loading of the paydays screen
 * @see AsyncTask
 */
final class PaydaysLoader extends AsyncTask {
    //	Reference to the calling Activity
    final PaydaysActivity activity;

    Activity context;

    //  Optional dialog for telling the user what is happening
    private MessageDialog3 progress;

    /**
     * Constructor
     * @param view Reference to the parent PaydaysActivity
     * @param ctx  The current context
     */
    PaydaysLoader(PaydaysActivity view, Activity ctx) {
        activity = view;
        context = ctx;
    }

    /**
     * Load the paydays
     * @param nothing No params
     */
    @Override
    protected final Object doInBackground(Object[] nothing) {
        // The adapter is built on the worker thread from the selected calendar and job; both must
        // be set before execute.
        activity.adapter = new PeriodAdapter(context, AppState.database.getPaydaysInRange(AppState.currentEvent.getUuid(), AppState.calendarDate.getRangeDates()));
        return null;
    }

    /**
     * Display the paydays
     */
    @Override
    protected final void onPostExecute(Object nothing) {
        if(progress != null) {
            progress.hide();
        }
        if(activity.listView != null) {
            activity.listView.setAdapter(activity.adapter);

            activity.listView.setOnItemLongClickListener(new PaydaysLoader$1(this));

            activity.listView.setOnItemClickListener(new PaydaysLoader$2(this));

            activity.listView.setOnScrollListener(new PaydaysLoader$3(this));

            activity.adapter.notifyDataSetChanged();
        }
        // An empty payday list loads an ad in the place where rows would appear.
        if(activity.adapter.getAssignments().size() == 0) {
            activity.loadAd();
        }
        // Not null-checked, unlike the block above; onPreExecute already set it and hid it.
        activity.listView.setVisibility(View.VISIBLE);
        (new PaydayPositionUpdater(activity.adapter)).execute();
    }

    /**
     * Hide the list and initialise progress dialog
     */
    @Override
    protected final void onPreExecute() {
        activity.listView = (ListView)activity.findViewById(R.id.payday_list);
        // The list stays hidden until the adapter is in place, so stale rows are never shown.
        activity.listView.setVisibility(View.GONE);

        // The progress dialog depends on the user setting; progress stays null otherwise, which
        // onPostExecute allows for.
        if(AppState.loadingSetting.getValue().equals("show")) {
            //  Show a progress dialog
            progress = new MessageDialog3(context, context.getResources().getString(R.string.sign_in_progress));
            progress.show();
        }
    }
}
