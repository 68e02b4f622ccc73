/*
 * Applies a pattern template to the dates of an Itinerary range, creating tasks for the current
 * user and then refreshing app state. The constructor shows a loading dialog. doInBackground finds
 * the pattern by the range's title and fills AppState.dates with the range's dates. It then
 * assigns one slot per date, cancels each date's alarm notification, saves the new tasks in one
 * batch and waits a second. onPostExecute hides the dialog, clears highlighted tiles, calls the
 * mode, widget and alarm helpers, calls the listener and starts a sync. Patterns whose footer is
 * SHIFT repeat their slot list day by day; any other footer maps seven slots to weekdays.
 */
package com.drasalor.sked.task;

import android.app.Activity;
import android.arch.lifecycle.d;
import android.content.Context;
import android.os.AsyncTask;

import com.drasalor.sked.R;
import com.drasalor.sked.accounts.CalendarTile;
import com.drasalor.sked.action.ModeScheduler;
import com.drasalor.sked.alarm.AlarmRescheduler;
import com.drasalor.sked.alarm.AlarmScheduler;
import com.drasalor.sked.analytics.firebase.Analytics;
import com.drasalor.sked.database.DatabaseHelper;
import com.drasalor.sked.dialog.MessageDialog3;
import com.drasalor.sked.model.AlarmSlot;
import com.drasalor.sked.model.CalendarDate;
import com.drasalor.sked.model.Itinerary;
import com.drasalor.sked.model.Section;
import com.drasalor.sked.model.Task2;
import com.drasalor.sked.state.AppState;
import com.drasalor.sked.sync.SyncHelper;
import com.drasalor.sked.widget.WidgetUpdater;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Hashtable;
import java.util.Vector;

/**
 *
 *  Pattern Rotation Task
 *  Application of a pattern template
 *  to a range of dates, represented by an Itinerary.
 *
 */

public final class PatternRotationTask extends AsyncTask {

    private Activity activity;
    /**
     * Pattern found by the range's title during the background run; null when the range is null or
     * no pattern matches, which skips all assignment.
     */
    private Section section;
    private Itinerary range;
    private RotationCallback listener;

    /**
     * Empty vector created once a pattern is found and returned as the task's result, so
     * onPostExecute receives this same object; it stays null otherwise.
     */
    private Vector<CalendarTile> tiles;
    private boolean changed;

    /**
     * Shown from the constructor and hidden in onPostExecute, so it stays up for the whole run.
     */
    private MessageDialog3 loadingDialog;

    /**
     * Builds and shows the dialog at once, so the task must be created on the UI thread with a
     * non-null activity.
     */
    public PatternRotationTask(Activity activity3, Itinerary range, RotationCallback listener) {

        this.activity = activity3;

        this.range = range;
        this.listener = listener;

        loadingDialog = new MessageDialog3(activity3, activity3.getResources().getString(R.string.text_loading));
        loadingDialog.show();

    }

