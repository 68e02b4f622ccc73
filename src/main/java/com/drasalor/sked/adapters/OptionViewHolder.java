/*
 * Caches an option row's label, container and radio views; OptionListAdapter stores it as the
 * row's tag.
 */
package com.drasalor.sked.adapters;

import android.support.v7.widget.AppCompatRadioButton;
import android.widget.LinearLayout;
import android.widget.TextView;

final class OptionViewHolder {

    //Row views
    protected TextView label;
    protected LinearLayout container;
    protected AppCompatRadioButton radio;
}
