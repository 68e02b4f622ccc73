/*
 * Closes the day dialog when SweepClickListener's 250 ms delay ends.
 */
package com.drasalor.sked.dialog;

final class SweepDelayRunnable
        implements Runnable
{
    private SweepClickListener parent;
    
    SweepDelayRunnable(SweepClickListener parent)
    {
        this.parent = parent;
    }
    
    @Override
    public final void run()
    {
        this.parent.dayDialog.dismissDialog();
    }
}
