/*
 * Runs a fixed sequence of upkeep jobs whenever this broadcast arrives. It reschedules all alarms
 * and reads schedule item 1, then runs the automatic backup, updates the day/night theme,
 * refreshes the status notification, applies the scheduled mode and shows the engagement
 * notification. Each job sits in its own try block, so a failure in one is logged and the rest
 * still run.
 */
package com.drasalor.sked.broadcast;

import android.arch.lifecycle.d;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.drasalor.sked.action.ModeScheduler;
import com.drasalor.sked.activity2.BackupScheduler;
import com.drasalor.sked.alarm.AlarmRescheduler;
import com.drasalor.sked.database.DatabaseHelper;
import com.drasalor.sked.dialog.SkedItem;
import com.drasalor.sked.engagement.EngagementNotifier;
import com.drasalor.sked.notification.ShiftStatusNotifier;
import com.drasalor.sked.storage.ThemeManager;

import java.util.Calendar;

public class AlarmSchedulerReceiver extends BroadcastReceiver
{
    public AlarmSchedulerReceiver()
    {
    }

    @Override
    public void onReceive(Context context, Intent intent)
    {
        try
        {
            DatabaseHelper db = DatabaseHelper.getInstance(context.getApplicationContext());

            // Rescheduling shares a try block with the schedule lookup, so if it throws, the
            // lookup and the call after it are skipped.
            AlarmRescheduler.rescheduleAll(context);

            SkedItem skedItem = db.getAlarmSchedule(1);

            // When schedule item 1 is absent, nothing after this check runs inside this block.
            if(skedItem != null)
            {
                Calendar now = Calendar.getInstance();
                boolean isPendingEvent = (skedItem != null) && (skedItem.getSchedule().getEpochMillis() > now.getTimeInMillis());

                if(isPendingEvent)
                {
                    Calendar cal1 = Calendar.getInstance();
                    cal1.setTimeInMillis(skedItem.getSchedule().getEpochMillis());
                }

                d.b(context);
            }
        }
        catch (Exception e)
        {
            e.printStackTrace();

        }

        try
        {
            BackupScheduler.performAutoBackup(context);
        }
        catch (Exception e)
        {
            e.printStackTrace();

        }

        try
        {
            ThemeManager.updateDayNightTheme(context);
        }
        catch (Exception e)
        {
            e.printStackTrace();

        }

        try
        {
            ShiftStatusNotifier.updateStatusNotification(context, true);
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }

        try
        {
            ModeScheduler.applyMode(context);
        }
        catch (Exception e)
        {
            e.printStackTrace();

        }

        try
        {
            EngagementNotifier.showEngagementNotification(context);
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }
}
