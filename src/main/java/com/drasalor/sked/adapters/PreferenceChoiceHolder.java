package com.drasalor.sked.adapters;

import android.support.v7.widget.AppCompatRadioButton;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Provides an Object type for initializing views in list adapter classes.
 */

final class PreferenceChoiceHolder {

    /**
     * Row views cached per inflated row, filled once in PreferenceChoiceAdapter.getView.
     */
    protected LinearLayout container;
    protected TextView label;
    protected AppCompatRadioButton radioButton;
}
