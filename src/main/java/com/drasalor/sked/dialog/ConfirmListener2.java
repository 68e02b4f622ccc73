/*
 * Receives ConfirmDialog3's outcome: onConfirm for the OK button, onCancel for close.
 */
package com.drasalor.sked.dialog;

public interface ConfirmListener2 {
    void onConfirm();

    void onCancel();
}
