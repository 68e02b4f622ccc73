package com.drasalor.sked.dialog;

/**
 * Callback for the confirm button of the choice dialog.
 */
public interface ChoiceListener {

    /**
     * confirm choice event
     */
    void onConfirm();
}
