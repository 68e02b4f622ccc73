/*
 * Builds and posts the ongoing status-bar notification that lists up to three shifts, and
 * schedules alarms for today's upcoming shifts. updateStatusNotification reads stored notes and
 * settings through the DatabaseHelper singleton and picks which day's tasks to show from the
 * status and dismissal notes. In the default mode it also drops tasks whose time has passed, then
 * fills one of several RemoteViews layouts chosen by the task count and posts or cancels
 * notification id -1. When asked, it then calls scheduleAlarms, which hands AlarmScheduler one
 * Booking per upcoming shift. Both methods catch every exception and print it.
 */
package com.drasalor.sked.notification;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.support.v4.app.NotificationCompat;
import android.widget.RemoteViews;

import com.drasalor.sked.R;
import com.drasalor.sked.activity.SplashActivity;
import com.drasalor.sked.database.DatabaseHelper;
import com.drasalor.sked.dialog.EventsPromptDialog;
import com.drasalor.sked.dialog.MessageDialog;
import com.drasalor.sked.dialog.SelectionItem;
import com.drasalor.sked.dialog.TimeValue;
import com.drasalor.sked.model.AlarmSlot;
import com.drasalor.sked.model.Booking;
import com.drasalor.sked.model.CalendarDate;
import com.drasalor.sked.model.Category;
import com.drasalor.sked.model.Note;
import com.drasalor.sked.model.Task2;
import com.drasalor.sked.model.TimeOfDay;
import com.drasalor.sked.schedule.ScheduleChecks;
import com.drasalor.sked.settings.ItemCatalog;
import com.drasalor.sked.sort.Sorter;
import com.drasalor.sked.state.AppState;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Locale;
import java.util.Vector;

/**
 * Holds only static methods and one constant. Being abstract, it cannot be instantiated directly,
 * so callers use the class name.
 */
public abstract class ShiftStatusNotifier {
    /**
     * Although named as an id, this value is passed as the second, user-visible name argument of
     * every NotificationChannel built below. The channel id is the string literal repeated at each
     * channel creation and builder call, and those literals must stay identical, or the builder
     * points at a channel that was never created.
     */
    private final static CharSequence channelId = "shift_calendar_status_channel";

    /**
     * Schedules an alarm for each of today's tasks whose shift ScheduleChecks.isUpcomingEvent
     * accepts. The dismissal note picks the time of day: the shift end, the shift start, or the
     * shift's stored alarm. Nothing is scheduled when the status note is missing or equals the
     * state_none text. Each Booking pairs today's date string with a newly built TimeValue holding
     * the chosen hour text, minute text and meridiem.
     */
    public static void scheduleAlarms(Context context) {
        try {
            DatabaseHelper dbh = DatabaseHelper.getInstance(context.getApplicationContext());
            // MessageDialog is created only to read today's date. CalendarDate wraps that value
            // and gives the date string used both to load the tasks and to stamp each Booking.
            MessageDialog dialog = new MessageDialog();
            CalendarDate date = new CalendarDate(dialog.getToday());
            // The calendar setup named DEFAULT gives, through getDescription, the key that
            // loadTasks filters by. updateStatusNotification loads the same setup, so both methods
            // see the same task list for a given date.
            SelectionItem setup = dbh.loadCalendarSetup("DEFAULT");
            Note status = dbh.getExtra("STATUS_BAR");
            // The dismissal note's body is matched against the literals end, time and alarm below.
            // If this note is missing, reading its body throws once the first upcoming shift is
            // reached, and the catch block ends the method.
            Note upcoming = dbh.getExtra("UPCOMING_DISMISSAL");

            // The stored status body is matched against the state_none resource text as loaded
            // now. Any other body lets the task loop run.
            if ((status != null) && (!status.getBody().equals(context.getResources().getString(R.string.state_none)))) {
                ArrayList<Task2> tasks = dbh.loadTasks(setup.getDescription(), date.getDateString());
                int countItems = tasks.size();

                if (countItems > 0) {

                    for (Task2 task : tasks) {
                        // Each task's getOwner value is the key for its shift. A task whose shift
                        // cannot be loaded gets no alarm and the loop moves on.
                        AlarmSlot slot = dbh.loadShift(task.getOwner());

                        if (slot != null) {

                            // The upcoming test is made on the shift itself, before the dismissal
                            // mode decides which of its times the alarm uses. A shift that fails
                            // it gets no alarm in any mode.
                            if (ScheduleChecks.isUpcomingEvent(slot)) {
                                Booking booking = null;

                                // Inside this switch, continue applies to the enclosing for loop.
                                // The default case and a shift without alarm data therefore go
                                // straight to the next task and never reach scheduleAlarm with a
                                // null booking. For example, a body of time builds a Booking from
                                // the shift's start hour text, minute text and meridiem.
                                switch (upcoming.getBody()) {
                                    case "end":
                                        // The end time is read from the shift's span and paired
                                        // with today's date. Only the time of day is carried over,
                                        // so a shift that ends after midnight still gets a Booking
                                        // dated today.
                                        TimeOfDay oldEnd = slot.getSpan().getEnd();
                                        TimeValue newEnd = new TimeValue("", oldEnd.getHourText(), oldEnd.getMinuteText(), oldEnd.getMeridiem(), "");
                                        booking = new Booking(date.getDateString(), newEnd);
                                        break;

                                    case "time":
                                        TimeOfDay oldStart = slot.getSpan().getStart();
                                        TimeValue newStart = new TimeValue("", oldStart.getHourText(), oldStart.getMinuteText(), oldStart.getMeridiem(), "");
                                        booking = new Booking(date.getDateString(), newStart);
                                        break;

                                    case "alarm":
                                        // In alarm mode the time comes from the database rather
                                        // than from the span. getRecord on the returned TimeValue
                                        // gives the TimeOfDay whose parts are copied into a new
                                        // TimeValue.
                                        TimeValue alarmData = dbh.getAlarmData(slot);
                                        if (alarmData == null) {
                                            continue;
                                        }
                                        TimeOfDay oldAlarm = alarmData.getRecord();
                                        TimeValue newAlarm = new TimeValue("", oldAlarm.getHourText(), oldAlarm.getMinuteText(), oldAlarm.getMeridiem(), "");
                                        booking = new Booking(date.getDateString(), newAlarm);
                                        break;

                                    default:
                                        continue;
                                }

                                // Called once per qualifying task, so three upcoming shifts make
                                // three calls, each with its own Booking.
                                AlarmScheduler.scheduleAlarm(context, booking);
                            }
                        }
                    }
                }
            }

        } catch (Exception e) {
            // Any exception, for example from a missing note or setup, is printed and ends the
            // method. Alarms already passed to AlarmScheduler before the failure are not undone
            // here.
            e.printStackTrace();
        }
    }

