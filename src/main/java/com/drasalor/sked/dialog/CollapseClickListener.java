/*
 * Hides the expand icon and shows the details layout, which undoes the collapsed state that
 * DayDialog sets up for a date with no task list.
 */
package com.drasalor.sked.dialog;

import android.view.View;

final class CollapseClickListener
        implements View.OnClickListener
{
    private DayDialog dayDialog;
    
    CollapseClickListener(DayDialog dayDialog)
    {
        this.dayDialog = dayDialog;
    }
    
    @Override
    public final void onClick(View view)
    {
        this.dayDialog.expandIcon.setVisibility(View.GONE);
        this.dayDialog.detailsLayout.setVisibility(View.VISIBLE);
    }
}
