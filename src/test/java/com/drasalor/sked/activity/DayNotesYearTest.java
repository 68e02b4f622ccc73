/*
 * Robolectric tests that drive day notes, the notes list, weekday highlights, the year view, the
 * countdown and the day screen, then check both the screens and what the database stores. The
 * tests share the AppState statics and the app database, which ShiftsEventsTest.prepare readies
 * before each test. Helpers chain navigation: openMonth launches the month screen and keeps its
 * controller in a field, and openNote, openDayScreen and openYear start from that screen. After
 * each test, settle waits for the background AsyncTask pool to empty, idles the looper, destroys
 * the month screen and resets paused tasks and session timers. Other helpers store scheduled
 * shifts, search view trees for text and build raw touch events for finger taps.
 */
package com.drasalor.sked.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Rect;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.drasalor.sked.R;
import com.drasalor.sked.accounts.CalendarTile;
import com.drasalor.sked.dialog.MessageDialog;
import com.drasalor.sked.model.AlarmSlot;
import com.drasalor.sked.model.Attachment;
import com.drasalor.sked.model.Calendar2;
import com.drasalor.sked.model.CalendarDate;
import com.drasalor.sked.model.Highlight;
import com.drasalor.sked.model.Task2;
import com.drasalor.sked.state.AppState;
import com.drasalor.sked.theme.SymbolFactory;

import org.joda.time.DateTime;
import org.joda.time.Period;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Locale;
import java.util.Vector;
import java.util.concurrent.ThreadPoolExecutor;

/**
 * Day notes, the notes list, weekday highlights, the year view and the countdown.
 */
@RunWith(RobolectricTestRunner.class)
public class DayNotesYearTest {

    /**
     * Controller of the month screen, set by openMonth or directly by a test. settle tears it
     * down, and it stays null in tests that never open the month.
     */
    private ActivityController<CalendarActivity> month;

    @Before
    public void setUp() throws Exception {
        ShiftsEventsTest.prepare();
    }

    /** Lets the screens' background loads end here, not in the next test's start. */
    @After
    public void settle() throws Exception {
        // AsyncTask's shared pool is cast to ThreadPoolExecutor so its active count and queue can
        // be read. The wait ends once neither holds work, with 20000 passed as the limit to
        // StartTest.waitFor.
        final ThreadPoolExecutor pool = (ThreadPoolExecutor) AsyncTask.THREAD_POOL_EXECUTOR;
        StartTest.waitFor(() -> pool.getActiveCount() == 0 && pool.getQueue().isEmpty(), 20000);
        StartTest.idle();
        if (month != null) {
            // Pause, stop and destroy run in lifecycle order, so the month screen ends before
            // ShadowPausedAsyncTask and the session timers are reset.
            month.pause().stop().destroy();
        }
        ShadowPausedAsyncTask.reset();
        StartTest.stopSessionTimers();
    }

    private static String dateKey(Calendar c) {
        // Calendar months are zero-based, hence the +1: month index 2 and day 10 give "-03-10"
        // after the four-digit year. This yyyy-MM-dd key is the form that day and pickNotesDate
        // rely on.
        return String.format(Locale.US, "%04d-%02d-%02d", c.get(Calendar.YEAR), c.get(Calendar.MONTH) + 1,
                c.get(Calendar.DAY_OF_MONTH));
    }

    /** Stores a shift and puts it on one day of the current calendar. */
    private static AlarmSlot shiftOn(String date, String title) {
        AlarmSlot saved = ShiftsEventsTest.createShift(title, "#4CAF50");
        // The task ties the stored shift to the date. Its label is the current user's uuid, the
        // same value the database lookups below pass as the calendar.
        Task2 task = new Task2(date, saved);
        task.setLabel(AppState.currentUser.getUuid());
        task.setDescription("");
        Vector<Task2> insert = new Vector<>();
        insert.add(task);
        // saveTasks receives the tasks to insert and a second vector, left empty here.
        AppState.database.saveTasks(insert, new Vector<Task2>());
        return saved;
    }

