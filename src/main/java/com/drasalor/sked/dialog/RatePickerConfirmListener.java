/*
 * Handles the rate dialog's select tap by reporting the picker's rate to the listener, if one is
 * set, and then dismissing the dialog.
 */
package com.drasalor.sked.dialog;

import android.view.View;

import com.drasalor.sked.gui.SkedRatePickerAlt;

final class RatePickerConfirmListener implements View.OnClickListener
{
    private RatePickerDialog owner;
    private RateSelectedListener listener;
    private SkedRatePickerAlt picker;

    RatePickerConfirmListener(RatePickerDialog owner, RateSelectedListener listener, SkedRatePickerAlt picker)
    {
        this.owner = owner;
        this.listener = listener;
        this.picker = picker;
    }

    @Override
    public final void onClick(View v)
    {
        if ( this.listener != null )
        {
            // The rate is read from the picker at tap time, so it reflects the picker as it stands
            // when tapped.
            this.listener.onRateSelected( this.picker.getRate() );
        }

        // Reached whether or not a listener is set.
        this.owner.dismissDialog();
    }
}
