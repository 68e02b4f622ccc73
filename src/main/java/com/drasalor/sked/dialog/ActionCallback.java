/*
 * Callback with no arguments, run by a dialog after handling an action.
 */
package com.drasalor.sked.dialog;

public interface ActionCallback {
    void onAction();
}
