/*
 * Stores a color chosen in the ColorPickerDialog that DayOffActivity$2$1 builds for the dark theme
 * as the day-off sort label, and repaints the swatch to match.
 */
package com.drasalor.sked.activity;

import com.drasalor.sked.dialog.ColorSelectedListener;
import com.drasalor.sked.formatting.ViewUtils;

final class DayOffActivity$2$1$1 implements ColorSelectedListener {
    private DayOffActivity$2$1 owner;

    DayOffActivity$2$1$1(DayOffActivity$2$1 dayOffActivity$2$1) {
        this.owner = dayOffActivity$2$1;
    }

    @Override
    public final void onColorSelected(String str) {
        // owner.owner.activity walks from DayOffActivity$2$1 through DayOffActivity$2 up to the
        // activity itself.
        this.owner.owner.activity.dayOffSettings.setSortLabel(str);
        ViewUtils.setSwatchColor(this.owner.owner.activity.swatchView, str);
    }
}
