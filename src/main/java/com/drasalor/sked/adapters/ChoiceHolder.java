/*
 * Caches a choice row's container, label and radio button for ChoiceAdapter, stored as the row's
 * tag.
 */
package com.drasalor.sked.adapters;

import android.support.v7.widget.AppCompatRadioButton;
import android.widget.LinearLayout;
import android.widget.TextView;

final class ChoiceHolder {
    protected LinearLayout container;
    protected TextView label;
    protected AppCompatRadioButton radioButton;
}
