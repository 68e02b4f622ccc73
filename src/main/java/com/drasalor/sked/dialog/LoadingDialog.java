/*
 * Wraps an indeterminate ProgressDialog so callers can show and hide it repeatedly without
 * checking its state. Each call checks isShowing first and prints and swallows exceptions, such as
 * those from a window that no longer exists.
 */
package com.drasalor.sked.dialog;

import android.app.ProgressDialog;
import android.content.Context;

/**
 * A small "loading" dialog with a message and a spinner. showLoading shows it, hideLoading and
 * close dismiss it.
 */
public final class LoadingDialog {

    private final ProgressDialog dialog;

    public LoadingDialog(Context context, String message) {
        dialog = new ProgressDialog(context);
        dialog.setMessage(message);
        dialog.setIndeterminate(true);
        // Cannot be cancelled, so the back key does not close it. Only hideLoading or close does.
        dialog.setCancelable(false);
    }

    public void showLoading() {
        try {
            if (!dialog.isShowing()) {
                dialog.show();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void hideLoading() {
        try {
            if (dialog.isShowing()) {
                dialog.dismiss();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void close() {
        // The same as hideLoading, and the dialog can be shown again afterwards.
        hideLoading();
    }
}
