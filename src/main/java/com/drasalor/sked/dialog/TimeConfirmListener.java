/*
 * Handles the OK tap of TimeValue's time dialog by passing the Lesson given at construction to the
 * listener, if any, then closing the dialog via TimeValue.dismissDialog.
 */
package com.drasalor.sked.dialog;

import android.view.View;

import com.drasalor.sked.model.Lesson;

final class TimeConfirmListener implements View.OnClickListener
{
    private TimeSelectedListener listener;
    private Lesson time;

    TimeConfirmListener(TimeSelectedListener listener, Lesson time)
    {
        this.listener = listener;
        this.time = time;
    }

    @Override
    public final void onClick(View v)
    {
        if ( this.listener != null )
        {
            this.listener.onSelected(this.time);
        }

        // This closes TimeValue's static activeDialog, not AppState.dialog.
        TimeValue.dismissDialog();
    }
}
