/*
 * Rebuilds the stored alarm notifications for every calendar whose toggle equals the
 * R.string.on_text resource, first for today's tasks and then for tomorrow's. For each task, the
 * alarm data the DatabaseHelper derives from the task's shift is compared with the Booking already
 * stored for that task. Outdated or mismatched bookings are cancelled through
 * AlarmScheduler.cancel2 and their rows deleted. New bookings are built from the rule, scheduled
 * through AlarmScheduler.schedule and inserted, so the AlarmManager alarm and the database row
 * change together. While AppState.paused is set, a mismatched booking is left in place, and an
 * exception ends work on that calendar only.
 */
package com.drasalor.sked.alarm;

import android.content.Context;

import com.drasalor.sked.R;
import com.drasalor.sked.database.DatabaseHelper;
import com.drasalor.sked.dialog.MessageDialog;
import com.drasalor.sked.dialog.TimeValue;
import com.drasalor.sked.model.AlarmSlot;
import com.drasalor.sked.model.Booking;
import com.drasalor.sked.model.CalendarDate;
import com.drasalor.sked.model.Event;
import com.drasalor.sked.model.Task2;
import com.drasalor.sked.schedule.ScheduleChecks;
import com.drasalor.sked.state.AppState;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Locale;

/**
 * Regenerates alarms.
 */
public abstract class AlarmRescheduler
{

