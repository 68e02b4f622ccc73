/*
 * Handles the keypad's confirm tap by turning the owning dialog's typed text into a DecimalTime,
 * passing it to the registered listener, then dismissing the dialog.
 */
package com.drasalor.sked.dialog;

import android.view.View;

import com.drasalor.sked.model.DecimalTime;

final class KeypadConfirmListener implements View.OnClickListener
{
    private KeypadDialog owner;
    private KeypadValueListener listener;

    KeypadConfirmListener(KeypadDialog owner, KeypadValueListener listener)
    {
        this.owner = owner;
        this.listener = listener;
    }

    @Override
    public final void onClick(View v)
    {
        if (this.listener != null )
        {
            if (owner.value.equals(""))
            {
                // An empty entry is stored back as "0" so parsing succeeds and the display shows
                // 0.
                owner.value = "0";
            }

            // Commas become periods so parseDouble accepts either, and text that still isn't
            // numeric throws NumberFormatException here.
            Double newValue = Double.parseDouble(owner.value.replace(",", "."));

            int newHours = newValue.intValue();
            // The fraction is read as hundredths and rounded to absorb floating error: "2.3" gives
            // 2 hours and round(29.999…) = 30 minutes.
            int newMinutes = Double.valueOf(Math.round((newValue - newHours) * 100)).intValue();

            owner.display.setText(owner.value);

            this.listener.onValueEntered(new DecimalTime(newHours, newMinutes));
        }

        // This is reached whether or not a listener is set.
        this.owner.dismissDialog();
    }
}
