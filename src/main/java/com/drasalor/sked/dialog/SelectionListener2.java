package com.drasalor.sked.dialog;

/**
 * Callback interface used to provide a listener to a SelectionDialog2. The callback
 * functions are executed whenever a selection dialog receives user input.
 */
public interface SelectionListener2
{
    /**
     * Interface callback invoked when the user presses the confirmation button.
     */
    void onConfirm();

    /**
     * Interface callback invoked when the user presses the alternate button.
     */
    void onAlternate();

    /**
     * Interface callback invoked when the user cancels out of the currently active
     * dialog.
     */
    void onCancel();

}
