/*
 * Closes the day dialog, then asks whether to record a payment or a bonus;
 * PaymentBonusPickListener opens the matching screen.
 */
package com.drasalor.sked.dialog;

import android.app.Activity;
import android.view.View;

import java.util.ArrayList;
import com.drasalor.sked.R;

final class PaymentBonusClickListener
        implements View.OnClickListener
{
    private DayDialog dayDialog;
    /**
     * Package-level so that PaymentBonusPickListener can start activities on it.
     */
    final Activity activity;
    
    PaymentBonusClickListener(DayDialog dayDialog, Activity activity)
    {
        this.dayDialog = dayDialog;
        this.activity = activity;
    }
    
    @Override
    public final void onClick(View view)
    {
        // 5 keeps DismissListener from opening its own follow-up over this list.
        this.dayDialog.pendingAction = 5;
        this.dayDialog.dismissDialog();
        ArrayList<String> options = new ArrayList<>();
        options.add(this.activity.getString(R.string.payment_label));
        options.add(this.activity.getString(R.string.bonus_label));
        new ListDialog6(this.activity, this.activity.getString(R.string.payment_or_bonus_title), options, new PaymentBonusPickListener(this));
    }
}
