package com.drasalor.sked.activity;

import android.content.Context;

import com.drasalor.sked.action.ModeScheduler;
import com.drasalor.sked.alarm.AlarmRescheduler;
import com.drasalor.sked.dialog.PickerListener;
import com.drasalor.sked.model.AlarmSlot;
import com.drasalor.sked.sync.SyncHelper;
import com.drasalor.sked.widget.WidgetUpdater;

/**
 * Picker result for duplicating into the day. onReset leaves the day's occurrences, and onSelected
 * appends the pick and reloads.
 */
final class DayActivity$11$4 implements PickerListener {
    DayActivity$11$4(DayActivity$11 menuListener) {
        this.menuListener = menuListener;
    }

    private DayActivity$11 menuListener;

    @Override
    public final void onReset() {
        // Duplicating keeps the day's stored occurrences: the picker stores the pick beside them.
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
