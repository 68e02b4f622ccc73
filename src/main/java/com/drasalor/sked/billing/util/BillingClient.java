/*
 * Offers the calls of an in-app billing helper: setup, inventory query, purchase launch,
 * activity-result handling and disposal, plus a debug-only log. Each call answers its listener at
 * once, on the caller's thread, with a fixed BillingResult. setupDone and disposed gate the query
 * and purchase methods through ensureReady. requestCode and purchaseListener link a launched
 * purchase to the later handleActivityResult.
 */
package com.drasalor.sked.billing.util;

import android.app.Activity;
import android.content.Intent;
import android.util.Log;

import java.util.List;

/**
 * Talks to the in-app billing service. No billing service is reachable from this build, so setup
 * reports the service as unavailable, inventory queries return no purchases and purchase flows
 * end without a purchase: the user stays unpaid.
 */
public class BillingClient {

    public static final int BILLING_RESPONSE_RESULT_OK = 0;
    public static final int BILLING_RESPONSE_RESULT_USER_CANCELED = 1;
    public static final int BILLING_RESPONSE_RESULT_BILLING_UNAVAILABLE = 3;
    public static final int IABHELPER_ERROR_BASE = -1000;
    public static final int IABHELPER_UNKNOWN_PURCHASE_RESPONSE = -1006;

    /**
     * Index i holds the text for response code i, so the entries must stay in code order from 0 to
     * 8.
     */
    private static final String[] RESPONSE_TEXT = ("0:OK/1:User Canceled/2:Unknown/"
            + "3:Billing Unavailable/4:Item unavailable/"
            + "5:Developer Error/6:Error/7:Item Already Owned/"
            + "8:Item not owned").split("/");

    private final Activity activity;
    private final String signatureBase64;
    private boolean debugLog;
    private boolean setupDone;
    private boolean disposed;
    private boolean subscriptionsSupported;
    private int requestCode;
    private PurchaseFinishedListener purchaseListener;

    public BillingClient(Activity activity, String signatureBase64) {
        this.activity = activity;
        this.signatureBase64 = signatureBase64;
    }

    public void enableDebugLogging(boolean enable) {
        debugLog = enable;
    }

    /**
     * Writes only after enableDebugLogging(true) has been called.
     */
    private void log(String msg) {
        if (debugLog) {
            Log.d("BillingClient", msg);
        }
    }

    /**
     * Binds to the billing service and reports the outcome to the listener.
     */
    public void startSetup(ConsumeFinishedListener listener) {
        log("Starting in-app billing setup.");
        // Setup resets both flags before answering. The listener is then called synchronously with
        // code 3, BILLING_UNAVAILABLE.
        setupDone = false;
        subscriptionsSupported = false;
        if (listener != null) {
            listener.onConsumeFinished(new BillingResult(BILLING_RESPONSE_RESULT_BILLING_UNAVAILABLE,
                    "Billing service unavailable on device."));
        }
    }

    public boolean isSubscriptionsSupported() {
        return subscriptionsSupported;
    }

    public void ensureReady() throws BillingException {
        // Disposal is checked first, so a disposed client reports that rather than "not set up".
        if (disposed) {
            throw new BillingException("BillingClient was disposed of, so it cannot be used.");
        }
        if (!setupDone) {
            throw new BillingException("BillingClient is not set up.");
        }
    }

    public void queryInventoryAsync(InventoryListener listener) throws BillingException {
        queryInventoryAsync(false, null, null, listener);
    }

    public void queryInventoryAsync(boolean querySkuDetails, List<String> moreItemSkus,
            List<String> moreSubsSkus, InventoryListener listener) throws BillingException {
        // Throws before the listener is touched when the client is not ready. Otherwise the
        // listener gets OK and a new Inventory.
        ensureReady();
        if (listener != null) {
            listener.onInventoryReceived(new BillingResult(BILLING_RESPONSE_RESULT_OK,
                    "Inventory refresh successful."), new Inventory());
        }
    }

    public void launchPurchaseFlow(Activity act, String sku, int requestCode,
            PurchaseFinishedListener listener, String extraData) throws BillingException {
        // One-time products take the same path, with item type "inapp" and no old SKUs.
        launchSubscriptionPurchaseFlow(act, sku, "inapp", null, requestCode, listener, extraData);
    }

    public void launchSubscriptionPurchaseFlow(Activity act, String sku, String itemType,
            List<String> oldSkus, int requestCode, PurchaseFinishedListener listener,
            String extraData) throws BillingException {
        ensureReady();
        // Stored so handleActivityResult can tell this flow's result apart from other activity
        // results.
        this.requestCode = requestCode;
        this.purchaseListener = listener;
        if (listener != null) {
            // The listener is answered at once with code 3 and no purchase but stays stored. A
            // later matching handleActivityResult therefore calls it a second time, with -1006.
            listener.onPurchaseFinished(new BillingResult(BILLING_RESPONSE_RESULT_BILLING_UNAVAILABLE,
                    "Unable to buy item"), null);
        }
    }

    /**
     * Returns true when the result belongs to a purchase flow this client started.
     */
    public boolean handleActivityResult(int requestCode, int resultCode, Intent data) {
        // A result with a different request code, or with no pending listener, is left for the
        // caller to handle.
        if (requestCode != this.requestCode || purchaseListener == null) {
            return false;
        }
        PurchaseFinishedListener listener = purchaseListener;
        // Cleared before the call, so each launch is answered by at most one activity result, even
        // if the listener starts another flow.
        purchaseListener = null;
        listener.onPurchaseFinished(new BillingResult(IABHELPER_UNKNOWN_PURCHASE_RESPONSE,
                "Unknown purchase response."), null);
        return true;
    }

    public void dispose() {
        // After dispose, ensureReady throws for every query and purchase, and no method here
        // clears disposed.
        log("Disposing.");
        setupDone = false;
        disposed = true;
        purchaseListener = null;
    }

    /**
     * Returns a readable description of a billing response code.
     */
    public static String describeResponse(int code) {
        // Codes at or below -1000 are checked first because they are also negative. For example,
        // -1006 gives "-1006:Billing helper error", -5 and 9 give "Unknown", and 3 gives
        // "3:Billing Unavailable".
        if (code <= IABHELPER_ERROR_BASE) {
            return code + ":Billing helper error";
        } else if (code < 0 || code >= RESPONSE_TEXT.length) {
            return code + ":Unknown";
        } else {
            return RESPONSE_TEXT[code];
        }
    }
}
