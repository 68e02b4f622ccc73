/*
 * Listener that DayOffActivity$3 passes to ShiftColorDialog; it stores the picked color as the
 * day-off sort label and repaints the swatch view.
 */
package com.drasalor.sked.activity;

import com.drasalor.sked.dialog.ColorPickedListener;
import com.drasalor.sked.formatting.ViewUtils;

final class DayOffActivity$3$2 implements ColorPickedListener {
    private DayOffActivity$3 owner;

    DayOffActivity$3$2(DayOffActivity$3 dayOffActivity$3) {
        this.owner = dayOffActivity$3;
    }

    @Override
    public final void onColorPicked(String str) {
        // Same write as DayOffActivity$3$1, so either path leaves the label and swatch in step.
        this.owner.activity.dayOffSettings.setSortLabel(str);
        ViewUtils.setSwatchColor(this.owner.activity.swatchView, str);
    }
}
