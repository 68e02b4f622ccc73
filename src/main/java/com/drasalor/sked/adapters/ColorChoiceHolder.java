package com.drasalor.sked.adapters;

import android.support.v7.widget.AppCompatRadioButton;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Provides an Object type for initializing views in list adapter classes.
 */

final class ColorChoiceHolder {

    /**
     * Row views cached per inflated row, filled once in ColorChoiceAdapter.getView.
     */
    protected View root;
    protected LinearLayout container;
    protected TextView title;
    protected AppCompatRadioButton radioButton;
}
