package com.drasalor.sked.activity;

import android.content.Context;

import com.drasalor.sked.action.ModeScheduler;
import com.drasalor.sked.alarm.AlarmRescheduler;
import com.drasalor.sked.dialog.SelectionListener;
import com.drasalor.sked.model.AlarmSlot;
import com.drasalor.sked.sync.SyncHelper;
import com.drasalor.sked.widget.WidgetUpdater;

/**
 * Chooser result for duplicating into the day. onStart leaves the day's occurrences, and onSelect
 * appends the pick and reloads.
 */
final class DayActivity$11$5 implements SelectionListener {
    DayActivity$11$5(DayActivity$11 menuListener) {
        this.menuListener = menuListener;
    }

    private DayActivity$11 menuListener;

    @Override
    public final void onStart() {
        // Duplicating keeps the day's stored occurrences: the chooser stores the pick beside them.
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
