/*
 * Decides the ringer mode for the "SILENT_AT_WORK" feature and, when a shift is upcoming or
 * running, books an alarm at its start or end so that ModeActionReceiver reruns the evaluation
 * then. applySilentAtWork reads the flag and today's and yesterday's tasks from DatabaseHelper and
 * picks the governing shift. It then either changes the ringer itself or passes one shift to
 * applyShift, using orderByTime to sort a pair first. Every ringer change is gated by
 * d.f(context): RINGER_MODE_SILENT is set only when it returns false, and RINGER_MODE_NORMAL only
 * when it returns true.
 */
package com.drasalor.sked.action;

import android.app.NotificationManager;
import android.arch.lifecycle.d;
import android.content.Context;
import android.media.AudioManager;
import android.os.Build;

import com.drasalor.sked.database.DatabaseHelper;
import com.drasalor.sked.dialog.MessageDialog;
import com.drasalor.sked.dialog.SelectionItem;
import com.drasalor.sked.dialog.TimeValue;
import com.drasalor.sked.model.AlarmSlot;
import com.drasalor.sked.model.Booking;
import com.drasalor.sked.model.CalendarDate;
import com.drasalor.sked.model.Note;
import com.drasalor.sked.model.Task2;
import com.drasalor.sked.model.TimeOfDay;
import com.drasalor.sked.schedule.ScheduleChecks;

import java.util.ArrayList;

public abstract class ModeScheduler {

    /**
     * Runs the same evaluation with the application context, so system services and the database
     * come from the app-wide context rather than the caller's.
     */
    public static void applyMode(Context context) {
        ModeScheduler.applySilentAtWork(context.getApplicationContext());
    }

    /**
     * Applies one shift relative to the current time, and a null slot or a label without "SHIFT"
     * changes nothing. An upcoming shift gets an alarm at its start and a normal ringer. A shift
     * whose span contains now gets a silent ringer and an alarm at its end. Any other shift only
     * has the ringer restored to normal.
     */
    private static void applyShift(Context context, CalendarDate calendarDate, AlarmSlot shift) {
        if (shift == null || !shift.getLabel().contains("SHIFT"))
            return;
        if (ScheduleChecks.isUpcomingEvent(shift)) {
            TimeOfDay timeOfDay = shift.getSpan().getStart();
            // The booking pairs calendarDate's date string with the shift's start time, and
            // AlarmScheduler fires at that booking's slot.
            TimeValue tv = new TimeValue("", timeOfDay.getHourText(), timeOfDay.getMinuteText(), timeOfDay.getMeridiem(), "");
            AlarmScheduler.scheduleAlarm(context, new Booking(calendarDate.getDateString(), tv));
            if (d.f(context)) {
                AudioManager am = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
                NotificationManager notification = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
                if (notification != null &&  Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && notification.isNotificationPolicyAccessGranted()) {
                    if (am != null) {
                        am.setRingerMode(AudioManager.RINGER_MODE_NORMAL);
                    }
                } else {
                    if (am != null) {
                        am.setRingerMode(AudioManager.RINGER_MODE_NORMAL);
                    }
                }
            }
        } else if (ScheduleChecks.isInTimeRange(shift.getSpan())) {
            if (!d.f(context)) {
                AudioManager am = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
                NotificationManager notification = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
                if (notification != null &&  Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && notification.isNotificationPolicyAccessGranted()) {
                    if (am != null) {
                        am.setRingerMode(AudioManager.RINGER_MODE_SILENT);
                    }
                } else {
                    if (am != null) {
                        am.setRingerMode(AudioManager.RINGER_MODE_SILENT);
                    }
                }
            }
            // The follow-up alarm is booked for the end time on the same date, so the evaluation
            // runs again when the shift is over.
            TimeOfDay timeOfDay = shift.getSpan().getEnd();
            TimeValue tv = new TimeValue("", timeOfDay.getHourText(), timeOfDay.getMinuteText(), timeOfDay.getMeridiem(), "");
            AlarmScheduler.scheduleAlarm(context, new Booking(calendarDate.getDateString(), tv));
        } else {
            // The shift is neither upcoming nor running, so the ringer is restored and no alarm is
            // booked.
            if (d.f(context)) {
                AudioManager am = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
                NotificationManager notification = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
                if (notification != null &&  Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && notification.isNotificationPolicyAccessGranted()) {
                    if (am != null) {
                        am.setRingerMode(AudioManager.RINGER_MODE_NORMAL);
                    }
                } else {
                    if (am != null) {
                        am.setRingerMode(AudioManager.RINGER_MODE_NORMAL);
                    }
                }
            }
        }
    }

