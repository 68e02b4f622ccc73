/*
 * Callback that receives the text accepted by a text-input dialog.
 */
package com.drasalor.sked.dialog;

public interface TextInputListener {

    void onTextEntered(String string);
}
