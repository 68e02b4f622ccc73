/*
 * Stores the tile's date in AppState.pendingDate, opens DayActivity, and closes the day dialog 250
 * ms later through ExpandDelayRunnable. pendingAction is not changed, so the usual default refresh
 * runs on close.
 */
package com.drasalor.sked.dialog;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.view.View;

import com.drasalor.sked.activity.DayActivity;
import com.drasalor.sked.analytics.firebase.Analytics;
import com.drasalor.sked.state.AppState;

final class ExpandClickListener
        implements View.OnClickListener
{
    final DayDialog dayDialog;
    private Activity activity;

    ExpandClickListener(DayDialog dayDialog, Activity activity) {
        this.dayDialog = dayDialog;
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        // Set before startActivity so the date is in AppState when DayActivity is launched.
        AppState.pendingDate = this.dayDialog.dayEntry.getDate();
        Intent intent = new Intent(this.activity, DayActivity.class);
        this.activity.startActivity(intent);
        // The delay lets the new screen start before the dialog is dismissed.
        new Handler().postDelayed(new ExpandDelayRunnable(this), 250L);
        Analytics.getInstance(this.activity).logEvent("day_dialog_expand");
    }
}
