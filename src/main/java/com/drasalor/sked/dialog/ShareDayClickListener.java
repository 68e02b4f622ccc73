/*
 * Closes the day dialog, sets shareRequested, and opens the share options dialog with a
 * ShareCallback that builds the message.
 */
package com.drasalor.sked.dialog;

import android.app.Activity;
import android.view.View;

import com.drasalor.sked.model.Calendar2;

import java.util.ArrayList;

final class ShareDayClickListener
        implements View.OnClickListener
{
    final DayDialog dayDialog;
    final Activity activity;
    final ArrayList entries;
    /**
     * The day's note record from DayDialog; it may be null, and ShareCallback then leaves the note
     * section out.
     */
    final Calendar2 calendar;
    
    ShareDayClickListener(DayDialog dayDialog, Activity activity, ArrayList entries, Calendar2 calendar)
    {
        this.dayDialog = dayDialog;
        this.activity = activity;
        this.entries = entries;
        this.calendar = calendar;
    }
    
    @Override
    public final void onClick(View view)
    {
        this.dayDialog.dismissDialog();
        // shareRequested keeps DismissListener's default refresh from running, because
        // ShareCallback refreshes the tile itself on dismiss or decline.
        this.dayDialog.shareRequested = true;
        OptionsDialog.showDialog(this.activity, new ShareCallback(this));
    }
}
