/*
 * Assigns schedule slots to a run of calendar dates as "SHIFT" tasks, as an AsyncTask.
 * onPreExecute runs first on the UI thread: it splits the dates from the selected tile into tiles
 * on screen (entries) and dates without a tile (AppState.missingDates), then either previews or
 * highlights those tiles. doInBackground then runs buildEntries, which reads those two lists. For
 * each date it picks a slot, either in queue order or by weekday depending on the schedule footer,
 * adds a task where the date has room, and clears the date's alarm notification. onPostExecute
 * empties the lists, refreshes widgets and alarms, notifies the listener and starts an auto sync.
 */
package com.drasalor.sked.task;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.AsyncTask;

import com.drasalor.sked.accounts.CalendarTile;
import com.drasalor.sked.action.ModeScheduler;
import com.drasalor.sked.alarm.AlarmRescheduler;
import com.drasalor.sked.alarm.AlarmScheduler;
import com.drasalor.sked.database.DatabaseHelper;
import com.drasalor.sked.model.AlarmSlot;
import com.drasalor.sked.model.Booking;
import com.drasalor.sked.model.CalendarDate;
import com.drasalor.sked.model.Section;
import com.drasalor.sked.model.Task2;
import com.drasalor.sked.state.AppState;
import com.drasalor.sked.sync.SyncHelper;
import com.drasalor.sked.widget.WidgetUpdater;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Hashtable;
import java.util.Vector;

public final class ShiftSyncTask extends AsyncTask {

    /**
     * Used on the background thread to cancel alarms and in onPostExecute for the app-wide
     * refreshes.
     */
    @SuppressLint("StaticFieldLeak")
    private Context context;
    /**
     * Tiles on screen for the dates being filled, in date order; set in onPreExecute, filled in
     * buildEntries and emptied in onPostExecute.
     */
    private Vector<CalendarTile> entries;
    /**
     * Its items are the slots to assign, and its footer chooses the mode: "SHIFT" takes slots in
     * queue order, any other footer takes them by weekday.
     */
    private Section schedule;
    /**
     * Each date that reaches a task check overwrites this, so after a run it holds the outcome for
     * the last such date only.
     */
    private boolean changed;
    private CompletionListener2 listener;
    /**
     * Set when buildEntries catches an exception; it stops the database writes at the end of that
     * method.
     */
    private boolean failed = false;

    public ShiftSyncTask(final Context context, final Section schedule, final CompletionListener2 listener) {
        this.context = context;
        this.schedule = schedule;
        this.listener = listener;
    }

    /**
     * Turns a date string into the lowercase weekday key used by orderAlarmMap.
     * Calendar.DAY_OF_WEEK runs from 1 (Sunday) to 7 (Saturday) and is read in the default time
     * zone from the date's midnight. Example: a Wednesday gives 4, so the result is "wednesday".
     */
    private static String getWeekdayName(final String date) {
        CalendarDate d = new CalendarDate(date);
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(d.getMidnightMillis());
        switch (calendar.get(Calendar.DAY_OF_WEEK)) {
            case 1:
                return "sunday";
            case 2:
                return "monday";
            case 3:
                return "tuesday";
            case 4:
                return "wednesday";
            case 5:
                return "thursday";
            case 6:
                return "friday";
            case 7:
                return "saturday";
        }
        return "err";
    }

