/*
 * Acts on the entry chosen for replacement on a two-entry time-off day. Every index sets
 * replaceMode and selects the tile. It then opens CalendarChooser with a StartListener that
 * deletes the task at that index: this object for 0, TimeOffShiftRemoveSecond for 1,
 * TimeOffShiftRemoveThird for 2.
 */
package com.drasalor.sked.dialog;

import com.drasalor.sked.accounts.CalendarTile;
import com.drasalor.sked.model.Task2;
import com.drasalor.sked.state.AppState;

import java.util.ArrayList;
import java.util.Vector;

class TimeOffShiftRemovePicker
        implements StartListener, IndexSelectListener
{
    final DismissTimeOffShiftPicker parent;

    TimeOffShiftRemovePicker(DismissTimeOffShiftPicker parent) {
        this.parent = parent;
    }

    /**
     * Hook for index 0: removes the first task from the date's group list and from the database.
     */
    @Override
    public void onStart() {
        Vector<Task2> removed = new Vector<>();
        Task2 task = (Task2) this.parent.parent.entries.get(0);
        removed.add(task);
        ((ArrayList) Task2.getGroupIndex().get(this.parent.parent.dayDialog.dayEntry.getDate())).remove(task);
        for (Task2 t : removed) {
            AppState.database.deleteTask(t);
        }
    }

    @Override
    public final void onIndexSelected(int index) {
        // Set for any index, including one with no case.
        AppState.replaceMode = true;
        switch (index) {
            case 0: {
                CalendarTile.getSelectedTiles().add(this.parent.parent.dayDialog.dayEntry);
                new CalendarChooser(this.parent.parent.activity, this);
                break;
            }
            case 1: {
                CalendarTile.getSelectedTiles().add(this.parent.parent.dayDialog.dayEntry);
                new CalendarChooser(this.parent.parent.activity, new TimeOffShiftRemoveSecond(this));
                return;
            }
            case 2: {
                CalendarTile.getSelectedTiles().add(this.parent.parent.dayDialog.dayEntry);
                new CalendarChooser(this.parent.parent.activity, new TimeOffShiftRemoveThird(this));
                break;
            }
            default:
                break;
        }
    }
}
