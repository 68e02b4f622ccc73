/*
 * Index 0 opens PaymentActivity and index 1 opens BonusActivity, matching the order in which
 * PaymentBonusClickListener listed the options.
 */
package com.drasalor.sked.dialog;

import android.content.Intent;

import com.drasalor.sked.activity.BonusActivity;
import com.drasalor.sked.activity.PaymentActivity;

final class PaymentBonusPickListener
        implements IndexSelectListener
{
    private PaymentBonusClickListener parent;
    
    PaymentBonusPickListener(PaymentBonusClickListener parent)
    {
        this.parent = parent;
    }
    
    @Override
    public final void onIndexSelected(int index)
    {
        switch (index)
        {
            case 0:
                this.parent.activity.startActivity(new Intent(this.parent.activity, PaymentActivity.class));
                break;
            case 1:
                this.parent.activity.startActivity(new Intent(this.parent.activity, BonusActivity.class));
                break;
            // Any other index opens nothing.
            default:
                break;
        }
    }
}
