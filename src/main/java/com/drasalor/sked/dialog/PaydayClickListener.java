/*
 * Closes the day dialog with pendingAction 5, so the dismiss step only restyles the tile, then
 * opens PaydayActivity.
 */
package com.drasalor.sked.dialog;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.drasalor.sked.activity.PaydayActivity;

final class PaydayClickListener
        implements View.OnClickListener
{
    private DayDialog dayDialog;
    private Activity activity;
    
    PaydayClickListener(DayDialog dayDialog, Activity activity)
    {
        this.dayDialog = dayDialog;
        this.activity = activity;
    }
    
    @Override
    public final void onClick(View view)
    {
        // Set before dismissDialog so the dismiss step sees it.
        this.dayDialog.pendingAction = 5;
        this.dayDialog.dismissDialog();
        Intent intent = new Intent(this.activity, PaydayActivity.class);
        this.activity.startActivity(intent);
    }
}
