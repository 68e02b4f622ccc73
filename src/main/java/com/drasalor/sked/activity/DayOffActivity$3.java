/*
 * Swatch click handler for every theme except "dark"; it matches DayOffActivity$2$1 except that it
 * uses the light swatch palette. In dialog mode "0" it opens a ShiftColorDialog with a nested
 * ColorPickerDialog, and both report to listeners that set the sort label. Otherwise it sets
 * pickerTarget to 1 before starting the library chain, so DayOffActivity.a(int) updates the same
 * field.
 */
package com.drasalor.sked.activity;

import android.graphics.Color;
import android.view.View;

import com.drasalor.sked.R;
import com.drasalor.sked.dialog.ColorPickerDialog;
import com.drasalor.sked.dialog.ShiftColorDialog;
import com.drasalor.sked.state.AppState;

final class DayOffActivity$3 implements View.OnClickListener {
    final DayOffActivity activity;

    DayOffActivity$3(DayOffActivity dayOffActivity) {
        this.activity = dayOffActivity;
    }

    @Override
    public final void onClick(View view) {
        if (AppState.dialogMode.getValue().equals("0")) {
            // The pitch theme takes this path too, so it is offered the light swatch palette.
            new ShiftColorDialog(this.activity.dayOffSettings.getSortLabel(), this.activity, this.activity.getResources().getStringArray(R.array.light_swatch_colors), new ColorPickerDialog(this.activity, this.activity.dayOffSettings.getSortLabel(), new DayOffActivity$3$1(this)), new DayOffActivity$3$2(this));
            return;
        }
        // Without this assignment, a(int) could route the color to the icon instead, since
        // pickerTarget may still be 0 from the brush button.
        this.activity.pickerTarget = 1;
        com.jaredrummler.android.colorpicker.e.a().a(Color.parseColor(this.activity.dayOffSettings.getSortLabel())).a(this.activity);
    }
}
