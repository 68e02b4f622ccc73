/*
 * Mirrors the day-off checkbox into AppState.offsSetting as the localized enabled or disabled
 * string; it only changes memory until the save menu item calls updateSetting.
 */
package com.drasalor.sked.activity;

import android.widget.CompoundButton;

import com.drasalor.sked.R;
import com.drasalor.sked.state.AppState;

final class DayOffActivity$5 implements CompoundButton.OnCheckedChangeListener {
    private DayOffActivity activity;

    DayOffActivity$5(DayOffActivity dayOffActivity) {
        this.activity = dayOffActivity;
    }

    @Override
    public final void onCheckedChanged(CompoundButton compoundButton, boolean z) {
        // Resource lookup or setValue failures are printed and dropped, so the setting keeps its
        // previous value.
        try {
            if (z) {
                AppState.offsSetting.setValue(this.activity.getResources().getString(R.string.enabled));
            } else {
                AppState.offsSetting.setValue(this.activity.getResources().getString(R.string.disabled));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
