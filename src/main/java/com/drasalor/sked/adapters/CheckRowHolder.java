/*
 * Holds the label and check box looked up once in an inflated check_item row, and is stored as the
 * row's tag.
 */
package com.drasalor.sked.adapters;

import android.support.v7.widget.AppCompatCheckBox;
import android.widget.TextView;

final class CheckRowHolder {

    protected TextView label;
    protected AppCompatCheckBox checkBox;
}
