/*
 * Closes the day dialog with pendingAction 7, so DismissListener leaves the tile alone. It then
 * opens RotationCreateActivity and marks in AppState that the request came from a tile.
 */
package com.drasalor.sked.dialog;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.drasalor.sked.activity.RotationCreateActivity;
import com.drasalor.sked.state.AppState;

final class RotationClickListener
        implements View.OnClickListener
{
    private DayDialog dayDialog;
    private Activity activity;

    RotationClickListener(DayDialog dayDialog, Activity activity) {
        this.dayDialog = dayDialog;
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        // 7 is the only value for which DismissListener does nothing at all.
        this.dayDialog.pendingAction = 7;
        this.dayDialog.dismissDialog();
        Intent intent = new Intent(this.activity, RotationCreateActivity.class);
        this.activity.startActivity(intent);
        // Set after startActivity, on the same call, so the flag is set before this click handler
        // returns.
        AppState.fromTile = true;
    }
}
