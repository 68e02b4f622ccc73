package com.drasalor.sked.dialog;

import com.drasalor.sked.model.EventDraft;

/**
 * Callback fired when the user presses the purchase button.
 */
public interface PurchaseListener {

    /**
     * purchase item event
     * @param draft, event draft instance
     */
    void onPurchase(EventDraft draft);
}