    /**
     * Runs on the background thread. It goes through the tile dates first and then the missing
     * dates, decides per date whether to add a task, and writes all new tasks in one batch at the
     * end.
     */
    private Vector<CalendarTile> buildEntries() {
        DatabaseHelper database = AppState.database;
        Vector<Task2> saveList = new Vector<>(), updateList = new Vector<>(), deleteList = new Vector<>();
        int tileCount = entries.size();
        // In "SHIFT" mode this list is shortened in place by remove(0) below. It is a copy, so the
        // schedule's own items are not consumed and a later run sees the same slots.
        ArrayList<AlarmSlot> schedTaskSlots = schedule.getItems() != null ? new ArrayList<>(schedule.getItems()) : null;
        // Queue mode: each date takes the slot at the head of the queue, and the queue moves one
        // step per date whether or not a task was added.
        if (schedule.getFooter().equals("SHIFT")) {
            try {
                if (schedTaskSlots != null) {
                    for (int i = 0; i < tileCount; i++) {
                        CalendarTile calendarTile = entries.get(i);
                        entries.get(i);
                        AlarmSlot slot = ((schedTaskSlots.size() > 0) ? schedTaskSlots.get(0) : null);
                        // A slot without the "SHIFT" label adds no task, but it still uses up its
                        // date. Example: slots [A SHIFT, B unlabelled, C SHIFT] with tile dates d1
                        // and d2 and missing date d3 give d1 to A, nothing to d2, and d3 to C.
                        if (slot != null && slot.getLabel() != null && slot.getLabel().equals("SHIFT")) {
                            String tileDate = calendarTile.getDate();
                            // Loads the current user's existing tasks for this date; the count
                            // decides what happens below.
                            ArrayList<Task2> tileTasks = database.loadTasks(AppState.currentUser.getUuid(), tileDate);
                            int tasks = tileTasks.size();
                            // A date that already has three or more tasks gets no new task.
                            if (tasks >= 3) {
                            } else if (tasks == 1) {
                                Task2 task = tileTasks.get(0);
                                // With one task, a new task is only added if that task belongs to
                                // a different slot. Example: an existing task owned by X with slot
                                // Y gives a new task for Y.
                                if (task.getOwner().equals(slot.getUuid())) {
                                    changed = false;
                                } else {
                                    // The new task is owned by the slot, has description "NONE",
                                    // has the current user's uuid as its label, and is shown as
                                    // the tile's shift selection.
                                    Task2 shift = new Task2(tileDate, slot);
                                    shift.setOwner(slot.getUuid());
                                    shift.setDescription("NONE");
                                    shift.setLabel(AppState.currentUser.getUuid());
                                    saveList.add(shift);
                                    calendarTile.setShiftSelection(shift);
                                    // The task index maps each date to one task, so a new shift
                                    // replaces any earlier entry for this date.
                                    Task2.getTaskIndex().put(tileDate, shift);
                                    changed = true;
                                }
                            } else if (tasks == 2) {
                                Task2 task1 = tileTasks.get(0);
                                Task2 task2 = tileTasks.get(1);
                                // With two tasks, a task is added only if neither of them belongs
                                // to this slot. Example: owners X and Y with slot Y means no
                                // change.
                                if (!task1.getOwner().equals(slot.getUuid()) && !task2.getOwner().equals(slot.getUuid())) {
                                    Task2 shift = new Task2(tileDate, slot);
                                    shift.setOwner(slot.getUuid());
                                    shift.setDescription("NONE");
                                    shift.setLabel(AppState.currentUser.getUuid());
                                    saveList.add(shift);
                                    calendarTile.setShiftSelection(shift);
                                    Task2.getTaskIndex().put(tileDate, shift);
                                    changed = true;
                                } else {
                                    changed = false;
                                }
                            } else {
                                // No existing tasks, so the slot always gets a task here.
                                Task2 shift = new Task2(tileDate, slot);
                                shift.setOwner(slot.getUuid());
                                shift.setDescription("NONE");
                                shift.setLabel(AppState.currentUser.getUuid());
                                saveList.add(shift);
                                calendarTile.setShiftSelection(shift);
                                Task2.getTaskIndex().put(tileDate, shift);
                                changed = true;
                            }
                        }
                        // The date's alarm notification is cancelled and deleted whether or not a
                        // task was added. onPostExecute then reschedules all alarms.
                        Booking notification = AppState.database.getAlarmNotification(calendarTile.getDate());
                        if (notification != null) {
                            AlarmScheduler.cancel2(context, notification);
                            AppState.database.deleteAlarmNotification(notification);
                        }
                        // Drops the head slot so the next date gets the next one. The size check
                        // keeps the queue from failing once it is empty, after which later dates
                        // get a null slot and only their notifications are cleared.
                        if (schedTaskSlots.size() > 0) {
                            schedTaskSlots.remove(0);
                        }
                    }
                    // Dates in the range that have no tile on screen
                    int missingCount = AppState.missingDates.size();
                    if (missingCount > 0) {
                        for (int i = 0; i < missingCount; i++) {
                            String ADate = AppState.missingDates.get(i);
                            // Missing dates continue the same queue after the tile dates. The slot
                            // must be labelled "SHIFT" here as well.
                            AlarmSlot slot = ((schedTaskSlots.size() > 0) ? schedTaskSlots.get(0) : null);
                            if (slot != null && slot.getLabel() != null && slot.getLabel().equals("SHIFT")) {
                                ArrayList<Task2> tileTasks = database.loadTasks(AppState.currentUser.getUuid(), ADate);
                                int tasks = tileTasks.size();
                                if (tasks >= 3) {
                                } else if (tasks == 1) {
                                    Task2 task = tileTasks.get(0);
                                    if (task.getOwner().equals(slot.getUuid())) {
                                        changed = false;
                                    } else {
                                        // Tasks for missing dates get no tile selection, since
                                        // no tile is shown for them.
                                        Task2 shift = new Task2(ADate, slot);
                                        shift.setDescription("NONE");
                                        shift.setLabel(AppState.currentUser.getUuid());
                                        saveList.add(shift);
                                        Task2.getTaskIndex().put(ADate, shift);
                                        changed = true;
                                    }
                                } else if (tasks == 2) {
                                    Task2 task1 = tileTasks.get(0);
                                    Task2 task2 = tileTasks.get(1);
                                    if (!task1.getOwner().equals(slot.getUuid()) && !task2.getOwner().equals(slot.getUuid())) {
                                        Task2 shift = new Task2(ADate, slot);
                                        shift.setDescription("NONE");
                                        shift.setLabel(AppState.currentUser.getUuid());
                                        saveList.add(shift);
                                        Task2.getTaskIndex().put(ADate, shift);
                                        changed = true;
                                    } else {
                                        changed = false;
                                    }
                                } else {
                                    Task2 shift = new Task2(ADate, slot);
                                    shift.setDescription("NONE");
                                    shift.setLabel(AppState.currentUser.getUuid());
                                    saveList.add(shift);
                                    Task2.getTaskIndex().put(ADate, shift);
                                    changed = true;
                                }
                            }
                            Booking notification = AppState.database.getAlarmNotification(ADate);
                            if (notification != null) {
                                AlarmScheduler.cancel2(context, notification);
                                AppState.database.deleteAlarmNotification(notification);
                            }
                            if (schedTaskSlots.size() > 0) {
                                schedTaskSlots.remove(0);
                            }
                        }
                    }
                }
            } catch (Exception ex) {
                failed = true;
                ex.printStackTrace();
            }
        } else {
            try {
                if (schedTaskSlots != null) {
                    // Weekday mode: the first seven slots stand for Sunday to Saturday. With fewer
                    // than seven slots get throws, and a null slot makes Hashtable.put throw; both
                    // end in the catch below, so failed is set and nothing is saved.
                    Hashtable<String, AlarmSlot> orderAlarmMap = new Hashtable<>();
                    orderAlarmMap.put("sunday", schedTaskSlots.get(0));
                    orderAlarmMap.put("monday", schedTaskSlots.get(1));
                    orderAlarmMap.put("tuesday", schedTaskSlots.get(2));
                    orderAlarmMap.put("wednesday", schedTaskSlots.get(3));
                    orderAlarmMap.put("thursday", schedTaskSlots.get(4));
                    orderAlarmMap.put("friday", schedTaskSlots.get(5));
                    orderAlarmMap.put("saturday", schedTaskSlots.get(6));
                    for (int i = 0; i < tileCount; i++) {
                        CalendarTile calendarTile = entries.get(i);
                        String date = entries.get(i).getDate();
                        // Example: a date on a Wednesday gives "wednesday", which maps to slot
                        // index 3. Dates a week apart therefore get the same slot.
                        String dayOfWeek = getWeekdayName(date);
                        AlarmSlot slot = ((orderAlarmMap.size() > 0) ? orderAlarmMap.get(dayOfWeek) : null);
                        if (slot != null && slot.getLabel() != null && slot.getLabel().equals("SHIFT")) {
                            String tileDate = calendarTile.getDate();
                            ArrayList<Task2> tileTasks = database.loadTasks(AppState.currentUser.getUuid(), tileDate);
                            int tasks = tileTasks.size();
                            // Same task-count rules as in queue mode: three or more tasks means no
                            // change, a task owned by this slot means no change, and otherwise a
                            // new task is added.
                            if (tasks >= 3) {
                            } else if (tasks == 1) {
                                Task2 task = tileTasks.get(0);
                                if (task.getOwner().equals(slot.getUuid())) {
                                    changed = false;
                                } else {
                                    Task2 shift = new Task2(tileDate, slot);
                                    shift.setOwner(slot.getUuid());
                                    shift.setDescription("NONE");
                                    shift.setLabel(AppState.currentUser.getUuid());
                                    saveList.add(shift);
                                    calendarTile.setShiftSelection(shift);
                                    Task2.getTaskIndex().put(tileDate, shift);
                                    changed = true;
                                }
                            } else if (tasks == 2) {
                                Task2 task1 = tileTasks.get(0);
                                Task2 task2 = tileTasks.get(1);
                                if (!task1.getOwner().equals(slot.getUuid()) && !task2.getOwner().equals(slot.getUuid())) {
                                    Task2 shift = new Task2(tileDate, slot);
                                    shift.setOwner(slot.getUuid());
                                    shift.setDescription("NONE");
                                    shift.setLabel(AppState.currentUser.getUuid());
                                    saveList.add(shift);
                                    calendarTile.setShiftSelection(shift);
                                    Task2.getTaskIndex().put(tileDate, shift);
                                    changed = true;
                                } else {
                                    changed = false;
                                }
                            } else {
                                Task2 shift = new Task2(tileDate, slot);
                                shift.setOwner(slot.getUuid());
                                shift.setDescription("NONE");
                                shift.setLabel(AppState.currentUser.getUuid());
                                saveList.add(shift);
                                calendarTile.setShiftSelection(shift);
                                Task2.getTaskIndex().put(tileDate, shift);
                                changed = true;
                            }
                        }
                        // Unlike queue mode, no slot is used up here, so a slot can be used again
                        // for every date that falls on its weekday.
                        Booking booking = AppState.database.getAlarmNotification(calendarTile.getDate());
                        if (booking != null) {
                            AlarmScheduler.cancel2(context, booking);
                            AppState.database.deleteAlarmNotification(booking);
                        }
                    }
                    // Dates in the range that have no tile on screen
                    int missingCount = AppState.missingDates.size();
                    if (missingCount > 0) {
                        for (int i = 0; i < missingCount; i++) {
                            String ADate = AppState.missingDates.get(i);
                            // Missing dates look up their slot by weekday too, and they get no
                            // tile selection.
                            String ADOW = getWeekdayName(ADate);
                            AlarmSlot slot = ((orderAlarmMap.size() > 0) ? orderAlarmMap.get(ADOW) : null);
                            if (slot != null && slot.getLabel() != null && slot.getLabel().equals("SHIFT")) {
                                ArrayList<Task2> tileTasks = database.loadTasks(AppState.currentUser.getUuid(), ADate);
                                int tasks = tileTasks.size();
                                if (tasks >= 3) {
                                } else if (tasks == 1) {
                                    Task2 task = tileTasks.get(0);
                                    if (task.getOwner().equals(slot.getUuid())) {
                                        changed = false;
                                    } else {
                                        Task2 shift = new Task2(ADate, slot);
                                        shift.setDescription("NONE");
                                        shift.setLabel(AppState.currentUser.getUuid());
                                        saveList.add(shift);
                                        Task2.getTaskIndex().put(ADate, shift);
                                        changed = true;
                                    }
                                } else if (tasks == 2) {
                                    Task2 task1 = tileTasks.get(0);
                                    Task2 task2 = tileTasks.get(1);
                                    // Tests the same case as the two-task check above for tiles: a
                                    // task owned by this slot on either existing task means no
                                    // change.
                                    if (task1.getOwner().equals(slot.getUuid()) || task2.getOwner().equals(slot.getUuid())) {
                                        changed = false;
                                    } else {
                                        Task2 shift = new Task2(ADate, slot);
                                        shift.setDescription("NONE");
                                        shift.setLabel(AppState.currentUser.getUuid());
                                        saveList.add(shift);
                                        Task2.getTaskIndex().put(ADate, shift);
                                        changed = true;
                                    }
                                } else {
                                    Task2 shift = new Task2(ADate, slot);
                                    shift.setDescription("NONE");
                                    shift.setLabel(AppState.currentUser.getUuid());
                                    saveList.add(shift);
                                    Task2.getTaskIndex().put(ADate, shift);
                                    changed = true;
                                }
                            }
                            // Notifications for missing dates are cleared as well, so rescheduling
                            // in onPostExecute covers the whole range.
                            Booking notification = AppState.database.getAlarmNotification(ADate);
                            if (notification != null) {
                                AlarmScheduler.cancel2(context, notification);
                                AppState.database.deleteAlarmNotification(notification);
                            }
                        }
                    }
                }
            } catch (Exception ex) {
                failed = true;
                ex.printStackTrace();
            }
        }
        // New tasks are only written when every step before this succeeded. updateList and
        // deleteList are passed as they stand after the loops.
        if (!failed) {
            AppState.database.saveTasks(saveList, updateList);
            AppState.database.deleteTasks(deleteList);
        }
        // Returns the same Vector that the field holds, and onPostExecute receives it.
        return entries;
    }

