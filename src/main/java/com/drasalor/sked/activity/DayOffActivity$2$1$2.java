/*
 * Listener that DayOffActivity$2$1 hands straight to ShiftColorDialog; when it fires, it stores
 * the color as the day-off sort label and repaints the swatch.
 */
package com.drasalor.sked.activity;

import com.drasalor.sked.dialog.ColorPickedListener;
import com.drasalor.sked.formatting.ViewUtils;

final class DayOffActivity$2$1$2 implements ColorPickedListener {
    private DayOffActivity$2$1 owner;

    DayOffActivity$2$1$2(DayOffActivity$2$1 dayOffActivity$2$1) {
        this.owner = dayOffActivity$2$1;
    }

    @Override
    public final void onColorPicked(String str) {
        // The edit lands in the shared AppState.offStyle object at once, before any save.
        this.owner.owner.activity.dayOffSettings.setSortLabel(str);
        ViewUtils.setSwatchColor(this.owner.owner.activity.swatchView, str);
    }
}
