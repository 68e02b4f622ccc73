/*
 * Static predicates that turn alert, event, slot and reminder times into Calendar instants and
 * compare their millisecond values with the current clock or with each other. Many times are
 * placed on today's date, while the alert checks use the alert's own CalendarDate. No state is
 * kept, so each answer depends only on the arguments and the moment of the call. The window checks
 * treat an end hour not after the start hour as running into the next day, and the near-now and
 * starts-before checks shift events before 02:00 to an adjacent day.
 */
package com.drasalor.sked.schedule;

import com.drasalor.sked.constants2.Constants;
import com.drasalor.sked.dialog.MessageDialog;
import com.drasalor.sked.dialog.TimeValue;
import com.drasalor.sked.model.AlarmSlot;
import com.drasalor.sked.model.Booking;
import com.drasalor.sked.model.CalendarDate;
import com.drasalor.sked.model.TimeOfDay;
import com.drasalor.sked.model.TimeSpan;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

// trivial checks
public abstract class ScheduleChecks {

    /**
     * Places the alert's time on today's date, taken from MessageDialog.getToday, and returns true
     * when that instant is now or later; the alert's own date is ignored. Constants.empty is
     * compared by identity, so only that exact object counts as empty.
     */
    public static boolean isUpcoming(Booking alert) {
        if (alert != Constants.empty) {

            TimeOfDay time = alert.getTime();
            Calendar target = Calendar.getInstance();
            String toDate = new MessageDialog().getToday();
            CalendarDate date = new CalendarDate(toDate);

            // CalendarDate months run 1 to 12 while Calendar months start at 0, hence the minus
            // one.
            target.set(date.getYear(), date.getMonth() - 1,date.getDay(), time.getHour24(),
                    time.getMinute(), time.getPmFlag());
            long targetMillis = target.getTimeInMillis();
            // The same Calendar is reused to read the current time once the target millis are
            // saved.
            target.setTimeInMillis(System.currentTimeMillis());
            long currentMillis = target.getTimeInMillis();

            if (targetMillis >= currentMillis) {
                return true;
            }
        }

        return false;
    }

    /**
     * True when the alert falls on or before the event's start time today and that start has not
     * passed yet.
     */
    public static boolean isAtTimeOf(Booking alert, AlarmSlot event) {
        // date and time of alert

        if (alert == null || event == null) {
            return false;
        }

        // The alert keeps its own date, while the event start is put on today's date below, so an
        // alert dated yesterday still passes the first comparison.
        CalendarDate alertDate = alert.getDate();
        TimeOfDay alertTime = alert.getTime();
        Calendar alertDateTime = Calendar.getInstance();
        alertDateTime.set(alertDate.getYear(), alertDate.getMonth() - 1, alertDate.getDay(),
                alertTime.getHour24(), alertTime.getMinute(), alertTime.getPmFlag());

        TimeOfDay eventTime = event.getSpan().getStart();
        Calendar targetDateTime = Calendar.getInstance();
        targetDateTime.set(targetDateTime.get(Calendar.YEAR), targetDateTime.get(Calendar.MONTH),
                targetDateTime.get(Calendar.DAY_OF_MONTH), eventTime.getHour24(), eventTime.getMinute(), eventTime.getPmFlag());

        Calendar currentDateTime = Calendar.getInstance();
        long alertMillis = alertDateTime.getTimeInMillis();
        long targetMillis = targetDateTime.getTimeInMillis();
        long currentMillis = currentDateTime.getTimeInMillis();

        // Both comparisons are inclusive: an alert exactly at the event start, and a start at the
        // current millisecond, still count.
        if ((alertMillis <= targetMillis && targetMillis >= currentMillis)) {
            return true;
        }

        return false;
    }

