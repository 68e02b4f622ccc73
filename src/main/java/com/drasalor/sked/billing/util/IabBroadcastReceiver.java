/*
 * Forwards each received broadcast to its listener without reading the intent's action or extras.
 * Which broadcasts arrive depends only on the filter the receiver is registered with.
 */
package com.drasalor.sked.billing.util;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Receives the billing service's "purchases updated" broadcast and passes it on to its listener.
 */
public class IabBroadcastReceiver extends BroadcastReceiver {

    private final BroadcastListener listener;

    public IabBroadcastReceiver(BroadcastListener listener) {
        this.listener = listener;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // A null listener makes the receiver a no-op.
        if (listener != null) {
            listener.refreshPurchases();
        }
    }
}
