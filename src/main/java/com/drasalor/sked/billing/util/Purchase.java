/*
 * A value holder filled once by its constructor and read through getters. Its fields are
 * package-private and not final, so other classes in this package can still change them.
 */
package com.drasalor.sked.billing.util;

/**
 * One owned item as the billing service reports it: its SKU, its type ("inapp" or "subs"), the
 * developer payload given when the purchase flow was launched, and whether it renews.
 */
public final class Purchase {

    String itemType;
    String sku;
    String developerPayload;
    boolean autoRenewing;

    public Purchase(String itemType, String sku, String developerPayload, boolean autoRenewing) {
        this.itemType = itemType;
        this.sku = sku;
        this.developerPayload = developerPayload;
        this.autoRenewing = autoRenewing;
    }

    public final String getItemType() {
        return itemType;
    }

    public final String getSku() {
        return sku;
    }

    public final String getDeveloperPayload() {
        return developerPayload;
    }

    public final boolean isAutoRenewing() {
        return autoRenewing;
    }

    @Override
    public final String toString() {
        // A subscription with SKU x reads "PurchaseInfo(type:subs): x". The payload and the renew
        // flag are left out.
        return "PurchaseInfo(type:" + itemType + "): " + sku;
    }
}
