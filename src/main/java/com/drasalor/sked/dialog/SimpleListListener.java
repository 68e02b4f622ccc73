package com.drasalor.sked.dialog;

/**
 * Called only by the Ok button of showSimpleListWithCallback.
 */
public interface SimpleListListener {

    // When user clicks OK
    void onConfirm();
}
