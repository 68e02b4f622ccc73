package com.drasalor.sked.dialog;

// TextInput dialog2 interface
public interface TextInputListener2 {

    // Ok button was clicked with entered text
    void onTextEntered(String text);
}
