/*
 * Runs the account sync in the background as a foreground service. Each start goes first through
 * onStartCommand, which, when no sync is flagged and AppState.syncEnabled is set, posts a sync
 * notification and promotes the service to the foreground. The superclass then queues the intent
 * for onHandleIntent on a worker thread, which walks the stored sync accounts and syncs each
 * enabled one through SyncHelper. The static syncing flag is set at the start of a run and cleared
 * only in onDestroy, so later intents skip both steps while the service is alive.
 */
package com.drasalor.sked.sync.service;

import android.app.IntentService;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

import com.drasalor.sked.R;
import com.drasalor.sked.activity.SplashActivity;
import com.drasalor.sked.database.DatabaseHelper;
import com.drasalor.sked.model.SlotEntry;
import com.drasalor.sked.state.AppState;
import com.drasalor.sked.sync.SyncHelper;

import java.util.ArrayList;

public class SyncService extends IntentService {
    /**
     * The flag is shared across instances and threads: onStartCommand reads it on the main thread,
     * while the worker thread and onDestroy write it.
     */
    public static boolean syncing = false;
    public static boolean scheduled = false;
    private Context context;


    public SyncService() {
        super("SyncService");
    }


    @Override
    public void onDestroy() {
        syncing = false;
        context = this;
        super.onDestroy();
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        if (!syncing) {
            try {
                syncing = true;
                SyncHelper h = new SyncHelper(this);

                //get list of sync accounts
                ArrayList<SlotEntry> accounts = DatabaseHelper.getInstance(this).getSyncAccountList();

                if (accounts.size() > 0) {

                    for (SlotEntry info : accounts) {
                        // Boolean.valueOf yields true only for "true" in any letter case; any
                        // other title, including null, leaves the account disabled.
                        boolean enabled = Boolean.valueOf(info.getTitle());

                        //if this account is enabled, sync it
                        if (enabled) {
                            h.sync(info);
                        }
                        // The pause follows every account, enabled or not, including the last one.
                        // An exception from one sync or from the sleep ends the loop, so the
                        // remaining accounts wait for the next run.
                        Thread.sleep(3500);
                    }
                }
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if (!syncing) {
            if (AppState.syncEnabled) {
                PendingIntent pi = PendingIntent.getActivity(this, 0, new Intent(this, SplashActivity.class), 0);

                // We get the notification builder depending on the version
                Notification notification;
                NotificationManager nm = null;
                // The channel has to exist before a notification that names it is posted. On
                // Android O and later, this branch sets no content intent or ticker.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) { // for support Android O
                    // create android channel
                    int importance = NotificationManager.IMPORTANCE_LOW;
                    NotificationChannel mChannel = new NotificationChannel("shift_calendar_03", "syncing_notifications", importance);
                    // Create a notification and set the notification channel.
                    nm = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
                    if (nm != null) {
                        nm.createNotificationChannel(mChannel);
                    }

                    notification = new Notification.Builder(this).setContentTitle(getText(R.string.app_name)).setContentText(getText(R.string.notif_sync))
                            .setSmallIcon(R.drawable.ic_notification).setChannelId("shift_calendar_03")
                            .build();
                } else if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
                    //noinspection deprecation
                    notification = new Notification.Builder(this).setContentTitle(getText(R.string.app_name)).setContentText(getText(R.string.notif_sync))
                            .setSmallIcon(R.drawable.ic_notification).setContentIntent(pi)
                            .setTicker(getText(R.string.notif_sync_ticker)).getNotification();
                } else {
                    // Releases from Jelly Bean up to O use build(); the earlier branch calls
                    // getNotification() because build() is not available there.
                    notification = new Notification.Builder(this).setContentTitle(getText(R.string.app_name)).setContentText(getText(R.string.notif_sync))
                            .setSmallIcon(R.drawable.ic_notification).setContentIntent(pi)
                            .setTicker(getText(R.string.notif_sync_ticker)).build();
                }

                // dismiss the pending syncing notifications
                if (nm == null) {
                    nm = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
                }

                if (nm != null) {
                    nm.cancel(1011);
                    nm.cancel(1012);
                    nm.cancel(1013);
                    nm.cancel(1014);
                    nm.cancel(1015);
                    nm.cancel(1016);
                }

                try {
                    // A failure here is only logged; the intent still goes to the superclass and
                    // the sync still runs.
                    startForeground(9001, notification);
                } catch (Exception ex2) {
                    ex2.printStackTrace();
                }
            }
        }

        // IntentService queues the intent for onHandleIntent; this happens even when the
        // foreground steps above were skipped.
        return super.onStartCommand(intent, flags, startId);
    }


}
