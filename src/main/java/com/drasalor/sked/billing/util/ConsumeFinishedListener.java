package com.drasalor.sked.billing.util;

/**
 * Listener that notifies when a consumption operation finishes.
 */
public interface ConsumeFinishedListener {

    /**
     * Reports only the outcome; the consumed purchase is not passed back.
     */
    void onConsumeFinished(BillingResult result);
}
