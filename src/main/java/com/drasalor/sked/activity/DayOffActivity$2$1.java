/*
 * Opens a color choice for the day-off swatch in the dark theme, and its result becomes the sort
 * label. When AppState.dialogMode is "0" it builds a ShiftColorDialog on the dark swatch palette.
 * That dialog gets a ColorPickerDialog and listeners DayOffActivity$2$1$1 and $2$1$2, and both
 * listeners write the label and repaint the swatch. Any other mode goes through the library chain,
 * and DayOffActivity.a(int) receives the result.
 */
package com.drasalor.sked.activity;

import android.graphics.Color;
import android.view.View;

import com.drasalor.sked.R;
import com.drasalor.sked.dialog.ColorPickerDialog;
import com.drasalor.sked.dialog.ShiftColorDialog;
import com.drasalor.sked.state.AppState;

final class DayOffActivity$2$1 implements View.OnClickListener {
    final DayOffActivity$2 owner;

    DayOffActivity$2$1(DayOffActivity$2 dayOffActivity$2) {
        this.owner = dayOffActivity$2;
    }

    @Override
    public final void onClick(View view) {
        if (AppState.dialogMode.getValue().equals("0")) {
            // Both the ShiftColorDialog and the ColorPickerDialog start from the current sort
            // label, so the stored color is preselected.
            new ShiftColorDialog(this.owner.activity.dayOffSettings.getSortLabel(), this.owner.activity, this.owner.activity.getResources().getStringArray(R.array.dark_swatch_colors), new ColorPickerDialog(this.owner.activity, this.owner.activity.dayOffSettings.getSortLabel(), new DayOffActivity$2$1$1(this)), new DayOffActivity$2$1$2(this));
            return;
        }
        // This must be set before the next call, because DayOffActivity.a(int) uses 1 to route the
        // returned int to setSortLabel and the swatch.
        this.owner.activity.pickerTarget = 1;
        // Color.parseColor throws IllegalArgumentException if the stored label is not a color
        // string.
        com.jaredrummler.android.colorpicker.e.a().a(Color.parseColor(this.owner.activity.dayOffSettings.getSortLabel())).a(this.owner.activity);
    }
}
