/*
 * Pre-click hook from ShiftRemovePicker for index 1. It removes the day's second task from the
 * date's group list and deletes it from the database.
 */
package com.drasalor.sked.dialog;

import com.drasalor.sked.model.Task2;
import com.drasalor.sked.state.AppState;

import java.util.ArrayList;
import java.util.Vector;

final class ShiftRemoveSecond
        implements PreClickListener
{
    private ShiftRemovePicker parent;
    
    ShiftRemoveSecond(ShiftRemovePicker parent)
    {
        this.parent = parent;
    }
    
    @Override
    public final void onPreClick()
    {
        Vector<Task2> removed = new Vector<>();
        // parent.parent.parent is the DismissListener that holds the entries and the day dialog.
        Task2 task = (Task2) this.parent.parent.parent.entries.get(1);
        removed.add(task);
        ((ArrayList) Task2.getGroupIndex().get(this.parent.parent.parent.dayDialog.dayEntry.getDate())).remove(task);
        for (Task2 t : removed) {
            AppState.database.deleteTask(t);
        }
    }
}
