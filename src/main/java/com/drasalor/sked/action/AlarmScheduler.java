/*
 * Books a one-shot broadcast to ModeActionReceiver at the booking's slot time. It uses the most
 * exact AlarmManager call that the running API level offers, and the newest branch also fires
 * during Doze idle.
 */
package com.drasalor.sked.action;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

import com.drasalor.sked.model.Booking;

public abstract class AlarmScheduler {
    public static void scheduleAlarm(Context context, Booking booking) {
        Intent intent = new Intent(context, ModeActionReceiver.class);
        intent.putExtra("UUID", booking.getTitle());

        // The request code is booking.getCreatedAt(). With FLAG_UPDATE_CURRENT, a booking whose
        // value and intent match an earlier one reuses that PendingIntent, and its alarm replaces
        // the earlier alarm.
        PendingIntent actionIntent = PendingIntent.getBroadcast(context.getApplicationContext(), booking.getCreatedAt(), intent, PendingIntent.FLAG_UPDATE_CURRENT);
        AlarmManager manager = (AlarmManager) context.getApplicationContext().getSystemService(Context.ALARM_SERVICE);
        // The branches are checked from the newest API level down, so each device takes the first
        // call that it supports.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            manager.setExactAndAllowWhileIdle(AlarmManager.RTC_WAKEUP, booking.getSlot().getEpochMillis(), actionIntent);
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            manager.setAlarmClock(new AlarmManager.AlarmClockInfo(booking.getSlot().getEpochMillis(), actionIntent), actionIntent);
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            manager.setExact(AlarmManager.RTC_WAKEUP, booking.getSlot().getEpochMillis(), actionIntent);
        } else {
            manager.set(AlarmManager.RTC_WAKEUP, booking.getSlot().getEpochMillis(), actionIntent);
        }
    }
}
