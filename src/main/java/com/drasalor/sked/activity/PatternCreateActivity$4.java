/*
 * Opens a numeric dialog for the weeks field, prefilled with the pattern's subtitle and given 2.
 * The nested callback stores the value and reloads the day grid.
 */
package com.drasalor.sked.activity;

import android.view.View;

import com.drasalor.sked.dialog.TextInputDialog4;

final class PatternCreateActivity$4 implements View.OnClickListener {

    final PatternCreateActivity activity;

    PatternCreateActivity$4(PatternCreateActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        new TextInputDialog4(activity, this.activity.pattern.getSubtitle(), 2, new PatternCreateActivity$4$1(this));
    }
}
