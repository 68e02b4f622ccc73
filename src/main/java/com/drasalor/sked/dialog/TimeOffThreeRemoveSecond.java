/*
 * StartListener that DismissTimeOffThreePicker uses for index 1. It removes the second task from
 * the date's group list and deletes it from the database, reaching the DismissListener through
 * parent.parent.
 */
package com.drasalor.sked.dialog;

import com.drasalor.sked.model.Task2;
import com.drasalor.sked.state.AppState;

import java.util.ArrayList;
import java.util.Vector;

final class TimeOffThreeRemoveSecond
        implements StartListener
{
    private DismissTimeOffThreePicker parent;

    TimeOffThreeRemoveSecond(DismissTimeOffThreePicker parent) {
        this.parent = parent;
    }

    @Override
    public final void onStart() {
        Vector<Task2> removed = new Vector<>();
        Task2 task = (Task2) this.parent.parent.entries.get(1);
        removed.add(task);
        ((ArrayList) Task2.getGroupIndex().get(this.parent.parent.dayDialog.dayEntry.getDate())).remove(task);
        for (Task2 t : removed) {
            AppState.database.deleteTask(t);
        }
    }
}
