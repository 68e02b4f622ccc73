/*
 * Handles "add another" or "replace" when the shift button is used on a day with one entry. Add
 * opens ItemPickerDialog2 for the day's tile. Replace sets replaceMode and passes this object to
 * the picker as its PreClickListener, so that onPreClick deletes the existing entry.
 */
package com.drasalor.sked.dialog;

import com.drasalor.sked.accounts.CalendarTile;
import com.drasalor.sked.model.Task2;
import com.drasalor.sked.state.AppState;

import java.util.ArrayList;
import java.util.Vector;

class DismissEntryPicker
        implements PreClickListener, IndexSelectListener
{
    final DismissListener parent;

    DismissEntryPicker(DismissListener parent) {
        this.parent = parent;
    }

    /**
     * Removes the day's first task from the date's list in the group index, then deletes it from
     * the database through the one-item vector.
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
        switch (index) {
            case 0: {
                // Index 0 matches the "add another" option that DismissListener lists first.
                if (this.parent.dayDialog.dayEntry != null) {
                    CalendarTile.getSelectedTiles().add(this.parent.dayDialog.dayEntry);
                }
                new ItemPickerDialog2(this.parent.activity);
                break;
            }
            // Index 1 is "replace".
            case 1: {
                // replaceMode is set before the picker opens, and the picker receives this object,
                // whose onPreClick removes entry 0.
                AppState.replaceMode = true;
                if (this.parent.dayDialog.dayEntry != null) {
                    CalendarTile.getSelectedTiles().add(this.parent.dayDialog.dayEntry);
                }
                new ItemPickerDialog2(this.parent.activity, this);
                break;
            }
            default:
                break;
        }
    }
}
