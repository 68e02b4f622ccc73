/*
 * Makes a tap on the edit image behave like the edit button by calling the button's performClick,
 * then logs an analytics event.
 */
package com.drasalor.sked.dialog;

import android.app.Activity;
import android.view.View;

import com.drasalor.sked.analytics.firebase.Analytics;

final class EditClickListener
        implements View.OnClickListener
{
    private DayDialog dayDialog;
    private Activity activity;

    EditClickListener(DayDialog dayDialog, Activity activity) {
        this.dayDialog = dayDialog;
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        // Runs ExistingEntryClickListener through the button, so both edit controls share one
        // path.
        this.dayDialog.editButton.performClick();
        Analytics.getInstance(this.activity).logEvent("day_dialog_edit");
    }
}
