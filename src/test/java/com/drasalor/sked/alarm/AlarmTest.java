/*
 * Robolectric tests for shift reminders, the status notification, silencing at work and the
 * passcode lock. Each test stores shifts, and sometimes reminder rows, through DatabaseHelper. It
 * then sends the time-change broadcast, which arms an upkeep alarm in the shadow AlarmManager, and
 * fires that alarm so the app books its own alarms. Helpers find scheduled alarms by the receiver
 * class named in their saved intent. The waitFor polls allow for work that finishes after the call
 * that started it. setUp moves the default time zone so that it is locally between 09:00 and
 * 10:00, and tearDown restores the zone. Both reset the app's statics.
 */
package com.drasalor.sked.alarm;

import static com.drasalor.sked.activity.StartTestAccess.launch;
import static com.drasalor.sked.activity.StartTestAccess.resetStatics;
import static com.drasalor.sked.activity.StartTestAccess.runTasksAtOnce;
import static com.drasalor.sked.activity.StartTestAccess.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.Application;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.arch.lifecycle.s;
import android.content.Intent;
import android.media.AudioManager;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.drasalor.sked.R;
import com.drasalor.sked.activity.AlarmActivity;
import com.drasalor.sked.activity.CalendarActivity;
import com.drasalor.sked.activity.SecurityActivity;
import com.drasalor.sked.action.ModeActionReceiver;
import com.drasalor.sked.broadcast.AlarmActionReceiver;
import com.drasalor.sked.broadcast.AlarmSchedulerReceiver;
import com.drasalor.sked.database.DatabaseHelper;
import com.drasalor.sked.dialog.TimeValue;
import com.drasalor.sked.model.AlarmSlot;
import com.drasalor.sked.model.Note;
import com.drasalor.sked.model.Task2;
import com.drasalor.sked.model.TimeOfDay;
import com.drasalor.sked.model.TimeSpan;
import com.drasalor.sked.notification.NotificationActionReceiver;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowDialog;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;
import java.util.TimeZone;
import java.util.Vector;

/**
 * The shift alarm from its reminder to snooze, and the passcode lock.
 */
