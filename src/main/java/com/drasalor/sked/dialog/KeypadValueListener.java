/*
 * Callback receiving the hours and minutes confirmed on the keypad dialog.
 */
package com.drasalor.sked.dialog;

import com.drasalor.sked.model.DecimalTime;

public interface KeypadValueListener
{
    void onValueEntered(DecimalTime decimalValue);
}
