/*
 * Removes the current user's task from each selected calendar day and deletes that day's stored
 * alarm. First, onPreExecute drops those dates from Task2's in-memory indexes on the UI thread.
 * Next, doInBackground looks up and deletes the matching database tasks and alarms. Finally,
 * onPostExecute clears each tile and the tile list, then refreshes widgets, silent mode, alarms
 * and the calendar view and starts a sync.
 */
package com.drasalor.sked.task;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.AsyncTask;

import com.drasalor.sked.accounts.CalendarTile;
import com.drasalor.sked.action.ModeScheduler;
import com.drasalor.sked.activity.CalendarActivity;
import com.drasalor.sked.alarm.AlarmRescheduler;
import com.drasalor.sked.alarm.AlarmScheduler;
import com.drasalor.sked.model.Booking;
import com.drasalor.sked.model.Task2;
import com.drasalor.sked.state.AppState;
import com.drasalor.sked.sync.SyncHelper;
import com.drasalor.sked.widget.WidgetUpdater;

import android.arch.lifecycle.d;

import java.util.Vector;

public final class RemoveTasksTask extends AsyncTask<Void, Void, Void>
{
    @SuppressLint ("StaticFieldLeak")
    private Activity activity;
    private Vector<CalendarTile> tiles;

    public RemoveTasksTask (Activity activity, Vector<CalendarTile> tiles)
    {
        this.activity = activity;
        this.tiles = tiles;
    }

    private Void removeTasks ()
    {
        Vector<Task2> deletes = new Vector<> ();
        Vector<String> alarms = new Vector<> ();

        // Grab assignments and alarms that should be deleted //
        Task2 itinerary;

        for (CalendarTile tile : this.tiles)
        {
            // A task is queued only if one exists for the current user's calendar on that date;
            // days without one add nothing but still have their alarm checked.
            if ((itinerary = AppState.database.findTask (tile.getDate (), AppState.currentUser.getUuid ())) != null)
                deletes.add (itinerary);

            // Grab alarm related to this assignment
            Booking alarm = AppState.database.getAlarmNotification (tile.getDate ());
            if (alarm != null)
            {
                // The alarm is cancelled through AlarmScheduler before its database row is
                // removed.
                AlarmScheduler.cancel2 (activity, alarm);
                AppState.database.deleteAlarmNotification (alarm);
            }
        }

        // Delete assignments from database //
        AppState.database.deleteTasks (deletes);
        // Delete alarms from database //
        AppState.database.deleteAlarmNotifications (alarms);

        alarms.clear ();
        deletes.clear ();

        return null;
    }

    @Override protected Void doInBackground (Void... params)
    {
        return removeTasks ();
    }

    @Override protected void onPreExecute ()
    {
        // Remove the selected days' assignments from the in-memory indexes
        for (CalendarTile tile : this.tiles)
        {
            // This runs before the background step starts, so the in-memory indexes no longer hold
            // these dates while the database delete is in progress.
            Task2.getTaskIndex ().remove (tile.getDate ());
            Task2.getGroupIndex ().remove (tile.getDate ());
        }
    }

    @Override protected void onPostExecute (Void aVoid)
    {
        // The field holds the caller's own vector, so clearing it here also empties the caller's
        // selection.
        for (CalendarTile tile : this.tiles) tile.clear();

        // Clear selected tiles
        this.tiles.clear ();

        // With a null activity none of the follow-up refreshes run; otherwise the activity must be
        // a CalendarActivity, because the cast before refreshCalendar throws ClassCastException
        // for any other type.
        if (this.activity != null)
        {
            // Show assignment changes on the widget //
            WidgetUpdater.updateAllWidgets (activity.getApplicationContext ());
            ModeScheduler.applySilentAtWork (activity);
            // Reschedule alarms //
            AlarmRescheduler.rescheduleAll (activity);

            d.a (activity);

            ((CalendarActivity) activity).refreshCalendar ();

            SyncHelper.autoSync(activity);
        }
    }
}