    /**
     * Returns the pair with the earlier start first, comparing the 24-hour hour and then the
     * minute. For example, 22:15 and 08:30 differ in hour (22 > 8), so they are swapped to [08:30,
     * 22:15]. 09:40 and 09:10 share the hour and 40 > 10, so they are also swapped. Equal times
     * keep their input order, and a null on either side skips the comparison. An exception in a
     * getter is printed and the original order is returned.
     */
    private static AlarmSlot[] orderByTime(AlarmSlot slot1, AlarmSlot slot2) {
        if (slot1 != null && slot2 != null) {
            try {
                if (slot1.getSpan().getStart().getHour24() == slot2.getSpan().getStart().getHour24() && slot1.getSpan().getStart().getMinute() > slot2.getSpan().getStart().getMinute()) {
                    AlarmSlot slot = slot1;
                    slot1 = slot2;
                    slot2 = slot;
                } else if (slot1.getSpan().getStart().getHour24() > slot2.getSpan().getStart().getHour24()) {
                    AlarmSlot slot = slot1;
                    slot1 = slot2;
                    slot2 = slot;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        return new AlarmSlot[]{slot1, slot2};
    }

    /**
     * Nothing happens unless the "SILENT_AT_WORK" extra exists with a body of exactly "true". A
     * shift carried over from yesterday wins. Otherwise the count of today's tasks decides: none
     * restores normal, one goes to applyShift, and two are ordered and one of them is picked.
     */
    public static void applySilentAtWork(Context context) {
        try {
            DatabaseHelper db = DatabaseHelper.getInstance(context.getApplicationContext());

            Note extra = db.getExtra("SILENT_AT_WORK");
            if (extra != null && extra.getBody().equals("true")) {
                MessageDialog dialog = new MessageDialog();
                CalendarDate today = new CalendarDate(dialog.getToday());
                CalendarDate yesterday = new CalendarDate(dialog.getYesterday());

                // The setup's description is the key that both loadTasksInRange calls below filter
                // on.
                SelectionItem calendarSetup = db.loadCalendarSetup("DEFAULT");

                // This is a one-day range, with start and end both set to today's date string; the
                // next call does the same for yesterday.
                ArrayList<Task2> tasks = db.loadTasksInRange(calendarSetup.getDescription(), new String[]{dialog.getToday(), dialog.getToday()});

                ArrayList<Task2> tasksYesterday = db.loadTasksInRange(calendarSetup.getDescription(), new String[]{dialog.getYesterday(), dialog.getYesterday()});
                ArrayList<Task2> nightShiftToday = new ArrayList<>();
                // Each of yesterday's tasks is resolved to its shift through its owner. Shifts
                // whose span passes isInDateRange against yesterday's date are collected as still
                // running into today.
                if (tasksYesterday.size() > 0) {
                    for (Task2 task : tasksYesterday) {
                        AlarmSlot shift = db.loadShift(task.getOwner());
                        if (ScheduleChecks.isInDateRange(yesterday, shift.getSpan())) {
                            nightShiftToday.add(task);
                        }
                    }
                }

                // A shift carried over from yesterday takes priority over all of today's tasks. In
                // that case the ringer is silenced and an alarm is set at the shift's end today.
                if (nightShiftToday.size() > 0) {
                    // Silencing happens only when d.f(context) returns false. The alarm below is
                    // booked either way.
                    if (!d.f(context)) {
                        AudioManager am = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
                        NotificationManager notification = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
                        if (notification != null &&  Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && notification.isNotificationPolicyAccessGranted()) {
                            if (am != null) {
                                am.setRingerMode(AudioManager.RINGER_MODE_SILENT);
                            }
                        } else {
                            if (am != null) {
                                am.setRingerMode(AudioManager.RINGER_MODE_SILENT);
                            }
                        }
                    }
                    // Only the first carried-over task counts: its shift is loaded again, and its
                    // end time on today's date becomes the next alarm.
                    TimeOfDay timeOfDay = db.loadShift(nightShiftToday.get(0).getOwner()).getSpan().getEnd();
                    TimeValue tv = new TimeValue("", timeOfDay.getHourText(), timeOfDay.getMinuteText(), timeOfDay.getMeridiem(), "");
                    AlarmScheduler.scheduleAlarm(context, new Booking(today.getDateString(), tv));
                } else {
                    // The task count picks the branch, and more than two tasks fall into the empty
                    // default.
                    switch (tasks.size()) {
                        case 0:
                            // With no task today, the normal ringer is restored when d.f(context)
                            // is true, and no alarm is booked.
                            if (d.f(context)) {
                                AudioManager am = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
                                NotificationManager notification = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
                                if (notification != null &&  Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && notification.isNotificationPolicyAccessGranted()) {
                                    if (am != null) {
                                        am.setRingerMode(AudioManager.RINGER_MODE_NORMAL);
                                    }
                                } else {
                                    if (am != null) {
                                        am.setRingerMode(AudioManager.RINGER_MODE_NORMAL);
                                    }
                                }
                            }
                            break;
                        case 1:
                            // A single task is applied through its shift, which applyShift ignores
                            // when it is null or not labelled "SHIFT".
                            applyShift(context, today, db.loadShift(tasks.get(0).getOwner()));
                            break;
                        case 2:
                            Task2 task1 = tasks.get(0);
                            Task2 task2 = tasks.get(1);

                            AlarmSlot shift1 = db.loadShift(task1.getOwner());
                            AlarmSlot shift2 = db.loadShift(task2.getOwner());

                            // The ordered pair is used to choose the slot. The letters in
                            // cond come from the ordered shifts as well.
                            AlarmSlot[] shifts = orderByTime(shift1, shift2);

                            // one letter per shift: "u" if upcoming, "o" otherwise
                            String cond = "";
                            // For example, if only the later-starting shift is upcoming, cond
                            // becomes "ou".
                            if (ScheduleChecks.isUpcomingEvent(shifts[0])) {
                                cond += "u";
                            } else {
                                cond += "o";
                            }
                            if (ScheduleChecks.isUpcomingEvent(shifts[1])) {
                                cond += "u";
                            } else {
                                cond += "o";
                            }

                            AlarmSlot rightShift = null;
                            // "uu" takes the earlier start. In "uo" and "ou" the non-upcoming
                            // shift wins if its span contains now, else the upcoming one does.
                            // "oo" takes whichever span contains now, preferring the earlier, and
                            // stays null if neither does.
                            switch (cond) {
                                case "uu":
                                    rightShift = shifts[0];
                                    break;
                                case "uo":
                                    // If shifts[1] is running now, it is picked, so applyShift
                                    // silences the ringer and books its end. Otherwise shifts[0]
                                    // is applied, and applyShift books its start.
                                    rightShift = ScheduleChecks.isInTimeRange(shifts[1].getSpan()) ? shifts[1] : shifts[0];
                                    break;
                                case "ou":
                                    rightShift = ScheduleChecks.isInTimeRange(shifts[0].getSpan()) ? shifts[0] : shifts[1];
                                    break;
                                case "oo":
                                    if (ScheduleChecks.isInTimeRange(shifts[0].getSpan())) {
                                        rightShift = shifts[0];
                                    } else if (ScheduleChecks.isInTimeRange(shifts[1].getSpan())) {
                                        rightShift = shifts[1];
                                    }
                                    break;
                            }

                            // When "oo" finds neither span containing now, rightShift is null: the
                            // ringer is restored under the usual d.f check, and no alarm is
                            // booked.
                            if (rightShift != null) {
                                applyShift(context, today, rightShift);
                            } else {
                                if (d.f(context)) {
                                    AudioManager am = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
                                    NotificationManager notification = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
                                    if (notification != null &&  Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && notification.isNotificationPolicyAccessGranted()) {
                                        if (am != null) {
                                            am.setRingerMode(AudioManager.RINGER_MODE_NORMAL);
                                        }
                                    } else {
                                        if (am != null) {
                                            am.setRingerMode(AudioManager.RINGER_MODE_NORMAL);
                                        }
                                    }
                                }
                            }

                            break;
                        // With more than two tasks today, neither the ringer nor any alarm is
                        // touched.
                        default:
                    }
                }
            }
        } catch (Exception e) {
            // A failure anywhere above, such as a null from the database, is printed and ends the
            // evaluation. Ringer changes or alarms made before it remain in place.
            e.printStackTrace();
        }
    }
}
