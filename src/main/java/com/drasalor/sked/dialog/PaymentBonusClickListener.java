package com.drasalor.sked.dialog;

import android.app.Activity;
import android.view.View;

import java.util.ArrayList;

/**
 * Offers payment or bonus after closing the dialog with action 5.
 */
final class PaymentBonusClickListener
        implements View.OnClickListener
{
    private DayDialog dayDialog;
    final Activity activity;
    
    PaymentBonusClickListener(DayDialog dayDialog, Activity activity)
    {
        this.dayDialog = dayDialog;
        this.activity = activity;
    }
    
    @Override
    public final void onClick(View view)
    {
        this.dayDialog.pendingAction = 5;
        this.dayDialog.dismissDialog();
        ArrayList<String> options = new ArrayList<>();
        options.add(this.activity.getString(2131690236));
        options.add(this.activity.getString(2131690227));
        new ListDialog6(this.activity, this.activity.getString(2131690237), options, new PaymentBonusPickListener(this));
    }
}
