/*
 * Carries out the delete picked from the shift row menu, only when list index 0 is chosen. It
 * removes the day's alarm notification and the long-pressed task from the database, then updates
 * the shift list. It then reapplies silent mode, alarms, widgets and sync. Last, it trims the
 * in-memory group index and refreshes the calendar screen.
 */
package com.drasalor.sked.activity;

import android.content.Context;

import com.drasalor.sked.action.ModeScheduler;
import com.drasalor.sked.alarm.AlarmRescheduler;
import com.drasalor.sked.alarm.AlarmScheduler;
import com.drasalor.sked.dialog.IndexSelectListener;
import com.drasalor.sked.model.Booking;
import com.drasalor.sked.model.Task2;
import com.drasalor.sked.state.AppState;
import com.drasalor.sked.sync.SyncHelper;
import com.drasalor.sked.widget.WidgetUpdater;

import java.util.ArrayList;
import java.util.Vector;

final class DayActivity$11$1 implements IndexSelectListener {
    DayActivity$11$1(DayActivity$11 menuListener) {
        this.menuListener = menuListener;
    }

    private DayActivity$11 menuListener;

    /**
     * on user touches an index in dialog list
     */
    @Override
    public final void onIndexSelected(int index) {
        // DayActivity$11 builds this dialog with a single action, so index 0 is the delete and any
        // other index does nothing.
        if(index == 0) {
            // items was loaded for the current day when the popup opened, and position is the
            // long-pressed row of that day.
            Task2 occurrence = (Task2) menuListener.items.get(menuListener.position);
            // The notification is stored per date string, so it is cancelled with AlarmScheduler
            // and removed from the database before the task goes.
            Booking booking = AppState.database.getAlarmNotification(menuListener.dayActivity.currentDate.getDateString());
            if (booking != null) {
                AlarmScheduler.cancel2(menuListener.activity, booking);
                AppState.database.deleteAlarmNotification(booking);
            }

            AppState.database.deleteTask(occurrence);

            // Every alarm notification keyed by the current date is then removed as well.
            Vector<String> keys = new Vector<>();
            keys.add(menuListener.dayActivity.currentDate.getDateString());
            AppState.database.deleteAlarmNotifications(keys);

            menuListener.dayActivity.shiftAdapter.getShifts().remove(menuListener.position);

            // An emptied list gets the placeholder entry back so one row still shows, as
            // DayActivity$9 does for a day without tasks.
            if (menuListener.dayActivity.shiftAdapter.getShifts().size() == 0) {
                menuListener.dayActivity.shiftAdapter.getShifts().add(menuListener.dayActivity.placeholderEntry);
            }

            menuListener.dayActivity.shiftAdapter.notifyDataSetChanged();
            ModeScheduler.applySilentAtWork(menuListener.activity);
            AlarmRescheduler.rescheduleAll(menuListener.activity);
            android.arch.lifecycle.d.a((Context) menuListener.activity);
            WidgetUpdater.updateAllWidgets(menuListener.activity.getApplicationContext());
            SyncHelper.autoSync((Context) menuListener.activity);

            try {
                // A missing date entry in the group index, or an out-of-range position, is only
                // printed.
                ArrayList occurrences = (ArrayList) Task2.getGroupIndex().get(menuListener.dayActivity.currentDate.getDateString());
                occurrences.remove(menuListener.position);
            } catch (Exception e) {
                e.printStackTrace();
            }

            // The month view is refreshed through its shared instance so it reflects the removed
            // task.
            CalendarActivity.getInstance().refresh();
        }
    }
}