    private static boolean showsText(View view, String text) {
        // Depth-first search: a TextView matches when its text contains the substring, and a
        // ViewGroup matches when any child does. Any other view gives false.
        if (view instanceof TextView && ((TextView) view).getText().toString().contains(text)) {
            return true;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                if (showsText(group.getChildAt(i), text)) {
                    return true;
                }
            }
        }
        return false;
    }

    @Test
    public void dayNoteReadsBackAndShowsInTheNotesList() throws Exception {
        String today = new MessageDialog().getToday();
        // The selected date is set before the note screen is built. Today's key from MessageDialog
        // is then the key the note is read back by.
        AppState.selectedDateString = today;
        DayNoteActivity note = Robolectric.buildActivity(DayNoteActivity.class).setup().get();
        note.noteText.setText("Dentist at nine");
        note.onOptionsItemSelected(new RoboMenuItem(R.id.day_note_save));

        Calendar2 stored = AppState.database.getNoteByDateAndCalendar(today, AppState.currentUser.getUuid());
        assertNotNull(stored);
        assertEquals("Dentist at nine", stored.getName());

        final NotesActivity notes = Robolectric.buildActivity(NotesActivity.class).setup().get();
        // The notes list fills in the background, so the test waits for a non-empty adapter before
        // reading its first item.
        ShiftsEventsTest.waitFor(() -> notes.adapter != null && notes.adapter.getCount() > 0);
        assertEquals("Dentist at nine", notes.adapter.getItems().get(0).getName());
    }

    @Test
    public void notesLeftArrowShowsThePreviousMonthAndTheRightOneTheNext() throws Exception {
        NotesActivity notes = Robolectric.buildActivity(NotesActivity.class).setup().get();
        StartTest.idle();
        View a = notes.findViewById(R.id.prev), b = notes.findViewById(R.id.next);
        // Whichever arrow lies further left on screen is taken as the previous-month arrow,
        // whatever its id.
        View left = a.getLeft() < b.getLeft() ? a : b, right = left == a ? b : a;
        TextView label = notes.findViewById(R.id.dateLabel);
        SimpleDateFormat shown = new SimpleDateFormat("MMMM yyyy", Locale.US);
        Calendar month = Calendar.getInstance();

        left.performClick();
        // The expected month follows each click: one back, then two forward, ending one month
        // after today's. The label shows only month and year, so the day that Calendar.add settles
        // on plays no part.
        month.add(Calendar.MONTH, -1);
        assertEquals(shown.format(month.getTime()), label.getText().toString());
        right.performClick();
        right.performClick();
        month.add(Calendar.MONTH, 2);
        assertEquals(shown.format(month.getTime()), label.getText().toString());
    }

    @Test
    public void weekdayHighlightChangesThatWeekdaysColour() {
        for (String day : new String[]{"sunday", "monday", "tuesday", "wednesday", "thursday", "friday", "saturday"}) {
            // Every weekday gets the same starting colour under the same owner string, and the
            // result is loaded into AppState so the screen starts from these highlights.
            AppState.database.insertHighlight(new Highlight("0123456789", day, "normal", "#d32f2f", "default", "FALSE"));
        }
        AppState.highlights = AppState.database.getHighlights("0123456789");

        HighlightActivity screen = Robolectric.buildActivity(HighlightActivity.class).setup().get();
        screen.a(0xFF00897B);
        screen.onOptionsItemSelected(new RoboMenuItem(R.id.changeDayColor));

        // Only sunday, the first weekday, is expected to take the new colour, stored as "#00897B"
        // for the int 0xFF00897B. monday keeps its starting colour.
        assertEquals("#00897B", AppState.database.getHighlights("0123456789").get("sunday").getColor());
        assertEquals("#d32f2f", AppState.database.getHighlights("0123456789").get("monday").getColor());
    }

    /**
     * The year view's months load one at a time, each retried 50 ms later from the main looper while another loads:
     * until none loads and nothing is due within a retry's 50 ms (the lists' scroll-bar fade-outs, seconds ahead on
     * the looper, are no part of the load).
     */
    private static void yearLoaded() throws Exception {
        ShiftsEventsTest.waitFor(() -> {
            // A next-task time of 0 is read as nothing scheduled on the main looper.
            long next = shadowOf(Looper.getMainLooper()).getNextScheduledTaskTime().toMillis();
            return !AppState.updatingCalendar && (next == 0 || next > SystemClock.uptimeMillis() + 50);
        });
    }

    @Test
    public void yearViewShowsAMarchShiftInItsMarchCell() throws Exception {
        Calendar march = Calendar.getInstance();
        march.set(Calendar.DAY_OF_MONTH, 1);
        march.set(Calendar.MONTH, Calendar.MARCH);
        march.set(Calendar.DAY_OF_MONTH, 10);
        // The shift lands on the tenth of March of the current year.
        shiftOn(dateKey(march), "Early");

        final YearActivity year = Robolectric.buildActivity(YearActivity.class).setup().get();
        ShiftsEventsTest.waitFor(() -> year.yearList.getAdapter() != null && year.yearList.getAdapter().getCount() == 12);
        final ListView list = year.yearList;
        // Year rows count from January at 0, so March is position 2. ListView children are only
        // the rows in view, so the child index subtracts the first visible position.
        ShiftsEventsTest.waitFor(() -> list.getChildCount() > 2 - list.getFirstVisiblePosition()
                && showsText(list.getChildAt(2 - list.getFirstVisiblePosition()), "Early"));
        yearLoaded();
        View marchRow = list.getChildAt(2 - list.getFirstVisiblePosition());

        assertTrue(showsText(marchRow, "Early"));
    }

    @Test
    public void countdownShowsTheDaysUntilAChosenDate() throws Exception {
        Calendar target = Calendar.getInstance();
        // Tomorrow, so the shift's start lies ahead of now.
        target.add(Calendar.DAY_OF_MONTH, 1);
        AlarmSlot shift = shiftOn(dateKey(target), "Early");

        final CountdownActivity countdown = Robolectric.buildActivity(CountdownActivity.class).setup().get();
        ShiftsEventsTest.waitFor(() -> countdown.scheduleAdapter != null && countdown.scheduleAdapter.getCount() > 0);
        View row = countdown.scheduleAdapter.getView(0, null, countdown.listView);

        DateTime start = new DateTime(target.get(Calendar.YEAR), target.get(Calendar.MONTH) + 1,
                target.get(Calendar.DAY_OF_MONTH), shift.getSpan().getStart().getHour24(),
                shift.getSpan().getStart().getMinute(), 0, 0);
        // The expected text is computed from now, cut to the whole minute, up to the shift's
        // start, taking only the Period's days field. For tomorrow this is 0 or 1, depending on
        // the start time.
        Period left = new Period(DateTime.now().withSecondOfMinute(0).withMillisOfSecond(0), start);
        assertTrue(showsText(row, left.getDays() + " days"));
    }

    @Test
    public void notesFilteredByADayWithoutANoteThenByOneWithItShowThatNote() throws Exception {
        CalendarActivity month = openMonth();
        // The note is saved through the month's own day flow, so it is stored on the tenth.
        DayNoteActivity note = openNote(month, day(10));
        note.noteText.setText("Dentist at 9:00");
        shadowOf(note).clickMenuItem(R.id.day_note_save);

        shadowOf(month).clickMenuItem(R.id.calendar_main_notes);
        final NotesActivity notes = (NotesActivity) StartTest.follow(month);
        ShiftsEventsTest.waitFor(() -> notes.adapter != null && notes.adapter.getCount() > 0);
        // The list is filtered first by the eleventh, which has no note, then by the tenth. This
        // checks that the list comes back after an empty result.
        pickNotesDate(notes, day(11));
        pickNotesDate(notes, day(10));

        assertEquals(View.VISIBLE, notes.listView.getVisibility());
        // The empty view must be hidden again once the tenth's note is listed.
        assertEquals(View.GONE, notes.findViewById(R.id.empty).getVisibility());
        assertEquals(1, notes.adapter.getCount());
        assertEquals("Dentist at 9:00", notes.adapter.getItems().get(0).getName());
    }

    /** The notes screen's date item, then the date set in its picker. */
    private static void pickNotesDate(NotesActivity notes, String date) {
        shadowOf(notes).clickMenuItem(R.id.calendar);
        // The date item has just shown this picker, so it is the latest dialog.
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // The key is split at fixed offsets: characters 0–3 are the year, 5–6 the month, less 1
        // for the picker's zero-based month, and from 8 the day. So "-03-10" becomes month 2, day
        // 10.
        picker.updateDate(Integer.parseInt(date.substring(0, 4)), Integer.parseInt(date.substring(5, 7)) - 1,
                Integer.parseInt(date.substring(8)));
        // The positive button applies the date, and idling lets the main looper run whatever the
        // click queued.
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        StartTest.idle();
    }

    /** A day of the month on show, in the app's yyyy-MM-dd form. */
    private static String day(int dayOfMonth) {
        Calendar c = Calendar.getInstance();
        // Only the day changes, so the result stays in the current month. The tests use days 10 to
        // 20, which every month has.
        c.set(Calendar.DAY_OF_MONTH, dayOfMonth);
        return dateKey(c);
    }

    /** A second start through the launcher, where a tap on a day opens the day dialog: the month. */
    private CalendarActivity openMonth() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // The classic calendar input is set and saved before launch, so a tap on a day opens the
        // day dialog.
        AppState.calendarInput.setValue(app.getString(R.string.calendar_input_classic));
        AppState.calendarInput.setDisplayText(app.getString(R.string.calendar_input_classic_location));
        AppState.database.updateSetting(AppState.calendarInput);
        // The launcher is started once, and the intent it starts is used to build the month
        // screen.
        Intent open = shadowOf(StartTest.launch(app)).getNextStartedActivity();
        // The controller is kept in the field, so settle destroys the screen after the test.
        month = Robolectric.buildActivity(CalendarActivity.class, open).setup();
        StartTest.waitFor(() -> !AppState.refreshing, 20000);
        StartTest.runTasksAtOnce();
        return month.get();
    }

    /** Tap on the day, then the day dialog's note button: the day's note screen. */
    private static DayNoteActivity openNote(CalendarActivity month, String date) throws Exception {
        // The month's refresh fills the tile map, so this wait covers both the refresh ending and
        // the date's tile existing.
        StartTest.waitFor(() -> !AppState.refreshing && CalendarTile.getTilesByDate().get(date) != null, 20000);
        CalendarTile tile = CalendarTile.getTilesByDate().get(date);
        // Earlier started intents are cleared, so follow picks the one the dialog's button starts.
        shadowOf(month).clearNextStartedActivities();
        GridView grid = month.findViewById(R.id.calendarGrid);
        // performItemClick gets the tile's own view and adapter position, as a tap on that cell
        // would.
        grid.performItemClick(tile.getView(), tile.getPosition(), 0);
        StartTest.idle();
        // The open day dialog is held in AppState.dialog, and here its close button leads on to
        // the note screen.
        AppState.dialog.findViewById(R.id.day_close_button).performClick();
        StartTest.idle();
        return (DayNoteActivity) StartTest.follow(month);
    }

    /** The month cell's note marker, once the month has redrawn. */
    private static String marker(String date) throws Exception {
        StartTest.waitFor(() -> !AppState.refreshing, 20000);
        TextView view = CalendarTile.getTilesByDate().get(date).getView().findViewById(R.id.noteTextView);
        // An invisible marker reads as "", which never equals the glyph.
        return view.getVisibility() == View.VISIBLE ? view.getText().toString() : "";
    }

    private static String noteGlyph() {
        // Looks up the glyph for the note icon currently set in AppState, in the symbol table
        // built from resources.
        return SymbolFactory.buildSymbolTableFromResources(RuntimeEnvironment.getApplication())
                .getNameToGlyph().get(AppState.noteIcon.getValue());
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void notesOnTwoDaysShowTheirMarkersOnTheMonth() throws Exception {
        CalendarActivity month = openMonth();
        // Each note is saved before the next day is opened, since both pass through the same month
        // screen.
        DayNoteActivity first = openNote(month, day(10));
        first.noteText.setText("Dentist at 9:00");
        shadowOf(first).clickMenuItem(R.id.day_note_save);
        DayNoteActivity second = openNote(month, day(12));
        second.noteText.setText("Pay rent");
        shadowOf(second).clickMenuItem(R.id.day_note_save);

        assertEquals(noteGlyph(), marker(day(10)));
        assertEquals(noteGlyph(), marker(day(12)));
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void aNoteForSelectedDaysShowsOnEachOfThem() throws Exception {
        CalendarActivity month = openMonth();
        // The wait is for the eleventh's tile, since the tenth and the eleventh are both
        // highlighted next.
        StartTest.waitFor(() -> !AppState.refreshing && CalendarTile.getTilesByDate().get(day(11)) != null, 20000);
        // Two days selected on the month, then the selection menu's note item.
        CalendarTile.getTilesByDate().get(day(10)).highlight();
        CalendarTile.getTilesByDate().get(day(11)).highlight();
        // The multiple-day note screen is built directly, with an intent from the month, once the
        // two tiles are highlighted.
        MultipleDayNoteActivity notes = Robolectric.buildActivity(MultipleDayNoteActivity.class,
                new Intent(month, MultipleDayNoteActivity.class)).setup().get();
        notes.noteText.setText("Night out");
        shadowOf(notes).clickMenuItem(R.id.day_note_save);

        assertEquals(noteGlyph(), marker(day(10)));
        assertEquals(noteGlyph(), marker(day(11)));
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void aPicturePickedForANoteIsListedDrawnOnAndRemovedWithTheNote() throws Exception {
        CalendarActivity month = openMonth();
        String date = day(10);
        DayNoteActivity note = openNote(month, date);
        note.noteText.setText("Dentist at 9:00");

        // The picker answers with a picture the user has.
        shadowOf(note).clickMenuItem(R.id.day_note_picture);
        // The picture item must start a GET_CONTENT request for a result.
        Intent pick = shadowOf(note).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_GET_CONTENT, pick.getAction());
        // A 200 by 150 yellow PNG is written to a temp file, and its file Uri is delivered as the
        // pick's OK result.
        File photo = File.createTempFile("photo", ".png");
        Bitmap image = Bitmap.createBitmap(200, 150, Bitmap.Config.ARGB_8888);
        image.eraseColor(Color.YELLOW);
        try (FileOutputStream out = new FileOutputStream(photo)) {
            image.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        shadowOf(note).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));

        // The result handling is expected to store one attachment for the date and to list it in
        // the picture grid.
        ArrayList<Attachment> stored = AppState.database.getImagesForDate(date, AppState.currentUser.getUuid());
        assertEquals(1, stored.size());
        assertEquals(1, note.pictureGrid.getAdapter().getCount());

        // A tap on it opens the drawing screen; a stroke is drawn and saved.
        note.pictureGrid.performItemClick(null, 0, 0);
        PictureActivity picture = (PictureActivity) StartTest.follow(note);
        StartTest.idle();
        // The strokes are sent to the third child of the canvas layout.
        View canvas = ((ViewGroup) picture.findViewById(R.id.canvasLayout)).getChildAt(2);
        long now = SystemClock.uptimeMillis();
        // Down at (20,20), a move to (80,60) and up there make one stroke, and all three events
        // share the same time.
        canvas.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 20, 20, 0));
        canvas.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_MOVE, 80, 60, 0));
        canvas.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, 80, 60, 0));
        shadowOf(picture).clickMenuItem(R.id.pictureSave);
        Attachment drawn = AppState.database.getImage(stored.get(0).getUuid());
        // After the drawing is saved, the stored attachment's source path must name a file on
        // disk.
        assertTrue(new File(drawn.getSourcePath()).exists());

        // The note is saved, reopened and deleted. Deleting it must remove the date's attachments
        // and the file at the first stored path.
        shadowOf(note).clickMenuItem(R.id.day_note_save);
        DayNoteActivity again = openNote(month, date);
        shadowOf(again).clickMenuItem(R.id.day_note_delete);
        assertEquals(0, AppState.database.getImagesForDate(date, AppState.currentUser.getUuid()).size());
        assertFalse(new File(stored.get(0).getPath()).exists());
    }

    /** A tap on the day in the month, then the day dialog's expand button: the day screen. */
    private DayActivity openDayScreen(String date) throws Exception {
        CalendarActivity main = openMonth();
        tapDay(main.findViewById(R.id.calendarGrid), date);
        // The day dialog's expand button opens the full day screen.
        AppState.dialog.findViewById(R.id.day_expand_image).performClick();
        return (DayActivity) StartTest.follow(main);
    }

    @Test
    public void inPitchBlackTheDayScreenOpensWithItsShifts() throws Exception {
        // The theme is stored before any screen opens, so the day screen is built in it.
        StartTest.storeTheme(RuntimeEnvironment.getApplication(), "pitch");
        shiftOn(day(10), "Early");
        shiftOn(day(10), "Late");
        final DayActivity screen = openDayScreen(day(10));
        // The wait is for two rows, once both shifts on the tenth have loaded.
        StartTest.waitFor(() -> screen.shiftList.getChildCount() == 2, 20000);

        assertTrue(showsText(screen.shiftList, "Early"));
        assertTrue(showsText(screen.shiftList, "Late"));
    }

    @Test
    public void theDayScreensAlarmSwitchIsOnOnlyForTheShiftWithAnAlarm() throws Exception {
        shiftOn(day(10), "Early");
        // Late gets the quick shift form's alarm, 15 minutes before its start.
        QuickShiftActivity form = Robolectric.buildActivity(QuickShiftActivity.class).setup().get();
        form.titleField.setText("Late");
        // The repeat field is tapped, then OK in its dialog, then row 2 of the time options list,
        // before saving. The stored shift is then looked up by title and placed on the tenth.
        StartTest.tap(form.repeatField);
        StartTest.tap(ShadowDialog.getLatestDialog().findViewById(R.id.bt_ok));
        StartTest.tapRow(ShadowDialog.getLatestDialog().findViewById(R.id.listview_time_options), 2);
        form.onOptionsItemSelected(new RoboMenuItem(R.id.quick_shift_save));
        Task2 task = new Task2(day(10), ShiftsEventsTest.storedShift("Late"));
        task.setLabel(AppState.currentUser.getUuid());
        task.setDescription("");
        AppState.database.saveTasks(new Vector<>(Collections.singletonList(task)), new Vector<Task2>());

        final DayActivity screen = openDayScreen(day(10));
        StartTest.waitFor(() -> screen.shiftList.getChildCount() == 2, 20000);

        // Each row's switch must be on exactly when the row shows Late, so no row order is
        // assumed.
        for (int i = 0; i < 2; i++) {
            View row = screen.shiftList.getChildAt(i);
            boolean late = showsText(row, "Late");
            assertEquals(late, ((CompoundButton) row.findViewById(R.id.alarm_switch)).isChecked());
        }
    }

    @Test
    public void overtimeAndPaydayOpenedFromTheDayScreenAreForTheDayItShows() throws Exception {
        shiftOn(day(10), "Early");
        shiftOn(day(11), "Late");
        final DayActivity screen = openDayScreen(day(10));
        // The day screen's next-day arrow, then Overtime and Payday from its menu.
        StartTest.tap(screen.findViewById(R.id.day_right_button));
        // Only the eleventh has Late, so its showing marks the end of the arrow's load.
        StartTest.waitFor(() -> showsText(screen.shiftList, "Late"), 20000);
        shadowOf(screen).clickMenuItem(R.id.action_calculate_overtime);
        OvertimeActivity overtime = (OvertimeActivity) StartTest.follow(screen);
        // Both calculators must carry the eleventh, the day the screen moved to, not the tenth it
        // opened on. Back returns to the day screen before the second menu item is clicked.
        assertEquals(day(11), overtime.selectedDate);
        overtime.onBackPressed();
        shadowOf(screen).clickMenuItem(R.id.action_calculate_pay);
        PaydayActivity payday = (PaydayActivity) StartTest.follow(screen);
        assertEquals(day(11), payday.payday.getKey());
    }

    @Test
    public void yearViewArrowsCountBothWays() throws Exception {
        final YearActivity year = Robolectric.buildActivity(YearActivity.class).setup().get();
        ShiftsEventsTest.waitFor(() -> year.yearList.getChildCount() > 0);
        View first = year.yearList.getChildAt(0);

        // Each arrow counts as a swipe towards the interstitial and is stored.
        first.findViewById(R.id.calendarViewNextButton).performClick();
        // The next month's load must end before the previous arrow is clicked.
        ShiftsEventsTest.waitFor(() -> !AppState.updatingCalendar);
        first.findViewById(R.id.calendarViewPreviousButton).performClick();
        yearLoaded();
        // Two clicks must leave a stored count of "2".
        assertEquals("2", AppState.database.getExtra("SWIPE_COUNT").getValue());
    }

    /** The year view opened from the month's menu, once every month has loaded. */
    private static YearActivity openYear(CalendarActivity main) throws Exception {
        // follow returns the activity that the menu item started. The wait for 12 rows and
        // yearLoaded then make sure every month is ready.
        shadowOf(main).clickMenuItem(R.id.calendar_main_year);
        final YearActivity year = (YearActivity) StartTest.follow(main);
        ShiftsEventsTest.waitFor(() -> year.yearList.getAdapter() != null && year.yearList.getAdapter().getCount() == 12);
        yearLoaded();
        return year;
    }

    @Test
    public void withoutWeekNumbersYearDatesSitUnderTheirWeekdayNames() throws Exception {
        CalendarActivity main = openMonth();
        // Week numbers are set to none before the year view opens, so its rows are built without
        // them.
        AppState.itemCatalog.getItemsByName().get("NUMBER").setValue("none");
        View row = openYear(main).yearList.getChildAt(0);

        int[] name = new int[2];
        int[] date = new int[2];
        ((GridView) row.findViewById(R.id.weekdayNameGrid)).getChildAt(0).getLocationInWindow(name);
        ((GridView) row.findViewById(R.id.myGrid)).getChildAt(0).getLocationInWindow(date);
        assertEquals(View.GONE, row.findViewById(R.id.calendarViewYearGrid).getVisibility());
        // With the week-number grid gone, the first weekday name and the first date cell share the
        // same left edge in window coordinates.
        assertEquals(name[0], date[0]);
    }

    /** The adapter position of the grid cell that shows the date. */
    private static int positionOf(GridView grid, String date) {
        // Scans adapter items from 0 until one equals the date key, so the date must be among the
        // grid's items.
        int position = 0;
        while (!date.equals(grid.getAdapter().getItem(position))) {
            position++;
        }
        return position;
    }

    /** A tap on the grid cell that shows the date. */
    private static void tapDay(GridView grid, String date) {
        int position = positionOf(grid, date);
        // Children are only the cells in view, so the child index is the position less the first
        // visible position.
        grid.performItemClick(grid.getChildAt(position - grid.getFirstVisiblePosition()), position, 0);
        StartTest.idle();
    }

    @Test
    public void afterTheYearViewANoteLandsOnTheDayTapped() throws Exception {
        CalendarActivity main = openMonth();
        // Going back from the year view, then pausing and resuming the month, runs the month's
        // return path before the day is tapped.
        openYear(main).onBackPressed();
        month.pause().resume();
        StartTest.waitFor(() -> !AppState.refreshing, 20000);

        tapDay(main.findViewById(R.id.calendarGrid), day(10));
        AppState.dialog.findViewById(R.id.day_close_button).performClick();
        StartTest.idle();
        DayNoteActivity note = (DayNoteActivity) StartTest.follow(main);
        note.noteText.setText("Dentist at 9:00");
        shadowOf(note).clickMenuItem(R.id.day_note_save);

        assertNotNull(AppState.database.getNoteByDateAndCalendar(day(10), AppState.currentUser.getUuid()));
    }

    @Test
    public void aTapOnAYearViewDayOpensThatDay() throws Exception {
        YearActivity year = openYear(openMonth());
        // The 19th, or the 20th when today is the 19th, so the tapped day is never today.
        String date = day(Calendar.getInstance().get(Calendar.DAY_OF_MONTH) == 19 ? 20 : 19);
        // Calendar.MONTH is zero-based like the year rows, so it is the current month's row index,
        // and setSelection brings that row into view.
        int row = Calendar.getInstance().get(Calendar.MONTH);
        year.yearList.setSelection(row);
        StartTest.idle();

        tapDay(year.yearList.getChildAt(row - year.yearList.getFirstVisiblePosition()).findViewById(R.id.myGrid), date);

        // The dialog's window must show the date in CalendarDate's display form.
        assertTrue(showsText(AppState.dialog.getWindow().getDecorView(), new CalendarDate(date).getDisplayDate()));
    }

    @Test
    public void aFingerTapOnAYearViewJanuaryDayLeavesThatDaysDialogAndADoubleTapSelectsTheTappedDay() throws Exception {
        // A second start through the launcher, in the default Tap input.
        month = Robolectric.buildActivity(CalendarActivity.class, shadowOf(StartTest.launch(RuntimeEnvironment.getApplication())).getNextStartedActivity()).setup();
        // The month screen is launched in its default input and kept in the field for settle.
        StartTest.waitFor(() -> !AppState.refreshing, 20000);
        YearActivity year = openYear(month.get());
        // Row 0 is January of the year the view shows.
        GridView grid = year.yearList.getChildAt(0).findViewById(R.id.myGrid);

        // A finger down and up on the cell, then the gesture detector's double-tap wait.
        fingerTap(grid, year.calendarDate.getYear() + "-01-14", 1);
        StartTest.idle();
        // A single tap must leave January 14's dialog open.
        assertTrue(showsText(AppState.dialog.getWindow().getDecorView(), "January 14"));

        String date = year.calendarDate.getYear() + "-01-22";
        fingerTap(grid, date, 2);
        StartTest.idle();
        // Two taps 100 ms apart must select the 22nd, and the tile-bound warning must not be the
        // latest toast.
        assertEquals(date, CalendarTile.getSelectedId());
        assertFalse(year.getString(R.string.tile_bound_warning).equals(ShadowToast.getTextOfLatestToast()));
    }

    /** Finger taps on a day's cell of a Year row, as quick as a double tap. */
    private static void fingerTap(GridView grid, String date, int taps) {
        // The adapter position is used directly as the child index, which holds while the first
        // cell is in view. The cell's x and y are relative to the grid, and the tap lands 5 pixels
        // inside.
        View cell = grid.getChildAt(positionOf(grid, date));
        long now = SystemClock.uptimeMillis();
        for (int tap = 0; tap < taps; tap++) {
            // Each tap starts 100 ms after the last, and its up comes 50 ms after its down: with 2
            // taps, downs fall at 0 and 100 and ups at 50 and 150.
            long down = now + tap * 100;
            grid.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, cell.getX() + 5, cell.getY() + 5, 0));
            grid.dispatchTouchEvent(MotionEvent.obtain(down, down + 50, MotionEvent.ACTION_UP, cell.getX() + 5, cell.getY() + 5, 0));
        }
    }

    @Test
    public void theYearViewScrollsToDecemberAndATapOnADecemberDayOpensIt() throws Exception {
        YearActivity year = openYear(openMonth());
        Calendar december = Calendar.getInstance();
        // December of the year shown, on the 19th or the 20th by the same rule as for the current
        // month.
        december.set(year.calendarDate.getYear(), Calendar.DECEMBER, december.get(Calendar.DAY_OF_MONTH) == 19 ? 20 : 19);
        View row = year.yearList.getChildAt(11 - year.yearList.getFirstVisiblePosition());

        // The screen scrolls until December's row is in the window, as for any view asking to be shown.
        row.requestRectangleOnScreen(new Rect(0, 0, row.getWidth(), row.getHeight()), true);
        StartTest.idle();
        // getGlobalVisibleRect returns true only if some part of the row is now on screen.
        assertTrue(row.getGlobalVisibleRect(new Rect()));

        // The tap uses the key of the December date built above.
        tapDay(row.findViewById(R.id.myGrid), dateKey(december));
        assertTrue(showsText(AppState.dialog.getWindow().getDecorView(), new CalendarDate(dateKey(december)).getDisplayDate()));
    }
}
