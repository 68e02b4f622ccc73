package com.drasalor.sked.billing.util;

/**
 * Listener that notifies when an inventory query operation completes.
 */
public interface InventoryListener {

    /**
     * Called to notify that an inventory query operation completed.
     *
     * @param result The result of the operation.
     * @param inv Inventory object associated with the operation.
     */
    void onInventoryReceived(BillingResult result, Inventory inv);
}
