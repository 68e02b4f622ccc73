/*
 * Loads and deletes the rotation tasks of each given range, then calls the widget, ModeScheduler,
 * alarm and ShiftStatusNotifier helpers. onPreExecute schedules a loading dialog to appear 250 ms
 * later unless the work is done. doInBackground clears each range in turn and waits one second.
 * onPostExecute hides the dialog, runs the helpers and notifies the listener. The static finished
 * flag links the delayed check to completion and is shared by every instance of the class.
 */
package com.drasalor.sked.task;

import android.app.Activity;
import android.arch.lifecycle.d;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Handler;

import com.drasalor.sked.R;
import com.drasalor.sked.action.ModeScheduler;
import com.drasalor.sked.alarm.AlarmRescheduler;
import com.drasalor.sked.dialog.MessageDialog3;
import com.drasalor.sked.model.Itinerary;
import com.drasalor.sked.notification.ShiftStatusNotifier;
import com.drasalor.sked.state.AppState;
import com.drasalor.sked.widget.WidgetUpdater;

import java.util.ArrayList;

/**
 *
 *  Multi Range Clear Task
 *  A task to undo the application of multiple template ranges.
 *
 */

public final class MultiRangeClearTask extends AsyncTask {

    Activity activity;

    private CompletionListener3 listener;
    MessageDialog3 loadingDialog = null;

    static boolean finished = false;

    private ArrayList<Itinerary> ranges;

    /**
     * ranges must not be null; an empty list performs only the one-second wait.
     */
    public MultiRangeClearTask(Activity activity3, ArrayList<Itinerary> ranges, CompletionListener3 l) {

        activity = activity3;
        this.ranges = ranges;

        listener = l;

    }

    private Void clearRanges() {

        var database_ = AppState.database;

        for(Itinerary range : ranges) {

            // Each range is looked up by its subtitle and uuid, and its tasks are deleted under
            // the same uuid.
            var rotationTasks = database_.loadTasksForRotation(range.getSubtitle(), range.getUuid());
            database_.deleteRotationTasks(rotationTasks, range.getUuid());

            rotationTasks.clear();

        }

        try {
            // The wait keeps the background phase at least one second long, so the delayed dialog
            // check normally sees finished still false.
            Thread.sleep(1000);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }

        return null;

    }

    @Override
    protected final Object doInBackground(Object[] params) {
        return clearRanges();
    }

    @Override
    protected final void onPostExecute(Object result) {

        if(loadingDialog != null) {
            loadingDialog.hide();
        }

        if(activity != null) {

            WidgetUpdater.updateAllWidgets(activity.getApplicationContext());

            ModeScheduler.applySilentAtWork(activity);

            AlarmRescheduler.rescheduleAll(activity);
            d.a((Context) activity);

            ShiftStatusNotifier.updateStatusNotification(activity, true);

        }

        // The listener is called even when activity is null.
        if(listener != null) {
            listener.onComplete();
        }

        finished = true;

    }

    @Override
    protected final void onPreExecute() {

        finished = false;

        Handler handler = new Handler();
        handler.postDelayed(new Runnable() {
            @Override
            public final void run() {

                if(!finished) {
                    loadingDialog = new MessageDialog3(activity, activity.getResources().getString(R.string.text_loading));
                    loadingDialog.show();
                }

            }
        },250);

    }

}
