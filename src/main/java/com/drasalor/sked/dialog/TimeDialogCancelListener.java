/*
 * Dismisses through TimeValue's static dismissDialog, so one instance works for whichever time
 * dialog is open.
 */
package com.drasalor.sked.dialog;

import android.view.View;

/**
 * Cancel button: closes the time dialog held in activeDialog.
 */
final class TimeDialogCancelListener implements View.OnClickListener
{
    TimeDialogCancelListener()
    {

    }

    @Override
    public final void onClick(View v)
    {
        TimeValue.dismissDialog();
    }
}
