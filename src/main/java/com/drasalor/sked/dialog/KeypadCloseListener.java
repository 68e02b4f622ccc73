/*
 * Handles a tap on the keypad dialog's cancel button by dismissing the owning KeypadDialog without
 * reporting any value.
 */
package com.drasalor.sked.dialog;

import android.view.View;

final class KeypadCloseListener implements View.OnClickListener
{
    private KeypadDialog owner;

    KeypadCloseListener(KeypadDialog owner)
    {
        this.owner = owner;
    }

    @Override
    public final void onClick(View v)
    {
        this.owner.dismissDialog();
    }
}
