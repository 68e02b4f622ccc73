package com.drasalor.sked.task;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.AsyncTask;

import com.drasalor.sked.R;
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
import java.util.Hashtable;
import java.util.Vector;

/**
 * Creates the profile's task on AppState.selectedDateKey alone, with the same full-day and same-owner
 * rules as the multi-day sync.
 */
public final class DefaultEntryTask extends AsyncTask<Object, Void, Void>
{
    @SuppressLint ("StaticFieldLeak")
    private Context context;
    private AlarmSlot profile;
    private RefreshListener listener;
    private boolean overflow, created;

    public DefaultEntryTask (Context context, AlarmSlot profile, RefreshListener listener)
    {
        this.context = context;
        this.profile = profile;
        this.listener = listener;
    }

    @SafeVarargs @Override protected final Void doInBackground (Object... params)
    {
        return createDefaultEntry ();
    }

    @Override protected void onPreExecute ()
    {

    }

    private Void createDefaultEntry ()
    {
        // Create a task for the profile on the selected day, unless the day is already full or taken by this profile //
        Vector<Task2> saves = new Vector<> ();
        Vector<Task2> deletes = new Vector<> ();

        // Tasks of the current calendar, keyed by date //
        Hashtable<String, ArrayList<Task2>> all = AppState.database.getTasksByCalendar (AppState.currentUser.getUuid ());

        // A date with no entry in the map is treated like an empty day and always gets a task.
        String dateID = AppState.selectedDateKey;
        ArrayList<Task2> assigns = all.get (dateID);
        Task2 fresh;

        if (assigns != null)
        {
            if (assigns.size () > 0)
            {
                // Three or more tasks already on this day: nothing is created //
                if (assigns.size () >= 3)
                {
                    // Three or more tasks count as full; no task is made and only the message is
                    // shown.
                    overflow = true;
                }
                else if (assigns.size () == 2)
                {
                    // Nothing is created if this profile already owns one of the two tasks //
                    if (assigns.get (0).getOwner ().equals (profile.getUuid ()) || assigns.get (1).getOwner ().equals (profile.getUuid ()))
                    {
                        created = false;
                    }
                    else
                    {
                        fresh = new Task2 (dateID, profile);

                        // Now fill in the assignment's details
                        fresh.setDescription ("NONE");
                        fresh.setOwner (profile.getUuid ());
                        fresh.setLabel (AppState.currentUser.getUuid ());
                        saves.add (fresh);

                        // Make a note of this assignment in memory
                        Task2.getTaskIndex ().put (dateID, fresh);

                        if (Task2.getGroupIndex ().get (dateID) == null)
                            Task2.getGroupIndex ().put (dateID, new ArrayList<Task2> ());
                        Task2.getGroupIndex ().get (dateID).add (fresh);
                        created = true;
                    }
                }
                else if (assigns.size () == 1)
                {
                    // Nothing is created if this profile already owns the task //
                    if (assigns.get (0).getOwner ().equals (profile.getUuid ()))
                    {
                        created = false;
                    }
                    else
                    {
                        fresh = new Task2 (dateID, profile);

                        // Now fill in the assignment's details
                        fresh.setDescription ("NONE");
                        fresh.setOwner (profile.getUuid ());
                        fresh.setLabel (AppState.currentUser.getUuid ());
                        saves.add (fresh);

                        // Make a note of this assignment in memory
                        Task2.getTaskIndex ().put (dateID, fresh);

                        if (Task2.getGroupIndex ().get (dateID) == null)
                            Task2.getGroupIndex ().put (dateID, new ArrayList<Task2> ());
                        Task2.getGroupIndex ().get (dateID).add (fresh);
                        created = true;
                    }
                }
            }
            else
            {
                // An empty list stored for the date is handled the same as a missing one.
                fresh = new Task2 (dateID, profile);

                // Now fill in the assignment's details
                fresh.setDescription ("NONE");
                fresh.setOwner (profile.getUuid ());
                fresh.setLabel (AppState.currentUser.getUuid ());
                saves.add (fresh);

                // Make a note of this assignment in memory
                Task2.getTaskIndex ().put (dateID, fresh);

                if (Task2.getGroupIndex ().get (dateID) == null)
                    Task2.getGroupIndex ().put (dateID, new ArrayList<Task2> ());
                Task2.getGroupIndex ().get (dateID).add (fresh);

                created = true;
            }
        }
        else
        {
            fresh = new Task2 (dateID, profile);

            // Now fill in the assignment's details
            fresh.setDescription ("NONE");
            fresh.setOwner (profile.getUuid ());
            fresh.setLabel (AppState.currentUser.getUuid ());
            saves.add (fresh);

            // Make a note of this assignment in memory
            Task2.getTaskIndex ().put (dateID, fresh);

            if (Task2.getGroupIndex ().get (dateID) == null)
                Task2.getGroupIndex ().put (dateID, new ArrayList<Task2> ());
            Task2.getGroupIndex ().get (dateID).add (fresh);

            created = true;
        }


        // Grab alarm related to this assignment
        Booking alarm = AppState.database.getAlarmNotification (dateID);

        if (alarm != null)
        {
            AlarmScheduler.cancel2 (context, alarm);
            AppState.database.deleteAlarmNotification (alarm);
        }

        // The deletes vector is always empty; only new tasks are saved.
        AppState.database.saveTasks (saves, deletes);

        return null;
    }

    @Override protected final void onPostExecute (Void aVoid)
    {
        // Full day takes priority over the already-created message.
        if (overflow)
            Toaster.showMessage (context, context.getResources ().getString (R.string.msg_existing_change_on_selected_day));
        else if (!created)
            Toaster.showMessage (context, context.getResources ().getString (R.string.msg_itinerary_already_created));

        // The listener runs before alarms and widgets are refreshed.
        if (listener != null)
            listener.onComplete ();

        ModeScheduler.applySilentAtWork (context);
        // Reschedule alarms //
        AlarmRescheduler.rescheduleAll (context);

        d.a (context);

        WidgetUpdater.updateAllWidgets (context.getApplicationContext ());

        SyncHelper.autoSync(context);
    }
}
