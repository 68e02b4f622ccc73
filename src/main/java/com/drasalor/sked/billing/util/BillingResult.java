package com.drasalor.sked.billing.util;

/**
 * Represents the result of an in-app billing operation. It holds the response code
 * of the request and a readable message.
 */
public final class BillingResult {

    private int responseCode;
    String message;

    public BillingResult(int responseCode, String message) {
        this.responseCode = responseCode;
        // A blank or null message falls back to the description of the response code alone.
        if (message == null || message.trim().length() == 0) {
            this.message = BillingClient.describeResponse(this.responseCode);
        } else {
            // A given message is kept and the code's description is appended, e.g. "Error
            // (response: ...)".
            this.message = message + " (response: " + BillingClient.describeResponse(this.responseCode) + ")";
        }
    }

    /**
     * Returns true if the operation resulted in response code 0.
     */
    public final boolean isSuccess() {
        // Only code 0 counts as success; every other value, negative ones included, is a failure.
        return responseCode == 0;
    }

    /**
     * Returns true if the operation did not result in response code 0.
     */
    public final boolean isFailure() {
        return !isSuccess();
    }

    @Override
    public final String toString() {
        return "IabResult: " + message;
    }
}