    /**
     * Recomputes the status notification from the stored notes and posts, replaces or cancels it
     * under id -1. In state_now mode it shows today's tasks, or yesterday's overnight shifts when
     * the dismissal mode is end. In state_next mode it shows tomorrow's tasks. With state_none it
     * cancels. Any other status shows today's shifts that have not passed yet and falls back to
     * tomorrow's. When checkAlarm is true and the status note exists, scheduleAlarms runs
     * afterwards.
     */
    public static void updateStatusNotification(Context context, boolean checkAlarm) {
        try {
            Calendar tomorrowCalendar = Calendar.getInstance();
            MessageDialog dialog = new MessageDialog();
            ArrayList<Task2> tasks;
            DatabaseHelper dbh = DatabaseHelper.getInstance(context);
            CalendarDate today = new CalendarDate(dialog.getToday());
            // Yesterday's date is needed because a shift that started yesterday and runs past
            // midnight may still be in progress now. The end-mode branches below look at those
            // tasks first.
            CalendarDate yesterday = new CalendarDate(dialog.getYesterday());
            // Tomorrow is found by adding one calendar day to today's midnight, so a 23- or 25-hour
            // day still gives the next date.
            tomorrowCalendar.setTimeInMillis(today.getMidnightMillis());
            tomorrowCalendar.add(Calendar.DAY_OF_MONTH, 1);
            // The next day is formatted as year, month and day with the device locale and passed
            // to loadTasks as the date key. Adding one to DAY_OF_MONTH rolls the month and year
            // over, so the last day of a month yields the first day of the next.
            String tomorrowDate = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault()).format(tomorrowCalendar.getTime());
            // message starts null and each status branch assigns it before any append. The
            // line-break choices and the final notification text all depend on how it grows.
            String message = null;
            SelectionItem setup = dbh.loadCalendarSetup("DEFAULT");
            // The setup settings are looked up by item name. THEME picks the off-state decor just
            // below, and TIME later chooses between 12-hour and 24-hour text for every shift row.
            // A missing item gives null, its getValue call throws, and the catch ends the method.
            ItemCatalog list = dbh.getSetupSettings(context.getApplicationContext());
            Note status = dbh.getExtra("STATUS_BAR");
            Note upcoming = dbh.getExtra("UPCOMING_DISMISSAL");
            // The display priority note matters only when no task is left to show. It then decides
            // between cancelling the notification and posting the off state.
            Note priority = dbh.getExtra("DISPLAY_PRIORITY");
            // A body of 1 in this note selects the louder set of values everywhere below:
            // IMPORTANCE_LOW, PRIORITY_LOW and public visibility. Any other body selects
            // IMPORTANCE_MIN, PRIORITY_MIN and private visibility.
            Note channelImportance = dbh.getExtra("NOTIFICATION_PRIORITY");
            // A theme value of dark loads the OFF_DARK decor, and any other value loads OFF_LIGHT.
            // The decor's getColour text is what a row shows when it has no shift.
            String style = ((EventsPromptDialog) list.getItemsByName().get("THEME")).getValue().equals("dark") ? "OFF_DARK" : "OFF_LIGHT";
            Category offDecor = dbh.getDecor(style);

            // When the status note is absent nothing is posted or cancelled. scheduleAlarms is not
            // called either, even with checkAlarm true, because that call sits inside this block.
            if (status != null) {

                if (!status.getBody().equals(context.getResources().getString(R.string.state_none))) {

                    // Now mode: the selected tasks go to the display switch without the past-time
                    // filtering that the default mode applies. The message is the remaining-state
                    // text after one space.
                    if (status.getBody().equals(context.getResources().getString(R.string.state_now))) {

                        // The dismissal mode is compared here with the literal end, the same
                        // literal scheduleAlarms uses. The default mode's per-task filter further
                        // down compares it with resource strings instead.
                        if (upcoming.getBody().equals("end")) {
                            // Yesterday's shifts that do not run past midnight are dropped
                            tasks = dbh.loadTasks(setup.getDescription(), yesterday.getDateString());
                            // The number of yesterday's tasks picks a case. Only one, two or three
                            // are handled, so a count above three keeps yesterday's full list
                            // unchanged for display.
                            int vivid = tasks.size();

                            if (vivid > 0) {

                                switch (vivid) {

                                    case 1:
                                        AlarmSlot slot1 = dbh.loadShift(tasks.get(0).getOwner());
                                        // A shift whose end hour is later than its start hour ends
                                        // on the same day. When yesterday's only shift is like
                                        // that, or has already ended this morning, today's list is
                                        // used instead.
                                        if (slot1.getSpan().getEnd().getHour24() > slot1.getSpan().getStart().getHour24() || !ScheduleChecks.isFutureTime(slot1.getSpan().getEnd())) {
                                            tasks = dbh.loadTasks(setup.getDescription(), today.getDateString());
                                        }
                                        break;

                                    case 2:
                                        AlarmSlot slot2 = dbh.loadShift(tasks.get(0).getOwner());
                                        AlarmSlot slot3 = dbh.loadShift(tasks.get(1).getOwner());

                                        // With two tasks, both shifts may end later in the day
                                        // than they start, for example start hour 9 and end hour
                                        // 17. Then neither runs into today, and today's list
                                        // replaces yesterday's.
                                        if (slot2.getSpan().getEnd().getHour24() > slot2.getSpan().getStart().getHour24() &&
                                                slot3.getSpan().getEnd().getHour24() > slot3.getSpan().getStart().getHour24()) {
                                            tasks = dbh.loadTasks(setup.getDescription(), today.getDateString());
                                        } else {

                                            // Otherwise at most one of the two ends on its own
                                            // day, because the both case was handled above. So
                                            // index 0 or index 1 is removed, never both, and the
                                            // other index stays valid. A 22 to 6 shift has end
                                            // hour 6, below start hour 22, and is kept. Equal
                                            // start and end hours also count as crossing midnight.
                                            if (slot2.getSpan().getEnd().getHour24() > slot2.getSpan().getStart().getHour24()) {
                                                tasks.remove(0);
                                            }

                                            if (slot3.getSpan().getEnd().getHour24() > slot3.getSpan().getStart().getHour24()) {
                                                tasks.remove(1);
                                            }
                                        }
                                        break;

                                    case 3:
                                        AlarmSlot slot4 = dbh.loadShift(tasks.get(0).getOwner());
                                        AlarmSlot slot5 = dbh.loadShift(tasks.get(1).getOwner());
                                        AlarmSlot slot6 = dbh.loadShift(tasks.get(2).getOwner());

                                        // All three shifts ending on their start day means none of
                                        // yesterday's tasks still runs, so today's list is loaded
                                        // instead.
                                        if (slot4.getSpan().getEnd().getHour24() > slot4.getSpan().getStart().getHour24() &&
                                                slot5.getSpan().getEnd().getHour24() > slot5.getSpan().getStart().getHour24() &&
                                                slot6.getSpan().getEnd().getHour24() > slot6.getSpan().getStart().getHour24()) {
                                            tasks = dbh.loadTasks(setup.getDescription(), today.getDateString());
                                        } else {

                                            // Removals go from index 2 down to 0, so taking out a
                                            // later element never shifts the position of one still
                                            // to be checked. For example, if the second and third
                                            // shifts end on their start day, index 2 goes first
                                            // and index 1 still points at the second task.
                                            if (slot6.getSpan().getEnd().getHour24() > slot6.getSpan().getStart().getHour24()) {
                                                tasks.remove(2);
                                            }

                                            if (slot5.getSpan().getEnd().getHour24() > slot5.getSpan().getStart().getHour24()) {
                                                tasks.remove(1);
                                            }

                                            if (slot4.getSpan().getEnd().getHour24() > slot4.getSpan().getStart().getHour24()) {
                                                tasks.remove(0);
                                            }
                                        }
                                        break;
                                }

                            } else {
                                // Yesterday had no tasks, so today's list is used directly.
                                tasks = dbh.loadTasks(setup.getDescription(), today.getDateString());
                            }

                        } else {
                            // Any dismissal mode other than end ignores yesterday and shows
                            // today's tasks.
                            tasks = dbh.loadTasks(setup.getDescription(), today.getDateString());
                        }

                        // In now mode the message is fixed here with a leading space. Nothing is
                        // appended later, and the prefix removal before display leaves it
                        // unchanged.
                        message = " " + context.getResources().getString(R.string.state_remaining);

                    } else if (status.getBody().equals(context.getResources().getString(R.string.state_next))) {
                        // Next mode shows tomorrow's tasks only. None of today's or yesterday's
                        // shifts are looked at, and the message is the another-state text after
                        // one space.
                        tasks = dbh.loadTasks(setup.getDescription(), tomorrowDate);
                        message = " " + context.getResources().getString(R.string.state_another);
                    } else {
                        // Default mode starts the message with the content_status text. The
                        // appends below add to it, and the prefix is removed once all appends are
                        // done.
                        message = context.getResources().getString(R.string.content_status);

                        // This repeats the now mode's yesterday-first selection for the default
                        // mode, so a change to one copy does not reach the other.
                        if (upcoming.getBody().equals("end")) {
                            tasks = dbh.loadTasks(setup.getDescription(), yesterday.getDateString());
                            int dimness = tasks.size();

                            if (dimness > 0) {

                                switch (dimness) {

                                    case 1:
                                        AlarmSlot slot7 = dbh.loadShift(tasks.get(0).getOwner());
                                        // As in the now mode, an overnight shift from yesterday
                                        // whose end is still ahead stays the only task. A same-day
                                        // shift, or one whose end has passed, brings in today's
                                        // list.
                                        if (slot7.getSpan().getEnd().getHour24() > slot7.getSpan().getStart().getHour24() || !ScheduleChecks.isFutureTime(slot7.getSpan().getEnd())) {
                                            tasks = dbh.loadTasks(setup.getDescription(), today.getDateString());
                                        }
                                        break;

                                    case 2:
                                        AlarmSlot slot8 = dbh.loadShift(tasks.get(0).getOwner());
                                        AlarmSlot slot9 = dbh.loadShift(tasks.get(1).getOwner());

                                        if (slot8.getSpan().getEnd().getHour24() > slot8.getSpan().getStart().getHour24() &&
                                                slot9.getSpan().getEnd().getHour24() > slot9.getSpan().getStart().getHour24()) {
                                            tasks = dbh.loadTasks(setup.getDescription(), today.getDateString());
                                        } else {

                                            // Only one of the two can match here, so a single
                                            // removal by index is enough.
                                            if (slot8.getSpan().getEnd().getHour24() > slot8.getSpan().getStart().getHour24()) {
                                                tasks.remove(0);
                                            }

                                            if (slot9.getSpan().getEnd().getHour24() > slot9.getSpan().getStart().getHour24()) {
                                                tasks.remove(1);
                                            }
                                        }
                                        break;

                                    case 3:
                                        AlarmSlot slot10 = dbh.loadShift(tasks.get(0).getOwner());
                                        AlarmSlot slot11 = dbh.loadShift(tasks.get(1).getOwner());
                                        AlarmSlot slot12 = dbh.loadShift(tasks.get(2).getOwner());

                                        if (slot10.getSpan().getEnd().getHour24() > slot10.getSpan().getStart().getHour24() &&
                                                slot11.getSpan().getEnd().getHour24() > slot11.getSpan().getStart().getHour24() &&
                                                slot12.getSpan().getEnd().getHour24() > slot12.getSpan().getStart().getHour24()) {
                                            tasks = dbh.loadTasks(setup.getDescription(), today.getDateString());
                                        } else {

                                            // The removal order again runs from the highest index
                                            // down so that earlier indices stay valid.
                                            if (slot12.getSpan().getEnd().getHour24() > slot12.getSpan().getStart().getHour24()) {
                                                tasks.remove(2);
                                            }

                                            if (slot11.getSpan().getEnd().getHour24() > slot11.getSpan().getStart().getHour24()) {
                                                tasks.remove(1);
                                            }

                                            if (slot10.getSpan().getEnd().getHour24() > slot10.getSpan().getStart().getHour24()) {
                                                tasks.remove(0);
                                            }
                                        }
                                        break;
                                }

                            } else {
                                tasks = dbh.loadTasks(setup.getDescription(), today.getDateString());
                            }

                        } else {
                            tasks = dbh.loadTasks(setup.getDescription(), today.getDateString());
                        }

                        // From here each remaining task is checked against the current time and
                        // tasks already over are dropped. The test depends on the dismissal mode,
                        // which is now compared with resource strings, not the literal used above.
                        if (tasks.size() > 0) {

                            // Lists of one, two or three tasks are filtered. A longer list reaches
                            // the display switch unfiltered, and no case there matches it.
                            switch (tasks.size()) {

                                case 1:
                                    // The single-task case tests its task directly and appends
                                    // text as it decides. The two- and three-task cases first
                                    // collect the tasks to remove and only then build the message.
                                    Task2 task1 = tasks.get(0);
                                    if (task1 != null) {
                                        AlarmSlot slot = dbh.loadShift(task1.getOwner());

                                        if (slot != null) {

                                            // A missing dismissal note or body uses the
                                            // isUpcomingEvent test in the else branch below.
                                            if (upcoming != null && upcoming.getBody() != null) {

                                                if (upcoming.getBody().equals(context.getResources().getString(R.string.upcoming_event))) {

                                                    // In upcoming-event mode the task is kept, and the
                                                    // remaining text appended, only while
                                                    // isUpcomingEvent accepts its shift. Otherwise the
                                                    // list becomes empty and tomorrow is consulted
                                                    // below.
                                                    if (ScheduleChecks.isUpcomingEvent(slot)) {
                                                        message = message + " " + context.getResources().getString(R.string.state_remaining);
                                                    } else {
                                                        tasks.remove(0);
                                                    }

                                                } else if (upcoming.getBody().equals(context.getResources().getString(R.string.event_end))) {

                                                    // In end mode a shift whose end hour is below its
                                                    // start hour, such as 22 to 6, is kept without
                                                    // looking at the clock. Any other shift is kept only
                                                    // while isFutureTime reports its end as still ahead.
                                                    if (slot.getSpan().getEnd().getHour24() < slot.getSpan().getStart().getHour24()) {
                                                        message = message + " " + context.getResources().getString(R.string.state_remaining);
                                                    } else if (ScheduleChecks.isFutureTime(slot.getSpan().getEnd())) {
                                                        message = message + " " + context.getResources().getString(R.string.state_remaining);
                                                    } else {
                                                        tasks.remove(0);
                                                    }

                                                } else if (upcoming.getBody().equals(context.getResources().getString(R.string.upcoming_alarm))) {
                                                    // In alarm mode the stored alarm of the shift
                                                    // decides. When no alarm data exists, the shift is
                                                    // tested with isUpcomingEvent instead.
                                                    TimeValue time = dbh.getAlarmData(slot);

                                                    if (time != null) {

                                                        // AppState.minuteMode switches the comparison
                                                        // between isFutureByMinute and isFutureTime. The
                                                        // TimeOfDay is built the same way in both branches,
                                                        // from the alarm's hour digits, minute digits and
                                                        // period.
                                                        if (AppState.minuteMode) {
                                                            TimeOfDay alarm = new TimeOfDay(time.getHourDigits(), time.getMinuteDigits(), time.getPeriod());

                                                            if (ScheduleChecks.isFutureByMinute(alarm)) {
                                                                message = message + " " + context.getResources().getString(R.string.state_remaining);
                                                            } else {
                                                                tasks.remove(0);
                                                            }

                                                        } else {
                                                            TimeOfDay alarm = new TimeOfDay(time.getHourDigits(), time.getMinuteDigits(), time.getPeriod());

                                                            if (ScheduleChecks.isFutureTime(alarm)) {
                                                                message = message + " " + context.getResources().getString(R.string.state_remaining);
                                                            } else {
                                                                tasks.remove(0);
                                                            }
                                                        }

                                                    } else {

                                                        // A shift without stored alarm data uses the
                                                        // isUpcomingEvent test instead.
                                                        if (ScheduleChecks.isUpcomingEvent(slot)) {
                                                            message = message + " " + context.getResources().getString(R.string.state_remaining);
                                                        } else {
                                                            tasks.remove(0);
                                                        }
                                                    }
                                                }

                                            } else {

                                                if (ScheduleChecks.isUpcomingEvent(slot)) {
                                                    message = message + " " + context.getResources().getString(R.string.state_remaining);
                                                } else {
                                                    tasks.remove(0);
                                                }
                                            }

                                        } else {
                                            // A task whose shift cannot be loaded is dropped here,
                                            // so the display code never gets a task with no title
                                            // or span to show.
                                            tasks.remove(0);
                                        }

                                        // When the only task today was dropped, tomorrow's tasks
                                        // take its place and the another-state text is appended.
                                        // For one task tomorrow it follows a space, for several
                                        // the separator is chosen below, and when tomorrow is
                                        // empty too the remaining and another texts are appended
                                        // together.
                                        if (tasks.size() == 0) {
                                            tasks = dbh.loadTasks(setup.getDescription(), tomorrowDate);

                                            if (tasks.size() > 0) {

                                                if (tasks.size() == 1) {
                                                    message = message + " " + context.getResources().getString(R.string.state_another);
                                                } else {

                                                    // The content_status prefix is removed only after
                                                    // every append. So this test still sees it while the
                                                    // separator is chosen.
                                                    if (message.contains(context.getResources().getString(R.string.content_status))) {
                                                        message = message + "\n" + context.getResources().getString(R.string.state_another);
                                                    } else {
                                                        message = message + " " + context.getResources().getString(R.string.state_another);
                                                    }
                                                }

                                            } else {
                                                message = message + " " + context.getResources().getString(R.string.state_remaining) +
                                                        " " + context.getResources().getString(R.string.state_another);
                                            }
                                        }

                                    } else {
                                        // A null entry is treated as an empty day: tomorrow's
                                        // tasks are loaded directly and the message extended as in
                                        // the empty case above.
                                        tasks = dbh.loadTasks(setup.getDescription(), tomorrowDate);

                                        if (tasks.size() > 0) {

                                            if (tasks.size() == 1) {
                                                message = message + " " + context.getResources().getString(R.string.state_another);
                                            } else {

                                                if (message.contains(context.getResources().getString(R.string.content_status))) {
                                                    message = message + "\n" + context.getResources().getString(R.string.state_another);
                                                } else {
                                                    message = message + " " + context.getResources().getString(R.string.state_another);
                                                }
                                            }

                                        } else {
                                            message = message + " " + context.getResources().getString(R.string.state_remaining) +
                                                    " " + context.getResources().getString(R.string.state_another);
                                        }
                                    }
                                    break;

                                case 2:
                                    // The tasks to drop are gathered in a separate vector and
                                    // removed after the loop. Removing from the ArrayList inside
                                    // its own for-each loop would throw
                                    // ConcurrentModificationException on the next step.
                                    Vector<Task2> gold = new Vector<>();

                                    for (Task2 task2 : tasks) {

                                        if (task2 != null) {
                                            AlarmSlot slot = dbh.loadShift(task2.getOwner());

                                            if (slot != null) {

                                                if (upcoming != null && upcoming.getBody() != null) {

                                                    if (upcoming.getBody().equals(context.getResources().getString(R.string.upcoming_event))) {

                                                        // In upcoming-event mode every task whose shift
                                                        // isUpcomingEvent rejects is marked for removal.
                                                        if (!ScheduleChecks.isUpcomingEvent(slot)) {
                                                            gold.add(task2);
                                                        }

                                                    } else if (upcoming.getBody().equals(context.getResources().getString(R.string.event_end))) {

                                                        // Here continue means keep: the collector skips the
                                                        // task, so it stays in the list. Overnight shifts
                                                        // and shifts whose end is still ahead stay, and all
                                                        // others are marked.
                                                        if (slot.getSpan().getEnd().getHour24() < slot.getSpan().getStart().getHour24()) {
                                                            continue;
                                                        } else if (ScheduleChecks.isFutureTime(slot.getSpan().getEnd())) {
                                                            continue;
                                                        } else {
                                                            gold.add(task2);
                                                        }

                                                    } else if (upcoming.getBody().equals(context.getResources().getString(R.string.upcoming_alarm))) {
                                                        TimeValue time = dbh.getAlarmData(slot);

                                                        if (time != null) {

                                                            if (AppState.minuteMode) {
                                                                TimeOfDay alarm = new TimeOfDay(time.getHourDigits(), time.getMinuteDigits(), time.getPeriod());

                                                                // With two or three tasks in alarm mode, a shift
                                                                // stays only when its alarm is still ahead and
                                                                // isUpcomingEvent also accepts it. In the
                                                                // single-task case the alarm test alone decides.
                                                                if (ScheduleChecks.isFutureByMinute(alarm) && ScheduleChecks.isUpcomingEvent(slot)) {
                                                                    continue;
                                                                } else {
                                                                    gold.add(task2);
                                                                }

                                                            } else {
                                                                TimeOfDay alarm = new TimeOfDay(time.getHourDigits(), time.getMinuteDigits(), time.getPeriod());

                                                                if (ScheduleChecks.isFutureTime(alarm) && ScheduleChecks.isUpcomingEvent(slot)) {
                                                                    continue;
                                                                } else {
                                                                    gold.add(task2);
                                                                }
                                                            }

                                                        } else {

                                                            // A shift without stored alarm data stays only while
                                                            // isUpcomingEvent accepts it.
                                                            if (ScheduleChecks.isUpcomingEvent(slot)) {
                                                                continue;
                                                            } else {
                                                                gold.add(task2);
                                                            }
                                                        }
                                                    }

                                                } else {

                                                    // With no dismissal note or body, the upcoming test
                                                    // decides alone, as in the single-task case.
                                                    if (!ScheduleChecks.isUpcomingEvent(slot)) {
                                                        gold.add(task2);
                                                    }
                                                }
                                            } else {
                                                // A task whose shift cannot be loaded is marked for
                                                // removal, as in the single-task case.
                                                gold.add(task2);
                                            }
                                        }
                                    }

                                    for (Task2 task2 : gold) {
                                        // List.remove with a Task2 argument removes the first
                                        // element equal to it, so each marked task is taken out
                                        // once. The kept tasks stay in their original order.
                                        tasks.remove(task2);
                                    }

                                    // If every task was dropped, tomorrow's tasks are loaded and
                                    // the message is extended by the same rules as in the
                                    // single-task case.
                                    if (tasks.size() == 0) {
                                        tasks = dbh.loadTasks(setup.getDescription(), tomorrowDate);

                                        if (tasks.size() > 0) {

                                            if (tasks.size() == 1) {
                                                message = message + " " + context.getResources().getString(R.string.state_another);
                                            } else {

                                                if (message.contains(context.getResources().getString(R.string.content_status))) {
                                                    message = message + "\n" + context.getResources().getString(R.string.state_another);
                                                } else {
                                                    message = message + " " + context.getResources().getString(R.string.state_another);
                                                }
                                            }

                                        } else {
                                            message = message + " " + context.getResources().getString(R.string.state_remaining) +
                                                    " " + context.getResources().getString(R.string.state_another);
                                        }

                                    } else if (tasks.size() == 1) {
                                        message = message + " " + context.getResources().getString(R.string.state_remaining);
                                    } else {
                                        message = message + "\n" + context.getResources().getString(R.string.state_remaining);
                                    }
                                    break;

                                case 3:
                                    // The three-task filter repeats the two-task filter with its
                                    // own collector. The rules for keeping and dropping are the
                                    // same, so a change to one should be mirrored in the other.
                                    Vector<Task2> turquoise = new Vector<>();

                                    for (Task2 task2 : tasks) {

                                        if (task2 != null) {
                                            AlarmSlot slot = dbh.loadShift(task2.getOwner());

                                            if (slot != null) {

                                                if (upcoming != null && upcoming.getBody() != null) {

                                                    if (upcoming.getBody().equals(context.getResources().getString(R.string.upcoming_event))) {

                                                        if (!ScheduleChecks.isUpcomingEvent(slot)) {
                                                            turquoise.add(task2);
                                                        }

                                                    } else if (upcoming.getBody().equals(context.getResources().getString(R.string.event_end))) {

                                                        if (slot.getSpan().getEnd().getHour24() < slot.getSpan().getStart().getHour24()) {
                                                            continue;
                                                        } else if (ScheduleChecks.isFutureTime(slot.getSpan().getEnd())) {
                                                            continue;
                                                        } else {
                                                            turquoise.add(task2);
                                                        }

                                                    } else if (upcoming.getBody().equals(context.getResources().getString(R.string.upcoming_alarm))) {
                                                        TimeValue time = dbh.getAlarmData(slot);

                                                        if (time != null) {

                                                            if (AppState.minuteMode) {
                                                                TimeOfDay alarm = new TimeOfDay(time.getHourDigits(), time.getMinuteDigits(), time.getPeriod());

                                                                if (ScheduleChecks.isFutureByMinute(alarm) && ScheduleChecks.isUpcomingEvent(slot)) {
                                                                    continue;
                                                                } else {
                                                                    turquoise.add(task2);
                                                                }

                                                            } else {
                                                                TimeOfDay alarm = new TimeOfDay(time.getHourDigits(), time.getMinuteDigits(), time.getPeriod());

                                                                if (ScheduleChecks.isFutureTime(alarm) && ScheduleChecks.isUpcomingEvent(slot)) {
                                                                    continue;
                                                                } else {
                                                                    turquoise.add(task2);
                                                                }
                                                            }

                                                        } else {

                                                            if (ScheduleChecks.isUpcomingEvent(slot)) {
                                                                continue;
                                                            } else {
                                                                turquoise.add(task2);
                                                            }
                                                        }
                                                    }

                                                } else {

                                                    if (!ScheduleChecks.isUpcomingEvent(slot)) {
                                                        turquoise.add(task2);
                                                    }
                                                }

                                            } else {
                                                turquoise.add(task2);
                                            }
                                        }
                                    }

                                    for (Task2 task2 : turquoise) {
                                        // Marked tasks are removed after the loop for the same
                                        // reason as in the two-task case.
                                        tasks.remove(task2);
                                    }

                                    // When all three were dropped, tomorrow's tasks are consulted
                                    // and the message extended as before.
                                    if (tasks.size() == 0) {
                                        tasks = dbh.loadTasks(setup.getDescription(), tomorrowDate);

                                        if (tasks.size() > 0) {

                                            if (tasks.size() == 1) {
                                                message = message + " " + context.getResources().getString(R.string.state_another);
                                            } else {

                                                if (message.contains(context.getResources().getString(R.string.content_status))) {
                                                    message = message + "\n" + context.getResources().getString(R.string.state_another);
                                                } else {
                                                    message = message + " " + context.getResources().getString(R.string.state_another);
                                                }
                                            }

                                        } else {
                                            message = message + " " + context.getResources().getString(R.string.state_remaining) +
                                                    " " + context.getResources().getString(R.string.state_another);
                                        }

                                    } else if (tasks.size() == 1) {
                                        message = message + " " + context.getResources().getString(R.string.state_remaining);
                                    } else {
                                        message = message + "\n" + context.getResources().getString(R.string.state_remaining);
                                    }
                                    break;
                            }

                        } else {
                            // No task was selected for today, so tomorrow's tasks are loaded and
                            // only the message changes. If tomorrow is empty too, the display
                            // switch gets an empty list and goes to case 0.
                            tasks = dbh.loadTasks(setup.getDescription(), tomorrowDate);

                            if (tasks.size() > 0) {

                                if (tasks.size() == 1) {
                                    message = message + " " + context.getResources().getString(R.string.state_another);
                                } else {

                                    if (message.contains(context.getResources().getString(R.string.content_status))) {
                                        message = message + "\n" + context.getResources().getString(R.string.state_another);
                                    } else {
                                        message = message + " " + context.getResources().getString(R.string.state_another);
                                    }
                                }

                            } else {
                                message = message + " " + context.getResources().getString(R.string.state_remaining) +
                                        " " + context.getResources().getString(R.string.state_another);
                            }
                        }
                    }

                    // The status prefix is only used to pick the line break and is not displayed
                    message = message.replace(context.getResources().getString(R.string.content_status) + " ", "");
                    // These locals are declared once before the switch because several cases
                    // assign them. Java switch cases share one scope, so each case must assign a
                    // variable before using it.
                    AlarmSlot shift01;
                    AlarmSlot shift02;
                    AlarmSlot shift03;
                    RemoteViews views;
                    PendingIntent dedication;
                    TimeValue alarm;
                    NotificationManager manager;

                    // The number of remaining tasks picks the layout. One, two or three fill that
                    // many rows, and zero shows the off state or cancels. A larger count matches
                    // no case, so the current notification is left as it was.
                    int status1 = tasks.size();

                    switch (status1) {

                        case 1:

                            Task2 vita = tasks.get(0);
                            // The shift is loaded again for its title, times and alarm. A null
                            // shift still posts a notification, but with the no-state layout and
                            // the off text.
                            shift01 = dbh.loadShift(vita.getOwner());

                            if (shift01 != null) {
                                manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);

                                Notification notification;

                                // From Android O a notification needs a channel, so the channel is
                                // created and the notification built with the same literal id.
                                // Earlier versions use the old constructor with icon and
                                // timestamp. The icon and time are set on the built notification
                                // because the builder was given neither.
                                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                                    int importance;

                                    if (channelImportance.getBody().equals("1")) {
                                        importance = NotificationManager.IMPORTANCE_LOW;
                                    } else {
                                        importance = NotificationManager.IMPORTANCE_MIN;
                                    }

                                    // Creating a channel whose id already exists does not add a
                                    // second one, so this runs on every update without piling up
                                    // channels.
                                    NotificationChannel channel = new NotificationChannel("shift_calendar_573", ShiftStatusNotifier.channelId, importance);
                                    channel.setDescription("Shift Calendar Status Channel");
                                    notification = new NotificationCompat.Builder(context, "shift_calendar_573").build();
                                    notification.icon = R.drawable.calendar_48x48;
                                    notification.when = System.currentTimeMillis();
                                    manager.createNotificationChannel(channel);
                                } else {
                                    notification = new Notification(R.drawable.calendar_48x48, null, System.currentTimeMillis());
                                }

                                // The manufacturer check picks an alternative set of layouts. Both
                                // sets are filled through the same view ids below, so any id
                                // renamed in one layout has to be renamed in the other.
                                if (Build.MANUFACTURER.equals("Amazon")) {
                                    views = new RemoteViews(context.getPackageName(), R.layout.notification_start);
                                } else {
                                    views = new RemoteViews(context.getPackageName(), R.layout.notification_main_area);
                                }

                                views.setTextViewText(R.id.body_message, message);
                                views.setTextColor(R.id.body_message, context.getResources().getColor(R.color.white));

                                // The first row shows the shift title. Its time line is coloured
                                // here and filled below, once the alarm lookup decides what goes
                                // in the alarm column.
                                views.setTextViewText(R.id.state1_1, shift01.getTitle());
                                views.setTextColor(R.id.state1_1, context.getResources().getColor(R.color.white));

                                views.setTextColor(R.id.state1_time, context.getResources().getColor(R.color.white));

                                // The alarm is looked up per shift. When none exists, the alarm
                                // column shows N/A while the shift's time range is still shown.
                                alarm = dbh.getAlarmData(shift01);

                                if (alarm != null) {

                                    // When the TIME setting equals the 12-hour option, start and
                                    // end use getDisplayTime and the alarm uses its own
                                    // getDisplayTime. Any other value uses getSortKey for the
                                    // range and getTimeLabel for the alarm. Either way the range
                                    // reads start, a tilde, then end.
                                    if (((EventsPromptDialog) list.getItemsByName().get("TIME")).getValue().equals(context.getResources().getString(R.string.options_12h))) {
                                        views.setTextViewText(R.id.state1_time, shift01.getSpan().getStart().getDisplayTime() + " ~ " + shift01.getSpan().getEnd().getDisplayTime());
                                        views.setTextViewText(R.id.state1_1_time_alarm, alarm.getDisplayTime());
                                    } else {
                                        views.setTextViewText(R.id.state1_time, shift01.getSpan().getStart().getSortKey() + " ~ " + shift01.getSpan().getEnd().getSortKey());
                                        views.setTextViewText(R.id.state1_1_time_alarm, alarm.getTimeLabel());
                                    }

                                } else {

                                    if (((EventsPromptDialog) list.getItemsByName().get("TIME")).getValue().equals(context.getResources().getString(R.string.options_12h))) {
                                        views.setTextViewText(R.id.state1_time, shift01.getSpan().getStart().getDisplayTime() + " ~ " + shift01.getSpan().getEnd().getDisplayTime());
                                        // Without an alarm only the alarm column changes to N/A.
                                        // The time range is formatted as in the branch above.
                                        views.setTextViewText(R.id.state1_1_time_alarm, "N/A");
                                    } else {
                                        views.setTextViewText(R.id.state1_time, shift01.getSpan().getStart().getSortKey() + " ~ " + shift01.getSpan().getEnd().getSortKey());
                                        views.setTextViewText(R.id.state1_1_time_alarm, "N/A");
                                    }
                                }

                                views.setTextColor(R.id.state1_1_time_alarm, context.getResources().getColor(R.color.white));
                                views.setTextViewText(R.id.body_message, message);
                                views.setTextColor(R.id.body_message, context.getResources().getColor(R.color.white));

                                // Tapping the notification opens SplashActivity. With request code
                                // 0 and FLAG_UPDATE_CURRENT, every update in this method reuses
                                // the same PendingIntent.
                                dedication = PendingIntent.getActivity(context, 0,
                                        new Intent(context, SplashActivity.class),
                                        PendingIntent.FLAG_UPDATE_CURRENT);

                                // Assigning contentView directly shows the filled RemoteViews as
                                // the notification body instead of the standard template.
                                notification.contentView = views;
                                notification.contentIntent = dedication;

                                // FLAG_NO_CLEAR keeps the notification from being removed by a
                                // clear-all action, so it is set on every version. The visibility
                                // field exists only from Lollipop, which is why that part sits
                                // inside the version check.
                                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                                    notification.flags = notification.flags | Notification.FLAG_NO_CLEAR;

                                    if (channelImportance.getBody().equals("1")) {
                                        notification.visibility = Notification.VISIBILITY_PUBLIC;
                                    } else {
                                        notification.visibility = Notification.VISIBILITY_PRIVATE;
                                    }
                                } else {
                                    notification.flags = notification.flags | Notification.FLAG_NO_CLEAR;
                                }

                                // The priority field exists from Jelly Bean and takes the place of
                                // channel importance before O. The same note drives both, so they
                                // stay in step.
                                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {

                                    if (channelImportance.getBody().equals("1")) {
                                        notification.priority = Notification.PRIORITY_LOW;
                                    } else {
                                        notification.priority = Notification.PRIORITY_MIN;
                                    }
                                }

                                // Every post and cancel in this method uses id -1 with no tag.
                                // Each update therefore replaces the single status notification
                                // instead of adding another.
                                manager.notify(-1, notification);

                            } else {
                                // The task's shift could not be loaded, so the no-state layout is
                                // posted with the off text, the empty-state time text and the
                                // current message.
                                manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);

                                Notification notification;

                                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                                    int importance;

                                    if (channelImportance.getBody().equals("1")) {
                                        importance = NotificationManager.IMPORTANCE_LOW;
                                    } else {
                                        importance = NotificationManager.IMPORTANCE_MIN;
                                    }

                                    NotificationChannel channel = new NotificationChannel("shift_calendar_573", ShiftStatusNotifier.channelId, importance);
                                    channel.setDescription("Shift Calendar Status Channel");
                                    notification = new NotificationCompat.Builder(context, "shift_calendar_573").build();
                                    notification.icon = R.drawable.calendar_48x48;
                                    notification.when = System.currentTimeMillis();
                                    manager.createNotificationChannel(channel);
                                } else {
                                    notification = new Notification(R.drawable.calendar_48x48, null, System.currentTimeMillis());
                                }

