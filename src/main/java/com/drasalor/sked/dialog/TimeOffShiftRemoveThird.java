/*
 * StartListener from TimeOffShiftRemovePicker for index 2. It removes the third task from the
 * date's group list and deletes it from the database, reaching the DismissListener three parents
 * up.
 */
package com.drasalor.sked.dialog;

import com.drasalor.sked.model.Task2;
import com.drasalor.sked.state.AppState;

import java.util.ArrayList;
import java.util.Vector;

final class TimeOffShiftRemoveThird
        implements StartListener
{
    private TimeOffShiftRemovePicker parent;

    TimeOffShiftRemoveThird(TimeOffShiftRemovePicker parent) {
        this.parent = parent;
    }

    @Override
    public final void onStart() {
        Vector<Task2> removed = new Vector<>();
        Task2 task = (Task2) this.parent.parent.parent.entries.get(2);
        removed.add(task);
        ((ArrayList) Task2.getGroupIndex().get(this.parent.parent.parent.dayDialog.dayEntry.getDate())).remove(task);
        for (Task2 t : removed) {
            AppState.database.deleteTask(t);
        }
    }
}
