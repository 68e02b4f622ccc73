/*
 * Shared helpers for dialogs that keep their Dialog in an instance field. A subclass builds the
 * dialog, stores it in both this field and AppState.dialog, then calls showDialog and
 * scheduleCancelOnOutsideTouch. dismissActive closes whatever AppState.dialog holds, so a new
 * dialog replaces any open one of any type.
 */
package com.drasalor.sked.dialog;

import android.app.Dialog;
import android.os.Handler;

import com.drasalor.sked.state.AppState;

// Base class for dialogs
class BaseDialog {

    /**
     * Stays null until a subclass assigns it, and every helper skips a null value.
     */
    protected Dialog dialog;

    // Close any active dialog to prevent dialog overlaps
    protected static void dismissActive() {
        try {
            if (AppState.dialog != null && AppState.dialog.isShowing()) {
                AppState.dialog.dismiss();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // Close this dialog
    protected final void dismissDialog() {
        try {
            if (dialog != null && dialog.isShowing()) {
                dialog.dismiss();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // Show this dialog
    protected final void showDialog() {
        try {
            if (dialog != null && !dialog.isShowing()) {
                dialog.show();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // Allow closing the dialog by a touch outside after one second
    protected final void scheduleCancelOnOutsideTouch() {
        Handler handler = new Handler();
        // Handler() binds to the calling thread's Looper, so this must run on a thread that has
        // one, such as the UI thread. The runnable captures this instance, and outside taps stay
        // ignored until it fires 1000 ms later.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                try {
                    if (dialog != null) {
                        dialog.setCanceledOnTouchOutside(true);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }, 1000);
    }
}
