/*
 * Callback that UpgradePromoDialog runs after logging its dismissal event.
 */
package com.drasalor.sked.dialog;

public interface PromoCallback {

    void onDismissed();

}
