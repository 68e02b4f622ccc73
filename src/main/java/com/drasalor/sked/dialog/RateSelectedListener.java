/*
 * Callback receiving the rate chosen in the rate picker dialog.
 */
package com.drasalor.sked.dialog;

import com.drasalor.sked.model.DecimalTime;

public interface RateSelectedListener
{
    void onRateSelected(DecimalTime rate);
}