    /**
     * Runs the isAtTimeOf test and also requires the alert to be no more than one minute after
     * now; alerts already in the past pass this extra check.
     */
    public static boolean isNearTimeOf(Booking alert, AlarmSlot event, TimeValue notifyTime) {
        // date and time of alert

        if (alert == null || event == null) {
            return false;
        }

        CalendarDate alertDate = alert.getDate();
        TimeOfDay alertTime = alert.getTime();
        Calendar alertDateTime = Calendar.getInstance();
        alertDateTime.set(alertDate.getYear(), alertDate.getMonth() - 1, alertDate.getDay(),
                alertTime.getHour24(), alertTime.getMinute(), alertTime.getPmFlag());

        TimeOfDay eventTime = event.getSpan().getStart();
        Calendar targetDateTime = Calendar.getInstance();
        targetDateTime.set(targetDateTime.get(Calendar.YEAR), targetDateTime.get(Calendar.MONTH),
                targetDateTime.get(Calendar.DAY_OF_MONTH), eventTime.getHour24(), eventTime.getMinute(),
                eventTime.getPmFlag());

        Calendar currentDateTime = Calendar.getInstance();
        long alertMillis = alertDateTime.getTimeInMillis();
        long targetMillis = targetDateTime.getTimeInMillis();
        long currentMillis = currentDateTime.getTimeInMillis();

        if ((alertMillis <= targetMillis && targetMillis >= currentMillis)) {
            // if the alert is at most one minute from now

            int seconds = 1000;

            // For example, at 10:00:00 an alert at 10:00:45 is within 60000 ms and returns true,
            // while one at 10:02 does not.
            if (alertMillis <= currentMillis + seconds * 60) {
                return true;
            }
        }

        return false;
    }

    /**
     * Compares only the 12-hour hour, the minute and the PM flag, so the alert's date is ignored;
     * 3:15 PM matches 3:15 PM but not 3:15 AM.
     */
    public static boolean matchesTime(Booking alert, TimeValue time) {
        if (alert == null || time == null) {
            return false;
        }

        final TimeOfDay alertTime = alert.getTime();

        return (alertTime.getHour12() == time.getHour12() && alertTime.getMinute() == time.getDisplayMinute()
                 && alertTime.getPmFlag() == time.getPmFlag());
    }

    /**
     * True when the given time placed on today's date is now or later; null yields false.
     */
    public static boolean isFutureTime(TimeOfDay time) {
        if (time != null) {
            Calendar scheduleDateTime = Calendar.getInstance();
            scheduleDateTime.set(scheduleDateTime.get(Calendar.YEAR),
                    scheduleDateTime.get(Calendar.MONTH),
                    scheduleDateTime.get(Calendar.DAY_OF_MONTH), time.getHour24(),
                    time.getMinute(), time.getPmFlag());

            Calendar currentDateTime = Calendar.getInstance();

            return scheduleDateTime.getTimeInMillis() >= currentDateTime.getTimeInMillis();
        }

        return false;
    }

