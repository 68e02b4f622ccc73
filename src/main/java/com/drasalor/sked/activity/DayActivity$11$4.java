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

/**
 * Picker result for duplicating into the day. onReset clears matching occurrences, and onSelected
 * appends the pick and reloads.
 */
final class DayActivity$11$4 implements PickerListener {
    DayActivity$11$4(DayActivity$11 menuListener) {
        this.menuListener = menuListener;
    }

    private DayActivity$11 menuListener;

    @Override
    public final void onReset() {
        if(menuListener.items != null && menuListener.items.size() > 0) {
            for (Task2 occurrence : (ArrayList<Task2>) menuListener.items) {
                if (occurrence != null) {
                    AlarmSlot team = occurrence.getTeam();
                    // Only occurrences without a team or label, or labelled "EVENT", are removed.
                    // The cache removal below still runs for every one.
                    if (team == null || team.getLabel() == null || team.getLabel().contains("EVENT"))
                        AppState.database.deleteTask(occurrence);

                    try {
                        ArrayList occurrences = (ArrayList) Task2.getGroupIndex().get(menuListener.dayActivity.currentDate.getDateString());
                        // Removes the same position once for each occurrence, so with several
                        // items it can drop the wrong entries or go out of range, which is only
                        // logged.
                        occurrences.remove(menuListener.position);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        }
    }

    @Override
    public final void onSelected(AlarmSlot item) {
        if (item != null) {
            menuListener.dayActivity.shiftAdapter.getShifts().add(item);

            menuListener.dayActivity.shiftAdapter.notifyDataSetChanged();
            ModeScheduler.applySilentAtWork(menuListener.activity);
            AlarmRescheduler.rescheduleAll(menuListener.activity);
            android.arch.lifecycle.d.a((Context) menuListener.activity);
            WidgetUpdater.updateAllWidgets(menuListener.activity.getApplicationContext());
            SyncHelper.autoSync((Context) menuListener.activity);
            // The full reload rebuilds the list from the database and replaces the row appended
            // above.
            menuListener.dayActivity.applyTheme();
        }
    }
}
