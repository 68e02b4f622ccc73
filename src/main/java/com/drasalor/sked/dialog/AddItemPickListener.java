/*
 * Turns the index picked from the add-to-day list into a screen. Index 0 opens QuickShiftActivity
 * and any other index opens QuickEventActivity.
 */
package com.drasalor.sked.dialog;

import android.content.Intent;

import com.drasalor.sked.activity.QuickEventActivity;
import com.drasalor.sked.activity.QuickShiftActivity;

final class AddItemPickListener
        implements IndexSelectListener
{
    private AddItemClickListener parent;
    
    AddItemPickListener(AddItemClickListener parent)
    {
        this.parent = parent;
    }
    
    @Override
    public final void onIndexSelected(int index)
    {
        Intent intent;
        // Only 0 is tested, so an index of 1, or any value out of range, opens the quick event
        // screen.
        if (index == 0)
        {
            intent = new Intent(this.parent.activity, QuickShiftActivity.class);
            this.parent.activity.startActivity(intent);
        }
        else
        {
            intent = new Intent(this.parent.activity, QuickEventActivity.class);
            this.parent.activity.startActivity(intent);
        }
    }
}
