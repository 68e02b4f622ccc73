/*
 * Caches a calendar choice row's views so CalendarSelectAdapter can reuse them through the row
 * tag.
 */
package com.drasalor.sked.adapters;

import android.support.v7.widget.AppCompatRadioButton;
import android.widget.LinearLayout;
import android.widget.TextView;

final class CalendarSelectHolder {
    protected LinearLayout container;
    protected TextView nameText;
    protected AppCompatRadioButton radioButton;
}
