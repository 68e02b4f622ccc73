/*
 * Removes the current user's tasks on a set of tile dates, along with each date's alarm
 * notification. onPreExecute runs on the UI thread: it drops the selected tiles' dates from the
 * shared Task2 task and group indexes and clears those tiles. doInBackground deletes the matching
 * tasks in one batch. When an activity is set, onPostExecute calls WidgetUpdater, ModeScheduler,
 * AlarmRescheduler and SyncHelper. The tile vector passed to execute is emptied in onPostExecute,
 * so callers must not reuse it.
 */
package com.drasalor.sked.task;

import android.app.Activity;
import android.arch.lifecycle.d;
import android.content.Context;
import android.os.AsyncTask;

import com.drasalor.sked.accounts.CalendarTile;
import com.drasalor.sked.action.ModeScheduler;
import com.drasalor.sked.alarm.AlarmRescheduler;
import com.drasalor.sked.alarm.AlarmScheduler;
import com.drasalor.sked.model.Task2;
import com.drasalor.sked.state.AppState;
import com.drasalor.sked.sync.SyncHelper;
import com.drasalor.sked.widget.WidgetUpdater;

import java.util.Vector;

/**
 *
 *  An asynchronous task to remove selected tasks.
 *
 */

public final class EntryRemovalTask extends AsyncTask {

    private Activity activity;
    private ResultListener listener;

    /**
     * Without a listener, completion shows only through the helper calls in onPostExecute.
     */
    public EntryRemovalTask(Activity activity3) {

        activity = activity3;
    }

    public EntryRemovalTask(Activity activity2, ResultListener listener2) {

        activity = activity2;

        listener = listener2;

    }

    @SafeVarargs
    private Vector<CalendarTile> removeEntries(Vector<CalendarTile>... params) {

        var database_ = AppState.database;

        var entryTiles = (Vector<CalendarTile>) params[0];

        var userTasks = new Vector<Task2>();
        var emptyTasks = new Vector<String>();

        for(CalendarTile t : entryTiles) {

            var date = t.getDate();

            // At most one task per tile date is found for the current user; AppState.currentUser
            // must be set or this line throws.
            var userTask = database_.findTask(date, AppState.currentUser.getUuid());

            if(userTask != null) {
                userTasks.add(userTask);
            }

            var notification = AppState.database.getAlarmNotification(date);

            // The alarm is cancelled with the system before its stored record is deleted, one date
            // at a time.
            if(notification != null) {
                AlarmScheduler.cancel2(activity, notification);
                AppState.database.deleteAlarmNotification(notification);
            }

        }

        // All found tasks are deleted in one call after the loop.
        database_.deleteTasks(userTasks);
        database_.deleteAlarmNotifications(emptyTasks);

        userTasks.clear();
        emptyTasks.clear();

        return entryTiles;

    }

    @Override
    protected final Object doInBackground(Object[] params) {

        var entryTiles = (Vector<CalendarTile>) params[0];

        return removeEntries(entryTiles);

    }

    @Override
    protected final void onPostExecute(Object result) {

        var entryTiles = (Vector<CalendarTile>) result;

        entryTiles.clear();

        if(activity != null) {

            WidgetUpdater.updateAllWidgets(activity.getApplicationContext());

            ModeScheduler.applySilentAtWork(activity);

            AlarmRescheduler.rescheduleAll(activity);
            d.a((Context) activity);

            // The listener is only reached when an activity was given.
            if(listener != null) {
                listener.onResult();
            }

            SyncHelper.updateNow((Context) activity);

        }

    }

    @Override
    protected final void onPreExecute() {

        var selectedTiles = CalendarTile.getSelectedTiles();

        for(CalendarTile t : selectedTiles) {

            Task2.getTaskIndex().remove(t.getDate());
            Task2.getGroupIndex().remove(t.getDate());

            t.clear();

        }

    }
}
