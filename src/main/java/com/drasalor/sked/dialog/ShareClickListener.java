/*
 * Makes a tap on the share image behave like the share button by calling its performClick, then
 * logs an analytics event.
 */
package com.drasalor.sked.dialog;

import android.app.Activity;
import android.view.View;

import com.drasalor.sked.analytics.firebase.Analytics;

final class ShareClickListener
        implements View.OnClickListener
{
    private DayDialog dayDialog;
    private Activity activity;

    ShareClickListener(DayDialog dayDialog, Activity activity) {
        this.dayDialog = dayDialog;
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        this.dayDialog.shareButton.performClick();
        Analytics.getInstance(this.activity).logEvent("day_dialog_share");
    }
}