    /**
     * Despite the names, scheduleEndTime holds the span start and scheduleStartTime the span end.
     * This checks whether now lies between the span start on startDate and the span end, which
     * moves to the next day unless its hour exceeds the start hour. For example, start 09:00 and
     * end 17:00 gives the window 09:00 to 17:00 on that date.
     */
    public static boolean isInDateRange(CalendarDate startDate, TimeSpan timeSpan) {
        TimeOfDay scheduleEndTime = timeSpan.getStart();
        TimeOfDay scheduleStartTime = timeSpan.getEnd();

        if (scheduleEndTime != null) {
            Calendar endDateTime = Calendar.getInstance();
            // Starting from the date's midnight makes the following set calls keep that date's
            // year, month and day instead of today's.
            endDateTime.setTimeInMillis(startDate.getMidnightMillis());
            endDateTime.set(endDateTime.get(Calendar.YEAR),
                    endDateTime.get(Calendar.MONTH),
                    endDateTime.get(Calendar.DAY_OF_MONTH), scheduleEndTime.getHour24(),
                    scheduleEndTime.getMinute(), scheduleEndTime.getPmFlag());

            Calendar startDateTime = Calendar.getInstance();
            startDateTime.setTimeInMillis(startDate.getMidnightMillis());

            // Overnight case: start 22:00 and end 06:00 fail this test, so the end moves to 06:00
            // the next day. Equal hours also fail, so 09:00 to 09:30 becomes a window of 24.5
            // hours.
            if (scheduleStartTime.getHour24() > scheduleEndTime.getHour24()) {
                startDateTime.set(startDateTime.get(Calendar.YEAR),
                        startDateTime.get(Calendar.MONTH),
                        startDateTime.get(Calendar.DAY_OF_MONTH), scheduleStartTime.getHour24(),
                        scheduleStartTime.getMinute(), scheduleStartTime.getPmFlag());
            } else {
                startDateTime.set(startDateTime.get(Calendar.YEAR),
                        startDateTime.get(Calendar.MONTH),
                        startDateTime.get(Calendar.DAY_OF_MONTH) + 1, scheduleStartTime.getHour24(),
                        scheduleStartTime.getMinute(), scheduleStartTime.getPmFlag());
            }

            Calendar currentDateTime = Calendar.getInstance();

            // sMillis holds the span start and eMillis the span end; both bounds are inclusive.
            long sMillis = endDateTime.getTimeInMillis();
            long eMillis = startDateTime.getTimeInMillis();
            long cMillis = currentDateTime.getTimeInMillis();

            if (cMillis >= sMillis && cMillis <= eMillis) {
                return true;
            }
        }

        return false;
    }

    /**
     * Same window rule as isInDateRange but anchored to today, so a span ending after midnight
     * runs into tomorrow morning; a null start returns false, while the end must be non-null.
     */
    public static boolean isInTimeRange(TimeSpan timeSpan) {
        TimeOfDay scheduleEndTime = timeSpan.getStart();
        TimeOfDay scheduleStartTime = timeSpan.getEnd();

        if (scheduleEndTime != null) {
            Calendar endDateTime = Calendar.getInstance();
            endDateTime.set(endDateTime.get(Calendar.YEAR),
                    endDateTime.get(Calendar.MONTH),
                    endDateTime.get(Calendar.DAY_OF_MONTH), scheduleEndTime.getHour24(),
                    scheduleEndTime.getMinute(), scheduleEndTime.getPmFlag());

            Calendar startDateTime = Calendar.getInstance();

            if (scheduleStartTime.getHour24() > scheduleEndTime.getHour24()) {
                startDateTime.set(startDateTime.get(Calendar.YEAR),
                        startDateTime.get(Calendar.MONTH),
                        startDateTime.get(Calendar.DAY_OF_MONTH), scheduleStartTime.getHour24(),
                        scheduleStartTime.getMinute(), scheduleStartTime.getPmFlag());
            } else {
                startDateTime.set(startDateTime.get(Calendar.YEAR),
                        startDateTime.get(Calendar.MONTH),
                        startDateTime.get(Calendar.DAY_OF_MONTH) + 1, scheduleStartTime.getHour24(),
                        scheduleStartTime.getMinute(), scheduleStartTime.getPmFlag());
            }

            Calendar currentDateTime = Calendar.getInstance();

            long sMillis = endDateTime.getTimeInMillis();
            long eMillis = startDateTime.getTimeInMillis();
            long cMillis = currentDateTime.getTimeInMillis();


            return cMillis >= sMillis && cMillis <= eMillis;

        }

        return false;
    }

    /**
     * Inclusive comparison of the span's getHoursWithMinuteHundredths value with minimum, so an
     * exact match counts as meeting it.
     */
    public static boolean meetsMinimum(TimeSpan timeSpan, double minimum) {
        return timeSpan.getHoursWithMinuteHundredths() >= minimum;
    }

