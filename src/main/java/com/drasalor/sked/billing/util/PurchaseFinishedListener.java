package com.drasalor.sked.billing.util;

/**
 * Listener that notifies when a purchase operation completes.
 */
public interface PurchaseFinishedListener {

    /**
     * The purchase may be null when the operation did not succeed.
     */
    void onPurchaseFinished(BillingResult billingResult, Purchase info);
}
