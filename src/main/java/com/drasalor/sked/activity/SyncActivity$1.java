/*
 * Callback for the sync help dialog; its completion handler does nothing, so closing the dialog
 * has no further effect.
 */
package com.drasalor.sked.activity;

import com.drasalor.sked.dialog.VoidCallback;

final class SyncActivity$1 implements VoidCallback {
    private SyncActivity activity;

    SyncActivity$1(SyncActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onComplete() {
    }
}
