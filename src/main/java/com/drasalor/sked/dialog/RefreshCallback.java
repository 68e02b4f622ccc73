/*
 * When the removal task reports a result, casts the day dialog's activity to CalendarActivity and
 * redraws the calendar. The dialog must have been built on a CalendarActivity.
 */
package com.drasalor.sked.dialog;

import com.drasalor.sked.activity.CalendarActivity;
import com.drasalor.sked.task.ResultListener;

final class RefreshCallback
        implements ResultListener
{
    private RefreshRunnable parent;
    
    RefreshCallback(RefreshRunnable parent)
    {
        this.parent = parent;
    }
    
    @Override
    public final void onResult()
    {
        ((CalendarActivity) this.parent.dayDialog.activity).refreshCalendar();
    }
}
