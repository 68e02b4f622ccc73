/*
 * Makes the full-name field open NameInputDialog on click, prefilled with the stored name from
 * getColour, and passes the result to DayOffActivity$4$1.
 */
package com.drasalor.sked.activity;

import android.view.View;

import com.drasalor.sked.dialog.NameInputDialog;

final class DayOffActivity$4 implements View.OnClickListener {
    final DayOffActivity activity;

    DayOffActivity$4(DayOffActivity dayOffActivity) {
        this.activity = dayOffActivity;
    }

    @Override
    public final void onClick(View view) {
        // The dialog gets 15 as its third argument; the entered text comes back through
        // DayOffActivity$4$1.
        new NameInputDialog(this.activity, this.activity.dayOffSettings.getColour(), 15, new DayOffActivity$4$1(this));
    }
}
