/*
 * Closes the day dialog with pendingAction 5, so the dismiss step only restyles the tile, and then
 * opens DaySettingsActivity.
 */
package com.drasalor.sked.dialog;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.drasalor.sked.activity.DaySettingsActivity;

final class DaySettingsClickListener
        implements View.OnClickListener
{
    private DayDialog dayDialog;
    private Activity activity;

    DaySettingsClickListener(DayDialog dayDialog, Activity activity) {
        this.dayDialog = dayDialog;
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        // Set before the dismiss so DismissListener sees 5 and opens no dialog of its own over the
        // settings screen.
        this.dayDialog.pendingAction = 5;
        this.dayDialog.dismissDialog();
        Intent intent = new Intent(this.activity, DaySettingsActivity.class);
        this.activity.startActivity(intent);
    }
}
