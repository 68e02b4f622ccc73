/*
 * Applies a roster pattern to a list of itineraries in the background, turning the pattern's
 * shifts into per-date tasks, then refreshes alarms, widgets, the status notification and sync.
 * onPreExecute resets the pending shift list, loads the pattern's shifts and shows a saving
 * dialog. saveSchedule reloads the pattern and rewrites each itinerary's rotation, then walks its
 * dates and picks a shift for each. It picks either by cycling through the pattern in order or by
 * weekday. It then saves new tasks and deletes obsolete ones. onPostExecute hides the dialog, runs
 * the refresh steps, marks data as changed and calls the callback before starting sync.
 */
package com.drasalor.sked.task;

import android.app.Activity;
import android.arch.lifecycle.d;
import android.content.Context;
import android.os.AsyncTask;

import com.drasalor.sked.R;
import com.drasalor.sked.action.ModeScheduler;
import com.drasalor.sked.alarm.AlarmRescheduler;
import com.drasalor.sked.alarm.AlarmScheduler;
import com.drasalor.sked.database.DatabaseHelper;
import com.drasalor.sked.dialog.MessageDialog3;
import com.drasalor.sked.model.AlarmSlot;
import com.drasalor.sked.model.Booking;
import com.drasalor.sked.model.CalendarDate;
import com.drasalor.sked.model.Itinerary;
import com.drasalor.sked.model.Section;
import com.drasalor.sked.model.Task2;
import com.drasalor.sked.notification.ShiftStatusNotifier;
import com.drasalor.sked.state.AppState;
import com.drasalor.sked.sync.SyncHelper;
import com.drasalor.sked.widget.WidgetUpdater;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.Vector;

public final class ScheduleSaveTask extends AsyncTask {
    /**
     * Itineraries to apply the pattern to; each has its rotation and assignment deleted and its
     * rotation inserted again.
     */
    private ArrayList<Itinerary> entries;
    /**
     * Serves as the Context for alarm cancellation in the background and for the dialog and
     * refreshes on the UI thread.
     */
    private Activity activity;
    /**
     * The pattern; saveSchedule replaces it with the copy found in the database by uuid. A null
     * roster makes saveSchedule do nothing.
     */
    private Section roster;
    /**
     * Saving dialog, shown in onPreExecute and hidden in onPostExecute.
     */
    private MessageDialog3 progress;
    /**
     * Optional; called after the refreshes and before sync.
     */
    private TaskCallback callback;

    public ScheduleSaveTask(Activity activity, ArrayList<Itinerary> entries,
                            Section roster, TaskCallback callback) {
        this.activity = activity;
        this.roster = roster;
        this.entries = entries;
        this.callback = callback;
    }

