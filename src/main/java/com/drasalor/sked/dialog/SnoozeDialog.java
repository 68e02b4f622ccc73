/*
 * Builds the alarm dialog for the task whose id is in AppState.currentUuid. It shows that task's
 * shift title and start and end times, or an invalid-alarm message when the id, the task or the
 * shift is missing. Closing it by any route runs the dismiss listener, which clears the alarm
 * flags, stores the snoozing extra as false, cancels the scheduled alarm and its notification,
 * restores a silent or vibrate ringer, and stops sound and vibration. Unlike the other dialogs
 * here, the constructor does not show it; show must be called.
 */
package com.drasalor.sked.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.app.NotificationManager;
import android.content.Context;
import android.content.DialogInterface;
import android.media.AudioManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.drasalor.sked.R;
import com.drasalor.sked.alarm.AlarmScheduler;
import com.drasalor.sked.state.AppState;
import com.drasalor.sked.database.DatabaseHelper;
import com.drasalor.sked.metrics.DisplayScale;
import com.drasalor.sked.display.LayoutMetrics;
import com.drasalor.sked.model.Booking;
import com.drasalor.sked.model.AlarmSlot;
import com.drasalor.sked.model.Note;
import com.drasalor.sked.model.Task2;

public final class SnoozeDialog extends BaseDialog {

    /**
     * Task loaded from AppState.currentUuid; it is null when no id is set or the lookup finds
     * nothing.
     */
    Task2 alarm;
    /**
     * Alarm notification record for that task; only when it is non-null does dismissal cancel the
     * alarm, delete the record and remove the notification.
     */
    Booking activeAlarm;

    public SnoozeDialog(Activity activity) {

        dismissActive();

        dialog = new Dialog(activity);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);

        View view = LayoutInflater.from(activity).inflate(R.layout.layout_snooze, null);

        TextView titleView = view.findViewById(R.id.dialog_snooze_title);
        TextView subtitleView = view.findViewById(R.id.dialog_subtitle);
        // Placeholder: after the lookup below, the subtitle is overwritten on every path with the
        // shift title or the missing-info text.
        subtitleView.setText(activity.getResources().getString(R.string.alarm));

        TextView messageView = view.findViewById(R.id.dialog_snooze_message);

        String content = null;

        // Captured by the dismiss listener, so the same helper writes the snoozing extra when the
        // dialog closes.
        DatabaseHelper database = DatabaseHelper.getInstance(activity.getApplicationContext());

        if (AppState.currentUuid != null) {

            alarm = database.getTask(AppState.currentUuid);

            if (alarm != null) {

                // activeAlarm is fetched even when no shift is found, so a task with a missing
                // shift still has its alarm cancelled on dismiss.
                AlarmSlot slot = database.loadShift(alarm.getOwner());

                activeAlarm = database.getAlarmNotificationForTask(alarm);

                if (slot != null) {

                    // When the TIME setting equals the 24-hour value, the span is shown through
                    // getSortKey; otherwise it uses getDisplayTime. Both are joined by a tilde.
                    if (((EventsPromptDialog) AppState.itemCatalog.getItemsByName().get("TIME")).getValue().equals(activity.getResources().getString(R.string.twentyfour_hour))) {
                        messageView.setText(slot.getSpan().getStart().getSortKey() + " ~ " + slot.getSpan().getEnd().getSortKey());
                    } else {
                        messageView.setText(slot.getSpan().getStart().getDisplayTime() + " ~ " + slot.getSpan().getEnd().getDisplayTime());
                    }

                    content = slot.getTitle();

                } else {
                    // Three fallbacks set the same texts: a missing shift here, and a missing task
                    // and a missing id below.
                    messageView.setText(activity.getResources().getString(R.string.invalid_alarm));
                    content = activity.getResources().getString(R.string.missing_task_info);
                }

            } else {
                messageView.setText(activity.getResources().getString(R.string.invalid_alarm));
                content = activity.getResources().getString(R.string.missing_task_info);
            }

        } else {
            messageView.setText(activity.getResources().getString(R.string.invalid_alarm));
            content = activity.getResources().getString(R.string.missing_task_info);
        }

        subtitleView.setText(content);

