/*
 * Listener that DayOffActivity$7 hands to ShiftColorDialog; it stores the color as the icon and
 * selects the spinner's last entry.
 */
package com.drasalor.sked.activity;

import com.drasalor.sked.dialog.ColorPickedListener;

final class DayOffActivity$7$2 implements ColorPickedListener {
    private DayOffActivity$7 owner;

    DayOffActivity$7$2(DayOffActivity$7 dayOffActivity$7) {
        this.owner = dayOffActivity$7;
    }

    @Override
    public final void onColorPicked(String str) {
        this.owner.activity.dayOffSettings.setIcon(str);
        // The order matters: the icon must be set before the selection triggers DayOffActivity$6.
        this.owner.activity.colorSpinner.setSelection(this.owner.activity.colorSpinner.getAdapter().getCount() - 1);
    }
}
