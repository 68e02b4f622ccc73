/*
 * Handles the item picker that the shift menu's add action opens when the long-pressed row is a
 * shift. onReset removes the day's first loaded task from the database and the in-memory group
 * index. onSelected puts the chosen slot into the long-pressed row and reruns the silent mode,
 * alarm, widget and sync updates.
 */
package com.drasalor.sked.activity;

import android.content.Context;

import com.drasalor.sked.action.ModeScheduler;
import com.drasalor.sked.alarm.AlarmRescheduler;
import com.drasalor.sked.dialog.PickerListener;
import com.drasalor.sked.model.AlarmSlot;
import com.drasalor.sked.model.Task2;
import com.drasalor.sked.state.AppState;
import com.drasalor.sked.sync.SyncHelper;
import com.drasalor.sked.widget.WidgetUpdater;

import java.util.ArrayList;

final class DayActivity$11$2 implements PickerListener {
    DayActivity$11$2(DayActivity$11 menuListener) {
        this.menuListener = menuListener;
    }

    private DayActivity$11 menuListener;

    @Override
    public final void onReset() {
        // The first loaded task is always the one taken, whichever row was pressed; a null there
        // skips all removal.
        Task2 occurrence = (Task2) menuListener.items.get(0);
        if (occurrence != null) {
            AlarmSlot team = occurrence.getTeam();
            if (team != null && team.getLabel() != null) {
                team.getLabel().contains("EVENT");
            }
            AppState.database.deleteTask(occurrence);

            try {
                // The date's group-index entry loses the long-pressed position; a missing entry or
                // bad index is only printed.
                ArrayList occurrences = (ArrayList) Task2.getGroupIndex().get(menuListener.dayActivity.currentDate.getDateString());
                occurrences.remove(menuListener.position);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public final void onSelected(AlarmSlot item) {
        if(item != null) {
            // Removing and then inserting at the same index keeps row order: with rows A, B and
            // position 1, picking C gives A, C.
            menuListener.dayActivity.shiftAdapter.getShifts().remove(menuListener.position);

            menuListener.dayActivity.shiftAdapter.getShifts().add(menuListener.position, item);
            menuListener.dayActivity.shiftAdapter.notifyDataSetChanged();
            // This is the same update sequence as the delete path, so silent mode, alarms, widgets
            // and sync follow the changed day.
            ModeScheduler.applySilentAtWork(menuListener.activity);
            AlarmRescheduler.rescheduleAll(menuListener.activity);
            android.arch.lifecycle.d.a((Context) menuListener.activity);
            WidgetUpdater.updateAllWidgets(menuListener.activity.getApplicationContext());
            SyncHelper.autoSync((Context) menuListener.activity);
        }
    }
}
