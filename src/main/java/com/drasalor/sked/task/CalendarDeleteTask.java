/*
 * Deletes a calendar and everything stored under it. Before the work starts, a progress dialog is
 * shown. On a background thread, the task removes each calendar item's note and records, then the
 * rows in the task, note, payday and overtime tables that carry the calendar's UUID, and finally
 * the calendar itself. Back on the UI thread, it hides the dialog, reapplies silent-at-work,
 * refreshes the widgets, reschedules alarms, flags AppState.calendarsChanged and starts an
 * automatic sync.
 */
package com.drasalor.sked.task;

import android.app.Activity;
import android.os.AsyncTask;

import com.drasalor.sked.R;
import com.drasalor.sked.action.ModeScheduler;
import com.drasalor.sked.alarm.AlarmRescheduler;
import com.drasalor.sked.dialog.MessageDialog3;
import com.drasalor.sked.model.Calendar2;
import com.drasalor.sked.model.Event;
import com.drasalor.sked.state.AppState;
import com.drasalor.sked.sync.SyncHelper;
import com.drasalor.sked.widget.WidgetUpdater;

import android.arch.lifecycle.d;

public final class CalendarDeleteTask extends AsyncTask<Void, Void, Void>
{
    private Activity activity;
    private MessageDialog3 progress;
    private Event calendar;

    public CalendarDeleteTask (Activity activity, Event calendar)
    {
        this.activity = activity;
        this.calendar = calendar;

        this.progress = new MessageDialog3 (activity, activity.getResources ().getString (R.string.msg_deleting_calendar_page));
    }

    private Void deleteCalendarData ()
    {
        // Item data is removed first, and the calendar row is deleted only after all of its
        // dependent rows are gone.
        for (Calendar2 item : AppState.database.getCalendarItems (calendar))
        {
            AppState.database.deleteNote (item);
            AppState.database.deleteCalendarItemRecords (item);
        }

        // Remove the calendar's tasks, notes, paydays and overtime entries //
        try
        {
            // Each table delete has its own try, so a failure on one table does not stop the
            // others from being cleared.
            AppState.database.getWritableDatabase ().delete ("_task_table", "_task_calendar_uuid = ? ", new String[] { calendar.getUuid () });
        }
        catch (Exception e)
        {
            e.printStackTrace ();
        }

        try
        {
            AppState.database.getWritableDatabase ().delete ("_note_table", "_note_calendar_uuid = ? ", new String[] { calendar.getUuid () });
        }
        catch (Exception e)
        {
            e.printStackTrace ();
        }

        try
        {
            AppState.database.getWritableDatabase ().delete ("_payday_table", "_payday_calendar_uuid = ? ", new String[] { calendar.getUuid () });
        }
        catch (Exception e)
        {
            e.printStackTrace ();
        }

        try
        {
            AppState.database.getWritableDatabase ().delete ("_overtime_table", "_overtime_calendar_uuid = ? ", new String[] { calendar.getUuid () });
        }
        catch (Exception e)
        {
            e.printStackTrace ();
        }

        AppState.database.deleteCalendar (calendar);

        try
        {
            // Holds the worker for one second before onPostExecute runs, so the progress dialog
            // stays up at least that long; an interrupt only prints a trace.
            Thread.sleep (1000);
        }
        catch (InterruptedException e)
        {
            e.printStackTrace ();
        }

        return null;
    }

    @Override protected Void doInBackground (Void... params)
    {
        return deleteCalendarData ();
    }

    @Override protected void onPreExecute ()
    {
        if (progress != null)
            progress.show ();
    }

    @Override protected void onPostExecute (Void aVoid)
    {
        if (progress != null)
            progress.hide ();

        ModeScheduler.applySilentAtWork (activity);

        WidgetUpdater.updateAllWidgets (activity.getApplicationContext ());

        AlarmRescheduler.rescheduleAll (activity);
        d.a (activity);

        // The flag is left set for other code that reads AppState to notice the calendar change;
        // this class never resets it.
        AppState.calendarsChanged = true;

        SyncHelper.autoSync(activity);
    }
}
