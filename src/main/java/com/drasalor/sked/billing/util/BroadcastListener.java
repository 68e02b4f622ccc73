/*
 * A single callback, called once for every broadcast an IabBroadcastReceiver receives.
 */
package com.drasalor.sked.billing.util;

/**
 * Told by IabBroadcastReceiver that the purchases changed outside the app.
 */
public interface BroadcastListener {

    void refreshPurchases();
}
