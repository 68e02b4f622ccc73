/*
 * Redraws the calendar once the list picker reports completion. It needs the activity to be a
 * CalendarActivity; any exception, including a failed cast, is printed and the callback returns.
 */
package com.drasalor.sked.dialog;

import com.drasalor.sked.activity.CalendarActivity;

final class ReminderCancelCallback
        implements CompletionListener
{
    private ReminderClickListener parent;
    
    ReminderCancelCallback(ReminderClickListener parent)
    {
        this.parent = parent;
    }
    
    @Override
    public final void onComplete()
    {
        // The catch keeps a failed refresh from propagating out of the picker's completion call.
        try
        {
            ((CalendarActivity) this.parent.activity).refreshCalendar();
        }
        catch (Exception exception)
        {
            exception.printStackTrace();
        }
    }
}
