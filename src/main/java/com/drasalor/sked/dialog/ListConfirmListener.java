/*
 * Handles the list dialog's negative_button, labelled list_neutral_label: calls onNeutral when a
 * callback exists, then closes ListDialog4's dialog.
 */
package com.drasalor.sked.dialog;

import android.view.View;

final class ListConfirmListener implements View.OnClickListener {

    private DialogActions listener;

    ListConfirmListener(DialogActions listener) {
        this.listener = listener;
    }

    @Override
    public final void onClick(View v) {
        if (this.listener != null) {
            this.listener.onNeutral();
        }
        ListDialog4.dismissDialog();
    }
}
