/*
 * Declares an empty LinearLayout that only calls its parent constructor.
 */
package com.drasalor.sked.gui;

import android.content.Context;
import android.widget.LinearLayout;

public class SkedTimePicker extends LinearLayout {
    public SkedTimePicker(Context context) {
        super(context);
    }
}
