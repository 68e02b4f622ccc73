/*
 * Robolectric tests that drive the app's pattern, rotation and month screens and check which shift
 * ends up on each date. Every test starts from a freshly opened app in startApp, and tearDown
 * clears static state afterwards. The helpers shift and pattern write data straight into
 * AppState.database, and rotate saves a rotation through the create screen. shiftOn then reads
 * back the owner of a date's task under calendarUuid. The UI helpers (fingerLongPress, addDay,
 * tapMenuItem, editFromPatterns) reach popup menus and dialogs through Robolectric shadows. Static
 * fields such as AppState.editMode, selectedRotation and selectedPattern must be set before
 * building the activity that reads them.
 */
package com.drasalor.sked.activity;

import static com.drasalor.sked.activity.StartTest.idle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.drasalor.sked.R;
import com.drasalor.sked.accounts.CalendarTile;
import com.drasalor.sked.adapters.ChoiceAdapter;
import com.drasalor.sked.model.AlarmSlot;
import com.drasalor.sked.model.CalendarDate;
import com.drasalor.sked.model.Itinerary;
import com.drasalor.sked.model.Section;
import com.drasalor.sked.model.Task2;
import com.drasalor.sked.model.TimeOfDay;
import com.drasalor.sked.model.TimeSpan;
import com.drasalor.sked.state.AppState;
import com.drasalor.sked.task.PatternClearTask;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Locale;
import java.util.UUID;

/**
 * Patterns applied by rotations: started from the app's own start screen, rotations saved through
 * RotationCreateActivity, results read back from the task table.
 */
@RunWith(RobolectricTestRunner.class)
public class PatternRotationTest {

    /**
     * Uuid of the calendar picked at startup. Every shiftOn lookup is scoped to it, so tasks
     * written under another calendar are invisible to these assertions.
     */
    private String calendarUuid;

    @Before
    public void startApp() throws Exception {
        // Each test starts on its own database: the helper singleton outlives a test.
        // A fresh install started from the launcher; skipping the first-run setup opens the month,
        // which picks the current calendar.
        StartTest.resetStatics();
        StartTest.openMain(RuntimeEnvironment.getApplication());
        StartTest.runTasksAtOnce();
        // Read only after openMain and runTasksAtOnce, because the startup described above is what
        // sets AppState.currentUser.
        calendarUuid = AppState.currentUser.getUuid();
    }

    @After
    public void tearDown() throws Exception {
        // Clears Robolectric's paused AsyncTask bookkeeping, so tasks queued in one test are not
        // carried into the next one's run.
        ShadowPausedAsyncTask.reset();
        StartTest.resetStatics();
    }

    /**
     * Builds a 9 AM to 5 PM shift and stores it. The uuid is random, so two calls with the same
     * title still give distinct shifts. Package-private so other tests can reuse it.
     */
    static AlarmSlot shift(String title) {
        AlarmSlot slot = new AlarmSlot(title, "#0097A7", new TimeSpan(new TimeOfDay("09", "00", "AM"), new TimeOfDay("05", "00", "PM")));
        slot.setSummary("SHIFT");
        slot.setUuid(UUID.randomUUID().toString());
        AppState.database.insertShift(slot);
        return slot;
    }

    /**
     * The day-off entry is never inserted as a shift. Its fixed uuid "OFF" is what the pattern
     * assertions compare loaded days against.
     */
    private static AlarmSlot off() {
        AlarmSlot slot = new AlarmSlot("Off", "#9E9E9E", new TimeSpan(new TimeOfDay("12", "00", "AM"), new TimeOfDay("11", "59", "PM")));
        slot.setUuid("OFF");
        slot.setSummary("DUMMY");
        return slot;
    }

    /**
     * The footer carries the pattern type, "SHIFT" or "WEEKDAY". The days are copied into an
     * ArrayList because Arrays.asList returns a fixed-size list. The pattern is both inserted and
     * saved as a shift pattern before being returned.
     */
    static Section pattern(String type, AlarmSlot... days) {
        Section section = new Section("Test", null);
        section.setItems(new ArrayList<>(Arrays.asList(days)));
        section.setFooter(type);
        AppState.database.insertPattern(section);
        AppState.database.saveShiftPattern(section);
        return section;
    }

