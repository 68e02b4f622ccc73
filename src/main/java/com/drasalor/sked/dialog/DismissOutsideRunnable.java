/*
 * Posted by DayDialog to run one second after the build; it lets a touch outside the dialog cancel
 * it from then on.
 */
package com.drasalor.sked.dialog;

final class DismissOutsideRunnable
        implements Runnable
{
    private DayDialog parent;
    
    DismissOutsideRunnable(DayDialog dayDialog)
    {
        this.parent = dayDialog;
    }
    
    @Override
    public final void run()
    {
        this.parent.dialog.setCanceledOnTouchOutside(true);
    }
}
