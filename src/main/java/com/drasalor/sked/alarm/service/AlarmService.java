/*
 * Runs an alarm as a foreground IntentService. onStartCommand first posts a notification that
 * reopens SplashActivity, then hands the intent on. On the worker thread, onHandleIntent builds a
 * looping MediaPlayer for AppState.ringtoneUri at the stored VOLUME percentage and keeps it in
 * AppState.mediaPlayer, where other code can reach it. If setting up that player throws, a simpler
 * MediaPlayer.create path plays the same URI. The worker then spins on AppState.alarmActive, which
 * keeps the intent from completing.
 */
package com.drasalor.sked.alarm.service;

import android.app.IntentService;
import android.app.Notification;
import android.app.PendingIntent;
import android.content.Intent;
import android.media.AudioAttributes;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Build;
import android.util.Log;

import com.drasalor.sked.R;
import com.drasalor.sked.activity.SplashActivity;
import com.drasalor.sked.database.DatabaseHelper;
import com.drasalor.sked.model.Note;
import com.drasalor.sked.state.AppState;

/**
 * Plays the alarm ringtone in a loop and holds its worker thread until AppState.alarmActive turns
 * false, so one alarm occupies the service at a time.
 */
public class AlarmService extends IntentService {

  /**
   * The string passed to IntentService names its worker thread.
   */
  public AlarmService() {
    super("SyncService");
  }

  @Override
  public void onDestroy() {
    super.onDestroy();
  }

  @Override
  protected void onHandleIntent(Intent intent) {
    try {
      Uri alarmSound = AppState.ringtoneUri;
      // The body of this entry is read below as a percentage; if this returns null, getBody throws
      // and control moves to the fallback in the catch block.
      Note soundLevel = DatabaseHelper.getInstance(this).getExtra("VOLUME");

      // A new player is built whenever a ringtone is set; if anything below throws, the fallback
      // tries plain playback instead.
      if (alarmSound != null) {
        // The player goes into AppState as soon as it exists, so the prepared listener acts on
        // this same instance.
        AppState.mediaPlayer = new MediaPlayer();
        AppState.mediaPlayer.reset();

        // AudioAttributes arrived in API 21; older releases only accept a stream type.
        if (Build.VERSION.SDK_INT >= 21) {
          AudioAttributes audioAttributes = new AudioAttributes.Builder()
              .setUsage(AudioAttributes.USAGE_ALARM)
              .setContentType(AudioAttributes.CONTENT_TYPE_SONIFICATION)
              .setLegacyStreamType(4)
              .build();
          AppState.mediaPlayer.setAudioAttributes(audioAttributes);
        } else {
          AppState.mediaPlayer.setAudioStreamType(AudioManager.STREAM_ALARM);
        }

        AppState.mediaPlayer.setLooping(true);
        // Converts the stored percentage to MediaPlayer's 0 to 1 gain, e.g. a body of "75" gives
        // 0.75 on both channels; a non-numeric body throws NumberFormatException into the
        // fallback.
        float volumeLevel = Float.valueOf(soundLevel.getBody()) / 100;
        AppState.mediaPlayer.setVolume(volumeLevel, volumeLevel);

        AppState.mediaPlayer.setDataSource(this, alarmSound);
        AppState.mediaPlayer.setOnPreparedListener(new AlarmPreparedListener(
                this));
        // prepare runs synchronously on this worker thread; starting playback is left to the
        // AlarmPreparedListener registered above.
        AppState.mediaPlayer.prepare();
      }
    } catch (Exception e) {
      e.printStackTrace();

      // try just playing the sound
      Uri alarmSound = AppState.ringtoneUri;

      if (alarmSound != null) {
        // MediaPlayer.create returns an already prepared player, or null when it cannot, hence the
        // check before starting; this path sets no volume or audio attributes.
        AppState.mediaPlayer = MediaPlayer.create(this, alarmSound);

        if (AppState.mediaPlayer != null) {
          AppState.mediaPlayer.setLooping(true);
          AppState.mediaPlayer.start();
        }
      }
    }
    // keeps the service running while the alarm is playing
    while (AppState.alarmActive) {
      // The loop body only logs; it repeats until AppState.alarmActive reads false, and only then
      // does onHandleIntent return and let the IntentService finish this intent.
      Log.d("", "");
    }
  }

  @Override
  public int onStartCommand(Intent intent, int flags, int startId) {
    // A fixed id, so repeated starts keep a single notification in place.
    int notificationId = 9002;

    Intent notificationIntent = new Intent(this, SplashActivity.class);
    // Tapping the notification opens SplashActivity.
    PendingIntent pendingIntent = PendingIntent.getActivity(this, 0, notificationIntent, 0);

    Notification notification;

    // Notification.Builder.build needs API 16; earlier releases use getNotification.
    if (Build.VERSION.SDK_INT >= 16) {
      notification = new Notification.Builder(this)
          .setContentTitle(getText(R.string.notifications_title))
          .setContentText(getText(R.string.notification_message))
          .setSmallIcon(R.drawable.app_green)
          .setContentIntent(pendingIntent)
          .setTicker(getText(R.string.app_name))
          .build();
    } else {
      Notification.Builder builder = new Notification.Builder(this)
          .setContentTitle(getText(R.string.notifications_title))
          .setContentText(getText(R.string.notification_message))
          .setSmallIcon(R.drawable.app_green)
          .setContentIntent(pendingIntent)
          .setTicker(getText(R.string.app_name));
      notification = builder.getNotification();
    }
    startForeground(notificationId, notification); // shows a visible notification for the service!
    // The IntentService version queues the intent for onHandleIntent on the worker thread, after
    // the service is already in the foreground.
    return super.onStartCommand(intent, flags, startId);
  }

  // private classes

  private static final class AlarmPreparedListener implements MediaPlayer.OnPreparedListener {

    private AlarmService alarmService;

    AlarmPreparedListener(AlarmService alarmService) {
      this.alarmService = alarmService;
    }

    @Override
    public final void onPrepared(MediaPlayer mediaPlayer) {
      // Starts the player held in AppState rather than the mediaPlayer argument; in onHandleIntent
      // these are the same object.
      AppState.mediaPlayer.start();
    }
  }

}
