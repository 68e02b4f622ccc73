/*
 * Groups one row layout with its text label and radio button view references.
 */
package com.drasalor.sked.adapters;

import android.support.v7.widget.AppCompatRadioButton;
import android.widget.LinearLayout;
import android.widget.TextView;

final class RadioRowHolder2 {
	protected TextView label;
	protected AppCompatRadioButton radioButton;
	protected LinearLayout row;
}
