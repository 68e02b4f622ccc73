/*
 * Brush button handler that picks the day-off icon color from the light color palette in every
 * theme. In dialog mode "0", the ShiftColorDialog and its ColorPickerDialog start from the current
 * icon and report to DayOffActivity$7$1 and $7$2. Otherwise pickerTarget 0 makes
 * DayOffActivity.a(int) store the result as the icon.
 */
package com.drasalor.sked.activity;

import android.graphics.Color;
import android.view.View;

import com.drasalor.sked.R;
import com.drasalor.sked.dialog.ColorPickerDialog;
import com.drasalor.sked.dialog.ShiftColorDialog;
import com.drasalor.sked.state.AppState;

final class DayOffActivity$7 implements View.OnClickListener {
    final DayOffActivity activity;

    DayOffActivity$7(DayOffActivity dayOffActivity) {
        this.activity = dayOffActivity;
    }

    @Override
    public final void onClick(View view) {
        if (AppState.dialogMode.getValue().equals("0")) {
            new ShiftColorDialog(this.activity.dayOffSettings.getIcon(), this.activity, this.activity.getResources().getStringArray(R.array.light_colors), new ColorPickerDialog(this.activity, this.activity.dayOffSettings.getIcon(), new DayOffActivity$7$1(this)), new DayOffActivity$7$2(this));
            return;
        }
        // This must be 0 before the library call, because the swatch handlers set the same field
        // to 1.
        this.activity.pickerTarget = 0;
        // Color.parseColor fails on an icon that is not a color string.
        com.jaredrummler.android.colorpicker.e.a().a(Color.parseColor(this.activity.dayOffSettings.getIcon())).a(this.activity);
    }
}
