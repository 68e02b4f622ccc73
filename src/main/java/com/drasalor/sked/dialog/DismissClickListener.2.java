package com.drasalor.sked.dialog;

import android.view.View;

/**
 * Closes the dialog held in activeDialog.
 */
final class DismissClickListener implements View.OnClickListener
{
    DismissClickListener()
    {

    }

    @Override
    public final void onClick(View v)
    {
        TimeValue.dismissDialog();
    }
}
