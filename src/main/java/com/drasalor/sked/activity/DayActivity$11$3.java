/*
 * Handles the calendar chooser that the shift menu's add action opens when the long-pressed row is
 * not a shift and events exist. onStart removes the day's first loaded task from the database and
 * the in-memory group index. onSelect puts the chosen slot into the long-pressed row and reruns
 * the silent mode, alarm, widget and sync updates.
 */
package com.drasalor.sked.activity;

import android.content.Context;

import com.drasalor.sked.action.ModeScheduler;
import com.drasalor.sked.alarm.AlarmRescheduler;
import com.drasalor.sked.dialog.SelectionListener;
import com.drasalor.sked.model.AlarmSlot;
import com.drasalor.sked.model.Task2;
import com.drasalor.sked.state.AppState;
import com.drasalor.sked.sync.SyncHelper;
import com.drasalor.sked.widget.WidgetUpdater;

import java.util.ArrayList;

final class DayActivity$11$3 implements SelectionListener {
    DayActivity$11$3(DayActivity$11 menuListener) {
        this.menuListener = menuListener;
    }

    private DayActivity$11 menuListener;

    @Override
    public final void onStart() {
        // The first loaded task is taken no matter which row was pressed; a null there skips the
        // removal.
        Task2 occurrence = (Task2) menuListener.items.get(0);
        if (occurrence != null) {
            AlarmSlot team = occurrence.getTeam();
            if (team != null && team.getLabel() != null) {
                team.getLabel().contains("EVENT");
            }
            AppState.database.deleteTask(occurrence);

            try {
                // Trims the date's group-index entry at the pressed position; a missing entry or
                // bad index is only printed.
                ArrayList occurrences = (ArrayList) Task2.getGroupIndex().get(menuListener.dayActivity.currentDate.getDateString());
                occurrences.remove(menuListener.position);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public final void onSelect(AlarmSlot slot) {
        if (slot != null) {

            // The slot is replaced in place: with rows A, B, C and position 2, choosing D gives A,
            // B, D.
            menuListener.dayActivity.shiftAdapter.getShifts().remove(menuListener.position);

            menuListener.dayActivity.shiftAdapter.getShifts().add(menuListener.position, slot);
            menuListener.dayActivity.shiftAdapter.notifyDataSetChanged();
            // Reruns the same updates as the delete and picker paths, so the mode, alarms, widgets
            // and sync see the new slot.
            ModeScheduler.applySilentAtWork(menuListener.activity);
            AlarmRescheduler.rescheduleAll(menuListener.activity);
            android.arch.lifecycle.d.a((Context) menuListener.activity);
            WidgetUpdater.updateAllWidgets(menuListener.activity.getApplicationContext());
            SyncHelper.autoSync((Context) menuListener.activity);
        }
    }
}
