/*
 * Closes the day dialog once ExpandClickListener's 250 ms delay has passed.
 */
package com.drasalor.sked.dialog;

final class ExpandDelayRunnable
        implements Runnable
{
    private ExpandClickListener parent;
    
    ExpandDelayRunnable(ExpandClickListener parent)
    {
        this.parent = parent;
    }
    
    @Override
    public final void run()
    {
        this.parent.dayDialog.dismissDialog();
    }
}
