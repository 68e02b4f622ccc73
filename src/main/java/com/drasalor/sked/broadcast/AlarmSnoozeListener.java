package com.drasalor.sked.broadcast;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.media.AudioManager;
import android.os.Bundle;
import android.support.v4.app.NotificationCompat;

import com.drasalor.sked.R;
import com.drasalor.sked.alarm.AlarmScheduler;
import com.drasalor.sked.database.DatabaseHelper;
import com.drasalor.sked.dialog.EventsPromptDialog;
import com.drasalor.sked.model.AlarmSlot;
import com.drasalor.sked.model.Booking;
import com.drasalor.sked.model.Note;
import com.drasalor.sked.model.Task2;
import com.drasalor.sked.model.TimeOfDay;
import com.drasalor.sked.state.AppState;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

/**
 * Handles the snooze action on a ringing alarm: silences it, drops the stored alarm for the task
 * and either reschedules it one snooze period ahead or shows the shift notification.
 */
public class AlarmSnoozeListener extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        try {
            // Reset alarm state
            AppState.alarmActive = false;
            AppState.alarmDisplayed = false;

            // Cancel vibrate
            if (AppState.vibrator != null) {
                AppState.vibrator.cancel();
            }

            // Get required DB objects
            DatabaseHelper dbHelper = DatabaseHelper.getInstance(context.getApplicationContext());
            // Read before the alarm is touched; a missing "TIME" setting throws here and the outer
            // catch ends the whole snooze with nothing cancelled but the sound.
            String alarmMode = ((EventsPromptDialog) dbHelper.getSetupSettings(context.getApplicationContext())
                    .getItemsByName().get("TIME")).getValue();
            Note snooze = dbHelper.getExtra("SNOOZE");
            Note snoozing = dbHelper.getExtra("SNOOZING");
            Bundle extras = intent.getExtras();
            // The broadcast must carry a "UUID" extra; without extras this throws and the alarm
            // keeps its stored state.
            String uuid = extras.getString("UUID");
            Task2 task = dbHelper.getTask(uuid);
            Booking alarm = dbHelper.getAlarmNotificationForTask(task);

            // Get notification manager and clear notifications
            NotificationManager notificationManager = (NotificationManager) context.
                    getSystemService(Context.NOTIFICATION_SERVICE);
            if (alarm != null) {
                // Cancel the scheduled alarm before deleting its row, so nothing fires for a
                // record that no longer exists.
                AlarmScheduler.cancel2(context, alarm);
                dbHelper.deleteAlarmNotification(task);
                // Both the tagged and untagged forms are cancelled because a notification posted
                // with a tag is only removed by a cancel with the same tag.
                notificationManager.cancel("ALARM", alarm.getCreatedAt());
                notificationManager.cancel(alarm.getCreatedAt());
            }

            // Restore silent mode if it was bypassed for the alarm
            Note silentMode = dbHelper.getExtra("SILENT_MODE");
            // Throws if the "SILENT_MODE" extra is missing, which skips everything after it; the
            // outer catch still stops playback.
            if (silentMode.getBody().equals("bypass")) {
                if (AppState.previousRingerMode != null) {
                    if (AppState.previousRingerMode.equals("silent") ||
                            AppState.previousRingerMode.equals("vibrate")) {
                        AudioManager audioManager = (AudioManager) context.
                                getSystemService(Context.AUDIO_SERVICE);
                        audioManager.setStreamVolume(AudioManager.STREAM_ALARM,
                                audioManager.getStreamMaxVolume(AudioManager.STREAM_ALARM), 0);
                        // The alarm stream is set to full volume and the ringer then goes back to
                        // its saved mode, silent or vibrate.
                        audioManager.setRingerMode(AppState.previousRingerMode.equals("vibrate")
                                ? AudioManager.RINGER_MODE_VIBRATE : AudioManager.RINGER_MODE_SILENT);
                    }
                }
            }

            // Stop alarm playback
            if (AppState.mediaPlayer != null) {
                // Release and null the player so the next alarm creates a fresh one instead of
                // reusing a released instance.
                AppState.mediaPlayer.stop();
                AppState.mediaPlayer.release();
                AppState.mediaPlayer = null;
            }