        Button reloadButton = view.findViewById(R.id.button_reload);
        reloadButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismissDialog();
            }
        });
        // Hidden and disabled, so the snooze button and back press are how a user closes this
        // dialog.
        reloadButton.setEnabled(false);
        reloadButton.setVisibility(View.INVISIBLE);

        LinearLayout root = view.findViewById(R.id.dialog_snooze_layout);

        // The message stays off-white in both themes; only the title, subtitle and background
        // change with THEME.
        if (((EventsPromptDialog) AppState.itemCatalog.getItemsByName().get("THEME")).getValue().equals(activity.getResources().getString(R.string.theme_3_id))) {
            messageView.setTextColor(activity.getResources().getColor(R.color.WORD_OFF_WHITE));
            titleView.setTextColor(activity.getResources().getColor(R.color.WHITE));
            subtitleView.setTextColor(activity.getResources().getColor(R.color.WHITE));
            root.setBackgroundColor(activity.getResources().getColor(R.color.colorBackground));
        } else {
            messageView.setTextColor(activity.getResources().getColor(R.color.WORD_OFF_WHITE));
            titleView.setTextColor(activity.getResources().getColor(R.color.WORD_GRAY));
            subtitleView.setTextColor(activity.getResources().getColor(R.color.WORD_GRAY));
            root.setBackgroundColor(activity.getResources().getColor(R.color.GRAY_SUPER_LIGHT));
        }

        dialog.setContentView(view);

        // A stray outside touch cannot close the alarm and run the cleanup in the dismiss
        // listener.
        dialog.setCanceledOnTouchOutside(false);

        final WindowManager.LayoutParams layoutParams = new WindowManager.LayoutParams();
        final Window window = dialog.getWindow();
        if (window != null) {
            layoutParams.copyFrom(window.getAttributes());
            layoutParams.width = (int) (LayoutMetrics.getInstance().getSizes()[0] * DisplayScale.getScaleFactor(activity));
            layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;

            window.setAttributes(layoutParams);
        }

        Button snoozeButton = view.findViewById(R.id.button_snooze);
        snoozeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismissDialog();
            }
        });

        // Runs on every close path, back-press cancel included, so all alarm teardown lives here
        // rather than in the button handlers.
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {

                AppState.alarmActive = false;
                AppState.alarmDisplayed = false;

                // Persists the snoozing flag as the string false; the SNOOZING extra must already
                // exist.
                Note note = database.getExtra("SNOOZING");
                note.setBody("false");
                database.updateExtra(note);

                if (activeAlarm != null) {

                    // Cancels the scheduled alarm before its database record is deleted, using the
                    // record still held in activeAlarm.
                    AlarmScheduler.cancel2(activity, activeAlarm);

                    AppState.database.deleteAlarmNotification(alarm);

                    NotificationManager notificationManager = (NotificationManager) activity.getSystemService(Context.NOTIFICATION_SERVICE);
                    // NotificationManager matches on both tag and id, so these must equal the
                    // ALARM tag and the creation value the notification was posted with.
                    notificationManager.cancel("ALARM", activeAlarm.getCreatedAt());
                }

                // Restore the ringer state that was active before the alarm went off
                if (AppState.previousRingerMode != null) {
                    // When the ringer was silent or vibrate before the alarm, the alarm stream is
                    // set to maximum volume and the ringer goes back to that saved mode.
                    if (AppState.previousRingerMode.equals("silent") || AppState.previousRingerMode.equals("vibrate")) {
                        // Reached only for those two saved modes; any other value leaves the
                        // volume and ringer as they are.
                        AudioManager amanager = (AudioManager) activity.getSystemService(Context.AUDIO_SERVICE);
                        amanager.setStreamVolume(AudioManager.STREAM_ALARM, amanager.getStreamMaxVolume(AudioManager.STREAM_ALARM), 0);
                        amanager.setRingerMode(AppState.previousRingerMode.equals("vibrate") ? AudioManager.RINGER_MODE_VIBRATE : AudioManager.RINGER_MODE_SILENT);
                    }
                }

                // Stop and release free the player, and clearing the shared field keeps later code
                // from using a released player.
                if (AppState.mediaPlayer != null) {
                    AppState.mediaPlayer.stop();
                    AppState.mediaPlayer.release();
                    AppState.mediaPlayer = null;
                }

                if (AppState.vibrator != null) {
                    AppState.vibrator.cancel();
                }

                // Set last, after all other teardown has run.
                AppState.alarmDismissed = true;
            }
        });
    }

    public final void show() {
        showDialog();
    }
}