    /** Saves a new rotation of the pattern from first to last through the create screen. */
    static Itinerary rotate(Section pattern, String first, String last) {
        // With editMode false the create screen starts a new rotation. With true it opens
        // AppState.selectedRotation, as editingARotationSavesItsNewName relies on.
        AppState.editMode = false;
        RotationCreateActivity screen = Robolectric.buildActivity(RotationCreateActivity.class).setup().get();
        // The rotation's title holds the pattern uuid.
        // rotationOfThePatternPickedInTheChooserIsSaved checks that link by comparing getTitle to
        // the chosen pattern's uuid.
        screen.rotation.setTitle(pattern.getUuid());
        screen.rotation.setSection(pattern);
        screen.rotation.setEnd(new CalendarDate(first));
        screen.rotation.setStart(new CalendarDate(last));
        // The text fields are filled as well as the rotation object, matching what a user's
        // entries in the form would leave behind.
        screen.nameEdit.setText("Rotation");
        screen.startTimeEdit.setText(first);
        screen.endTimeEdit.setText(last);
        screen.patternEdit.setText(pattern.getName());
        // Saving goes through the same menu handler a toolbar tap reaches. The idle call before
        // returning lets callers query the task table straight away.
        screen.onOptionsItemSelected(new RoboMenuItem(R.id.action_save));
        idle();
        return screen.rotation;
    }

    /**
     * Returns the owner uuid of the date's only task, or null for an empty date. The size check
     * makes a date filled twice, for example by a duplicate save, fail here instead of passing by
     * reading index 0.
     */
    private String shiftOn(String date) {
        ArrayList<Task2> tasks = AppState.database.loadTasks(calendarUuid, date);
        assertTrue(date + " holds one shift at most", tasks.size() <= 1);
        return tasks.isEmpty() ? null : tasks.get(0).getOwner();
    }

    /**
     * Zero-padded ISO form, so day(2030, 1, 6) gives "2030-01-06". Locale.US keeps the digits
     * ASCII whatever the default locale is.
     */
    private static String day(int year, int month, int day) {
        return String.format(Locale.US, "%04d-%02d-%02d", year, month, day);
    }

    /**
     * Each date of the rotation should get the pattern day at its offset mod 3. The dates just
     * before and after the range stay empty, and the rotation row is stored once.
     */
    @Test
    public void threeDayPatternFillsTheSixDaysOfItsRotationOnce() {
        AlarmSlot early = shift("Early");
        AlarmSlot late = shift("Late");
        AlarmSlot night = shift("Night");

        Itinerary rotation = rotate(pattern("SHIFT", early, late, night), day(2030, 1, 1), day(2030, 1, 6));

        // Worked case: i = 3 is January 4, and 3 mod 3 = 0 gives early again.
        AlarmSlot[] expected = {early, late, night, early, late, night};
        for (int i = 0; i < 6; i++) {
            assertEquals(expected[i].getUuid(), shiftOn(day(2030, 1, i + 1)));
        }
        assertNull(shiftOn(day(2029, 12, 31)));
        assertNull(shiftOn(day(2030, 1, 7)));

        // Counting by uuid, rather than checking presence, catches a rotation saved twice.
        int stored = 0;
        for (Itinerary saved : AppState.database.getRotations()) {
            if (saved.getUuid().equals(rotation.getUuid())) {
                stored++;
            }
        }
        assertEquals(1, stored);
    }

    @Test
    public void deletingTheRotationClearsItsShifts() {
        Itinerary rotation = rotate(pattern("SHIFT", shift("Early"), shift("Late"), shift("Night")), day(2030, 2, 1), day(2030, 2, 6));
        // The list activity is only built here to serve as the context for PatternClearTask.
        RotationActivity list = Robolectric.buildActivity(RotationActivity.class).setup().get();

        // What the list's delete confirmation does: drop the rotation, then clear its shifts.
        AppState.database.deleteRotation(rotation);
        // The task is given the rotation's subtitle, which holds the team's calendar uuid (see
        // aTeamTappedInTheRotationFormFillsItsField), plus its uuid. The completion callback is
        // left empty.
        new PatternClearTask(list, rotation.getSubtitle(), rotation.getUuid(), () -> { }).execute();
        idle();

        for (int i = 1; i <= 6; i++) {
            assertNull(shiftOn(day(2030, 2, i)));
        }
    }

