/*
 * Opens a text dialog when the note field is clicked. The dialog is prefilled from the pattern's
 * header, not the field text, and its listener writes the result back.
 */
package com.drasalor.sked.activity;

import android.view.View;

import com.drasalor.sked.dialog.TextInputDialog2;

final class PatternCreateActivity$3 implements View.OnClickListener {

    final PatternCreateActivity activity;

    PatternCreateActivity$3(PatternCreateActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        new TextInputDialog2(activity, this.activity.pattern.getHeader(), new PatternCreateActivity$3$1(this));
    }
}
