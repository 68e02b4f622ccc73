/*
 * Acts on the chosen entry of a three-entry time-off day. Each case selects the tile and opens
 * CalendarChooser with a StartListener that deletes the task at that index: this object for 0,
 * TimeOffThreeRemoveSecond for 1 and TimeOffThreeRemoveThird for 2.
 */
package com.drasalor.sked.dialog;

import com.drasalor.sked.accounts.CalendarTile;
import com.drasalor.sked.model.Task2;
import com.drasalor.sked.state.AppState;

import java.util.ArrayList;
import java.util.Vector;

class DismissTimeOffThreePicker
        implements StartListener, IndexSelectListener
{
    final DismissListener parent;

    DismissTimeOffThreePicker(DismissListener parent) {
        this.parent = parent;
    }

    /**
     * Hook for index 0: removes the first task from the date's group list and from the database.
     */
    @Override
    public void onStart() {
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
        // Set for every index before the switch.
        AppState.replaceMode = true;
        switch (index) {
            case 0: {
                CalendarTile.getSelectedTiles().add(this.parent.dayDialog.dayEntry);
                new CalendarChooser(this.parent.activity, this);
                break;
            }
            case 1: {
                CalendarTile.getSelectedTiles().add(this.parent.dayDialog.dayEntry);
                new CalendarChooser(this.parent.activity, new TimeOffThreeRemoveSecond(this));
                return;
            }
            case 2: {
                CalendarTile.getSelectedTiles().add(this.parent.dayDialog.dayEntry);
                new CalendarChooser(this.parent.activity, new TimeOffThreeRemoveThird(this));
                break;
            }
            default:
                break;
        }
    }
}
