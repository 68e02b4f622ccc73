/*
 * Row tag holding a radio button and its label text view.
 */
package com.drasalor.sked.adapters;

import android.support.v7.widget.AppCompatRadioButton;
import android.widget.TextView;

class RadioRowHolder {

    AppCompatRadioButton radioButton;

    TextView label;
}
