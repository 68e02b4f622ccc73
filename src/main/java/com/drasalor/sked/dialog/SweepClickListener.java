/*
 * Stores the tile's date in AppState.defaultDate, opens SweepActivity, and closes the day dialog
 * 250 ms later through SweepDelayRunnable. pendingAction is unchanged, so the default dismiss
 * refresh runs.
 */
package com.drasalor.sked.dialog;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.view.View;

import com.drasalor.sked.activity.SweepActivity;
import com.drasalor.sked.analytics.firebase.Analytics;
import com.drasalor.sked.state.AppState;

final class SweepClickListener
        implements View.OnClickListener
{
    final DayDialog dayDialog;
    private Activity activity;
    
    SweepClickListener(DayDialog dayDialog, Activity activity) {
        this.dayDialog = dayDialog;
        this.activity = activity;
    }
    
    @Override
    public final void onClick(View view)
    {
        // Set before the activity starts, so that the date is already in AppState when
        // SweepActivity is launched.
        AppState.defaultDate = this.dayDialog.dayEntry.getDate();
        Intent intent = new Intent(this.activity, SweepActivity.class);
        this.activity.startActivity(intent);
        // The delayed close lets the new screen start before the dialog goes away.
        new Handler().postDelayed(new SweepDelayRunnable(this), 250L);
        Analytics.getInstance(this.activity).logEvent("day_dialog_sweep");
    }
}
