/*
 * Handles the rate dialog's cancel tap by dismissing the owning RatePickerDialog without reporting
 * a rate.
 */
package com.drasalor.sked.dialog;

import android.view.View;

final class RatePickerCloseListener implements View.OnClickListener
{
    private RatePickerDialog owner;

    RatePickerCloseListener(RatePickerDialog owner)
    {
        this.owner = owner;
    }

    @Override
    public final void onClick(View v)
    {
        owner.dismissDialog();
    }
}
