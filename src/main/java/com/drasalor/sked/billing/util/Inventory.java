package com.drasalor.sked.billing.util;

import com.drasalor.sked.dialog.SkuDetails;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Represents an inventory of SKU details and purchase details
 * returned by a query about owned items and available items.
 */
public final class Inventory {

    /**
     * Both maps are keyed by SKU, so adding a second entry with the same SKU replaces the first.
     */
    private Map<String, SkuDetails> skuDetailsMap = new HashMap<>();
    private Map<String, Purchase> purchaseMap = new HashMap<>();

    Inventory() {
    }

    /**
     * Gets a `Purchase` object from the inventory. Returns `null` if
     * the item is not purchased.
     *
     * @param sku The SKU of the item.
     */
    public final Purchase getPurchase(String sku) {
        return purchaseMap.get(sku);
    }

    final void addPurchase(Purchase p) {
        // Keyed by the purchase's SKU; a later purchase of the same SKU overwrites the earlier
        // one.
        purchaseMap.put(p.sku, p);
    }

    final void addSkuDetails(SkuDetails d) {
        skuDetailsMap.put(d.getProductId(), d);
    }

    /**
     * Returns a new list on every call; it is empty when nothing of the given type is owned.
     */
    final List<String> getAllOwnedSkus(String itemType) {
        List<String> result = new ArrayList<>();
        for (Purchase p : purchaseMap.values()) {
            // Throws if a stored purchase has a null item type, since equals is called on it.
            if (p.itemType.equals(itemType)) {
                result.add(p.sku);
            }
        }
        return result;
    }
}
