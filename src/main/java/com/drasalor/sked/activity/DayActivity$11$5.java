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

/**
 * Chooser result for duplicating into the day. onStart removes every occurrence, and onSelect
 * appends the pick and reloads.
 */
final class DayActivity$11$5 implements SelectionListener {
    DayActivity$11$5(DayActivity$11 menuListener) {
        this.menuListener = menuListener;
    }

    private DayActivity$11 menuListener;

    @Override
    public final void onStart() {
        if(menuListener.items != null && menuListener.items.size() > 0) {
            for (Task2 occurrence : (ArrayList<Task2>) menuListener.items) {
                if (occurrence != null) {
                    AlarmSlot team = occurrence.getTeam();
                    if (team != null && team.getLabel() != null) {
                        // The contains result is unused, so shift and event occurrences alike are
                        // removed.
                        team.getLabel().contains("SHIFT");
                    }
                    AppState.database.deleteTask(occurrence);

                    try {
                        ArrayList occurrences = (ArrayList) Task2.getGroupIndex().get(menuListener.dayActivity.currentDate.getDateString());
                        // The same position is removed from the cache each time through the loop,
                        // and failures are only logged.
                        occurrences.remove(menuListener.position);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        }
    }

    @Override
    public final void onSelect(AlarmSlot slot) {
        if (slot != null) {
            menuListener.dayActivity.shiftAdapter.getShifts().add(slot);

            menuListener.dayActivity.shiftAdapter.notifyDataSetChanged();
            ModeScheduler.applySilentAtWork(menuListener.activity);
            AlarmRescheduler.rescheduleAll(menuListener.activity);
            android.arch.lifecycle.d.a((Context) menuListener.activity);
            WidgetUpdater.updateAllWidgets(menuListener.activity.getApplicationContext());
            SyncHelper.autoSync((Context) menuListener.activity);
            // The reload replaces the in-memory append with the stored state.
            menuListener.dayActivity.applyTheme();
        }
    }
}
