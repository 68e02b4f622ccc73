/*
 * Schedules a wake-up alarm at a booking's slot time that broadcasts to
 * NotificationActionReceiver. It picks the most exact alarm call the running API level offers.
 */
package com.drasalor.sked.notification;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

import com.drasalor.sked.model.Booking;

public abstract class AlarmScheduler {

    public static void scheduleAlarm(Context context, Booking booking) {

        Intent notificationIntent = new Intent(context, NotificationActionReceiver.class);
        // The booking title travels under the extra key "UUID".
        notificationIntent.putExtra("UUID", booking.getTitle());
        // The booking's createdAt value is the request code. Bookings with different values get
        // separate alarms, while rescheduling the same one replaces its extras and its pending
        // alarm.
        PendingIntent pendingIntent = PendingIntent.getBroadcast(context.getApplicationContext(), booking.getCreatedAt(), notificationIntent, PendingIntent.FLAG_UPDATE_CURRENT);
        AlarmManager alarmManager = (AlarmManager) context.getApplicationContext().getSystemService(Context.ALARM_SERVICE);

        // Without an AlarmManager nothing is scheduled, and no error is reported.
        if (alarmManager != null) {
            // API 23+ uses setExactAndAllowWhileIdle so the alarm fires during Doze. API 21–22
            // uses setAlarmClock, with the same PendingIntent as its show intent. KitKat uses
            // setExact because plain set became inexact there.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                alarmManager.setExactAndAllowWhileIdle(AlarmManager.RTC_WAKEUP, booking.getSlot().getEpochMillis(), pendingIntent);
            } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                alarmManager.setAlarmClock(new AlarmManager.AlarmClockInfo(booking.getSlot().getEpochMillis(), pendingIntent), pendingIntent);
            } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                alarmManager.setExact(AlarmManager.RTC_WAKEUP, booking.getSlot().getEpochMillis(), pendingIntent);
            } else {
                alarmManager.set(AlarmManager.RTC_WAKEUP, booking.getSlot().getEpochMillis(), pendingIntent);
            }
        }
    }

}
