/*
 * Closes the day dialog and then asks whether to add a quick shift or a quick event to the day.
 * AddItemPickListener handles the choice and reads this listener's activity field.
 */
package com.drasalor.sked.dialog;

import android.app.Activity;
import android.view.View;

import java.util.ArrayList;
import com.drasalor.sked.R;

final class AddItemClickListener
        implements View.OnClickListener
{
    private DayDialog dayDialog;
    /**
     * Package-level so that AddItemPickListener can start the chosen screen on this activity.
     */
    final Activity activity;
    
    AddItemClickListener(DayDialog dayDialog, Activity activity)
    {
        this.dayDialog = dayDialog;
        this.activity = activity;
    }
    
    @Override
    public final void onClick(View view)
    {
        // Setting 5 before dismissDialog means DismissListener only restyles the tile and opens
        // none of its own follow-up dialogs over this list.
        this.dayDialog.pendingAction = 5;
        this.dayDialog.dismissDialog();
        ArrayList<String> options = new ArrayList<>();
        options.add(this.activity.getResources().getString(R.string.quick_shift_label));
        options.add(this.activity.getResources().getString(R.string.quick_event_label));
        // Options are listed shift first, then event, so index 0 is the shift choice when the pick
        // comes back.
        new ListDialog6(this.activity, this.activity.getResources().getString(R.string.add_to_day_title), options, new AddItemPickListener(this));
    }
}
