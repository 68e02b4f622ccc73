package com.drasalor.sked.billing.util;

/**
 * Exception thrown when something went wrong with in-app billing.
 */
public final class BillingException extends Exception {

    /**
     * Only a message is carried; no response code is attached to this exception.
     */
    public BillingException(String message) {
        super(message);
    }
}
