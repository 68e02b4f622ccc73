/*
 * Sets pendingAction to 0 and closes the dialog, so DismissListener then opens DayNoteActivity.
 */
package com.drasalor.sked.dialog;

import android.view.View;

final class CloseClickListener
        implements View.OnClickListener
{
    private DayDialog dayDialog;
    
    CloseClickListener(DayDialog dayDialog)
    {
        this.dayDialog = dayDialog;
    }
    
    @Override
    public final void onClick(View view)
    {
        this.dayDialog.pendingAction = 0;
        this.dayDialog.dismissDialog();
    }
}
