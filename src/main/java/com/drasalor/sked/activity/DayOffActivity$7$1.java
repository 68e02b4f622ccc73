/*
 * Stores a color from the brush's ColorPickerDialog as the day-off icon and moves the text color
 * spinner to its last, custom entry.
 */
package com.drasalor.sked.activity;

import com.drasalor.sked.dialog.ColorSelectedListener;

final class DayOffActivity$7$1 implements ColorSelectedListener {
    private DayOffActivity$7 owner;

    DayOffActivity$7$1(DayOffActivity$7 dayOffActivity$7) {
        this.owner = dayOffActivity$7;
    }

    @Override
    public final void onColorSelected(String str) {
        this.owner.activity.dayOffSettings.setIcon(str);
        // The last entry is used so that DayOffActivity$6 only tints the text and does not replace
        // the icon just stored.
        this.owner.activity.colorSpinner.setSelection(this.owner.activity.colorSpinner.getAdapter().getCount() - 1);
    }
}
