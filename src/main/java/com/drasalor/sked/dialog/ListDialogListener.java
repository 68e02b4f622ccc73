package com.drasalor.sked.dialog;

// ListBox dialog listener interface
public interface ListDialogListener {

    // Ok button was hit
    void onPositive();

    // Cancel button was hit
    void onNegative();
}
