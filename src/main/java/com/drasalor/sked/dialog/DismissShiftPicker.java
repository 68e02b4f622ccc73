/*
 * Handles "add another" or "replace" on a shift-flow day with two entries. Add opens
 * ItemPickerDialog2 for the tile. Replace lists both entry titles in entry order, and
 * ShiftRemovePicker uses the chosen position to pick which task to delete.
 */
package com.drasalor.sked.dialog;

import com.drasalor.sked.R;
import com.drasalor.sked.accounts.CalendarTile;
import com.drasalor.sked.model.AlarmSlot;
import com.drasalor.sked.model.Task2;

import java.util.ArrayList;

final class DismissShiftPicker
        implements IndexSelectListener
{
    final DismissListener parent;
    
    DismissShiftPicker(DismissListener parent)
    {
        this.parent = parent;
    }
    
    @Override
    public final void onIndexSelected(int index)
    {
        switch (index)
        {
            // Index 0 is "add another", the first option DismissListener listed.
            case 0:
                if (this.parent.dayDialog.dayEntry != null) {
                    CalendarTile.getSelectedTiles().add(this.parent.dayDialog.dayEntry);
                }
                new ItemPickerDialog2(this.parent.activity);
                break;
            // Index 1 is "replace"; the picker then needs to know which entry to replace.
            case 1:
            {
                // Titles follow entry order, so position 0 or 1 in this list is the same index
                // into entries that ShiftRemovePicker deletes.
                ArrayList<String> titles = new ArrayList<>();
                for (Object entry : this.parent.entries) {
                    titles.add(((AlarmSlot) AlarmSlot.getRegistry().get(((Task2) entry).getOwner())).getTitle());
                }
                new ListDialog6(this.parent.activity, this.parent.activity.getString(R.string.replace_which_title), titles, new ShiftRemovePicker(this));
                break;
            }
            default:
                break;
        }
    }
}
