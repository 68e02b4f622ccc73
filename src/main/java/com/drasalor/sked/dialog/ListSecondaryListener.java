/*
 * Handles the list dialog's positive_button: calls onPositive when a callback exists, then closes
 * ListDialog4's dialog.
 */
package com.drasalor.sked.dialog;

import android.view.View;

final class ListSecondaryListener implements View.OnClickListener {

    private DialogActions listener;

    ListSecondaryListener(DialogActions listener) {
        this.listener = listener;
    }

    @Override
    public final void onClick(View v) {
        if (this.listener != null) {
            this.listener.onPositive();
        }
        ListDialog4.dismissDialog();
    }
}