    /**
     * Returns null in every case; its effects are database writes, alarm cancellations and Task2
     * index updates. Tasks to add and to delete are gathered across all entries and written
     * together at the end.
     */
    private Void saveSchedule() {
        if (roster != null) {
            DatabaseHelper dbHelper = AppState.database;
            Vector<Task2> newTasks = new Vector<>();
            Vector<Task2> tasksToUpdate = new Vector<>();
            Vector<Task2> tasksToDelete = new Vector<>();
            Iterator<Itinerary> iterator;
            ArrayList<String> dates;
            int i;
            ArrayList<AlarmSlot> shiftsInPattern;
            Booking scheduledAlarm;
            Task2 task;
            // Reloads the pattern and its shifts from the database by uuid, so the rest of the
            // method works on stored data rather than on the object passed in.
            roster = dbHelper.findPattern(roster.getUuid());
            roster.setItems(dbHelper.loadPatternShifts(roster));
            // A footer of "SHIFT" means a rotation applied in order; any other footer means a
            // weekly pattern read as seven shifts, Sunday first.
            if (roster.getFooter().equals("SHIFT")) {
                iterator = entries.iterator();
                while (iterator.hasNext()) {
                    Itinerary entry = iterator.next();
                    // The existing rotation and assignment are deleted before the rotation is
                    // inserted with the loaded roster, so saving an itinerary again replaces it.
                    dbHelper.deleteRotation(entry);
                    dbHelper.deleteAssignment(entry);
                    entry.setSection(roster);
                    dbHelper.insertRotation(entry);

                    dates = d.a(entry.getEnd().getDateString(),
                            entry.getDayCount());
                    i = 0;
                    int size = dates.size();
                    // A copy of the pattern's shifts is used up one per date and reloaded from the
                    // database when empty, so the pattern repeats. Example: shifts A, B, C over
                    // five dates give A, B, C, A, B.
                    shiftsInPattern = new ArrayList<>(roster.getItems());
                    while (i < size) {

                        if (shiftsInPattern.size() == 0) {
                            shiftsInPattern = dbHelper.loadPatternShifts(roster);
                        }

                        String date = dates.get(i);
                        AlarmSlot alarmSlot;
                        // An empty pattern, even after reloading, leaves the slot null. No task is
                        // made or deleted, but the date's alarm is still cancelled.
                        if (shiftsInPattern.size() > 0) {
                            alarmSlot = shiftsInPattern.get(0);
                        } else {
                            alarmSlot = null;
                        }
                        if ((alarmSlot != null) && (alarmSlot.getLabel() != null)) {
                            // Only a slot labelled "SHIFT" produces a task. A slot with any other
                            // label removes this itinerary's existing task for the date, if the
                            // date has tasks.
                            if (alarmSlot.getLabel().equals("SHIFT")) {
                                ArrayList<Task2> tasks = dbHelper.loadTasks(entry.getSubtitle(), date);

                                // Tasks are counted per itinerary subtitle and date. Three or more
                                // leave the date alone. With one or two, the shift is added only
                                // if none is already owned by the slot's uuid. With none, it is
                                // always added.
                                if (tasks.size() < 3) {
                                    if (tasks.size() == 1) {
                                        Task2 task2 = tasks.get(0);
                                        dbHelper.loadShift(task2.getOwner());

                                        if (task2.getOwner().equals(alarmSlot.getUuid())) {
                                            // Existing alarm, no need to update
                                        } else {
                                            // New task: owner is the slot uuid, description the
                                            // itinerary uuid, label the itinerary subtitle. It is
                                            // also put in the Task2 index under its date,
                                            // replacing any earlier entry for that date.
                                            task = new Task2(date, alarmSlot);
                                            task.setOwner(alarmSlot.getUuid());
                                            task.setDescription(entry.getUuid());
                                            task.setLabel(entry.getSubtitle());
                                            newTasks.add(task);

                                            // Add date to task index
                                            Task2.getTaskIndex().put(date, task);
                                        }
                                    } else if (tasks.size() == 2) {
                                        if (tasks.get(0).getOwner().equals(alarmSlot.getUuid()) ||
                                                tasks.get(1).getOwner().equals(alarmSlot.getUuid())) {
                                            // Existing alarm, no need to update
                                        } else {
                                            task = new Task2(date, alarmSlot);
                                            task.setOwner(alarmSlot.getUuid());
                                            task.setDescription(entry.getUuid());
                                            task.setLabel(entry.getSubtitle());
                                            newTasks.add(task);

                                            // Add date to task index
                                            Task2.getTaskIndex().put(date, task);
                                        }
                                    } else {
                                        task = new Task2(date, alarmSlot);
                                        task.setOwner(alarmSlot.getUuid());
                                        task.setDescription(entry.getUuid());
                                        task.setLabel(entry.getSubtitle());
                                        newTasks.add(task);

                                        // Add date to task index
                                        Task2.getTaskIndex().put(date, task);
                                    }
                                }
                            } else if (dbHelper.hasTasks(date)) {
                                task = dbHelper.findTask(date, entry.getSubtitle());
                                if (task != null) {
                                    tasksToDelete.add(task);
                                }
                            }
                        }
                        // Every date of the itinerary, whatever its slot, has its stored alarm
                        // notification cancelled and deleted; onPostExecute calls
                        // AlarmRescheduler.rescheduleAll afterwards.
                        scheduledAlarm = AppState.database.getAlarmNotification(date);
                        if (scheduledAlarm != null) {
                            AlarmScheduler.cancel2(activity, scheduledAlarm);
                            AppState.database.deleteAlarmNotification(scheduledAlarm);
                        }
                        // The index advances and the front shift is dropped on every date,
                        // including dates whose slot produced nothing, so the rotation stays in
                        // step with the dates.
                        i += 1;
                        if (shiftsInPattern.size() > 0) {
                            shiftsInPattern.remove(0);
                        }
                    }
                }
            } else {
                iterator = entries.iterator();
                while (iterator.hasNext()) {
                    Itinerary entry = iterator.next();
                    dbHelper.deleteRotation(entry);
                    dbHelper.deleteAssignment(entry);
                    entry.setSection(roster);
                    dbHelper.insertRotation(entry);
                    ArrayList<String> scheduleDates = d.a(entry.getEnd().getDateString(),
                            entry.getDayCount());
                    i = 0;
                    int size = scheduleDates.size();
                    // Weekly mode reads the roster's item list directly and needs at least seven
                    // items; with fewer, the get calls below throw IndexOutOfBoundsException.
                    shiftsInPattern = roster.getItems();

                    // Maps lowercase weekday names to slots: Sunday is item 0, Monday item 1, and
                    // so on up to Saturday, item 6.
                    Hashtable<String, AlarmSlot> alarmSlotHashMap = new Hashtable<>();
                    alarmSlotHashMap.put("sunday", shiftsInPattern.get(0));
                    alarmSlotHashMap.put("monday", shiftsInPattern.get(1));
                    alarmSlotHashMap.put("tuesday", shiftsInPattern.get(2));
                    alarmSlotHashMap.put("wednesday", shiftsInPattern.get(3));
                    alarmSlotHashMap.put("thursday", shiftsInPattern.get(4));
                    alarmSlotHashMap.put("friday", shiftsInPattern.get(5));
                    alarmSlotHashMap.put("saturday", shiftsInPattern.get(6));

                    while (i < size) {
                        if (shiftsInPattern.size() == 0) {
                            shiftsInPattern = dbHelper.loadPatternShifts(roster);
                        }
                        String dateString = scheduleDates.get(i);
                        // The date string goes through CalendarDate's midnight millis into a
                        // Calendar, whose DAY_OF_WEEK picks the key. Example: a Wednesday gives
                        // "wednesday", which maps to item 3.
                        CalendarDate date = new CalendarDate(dateString);
                        Calendar calendarDate = Calendar.getInstance();
                        calendarDate.setTimeInMillis(date.getMidnightMillis());
                        String dayOfWeek;
                        switch (calendarDate.get(Calendar.DAY_OF_WEEK)) {
                            case Calendar.SUNDAY:
                                dayOfWeek = "sunday";
                                break;
                            case Calendar.MONDAY:
                                dayOfWeek = "monday";
                                break;
                            case Calendar.TUESDAY:
                                dayOfWeek = "tuesday";
                                break;
                            case Calendar.WEDNESDAY:
                                dayOfWeek = "wednesday";
                                break;
                            case Calendar.THURSDAY:
                                dayOfWeek = "thursday";
                                break;
                            case Calendar.FRIDAY:
                                dayOfWeek = "friday";
                                break;
                            case Calendar.SATURDAY:
                                dayOfWeek = "saturday";
                                break;
                            default:
                                // "err" matches no key, so the lookup returns null and the date
                                // gets no task.
                                dayOfWeek = "err";
                                break;
                        }
                        AlarmSlot alarmSlot;

                        if (alarmSlotHashMap.size() > 0) {
                            alarmSlot = alarmSlotHashMap.get(dayOfWeek);
                        } else {
                            alarmSlot = null;
                        }
                        if ((alarmSlot != null) && (alarmSlot.getLabel() != null)) {
                            // Same task rules as the rotation branch: with fewer than three
                            // existing tasks and none already owned by the slot, a new task is
                            // added.
                            if (alarmSlot.getLabel().equals("SHIFT")) {
                                ArrayList<Task2> tasks = dbHelper.loadTasks(entry.getSubtitle(), dateString);

                                if (tasks.size() < 3) {
                                    if (tasks.size() == 1) {
                                        if (tasks.get(0).getOwner().equals(alarmSlot.getUuid())) {
                                            // Existing alarm, no need to update
                                        } else {
                                            task = new Task2(dateString, alarmSlot);
                                            task.setOwner(alarmSlot.getUuid());
                                            task.setDescription(entry.getUuid());
                                            task.setLabel(entry.getSubtitle());
                                            newTasks.add(task);

                                            // Add date to task index
                                            Task2.getTaskIndex().put(dateString, task);
                                        }
                                    } else if (tasks.size() == 2) {
                                        if (tasks.get(0).getOwner().equals(alarmSlot.getUuid()) ||
                                                tasks.get(1).getOwner().equals(alarmSlot.getUuid())) {
                                            // Existing alarm, no need to update
                                        } else {
                                            task = new Task2(dateString, alarmSlot);
                                            task.setOwner(alarmSlot.getUuid());
                                            task.setDescription(entry.getUuid());
                                            task.setLabel(entry.getSubtitle());
                                            newTasks.add(task);

                                            // Add date to task index
                                            Task2.getTaskIndex().put(dateString, task);
                                        }
                                    } else {
                                        task = new Task2(dateString, alarmSlot);
                                        task.setOwner(alarmSlot.getUuid());
                                        task.setDescription(entry.getUuid());
                                        task.setLabel(entry.getSubtitle());
                                        newTasks.add(task);

                                        // Add date to task index
                                        Task2.getTaskIndex().put(dateString, task);
                                    }
                                }
                            } else {
                                // A slot with a label other than "SHIFT" removes this itinerary's
                                // existing task for the date.
                                if (dbHelper.hasTasks(dateString)) {
                                    task = dbHelper.findTask(dateString, entry.getSubtitle());
                                    if (task != null) {
                                        tasksToDelete.add(task);
                                    }
                                }
                            }
                        }
                        scheduledAlarm = AppState.database.getAlarmNotification(dateString);
                        if (scheduledAlarm != null) {
                            AlarmScheduler.cancel2(activity, scheduledAlarm);
                            AppState.database.deleteAlarmNotification(scheduledAlarm);
                        }
                        ++i;
                    }
                }
            }
            // Writes happen only once every entry and date has been processed; new tasks are saved
            // before obsolete ones are deleted.
            dbHelper.saveTasks(newTasks, tasksToUpdate);
            dbHelper.deleteTasks(tasksToDelete);

            try {
                // Holds the background thread for one second before onPostExecute can run; an
                // interrupt only prints the trace and ends the pause early.
                Thread.sleep(1000);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }
        return null;
    }

    /**
     * Ignores the execute arguments; all input comes from the constructor.
     */
    @Override
    protected final Object doInBackground(Object[] params) {
        return saveSchedule();
    }

    /**
     * Runs on the UI thread after saving. The dialog is hidden first; then come silent-at-work,
     * widgets, alarm rescheduling, the shift status notification, the dataChanged flag, the
     * callback and finally sync.
     */
    @Override
    protected final void onPostExecute(Object result) {
        if (progress != null) {
            progress.hide();
        }

        ModeScheduler.applySilentAtWork(activity);

        // Update widgets
        WidgetUpdater.updateAllWidgets(activity.getApplicationContext());

        // Update pending alarms
        AlarmRescheduler.rescheduleAll(activity);
        d.a((Context) activity);

        // Update shift notification
        ShiftStatusNotifier.updateStatusNotification(activity, true);

        // Set refresh flag
        AppState.dataChanged = true;

        // Send completion callback
        if (callback != null) {
            // Runs after dataChanged is set and before sync starts, so a handler already sees the
            // flag as true.
            callback.onFinished();
        }

        // Start sync
        SyncHelper.autoSync((Context) activity);
    }

    /**
     * Runs on the UI thread before the save. It replaces AppState.pendingShifts with an empty
     * list, loads the pattern's shifts into the roster and shows the saving dialog that
     * onPostExecute hides.
     */
    @Override
    protected final void onPreExecute() {
        AppState.pendingShifts = new ArrayList<>();

        // Get shifts for pattern
        if (roster != null) {
            roster.setItems(AppState.database.loadPatternShifts(roster));
        }

        progress = new MessageDialog3(activity, activity.getResources().
                getString(R.string.general_saving_prompt));
        progress.show();
    }
}