                                if (Build.MANUFACTURER.equals("Amazon")) {
                                    views = new RemoteViews(context.getPackageName(), R.layout.notification_start_single);
                                } else {
                                    views = new RemoteViews(context.getPackageName(), R.layout.notification_main_area_no_state);
                                }

                                // The decor's getColour string is written as the row text, and the
                                // state_empty string fills the time line.
                                views.setTextViewText(R.id.state1_1, offDecor.getColour());
                                views.setTextColor(R.id.state1_1, context.getResources().getColor(R.color.white));

                                views.setTextViewText(R.id.state1_time, context.getResources().getString(R.string.state_empty));
                                views.setTextColor(R.id.state1_time, context.getResources().getColor(R.color.white));

                                views.setTextViewText(R.id.body_message, message);
                                views.setTextColor(R.id.body_message, context.getResources().getColor(R.color.white));

                                dedication = PendingIntent.getActivity(context, 0,
                                        new Intent(context, SplashActivity.class),
                                        PendingIntent.FLAG_UPDATE_CURRENT);

                                notification.contentView = views;
                                notification.contentIntent = dedication;

                                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                                    notification.flags = notification.flags | Notification.FLAG_NO_CLEAR;

                                    if (channelImportance.getBody().equals("1")) {
                                        notification.visibility = Notification.VISIBILITY_PUBLIC;
                                    } else {
                                        notification.visibility = Notification.VISIBILITY_PRIVATE;
                                    }
                                } else {
                                    notification.flags = notification.flags | Notification.FLAG_NO_CLEAR;
                                }

                                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {

                                    if (channelImportance.getBody().equals("1")) {
                                        notification.priority = Notification.PRIORITY_LOW;
                                    } else {
                                        notification.priority = Notification.PRIORITY_MIN;
                                    }
                                }

                                manager.notify(-1, notification);
                            }
                            break;

                        case 2:

                            // Two tasks remain. Both shifts are loaded and ordered before any view
                            // is filled.
                            manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);

                            Task2 green = tasks.get(0);
                            Task2 gravity = tasks.get(1);

                            // Sorter.orderPair receives both shifts and returns an array. Its
                            // first element fills row one and its second fills row two, so the
                            // database order of the tasks is not what the rows show.
                            AlarmSlot[] slots = Sorter.orderPair(
                                    dbh.loadShift(green.getOwner()),
                                    dbh.loadShift(gravity.getOwner()));

                            shift01 = slots[0];
                            shift02 = slots[1];

                            Notification notification;

                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                                int importance;

                                if (channelImportance.getBody().equals("1")) {
                                    importance = NotificationManager.IMPORTANCE_LOW;
                                } else {
                                    importance = NotificationManager.IMPORTANCE_MIN;
                                }

                                NotificationChannel channel = new NotificationChannel("shift_calendar_573", ShiftStatusNotifier.channelId, importance);
                                channel.setDescription("Shift Calendar Status Channel");
                                notification = new NotificationCompat.Builder(context, "shift_calendar_573").build();
                                notification.icon = R.drawable.calendar_48x48;
                                notification.when = System.currentTimeMillis();
                                manager.createNotificationChannel(channel);
                            } else {
                                notification = new Notification(R.drawable.calendar_48x48, null, System.currentTimeMillis());
                            }

                            if (Build.MANUFACTURER.equals("Amazon")) {
                                views = new RemoteViews(context.getPackageName(), R.layout.notification_start_dual);
                            } else {
                                views = new RemoteViews(context.getPackageName(), R.layout.notification_main_area_dual);
                            }

                            // A missing first shift fills row one with the off text and posts at
                            // once. The code then goes on to row two and posts again at the end,
                            // so that final post replaces this one with the same views object.
                            if (shift01 != null) {
                                views.setTextViewText(R.id.body_message, message);
                                views.setTextColor(R.id.body_message, context.getResources().getColor(R.color.white));

                                views.setTextViewText(R.id.state1_1, shift01.getTitle());
                                views.setTextColor(R.id.state1_1, context.getResources().getColor(R.color.white));

                                views.setTextColor(R.id.state1_time, context.getResources().getColor(R.color.white));

                                alarm = dbh.getAlarmData(shift01);

                                if (alarm != null) {

                                    if (((EventsPromptDialog) list.getItemsByName().get("TIME")).getValue().equals(context.getResources().getString(R.string.options_12h))) {
                                        views.setTextViewText(R.id.state1_time, shift01.getSpan().getStart().getDisplayTime() + " ~ " + shift01.getSpan().getEnd().getDisplayTime());
                                        views.setTextViewText(R.id.state1_1_time_alarm, alarm.getDisplayTime());
                                    } else {
                                        views.setTextViewText(R.id.state1_time, shift01.getSpan().getStart().getSortKey() + " ~ " + shift01.getSpan().getEnd().getSortKey());
                                        views.setTextViewText(R.id.state1_1_time_alarm, alarm.getTimeLabel());
                                    }

                                } else {

                                    if (((EventsPromptDialog) list.getItemsByName().get("TIME")).getValue().equals(context.getResources().getString(R.string.options_12h))) {
                                        views.setTextViewText(R.id.state1_time, shift01.getSpan().getStart().getDisplayTime() + " ~ " + shift01.getSpan().getEnd().getDisplayTime());
                                    } else {
                                        views.setTextViewText(R.id.state1_time, shift01.getSpan().getStart().getSortKey() + " ~ " + shift01.getSpan().getEnd().getSortKey());
                                    }

                                    views.setTextViewText(R.id.state1_1_time_alarm, "N/A");
                                }
                            } else {
                                views.setTextViewText(R.id.state1_1, offDecor.getColour());
                                views.setTextColor(R.id.state1_1, context.getResources().getColor(R.color.white));

                                views.setTextViewText(R.id.state1_time, context.getResources().getString(R.string.state_empty));
                                views.setTextColor(R.id.state1_time, context.getResources().getColor(R.color.white));

                                views.setTextViewText(R.id.body_message, message);
                                views.setTextColor(R.id.body_message, context.getResources().getColor(R.color.white));

                                dedication = PendingIntent.getActivity(context, 0,
                                        new Intent(context, SplashActivity.class),
                                        PendingIntent.FLAG_UPDATE_CURRENT);

                                notification.contentView = views;
                                notification.contentIntent = dedication;

                                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                                    notification.flags = notification.flags | Notification.FLAG_NO_CLEAR;

                                    if (channelImportance.getBody().equals("1")) {
                                        notification.visibility = Notification.VISIBILITY_PUBLIC;
                                    } else {
                                        notification.visibility = Notification.VISIBILITY_PRIVATE;
                                    }
                                } else {
                                    notification.flags = notification.flags | Notification.FLAG_NO_CLEAR;
                                }

                                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {

                                    if (channelImportance.getBody().equals("1")) {
                                        notification.priority = Notification.PRIORITY_LOW;
                                    } else {
                                        notification.priority = Notification.PRIORITY_MIN;
                                    }
                                }

                                manager.notify(-1, notification);
                            }

                            // Row two is filled with the same rules as row one, using the state2
                            // view ids.
                            if (shift02 != null) {
                                views.setTextViewText(R.id.state2_1, shift02.getTitle());
                                views.setTextColor(R.id.state2_1, context.getResources().getColor(R.color.white));

                                views.setTextColor(R.id.state2_time, context.getResources().getColor(R.color.white));

                                alarm = dbh.getAlarmData(shift02);

                                if (alarm != null) {

                                    if (((EventsPromptDialog) list.getItemsByName().get("TIME")).getValue().equals(context.getResources().getString(R.string.options_12h))) {
                                        views.setTextViewText(R.id.state2_time, shift02.getSpan().getStart().getDisplayTime() + " ~ " + shift02.getSpan().getEnd().getDisplayTime());
                                        views.setTextViewText(R.id.state2_1_time_alarm, alarm.getDisplayTime());
                                    } else {
                                        views.setTextViewText(R.id.state2_time, shift02.getSpan().getStart().getSortKey() + " ~ " + shift02.getSpan().getEnd().getSortKey());
                                        views.setTextViewText(R.id.state2_1_time_alarm, alarm.getTimeLabel());
                                    }

                                } else {

                                    if (((EventsPromptDialog) list.getItemsByName().get("TIME")).getValue().equals(context.getResources().getString(R.string.options_12h))) {
                                        views.setTextViewText(R.id.state2_time, shift02.getSpan().getStart().getDisplayTime() + " ~ " + shift02.getSpan().getEnd().getDisplayTime());
                                    } else {
                                        views.setTextViewText(R.id.state2_time, shift02.getSpan().getStart().getSortKey() + " ~ " + shift02.getSpan().getEnd().getSortKey());
                                    }

                                    views.setTextViewText(R.id.state2_1_time_alarm, "N/A");
                                }
                            } else {
                                // A missing second shift writes the "off" text into the second
                                // row's views.
                                views.setTextViewText(R.id.state2_1, offDecor.getColour());
                                views.setTextColor(R.id.state2_1, context.getResources().getColor(R.color.white));

                                views.setTextViewText(R.id.state2_time, context.getResources().getString(R.string.state_empty));
                                views.setTextColor(R.id.state2_time, context.getResources().getColor(R.color.white));

                                views.setTextViewText(R.id.body_message, message);
                                views.setTextColor(R.id.body_message, context.getResources().getColor(R.color.white));

                                dedication = PendingIntent.getActivity(context, 0,
                                        new Intent(context, SplashActivity.class),
                                        PendingIntent.FLAG_UPDATE_CURRENT);

                                notification.contentView = views;
                                notification.contentIntent = dedication;

                                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                                    notification.flags = notification.flags | Notification.FLAG_NO_CLEAR;

                                    if (channelImportance.getBody().equals("1")) {
                                        notification.visibility = Notification.VISIBILITY_PUBLIC;
                                    } else {
                                        notification.visibility = Notification.VISIBILITY_PRIVATE;
                                    }
                                } else {
                                    notification.flags = notification.flags | Notification.FLAG_NO_CLEAR;
                                }

                                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {

                                    if (channelImportance.getBody().equals("1")) {
                                        notification.priority = Notification.PRIORITY_LOW;
                                    } else {
                                        notification.priority = Notification.PRIORITY_MIN;
                                    }
                                }

                                manager.notify(-1, notification);
                            }

                            // Once both rows are filled, the alarm columns are coloured and the
                            // notification is posted again. This is the post that normally carries
                            // both shifts.
                            views.setTextColor(R.id.state1_1_time_alarm, context.getResources().getColor(R.color.white));
                            views.setTextColor(R.id.state2_1_time_alarm, context.getResources().getColor(R.color.white));

                            views.setTextViewText(R.id.body_message, message);
                            views.setTextColor(R.id.body_message, context.getResources().getColor(R.color.white));

                            dedication = PendingIntent.getActivity(context, 0,
                                    new Intent(context, SplashActivity.class),
                                    PendingIntent.FLAG_UPDATE_CURRENT);

                            notification.contentView = views;
                            notification.contentIntent = dedication;

                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                                notification.flags = notification.flags | Notification.FLAG_NO_CLEAR;

                                if (channelImportance.getBody().equals("1")) {
                                    notification.visibility = Notification.VISIBILITY_PUBLIC;
                                } else {
                                    notification.visibility = Notification.VISIBILITY_PRIVATE;
                                }
                            } else {
                                notification.flags = notification.flags | Notification.FLAG_NO_CLEAR;
                            }

                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {

                                if (channelImportance.getBody().equals("1")) {
                                    notification.priority = Notification.PRIORITY_LOW;
                                } else {
                                    notification.priority = Notification.PRIORITY_MIN;
                                }
                            }

                            // Same id as every other post, so this replaces any earlier post made
                            // while filling the rows.
                            manager.notify(-1, notification);
                            break;

                        case 3:
                            // Three tasks remain. Each row is filled in turn, and a missing shift
                            // fills its row with the off text.
                            manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);

                            Task2 teal = tasks.get(0);
                            Task2 tone = tasks.get(1);
                            Task2 hint = tasks.get(2);

                            // orderTriple returns the three shifts in display order. The array
                            // variable declared in the two-task case is reused here, which Java
                            // allows because switch cases share one scope. Moving that declaration
                            // into a block would break this case.
                            slots = Sorter.orderTriple(
                                    dbh.loadShift(teal.getOwner()),
                                    dbh.loadShift(tone.getOwner()),
                                    dbh.loadShift(hint.getOwner()));

                            shift01 = slots[0];
                            shift02 = slots[1];
                            shift03 = slots[2];

                            Notification notice;

                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                                int importance;

                                if (channelImportance.getBody().equals("1")) {
                                    importance = NotificationManager.IMPORTANCE_LOW;
                                } else {
                                    importance = NotificationManager.IMPORTANCE_MIN;
                                }

                                NotificationChannel channel = new NotificationChannel("shift_calendar_573", ShiftStatusNotifier.channelId, importance);
                                channel.setDescription("Shift Calendar Status Channel");
                                notice = new NotificationCompat.Builder(context, "shift_calendar_573").build();
                                notice.icon = R.drawable.calendar_48x48;
                                notice.when = System.currentTimeMillis();
                                manager.createNotificationChannel(channel);
                            } else {
                                notice = new Notification(R.drawable.calendar_48x48, null, System.currentTimeMillis());
                            }

                            if (Build.MANUFACTURER.equals("Amazon")) {
                                views = new RemoteViews(context.getPackageName(), R.layout.notification_start_trio);
                            } else {
                                views = new RemoteViews(context.getPackageName(), R.layout.notification_main_area_trio);
                            }

                            // Row one, filled with the same title, range and alarm rules as the
                            // single-task layout.
                            if (shift01 != null) {
                                views.setTextViewText(R.id.body_message, message);
                                views.setTextColor(R.id.body_message, context.getResources().getColor(R.color.white));

                                views.setTextViewText(R.id.state1_1, shift01.getTitle());
                                views.setTextColor(R.id.state1_1, context.getResources().getColor(R.color.white));

                                views.setTextColor(R.id.state1_time, context.getResources().getColor(R.color.white));

                                alarm = dbh.getAlarmData(shift01);

                                if (alarm != null) {

                                    if (((EventsPromptDialog) list.getItemsByName().get("TIME")).getValue().equals(context.getResources().getString(R.string.options_12h))) {
                                        views.setTextViewText(R.id.state1_time, shift01.getSpan().getStart().getDisplayTime() + " ~ " + shift01.getSpan().getEnd().getDisplayTime());
                                        views.setTextViewText(R.id.state1_1_time_alarm, alarm.getDisplayTime());
                                    } else {
                                        views.setTextViewText(R.id.state1_time, shift01.getSpan().getStart().getSortKey() + " ~ " + shift01.getSpan().getEnd().getSortKey());
                                        views.setTextViewText(R.id.state1_1_time_alarm, alarm.getTimeLabel());
                                    }

                                } else {

                                    if (((EventsPromptDialog) list.getItemsByName().get("TIME")).getValue().equals(context.getResources().getString(R.string.options_12h))) {
                                        views.setTextViewText(R.id.state1_time, shift01.getSpan().getStart().getDisplayTime() + " ~ " + shift01.getSpan().getEnd().getDisplayTime());
                                    } else {
                                        views.setTextViewText(R.id.state1_time, shift01.getSpan().getStart().getSortKey() + " ~ " + shift01.getSpan().getEnd().getSortKey());
                                    }

                                    views.setTextViewText(R.id.state1_1_time_alarm, "N/A");
                                }
                            } else {
                                views.setTextViewText(R.id.state1_1, offDecor.getColour());
                                views.setTextColor(R.id.state1_1, context.getResources().getColor(R.color.white));

                                views.setTextViewText(R.id.state1_time, context.getResources().getString(R.string.state_empty));
                                views.setTextColor(R.id.state1_time, context.getResources().getColor(R.color.white));

                                views.setTextViewText(R.id.body_message, message);
                                views.setTextColor(R.id.body_message, context.getResources().getColor(R.color.white));

                                dedication = PendingIntent.getActivity(context, 0,
                                        new Intent(context, SplashActivity.class),
                                        PendingIntent.FLAG_UPDATE_CURRENT);

                                notice.contentView = views;
                                notice.contentIntent = dedication;

                                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                                    notice.flags = notice.flags | Notification.FLAG_NO_CLEAR;

                                    if (channelImportance.getBody().equals("1")) {
                                        notice.visibility = Notification.VISIBILITY_PUBLIC;
                                    } else {
                                        notice.visibility = Notification.VISIBILITY_PRIVATE;
                                    }
                                } else {
                                    notice.flags = notice.flags | Notification.FLAG_NO_CLEAR;
                                }

                                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {

                                    if (channelImportance.getBody().equals("1")) {
                                        notice.priority = Notification.PRIORITY_LOW;
                                    } else {
                                        notice.priority = Notification.PRIORITY_MIN;
                                    }
                                }

                                manager.notify(-1, notice);
                            }

                            // Row two uses the state2 view ids. A missing shift here fills row two
                            // with the off text.
                            if (shift02 != null) {
                                views.setTextViewText(R.id.state2_1, shift02.getTitle());
                                views.setTextColor(R.id.state2_1, context.getResources().getColor(R.color.white));

                                views.setTextColor(R.id.state2_time, context.getResources().getColor(R.color.white));

                                alarm = dbh.getAlarmData(shift02);

                                if (alarm != null) {

                                    if (((EventsPromptDialog) list.getItemsByName().get("TIME")).getValue().equals(context.getResources().getString(R.string.options_12h))) {
                                        views.setTextViewText(R.id.state2_time, shift02.getSpan().getStart().getDisplayTime() + " ~ " + shift02.getSpan().getEnd().getDisplayTime());
                                        views.setTextViewText(R.id.state2_1_time_alarm, alarm.getDisplayTime());
                                    } else {
                                        views.setTextViewText(R.id.state2_time, shift02.getSpan().getStart().getSortKey() + " ~ " + shift02.getSpan().getEnd().getSortKey());
                                        views.setTextViewText(R.id.state2_1_time_alarm, alarm.getTimeLabel());
                                    }

                                } else {

                                    if (((EventsPromptDialog) list.getItemsByName().get("TIME")).getValue().equals(context.getResources().getString(R.string.options_12h))) {
                                        views.setTextViewText(R.id.state2_time, shift02.getSpan().getStart().getDisplayTime() + " ~ " + shift02.getSpan().getEnd().getDisplayTime());
                                    } else {
                                        views.setTextViewText(R.id.state2_time, shift02.getSpan().getStart().getSortKey() + " ~ " + shift02.getSpan().getEnd().getSortKey());
                                    }

                                    views.setTextViewText(R.id.state2_1_time_alarm, "N/A");
                                }
                            } else {
                                // As in the dual case, a missing later shift fills its own row
                                // with the "off" text and posts early. The final post below
                                // replaces it.
                                views.setTextViewText(R.id.state2_1, offDecor.getColour());
                                views.setTextColor(R.id.state2_1, context.getResources().getColor(R.color.white));

                                views.setTextViewText(R.id.state2_time, context.getResources().getString(R.string.state_empty));
                                views.setTextColor(R.id.state2_time, context.getResources().getColor(R.color.white));

                                views.setTextViewText(R.id.body_message, message);
                                views.setTextColor(R.id.body_message, context.getResources().getColor(R.color.white));

                                dedication = PendingIntent.getActivity(context, 0,
                                        new Intent(context, SplashActivity.class),
                                        PendingIntent.FLAG_UPDATE_CURRENT);

                                notice.contentView = views;
                                notice.contentIntent = dedication;

                                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                                    notice.flags = notice.flags | Notification.FLAG_NO_CLEAR;

                                    if (channelImportance.getBody().equals("1")) {
                                        notice.visibility = Notification.VISIBILITY_PUBLIC;
                                    } else {
                                        notice.visibility = Notification.VISIBILITY_PRIVATE;
                                    }
                                } else {
                                    notice.flags = notice.flags | Notification.FLAG_NO_CLEAR;
                                }

                                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {

                                    if (channelImportance.getBody().equals("1")) {
                                        notice.priority = Notification.PRIORITY_LOW;
                                    } else {
                                        notice.priority = Notification.PRIORITY_MIN;
                                    }
                                }

                                manager.notify(-1, notice);
                            }

                            // Row three uses the state3 view ids with the same title, range and
                            // alarm rules.
                            if (shift03 != null) {
                                views.setTextViewText(R.id.state3_1, shift03.getTitle());
                                views.setTextColor(R.id.state3_1, context.getResources().getColor(R.color.white));

                                views.setTextColor(R.id.state3_time, context.getResources().getColor(R.color.white));

                                alarm = dbh.getAlarmData(shift03);

                                if (alarm != null) {

                                    if (((EventsPromptDialog) list.getItemsByName().get("TIME")).getValue().equals(context.getResources().getString(R.string.options_12h))) {
                                        views.setTextViewText(R.id.state3_time, shift03.getSpan().getStart().getDisplayTime() + " ~ " + shift03.getSpan().getEnd().getDisplayTime());
                                        views.setTextViewText(R.id.state3_1_time_alarm, alarm.getDisplayTime());
                                    } else {
                                        views.setTextViewText(R.id.state3_time, shift03.getSpan().getStart().getSortKey() + " ~ " + shift03.getSpan().getEnd().getSortKey());
                                        views.setTextViewText(R.id.state3_1_time_alarm, alarm.getTimeLabel());
                                    }

                                } else {

                                    if (((EventsPromptDialog) list.getItemsByName().get("TIME")).getValue().equals(context.getResources().getString(R.string.options_12h))) {
                                        views.setTextViewText(R.id.state3_time, shift03.getSpan().getStart().getDisplayTime() + " ~ " + shift03.getSpan().getEnd().getDisplayTime());
                                    } else {
                                        views.setTextViewText(R.id.state3_time, shift03.getSpan().getStart().getSortKey() + " ~ " + shift03.getSpan().getEnd().getSortKey());
                                    }

                                    views.setTextViewText(R.id.state3_1_time_alarm, "N/A");
                                }
                            } else {
                                // A missing third shift also writes N/A into the third alarm
                                // column along with the off text and the state_empty time line.
                                views.setTextViewText(R.id.state3_1, offDecor.getColour());
                                views.setTextColor(R.id.state3_1, context.getResources().getColor(R.color.white));

                                views.setTextViewText(R.id.state3_time, context.getResources().getString(R.string.state_empty));
                                views.setTextViewText(R.id.state3_1_time_alarm, "N/A");
                                views.setTextColor(R.id.state3_time, context.getResources().getColor(R.color.white));

                                views.setTextViewText(R.id.body_message, message);
                                views.setTextColor(R.id.body_message, context.getResources().getColor(R.color.white));

                                dedication = PendingIntent.getActivity(context, 0,
                                        new Intent(context, SplashActivity.class),
                                        PendingIntent.FLAG_UPDATE_CURRENT);

                                notice.contentView = views;
                                notice.contentIntent = dedication;

                                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                                    notice.flags = notice.flags | Notification.FLAG_NO_CLEAR;

                                    if (channelImportance.getBody().equals("1")) {
                                        notice.visibility = Notification.VISIBILITY_PUBLIC;
                                    } else {
                                        notice.visibility = Notification.VISIBILITY_PRIVATE;
                                    }
                                } else {
                                    notice.flags = notice.flags | Notification.FLAG_NO_CLEAR;
                                }

                                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {

                                    if (channelImportance.getBody().equals("1")) {
                                        notice.priority = Notification.PRIORITY_LOW;
                                    } else {
                                        notice.priority = Notification.PRIORITY_MIN;
                                    }
                                }

                                manager.notify(-1, notice);
                            }

                            // After all three rows are filled, this final post sends the complete
                            // three-row view under id -1.
                            views.setTextColor(R.id.state1_1_time_alarm, context.getResources().getColor(R.color.white));
                            views.setTextColor(R.id.state2_1_time_alarm, context.getResources().getColor(R.color.white));

                            views.setTextViewText(R.id.body_message, message);
                            views.setTextColor(R.id.body_message, context.getResources().getColor(R.color.white));

                            dedication = PendingIntent.getActivity(context, 0,
                                    new Intent(context, SplashActivity.class),
                                    PendingIntent.FLAG_UPDATE_CURRENT);

                            notice.contentView = views;
                            notice.contentIntent = dedication;

                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                                notice.flags = notice.flags | Notification.FLAG_NO_CLEAR;

                                if (channelImportance.getBody().equals("1")) {
                                    notice.visibility = Notification.VISIBILITY_PUBLIC;
                                } else {
                                    notice.visibility = Notification.VISIBILITY_PRIVATE;
                                }
                            } else {
                                notice.flags = notice.flags | Notification.FLAG_NO_CLEAR;
                            }

                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {

                                if (channelImportance.getBody().equals("1")) {
                                    notice.priority = Notification.PRIORITY_LOW;
                                } else {
                                    notice.priority = Notification.PRIORITY_MIN;
                                }

                            }

                            manager.notify(-1, notice);
                            break;

                        case 0:
                            // No shifts to show: either cancel the notification or show the "off" state
                            if (priority != null && priority.getBody() != null) {

                                // Only the display_always value keeps an off-state notification
                                // when nothing is scheduled, and any other stored value cancels id
                                // -1. A missing note or body goes to the else branch below, which
                                // posts the off state just as display_always does.
                                if (!priority.getBody().equals(context.getResources().getString(R.string.display_always))) {
                                    manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
                                    manager.cancel(-1);
                                } else {
                                    manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);

                                    Notification emptyNotice;

                                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                                        int importance;

                                        if (channelImportance.getBody().equals("1")) {
                                            importance = NotificationManager.IMPORTANCE_LOW;
                                        } else {
                                            importance = NotificationManager.IMPORTANCE_MIN;
                                        }

                                        NotificationChannel channel = new NotificationChannel("shift_calendar_573", ShiftStatusNotifier.channelId, importance);
                                        channel.setDescription("Shift Calendar Status Channel");
                                        emptyNotice = new NotificationCompat.Builder(context, "shift_calendar_573").build();
                                        emptyNotice.icon = R.drawable.calendar_48x48;
                                        emptyNotice.when = System.currentTimeMillis();
                                        manager.createNotificationChannel(channel);
                                    } else {
                                        emptyNotice = new Notification(R.drawable.calendar_48x48, null, System.currentTimeMillis());
                                    }

                                    if (Build.MANUFACTURER.equals("Amazon")) {
                                        views = new RemoteViews(context.getPackageName(), R.layout.notification_start_single);
                                    } else {
                                        views = new RemoteViews(context.getPackageName(), R.layout.notification_main_area_no_state);
                                    }

                                    // The message at this point may still carry text such as the
                                    // another-state or remaining-state text, so the off-state
                                    // layout shows why nothing is listed.
                                    views.setTextViewText(R.id.body_message, message);
                                    views.setTextColor(R.id.body_message, context.getResources().getColor(R.color.white));

                                    views.setTextViewText(R.id.state1_1, offDecor.getColour());
                                    views.setTextColor(R.id.state1_1, context.getResources().getColor(R.color.white));

                                    views.setTextViewText(R.id.state1_time, context.getResources().getString(R.string.state_empty));
                                    views.setTextViewText(R.id.state1_1_time_alarm, "N/A");
                                    views.setTextColor(R.id.state1_time, context.getResources().getColor(R.color.white));

                                    dedication = PendingIntent.getActivity(context, 0,
                                            new Intent(context, SplashActivity.class),
                                            PendingIntent.FLAG_UPDATE_CURRENT);

                                    emptyNotice.contentView = views;
                                    emptyNotice.contentIntent = dedication;

                                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                                        emptyNotice.flags = emptyNotice.flags | Notification.FLAG_NO_CLEAR;

                                        if (channelImportance.getBody().equals("1")) {
                                            emptyNotice.visibility = Notification.VISIBILITY_PUBLIC;
                                        } else {
                                            emptyNotice.visibility = Notification.VISIBILITY_PRIVATE;
                                        }
                                    } else {
                                        emptyNotice.flags = emptyNotice.flags | Notification.FLAG_NO_CLEAR;
                                    }

                                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {

                                        if (channelImportance.getBody().equals("1")) {
                                            emptyNotice.priority = Notification.PRIORITY_LOW;
                                        } else {
                                            emptyNotice.priority = Notification.PRIORITY_MIN;
                                        }
                                    }

                                    manager.notify(-1, emptyNotice);
                                }

                            } else {
                                // No display priority note exists, so the off state is posted
                                // rather than cancelled.
                                manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);

                                Notification emptyNotice;

                                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                                    int importance;

                                    if (channelImportance.getBody().equals("1")) {
                                        importance = NotificationManager.IMPORTANCE_LOW;
                                    } else {
                                        importance = NotificationManager.IMPORTANCE_MIN;
                                    }

                                    NotificationChannel channel = new NotificationChannel("shift_calendar_573", ShiftStatusNotifier.channelId, importance);
                                    channel.setDescription("Shift Calendar Status Channel");
                                    emptyNotice = new NotificationCompat.Builder(context, "shift_calendar_573").build();
                                    emptyNotice.icon = R.drawable.calendar_48x48;
                                    emptyNotice.when = System.currentTimeMillis();
                                    manager.createNotificationChannel(channel);
                                } else {
                                    emptyNotice = new Notification(R.drawable.calendar_48x48, null, System.currentTimeMillis());
                                }

                                if (Build.MANUFACTURER.equals("Amazon")) {
                                    views = new RemoteViews(context.getPackageName(), R.layout.notification_start_single);
                                } else {
                                    views = new RemoteViews(context.getPackageName(), R.layout.notification_main_area_no_state);
                                }

                                views.setTextViewText(R.id.body_message, message);
                                views.setTextColor(R.id.body_message, context.getResources().getColor(R.color.white));

                                views.setTextViewText(R.id.state1_1, offDecor.getColour());
                                views.setTextColor(R.id.state1_1, context.getResources().getColor(R.color.white));

                                views.setTextViewText(R.id.state1_time, context.getResources().getString(R.string.state_empty));
                                views.setTextViewText(R.id.state1_1_time_alarm, "N/A");
                                views.setTextColor(R.id.state1_time, context.getResources().getColor(R.color.white));

                                dedication = PendingIntent.getActivity(context, 0,
                                        new Intent(context, SplashActivity.class),
                                        PendingIntent.FLAG_UPDATE_CURRENT);

                                emptyNotice.contentView = views;
                                emptyNotice.contentIntent = dedication;

                                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                                    emptyNotice.flags = emptyNotice.flags | Notification.FLAG_NO_CLEAR;

                                    if (channelImportance.getBody().equals("1")) {
                                        emptyNotice.visibility = Notification.VISIBILITY_PUBLIC;
                                    } else {
                                        emptyNotice.visibility = Notification.VISIBILITY_PRIVATE;
                                    }
                                } else {
                                    emptyNotice.flags = emptyNotice.flags | Notification.FLAG_NO_CLEAR;
                                }

                                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {

                                    if (channelImportance.getBody().equals("1")) {
                                        emptyNotice.priority = Notification.PRIORITY_LOW;
                                    } else {
                                        emptyNotice.priority = Notification.PRIORITY_MIN;
                                    }
                                }

                                manager.notify(-1, emptyNotice);
                            }
                            break;
                    }

                } else {
                    // With state_none the notification is removed. scheduleAlarms, if called
                    // below, also schedules nothing because it checks the same note.
                    NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
                    manager.cancel(-1);
                }

                // With checkAlarm true, scheduleAlarms reads the notes again and schedules today's
                // upcoming shifts. It runs only after the notification was posted or cancelled,
                // and an exception above skips it.
                if (checkAlarm) {
                    ShiftStatusNotifier.scheduleAlarms(context);
                }
            }

        } catch (Exception e) {
            // Any failure, such as a missing note or setting, is printed and ends the method. No
            // further post or cancel happens after the point of failure.
            e.printStackTrace();
        }
    }
}