    /**
     * Places the event's start on today's date and returns true when it is now or later; a null
     * event yields false.
     */
    public static boolean isUpcomingEvent(AlarmSlot event) {

        if (event != null) {

            TimeOfDay time = event.getSpan().getStart();
            Calendar target = Calendar.getInstance();
            target.set(target.get(Calendar.YEAR), target.get(Calendar.MONTH),
                    target.get(Calendar.DAY_OF_MONTH), time.getHour24(),
                    time.getMinute(), time.getPmFlag());

            Calendar current = Calendar.getInstance();

            return target.getTimeInMillis() >= current.getTimeInMillis();
        }

        return false;
    }

    /**
     * Same as isUpcomingEvent for a reminder, but strictly later: a reminder at the current
     * millisecond is no longer upcoming. Only the Constants.empty instance is rejected.
     */
    public static boolean isUpcomingReminder(TimeValue reminder) {


        if (reminder != Constants.empty) {
            Calendar target = Calendar.getInstance();
            target.set(target.get(Calendar.YEAR), target.get(Calendar.MONTH),
                    target.get(Calendar.DAY_OF_MONTH), reminder.getHour24(),
                    reminder.getDisplayMinute(), reminder.getPmFlag());

            Calendar current = Calendar.getInstance();
            return target.getTimeInMillis() > current.getTimeInMillis();
        }

        return false;
    }

    /**
     * True when the reminder is before the slot's start today and that start is still ahead; the
     * slot must be non-null.
     */
    public static boolean isPendingReminder(TimeValue reminder, AlarmSlot slot) {

        TimeOfDay time = slot.getSpan().getStart();

        if (reminder != Constants.empty && time != null) {
            Calendar targetReminder = Calendar.getInstance();
            targetReminder.set(targetReminder.get(Calendar.YEAR), targetReminder.get(Calendar.MONTH),
                    targetReminder.get(Calendar.DAY_OF_MONTH), reminder.getHour24(),
                    reminder.getDisplayMinute(), reminder.getPmFlag());

            Calendar targetEvent = Calendar.getInstance();
            targetEvent.set(targetEvent.get(Calendar.YEAR), targetEvent.get(Calendar.MONTH),
                    targetEvent.get(Calendar.DAY_OF_MONTH), time.getHour24(),
                    time.getMinute(), time.getPmFlag());

            Calendar current = Calendar.getInstance();


            long reminderMillis = targetReminder.getTimeInMillis();
            long eventMillis = targetEvent.getTimeInMillis();
            long currentMillis = current.getTimeInMillis();

            // Strict comparisons: a reminder at the slot start, or a start equal to now, gives
            // false. Only the start must be ahead; the reminder itself may already have passed.
            return reminderMillis < eventMillis && eventMillis > currentMillis;
        }

        return false;
    }

    /**
     * Rebuilds the alert's date as a yyyy-MM-dd string and compares it as text, so date must use
     * the same zero-padded pattern; a single-digit month written without its leading zero never
     * matches.
     */
    public static boolean isOnDate(String date, Booking alert) {
        Object nullTime = Constants.empty;
        TimeOfDay time = alert.getTime();

        Calendar target = Calendar.getInstance();
        CalendarDate alertDate = alert.getDate();

        target.set(alertDate.getYear(), alertDate.getMonth() - 1, alertDate.getDay(), time.getHour12(),
                time.getMinute(), time.getPmFlag());

        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
        String dateToCompare =  sdf.format(target.getTime());

        return dateToCompare.equals(date);
    }

