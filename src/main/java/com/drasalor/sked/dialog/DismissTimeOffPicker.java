/*
 * The time-off counterpart of DismissEntryPicker for a day with one entry. Add opens
 * CalendarChooser for the tile. Replace sets replaceMode and passes this object as the chooser's
 * StartListener, so that onStart deletes the existing entry.
 */
package com.drasalor.sked.dialog;

import com.drasalor.sked.accounts.CalendarTile;
import com.drasalor.sked.model.Task2;
import com.drasalor.sked.state.AppState;

import java.util.ArrayList;
import java.util.Vector;

class DismissTimeOffPicker
        implements StartListener, IndexSelectListener
{
    final DismissListener parent;

    DismissTimeOffPicker(DismissListener parent) {
        this.parent = parent;
    }

    /**
     * Removes the first task from the date's group list and from the database.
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
        switch (index) {
            case 0: {
                if (this.parent.dayDialog.dayEntry != null) {
                    CalendarTile.getSelectedTiles().add(this.parent.dayDialog.dayEntry);
                }
                new CalendarChooser(this.parent.activity);
                break;
            }
            // Replace: replaceMode is set, and the chooser gets this object so that entry 0 is
            // removed through onStart.
            case 1: {
                AppState.replaceMode = true;
                if (this.parent.dayDialog.dayEntry != null) {
                    CalendarTile.getSelectedTiles().add(this.parent.dayDialog.dayEntry);
                }
                new CalendarChooser(this.parent.activity, this);
                break;
            }
            default:
                break;
        }
    }
}
