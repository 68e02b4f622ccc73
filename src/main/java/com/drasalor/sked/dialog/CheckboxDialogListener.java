/*
 * Receives the four checkbox states in day, week, month, year order.
 */
package com.drasalor.sked.dialog;

public interface CheckboxDialogListener {
    void onConfirm(boolean day, boolean week, boolean month, boolean year);
}
