/*
 * Registers and removes AlarmManager broadcasts to AlarmActionReceiver for a Booking, firing at
 * its slot's epoch milliseconds with the booking title in the "UUID" extra. schedule and cancel2
 * both build the PendingIntent from the same explicit component and the booking's getCreatedAt()
 * request code. Because PendingIntent matching ignores extras, cancel2 finds the alarm that
 * schedule set. Two bookings with equal createdAt share one PendingIntent, so the later schedule
 * replaces the earlier alarm. Null bookings are ignored.
 */
package com.drasalor.sked.alarm;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

import com.drasalor.sked.broadcast.AlarmActionReceiver;
import com.drasalor.sked.model.Booking;

public abstract class AlarmScheduler
{

    public static void schedule(Context context, Booking booking)
    {
        if (booking != null)
        {
            //config explicit Intent to target our BroadcastReceiver
            Intent intent = new Intent(context, AlarmActionReceiver.class);
            intent.putExtra("UUID", booking.getTitle());

            //schedule explicit Intent to launch upon scheduler
            PendingIntent pending = PendingIntent.getBroadcast(context.getApplicationContext(), booking.getCreatedAt(), intent, PendingIntent.FLAG_UPDATE_CURRENT);

            AlarmManager manager = (AlarmManager)context.getApplicationContext().getSystemService(Context.ALARM_SERVICE);

            // API 23 and up use setExactAndAllowWhileIdle so the alarm also fires in Doze.
            if (Build.VERSION.SDK_INT >= 23)
            {
                //wake the device if necessary
                manager.setExactAndAllowWhileIdle(AlarmManager.RTC_WAKEUP, booking.getSlot().getEpochMillis(), pending);
            }
            else if (Build.VERSION.SDK_INT >= 21)
            {
                // On API 21 and 22 an alarm clock is exact and always wakes the device; the same
                // broadcast is given as its show intent.
                manager.setAlarmClock(new AlarmManager.AlarmClockInfo(booking.getSlot().getEpochMillis(), pending), pending);

            }
            else if (Build.VERSION.SDK_INT >= 19)
            {
                //wake the device if necessary
                manager.setExact(AlarmManager.RTC_WAKEUP, booking.getSlot().getEpochMillis(), pending);
            }
            else
            {
                //wake the device if necessary
                manager.set(AlarmManager.RTC_WAKEUP, booking.getSlot().getEpochMillis(), pending);
            }
        }
    }

    public static void cancel2(Context context, Booking booking)
    {
        if (booking != null)
        {
            //match old explicit Intent
            Intent intent = new Intent(context.getApplicationContext(), AlarmActionReceiver.class);
            // FLAG_UPDATE_CURRENT makes getBroadcast return a PendingIntent even if none existed,
            // so cancelling a booking that was never scheduled has no effect.
            PendingIntent pending = PendingIntent.getBroadcast(context.getApplicationContext(), booking.getCreatedAt(), intent, PendingIntent.FLAG_UPDATE_CURRENT);
            AlarmManager manager = (AlarmManager)context.getApplicationContext().getSystemService(Context.ALARM_SERVICE);
            manager.cancel(pending);
        }
    }
}
