package com.drasalor.sked.adapters;

import android.support.v7.widget.AppCompatRadioButton;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 *  View holder for Option cells.
 *
 */
final class SettingOptionHolder {
    /**The <CODE>TextView</CODE> which displays this Setting's label.*/
    protected TextView text;

    /** The sub Linear Layout that is the base layout for this view*/
    protected LinearLayout container;

    /** Represents Radio button drawables*/
    protected AppCompatRadioButton radio;
    /**
     * Initializes this SettingOptionHolder.
     */
    SettingOptionHolder() {
    }
}
