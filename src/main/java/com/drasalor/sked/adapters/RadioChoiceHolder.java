package com.drasalor.sked.adapters;

import android.support.v7.widget.AppCompatRadioButton;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 View holder for RadioChoiceAdapter.
 */

final class RadioChoiceHolder {
    /**
     * Cached row views, set once when the row is inflated and reused on recycling.
     */
    protected TextView label;
    protected LinearLayout container;
    protected AppCompatRadioButton radioButton;

}
