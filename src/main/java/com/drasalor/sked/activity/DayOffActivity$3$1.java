/*
 * Stores a color chosen in the ColorPickerDialog that DayOffActivity$3 builds for non-dark themes
 * as the sort label, and repaints the swatch.
 */
package com.drasalor.sked.activity;

import com.drasalor.sked.dialog.ColorSelectedListener;
import com.drasalor.sked.formatting.ViewUtils;

final class DayOffActivity$3$1 implements ColorSelectedListener {
    private DayOffActivity$3 owner;

    DayOffActivity$3$1(DayOffActivity$3 dayOffActivity$3) {
        this.owner = dayOffActivity$3;
    }

    @Override
    public final void onColorSelected(String str) {
        // It writes into AppState.offStyle through the activity's dayOffSettings reference.
        this.owner.activity.dayOffSettings.setSortLabel(str);
        ViewUtils.setSwatchColor(this.owner.activity.swatchView, str);
    }
}
