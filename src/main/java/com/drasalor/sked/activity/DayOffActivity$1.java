package com.drasalor.sked.activity;

import android.widget.CompoundButton;
import android.widget.LinearLayout;

final class DayOffActivity$1 implements CompoundButton.OnCheckedChangeListener {
    private DayOffActivity activity;

    DayOffActivity$1(DayOffActivity dayOffActivity) {
        this.activity = dayOffActivity;
    }

    @Override
    public final void onCheckedChanged(CompoundButton compoundButton, boolean z) {
        // Clicking the hidden checkbox toggles it, so its listener updates AppState.offsSetting
        // to follow the switch.
        this.activity.enabledCheckBox.performClick();
        LinearLayout optionsContainer = this.activity.optionsContainer;
        // 0 is VISIBLE, 8 is GONE.
        int i = z ? 0 : 8;
        optionsContainer.setVisibility(i);
    }
}
