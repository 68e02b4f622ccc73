/*
 * Redraws the calendar after the choice dialog's action. It casts the activity to
 * CalendarActivity, and a failure is printed and ignored.
 */
package com.drasalor.sked.dialog;

import com.drasalor.sked.activity.CalendarActivity;

final class ReminderDoneCallback
        implements ActionCallback
{
    private ReminderClickListener parent;
    
    ReminderDoneCallback(ReminderClickListener parent)
    {
        this.parent = parent;
    }
    
    @Override
    public final void onAction()
    {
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