    /**
     * Index 1 of a Sunday-first week is Monday. March 1, 2030 is a Friday, so only the 4th, 11th,
     * 18th and 25th should hold the Monday shift.
     */
    @Test
    public void weekdayPatternPutsItsMondayShiftOnMondays() {
        AlarmSlot monday = shift("Monday");
        // Weekday patterns are stored Sunday first.
        rotate(pattern("WEEKDAY", off(), monday, off(), off(), off(), off(), off()), day(2030, 3, 1), day(2030, 3, 31));

        // The weekday is worked out with java.util.Calendar, independently of the app, so a wrong
        // weekday mapping in the app cannot also shift the expectation. Months are zero-based
        // here, hence Calendar.MARCH.
        Calendar date = Calendar.getInstance();
        for (int i = 1; i <= 31; i++) {
            date.set(2030, Calendar.MARCH, i);
            String owner = shiftOn(day(2030, 3, i));
            if (date.get(Calendar.DAY_OF_WEEK) == Calendar.MONDAY) {
                assertEquals(monday.getUuid(), owner);
            } else {
                assertNull(owner);
            }
        }
    }

    /** The pattern grid's "+" cell, then the first stored shift in the list it opens. */
    private static void addFirstShift(GridView days) {
        // On an empty grid, position 0 is the "+" cell.
        days.performItemClick(days.getChildAt(0), 0, 0);
        ListView shifts = ShadowDialog.getLatestDialog().findViewById(R.id.baseList);
        // Row 1 is taken as the first stored shift; row 0 is not one of the shifts inserted by the
        // test.
        shadowOf(shifts).performItemClick(1);
    }

