/*
 * Handles alarm broadcasts for shift reminders. onReceive loads the alarm settings from the
 * database into the Note fields, finds the task named by the intent's "UUID" extra along with its
 * shift and alarm booking, and then chooses to open AlarmActivity, post the full alarm
 * notification or post a plain shift notification. showAlarmNotification builds the actionable
 * notification and then calls playAlarmSound, which picks a sound, may force the volume and ringer
 * mode, starts vibration and starts a looping MediaPlayer. Playback state lives in static AppState
 * fields (mediaPlayer, vibrator, ringtoneUri, previousRingerMode and the alarm flags), which
 * AlarmDismissListener later reads to stop the sound and reset the flags. onReceive must fill the
 * Note fields before either display method runs.
 */
package com.drasalor.sked.broadcast;

import android.app.KeyguardManager;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.TaskStackBuilder;
import android.arch.lifecycle.d;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.media.AudioAttributes;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;
import android.os.Vibrator;
import android.support.v4.app.NotificationCompat;
import android.view.View;
import android.widget.RemoteViews;

import com.drasalor.sked.R;
import com.drasalor.sked.activity.AlarmActivity;
import com.drasalor.sked.activity.SplashActivity;
import com.drasalor.sked.alarm.AlarmScheduler;
import com.drasalor.sked.appdata.UriResolver;
import com.drasalor.sked.database.DatabaseHelper;
import com.drasalor.sked.dialog.TimeValue;
import com.drasalor.sked.lock.WakeLockHelper;
import com.drasalor.sked.model.AlarmSlot;
import com.drasalor.sked.model.Booking;
import com.drasalor.sked.model.Choice;
import com.drasalor.sked.model.Note;
import com.drasalor.sked.model.Task2;
import com.drasalor.sked.notification.ShiftStatusNotifier;
import com.drasalor.sked.schedule.ScheduleChecks;
import com.drasalor.sked.settings.ItemCatalog;
import com.drasalor.sked.state.AppState;
import com.drasalor.sked.analytics.firebase.Analytics;

import java.io.File;
import java.util.Calendar;

/**
 * The settings fields are instance state. They are written at the top of onReceive and read by
 * playAlarmSound during that same call.
 */
public class AlarmActionReceiver extends BroadcastReceiver
{
    /**
     * showAlarmNotification uses this channel on Android 8 and later. Android keeps a channel's
     * settings under its id once it is created, so changing the id would add a second channel in
     * the system settings rather than update this one.
     */
    private String alarmChannelId = "shift_calendar_753";
    private String alarmChannelLabel = "Shift Calendar Alarm Channel";
    private CharSequence alarmChannelName = "shift_calendar_alarm_channel";
    /**
     * This is a separate channel for the plain shift notification posted by showShiftNotification,
     * with its own vibration pattern and a grey light.
     */
    private String notificationChannelId = "shift_calendar_751";
    private String notificationChannelLabel = "Shift Calendar Notification Channel";
    private CharSequence notificationChannelName = "shift_calendar_notification_channel";

    /**
     * These settings rows come from the database extras in onReceive, and their bodies are
     * compared as strings. ringtoneSetting is checked against "default", silentModeSetting against
     * "bypass" and vibrationSetting against the R.string.on text. volumeFlagSetting is parsed as a
     * boolean and volumeSetting as a percentage.
     */
    private Note ringtoneSetting;
    private Note silentModeSetting;
    private Note snoozingSetting;
    private Note vibrationSetting;
    private Note vibrationPatternSetting;
    private Note volumeFlagSetting;
    private Note volumeSetting;
    /**
     * This is the ringtone value from the setup settings catalog. playAlarmSound uses it only when
     * the shift has no Choice and ringtoneSetting is not "default".
     */
    private String ringtoneValue;

    @SuppressWarnings("WeakerAccess")
    public AlarmActionReceiver()
    {
    }

    /**
     * Takes the first non-null URI from the system default alarm sound, then the default ringtone,
     * then the default notification sound. As a side effect it replaces AppState.mediaPlayer with
     * a player for that URI, which is null if MediaPlayer.create cannot load it. The returned URI
     * is null when no default of any type exists, and the player is then left untouched.
     */
    private static Uri getDefaultRingtoneUri(Context context)
    {
        Uri uri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_ALARM);

        if(uri == null)
        {
            uri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_RINGTONE);

