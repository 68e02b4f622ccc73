/*
 * Shows a "share" engagement notification at most once per 35-day interval. It reads the date of
 * the last such notification from the database extra "ENGAGEMENT" and compares it with today, both
 * taken at midnight. When the gap is long enough, it builds and posts a notification whose action
 * opens SplashActivity. It then writes today's date back to that record and logs an analytics
 * event. A failure while building or posting is logged, but the stored date still advances.
 */
package com.drasalor.sked.engagement;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.support.v4.app.NotificationCompat;

import com.drasalor.sked.R;
import com.drasalor.sked.activity.SplashActivity;
import com.drasalor.sked.analytics.firebase.Analytics;
import com.drasalor.sked.database.DatabaseHelper;
import com.drasalor.sked.dialog.MessageDialog;
import com.drasalor.sked.model.CalendarDate;
import com.drasalor.sked.model.Note;

public abstract class EngagementNotifier {

    /**
     * User-visible name of the notification channel. It is only used on API 26 and above.
     */
    private final static CharSequence channelName = "engagement_notifications";

    public static void showEngagementNotification(Context context) {

        try {
            DatabaseHelper db = DatabaseHelper.getInstance(context.getApplicationContext());
            // Without a database there is nowhere to read or store the last date, so the method
            // returns silently.
            if (db == null) {
                return;
            }

            // grab record of last engagement notification date
            Note lastRecord = db.getExtra("ENGAGEMENT");
            // The record is only read and updated here, never created. If it is missing, no
            // notification is ever shown.
            if (lastRecord == null) {
                return;
            }

            // set date-checking variables
            CalendarDate lastNotification = new CalendarDate(lastRecord.getBody());
            // Both dates go through CalendarDate so the gap is measured between midnights. The
            // limit 3024000000 ms is 35 × 86,400,000. A gap of exactly 35 days is still waived,
            // while 36 days shows the notification.
            CalendarDate today = new CalendarDate(new MessageDialog().getToday());

            // check if more than 35 days ago
            if ((today.getMidnightMillis() - lastNotification.getMidnightMillis()) <= 3024000000l) {
                // not enough days ago
                Analytics.getInstance(context).logEvent("engagement_notification_waived");
                // Returning here leaves the stored date unchanged, so the same check runs again on
                // the next call.
                return;
            }
            NotificationManager notificationManager;

            NotificationCompat.Builder mBuilder;

            // This PendingIntent is attached only as the target of the action button, not as the
            // content intent. It uses request code 0 and no flags.
            PendingIntent resultPendingIntent = PendingIntent.getActivity(context,0,
                    new Intent(context, SplashActivity.class), 0);

            try {
                if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O) {

                    // The channel is registered with the manager and set on the builder, since
                    // API 26+ drops a notification without a registered channel.
                    NotificationChannel mChannel = new NotificationChannel(
                            "shift_calendar_05",
                            channelName, NotificationManager.IMPORTANCE_DEFAULT);
                    // Configure the notification channel.
                    mChannel.setDescription("Shift Calendar's notification channel");
                    // The channel's lights, colour and vibration pattern take effect only when it
                    // is first created. Later calls with the same id do not change these settings.
                    mChannel.enableLights(true);
                    mChannel.setLightColor(Color.GRAY);
                    mChannel.enableVibration(true);
                    mChannel.setVibrationPattern(new long[]{100, 200, 300, 400, 500, 400, 300, 200, 400});
                    NotificationManager channelManager =
                            (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
                    if (channelManager != null) {
                        channelManager.createNotificationChannel(mChannel);
                    }
                    mBuilder =
                            new NotificationCompat.Builder(context)
                                    .setChannelId(mChannel.getId())
                                    .setSmallIcon(R.drawable.ic_shift_small_light)
                                    .setDefaults(Notification.DEFAULT_LIGHTS)
                                    .addAction(R.drawable.ic_shift_small_light, context.getResources().getString(R.string.share_sked), resultPendingIntent)
                                    .setContentTitle(context.getResources().getString(R.string.share_sked))
                                    .setContentText(context.getResources().getString(R.string.new_sharing_features));

                } else {
                    mBuilder =
                            new NotificationCompat.Builder(context)
                                    .setSmallIcon(R.drawable.ic_shift_small_light)
                                    .setDefaults(Notification.DEFAULT_LIGHTS)
                                    .addAction(R.drawable.ic_shift_small_light, context.getResources().getString(R.string.share_sked), resultPendingIntent)
                                    .setContentTitle(context.getResources().getString(R.string.share_sked))
                                    .setContentText(context.getResources().getString(R.string.new_sharing_features));
                }

                notificationManager =
                        (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
                if (notificationManager != null) {
                    // The fixed id 1043 means a new engagement notification replaces one that is
                    // still showing. If the manager is null, nothing is posted, but the date below
                    // is still saved.
                    notificationManager.notify(1043, mBuilder.build());
                }

            } catch (Exception e) {
                // Caught here rather than by the outer handler so the date update and event below
                // still run.
                e.printStackTrace();
                Analytics.getInstance(context).logEvent("engagement_notification_exception");
            }

            // Storing today's date starts a new 35-day waiting period, even when posting failed or
            // was skipped.
            lastRecord.setBody(today.getDateString());
            db.updateExtra(lastRecord);
            Analytics.getInstance(context).logEvent("engagement_notification");

        } catch(Exception e) {
            // Any failure outside the inner try, such as parsing the stored date, is swallowed. In
            // that case the record is not updated.
            e.printStackTrace();
        }
    }
}
