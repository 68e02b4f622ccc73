/*
 * Creates a task owned by the given profile on each selected calendar day. A day is skipped if it
 * already holds three or more of the current user's tasks, or a task this profile owns. Before the
 * work starts, onPreExecute previews the shift on the selected tiles. On a background thread,
 * doInBackground loads each day's tasks, builds and indexes the new task, deletes the date's
 * stored alarm, and saves all new tasks at once. Afterwards, onPostExecute shows a message for
 * single-day runs, clears highlights and tiles, refreshes silent mode, widgets and alarms, then
 * calls the listener and syncs.
 */
package com.drasalor.sked.task;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.AsyncTask;

import com.drasalor.sked.R;
import com.drasalor.sked.accounts.CalendarTile;
import com.drasalor.sked.action.ModeScheduler;
import com.drasalor.sked.alarm.AlarmRescheduler;
import com.drasalor.sked.alarm.AlarmScheduler;
import com.drasalor.sked.model.AlarmSlot;
import com.drasalor.sked.model.Booking;
import com.drasalor.sked.model.Task2;
import com.drasalor.sked.state.AppState;
import com.drasalor.sked.sync.SyncHelper;
import com.drasalor.sked.util.Toaster;
import com.drasalor.sked.widget.WidgetUpdater;

import android.arch.lifecycle.d;

import java.util.ArrayList;
import java.util.Vector;

public final class SyncItemsTask extends AsyncTask<Vector<CalendarTile>, CalendarTile, Vector<CalendarTile>>
{
    @SuppressLint ("StaticFieldLeak")
    private Context context;
    private AlarmSlot profile;
    private CompletionListener listener;
    /**
     * Both flags are shared by all days. The overflow flag stays true once any day is full, while
     * created keeps the result of the last day that was not full.
     */
    private boolean overflow, created;

    public SyncItemsTask (Context context, AlarmSlot profile, CompletionListener listener)
    {
        this.context = context;
        this.profile = profile;
        this.listener = listener;
    }

    @SafeVarargs @Override protected final Vector<CalendarTile> doInBackground (Vector<CalendarTile>... params)
    {
        return syncItems (params);
    }

    @Override protected final void onProgressUpdate (CalendarTile... params)
    {

    }

    @Override protected void onPreExecute ()
    {
        // The preview reads CalendarTile.getSelectedTiles(), not the vector passed to execute, so
        // the two sets match only when the caller passes that selection.
        for (CalendarTile tile : CalendarTile.getSelectedTiles ())
        {
            if (tile != null)
                tile.previewShift(profile);
        }

    }