@RunWith(RobolectricTestRunner.class)
// Native graphics: the splash builds its symbol table from the glyphs the font really has.
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AlarmTest {

    /**
     * The application Robolectric provides for the running test.
     */
    private Application app;
    /**
     * The JVM's default zone before setUp changed it. tearDown puts it back so later tests see the
     * real default.
     */
    private TimeZone savedZone;

    @Before
    public void setUp() throws Exception {
        // Reminders are booked against the wall clock for today. A zone where it is now between
        // 09:00 and 10:00 keeps the shift and its reminder on today's date whenever this runs.
        savedZone = TimeZone.getDefault();
        // The current hour in UTC, 0 to 23.
        int utcHour = Calendar.getInstance(TimeZone.getTimeZone("UTC")).get(Calendar.HOUR_OF_DAY);
        // The offset is 9 minus the UTC hour, so local time lands in the 09 hour. For example, UTC
        // 14:xx gives "GMT-05:00", and UTC 00:xx gives "GMT+09:00". %+03d writes the sign and two
        // digits, so -5 becomes "-05".
        TimeZone.setDefault(TimeZone.getTimeZone(String.format(Locale.US, "GMT%+03d:00", 9 - utcHour)));
        app = RuntimeEnvironment.getApplication();
        // The shadow reports that exact alarms may be scheduled, so exact booking is allowed.
        ShadowAlarmManager.setCanScheduleExactAlarms(true);
        // Statics are reset after the zone is set, so whatever is rebuilt afterwards sees the new
        // zone.
        resetStatics();
    }

    @After
    public void tearDown() throws Exception {
        resetStatics();
        TimeZone.setDefault(savedZone);
    }

    private static String twoDigits(int value) {
        // Zero-pads to two digits, so 7 becomes "07".
        return String.format(Locale.US, "%02d", value);
    }

    private static TimeOfDay timeOf(Calendar at) {
        // Calendar.HOUR is 0 at twelve o'clock, which is mapped to 12. So 00:15 becomes "12",
        // "15", "AM", and 13:05 becomes "01", "05", "PM".
        int hour12 = at.get(Calendar.HOUR) == 0 ? 12 : at.get(Calendar.HOUR);
        return new TimeOfDay(twoDigits(hour12), twoDigits(at.get(Calendar.MINUTE)),
                at.get(Calendar.AM_PM) == Calendar.AM ? "AM" : "PM");
    }

    /**
     * Stores today's shift "Early" with a reminder 30 minutes before its start, and returns the
     * reminder time: the next whole minute, so that the alarm is due as soon as it fires.
     */
    private Calendar storeShiftWithReminder() throws Exception {
        return storeShiftWithReminder("Early", 30);
    }

    private Calendar storeShiftWithReminder(String name, int before) throws Exception {
        // Leave at least ten seconds before the reminder minute.
        while (Calendar.getInstance().get(Calendar.SECOND) >= 50) {
            Thread.sleep(500);
        }
        // The reminder is the start of the next minute. For example, 09:12:20 becomes
        // 09:13:00.000.
        Calendar reminder = Calendar.getInstance();
        reminder.set(Calendar.SECOND, 0);
        reminder.set(Calendar.MILLISECOND, 0);
        reminder.add(Calendar.MINUTE, 1);
        Calendar start = (Calendar) reminder.clone();
        // The shift starts `before` minutes after the reminder and lasts eight hours. With 30, a
        // 09:13 reminder gives a shift from 09:43 to 17:43.
        start.add(Calendar.MINUTE, before);
        Calendar end = (Calendar) start.clone();
        end.add(Calendar.HOUR_OF_DAY, 8);

        AlarmSlot shift = storeShift(name, start, end);
        DatabaseHelper db = DatabaseHelper.getInstance(app);
        // The start hour in 12-hour form, with 0 shown as 12, as in timeOf.
        int startHour = start.get(Calendar.HOUR) == 0 ? 12 : start.get(Calendar.HOUR);
        // The reminder row holds the minutes before the start, the start's hour, minute and AM/PM,
        // and a label such as "30 minutes before". It is tied to the shift just stored.
        db.insertAlarmData(new TimeValue(String.valueOf(before), twoDigits(startHour), twoDigits(start.get(Calendar.MINUTE)),
                start.get(Calendar.AM_PM) == Calendar.AM ? "AM" : "PM", before + " minutes before"), shift);
        return reminder;
    }

    /** Stores the shift "Early" from start to end on today's default calendar. */
    private AlarmSlot storeShift(Calendar start, Calendar end) {
        return storeShift("Early", start, end);
    }

    private AlarmSlot storeShift(String name, Calendar start, Calendar end) {
        DatabaseHelper db = DatabaseHelper.getInstance(app);
        // The short code is the name's first letter, for example "E" for "Early". The name must
        // not be empty, or substring throws.
        AlarmSlot shift = new AlarmSlot(1, name.substring(0, 1), "#4CAF50", name, new TimeSpan(timeOf(start), timeOf(end)));
        db.insertShift(shift);
        // The task is dated by the start's day in the current default zone. A night shift that
        // began yesterday is therefore stored under yesterday's date.
        Task2 task = new Task2(new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault()).format(start.getTime()), shift);
        // Uses the DEFAULT calendar setup's description as the task's label.
        task.setLabel(db.loadCalendarSetup("DEFAULT").getDescription());
        task.setDescription("");
        Vector<Task2> tasks = new Vector<>();
        tasks.add(task);
        // The single task goes in the first vector, with an empty second vector.
        db.saveTasks(tasks, new Vector<Task2>());
        return shift;
    }

    private ShadowAlarmManager alarms() {
        // The shadow of the app's own AlarmManager, which records what the app scheduled.
        return shadowOf((AlarmManager) app.getSystemService(android.content.Context.ALARM_SERVICE));
    }

    /**
     * Checks every scheduled alarm and keeps the last one whose PendingIntent targets the given
     * receiver class. It returns null when none does. Alarms with no operation are skipped,
     * because they have no saved intent to read.
     */
    private ShadowAlarmManager.ScheduledAlarm alarmFor(Class<?> receiver) {
        ShadowAlarmManager.ScheduledAlarm found = null;
        for (ShadowAlarmManager.ScheduledAlarm alarm : alarms().getScheduledAlarms()) {
            if (alarm.operation == null) {
                continue;
            }
            Intent intent = shadowOf(alarm.operation).getSavedIntent();
            if (intent.getComponent() != null && intent.getComponent().getClassName().equals(receiver.getName())) {
                found = alarm;
            }
        }
        return found;
    }

    /**
     * The time-change broadcast arms the hourly upkeep; firing it runs the upkeep once. The
     * broadcast's background task runs at once: left on its thread it can outlast the test and hand
     * the next test's app a PendingIntent bound to this app, whose alarms then land in this app's
     * AlarmManager.
     */
    private void runUpkeep() throws Exception {
        runTasksAtOnce();
        app.sendBroadcast(new Intent(Intent.ACTION_TIME_CHANGED));
        // Polls, with a limit of 10000, until the upkeep alarm appears, then fires it.
        waitFor(() -> alarmFor(AlarmSchedulerReceiver.class) != null, 10000);
        ShadowAlarmManager.ScheduledAlarm upkeep = alarmFor(AlarmSchedulerReceiver.class);
        assertNotNull(upkeep);
        alarms().fireAlarm(upkeep);
        // Runs the work that firing posted to the main looper before the caller checks results.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The upkeep books the reminder. */
    private ShadowAlarmManager.ScheduledAlarm bookThroughUpkeep() throws Exception {
        runUpkeep();
        // After the upkeep, waits for the reminder alarm it books for AlarmActionReceiver.
        waitFor(() -> alarmFor(AlarmActionReceiver.class) != null, 10000);
        return alarmFor(AlarmActionReceiver.class);
    }

    /**
     * Updates the named extra if it exists, and inserts it otherwise, so the body ends up as given
     * either way.
     */
    private void setExtra(String name, String body) {
        DatabaseHelper db = DatabaseHelper.getInstance(app);
        Note note = db.getExtra(name);
        if (note == null) {
            db.insertExtra(new Note(name, body, ""));
        } else {
            note.setBody(body);
            db.updateExtra(note);
        }
    }

    /** The alarm notification: the shift's title with the Snooze and Dismiss actions. */
    /** The first shift the status notification shows. */
    private String statusFirstShift() {
        NotificationManager manager = (NotificationManager) app.getSystemService(android.content.Context.NOTIFICATION_SERVICE);
        // The status notification is read under id -1. It must have been posted, or the assertion
        // fails.
        Notification status = shadowOf(manager).getNotification(-1);
        assertNotNull(status);
        // The notification's RemoteViews are inflated into a spare FrameLayout so the shown text
        // can be read.
        View shown = status.contentView.apply(app, new FrameLayout(app));
        return ((TextView) shown.findViewById(R.id.state1_1)).getText().toString();
    }

    /** The ringer mode after the upkeep runs with the ringer at normal. */
    private int ringerAfterUpkeep() throws Exception {
        AudioManager audio = (AudioManager) app.getSystemService(android.content.Context.AUDIO_SERVICE);
        // The ringer is set to normal first, so any later change comes from the upkeep.
        audio.setRingerMode(AudioManager.RINGER_MODE_NORMAL);
        runUpkeep();
        return audio.getRingerMode();
    }

    private Notification alarmNotification() {
        NotificationManager manager = (NotificationManager) app.getSystemService(android.content.Context.NOTIFICATION_SERVICE);
        for (Notification notification : shadowOf(manager).getAllNotifications()) {
            // Matches on the title "Early" with exactly two actions. It returns null when no
            // posted notification matches, which tests use to see that the alarm notification is
            // gone.
            if ("Early".equals(String.valueOf(notification.extras.getCharSequence(Notification.EXTRA_TITLE)))
                    && notification.actions != null && notification.actions.length == 2) {
                return notification;
            }
        }
        return null;
    }

    @Test
    public void reminderBeforeAShiftGetsAnExactAlarmAtItsTime() throws Exception {
        launch(app).finish();
        Calendar reminder = storeShiftWithReminder();

        ShadowAlarmManager.ScheduledAlarm alarm = bookThroughUpkeep();

        assertNotNull(alarm);
        // The trigger must equal the reminder to the millisecond. This works because the
        // reminder's seconds and milliseconds were zeroed.
        assertEquals(reminder.getTimeInMillis(), alarm.triggerAtTime);
        assertEquals(AlarmManager.RTC_WAKEUP, alarm.type);
    }

    @Test
    public void firingPostsTheAlarmNotificationAndSnoozeBooksItLater() throws Exception {
        launch(app).finish();
        // Full-screen display, a 5-minute snooze and normal silent mode are set before the shift
        // is stored and booked.
        setExtra("DISPLAY_MODE", app.getString(R.string.display_mode_full_screen));
        setExtra("SNOOZE", "5");
        setExtra("SILENT_MODE", "normal");
        storeShiftWithReminder();
        ShadowAlarmManager.ScheduledAlarm alarm = bookThroughUpkeep();
        assertNotNull(alarm);

        alarms().fireAlarm(alarm);
        waitFor(() -> alarmNotification() != null, 10000);
        Notification posted = alarmNotification();
        assertNotNull(posted);
        // The actions are in order, Snooze at index 0 and Dismiss at index 1, which is why index 0
        // is sent below as Snooze.
        assertEquals(app.getString(R.string.alarm_dialog_snooze_button_label), posted.actions[0].title.toString());
        assertEquals(app.getString(R.string.alarm_dialog_dismiss_button_label), posted.actions[1].title.toString());

        // Captured so the wait can tell the rebooked alarm from the original one.
        final long first = alarm.triggerAtTime;
        posted.actions[0].actionIntent.send();
        waitFor(() -> alarmFor(AlarmActionReceiver.class) != null
                && alarmFor(AlarmActionReceiver.class).triggerAtTime > first, 10000);
        ShadowAlarmManager.ScheduledAlarm snoozed = alarmFor(AlarmActionReceiver.class);
        assertNotNull(snoozed);
        // Requires at least three minutes past the first trigger. For example, a 09:13:00 reminder
        // must snooze to 09:16:00 or later.
        assertTrue(snoozed.triggerAtTime >= first + 3 * 60 * 1000);
    }

    @Test
    public void aSecondShiftsAlarmOpensTheAlarmScreenAfterTheFirstIsDismissedThere() throws Exception {
        launch(app).finish();
        // With the refresh display mode, firing is expected to start AlarmActivity and not to post
        // the notification.
        setExtra("DISPLAY_MODE", app.getString(R.string.display_mode_refresh));
        setExtra("SILENT_MODE", "normal");
        storeShiftWithReminder("Early", 30);
        alarms().fireAlarm(bookThroughUpkeep());
        waitFor(() -> shadowOf(app).peekNextStartedActivity() != null, 10000);
        Intent first = shadowOf(app).getNextStartedActivity();
        assertEquals(AlarmActivity.class.getName(), first.getComponent().getClassName());
        // The activity is built from the started intent, and button_snooze is clicked in its
        // dialog before the second shift is booked.
        Robolectric.buildActivity(AlarmActivity.class, first).setup();
        ShadowDialog.getLatestDialog().findViewById(R.id.button_snooze).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        // A second shift, "Late", has its reminder 60 minutes before it starts. Its alarm must
        // also start AlarmActivity.
        storeShiftWithReminder("Late", 60);
        alarms().fireAlarm(bookThroughUpkeep());
        waitFor(() -> shadowOf(app).peekNextStartedActivity() != null, 10000);
        Intent second = shadowOf(app).getNextStartedActivity();
        assertNotNull(second);
        assertEquals(AlarmActivity.class.getName(), second.getComponent().getClassName());
    }

    @Test
    public void aSnoozedAlarmRingsAgainWithSnoozeAndDismiss() throws Exception {
        launch(app).finish();
        setExtra("DISPLAY_MODE", app.getString(R.string.display_mode_full_screen));
        setExtra("SNOOZE", "1");
        setExtra("SILENT_MODE", "normal");
        storeShiftWithReminder();
        ShadowAlarmManager.ScheduledAlarm alarm = bookThroughUpkeep();
        alarms().fireAlarm(alarm);
        waitFor(() -> alarmNotification() != null, 10000);
        // Sends the Snooze action, with a one-minute snooze.
        alarmNotification().actions[0].actionIntent.send();
        // A one-minute snooze from just before the reminder minute books that same minute again.
        waitFor(() -> alarmNotification() == null, 10000);
        assertNull(alarmNotification());
        // While the alarm is snoozed, the SNOOZING extra reads "true".
        assertEquals("true", DatabaseHelper.getInstance(app).getExtra("SNOOZING").getBody());

        // Fires the rebooked alarm, after which the notification must be posted again.
        alarms().fireAlarm(alarmFor(AlarmActionReceiver.class));
        waitFor(() -> alarmNotification() != null, 10000);
        assertNotNull(alarmNotification());
    }

    @Test
    public void aSnoozePastMidnightBooksTheAlarmOnTheNextDay() throws Exception {
        // A zone where it is now 23:40, so that a 30-minute snooze ends after midnight.
        Calendar utc = Calendar.getInstance(TimeZone.getTimeZone("UTC"));
        // The offset in minutes that makes local time 23:40, or 1420 minutes. Adding 720, taking
        // floorMod 1440 and subtracting 720 keeps it in -720 to 719. For example, UTC 10:15 (615)
        // gives 805, then 1525 mod 1440 = 85, then 85 − 720 = −635.
        int offset = Math.floorMod(23 * 60 + 40 - utc.get(Calendar.HOUR_OF_DAY) * 60 - utc.get(Calendar.MINUTE) + 720, 1440) - 720;
        // −635 is written as "GMT-10:35", and 10:15 UTC is then 23:40 local.
        TimeZone.setDefault(TimeZone.getTimeZone(String.format(Locale.US, "GMT%s%02d:%02d",
                offset < 0 ? "-" : "+", Math.abs(offset) / 60, Math.abs(offset) % 60)));
        launch(app).finish();
        setExtra("DISPLAY_MODE", app.getString(R.string.display_mode_full_screen));
        setExtra("SNOOZE", app.getString(R.string.setting_snooze_30));
        setExtra("SILENT_MODE", "normal");
        // With a 10-minute lead, the reminder falls at about 23:41, so a 30-minute snooze ends
        // after midnight.
        storeShiftWithReminder("Early", 10);
        ShadowAlarmManager.ScheduledAlarm alarm = bookThroughUpkeep();
        alarms().fireAlarm(alarm);
        waitFor(() -> alarmNotification() != null, 10000);

        final long first = alarm.triggerAtTime;
        alarmNotification().actions[0].actionIntent.send();
        waitFor(() -> alarmFor(AlarmActionReceiver.class) != null
                && alarmFor(AlarmActionReceiver.class).triggerAtTime > first, 10000);
        ShadowAlarmManager.ScheduledAlarm snoozed = alarmFor(AlarmActionReceiver.class);
        assertNotNull(snoozed);
        Calendar at = Calendar.getInstance();
        at.setTimeInMillis(snoozed.triggerAtTime);
        Calendar expected = Calendar.getInstance();
        // The expected time is now plus 30 minutes, which is on the next calendar day.
        expected.add(Calendar.MINUTE, 30);
        assertEquals(expected.get(Calendar.DAY_OF_MONTH), at.get(Calendar.DAY_OF_MONTH));
        // Allows two minutes of slack around that time.
        assertTrue(Math.abs(snoozed.triggerAtTime - expected.getTimeInMillis()) < 2 * 60 * 1000);
    }

    @Test
    public void statusNotificationShowsTodaysShift() throws Exception {
        launch(app).finish();
        // The status bar shows the current state, and the upcoming dismissal setting is the
        // event's end.
        setExtra("STATUS_BAR", app.getString(R.string.state_now));
        setExtra("UPCOMING_DISMISSAL", app.getString(R.string.event_end));
        storeShiftWithReminder();

        runUpkeep();

        assertEquals("Early", statusFirstShift());
        // The notification is refreshed again when the shift ends; that alarm is booked after it is posted.
        waitFor(() -> alarmFor(NotificationActionReceiver.class) != null, 10000);
        assertNotNull(alarmFor(NotificationActionReceiver.class));
    }

    @Test
    public void statusNotificationShowsTodaysShiftOnceYesterdaysNightShiftHasEnded() throws Exception {
        launch(app).finish();
        setExtra("STATUS_BAR", app.getString(R.string.state_now));
        setExtra("UPCOMING_DISMISSAL", app.getString(R.string.event_end));
        // Yesterday's night shift, 22:00 to 07:00, ended this morning.
        Calendar start = Calendar.getInstance();
        start.add(Calendar.DAY_OF_MONTH, -1);
        start.set(Calendar.HOUR_OF_DAY, 22);
        start.set(Calendar.MINUTE, 0);
        Calendar end = Calendar.getInstance();
        end.set(Calendar.HOUR_OF_DAY, 7);
        end.set(Calendar.MINUTE, 0);
        // Stored under yesterday's date with a 07:00 end. Both shifts are stored before the upkeep
        // runs.
        storeShift("Night", start, end);
        storeShiftWithReminder();

        runUpkeep();

        // The ended night shift must not be the first one shown.
        assertEquals("Early", statusFirstShift());
    }

    @Test
    public void silentAtWorkSilencesTheRingerDuringAShift() throws Exception {
        launch(app).finish();
        setExtra("SILENT_AT_WORK", "true");
        // The shift began an hour ago and ends in two hours, so the upkeep runs during it.
        Calendar start = Calendar.getInstance();
        start.add(Calendar.HOUR_OF_DAY, -1);
        Calendar end = Calendar.getInstance();
        end.add(Calendar.HOUR_OF_DAY, 2);
        storeShift(start, end);
        // During the shift, the upkeep turns the normal ringer to silent.
        assertEquals(AudioManager.RINGER_MODE_SILENT, ringerAfterUpkeep());
        // The ringer is switched back by ModeActionReceiver, booked for the change.
        assertNotNull(alarmFor(ModeActionReceiver.class));
    }

    @Test
    public void silentAtWorkSilencesTheRingerDuringANightShiftFromYesterday() throws Exception {
        launch(app).finish();
        setExtra("SILENT_AT_WORK", "true");
        // Yesterday's night shift, 22:00 until two hours from now.
        Calendar start = Calendar.getInstance();
        start.add(Calendar.DAY_OF_MONTH, -1);
        start.set(Calendar.HOUR_OF_DAY, 22);
        start.set(Calendar.MINUTE, 0);
        Calendar end = Calendar.getInstance();
        end.add(Calendar.HOUR_OF_DAY, 2);
        // Stored under yesterday's date, but still running now.
        storeShift("Night", start, end);
        assertEquals(AudioManager.RINGER_MODE_SILENT, ringerAfterUpkeep());
        // The ringer is switched back at the shift's end by ModeActionReceiver.
        assertNotNull(alarmFor(ModeActionReceiver.class));
    }

    @Test
    public void passcodeSetOnTheSecurityScreenIsAskedForAtTheNextStart() throws Exception {
        launch(app).finish();

        SecurityActivity security = Robolectric.buildActivity(SecurityActivity.class).setup().get();
        // The set button opens the PIN dialog. Both of its inputs get the same code before Done is
        // clicked.
        security.findViewById(R.id.security_set_button).performClick();
        Dialog pin = ShadowDialog.getLatestDialog();
        assertNotNull(pin);
        ((EditText) pin.findViewById(R.id.pin_dialog_input_1)).setText("4321");
        ((EditText) pin.findViewById(R.id.pin_dialog_input_2)).setText("4321");
        pin.findViewById(R.id.dialog_button_done).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The SECURITY extra must equal what s.a returns for the entered code.
        assertEquals(s.a("4321"), DatabaseHelper.getInstance(app).getExtra("SECURITY").getBody());
        security.finish();

        // The next start asks for the passcode.
        resetStatics();
        final Activity splash = launch(app);
        // The login layout is shown, so the passcode is asked for.
        assertEquals(View.VISIBLE, splash.findViewById(R.id.linearLayout_login).getVisibility());
        final EditText code = splash.findViewById(R.id.editText_passcode);

        // A wrong code clears the field and starts no activity.
        code.setText("1111");
        splash.findViewById(R.id.button_unlock).performClick();
        waitFor(() -> code.getText().length() == 0, 5000);
        assertEquals("", code.getText().toString());
        assertNull(shadowOf(splash).peekNextStartedActivity());

        code.setText("4321");
        splash.findViewById(R.id.button_unlock).performClick();
        waitFor(() -> {
            // Each poll moves the main looper on by 300 ms, so delayed work from the unlock can
            // run before the check.
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(300));
            return shadowOf(splash).peekNextStartedActivity() != null;
        }, 5000);
        Intent next = shadowOf(splash).getNextStartedActivity();
        assertNotNull(next);
        // The right code leads on to the calendar screen.
        assertEquals(CalendarActivity.class.getName(), next.getComponent().getClassName());
    }
}