    /**
     * Runs on the background thread. Any exception ends the run, skips the batch save if it has
     * not yet been reached, prints the trace and logs an analytics event. Tasks already put into
     * the Task2 index stay there.
     */
    private Vector<CalendarTile> rotateShifts() {

        try {

            // Replaced on each run, so AppState.dates holds only this range's dates, in the order
            // returned below.
            AppState.dates = new ArrayList<>();

            if(range != null) {
                section = AppState.database.findPattern(range.getTitle());
            }

            if(section != null) {
                section.setItems(AppState.database.loadPatternShifts(section));
            }

            if(section != null) {

                // Asks for getDayCount() dates from the range's first day (held in end), so a range
                // with a day count of 6 yields 6 dates.
                var tileDates = d.a(range.getEnd().getDateString(), range.getDayCount());

                tiles = new Vector<>();

                for(String s : tileDates) {
                    AppState.dates.add(s);
                }

            }

            if(section != null) {

                var database_ = AppState.database;

                // If the shared helper is unset, the singleton is fetched from the application
                // context for the calls that go through database_.
                if(database_ == null) {
                    database_ = DatabaseHelper.getInstance(activity.getApplicationContext());
                }

                // In SHIFT mode this list is consumed by remove(0), so it is loaded fresh here
                // before the loop.
                section.setItems(database_.loadPatternShifts(section));

                // Collects every new task; nothing is written until the single saveTasks call
                // after the loop.
                var rotationMap = new Vector<Task2>();
                var ring = new Vector<Task2>();
                var trash = new Vector<Task2>();

                // SHIFT mode example over seven dates with slots [A, B, C]: the head is taken and
                // removed each day, and the empty list is reloaded, giving A, B, C, A, B, C, A.
                if(section.getFooter().equals("SHIFT")) {

                    var shiftList = section.getItems();

                    var dateCount = AppState.dates.size();

                    if(dateCount > 0) {

                        for (int w = 0; w < dateCount; w++) {

                            // Refilling when empty makes the pattern repeat. If the pattern has no
                            // slots at all, the reload stays empty, the slot is null and only the
                            // alarm cleanup runs for that date.
                            if(shiftList.size() == 0) {
                                shiftList = AppState.database.loadPatternShifts(section);
                            }

                            var assignDate = AppState.dates.get(w);

                            AlarmSlot alarmSlot;

                            if(shiftList.size() > 0) {
                                alarmSlot = shiftList.get(0);
                            } else {
                                alarmSlot = null;
                            }

                            if(alarmSlot != null) {
                                // A slot with a null label assigns nothing but is still consumed
                                // below.
                                if(alarmSlot.getLabel() != null) {

                                    if (alarmSlot.getLabel().equals("SHIFT")) {

                                        // The tasks the current user already has on this date
                                        // decide whether a new one is added.
                                        var userTasks = database_.loadTasks(AppState.currentUser.getUuid(), assignDate);

                                        var numTasks = userTasks.size();

                                        // With three or more existing tasks, nothing is added for
                                        // this date.
                                        if(numTasks < 3) {

                                            // With one existing task, add only when it belongs to
                                            // a different shift, so the same shift is not booked
                                            // twice on one day.
                                            if(numTasks == 1) {

                                                var taskOwner = userTasks.get(0).getOwner();

                                                if(!taskOwner.equals(alarmSlot.getUuid())) {

                                                    // Each new task records the slot's uuid as owner,
                                                    // the range's uuid as description and the user's
                                                    // uuid as label.
                                                    var t = new Task2(assignDate, alarmSlot);
                                                    t.setOwner(alarmSlot.getUuid());
                                                    t.setDescription(range.getUuid());
                                                    t.setLabel(AppState.currentUser.getUuid());

                                                    rotationMap.add(t);

                                                    // The in-memory index is updated before the save and
                                                    // keyed by date, so a later put for the same date
                                                    // replaces this entry.
                                                    Task2.getTaskIndex().put(assignDate, t);

                                                    changed = true;

                                                } else {
                                                    changed = false;
                                                }

                                            } else if(numTasks != 2) {

                                                var t = new Task2(assignDate, alarmSlot);
                                                t.setOwner(alarmSlot.getUuid());
                                                t.setDescription(range.getUuid());
                                                t.setLabel(AppState.currentUser.getUuid());

                                                rotationMap.add(t);

                                                Task2.getTaskIndex().put(assignDate, t);

                                                changed = true;

                                            } else {

                                                // With two existing tasks, add a third only when
                                                // neither belongs to this shift; for example,
                                                // existing owners X and Y with slot Z adds Z.
                                                var taskOwner = userTasks.get(0).getOwner();
                                                var otherTaskOwner = userTasks.get(1).getOwner();

                                                if(!taskOwner.equals(alarmSlot.getUuid()) && !otherTaskOwner.equals(alarmSlot.getUuid())) {

                                                    var t = new Task2(assignDate, alarmSlot);
                                                    t.setOwner(alarmSlot.getUuid());
                                                    t.setDescription(range.getUuid());
                                                    t.setLabel(AppState.currentUser.getUuid());

                                                    rotationMap.add(t);

                                                    Task2.getTaskIndex().put(assignDate, t);

                                                    changed = true;

                                                } else {
                                                    changed = false;
                                                }

                                            }

                                        }

                                    } else {

                                        // Slot is not a shift, e.g. an OFF day

                                        changed = true;

                                    }
                                    
                                }
                            }

                            // Every date in the range loses its alarm notification, whether or not
                            // a task was added: the system alarm is cancelled, then the stored
                            // record is deleted.
                            var notification = AppState.database.getAlarmNotification(assignDate);

                            if(notification != null) {
                                AlarmScheduler.cancel2(activity, notification);
                                AppState.database.deleteAlarmNotification(notification);
                            }

                            // Consuming the head moves the next slot to index 0 for the following
                            // date.
                            if(shiftList.size() > 0) {
                                shiftList.remove(0);
                            }

                        }
                    }

                } else { // GRID //

                    // GRID mode needs at least seven slots, index 0 for Sunday through 6 for
                    // Saturday. Fewer throws, and the outer catch ends the run without saving.
                    var shiftList = section.getItems();
                    // Hashtable rejects null values, so a null slot among the first seven also
                    // throws here and is handled by the outer catch.
                    var shiftMap = new Hashtable<String, AlarmSlot>();

                    shiftMap.put("sunday", shiftList.get(0));
                    shiftMap.put("monday", shiftList.get(1));
                    shiftMap.put("tuesday", shiftList.get(2));
                    shiftMap.put("wednesday", shiftList.get(3));
                    shiftMap.put("thursday", shiftList.get(4));
                    shiftMap.put("friday", shiftList.get(5));
                    shiftMap.put("saturday", shiftList.get(6));

                    var dateCount = AppState.dates.size();

                    if(dateCount > 0) {

                        for(int w = 0; w < dateCount; w++) {

                            var assignDate = AppState.dates.get(w);
                            var date = new CalendarDate(assignDate);

                            // The weekday comes from the date's midnight in the default time zone;
                            // for example, a Wednesday gives DAY_OF_WEEK 4, the key wednesday and
                            // slot index 3.
                            var calendar = Calendar.getInstance();
                            calendar.setTimeInMillis(date.getMidnightMillis());

                            var day = "err";

                            int dayOfWeek = calendar.get(java.util.Calendar.DAY_OF_WEEK);

                            switch (dayOfWeek) {

                                case Calendar.SUNDAY:
                                    day = "sunday";
                                    break;

                                case Calendar.MONDAY:
                                    day = "monday";
                                    break;

                                case Calendar.TUESDAY:
                                    day = "tuesday";
                                    break;

                                case Calendar.WEDNESDAY:
                                    day = "wednesday";
                                    break;

                                case Calendar.THURSDAY:
                                    day = "thursday";
                                    break;

                                case Calendar.FRIDAY:
                                    day = "friday";
                                    break;

                                case Calendar.SATURDAY:
                                    day = "saturday";
                                    break;

                            }

                            var shiftMapSize = shiftMap.size();

                            AlarmSlot shift;

                            // The map always holds seven entries at this point, so the lookup by
                            // weekday name decides the slot.
                            if(shiftMapSize > 0) {
                                shift = shiftMap.get(day);
                            } else {
                                shift = null;
                            }

                            if(shift != null && shift.getLabel() != null) {

                                // The same rules as SHIFT mode apply. Zero tasks adds one. One or
                                // two add only if no existing owner matches the slot. Three or
                                // more add nothing, and non-SHIFT labels add nothing.
                                if (shift.getLabel().equals("SHIFT")) {

                                    var userTasks = database_.loadTasks(AppState.currentUser.getUuid(), assignDate);

                                    var numTasks = userTasks.size();

                                    if(numTasks < 3) {

                                        if(numTasks == 1) {

                                            var taskOwner = userTasks.get(0).getOwner();

                                            if(!taskOwner.equals(shift.getUuid())) {

                                                var t = new Task2(assignDate, shift);
                                                t.setOwner(shift.getUuid());
                                                t.setDescription(range.getUuid());
                                                t.setLabel(AppState.currentUser.getUuid());

                                                rotationMap.add(t);

                                                Task2.getTaskIndex().put(assignDate, t);

                                                changed = true;

                                            } else {
                                                changed = false;
                                            }

                                        } else if(numTasks != 2) {

                                            var t = new Task2(assignDate, shift);
                                            t.setOwner(shift.getUuid());
                                            t.setDescription(range.getUuid());
                                            t.setLabel(AppState.currentUser.getUuid());

                                            rotationMap.add(t);

                                            Task2.getTaskIndex().put(assignDate, t);

                                            changed = true;

                                        } else {

                                            var taskOwner = userTasks.get(0).getOwner();
                                            var otherTaskOwner = userTasks.get(1).getOwner();

                                            if(!taskOwner.equals(shift.getUuid()) && !otherTaskOwner.equals(shift.getUuid())) {

                                                var t = new Task2(assignDate, shift);
                                                t.setOwner(shift.getUuid());
                                                t.setDescription(range.getUuid());
                                                t.setLabel(AppState.currentUser.getUuid());

                                                rotationMap.add(t);

                                                Task2.getTaskIndex().put(assignDate, t);

                                                changed = true;

                                            } else {
                                                changed = false;
                                            }

                                        }

                                    }

                                }

                            }

                            // Alarm cleanup runs for each date here, as in SHIFT mode.
                            var notification = AppState.database.getAlarmNotification(assignDate);

                            if(notification != null) {
                                AlarmScheduler.cancel2(activity, notification);
                                AppState.database.deleteAlarmNotification(notification);
                            }

                        }

                    }

                }

                // Reached only when no earlier step threw; the new tasks are written here in one
                // call.
                AppState.database.saveTasks(rotationMap, ring);
                AppState.database.deleteTasks(trash);

                try {
                    // Keeps the background phase at least one second longer, which also delays
                    // hiding the dialog.
                    Thread.sleep(1000);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }

            }

        } catch (Exception e) {
            e.printStackTrace();
            var analytics = Analytics.getInstance(activity);
            analytics.logEvent("paste_shift_pattern_rotation_error");
        }

        // Null when no pattern was found, else the empty tile vector created above.
        return tiles;

    }