    @SafeVarargs private final Vector<CalendarTile> syncItems (Vector<CalendarTile>... params)
    {
        // Create a task for the profile on each selected day, unless the day is already full or taken by this profile //
        Vector<Task2> saves = new Vector<> ();
        Vector<Task2> deletes = new Vector<> ();

        // Only the first vector given to execute is processed, and null entries are skipped before
        // any lookup.
        for (CalendarTile tile : params[0])
        {
            if (tile == null)
                continue;

            String dateID = tile.getDate ();
            // Counts come from the database, and new tasks are saved only after the loop, so a
            // task created for an earlier tile in this run is not counted here.
            ArrayList<Task2> assigns = AppState.database.loadTasks (AppState.currentUser.getUuid (), dateID);
            Task2 fresh;

            // A break out of this labelled block skips creation but still falls through to the
            // alarm cleanup below. For example, on a day with two tasks where one is owned by this
            // profile, no task is made, created becomes false, and the day's alarm is still
            // deleted.
            assign:
            {
                if (assigns.size () > 0)
                {
                    // Three or more tasks already on this day: skip it //
                    if (assigns.size () >= 3)
                    {
                        overflow = true;
                        // A full day never sets created, so a one-tile run shows the
                        // existing-change message; onProgressUpdate is empty, so publishing the
                        // tile changes nothing on screen.
                        publishProgress (tile);
                        break assign;
                    }
                    else if (assigns.size () == 2)
                    {
                        // Skip the day if this profile already owns one of the two tasks //
                        if (assigns.get (0).getOwner ().equals (profile.getUuid ()) || assigns.get (1).getOwner ().equals (profile.getUuid ()))
                        {
                            created = false;

                            publishProgress (tile);
                            break assign;
                        }

                        fresh = new Task2 (dateID, profile);
                    }
                    else if (assigns.size () == 1)
                    {
                        // Skip the day if this profile already owns its task //
                        if (assigns.get (0).getOwner ().equals (profile.getUuid ()))
                        {
                            created = false;

                            publishProgress (tile);
                            break assign;
                        }

                        fresh = new Task2 (dateID, profile);
                    }
                    else
                        fresh = new Task2 (dateID, profile);
                }
                else
                    fresh = new Task2 (dateID, profile);

                // Now fill in the assignment's details
                fresh.setDescription ("NONE");
                fresh.setOwner (profile.getUuid ());
                fresh.setLabel (AppState.currentUser.getUuid ());
                saves.add (fresh);

                // Make a note of this assignment in memory
                tile.setShiftSelection (fresh);
                // The task is put on the tile and into Task2's date index before it is written to
                // the database, which happens only once, after the loop.
                Task2.getTaskIndex ().put (dateID, fresh);
                registerItem (dateID, fresh);

                created = true;
            }

            // If an alarm exists for the assignment's date then get rid of it
            if (tile != null)
            {
                // Grab alarm related to this assignment
                Booking alarm = AppState.database.getAlarmNotification (tile.getDate ());

                // Every non-null day's stored alarm is cancelled and deleted, whether a task was
                // created or the day was skipped or full.
                if (alarm != null)
                {
                    AlarmScheduler.cancel2 (context, alarm);
                    AppState.database.deleteAlarmNotification (alarm);
                }
            }
        }

        // All new tasks are written in a single saveTasks call, and the deletes vector is passed
        // empty.
        AppState.database.saveTasks (saves, deletes);

        // The same vector is returned so onPostExecute can clear it, which also empties the vector
        // the caller passed in.
        return params[0];
    }

    /**
     * Appends the task to the date's list in Task2's group index, creating the list on first use,
     * so a second task for the same date is added beside the first.
     */
    private static void registerItem (String dateID, Task2 itinerary)
    {
        if (Task2.getGroupIndex ().get (dateID) == null)
            Task2.getGroupIndex ().put (dateID, new ArrayList<Task2> ());
        Task2.getGroupIndex ().get (dateID).add (itinerary);
    }

    @Override protected void onPostExecute (Vector<CalendarTile> tiles)
    {
        // Messages appear only for single-day runs, because the flags summarise every day. For
        // example, one tile holding a single task owned by this profile leaves overflow false and
        // created false, so the already-created message is shown.
        if (tiles.size () == 1)
        {
            if (overflow)
                Toaster.showMessage (context, context.getResources ().getString (R.string.msg_existing_change_on_selected_day));
            else if (!created)
                Toaster.showMessage (context, context.getResources ().getString (R.string.msg_itinerary_already_created));
        }

        // Clear highlights of all tiles //
        for (CalendarTile tile : tiles)
        {
            if (tile != null)
                tile.resetHighlight(false);
        }
        // Clear all tiles and highlights //
        tiles.clear ();
        // This empties the static highlight list as a whole, not just the tiles processed in this
        // run.
        CalendarTile.getHighlightedTiles ().clear ();

        ModeScheduler.applySilentAtWork (context);
        // Update all widgets //
        WidgetUpdater.updateAllWidgets (context.getApplicationContext ());
        // Reschedule alarms //
        AlarmRescheduler.rescheduleAll (context);

        d.a (context);

        // The listener runs after alarms are rescheduled and before the automatic sync starts.
        if (listener != null)
            listener.onComplete ();

        SyncHelper.autoSync(context);
    }
}