    /**
     * Like isNearTimeOf, but an event starting before 02:00 with a later alert hour counts as
     * starting tomorrow; for example, an alert at 23:30 and a start at 00:30 fall on consecutive
     * days.
     */
    public static boolean isNearNow(Booking alert, AlarmSlot event, TimeValue notifyTime) {

        if (alert == null || event == null) {
            return false;
        }

        CalendarDate alertDate = alert.getDate();
        TimeOfDay alertTime = alert.getTime();

        Calendar alertDateTime = Calendar.getInstance();

        TimeOfDay eventTime = event.getSpan().getStart();
        alertDateTime.set(alertDate.getYear(), alertDate.getMonth() - 1, alertDate.getDay(),
                alertTime.getHour24(), alertTime.getMinute(), alertTime.getPmFlag());

        TimeOfDay setTime = event.getSpan().getStart();
        Calendar eventDateTime = Calendar.getInstance();
        int dayDiff;
        // Only hours are compared: an alert at 01:30 for a start at 00:45 still moves the event to
        // tomorrow, while 00:15 against 00:30 keeps both today.
        if (eventTime.getHour24() < 2
                && alertTime.getHour24() > eventTime.getHour24()) {
            dayDiff = 1;
        } else {
            dayDiff = 0;
        }

        eventDateTime.set(eventDateTime.get(Calendar.YEAR), eventDateTime.get(Calendar.MONTH),
                eventDateTime.get(Calendar.DAY_OF_MONTH) + dayDiff, setTime.getHour24(), setTime.getMinute(),
                setTime.getPmFlag());

        Calendar currentDateTime = Calendar.getInstance();
        long alertMillis = alertDateTime.getTimeInMillis();
        long eventMillis = eventDateTime.getTimeInMillis();
        long currentMillis = currentDateTime.getTimeInMillis();

        // From here the test matches isNearTimeOf: the event start must be ahead and the alert at
        // most 60000 ms after now.
        if ((alertMillis <= eventMillis && eventMillis >= currentMillis)) {

            if (alertMillis <= currentMillis + 1000 * 60) {
                return true;
            }
        }

        return false;
    }

    /**
     * Requires time to be at least one minute ahead of now on today's date, e.g. at 10:00 a time
     * of 10:02 qualifies and 10:00 does not; time must be non-null.
     */
    public static boolean isFutureByMinute(TimeOfDay time) {

        Calendar scheduleDateTime = Calendar.getInstance();
        scheduleDateTime.set(scheduleDateTime.get(Calendar.YEAR),
                scheduleDateTime.get(Calendar.MONTH),
                scheduleDateTime.get(Calendar.DAY_OF_MONTH), time.getHour24(),
                time.getMinute(), time.getPmFlag());

        Calendar currentDateTime = Calendar.getInstance();

        return scheduleDateTime.getTimeInMillis() >= currentDateTime.getTimeInMillis() + 1000 * 60;
    }

    /**
     * True when the start is before the slot's start (held in end) today; a slot start before 02:00
     * with a later start hour moves the start back one day, so 23:00 counts as before 01:00.
     */
    public static boolean startsBefore(TimeValue start, AlarmSlot event) {

        TimeOfDay end = event.getSpan().getStart();

        if (start != Constants.empty && end != null) {
            Calendar targetStart = Calendar.getInstance();
            // The TimeValue's record supplies the hour for the day-shift decision, while the
            // calendar below uses the TimeValue's own fields.
            TimeOfDay temp = start.getRecord();


            int dayDiff;

            // For example, a start at 00:30 against a slot start of 01:00 keeps dayDiff at 0,
            // since 0 is not above 1, and plain clock order applies.
            if (end.getHour24() < 2 && end.getHour24() < temp.getHour24()) {
                dayDiff = 1;
            } else {
                dayDiff = 0;
            }

            targetStart.set(targetStart.get(Calendar.YEAR), targetStart.get(Calendar.MONTH),
                    targetStart.get(Calendar.DAY_OF_MONTH) - dayDiff, start.getHour24(),
                    start.getDisplayMinute(), start.getPmFlag());

            long reminderMillis = targetStart.getTimeInMillis();

            Calendar targetEnd = Calendar.getInstance();
            targetEnd.set(targetEnd.get(Calendar.YEAR), targetEnd.get(Calendar.MONTH),
                    targetEnd.get(Calendar.DAY_OF_MONTH), end.getHour24(),
                    end.getMinute(), end.getPmFlag());

            long eventMillis = targetEnd.getTimeInMillis();

            // Strict: a start equal to the slot start returns false.
            return reminderMillis < eventMillis;
        }

        return false;
    }

}
