/*
 * The time-off counterpart of DismissShiftPicker for a day with two entries. Add opens
 * CalendarChooser for the tile. Replace lists the entry titles in entry order, and
 * TimeOffShiftRemovePicker uses the chosen position.
 */
package com.drasalor.sked.dialog;

import com.drasalor.sked.R;
import com.drasalor.sked.accounts.CalendarTile;
import com.drasalor.sked.model.AlarmSlot;
import com.drasalor.sked.model.Task2;

import java.util.ArrayList;

final class DismissTimeOffShiftPicker
        implements IndexSelectListener
{
    final DismissListener parent;

    DismissTimeOffShiftPicker(DismissListener parent) {
        this.parent = parent;
    }

    @Override
    public final void onIndexSelected(int index) {
        switch (index) {
            case 0: {
                if (this.parent.dayDialog.dayEntry != null) {
                    CalendarTile.getSelectedTiles().add(this.parent.dayDialog.dayEntry);
                }
                new CalendarChooser(this.parent.activity);
                break;
            }
            // Titles keep entry order, so the picked position is the index of the task to delete.
            case 1: {
                ArrayList<String> titles = new ArrayList<>();
                for (Object entry : this.parent.entries) {
                    titles.add(((AlarmSlot) AlarmSlot.getRegistry().get(((Task2) entry).getOwner())).getTitle());
                }
                new ListDialog6(this.parent.activity, this.parent.activity.getString(R.string.replace_which_title), titles, new TimeOffShiftRemovePicker(this));
                break;
            }
            default:
                break;
        }
    }
}