    /**
     * Re-creates the alarms for today's and tomorrow's tasks of every enabled calendar.
     *
     * @param context context
     */
    public static void rescheduleAll(final Context context)
    {
        // The helper is taken from the application context, so the caller's context is not held by
        // it.
        final DatabaseHelper mHelper = DatabaseHelper.getInstance(context.getApplicationContext());

        // Used only for getToday(), which supplies the date string for today's lookups and Booking
        // objects.
        final MessageDialog message = new MessageDialog();

        final ArrayList<Event> cals = mHelper.getCalendars();

        String todayString;
        String tomorrowString;

        for (final Event cal : cals)
        {
            // The toggle holds the localized on-text, so a calendar counts as enabled only if its
            // toggle equals that resource string exactly.
            final String yes = context.getResources().getString(R.string.on_text);
            if (cal.getToggle().equals(yes))
            {
                // The try covers one calendar, so a failure in one calendar is printed at the
                // catch and the loop goes on with the next.
                try
                {
                    final String calUuid = cal.getUuid();

                    todayString = message.getToday();

                    final ArrayList<Task2> todaysTasks = mHelper.loadTasks(calUuid, todayString);

                    if (todaysTasks.size() > 0)
                    {
                        for (final Task2 tk : todaysTasks)
                        {
                            if ((tk != null))
                            {
                                final String calKey = tk.getLabel();
                                // Only tasks whose label equals the calendar's uuid are handled
                                // here; tomorrow's loop below has no such filter.
                                if (calKey.equals(cal.getUuid()))
                                {
                                    final String shiftKey = tk.getOwner();
                                    // A task whose shift cannot be loaded is skipped, and its
                                    // stored booking is left as it is.
                                    final AlarmSlot tSlot = mHelper.loadShift(shiftKey);

                                    if (tSlot != null)
                                    {
                                        final TimeValue shiftRule = mHelper.getAlarmData(tSlot);

                                        TimeValue noticeData;

                                        Booking msgNote;

                                        final Booking bkg1 = mHelper.getAlarmNotificationForTask(tk);
                                        //cancel the notification if the shift has no alarm data
                                        if (bkg1 != null)
                                        {
                                            if (shiftRule == null)
                                            {
                                                AlarmScheduler.cancel2(context, bkg1);
                                                mHelper.deleteAlarmNotification(tk);
                                            }
                                            else
                                            {

                                                // When the stored booking still matches the rule's
                                                // time, it is kept while it is upcoming; a past one
                                                // is cancelled and deleted with no replacement.
                                                if (ScheduleChecks.matchesTime(bkg1, shiftRule))
                                                {
                                                    if (!ScheduleChecks.isUpcoming(bkg1))
                                                    {
                                                        AlarmScheduler.cancel2(context, bkg1);
                                                        mHelper.deleteAlarmNotification(tk);
                                                    }

                                                }
                                                else
                                                {
                                                    // The rule's time has changed. While paused, the
                                                    // outdated booking stays scheduled; otherwise it is
                                                    // removed, and a new one is made only if the rule is
                                                    // an upcoming reminder.
                                                    if (!AppState.paused)
                                                    {
                                                        AlarmScheduler.cancel2(context, bkg1);
                                                        mHelper.deleteAlarmNotification(tk);

                                                        if (ScheduleChecks.isUpcomingReminder(shiftRule))
                                                        {
                                                            noticeData = shiftRule;
                                                            msgNote = new Booking(todayString, noticeData);
                                                            // The title carries the task uuid, which
                                                            // AlarmScheduler passes to the receiver as the
                                                            // "UUID" extra.
                                                            msgNote.setTitle(tk.getUuid());
                                                            AlarmScheduler.schedule(context, msgNote);
                                                            mHelper.insertAlarmNotification(msgNote);
                                                        }
                                                    }

                                                }
                                            }
                                        }
                                        else
                                        {
                                            // With no stored booking, one is built for today from
                                            // the rule and is scheduled and stored only if it is
                                            // still upcoming.
                                            if (shiftRule != null)
                                            {
                                                noticeData = shiftRule;
                                                msgNote = new Booking(todayString, noticeData);
                                                msgNote.setTitle(tk.getUuid());
                                                //create messagenotes if upcoming
                                                if (ScheduleChecks.isUpcoming(msgNote))
                                                {
                                                    AlarmScheduler.schedule(context, msgNote);
                                                    mHelper.insertAlarmNotification(msgNote);
                                                }
                                            }
                                        }
                                    }

                                }
                            }
                        }
                    }

                    CalendarDate today = new CalendarDate(todayString);
                    Calendar cal2 = Calendar.getInstance();
                    // The month is decreased by one because Calendar months are zero-based, so
                    // month 3 from CalendarDate becomes index 2. Noon is used so the hour shift
                    // handled below cannot move the date.
                    cal2.set(today.getYear(), today.getMonth() - 1, today.getDay(), 12, 00, 00);
                    long millis = cal2.getTimeInMillis();
                    // Adds a fixed 24 hours from noon; on a daylight saving change the result can land at
                    // 11:00 or 13:00, but the date formatted below is still the next day.
                    millis += 24 * 60 * 60 * 1000;
                    cal2.setTimeInMillis(millis);

                    final SimpleDateFormat frmt = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
                    tomorrowString = frmt.format(cal2.getTime());

                    // Tomorrow's tasks are looked up by the formatted string, in the same calendar
                    // as today's.
                    final ArrayList<Task2> tomorrowsTasks = mHelper.loadTasks(calUuid, tomorrowString);

                    for (final Task2 task : tomorrowsTasks)
                    {
                        if (task != null)
                        {
                            final String shiftUuid = task.getOwner();

                            final AlarmSlot shift = mHelper.loadShift(shiftUuid);

                            if (shift != null)
                            {
                                final TimeValue shiftRule = mHelper.getAlarmData(shift);

                                TimeValue noticeData;

                                Booking messageNote;

                                final Booking bkg1 = mHelper.getAlarmNotificationForTask(task);

                                //cancel the notification if the shift has no alarm data
                                if (bkg1 != null)
                                {
                                    if (shiftRule == null)
                                    {
                                        AlarmScheduler.cancel2(context, bkg1);
                                        mHelper.deleteAlarmNotification(task);
                                        // Skips the insert at the end of the loop body, because
                                        // nothing new was scheduled.
                                        continue;
                                    }
                                    else
                                    {

                                        if (ScheduleChecks.matchesTime(bkg1, shiftRule))
                                        {
                                            // A booking that matches the rule is still removed if
                                            // it is not at the time of the shift; in both cases
                                            // nothing is inserted.
                                            if (!ScheduleChecks.isAtTimeOf(bkg1, shift))
                                            {
                                                mHelper.deleteAlarmNotification(task);
                                                AlarmScheduler.cancel2(context, bkg1);
                                            }
                                            continue;
                                        }
                                        else
                                        {
                                            if (!AppState.paused)
                                            {
                                                AlarmScheduler.cancel2(context, bkg1);
                                                mHelper.deleteAlarmNotification(task);

                                                // Only the schedule call happens in this branch; the
                                                // matching insert is the one after the if/else
                                                // chain, which every other path skips with continue.
                                                if (ScheduleChecks.isUpcomingReminder(shiftRule))
                                                {
                                                    noticeData = shiftRule;
                                                    // Built with tomorrowString, the date of
                                                    // tomorrow's task.
                                                    messageNote = new Booking(tomorrowString, noticeData);
                                                    messageNote.setTitle(task.getUuid());
                                                    AlarmScheduler.schedule(context, messageNote);
                                                }
                                                else
                                                {
                                                    continue;
                                                }
                                            }
                                            else
                                            {
                                                continue;
                                            }
                                        }
                                    }

                                }
                                else
                                {
                                    if (shiftRule != null)
                                    {
                                        noticeData = shiftRule;
                                        messageNote = new Booking(tomorrowString, noticeData);
                                        messageNote.setTitle(task.getUuid());

                                        if (ScheduleChecks.isUpcoming(messageNote))
                                        {
                                            // A new booking built on tomorrowString is scheduled
                                            // only when isOnDate reports it on todayString, and
                                            // only if the task still has no stored booking when
                                            // read again.
                                            if (ScheduleChecks.isOnDate(todayString, messageNote))
                                            {
                                                final Booking bkg2 = mHelper.getAlarmNotificationForTask(task);
                                                if (bkg2 == null)
                                                {
                                                    AlarmScheduler.schedule(context, messageNote);
                                                }
                                                else
                                                {
                                                    continue;
                                                }
                                            }
                                            else
                                            {
                                                continue;
                                            }
                                        }
                                        else
                                        {
                                            continue;
                                        }

                                    }
                                    else
                                    {
                                        continue;
                                    }
                                }

                                // Reached only after a schedule call on this task, so each insert
                                // here matches an alarm just registered and messageNote is always
                                // assigned.
                                mHelper.insertAlarmNotification(messageNote);
                            }
                        }
                    }
                }
                catch (Exception e)
                {
                    e.printStackTrace();
                }
            }
        }
    }
}
