/*
 * Books one shift onto each calendar tile passed to execute, then refreshes everything that
 * depends on bookings. onPreExecute previews the shift on the selected tiles. In the background,
 * each tile's date gets a new assignment unless it already holds three or more or already holds
 * this shift; the tile and the static Task2 indexes are updated, any alarm notification stored for
 * the date is cancelled and deleted, and the new tasks are saved together. onPostExecute shows a
 * message for a single-tile save, tells the listener, clears the tiles, then reapplies
 * silent-at-work, reschedules alarms, updates widgets and starts a sync. The overLimit and
 * addedAlarm fields carry results from the background pass to onPostExecute.
 */
package com.drasalor.sked.task;

import android.annotation.SuppressLint;
import android.arch.lifecycle.d;
import android.content.Context;
import android.os.AsyncTask;

import com.drasalor.sked.R;
import com.drasalor.sked.action.ModeScheduler;
import com.drasalor.sked.alarm.AlarmRescheduler;
import com.drasalor.sked.alarm.AlarmScheduler;
import com.drasalor.sked.accounts.CalendarTile;
import com.drasalor.sked.database.DatabaseHelper;
import com.drasalor.sked.model.AlarmSlot;
import com.drasalor.sked.model.Booking;
import com.drasalor.sked.model.Task2;
import com.drasalor.sked.state.AppState;
import com.drasalor.sked.sync.SyncHelper;
import com.drasalor.sked.util.Toaster;
import com.drasalor.sked.widget.WidgetUpdater;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.Vector;

public final class AlarmSaveTask extends AsyncTask {
    /**
     * Told through onComplete in onPostExecute; may be null.
     */
    private TaskListener listener;
    /**
     * Set when any processed date already holds three or more assignments; nothing in this class
     * sets it back to false.
     */
    private boolean overLimit;
    /**
     * Holds the result of the latest date that either got a new assignment (true) or already had
     * this shift (false); full dates leave it as it was.
     */
    private boolean addedAlarm;

    /**
     * Used for alarm cancellation on the background thread, and for toasts and refreshes on the UI
     * thread.
     */
    @SuppressLint("StaticFieldLeak")
    private Context context;
    /**
     * The shift being booked; its uuid becomes each new assignment's owner and is compared with
     * existing owners.
     */
    private AlarmSlot shift;

    public AlarmSaveTask(Context context, AlarmSlot shift, TaskListener listener) {
        this.context = context;
        this.shift = shift;
        this.listener = listener;
    }