            // Compute the snooze time, one minute if none is set
            Calendar calendar = Calendar.getInstance();
            calendar.setTimeInMillis(System.currentTimeMillis());
            long time = 0;
            long snoozeTime = 0;
            try {
                if (snooze != null) {
                    time = calendar.getTimeInMillis();
                    // Keeps only the digits of the stored text, so "10 minutes" becomes 10 and
                    // gives 10 * 60 * 1000 = 600000 ms.
                    String text = snooze.getBody().replaceAll("\\D+", "");
                    snoozeTime = Integer.valueOf(text) * 60 * 1000;
                } else {
                    time = calendar.getTimeInMillis();
                    snoozeTime = 60 * 1000;
                }
            } catch (Exception e) {
                e.printStackTrace();
                time = calendar.getTimeInMillis();
                snoozeTime = 60 * 1000;
            }
            calendar.setTimeInMillis(time + snoozeTime);

            // Test that next alarm time is within range
            if (alarm != null) {
                // The alarm takes the date as well as the time of day of the snooze, so a snooze
                // past midnight lands on the next day; it keeps its notification id.
                TimeOfDay snoozeTimeOfDay = new TimeOfDay(calendar);
                int notificationId = alarm.getCreatedAt();
                alarm = new Booking(0, alarm.getUuid(),
                        new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault()).format(calendar.getTime()),
                        snoozeTimeOfDay.getHourText(), snoozeTimeOfDay.getMinuteText(),
                        snoozeTimeOfDay.getMeridiem(), alarm.getNotes());
                alarm.setCreatedAt(notificationId);
                alarm.setTitle(task.getUuid());
                // Only a time still in the future, date included, is rescheduled; otherwise the
                // snooze flag is cleared and the shift notification is shown.
                if (alarm.getSlot().getEpochMillis() >= System.currentTimeMillis()) {
                    // Set snooze flag
                    AppState.snoozing = true;
                    // The flag is saved to the database as well so it can be restored after an app
                    // upgrade.
                    snoozing.setBody("true");
                    dbHelper.updateExtra(snoozing);

                    // Add to alarm notification list and set next alarm
                    dbHelper.insertAlarmNotification(alarm);
                    // Read back after inserting so the scheduled alarm uses the stored record
                    // rather than the in-memory copy.
                    alarm = dbHelper.getAlarmNotificationForTask(task);
                    AlarmScheduler.schedule(context, alarm);
                } else {
                    // Reset snooze flag
                    AppState.snoozing = false;
                    snoozing.setBody("false");
                    dbHelper.updateExtra(snoozing);

                    // Show the shift notification
                    AlarmSlot nextShift = dbHelper.loadShift(task.getOwner());
                    NotificationCompat.Builder builder;
                    Resources res = context.getResources();
                    if (nextShift != null) {
                        // In shift-prompt mode the notification shows the full text; otherwise it
                        // shows the key.
                        if (alarmMode.equals(res.getString(R.string.shift_prompt))) {
                            builder =
                                    new NotificationCompat.Builder(context)
                                            .setSmallIcon(R.drawable.ic_notification)
                                            .setDefaults(Notification.DEFAULT_ALL)
                                            .setContentTitle(nextShift.getTitle())
                                            .setContentText(nextShift.getFullText());
                            NotificationManager manager = (NotificationManager) context
                                    .getSystemService(Context.NOTIFICATION_SERVICE);
                            manager.notify(nextShift.getCode(), builder.build());
                        } else {
                            builder =
                                    new NotificationCompat.Builder(context)
                                            .setSmallIcon(R.drawable.ic_notification)
                                            .setDefaults(Notification.DEFAULT_ALL)
                                            .setContentTitle(nextShift.getTitle())
                                            .setContentText(nextShift.getKey());
                            NotificationManager manager = (NotificationManager) context
                                    .getSystemService(Context.NOTIFICATION_SERVICE);
                            manager.notify(nextShift.getCode(), builder.build());
                        }
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();

            // A step above threw before the sound was stopped. Releasing the player also stops it,
            // so the snoozed alarm does not keep ringing.
            if (AppState.mediaPlayer != null) {
                AppState.mediaPlayer.release();
                AppState.mediaPlayer = null;
            }
        }
    }
}
