/*
 * Closes the day dialog and leaves pendingAction unchanged, so DismissListener runs whatever
 * follow-up that value already selects.
 */
package com.drasalor.sked.dialog;

import android.view.View;

final class CancelClickListener
        implements View.OnClickListener
{
    private DayDialog parent;
    
    CancelClickListener(DayDialog dayDialog)
    {
        this.parent = dayDialog;
    }
    
    @Override
    public final void onClick(View view)
    {
        this.parent.dismissDialog();
    }
}
