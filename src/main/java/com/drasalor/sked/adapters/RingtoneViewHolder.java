/*
 * Holds the views of one ringtone row, stored as the row's tag, so RingtoneAdapter looks them up
 * once per inflated row.
 */
package com.drasalor.sked.adapters;

import android.support.v7.widget.AppCompatRadioButton;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Ringtone view holder
 */
final class RingtoneViewHolder {
    protected TextView title;
    protected LinearLayout container;
    protected AppCompatRadioButton checkBox;
    protected ImageButton button;
    protected TextView number;
}
