/*
 * Handles the list dialog's list_third_button: calls onNegative when a callback exists, then
 * closes ListDialog4's dialog.
 */
package com.drasalor.sked.dialog;

import android.view.View;

final class ListTertiaryListener implements View.OnClickListener {

    private DialogActions listener;

    ListTertiaryListener(DialogActions listener) {
        this.listener = listener;
    }

    @Override
    public final void onClick(View v) {
        if (this.listener != null) {
            this.listener.onNegative();
        }
        ListDialog4.dismissDialog();
    }
}