    /**
     * Only params[0] is used. The current user's tasks, grouped by date string, are loaded once
     * before the loop, so an assignment added for one tile is not counted when a later tile has
     * the same date.
     */
    @SafeVarargs
    private Vector<CalendarTile> processAlarms(Vector<CalendarTile>... params) {
        DatabaseHelper dbHelper = AppState.database;
        Vector<Task2> newTasks = new Vector<>();
        Vector<Task2> tasksToUpdate = new Vector<>();
        Hashtable<String, ArrayList<Task2>> assignmentsByDate = dbHelper.
                getTasksByCalendar(AppState.currentUser.getUuid());
        Vector<CalendarTile> tiles = params[0];
        Iterator<CalendarTile> iterator = tiles.iterator();
        Object eventPref;
        // The outer loop body runs once: the inner loop drains the iterator, then the tasks are
        // saved and the method returns.
        while (true) {
            while (iterator.hasNext()) {
                CalendarTile calendarTile = iterator.next();
                if (calendarTile != null) {
                    String date = calendarTile.getDate();
                    ArrayList<Task2> assignments = assignmentsByDate.get(date);
                    int assignmentsCount;
                    if (assignments != null && assignments.size() > 0) {
                        assignmentsCount = assignments.size();
                        // Three or more existing assignments mean the date is full: nothing is
                        // added and the tile is passed to publishProgress.
                        if (assignmentsCount >= 3) {
                            overLimit = true;
                            publishProgress(calendarTile);
                        } else if (assignmentsCount == 1) {
                            // With one existing assignment, nothing is added if it already belongs
                            // to this shift. Otherwise this shift is booked beside it; for
                            // example, a day holding another shift ends with two assignments.
                            if (assignments.get(0).getOwner().equals(shift.getUuid())) {
                                addedAlarm = false;
                                publishProgress(calendarTile);
                            } else {
                                // New assignment: description "NONE", owner the shift uuid, label
                                // the current user's uuid. It reaches the database only through
                                // saveTasks after the loop.
                                Task2 assignment = new Task2(date, shift);
                                assignment.setDescription("NONE");
                                assignment.setOwner(shift.getUuid());
                                assignment.setLabel(AppState.currentUser.getUuid());
                                newTasks.add(assignment);

                                // Update active assignment
                                calendarTile.setShiftSelection(assignment);

                                // Add date to task index
                                Task2.getTaskIndex().put(date, assignment);

                                // Add assignment to group and task indexes
                                ArrayList<Task2> assignmentGroup =
                                        Task2.getGroupIndex().get(date);
                                // The group list is created on first use and then fetched again,
                                // so the add goes into the list stored in the index.
                                if (assignmentGroup == null) {
                                    Task2.getGroupIndex().put(date, new ArrayList<>());
                                }
                                assignmentGroup = Task2.getGroupIndex().get(date);
                                if (assignmentGroup != null) {
                                    assignmentGroup.add(assignment);
                                }
                                addedAlarm = true;
                            }
                        } else if (assignmentsCount == 2) {
                            // Two existing assignments follow the same rule as one, checking both
                            // owners against the shift uuid.
                            if (assignments.get(0).getOwner().equals(shift.getUuid()) ||
                                    assignments.get(1).getOwner().equals(shift.getUuid())) {
                                addedAlarm = false;
                                publishProgress(calendarTile);
                            } else {
                                Task2 assignment = new Task2(date, shift);
                                assignment.setDescription("NONE");
                                assignment.setOwner(shift.getUuid());
                                assignment.setLabel(AppState.currentUser.getUuid());
                                newTasks.add(assignment);

                                // Update active assignment
                                calendarTile.setShiftSelection(assignment);

                                // Add date to task index
                                Task2.getTaskIndex().put(date, assignment);

                                // Add assignment to group and task indexes
                                ArrayList<Task2> assignmentGroup =
                                        Task2.getGroupIndex().get(date);
                                if (assignmentGroup == null) {
                                    Task2.getGroupIndex().put(date, new ArrayList<>());
                                }
                                assignmentGroup = Task2.getGroupIndex().get(date);
                                if (assignmentGroup != null) {
                                    assignmentGroup.add(assignment);
                                }
                                addedAlarm = true;
                            }
                        } else {
                            Task2 assignment = new Task2(date, shift);
                            assignment.setDescription("NONE");
                            assignment.setOwner(shift.getUuid());
                            assignment.setLabel(AppState.currentUser.getUuid());
                            newTasks.add(assignment);

                            // Update active assignment
                            calendarTile.setShiftSelection(assignment);

                            // Add date to task index
                            Task2.getTaskIndex().put(date, assignment);

                            // Add assignment to group and task indexes
                            ArrayList<Task2> assignmentGroup =
                                    Task2.getGroupIndex().get(date);
                            if (assignmentGroup == null) {
                                Task2.getGroupIndex().put(date, new ArrayList<>());
                            }
                            assignmentGroup = Task2.getGroupIndex().get(date);
                            if (assignmentGroup != null) {
                                assignmentGroup.add(assignment);
                            }
                            addedAlarm = true;
                        }
                    } else {
                        // No assignments stored for the date, so the shift is booked without
                        // further checks.
                        Task2 assignment = new Task2(date, shift);
                        assignment.setDescription("NONE");
                        assignment.setOwner(shift.getUuid());
                        assignment.setLabel(AppState.currentUser.getUuid());
                        newTasks.add(assignment);

                        // Update active assignment
                        calendarTile.setShiftSelection(assignment);

                        // Add date to task index
                        Task2.getTaskIndex().put(date, assignment);

                        // Add assignment to group and task indexes
                        ArrayList<Task2> assignmentGroup =
                                Task2.getGroupIndex().get(date);
                        if (assignmentGroup == null) {
                            Task2.getGroupIndex().put(date, new ArrayList<>());
                        }
                        assignmentGroup = Task2.getGroupIndex().get(date);
                        if (assignmentGroup != null) {
                            assignmentGroup.add(assignment);
                        }
                        addedAlarm = true;
                    }
                }
                // Runs for every non-null tile, booked or not: any alarm notification stored for
                // its date is cancelled and removed. onPostExecute later calls rescheduleAll.
                if (calendarTile != null) {
                    eventPref = dbHelper.getAlarmNotification(calendarTile.getDate());
                    if (eventPref != null) {
                        AlarmScheduler.cancel2(context, (Booking) eventPref);
                        dbHelper.deleteAlarmNotification((Booking) eventPref);
                    }
                }
            }
            // All new assignments are saved together after every tile is handled; the same vector
            // passed in is returned to onPostExecute.
            dbHelper.saveTasks(newTasks, tasksToUpdate);
            return tiles;
        }
    }

    /**
     * The first execute argument must be a Vector of CalendarTile; it becomes the single varargs
     * element of processAlarms.
     */
    @Override
    protected final Object doInBackground(Object[] params) {
        return processAlarms((Vector<CalendarTile>) params[0]);
    }

    /**
     * Messages appear only when exactly one tile was processed, so the flags describe that tile. A
     * full day shows the limit prompt, a day that already had this shift shows the already-booked
     * prompt, and a new booking shows nothing.
     */
    @Override
    protected final void onPostExecute(Object result) {
        Vector<CalendarTile> tilesVector = (Vector<CalendarTile>) result;
        if (tilesVector.size() == 1) {
            if (!overLimit) {
                if (!addedAlarm) {
                    Toaster.showMessage(context, context.getResources().
                            getString(R.string.day_booked_alarm_prompt));
                }
            } else {
                Toaster.showMessage(context, context.getResources().
                        getString(R.string.day_limit_alarm_prompt));
            }
        }
        // The listener runs before the tile vector and the highlighted tiles are cleared.
        if (listener != null) {
            listener.onComplete();
        }

        // Clean up
        tilesVector.clear();
        // tilesVector is the very vector given to execute, because processAlarms returns
        // params[0]; the caller's vector is therefore emptied as well.
        CalendarTile.getHighlightedTiles().clear();

        // After saving, the refreshes run in this order: silent-at-work rules, alarm rescheduling,
        // widgets, then sync.
        ModeScheduler.applySilentAtWork(context);

        // Update pending alarms
        AlarmRescheduler.rescheduleAll(context);
        d.a(context);

        // Update widgets
        WidgetUpdater.updateAllWidgets(context.getApplicationContext());

        // Trigger sync
        SyncHelper.autoSync(context);
    }

    /**
     * Runs on the UI thread before the background pass. Unless a refresh is pending, each non-null
     * selected tile previews the shift.
     */
    @Override
    protected void onPreExecute() {
        if (!AppState.needsRefresh) {
            Vector<CalendarTile> calendarTiles = CalendarTile.getSelectedTiles();
            for (CalendarTile calendarTile : calendarTiles) {
                if (calendarTile != null) {
                    calendarTile.previewShift(shift);
                }
            }
            // Reset state flag
            AppState.needsRefresh = false;
        }
    }
}
