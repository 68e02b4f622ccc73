/*
 * Acts on the entry chosen for replacement on a two-entry shift day. Every index sets replaceMode
 * and selects the tile. It then opens ItemPickerDialog2 with a pre-click hook that deletes the
 * task at that index: this object for 0, ShiftRemoveSecond for 1, ShiftRemoveThird for 2.
 */
package com.drasalor.sked.dialog;

import com.drasalor.sked.accounts.CalendarTile;
import com.drasalor.sked.model.Task2;
import com.drasalor.sked.state.AppState;

import java.util.ArrayList;
import java.util.Vector;

class ShiftRemovePicker
        implements PreClickListener, IndexSelectListener
{
    final DismissShiftPicker parent;
    
    ShiftRemovePicker(DismissShiftPicker parent)
    {
        this.parent = parent;
    }
    
    /**
     * Hook for index 0: removes the first task from the date's group list and from the database.
     */
    @Override
    public void onPreClick()
    {
        Vector<Task2> removed = new Vector<>();
        // parent.parent is the DismissListener that holds the day's entries and dialog.
        Task2 task = (Task2) this.parent.parent.entries.get(0);
        removed.add(task);
        ((ArrayList) Task2.getGroupIndex().get(this.parent.parent.dayDialog.dayEntry.getDate())).remove(task);
        for (Task2 t : removed) {
            AppState.database.deleteTask(t);
        }
    }
    
    @Override
    public final void onIndexSelected(int index)
    {
        // Set for any index before the switch runs.
        AppState.replaceMode = true;
        switch (index)
        {
            case 0:
                CalendarTile.getSelectedTiles().add(this.parent.parent.dayDialog.dayEntry);
                new ItemPickerDialog2(this.parent.parent.activity, this);
                break;
            case 1:
                CalendarTile.getSelectedTiles().add(this.parent.parent.dayDialog.dayEntry);
                new ItemPickerDialog2(this.parent.parent.activity, new ShiftRemoveSecond(this));
                return;
            case 2:
                CalendarTile.getSelectedTiles().add(this.parent.parent.dayDialog.dayEntry);
                new ItemPickerDialog2(this.parent.parent.activity, new ShiftRemoveThird(this));
                break;
            default:
                break;
        }
    }
}
