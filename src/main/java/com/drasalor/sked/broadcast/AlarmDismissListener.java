package com.drasalor.sked.broadcast;

import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;

import com.drasalor.sked.alarm.AlarmScheduler;
import com.drasalor.sked.database.DatabaseHelper;
import com.drasalor.sked.model.Booking;
import com.drasalor.sked.model.Note;
import com.drasalor.sked.model.Task2;
import com.drasalor.sked.state.AppState;

/**
 * Handles the Dismiss action. It clears the alarm state, stops vibration and sound, cancels the
 * booking's scheduled alarm and its notifications, and restores silent mode if the ringer was
 * bypassed.
 */
public class AlarmDismissListener extends BroadcastReceiver
{
    @SuppressWarnings("WeakerAccess")
    public AlarmDismissListener()
    {
    }

    @Override
    public void onReceive(Context context, Intent intent)
    {
        DatabaseHelper databaseHelper;
        Task2 task;
        Booking booking;

        try
        {
            // The flags are cleared first, so that even if a later step throws, the next alarm is
            // not blocked by a stale alarmDisplayed value.
            AppState.alarmActive = false;
            AppState.alarmTriggered = false;
            AppState.alarmDisplayed = false;

            if(AppState.vibrator != null)
            {
                AppState.vibrator.cancel();
            }

            databaseHelper = DatabaseHelper.getInstance(context.getApplicationContext());
            // This throws when the intent has no extras. The catch then skips everything below,
            // but still releases the media player.
            task = databaseHelper.getTask(intent.getExtras().getString("UUID"));

            Note snoozingSetting = databaseHelper.getExtra("SNOOZING");

            snoozingSetting.setBody("false");
            databaseHelper.updateExtra(snoozingSetting);

            booking = databaseHelper.getAlarmNotificationForTask(task);

            if(booking != null)
            {
                AlarmScheduler.cancel2(context, booking);
                databaseHelper.deleteAlarmNotification(task);

                NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);

                //noinspection ConstantConditions
                notificationManager.cancel("ALARM", booking.getCreatedAt());
                notificationManager.cancel(booking.getCreatedAt());
            }

            if(databaseHelper.getExtra("SILENT_MODE").getBody().equals("bypass"))
            {
                if(AppState.previousRingerMode != null)
                {
                    // The ringer is returned to its saved mode only if it was silent or vibrate
                    // before the bypass. Setting the alarm stream to maximum first keeps the next
                    // alarm audible.
                    if(AppState.previousRingerMode.equals("silent") || AppState.previousRingerMode.equals("vibrate"))
                    {
                        AudioManager audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
                        audioManager.setStreamVolume(AudioManager.STREAM_ALARM, audioManager.getStreamMaxVolume(AudioManager.STREAM_ALARM), 0);
                        audioManager.setRingerMode(AppState.previousRingerMode.equals("vibrate") ? AudioManager.RINGER_MODE_VIBRATE : AudioManager.RINGER_MODE_SILENT);
                    }
                }
            }

            if(AppState.mediaPlayer != null)
            {
                AppState.mediaPlayer.stop();
                AppState.mediaPlayer.release();
                AppState.mediaPlayer = null;
            }
        }
        catch (Exception e)
        {
            e.printStackTrace();

            // A step above threw before the sound was stopped. Releasing the player also stops it,
            // so the dismissed alarm does not keep ringing.
            if(AppState.mediaPlayer != null)
            {
                AppState.mediaPlayer.release();
                AppState.mediaPlayer = null;
            }
        }
    }
}