    /**
     * Only digits should survive in the weeks box. Two weeks should give 14 days, while the grid
     * keeps only the cells actually added.
     */
    @Test
    public void weeksTypedInThePatternFormTakeDigitsOnlyAndKeepItsDays() {
        shift("Early");
        PatternCreateActivity screen = Robolectric.buildActivity(PatternCreateActivity.class).setup().get();
        idle();
        addFirstShift(screen.patternGrid);

        // A letter and a 2 typed into the weeks box, then Save.
        StartTest.tap(screen.weeksField);
        EditText weeks = ShadowDialog.getLatestDialog().findViewById(R.id.input_text_value);
        StartTest.tap(weeks);
        weeks.setText("");
        // Real key events are sent rather than setText, so the field's input handling decides
        // which characters are kept.
        for (int key : new int[]{KeyEvent.KEYCODE_X, KeyEvent.KEYCODE_2}) {
            weeks.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, key));
            weeks.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, key));
        }
        StartTest.tap(ShadowDialog.getLatestDialog().findViewById(R.id.save_button));

        assertEquals("2", screen.weeksField.getText().toString());
        // 2 weeks × 7 days = 14.
        assertEquals(14, screen.dayCount);
        // The shift added first and the "+" cell after it.
        assertEquals(2, screen.adapter.getDays().size());
    }

    /** Taps the pattern grid's "+" cell, then the row titled so in the list it opens. */
    private static void addDay(PatternCreateActivity screen, String title) {
        // The "+" cell is always the grid's last child, so its index grows by one with each day
        // added.
        StartTest.tapRow(screen.patternGrid, screen.patternGrid.getChildCount() - 1);
        ListView shifts = ShadowDialog.getLatestDialog().findViewById(R.id.baseList);
        // The shift list is searched by title. If no row matches, nothing is tapped and the grid
        // simply stays shorter.
        for (int i = 0; i < shifts.getCount(); i++) {
            if (((AlarmSlot) shifts.getAdapter().getItem(i)).getTitle().equals(title)) {
                StartTest.tapRow(shifts, i);
                return;
            }
        }
    }

    /**
     * Choosing two weeks must not pad the saved pattern out to 14 days. The rotation then repeats
     * the three stored days from its first date.
     */
    @Test
    public void aPatternSavedAfterItsWeeksArePickedHoldsItsThreeDaysAndRepeatsEveryThird() {
        AlarmSlot dawn = shift("Dawn");
        AlarmSlot dusk = shift("Dusk");
        PatternCreateActivity screen = Robolectric.buildActivity(PatternCreateActivity.class).setup().get();
        idle();
        addDay(screen, "Dawn");
        addDay(screen, "Off");
        addDay(screen, "Dusk");
        StartTest.tap(screen.weeksField);
        ((EditText) ShadowDialog.getLatestDialog().findViewById(R.id.input_text_value)).setText("2");
        StartTest.tap(ShadowDialog.getLatestDialog().findViewById(R.id.save_button));
        screen.onOptionsItemSelected(new RoboMenuItem(R.id.menu_save_pattern));
        idle();

        Section saved = AppState.database.findPattern(screen.pattern.getUuid());
        // findPattern returns the pattern without its days, so they are loaded separately before
        // being read.
        saved.setItems(AppState.database.loadPatternShifts(saved));
        ArrayList<String> days = new ArrayList<>();
        for (AlarmSlot slot : saved.getItems()) {
            days.add(slot.getUuid());
        }
        assertEquals(Arrays.asList(dawn.getUuid(), "OFF", dusk.getUuid()), days);

        rotate(saved, day(2030, 1, 2), day(2030, 1, 7));
        // Off days leave a date with no task, hence null. January 5 is offset 3, and 3 mod 3 = 0
        // gives dawn again.
        String[] expected = {dawn.getUuid(), null, dusk.getUuid(), dawn.getUuid(), null, dusk.getUuid()};
        for (int i = 0; i < 6; i++) {
            assertEquals(expected[i], shiftOn(day(2030, 1, i + 2)));
        }
    }

    /**
     * Setting the repeat count after the first day is added must keep that day. The grid still
     * holds one shift plus the "+" cell.
     */
    @Test
    public void aWeekdayPatternsRepeatPickedAfterItsFirstDayKeepsIt() {
        shift("Early");
        PatternWeekdayActivity screen = Robolectric.buildActivity(PatternWeekdayActivity.class).setup().get();
        idle();
        addFirstShift(screen.firstGrid);

        StartTest.tap(screen.repeatField);
        ((EditText) ShadowDialog.getLatestDialog().findViewById(R.id.input_text_value)).setText("1");
        StartTest.tap(ShadowDialog.getLatestDialog().findViewById(R.id.save_button));

        assertEquals("1", screen.repeatField.getText().toString());
        assertEquals(2, screen.adapter.getDays().size());
    }

    /** A finger held on the view, past the long-press time, sent to the list that holds it. */
    static void fingerLongPress(View list, View on) {
        // Coordinates are made relative to the list, which is what its dispatchTouchEvent expects.
        // Example: list at y = 100 and a row at y = 160, 300 × 50 in size, gives x = 150 and y =
        // 60 + 25 = 85.
        int[] listAt = new int[2];
        int[] onAt = new int[2];
        list.getLocationInWindow(listAt);
        on.getLocationInWindow(onAt);
        float x = onAt[0] - listAt[0] + on.getWidth() / 2f;
        float y = onAt[1] - listAt[1] + on.getHeight() / 2f;
        // Both events share this downTime, so the list treats them as one gesture.
        long down = SystemClock.uptimeMillis();
        list.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, x, y, 0));
        // The list waits the tap time, then the long-press time; twice the latter covers both.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2 * ViewConfiguration.getLongPressTimeout()));
        list.dispatchTouchEvent(MotionEvent.obtain(down, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, x, y, 0));
        // Lets the menu opened by the long press, and anything it posted, run before callers look
        // for the popup.
        idle();
    }

    /**
     * A long press on a pattern's row must open a menu offering Edit, Delete and Linked rotations.
     * Saving an unchanged edit must leave the three stored days as they were.
     */
    @Test
    public void aFingerHeldOnAPatternsRowOpensItsMenuAndItsEditSavedUnchangedKeepsItsThreeDays() throws Exception {
        AlarmSlot dawn = shift("Dawn");
        AlarmSlot dusk = shift("Dusk");
        Section saved = pattern("SHIFT", dawn, off(), dusk);
        PatternActivity patterns = Robolectric.buildActivity(PatternActivity.class).setup().get();
        idle();

        holdPatternsRow(patterns, saved);

        // The popup's content view is a ListView whose adapter items are the menu's MenuItems.
        PopupWindow menu = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertNotNull("no menu opened", menu);
        ListView list = (ListView) menu.getContentView();
        ArrayList<String> items = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            items.add(((MenuItem) list.getAdapter().getItem(i)).getTitle().toString());
        }
        assertTrue(items.toString(), items.containsAll(Arrays.asList("Edit", "Delete", "Linked rotations")));

        // Edit, then Save with nothing changed: the pattern keeps its three days, not six.
        StartTest.tapRow(list, items.indexOf("Edit"));
        // follow returns the activity started from the patterns screen, here the pattern editor.
        PatternCreateActivity editor = (PatternCreateActivity) StartTest.follow(patterns);
        shadowOf(editor).clickMenuItem(R.id.menu_save_pattern);
        idle();
        ArrayList<String> days = new ArrayList<>();
        for (AlarmSlot slot : AppState.database.loadPatternShifts(saved)) {
            days.add(slot.getUuid());
        }
        assertEquals(Arrays.asList(dawn.getUuid(), "OFF", dusk.getUuid()), days);
    }

    /** A finger held on the pattern's row in the Patterns list. */
    private static void holdPatternsRow(PatternActivity patterns, Section saved) {
        // The row is found by uuid, because the list's order depends on every pattern in the
        // database.
        int row = 0;
        while (!saved.getUuid().equals(((Section) patterns.listView.getItemAtPosition(row)).getUuid())) {
            row++;
        }
        // The hold lands on the row's day grid, the part of the row that takes the long press in
        // these tests.
        fingerLongPress(patterns.listView, patterns.listView.getChildAt(row).findViewById(R.id.view_shift_group_grid));
    }

    /** Patterns → a finger held on the pattern's row → Edit: the editor that opens. */
    private static Activity editFromPatterns(Section saved) throws Exception {
        PatternActivity patterns = Robolectric.buildActivity(PatternActivity.class).setup().get();
        idle();
        holdPatternsRow(patterns, saved);
        ListView menu = (ListView) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        int edit = 0;
        // Edit is found by title rather than by position, so a change in menu order does not break
        // the lookup.
        while (!"Edit".equals(((MenuItem) menu.getAdapter().getItem(edit)).getTitle().toString())) {
            edit++;
        }
        StartTest.tapRow(menu, edit);
        return StartTest.follow(patterns);
    }

    /**
     * Both rotations must restart the pattern on their own first day. If the August 11 rotation
     * continued from August 1, it would sit at offset 10, and 10 mod 3 = 1 is the off day, giving
     * null instead of dawn.
     */
    @Test
    public void aPatternSavedAgainOverTwoShortRotationsStartsEachOnItsFirstDay() throws Exception {
        AlarmSlot dawn = shift("Dawn");
        AlarmSlot dusk = shift("Dusk");
        Section saved = pattern("SHIFT", dawn, off(), dusk);
        rotate(saved, day(2030, 8, 1), day(2030, 8, 2));
        rotate(saved, day(2030, 8, 11), day(2030, 8, 12));

        // Edit, Save, then "Clear and save": both rotations are filled again from the pattern.
        Activity editor = editFromPatterns(saved);
        shadowOf(editor).clickMenuItem(R.id.menu_save_pattern);
        StartTest.tap(ShadowDialog.getLatestDialog().findViewById(R.id.cancel_button));
        idle();

        assertEquals(dawn.getUuid(), shiftOn(day(2030, 8, 1)));
        assertNull(shiftOn(day(2030, 8, 2)));
        assertEquals(dawn.getUuid(), shiftOn(day(2030, 8, 11)));
        assertNull(shiftOn(day(2030, 8, 12)));
    }

    @Test
    public void aWeekdayPatternOpenedForEditShowsItsOneWeek() throws Exception {
        Section saved = pattern("WEEKDAY", off(), shift("Monday"), off(), off(), off(), off(), off());

        PatternWeekdayActivity editor = (PatternWeekdayActivity) editFromPatterns(saved);

        assertEquals("1", editor.repeatField.getText().toString());
    }

    @Test
    public void aWeekdayPatternsEditSavedThenCancelledInItsConflictDialogKeepsItsDaysAndStaysOneEdit() throws Exception {
        AlarmSlot monday = shift("Monday");
        Section saved = pattern("WEEKDAY", off(), monday, off(), off(), off(), off(), off());
        rotate(saved, day(2030, 10, 1), day(2030, 10, 7));
        // Count taken before editing, so the second save can be shown not to add a pattern.
        int patterns = AppState.database.countPatterns();

        // Edit, Save, then Cancel in the dialog about the rotations made from it.
        Activity editor = editFromPatterns(saved);
        // Saving brings up the dialog about rotations built from this pattern, and its dismiss
        // button is then tapped.
        shadowOf(editor).clickMenuItem(R.id.action_save_patterns);
        StartTest.tap(ShadowDialog.getLatestDialog().findViewById(R.id.dismiss_button));
        idle();

        ArrayList<String> days = new ArrayList<>();
        for (AlarmSlot slot : AppState.database.loadPatternShifts(saved)) {
            days.add(slot.getUuid());
        }
        // The seven Sunday-first days must come back unchanged, with Monday at index 1.
        assertEquals(Arrays.asList("OFF", monday.getUuid(), "OFF", "OFF", "OFF", "OFF", "OFF"), days);

        // Saved again, it is still the same pattern, not a second one.
        shadowOf(editor).clickMenuItem(R.id.action_save_patterns);
        idle();
        assertEquals(patterns, AppState.database.countPatterns());
    }

    /**
     * After "Update rotations" the rotation no longer has a pattern. Editing it must still save a
     * changed location.
     */
    @Test
    public void aRotationLeftWithoutItsPatternSavesItsNewName() throws Exception {
        Section saved = pattern("SHIFT", shift("Early"));
        rotate(saved, day(2030, 9, 1), day(2030, 9, 3));

        // Edit, Save, then "Update rotations": the rotation keeps its team and loses its pattern.
        Activity editor = editFromPatterns(saved);
        shadowOf(editor).clickMenuItem(R.id.menu_save_pattern);
        StartTest.tap(ShadowDialog.getLatestDialog().findViewById(R.id.confirm_button));
        idle();

        // get(0) is the only rotation in the database, the one made above.
        AppState.selectedRotation = AppState.database.getRotations().get(0);
        assertNull(AppState.selectedRotation.getSection());
        AppState.editMode = true;
        // editMode and selectedRotation are set first, because the create screen reads them when
        // it is built.
        RotationCreateActivity screen = Robolectric.buildActivity(RotationCreateActivity.class).setup().get();
        screen.rotation.setLocation("Nights");
        screen.onOptionsItemSelected(new RoboMenuItem(R.id.action_save));
        idle();

        assertEquals("Nights", AppState.database.getRotations().get(0).getLocation());
    }

    /**
     * Editing must update the existing rotation in place rather than add a second one.
     */
    @Test
    public void editingARotationSavesItsNewName() {
        Itinerary created = rotate(pattern("SHIFT", shift("Early")), day(2030, 4, 1), day(2030, 4, 3));
        for (Itinerary saved : AppState.database.getRotations()) {
            if (saved.getUuid().equals(created.getUuid())) {
                AppState.selectedRotation = saved;
            }
        }
        // What the list's edit item does: the create screen opens on the selected rotation.
        AppState.editMode = true;
        RotationCreateActivity screen = Robolectric.buildActivity(RotationCreateActivity.class).setup().get();
        screen.rotation.setLocation("Nights");
        screen.onOptionsItemSelected(new RoboMenuItem(R.id.action_save));
        idle();

        // Still exactly one rotation, so the edit did not insert a new row.
        assertEquals(1, AppState.database.getRotations().size());
        assertEquals("Nights", AppState.database.getRotations().get(0).getLocation());
    }

    /**
     * Tapping the team field opens a picker without focusing the field. The row picked sets both
     * the rotation's subtitle and the field's label.
     */
    @Test
    public void aTeamTappedInTheRotationFormFillsItsField() {
        RotationCreateActivity screen = Robolectric.buildActivity(RotationCreateActivity.class).setup().get();
        // One finger tap on the Team field opens the team picker, and no keyboard is asked for.
        StartTest.tap(screen.typeEdit);
        assertFalse(screen.typeEdit.isFocused());
        ListView teams = ShadowDialog.getLatestDialog().findViewById(R.id.task_list);
        StartTest.tapRow(teams, 0);

        // Row 0 of the team list corresponds to the first stored calendar.
        assertEquals(AppState.database.getCalendars().get(0).getUuid(), screen.rotation.getSubtitle());
        assertEquals(AppState.database.getCalendars().get(0).getLabel(), screen.typeEdit.getText().toString());
    }

    /**
     * Swatch 1 of the picker must map to entry 1 of preset_shift_colors, and that colour is
     * written to the rotation and painted on the strip.
     */
    @Test
    public void theColourStripShowsTheColourTappedInItsDialog() {
        RotationCreateActivity screen = Robolectric.buildActivity(RotationCreateActivity.class).setup().get();
        View strip = screen.findViewById(R.id.color_preview);
        StartTest.tap(strip);
        GridView swatches = ShadowDialog.getLatestDialog().findViewById(R.id.gridview_color);
        StartTest.tapRow(swatches, 1);

        String picked = screen.getResources().getStringArray(R.array.preset_shift_colors)[1];
        assertEquals(picked, screen.rotation.getCode());
        // The strip is painted in the picked colour, and is tall enough for a finger.
        assertEquals(Color.parseColor(picked), ((ColorDrawable) strip.getBackground()).getColor());
        // 24 dp converted to pixels: at density 1 that is 24 px, at density 2 it is 48 px.
        assertTrue(strip.getHeight() >= 24 * screen.getResources().getDisplayMetrics().density);
    }

    /** Taps the pattern field and, in the chooser it opens, the row of the given pattern. */
    private static void choosePattern(RotationCreateActivity screen, Section pattern) {
        StartTest.tap(screen.patternEdit);
        ListView chooser = ShadowDialog.getLatestDialog().findViewById(R.id.metric_window_list);
        // The chooser must list every stored pattern, one row each.
        assertEquals(AppState.database.countPatterns(), chooser.getCount());
        for (int i = 0; i < chooser.getCount(); i++) {
            // Rows are matched by uuid through the adapter's own list. If nothing matches, no row
            // is clicked and the name check below fails.
            if (((ChoiceAdapter) chooser.getAdapter()).getShifts().get(i).getUuid().equals(pattern.getUuid())) {
                shadowOf(chooser).performItemClick(i);
            }
        }
        assertEquals(pattern.getName(), screen.patternEdit.getText().toString());
    }

    /** Sets the dates as the two date pickers do, then saves. */
    private static void saveFrom(RotationCreateActivity screen, String first, String last) {
        screen.rotation.setEnd(new CalendarDate(first));
        screen.rotation.setStart(new CalendarDate(last));
        screen.startTimeEdit.setText(first);
        screen.endTimeEdit.setText(last);
        screen.onOptionsItemSelected(new RoboMenuItem(R.id.action_save));
        idle();
    }

    /**
     * With two patterns stored, the second one is chosen. The saved rotation must point at it, and
     * its shift must fill both dates.
     */
    @Test
    public void rotationOfThePatternPickedInTheChooserIsSaved() {
        pattern("SHIFT", shift("Early"));
        AlarmSlot late = shift("Late");
        Section picked = pattern("SHIFT", late);

        AppState.editMode = false;
        RotationCreateActivity screen = Robolectric.buildActivity(RotationCreateActivity.class).setup().get();
        choosePattern(screen, picked);
        saveFrom(screen, day(2030, 5, 1), day(2030, 5, 2));

        assertEquals(picked.getUuid(), AppState.database.getRotations().get(0).getTitle());
        assertEquals(late.getUuid(), shiftOn(day(2030, 5, 1)));
        assertEquals(late.getUuid(), shiftOn(day(2030, 5, 2)));
    }

    /**
     * The rotation is created from the linked list's menu.
     */
    @Test
    public void newLinkedRotationIsListedUnderItsPattern() throws Exception {
        pattern("SHIFT", shift("Early"));
        AppState.selectedPattern = pattern("SHIFT", shift("Late"));
        LinkedRotationsActivity linked = Robolectric.buildActivity(LinkedRotationsActivity.class).setup().get();

        linked.onOptionsItemSelected(new RoboMenuItem(R.id.new_rotation_option));
        RotationCreateActivity screen = (RotationCreateActivity) StartTest.follow(linked);
        choosePattern(screen, AppState.selectedPattern);
        saveFrom(screen, day(2030, 6, 1), day(2030, 6, 3));

        // A fresh LinkedRotationsActivity is built, so the count comes from what was saved.
        linked = Robolectric.buildActivity(LinkedRotationsActivity.class).setup().get();
        assertEquals(1, linked.rotationAdapter.getCount());
    }

    /**
     * Unlike the previous test, the same list instance is paused while the create screen is open
     * and resumed afterwards. It must show the new rotation without being rebuilt.
     */
    @Test
    public void firstLinkedRotationShowsInTheOpenListOnReturn() throws Exception {
        AppState.selectedPattern = pattern("SHIFT", shift("Late"));
        ActivityController<LinkedRotationsActivity> linked = Robolectric.buildActivity(LinkedRotationsActivity.class).setup();

        linked.get().onOptionsItemSelected(new RoboMenuItem(R.id.new_rotation_option));
        linked.pause();
        RotationCreateActivity screen = (RotationCreateActivity) StartTest.follow(linked.get());
        choosePattern(screen, AppState.selectedPattern);
        saveFrom(screen, day(2030, 7, 1), day(2030, 7, 3));
        // Resuming the original controller stands for returning to the open list.
        linked.resume();
        idle();

        assertEquals(View.VISIBLE, linked.get().rotationList.getVisibility());
        assertEquals(1, linked.get().rotationList.getAdapter().getCount());
    }

    /**
     * The weekday screen's shift list starts with the day off, whose label must be the app's off
     * string.
     */
    @Test
    public void weekdayPatternScreenListsTheDayOffByItsName() {
        PatternWeekdayActivity screen = Robolectric.buildActivity(PatternWeekdayActivity.class).setup().get();
        idle();

        View offRow = screen.listView.getAdapter().getView(0, null, screen.listView);
        TextView name = offRow.findViewById(R.id.slot_category);
        assertEquals(screen.getString(R.string.off), name.getText().toString());
    }

    /**
     * Without changed settings, the off day's cell reads "Off".
     */
    @Test
    public void applyPatternFromADayHeldInTheMonthNamesItsOffDayOff() throws Exception {
        Section saved = pattern("SHIFT", shift("Dawn"), off(), shift("Dusk"));
        assertEquals("Off", offDayInApplyPattern(saved));
    }

    @Test
    public void afterDaysOffDefaultApplyPatternShowsItsOffDayWithNoWords() throws Exception {
        Section saved = pattern("SHIFT", shift("Dawn"), off(), shift("Dusk"));
        // Settings → Days off → Default clears the off day's name.
        SetupActivity setup = SettingsTest.settingsFrom(CalendarActivity.getInstance());
        StartTest.tap(setup.findViewById(R.id.llSectionHeaderX));
        ListView section = setup.findViewById(R.id.lvSectionK);
        StartTest.tapRow(section, StartTest.rowOf(section, "OFF"));
        // clickMenuItem returns true only if a handler took the item, so this also checks that the
        // default action exists.
        assertTrue(shadowOf(StartTest.follow(setup)).clickMenuItem(R.id.action_default_day_off));
        // Settings is closed so the month screen is the one driven next.
        setup.finish();
        assertEquals("", offDayInApplyPattern(saved));
    }

    /** Month → a day held → Apply or clear → Apply pattern: the words of the pattern's second cell. */
    private static String offDayInApplyPattern(Section saved) throws Exception {
        // Patterns, opened from the month as where the user saved it, counts the patterns the day menu looks for.
        CalendarActivity main = CalendarActivity.getInstance();
        // Opening Patterns and closing it straight away is only for the count it leaves, as the
        // comment above notes.
        assertTrue(shadowOf(main).clickMenuItem(R.id.calendar_main_patterns));
        StartTest.follow(main).finish();
        idle();

        GridView month = main.findViewById(R.id.calendarGrid);
        // The long press lands on today's tile in the month grid, found by date.
        fingerLongPress(month, CalendarTile.getTilesByDate().get(StartTest.today()).getView());
        tapMenuItem("Apply or clear");
        tapMenuItem("Apply pattern");

        ListView patterns = ShadowDialog.getLatestDialog().findViewById(R.id.metric_window_list);
        int row = 0;
        // The pattern row is found by uuid, as in holdPatternsRow.
        while (!saved.getUuid().equals(((Section) patterns.getItemAtPosition(row)).getUuid())) {
            row++;
        }
        GridView days = patterns.getChildAt(row).findViewById(R.id.view_shift_group_grid);
        // Child 1 is the pattern's second cell, the day-off entry used by both callers.
        return ((TextView) days.getChildAt(1).findViewById(R.id.title)).getText().toString();
    }

    /** A finger tap on the row titled so in the menu shown last (a submenu's list starts with its header). */
    private static void tapMenuItem(String title) {
        // The latest popup is whichever menu opened last, so after the first tap it is the
        // submenu.
        ListView menu = (ListView) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        int row = 0;
        // Non-MenuItem rows, such as the submenu header, are skipped before titles are compared.
        while (!(menu.getAdapter().getItem(row) instanceof MenuItem) || !title.equals(((MenuItem) menu.getAdapter().getItem(row)).getTitle().toString())) {
            row++;
        }
        StartTest.tapRow(menu, row);
    }
}