    @Override
    protected final Object doInBackground(Object[] params) {
        return rotateShifts();
    }

    @Override
    protected final void onPostExecute(Object result) {

        // The result is the tiles field itself or null, so the two clears below act on one vector.
        @SuppressWarnings("unchecked")
        Vector<CalendarTile> holidayTiles = (Vector<CalendarTile>) result;

        if(loadingDialog != null) {
            loadingDialog.hide();
        }

        if(holidayTiles != null) {
            if(holidayTiles.size() > 0) {
                holidayTiles.clear();
            }
        }

        if(tiles != null) {
            if(tiles.size() > 0) {
                tiles.clear();
            }
        }

        // The shared highlighted tile set is emptied after every run, even when no pattern was
        // found.
        CalendarTile.getHighlightedTiles().clear();

        // Nothing here checks activity for null; the constructor already required it.
        ModeScheduler.applySilentAtWork(activity);

        WidgetUpdater.updateAllWidgets(activity.getApplicationContext());
        AlarmRescheduler.rescheduleAll(activity);

        d.a((Context) activity);

        AppState.refreshRequired = true;

        if(listener != null) {
            // The listener runs after the helper calls and before the sync request, and receives
            // the task's activity.
            listener.onRotationComplete(activity);
        }

        SyncHelper.updateNow((Context) activity);

    }

    /**
     * Nothing to do here; the dialog was already shown by the constructor.
     */
    @Override
    protected final void onPreExecute() {
    }

}
