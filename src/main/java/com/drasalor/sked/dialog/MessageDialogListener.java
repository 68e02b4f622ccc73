/*
 * Callback for a message dialog's outcome: negative button, positive button, or cancel.
 */
package com.drasalor.sked.dialog;

public interface MessageDialogListener {
    void onNegative();
    void onPositive();
    void onCancel();
}