    /**
     * Shows each tile a preview of the slot at the same index. This matches queue mode in
     * buildEntries, where tile i gets slot i because tiles use up the queue before missing dates.
     */
    private void applyEntries(final Vector<CalendarTile> v) {
        try {
            int count = v.size();
            Vector<CalendarTile> entries = v;
            if (schedule != null) {
                ArrayList<AlarmSlot> alarmSlotList = schedule.getItems();
                if (alarmSlotList != null) {
                    for (int i = 0; i < count; i++) {
                        // Any tile without a slot at its index makes get throw. The catch then
                        // ends the preview, so later tiles are not previewed.
                        AlarmSlot chore = alarmSlotList.get(i);
                        CalendarTile entry = entries.get(i);
                        if (chore != null) {
                            entry.previewShift(chore);
                        }
                    }
                }
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    @Override
    protected final Object doInBackground(Object[] objects) {
        return buildEntries();
    }

    @Override
    protected final void onPostExecute(Object o) {
        @SuppressWarnings("unchecked")
        Vector<CalendarTile> v = (Vector<CalendarTile>) o;
        // v and entries are the same Vector, so both calls empty one list and the task can't be
        // run again on it.
        v.clear();
        entries.clear();
        // Clears the highlight set, which covers tiles highlighted in weekday mode.
        CalendarTile.getHighlightedTiles().clear();
        ModeScheduler.applySilentAtWork(context);
        WidgetUpdater.updateAllWidgets(context.getApplicationContext());
        // Alarms are rescheduled after buildEntries has deleted notifications across the range, so
        // the rescheduling starts from the new task state.
        AlarmRescheduler.rescheduleAll(context.getApplicationContext());
        android.arch.lifecycle.d.a(context.getApplicationContext());
        // The listener is optional. It is called after the widget and alarm refreshes and before
        // the auto sync starts.
        if (listener != null) {
            listener.onComplete();
        }
        SyncHelper.autoSync(context);
    }

    @Override
    protected final void onPreExecute() {
        CalendarTile originTile = CalendarTile.getTilesByDate().get(CalendarTile.getSelectedId());
        // Resets the shared missing-date list so that dates from an earlier run are not processed
        // again.
        AppState.missingDates = new ArrayList<>();
        // The date list comes from d.a, given the origin tile's date and the number of schedule
        // slots.
        ArrayList<String> dates = android.arch.lifecycle.d.a(originTile.getDate(), schedule.getItems().size());
        entries = new Vector<>();
        for (String date : dates) {
            CalendarTile calendarTileFromDate = CalendarTile.getTilesByDate().get(date);
            // Dates with a tile on screen go to entries in list order. All others go to
            // missingDates, so buildEntries still processes them without touching a tile.
            if (calendarTileFromDate != null) {
                entries.add(calendarTileFromDate);
            } else {
                AppState.missingDates.add(date);
            }
        }
        // Queue mode previews each slot on its tile. Weekday mode only highlights the affected
        // tiles.
        if (schedule.getFooter().equals("SHIFT")) {
            applyEntries(entries);
        } else {
            for (CalendarTile tile : entries) {
                tile.highlight();
            }
        }
    }

}
