/*
 * Inflates a numeric keypad grid and a time display, feeds the grid twelve key labels through
 * DividedStringAdapter and fixes the display's text size.
 */
package com.drasalor.sked.gui;

import android.content.Context;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.drasalor.sked.R;
import com.drasalor.sked.adapters.DividedStringAdapter;

import java.util.ArrayList;
import java.util.Arrays;

public class SkedTimeInputPicker extends LinearLayout {
    public SkedTimeInputPicker(Context context) {
        super(context);
        // The layout must supply time_display and keypad_grid_view; keys reach the adapter in
        // array order, 7-8-9 first and DEL last, and a GridView places them row by row.
        inflate(context, R.layout.layout_sked_time_numpad, this);
        // get display
        display = findViewById(R.id.time_display);
        // get keypad
        keypad = findViewById(R.id.keypad_grid_view);
        // initialize buttons
        final String[] buttons = {"7", "8", "9", "4", "5", "6", "1", "2", "3", ".", "0", "DEL"};
        // parse into list
        ArrayList<String> keyList = new ArrayList<>(Arrays.asList(buttons));
        // create custom keyboard adapter
        DividedStringAdapter adapter = new DividedStringAdapter(context, keyList);
        // assign adapter to keypad
        keypad.setAdapter(adapter);
        display.setTextSize(20.0f);
    }

    private TextView display;
    private GridView keypad;
}
