/*
 * Inflates a text field, makes its cursor visible and colors its text for the stored theme. It
 * then asks the input method to show the soft keyboard for that field at once. If the layout has
 * no such field, none of this happens.
 */
package com.drasalor.sked.gui;

import android.content.Context;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.drasalor.sked.R;
import com.drasalor.sked.state.AppState;

public class SkedTextInput extends LinearLayout {

    public SkedTextInput(Context context) {
        super(context);
        inflate(context, R.layout.layout_sked_picker, this);
        input = findViewById(R.id.text_input);
        if(input != null) {
            input.setCursorVisible(true);
            // The later light if/else settles the color: light gives black text, and every other
            // value gives white.
            if(AppState.itemCatalog.getItemsByName().get("THEME").getValue().equals(getResources().getString(R.string.dialog_setting_theme_dark))) {
                input.setTextColor(getResources().getColor(R.color.standardWhite));
            }
            if(AppState.itemCatalog.getItemsByName().get("THEME").getValue().equals(getResources().getString(R.string.dialog_setting_theme_light))) {
                input.setTextColor(getResources().getColor(R.color.standardBlack));
            }
            else {
                input.setTextColor(getResources().getColor(R.color.standardWhite));
            }
            InputMethodManager mgr = (InputMethodManager)context.getSystemService(Context.INPUT_METHOD_SERVICE);
            // SHOW_FORCED requests the keyboard as soon as the view is built, before the user
            // touches the field.
            mgr.showSoftInput(input, InputMethodManager.SHOW_FORCED);
        }
    }

    private EditText input;
}
