package com.drasalor.sked.activity;

import android.view.View;

final class DayOffActivity$2 implements View.OnClickListener {
    final DayOffActivity activity;

    DayOffActivity$2(DayOffActivity dayOffActivity) {
        this.activity = dayOffActivity;
    }

    // Installs the listener that opens the color dialog on later clicks and opens it for this one.
    @Override
    public final void onClick(View view) {
        DayOffActivity$2$1 listener = new DayOffActivity$2$1(this);
        this.activity.swatchView.setOnClickListener(listener);
        listener.onClick(view);
    }
}