            if(uri == null)
            {
                uri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
            }
        }

        if(uri != null)
        {
            AppState.mediaPlayer = MediaPlayer.create(context, uri);
        }

        return uri;
    }

    /**
     * Turns a sound URI into a file URI through UriResolver and plays it only if that file exists
     * on disk; otherwise it falls back to the system defaults. Both callers run inside
     * playAlarmSound's try block, so an exception here lands in that block's catch fallback.
     */
    private Uri resolveRingtoneUri(Context context, Uri uri)
    {
        Uri uri2 = Uri.parse(UriResolver.resolveUriString(context, uri));
        File tempFile = new File(uri2.getPath().toString());

        // Checking for the file means a missing or deleted sound file falls through to a default
        // sound instead of leaving the alarm silent.
        if(tempFile.exists())
        {
            AppState.mediaPlayer = MediaPlayer.create(context, uri2);
            uri = uri2;
        }
        else
        {
            uri = getDefaultRingtoneUri(context);
        }

        return uri;
    }

    /**
     * Posts the alarm notification for a booking, then starts the sound and marks the alarm
     * active. The booking's getCreatedAt value serves as both the notification id and the
     * PendingIntent request code, so a later alarm for the same booking replaces this notification
     * and its intents, and FLAG_UPDATE_CURRENT refreshes their extras. The booking title travels
     * as the "UUID" extra, and AlarmDismissListener passes that extra to getTask.
     */
    private void showAlarmNotification(Context context, AlarmSlot slot, Booking booking, TimeValue timeValue, String timeSetting)
    {
        RemoteViews notificationView;
        int id = booking.getCreatedAt();
        Intent dismissIntent;
        Intent intent;
        TaskStackBuilder stackBuilder;
        PendingIntent pendingIntent;
        Notification notification;
        PendingIntent pendingIntent2;
        Intent prepareSnoozeIntent;
        int pendingIntentFlags;
        NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        NotificationCompat.Builder builder;
        PendingIntent snoozeIntent;
        PendingIntent dismissPendingIntent;

        // Android 8 and later need a channel before posting. Creating a channel that already
        // exists under the same id keeps the user's existing settings for it.
        if(Build.VERSION.SDK_INT >= 26)
        {
            int importance = NotificationManager.IMPORTANCE_HIGH;
            NotificationChannel channel = new NotificationChannel(alarmChannelId, alarmChannelName, importance);

            channel.setDescription(alarmChannelLabel);
            channel.enableLights(true);
            channel.setLightColor(0xffff0000);
            channel.enableVibration(true);
            channel.setShowBadge(true);
            channel.setLockscreenVisibility(Notification.VISIBILITY_PUBLIC);

            if(notificationManager != null)
            {
                notificationManager.createNotificationChannel(channel);
            }

            prepareSnoozeIntent = new Intent(context, AlarmSnoozeListener.class);
            prepareSnoozeIntent.putExtra("UUID", booking.getTitle());
            pendingIntentFlags = PendingIntent.FLAG_UPDATE_CURRENT;

            // Snooze and dismiss share request code id, but their Intents target different
            // receiver classes. They therefore stay two distinct PendingIntents instead of one
            // overwriting the other.
            snoozeIntent = PendingIntent.getBroadcast(context, id, prepareSnoozeIntent, pendingIntentFlags);

            dismissIntent = new Intent(context, AlarmDismissListener.class);
            dismissIntent.putExtra("UUID", booking.getTitle());

            dismissPendingIntent = PendingIntent.getBroadcast(context, id, dismissIntent, pendingIntentFlags);

            intent = new Intent(context, AlarmActivity.class);
            intent.setClassName("com.drasalor.sked", "com.drasalor.sked.activity.AlarmActivity");
            intent.putExtra("UUID", booking.getTitle());
            intent.putExtra("LABEL", "OREO");
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_NO_USER_ACTION);

            // The task stack adds the parent stack declared for AlarmActivity, so Back from the
            // activity follows that parent chain.
            stackBuilder = TaskStackBuilder.create(context);
            stackBuilder.addParentStack(AlarmActivity.class);
            stackBuilder.addNextIntent(intent);

            // Every alarm uses request code 0 with the same target here, so under
            // FLAG_UPDATE_CURRENT the latest alarm's extras replace those of any earlier content
            // intent that is still pending.
            pendingIntent = stackBuilder.getPendingIntent(0, PendingIntent.FLAG_UPDATE_CURRENT);
            builder = new NotificationCompat.Builder(context, alarmChannelId);

            NotificationCompat.BigTextStyle textStyle = new NotificationCompat.BigTextStyle().bigText(slot.getFullText());

            builder.setContentTitle(slot.getTitle());
            builder.setContentText(slot.getFullText());
            builder.setStyle(textStyle);
            builder.setSmallIcon(R.drawable.ic_stat_notification);
            builder.setCategory(NotificationCompat.CATEGORY_ALARM);
            builder.setPriority(NotificationCompat.PRIORITY_HIGH);
            builder.setVisibility(NotificationCompat.VISIBILITY_PUBLIC);
            builder.setContentIntent(pendingIntent);
            builder.setAutoCancel(true);
            builder.setColor(context.getResources().getColor(R.color.colorAccent));
            builder.addAction(R.drawable.ic_alarm_off, context.getString(R.string.alarm_dialog_snooze_button_label), snoozeIntent);
            builder.addAction(R.drawable.ic_action_cancel, context.getString(R.string.alarm_dialog_dismiss_button_label), dismissPendingIntent);

            if(notificationManager != null)
            {
                // This notification is posted without a tag. AlarmDismissListener cancels both the
                // untagged id and the "ALARM"-tagged id, so the notification from either branch is
                // removed.
                notificationManager.notify(id, builder.build());
            }
        }
        else
        {
            // Before Android 8 the notification uses a custom RemoteViews layout with its own
            // snooze and dismiss buttons. Devices that report the manufacturer "Amazon" get a
            // separate layout.
            notificationView = !Build.MANUFACTURER.equals("Amazon") ? new RemoteViews(context.getPackageName(), R.layout.alarm_notification_content) :
                new RemoteViews(context.getPackageName(), R.layout.alarm_notification_content_amazon);

            notificationView.setTextViewText(R.id.notificationContentTitle, slot.getTitle());
            notificationView.setTextColor(R.id.notificationContentTitle, context.getResources().getColor(R.color.White));
            // In the engagement time mode the row shows the slot's full text; in any other mode it
            // shows only the slot's key.
            notificationView.setTextViewText(R.id.alarmNotificationText, (timeSetting.equals(context.getResources().getString(R.string.engagement_mode))) ? slot.getFullText() : slot.getKey());
            notificationView.setTextColor(R.id.alarmNotificationText, context.getResources().getColor(R.color.White));

            Intent splashIntent = new Intent(context, SplashActivity.class);
            splashIntent.putExtra("UUID", booking.getTitle());
            PendingIntent splashPendingIntent = PendingIntent.getActivity(context, id, splashIntent, PendingIntent.FLAG_UPDATE_CURRENT);

            // The three branches differ only in which fields the running API supports: priority is
            // set from API 16 and lockscreen visibility from API 21.
            if(Build.VERSION.SDK_INT >= 21)
            {
                notification = new Notification(R.drawable.ic_stat_notification, null, System.currentTimeMillis());

                notification.contentView = notificationView;
                notification.contentIntent = splashPendingIntent;
                notification.priority = NotificationCompat.PRIORITY_MAX;
                notification.defaults = 2;
                notification.visibility = Notification.VISIBILITY_PUBLIC;
            }
            else if(Build.VERSION.SDK_INT >= 16)
            {
                notification = new Notification(R.drawable.ic_stat_notification, null, System.currentTimeMillis());

                notification.contentView = notificationView;
                notification.contentIntent = splashPendingIntent;
                notification.priority = NotificationCompat.PRIORITY_MAX;
                notification.defaults = 2;
            }
            else
            {
                notification = new Notification(R.drawable.ic_stat_notification, null, System.currentTimeMillis());

                notification.contentView = notificationView;
                notification.contentIntent = splashPendingIntent;
                notification.defaults = 2;
            }

            // The snooze button is wired only while ScheduleChecks reports a pending reminder for
            // this slot. Otherwise the button is removed from the layout so it cannot be pressed.
            if(ScheduleChecks.isPendingReminder(timeValue, slot))
            {
                prepareSnoozeIntent = new Intent(context, AlarmSnoozeListener.class);
                prepareSnoozeIntent.putExtra("UUID", booking.getTitle());
                pendingIntent2 = PendingIntent.getBroadcast(context, id, prepareSnoozeIntent, PendingIntent.FLAG_UPDATE_CURRENT);

                notificationView.setOnClickPendingIntent(R.id.snoozeButton, pendingIntent2);
            }
            else
            {
                notificationView.setViewVisibility(R.id.snoozeButton, View.GONE);
            }

            dismissIntent = new Intent(context, AlarmDismissListener.class);
            dismissIntent.putExtra("UUID", booking.getTitle());

            pendingIntent2 = PendingIntent.getBroadcast(context, id, dismissIntent, PendingIntent.FLAG_UPDATE_CURRENT);

            notificationView.setOnClickPendingIntent(R.id.dismissButton, pendingIntent2);

            if(notificationManager != null)
            {
                // The "ALARM" tag gives this notification a tag-plus-id key that differs from the
                // untagged Android 8 notification and from untagged shift notifications that use
                // the same number.
                notificationManager.notify("ALARM", id, notification);
            }
        }

        // The per-shift ringtone choice is keyed by the slot's uuid. A null result makes
        // playAlarmSound fall back to the global ringtone settings. Choice.setChoices must have
        // run first, and onReceive calls it before anything is shown.
        Choice choice = Choice.getChoices().get(slot.getUuid());

        playAlarmSound(context, choice);

        Analytics analytics = Analytics.getInstance(context);

        analytics.logEvent("alarm_notification");

        // This is set after playAlarmSound returns, and AlarmDismissListener clears it.
        AppState.alarmActive = true;
    }

    /**
     * Picks the sound, prepares the device and starts looping playback. The player, if there is
     * one, ends up in AppState.mediaPlayer and the chosen URI in AppState.ringtoneUri. The order
     * matters: volume and vibration are set first, any previous player is stopped and released
     * before a new one is created, and the ringer mode is changed before playback starts.
     */
    private void playAlarmSound(Context context, Choice choice)
    {
        Uri soundUri;
        Uri cachedSoundUri;
        String ringtoneUriString;
        DatabaseHelper databaseHelper;
        Choice defaultChoice;
        AudioManager audioManager;
        String vibrationPatternSettingBody;

        // A per-shift choice takes precedence over the global settings, and its code is parsed as
        // the sound URI.
        if(choice != null)
        {
            ringtoneUriString = choice.getCode();
            cachedSoundUri = Uri.parse(ringtoneUriString);
        }
        else
        {
            if(ringtoneSetting.getBody().equals("default"))
            {
                cachedSoundUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_ALARM);
            }
            else
            {
                ringtoneUriString = ringtoneValue;
                cachedSoundUri = Uri.parse(ringtoneUriString);
            }
        }

        audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);

        // When the volume flag reads "true" (case-insensitively, through Boolean.valueOf), the
        // alarm stream is raised to its maximum before playback, whatever level the user had set.
        if(Boolean.valueOf(volumeFlagSetting.getBody()))
        {
            if(audioManager != null)
            {
                audioManager.setStreamVolume(AudioManager.STREAM_ALARM, audioManager.getStreamMaxVolume(AudioManager.STREAM_ALARM), 0);
            }
        }

        soundUri = cachedSoundUri;

        // Uri.parse does not return null, so only the system-default branch can reach this
        // fallback, when no default alarm sound exists. The chain matches getDefaultRingtoneUri
        // but creates no player.
        if(soundUri == null)
        {
            soundUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_RINGTONE);

            if(soundUri == null)
            {
                soundUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
            }
        }

        // Vibration runs only when the setting body equals the localized on text.
        // vibrationPatternSetting must then hold a body, because it is read without a null check.
        if((vibrationSetting != null) && vibrationSetting.getBody().equals(context.getResources().getString(R.string.on)))
        {
            AppState.vibrator = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);

            if((AppState.vibrator != null) && AppState.vibrator.hasVibrator())
            {
                // Passing repeat index 0 to vibrate loops the chosen pattern from its start until
                // cancel is called on AppState.vibrator, which AlarmDismissListener does.
                long[] pattern;
                boolean vibrationPatternSettingIsOn;

                vibrationPatternSettingBody = vibrationPatternSetting.getBody();

                // vibrationPatternSettingIsOn ends up true only for a body of exactly "0", because
                // the equals test must hold as well as the hash test.
                if(vibrationPatternSettingBody.hashCode() != 48 || !vibrationPatternSettingBody.equals("0"))
                {
                    vibrationPatternSettingIsOn = false;
                }
                else
                {
                    vibrationPatternSettingIsOn = true;
                }

                // pattern "0" vibrates once, any other value repeats the long pattern
                switch (vibrationPatternSettingIsOn ? 0 : 1)
                {
                    case 0:
                        // Each pattern alternates off and on durations in milliseconds, starting
                        // with a 0 ms delay. The short pattern is one 3000 ms buzz. The long one
                        // is four 3000 ms buzzes, each followed by a 1000 ms pause.
                        pattern = new long[] { 0, 3000 };
                        break;
                    default:
                        pattern = new long[] { 0, 3000, 1000, 3000, 1000, 3000, 1000, 3000, 1000 };
                }

                //noinspection ConstantConditions
                AppState.vibrator.vibrate(pattern, 0);
            }
        }

        try
        {
            // The earlier player, which may be left from a previous alarm or created by the
            // fallbacks, is stopped and released so it does not keep playing under the new one.
            // Any failure here is only logged.
            if(AppState.mediaPlayer != null)
            {
                AppState.mediaPlayer.stop();
                AppState.mediaPlayer.release();
            }
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }

        // In bypass mode the current ringer state is saved into AppState.previousRingerMode.
        // AlarmDismissListener compares that value with "silent" and "vibrate" to restore the
        // ringer after dismissal. The ringer is switched to normal only when the second check
        // passes.
        if(silentModeSetting.getBody().equals("bypass"))
        {
            AppState.previousRingerMode = d.e(context);

            if(d.f(context))
            {
                if(audioManager != null)
                {
                    audioManager.setRingerMode(AudioManager.RINGER_MODE_NORMAL);
                }
            }
        }

        try
        {
            // Non-content URIs are tried directly and are resolved through UriResolver only if
            // MediaPlayer.create returns null. Content URIs containing "settings/" are played as
            // they are, since the system default sound URIs have that form. Any other content URI
            // is resolved to a file first.
            if(!soundUri.toString().contains("content://"))
            {
                AppState.mediaPlayer = MediaPlayer.create(context, soundUri);

                if(AppState.mediaPlayer == null)
                {
                    soundUri = resolveRingtoneUri(context, soundUri);
                }
            }
            else
            {
                if(soundUri.toString().contains("settings/"))
                {
                    AppState.mediaPlayer = MediaPlayer.create(context, soundUri);
                }
                else
                {
                    soundUri = resolveRingtoneUri(context, soundUri);
                }
            }
        }
        catch (Exception e)
        {
            // If choosing the source fails, the code falls back to the database's default alarm
            // choice, looked up by its localized label, and then to the system defaults.
            e.printStackTrace();

            databaseHelper = DatabaseHelper.getInstance(context);
            defaultChoice = databaseHelper.getRingtoneAlarms().get(context.getResources().getString(R.string.default_alarm_choice_label));

            if(defaultChoice != null)
            {
                soundUri = Uri.parse(defaultChoice.getCode());
                AppState.mediaPlayer = MediaPlayer.create(context, soundUri);
            }
            else
            {
                soundUri = getDefaultRingtoneUri(context);
            }
        }

        // The URI is recorded before playback is attempted, so it holds the chosen URI even if
        // playback fails later.
        AppState.ringtoneUri = soundUri;

        try
        {
            // A non-null player here only shows that the URI could be loaded. It is replaced by a
            // fresh player set to the alarm usage and stream, so the sound follows the alarm
            // volume.
            if(AppState.mediaPlayer != null)
            {
                AppState.mediaPlayer = new MediaPlayer();
                AppState.mediaPlayer.reset();

                if(Build.VERSION.SDK_INT >= 21)
                {
                    AudioAttributes attributes = new AudioAttributes.Builder()
                            .setUsage(AudioAttributes.USAGE_ALARM)
                            .setContentType(AudioAttributes.CONTENT_TYPE_SONIFICATION)
                            .setLegacyStreamType(AudioManager.STREAM_ALARM)
                            .build();

                    AppState.mediaPlayer.setAudioAttributes(attributes);
                }
                else
                {
                    //noinspection deprecation
                    AppState.mediaPlayer.setAudioStreamType(AudioManager.STREAM_ALARM);
                }

                AppState.mediaPlayer.setLooping(true);

                // The volume setting is a percentage: a body of "75" becomes 0.75 for both
                // channels. A non-numeric body throws and goes to the catch fallback below.
                float volume = Float.valueOf(volumeSetting.getBody());

                volume = volume / 100;
                AppState.mediaPlayer.setVolume(volume, volume);

                try
                {
                    // A failing data source is only logged. prepare then throws on the unset
                    // source, and the outer catch takes over.
                    AppState.mediaPlayer.setDataSource(context, soundUri);
                }
                catch (Exception e)
                {
                    e.printStackTrace();
                }

                // The listener starts AppState.mediaPlayer, not its mp argument, so it starts
                // whichever player is stored there when it runs.
                AppState.mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener()
                {
                    @Override
                    public void onPrepared(MediaPlayer mp)
                    {
                        AppState.mediaPlayer.start();
                    }
                });

                AppState.mediaPlayer.prepare();
            }
        }
        catch (Exception e)
        {
            e.printStackTrace();

            // The fallback player from MediaPlayer.create keeps its default audio attributes and
            // does not apply the volume setting, but it still loops until dismissed.
            AppState.mediaPlayer = MediaPlayer.create(context, soundUri);

            if(AppState.mediaPlayer != null)
            {
                AppState.mediaPlayer.setLooping(true);
                AppState.mediaPlayer.start();
            }
        }
    }

    /**
     * Posts a plain notification with no actions, showing the shift's title and full text.
     * onReceive uses it when an alarm is already on screen. It does not start the app's player or
     * change AppState. If context or slot is null, nothing is posted.
     */
    private void showShiftNotification(Context context, AlarmSlot slot)
    {
        if((context != null) && (slot != null))
        {
            NotificationCompat.Builder builder;
            NotificationCompat.Builder builder2;

            if(Build.VERSION.SDK_INT >= 26)
            {
                int importance = NotificationManager.IMPORTANCE_HIGH;
                NotificationChannel channel = new NotificationChannel(notificationChannelId, notificationChannelName, importance);

                channel.setDescription(notificationChannelLabel);
                channel.enableLights(true);
                channel.setLightColor(0xff888888);
                channel.enableVibration(true);
                channel.setVibrationPattern(new long[]{ 100, 200, 300, 400, 500, 400, 300, 200, 400 });

                NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);

                if(notificationManager != null)
                {
                    notificationManager.createNotificationChannel(channel);
                }

                builder = new NotificationCompat.Builder(context, notificationChannelId);
                builder2 = builder.setSmallIcon(R.drawable.ic_stat_notification);
                builder2 = builder2.setContentTitle(slot.getTitle());
                builder2.setPriority(NotificationCompat.PRIORITY_MAX);
                builder2.setDefaults(NotificationCompat.DEFAULT_LIGHTS);
                builder2.setVisibility(NotificationCompat.VISIBILITY_PUBLIC);
            }
            else
            {
                // Below Android 8 the builder is created without a channel. Priority is set only
                // from API 16 and lockscreen visibility only from API 21.
                if(Build.VERSION.SDK_INT < 21)
                {
                    builder2 = Build.VERSION.SDK_INT >= 16
                        ? new NotificationCompat.Builder(context).setSmallIcon(R.drawable.ic_stat_notification).setContentTitle(slot.getTitle()).setPriority(NotificationCompat.PRIORITY_MAX)
                        : new NotificationCompat.Builder(context).setSmallIcon(R.drawable.ic_stat_notification).setContentTitle(slot.getTitle());

                    builder2.setDefaults(NotificationCompat.DEFAULT_LIGHTS);
                }
                else
                {
                    builder = new NotificationCompat.Builder(context);
                    builder2 = builder.setSmallIcon(R.drawable.ic_stat_notification);
                    builder2 = builder2.setContentTitle(slot.getTitle());
                    builder2.setPriority(NotificationCompat.PRIORITY_MAX);
                    builder2.setDefaults(NotificationCompat.DEFAULT_LIGHTS);
                    builder2.setVisibility(NotificationCompat.VISIBILITY_PUBLIC);
                }
            }

            builder2.setContentText(slot.getFullText());

            NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);

            if(notificationManager != null)
            {
                // The notification is keyed by the slot's code and posted untagged, so a second
                // shift notification for the same shift replaces the first.
                notificationManager.notify(slot.getCode(), builder2.build());
            }
        }
    }

    /**
     * Every step runs inside one try block, so a failure anywhere, such as a missing setting or a
     * missing "RINGTONE" or "TIME" catalog entry, ends the decision early. The status notification
     * is still refreshed at the end. The AppState flags steer the decision: alarmDisplayed means
     * an alarm is already up, so later matches only get a plain shift notification, and
     * alarmTriggered selects a branch that shows the alarm without a timing check.
     */
    @Override
    public void onReceive(Context context, Intent intent)
    {
        DatabaseHelper databaseHelper;
        Task2 task = null;

        try
        {
            WakeLockHelper.acquireScreenWakeLock(context, "alarm");

            databaseHelper = DatabaseHelper.getInstance(context.getApplicationContext());

            volumeFlagSetting = databaseHelper.getExtra("VOLUME_FLAG");
            volumeSetting = databaseHelper.getExtra("VOLUME");
            snoozingSetting = databaseHelper.getExtra("SNOOZING");
            ringtoneSetting = databaseHelper.getExtra("RINGTONE");
            vibrationSetting = databaseHelper.getExtra("VIBRATION");
            silentModeSetting = databaseHelper.getExtra("SILENT_MODE");
            vibrationPatternSetting = databaseHelper.getExtra("VIBRATION_PATTERN");

            // The choices are loaded here because showAlarmNotification reads Choice.getChoices to
            // find the per-shift ringtone.
            Choice.setChoices(databaseHelper.getRingtoneAlarms());

            ItemCatalog itemCatalog = databaseHelper.getSetupSettings(context.getApplicationContext());

            ringtoneValue = itemCatalog.getItemsByName().get("RINGTONE").getValue();
            String timeSetting = itemCatalog.getItemsByName().get("TIME").getValue();

            // Without a "UUID" extra no task is found and nothing is shown, though the status
            // notification is still refreshed.
            if((intent != null) && (intent.getExtras() != null) && (intent.getExtras().get("UUID") != null))
            {
                task = databaseHelper.getTask(intent.getExtras().getString("UUID"));
            }

            if(task != null)
            {
                AlarmSlot slot = databaseHelper.loadShift(task.getOwner());

                if(slot != null)
                {
                    boolean areEqual;
                    Booking alarmBooking = databaseHelper.getAlarmNotificationForTask(task);
                    TimeValue timeValue = databaseHelper.getAlarmData(slot);

                    // When alarm data exists it becomes the slot's rule, so later users of this
                    // slot see the current alarm data.
                    if(timeValue != null)
                    {
                        slot.setRule(timeValue);
                    }

                    if(alarmBooking != null)
                    {
                        Calendar calendar;
                        AlarmSlot bookingSlot;
                        Task2 alarmTask;
                        TimeValue alarmData;

                        calendar = Calendar.getInstance();
                        calendar.setTimeInMillis(calendar.getTimeInMillis() + (24 * 60 * 60 * 1000));
                        // The booking's title names its task. The chain below loads that task's
                        // shift and alarm data, then compares the booking's notes with the alarm
                        // data's uuid. Any missing link makes areEqual false.
                        alarmTask = databaseHelper.getTask(alarmBooking.getTitle());

                        // whether the booking still belongs to the current alarm data of its shift
                        areEqual = (alarmTask != null) && ((bookingSlot = databaseHelper.loadShift(alarmTask.getOwner())) != null) && ((alarmData = databaseHelper.getAlarmData(bookingSlot)) != null)
                                && alarmBooking.getNotes().equals(alarmData.getUuid());

                        // In this branch the booking does not match current alarm data. If the
                        // alarm was already triggered it is shown directly; otherwise the booking
                        // is checked against the shift time and is either cancelled or shown.
                        if(!areEqual)
                        {
                            if(AppState.alarmTriggered)
                            {
                                // An alarm is already on screen, so this one only gets a plain
                                // shift notification instead of a second alarm.
                                if(AppState.alarmDisplayed)
                                {
                                    AlarmSlot notificationSlot = databaseHelper.loadShift(task.getOwner());

                                    showShiftNotification(context, notificationSlot);
                                }
                                else
                                {
                                    Intent alarmIntent;

                                    // The ringing task is recorded in shared state before any UI
                                    // starts.
                                    AppState.currentUuid = task.getUuid();

                                    // In full-screen mode AlarmActivity opens straight away only
                                    // while the keyguard is up (inKeyguardRestrictedInputMode); an
                                    // unlocked device gets the heads-up notification instead.
                                    // Every other display mode opens the activity.
                                    if(databaseHelper.getExtra("DISPLAY_MODE").getBody().equals(context.getResources().getString(R.string.display_mode_full_screen)))
                                    {
                                        AlarmSlot alarmSlot = databaseHelper.loadShift(task.getOwner());

                                        if(((KeyguardManager) context.getSystemService(Context.KEYGUARD_SERVICE)).inKeyguardRestrictedInputMode())
                                        {
                                            alarmIntent = new Intent();
                                            alarmIntent.setClassName("com.drasalor.sked", "com.drasalor.sked.activity.AlarmActivity");
                                            alarmIntent.putExtra("UUID", alarmBooking.getTitle());
                                            alarmIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_NO_USER_ACTION);

                                            context.startActivity(alarmIntent);
                                        }
                                        else
                                        {
                                            showAlarmNotification(context, alarmSlot, alarmBooking, timeValue, timeSetting);
                                        }
                                    }
                                    else
                                    {
                                        alarmIntent = new Intent();
                                        alarmIntent.setClassName("com.drasalor.sked", "com.drasalor.sked.activity.AlarmActivity");
                                        alarmIntent.putExtra("UUID", alarmBooking.getTitle());
                                        alarmIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_NO_USER_ACTION);
                                        context.startActivity(alarmIntent);
                                    }

                                    // This flag is set on every path through this branch, so a
                                    // further broadcast before dismissal takes the
                                    // shift-notification path.
                                    AppState.alarmDisplayed = true;
                                }
                            }
                            else
                            {
                                // Here the booking does not fall at its shift's time. The alarm is
                                // cancelled and its booking deleted, so it will not fire again.
                                if(!ScheduleChecks.isAtTimeOf(alarmBooking, slot))
                                {
                                    AppState.alarmActive = false;

                                    AlarmScheduler.cancel2(context, alarmBooking);
                                    databaseHelper.deleteAlarmNotification(task);
                                }
                                else if(!AppState.alarmDisplayed)
                                {
                                    // Unlike the triggered branch, full-screen mode here always
                                    // posts the notification, with no keyguard check.
                                    if(ScheduleChecks.isNearTimeOf(alarmBooking, slot, timeValue))
                                    {
                                        AppState.currentUuid = task.getUuid();

                                        if(databaseHelper.getExtra("DISPLAY_MODE").getBody().equals(context.getResources().getString(R.string.display_mode_full_screen)))
                                        {
                                            AlarmSlot alarmSlot = databaseHelper.loadShift(task.getOwner());

                                            showAlarmNotification(context, alarmSlot, alarmBooking, timeValue, timeSetting);
                                        }
                                        else
                                        {
                                            Intent alarmIntent = new Intent();

                                            alarmIntent.setClassName("com.drasalor.sked", "com.drasalor.sked.activity.AlarmActivity");
                                            alarmIntent.putExtra("UUID", alarmBooking.getTitle());
                                            alarmIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_NO_USER_ACTION);

                                            context.startActivity(alarmIntent);
                                        }

                                        AppState.alarmDisplayed = true;
                                    }
                                }
                                else if(ScheduleChecks.isNearTimeOf(alarmBooking, slot, timeValue))
                                {
                                    AlarmSlot notificationSlot = databaseHelper.loadShift(task.getOwner());

                                    showShiftNotification(context, notificationSlot);
                                }

                                // Every non-triggered outcome, including cancellation, resets the
                                // SNOOZING setting to "false".
                                snoozingSetting.setBody("false");

                                databaseHelper.updateExtra(snoozingSetting);
                            }
                        }
                        else if(!AppState.alarmDisplayed)
                        {
                            // Here the booking still matches its alarm data. currentUuid is set
                            // even when the alarm is not due, and the alarm is shown only if
                            // ScheduleChecks.isNearNow agrees, with the same keyguard and
                            // display-mode choice as the triggered branch.
                            AppState.currentUuid = task.getUuid();

                            if(ScheduleChecks.isNearNow(alarmBooking, slot, timeValue))
                            {
                                Intent alarmIntent;

                                if(databaseHelper.getExtra("DISPLAY_MODE").getBody().equals(context.getResources().getString(R.string.display_mode_full_screen)))
                                {
                                    AlarmSlot alarmSlot = databaseHelper.loadShift(task.getOwner());

                                    if(((KeyguardManager) context.getSystemService(Context.KEYGUARD_SERVICE)).inKeyguardRestrictedInputMode())
                                    {
                                        alarmIntent = new Intent();
                                        alarmIntent.setClassName("com.drasalor.sked", "com.drasalor.sked.activity.AlarmActivity");
                                        alarmIntent.putExtra("UUID", alarmBooking.getTitle());
                                        alarmIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_NO_USER_ACTION);
                                        context.startActivity(alarmIntent);
                                    }
                                    else
                                    {
                                        showAlarmNotification(context, alarmSlot, alarmBooking, timeValue, timeSetting);
                                    }
                                }
                                else
                                {
                                    alarmIntent = new Intent();
                                    alarmIntent.setClassName("com.drasalor.sked", "com.drasalor.sked.activity.AlarmActivity");
                                    alarmIntent.putExtra("UUID", alarmBooking.getTitle());
                                    alarmIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_NO_USER_ACTION);
                                    context.startActivity(alarmIntent);
                                }

                                AppState.alarmDisplayed = true;
                            }
                        }
                        else if(ScheduleChecks.isNearNow(alarmBooking, slot, timeValue))
                        {
                            // An alarm is already showing, so a matching booking that is due only
                            // gets the plain shift notification.
                            AlarmSlot notificationSlot = databaseHelper.loadShift(task.getOwner());

                            showShiftNotification(context, notificationSlot);
                        }
                    }
                    else
                    {
                        // The task has no alarm booking, so the alarm is marked inactive.
                        AppState.alarmActive = false;
                    }
                }
            }
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }

        // This runs after the try block, so the status notification is refreshed whether an alarm
        // was handled, skipped or interrupted by an exception.
        ShiftStatusNotifier.updateStatusNotification(context, true);
    }
}
