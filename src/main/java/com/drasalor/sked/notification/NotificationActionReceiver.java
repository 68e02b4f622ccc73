/*
 * Refreshes the shift status notification, passing false, on any broadcast it receives, including
 * the alarm from AlarmScheduler. The intent and its extras are not read.
 */
package com.drasalor.sked.notification;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class NotificationActionReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        ShiftStatusNotifier.updateStatusNotification(context, false);
    }
}
