/*
 * Receives the alarms booked by AlarmScheduler and reruns the silent-at-work evaluation each time
 * one fires.
 */
package com.drasalor.sked.action;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class ModeActionReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {

        ModeScheduler.applySilentAtWork(context);

    }
}
