/*
 * Cancel handler for the list dialog that forwards the cancel to DialogActions.onDismiss, doing
 * nothing when no callback was given.
 */
package com.drasalor.sked.dialog;

import android.content.DialogInterface;

final class ListCancelListener implements DialogInterface.OnCancelListener {

    private DialogActions listener;

    ListCancelListener(DialogActions listener) {
        this.listener = listener;
    }

    @Override
    public final void onCancel(DialogInterface dialog) {
        if (this.listener != null) {
            this.listener.onDismiss();
        }
    }
}
