package com.drasalor.sked.dialog;

/**
 * Receives the results of the options dialog
 */
public interface OptionsListener {

    /**
     * Implements the confirmation action when a user hits confirm button
     *
     * @param monthPositive state of the first checkbox
     * @param monthFirst state of the second checkbox
     */
    void onConfirm(boolean monthPositive, boolean monthFirst);

    /**
     * Called when the negative button is clicked
     */
    void onNegative();

    /**
     * A cancel or dismiss event
     */
    void onDismiss();
}
