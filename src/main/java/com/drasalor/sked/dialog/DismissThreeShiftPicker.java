/*
 * Acts on the chosen entry of a three-entry shift day. Every index sets replaceMode and selects
 * the tile. It then opens ItemPickerDialog2 with a pre-click hook that deletes the task at that
 * index: this object for 0, ThreeShiftRemoveSecond for 1 and ThreeShiftRemoveThird for 2.
 */
package com.drasalor.sked.dialog;

import com.drasalor.sked.accounts.CalendarTile;
import com.drasalor.sked.model.Task2;
import com.drasalor.sked.state.AppState;

import java.util.ArrayList;
import java.util.Vector;

class DismissThreeShiftPicker
        implements PreClickListener, IndexSelectListener
{
    final DismissListener parent;

    DismissThreeShiftPicker(DismissListener parent) {
        this.parent = parent;
    }

    /**
     * Hook for index 0: removes the first task from the date's list in the group index and deletes
     * it from the database.
     */
    @Override
    public void onPreClick() {
        Vector<Task2> removed = new Vector<>();
        Task2 task = (Task2) this.parent.entries.get(0);
        removed.add(task);
        ((ArrayList) Task2.getGroupIndex().get(this.parent.dayDialog.dayEntry.getDate())).remove(task);
        for (Task2 t : removed) {
            AppState.database.deleteTask(t);
        }
    }

    @Override
    public final void onIndexSelected(int index) {
        // Set before the switch, so it is set for any index, including one with no case.
        AppState.replaceMode = true;
        switch (index) {
            // The index matches the titles DismissListener listed in entry order.
            case 0: {
                CalendarTile.getSelectedTiles().add(this.parent.dayDialog.dayEntry);
                new ItemPickerDialog2(this.parent.activity, this);
                break;
            }
            // The hook deletes entries.get(1).
            case 1: {
                CalendarTile.getSelectedTiles().add(this.parent.dayDialog.dayEntry);
                new ItemPickerDialog2(this.parent.activity, new ThreeShiftRemoveSecond(this));
                return;
            }
            // The hook deletes entries.get(2).
            case 2: {
                CalendarTile.getSelectedTiles().add(this.parent.dayDialog.dayEntry);
                new ItemPickerDialog2(this.parent.activity, new ThreeShiftRemoveThird(this));
                break;
            }
            default:
                break;
        }
    }
}
