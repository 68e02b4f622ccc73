/*
 * Completion callback that ConfirmClickListener passes to the confirmation dialog; it is built
 * with, and keeps, that listener.
 */
package com.drasalor.sked.activity;

import com.drasalor.sked.dialog.VoidCallback;

final class ConfirmCallback implements VoidCallback {
    @SuppressWarnings("unused")
    private ConfirmClickListener owner;

    ConfirmCallback(ConfirmClickListener owner) {
        this.owner = owner;
    }

    @Override
    public final void onComplete() {
    }
}
