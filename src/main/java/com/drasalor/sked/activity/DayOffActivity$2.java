package com.drasalor.sked.activity;

import android.view.View;

final class DayOffActivity$2 implements View.OnClickListener {
    final DayOffActivity activity;

    DayOffActivity$2(DayOffActivity dayOffActivity) {
        this.activity = dayOffActivity;
    }

    // Only installs the listener that opens the color dialog on later clicks.
    @Override
    public final void onClick(View view) {
        this.activity.swatchView.setOnClickListener(new DayOffActivity$2$1(this));
    }
}
