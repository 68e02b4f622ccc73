/*
 * Broadcast receiver whose onReceive is empty, so every broadcast it gets has no effect.
 */
package com.drasalor.sked.broadcast;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class OnAppDataClearedReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
    }
}
