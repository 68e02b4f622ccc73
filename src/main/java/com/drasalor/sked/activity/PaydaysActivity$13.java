/*
 * Lets the floating add button open the payday date picker through createAdManager, the same as
 * the toolbar's add item.
 */
package com.drasalor.sked.activity;

import android.view.View;

final class PaydaysActivity$13 implements View.OnClickListener {

    private PaydaysActivity activity;

    PaydaysActivity$13(PaydaysActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        this.activity.createAdManager();
    }
}
