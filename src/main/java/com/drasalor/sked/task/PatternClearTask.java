/*
 * Loads the rotation tasks for one schedule id and date key, deletes them under that key, then
 * calls the widget, ModeScheduler and alarm helpers. It follows the same sequence as
 * MultiRangeClearTask. A loading dialog appears only if the work is still running 250 ms after
 * onPreExecute, and the background waits one second. onPostExecute hides the dialog and notifies
 * the listener. The static finished flag is shared by all instances.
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
import com.drasalor.sked.state.AppState;
import com.drasalor.sked.widget.WidgetUpdater;

/**
 *
 *  Pattern Clear Task
 *  Reverses the effect of applying a pattern
 *  to a given range.
 *
 */

public final class PatternClearTask extends AsyncTask {

    Activity activity;

    private TaskDoneListener listener;
    private String scheduleId, dateKey;

    MessageDialog3 loadingDialog = null;

    static boolean finished = false;

    public PatternClearTask(Activity activity2, String scheduleId, String dateKey, TaskDoneListener listener) {

        this.activity = activity2;

        this.scheduleId = scheduleId;
        this.dateKey = dateKey;

        this.listener = listener;

    }

    private Void clearPatterns() {

        var database_ = AppState.database;

        var rotationTasks = database_.loadTasksForRotation(scheduleId, dateKey);
        database_.deleteRotationTasks(rotationTasks, dateKey);

        rotationTasks.clear();

        try {
            // With this wait, the 250 ms check from onPreExecute normally fires while the work is
            // still running, so the dialog appears.
            Thread.sleep(1000);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }

        return null;

    }

    @Override
    protected final Object doInBackground(Object[] params) {
        return clearPatterns();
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
        }

        if(listener != null) {
            listener.onDone();
        }

        // Set after the dialog is hidden; a check that runs later sees it and shows nothing.
        finished = true;

    }

    @Override
    protected final void onPreExecute() {

        finished = false;

        Handler handler = new Handler();
        // The Handler built here posts to the UI thread, since onPreExecute runs there, so the
        // dialog is created and shown on that thread.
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
