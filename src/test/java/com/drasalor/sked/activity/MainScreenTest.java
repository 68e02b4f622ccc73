package com.drasalor.sked.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.database.DataSetObserver;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.SystemClock;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.drasalor.sked.R;
import com.drasalor.sked.accounts.CalendarTile;
import com.drasalor.sked.adapters.CalendarSelectAdapter;
import com.drasalor.sked.adapters.SettingOptionAdapter;
import com.drasalor.sked.gui.SkedCalendarView;
import com.drasalor.sked.model.AlarmSlot;
import com.drasalor.sked.model.Calendar2;
import com.drasalor.sked.model.EventDraft;
import com.drasalor.sked.model.PickerField;
import com.drasalor.sked.model.Task2;
import com.drasalor.sked.state.AppState;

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

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;
import java.util.Vector;

/**
 * The main screen opens the shifts, events and patterns lists, picks up what other
 * screens changed when the user comes back, and starts range selection from its switches.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class MainScreenTest {

    private Application app;
    private ActivityController<CalendarActivity> month;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        StartTest.resetStatics();
        // First start from the launcher, skipping the setup: the month.
        Activity splash = StartTest.launch(app);
        splash.findViewById(R.id.button_disagree_terms).performClick();
        Intent next = shadowOf(splash).getNextStartedActivity();
        month = Robolectric.buildActivity(CalendarActivity.class, next).setup();
        StartTest.waitFor(() -> !AppState.refreshing, 20000);
        // From here on the month's reloads run at once, so a read after the return sees them.
        StartTest.runTasksAtOnce();
    }

    @After
    public void tearDown() throws Exception {
        ShadowPausedAsyncTask.reset();
        StartTest.resetStatics();
    }

    /** Picks a main-menu entry; the month goes to the back while the screen it opens is used. */
    private Activity openFromMenu(int itemId) throws Exception {
        assertTrue(shadowOf(month.get()).clickMenuItem(itemId));
        month.pause();
        return StartTest.follow(month.get());
    }

    private <T extends Activity> ActivityController<T> openFromMenu(int itemId, Class<T> type) {
        assertTrue(shadowOf(month.get()).clickMenuItem(itemId));
        month.pause();
        return open(month.get(), type);
    }

    /** The user comes back to the month, which then finishes its reload. */
    private void backToMonth() throws Exception {
        month.resume();
        StartTest.waitFor(() -> !AppState.refreshing, 20000);
    }

    /** Taps the item of the popup menu shown last. */
    private static void clickPopupItem(int itemId) {
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertNotNull(popup);
        ListView list = findList(popup.getContentView());
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            MenuItem item = (MenuItem) list.getAdapter().getItem(i);
            if (item != null && item.getItemId() == itemId) {
                list.performItemClick(list.getAdapter().getView(i, null, list), i, i);
                StartTest.idle();
                return;
            }
        }
        throw new AssertionError("no popup item " + itemId);
    }

    private static ListView findList(View view) {
        if (view instanceof ListView) return (ListView) view;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                ListView found = findList(((ViewGroup) view).getChildAt(i));
                if (found != null) return found;
            }
        }
        return null;
    }

    private static String shiftText(String date) {
        return ((TextView) CalendarTile.getTilesByDate().get(date).getView()
                .findViewById(R.id.scheduleTextView)).getText().toString();
    }

    /** Builds the screen the given activity started last, keeping its lifecycle at hand. */
    private static <T extends Activity> ActivityController<T> open(Activity from, Class<T> type) {
        Intent next = shadowOf(from).getNextStartedActivity();
        assertEquals(type.getName(), next.getComponent().getClassName());
        ActivityController<T> screen = Robolectric.buildActivity(type, next).setup();
        StartTest.idle();
        return screen;
    }

    @Test
    public void shiftsListOpensFromTheMenuAndItsChangesShowInTheMonth() throws Exception {
        assertTrue(openFromMenu(R.id.calendar_main_events) instanceof EventsActivity);
        backToMonth();
        assertTrue(openFromMenu(R.id.calendar_main_patterns) instanceof PatternActivity);
        backToMonth();

        ActivityController<ShiftsActivity> shifts = openFromMenu(R.id.calendar_main_shifts, ShiftsActivity.class);
        for (String title : new String[]{"Early", "Late"}) {
            assertTrue(shadowOf(shifts.get()).clickMenuItem(R.id.action_add_shift));
            ShiftCreateNewActivity form = open(shifts.get(), ShiftCreateNewActivity.class).get();
            form.titleField.setText(title);
            form.onOptionsItemSelected(new RoboMenuItem(R.id.quick_shift_save));
        }
        // Early is worked today.
        Task2 task = new Task2(StartTest.today(), ShiftsEventsTest.storedShift("Early"));
        task.setLabel(app.getString(R.string.default_calendar_id));
        task.setDescription("");
        Vector<Task2> tasks = new Vector<>();
        tasks.add(task);
        AppState.database.saveTasks(tasks, new Vector<Task2>());
        shifts.pause().resume();

        // Early is renamed Office through the list's menu; back on the month, today shows Office.
        longPress(shifts.get().listView, "Early");
        clickPopupItem(R.id.action_edit_shift);
        ShiftCreateNewActivity form = open(shifts.get(), ShiftCreateNewActivity.class).get();
        form.titleField.setText("Office");
        form.onOptionsItemSelected(new RoboMenuItem(R.id.quick_shift_save));
        shifts.pause().stop().destroy();
        backToMonth();
        assertEquals("Office", shiftText(StartTest.today()));

        // Office is deleted from the list; back on the month, today is empty.
        shifts = openFromMenu(R.id.calendar_main_shifts, ShiftsActivity.class);
        longPress(shifts.get().listView, "Office");
        clickPopupItem(R.id.action_delete_shift);
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_confirm_confirm).performClick();
        shifts.pause().stop().destroy();
        backToMonth();
        assertNull(ShiftsEventsTest.storedShift("Office"));
        assertNotNull(ShiftsEventsTest.storedShift("Late"));
        assertEquals("", shiftText(StartTest.today()));
    }

    /** Settings → Calendar input: "open", where a tap on a day opens it; returns the open settings screen. */
    private SetupActivity setCalendarInputToOpen() throws Exception {
        return pickCalendarSetting("CALENDAR_INPUT", app.getString(R.string.calendar_input_classic));
    }

    /** Settings → the calendar section's row with the key → the value; returns the open settings screen. */
    private SetupActivity pickCalendarSetting(String key, String value) throws Exception {
        SetupActivity setup = (SetupActivity) openFromMenu(R.id.calendar_main_setup);
        StartTest.waitFor(() -> setup.findViewById(R.id.ScrollView).getVisibility() == View.VISIBLE, 20000);
        setup.findViewById(R.id.llSectionHeaderM).performClick();
        pickSetting(setup, R.id.lvSectionSecurity, key, R.id.calendar_list, value);
        return setup;
    }

    @Test
    public void calendarInputAndEditModeActOnTheSameMonth() throws Exception {
        SetupActivity setup = setCalendarInputToOpen();
        // Edit mode: the switch on the right.
        pickSetting(setup, R.id.lvSectionSecurity, "EDIT_MODE", R.id.kitchen_listview, "right");
        setup.finish();
        backToMonth();

        SkedCalendarView view = month.get().getCalendarView();
        assertEquals(View.VISIBLE, view.getModeSwitchRight().getVisibility());
        assertEquals(View.INVISIBLE, view.getModeSwitchLeft().getVisibility());
        Dialog before = ShadowDialog.getLatestDialog();
        GridView grid = month.get().findViewById(R.id.calendarGrid);
        CalendarTile today = CalendarTile.getTilesByDate().get(StartTest.today());
        int position = today.getPosition();
        grid.performItemClick(grid.getChildAt(position), position, position);
        StartTest.idle();
        assertNotSame(before, ShadowDialog.getLatestDialog());
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void aDayTapThatAnAdTookOpensTheDayOnceTheAdCloses() throws Exception {
        setCalendarInputToOpen().finish();
        backToMonth();
        // A free user on a later, odd session, with an ad due at the next count (11).
        AppState.database.saveUsageCounter(3);
        AppState.sessionCount = 3;
        AppState.adCounter.setNote("10");

        Dialog before = AppState.dialog;
        GridView grid = month.get().findViewById(R.id.calendarGrid);
        CalendarTile today = CalendarTile.getTilesByDate().get(StartTest.today());
        grid.performItemClick(today.getView(), today.getPosition(), 0);
        StartTest.idle();
        Dialog loading = ShadowDialog.getLatestDialog();
        assertEquals(app.getString(R.string.loading_ad),
                ((TextView) loading.findViewById(R.id.textview_message)).getText().toString());
        assertSame(before, AppState.dialog);

        // No ad gets ready: the wait ends as its timeout ends it, and the tapped day opens.
        AppState.promoDialog.hide();
        StartTest.idle();
        Dialog day = AppState.dialog;
        assertNotSame(before, day);
        assertTrue(day.isShowing());
        assertNotNull(day.findViewById(R.id.day_shift_button));
        assertEquals(StartTest.today(), CalendarTile.getSelectedId());

        // A month step that an ad takes opens no day once the ad closes.
        day.dismiss();
        AppState.adCounter.setNote("21");
        month.get().findViewById(R.id.rightArrowButton).performClick();
        StartTest.idle();
        assertNotSame(loading, ShadowDialog.getLatestDialog());
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        AppState.promoDialog.hide();
        StartTest.idle();
        assertSame(day, AppState.dialog);
        assertFalse(day.isShowing());
    }

    @Test
    public void aLongPressThatAnAdTookLeavesTheMonthTurningByASwipe() throws Exception {
        // Settings → Calendar navigation: swipe, where a fling turns the month.
        SetupActivity setup = pickCalendarSetting("CALENDAR_NAVIGATION", app.getString(R.string.sked_label_swipe_horizontal));
        setup.finish();
        month.pause().stop().destroy();
        // The next start from the launcher builds the month with it.
        month = Robolectric.buildActivity(CalendarActivity.class, shadowOf(StartTest.launch(app)).getNextStartedActivity()).setup();
        StartTest.waitFor(() -> !AppState.refreshing, 20000);
        // A free user on a later, odd session, with an ad due at the next count (11).
        AppState.database.saveUsageCounter(3);
        AppState.sessionCount = 3;
        AppState.adCounter.setNote("10");

        // A long press on today (the input a first start stores) that the ad takes; no ad gets ready.
        GridView grid = month.get().findViewById(R.id.calendarGrid);
        CalendarTile today = CalendarTile.getTilesByDate().get(StartTest.today());
        grid.getOnItemLongClickListener().onItemLongClick(grid, today.getView(), today.getPosition(), 0);
        StartTest.idle();
        assertEquals(app.getString(R.string.loading_ad),
                ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.textview_message)).getText().toString());
        AppState.promoDialog.hide();
        StartTest.idle();

        // A leftward fling then turns to the next month.
        TextView title = month.get().findViewById(R.id.calendarTitle);
        String before = title.getText().toString();
        long now = SystemClock.uptimeMillis();
        float y = grid.getHeight() / 2f;
        grid.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, grid.getWidth() * 0.8f, y, 0));
        grid.dispatchTouchEvent(MotionEvent.obtain(now, now + 20, MotionEvent.ACTION_MOVE, grid.getWidth() * 0.5f, y, 0));
        grid.dispatchTouchEvent(MotionEvent.obtain(now, now + 40, MotionEvent.ACTION_UP, grid.getWidth() * 0.2f, y, 0));
        StartTest.waitFor(() -> !AppState.refreshing && !title.getText().toString().equals(before), 20000);
        assertNotEquals(before, title.getText().toString());
    }

    @Test
    public void monthShowsDaySettingsDayOffAppearanceAndRotationOnReturn() throws Exception {
        // Appearance: the day colour of the theme in use (a first start takes light by day, dark by night).
        month.pause();
        AppearanceActivity appearance = Robolectric.buildActivity(AppearanceActivity.class).setup().get();
        boolean light = "light".equals(AppState.itemCatalog.getItemsByName().get("THEME").getValue());
        (light ? appearance.lightTheme : appearance.darkTheme).setSortLabel("#9C27B0");
        appearance.onOptionsItemSelected(new RoboMenuItem(R.id.apply));
        backToMonth();
        assertTrue(shows(day(25), "#9C27B0"));

        // Day settings of the 11th, a day-off style and a rotation over the 20th to the 22nd.
        month.pause();
        AppState.selectedDateKey = day(11);
        DaySettingsActivity settings = Robolectric.buildActivity(DaySettingsActivity.class).setup().get();
        settings.daySetting.setSortLabel("#E91E63");
        settings.onOptionsItemSelected(new RoboMenuItem(R.id.action_ok));
        DayOffActivity dayOff = Robolectric.buildActivity(DayOffActivity.class).setup().get();
        ((CompoundButton) dayOff.findViewById(R.id.swt_enable_day_off)).setChecked(true);
        dayOff.dayOffSettings.setSortLabel("#FFEB3B");
        dayOff.onOptionsItemSelected(new RoboMenuItem(R.id.action_save_day_off));
        PatternRotationTest.rotate(PatternRotationTest.pattern("SHIFT", PatternRotationTest.shift("Night")), day(20), day(22));
        backToMonth();
        assertTrue(shows(day(11), "#E91E63"));
        assertTrue(shows(day(25), "#FFEB3B"));
        assertEquals("Night", shiftText(day(20)));
    }

    /**
     * The visible edit-mode switch, then two touches: marquee selection, as a first start stores
     * it, where the first touch marks the start of the range and the second its end.
     */
    private void selectRange(String from, String to) {
        SkedCalendarView view = month.get().getCalendarView();
        CompoundButton modeSwitch = view.getModeSwitchLeft().getVisibility() == View.VISIBLE
                ? view.getModeSwitchLeft() : view.getModeSwitchRight();
        modeSwitch.performClick();
        GridView grid = month.get().findViewById(R.id.calendarGrid);
        touch(grid, from);
        touch(grid, to);
        StartTest.idle();
    }

    @Test
    public void switchStartsRangeSelectionAndAMultiDayNoteLandsOnTheRange() throws Exception {
        selectRange(day(15), day(18));

        clickPopupItem(R.id.multiple_day_add_menu_item);
        clickPopupItem(R.id.multiple_day_task_menu_item);
        month.pause();
        MultipleDayNoteActivity note = open(month.get(), MultipleDayNoteActivity.class).get();
        ((TextView) note.findViewById(R.id.day_note_text)).setText("Course");
        assertTrue(shadowOf(note).clickMenuItem(R.id.day_note_save));
        String calendar = AppState.currentUser.getUuid();
        for (int d = 14; d <= 19; d++) {
            boolean inRange = d >= 15 && d <= 18;
            Calendar2 stored = AppState.database.getNoteByDateAndCalendar(day(d), calendar);
            assertEquals(day(d), inRange ? "Course" : null, stored == null ? null : stored.getName());
        }
    }

    @Test
    public void rangeMenuAppliesASampleShiftOnAFirstStart() throws Exception {
        selectRange(day(15), day(16));

        // Edit -> Apply shift lists the seeded shifts; Day is put on both days.
        clickPopupItem(R.id.multiple_day_more_menu_item);
        clickPopupItem(R.id.multiple_day_update_shifts_menu_item);
        ListView shifts = ShadowDialog.getLatestDialog().findViewById(R.id.listEvents);
        assertNotNull(shifts);
        AlarmSlot dayShift = ShiftsEventsTest.storedShift("Day");
        for (int i = 0; i < shifts.getAdapter().getCount(); i++) {
            if (dayShift.getUuid().equals(((AlarmSlot) shifts.getAdapter().getItem(i)).getUuid())) {
                shifts.performItemClick(shifts.getAdapter().getView(i, null, shifts), i, i);
            }
        }
        StartTest.idle();
        for (int d = 15; d <= 16; d++) {
            assertEquals(dayShift.getUuid(), AppState.database.loadTasks(AppState.currentUser.getUuid(), day(d)).get(0).getOwner());
        }
    }

    @Test
    public void deletedRotationLeavesTheMonthAtOnce() throws Exception {
        month.pause();
        PatternRotationTest.rotate(PatternRotationTest.pattern("SHIFT", PatternRotationTest.shift("Night")), day(20), day(22));
        backToMonth();
        assertEquals("Night", shiftText(day(20)));

        // Rotations list: long press the rotation, Delete, confirm; then back on the month.
        ActivityController<RotationActivity> rotations = openFromMenu(R.id.calendar_main_rotation, RotationActivity.class);
        ListView list = rotations.get().listView;
        StartTest.waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() == 1, 20000);
        list.getOnItemLongClickListener().onItemLongClick(list, list.getAdapter().getView(0, null, list), 0, 0);
        clickPopupItem(R.id.action_delete);
        ShadowDialog.getLatestDialog().findViewById(R.id.activity_dialog_options_okay_button).performClick();
        StartTest.idle();
        rotations.pause().stop().destroy();
        backToMonth();
        assertEquals("", shiftText(day(20)));
    }

    /**
     * The month a restore opens reloads once. Its onResume, seeing the restore's flag,
     * asked for a second reload while onCreate's had not yet begun its background work, and the two
     * rebuilt the shared calendar at once (IndexOutOfBoundsException in SkedCalendar.rebuildGrid).
     */
    @Test
    public void aMonthOpenedAfterARestoreReloadsOnce() throws Exception {
        // As a restore leaves it: the flag raised and the splash started from the launcher's intent.
        AppState.databaseRestored = true;
        Activity splash = StartTest.launch(app);
        // The month's tasks wait until the month has been created and resumed.
        List<Runnable> waiting = new ArrayList<>();
        ShadowPausedAsyncTask.overrideExecutor(waiting::add);
        Activity restored = StartTest.follow(splash);
        int[] reloads = {0};
        ((GridView) restored.findViewById(R.id.calendarGrid)).getAdapter().registerDataSetObserver(new DataSetObserver() {
            @Override
            public void onChanged() {
                reloads[0]++;
            }
        });
        for (int i = 0; i < waiting.size(); i++) {
            waiting.get(i).run();
        }
        StartTest.idle();
        assertEquals(1, reloads[0]);
        assertFalse(AppState.refreshing);
    }

    /** A finger down and up on the day's cell of the month grid. */
    private static void touch(GridView grid, String date) {
        View cell = CalendarTile.getTilesByDate().get(date).getView();
        float x = cell.getX() + cell.getWidth() / 2f;
        float y = cell.getY() + cell.getHeight() / 2f;
        StartTest.fingerTap(grid, x, y);
    }

    /** A day of the month on show, in the app's yyyy-MM-dd form. */
    private static String day(int dayOfMonth) {
        Calendar now = Calendar.getInstance();
        return String.format(Locale.US, "%04d-%02d-%02d", now.get(Calendar.YEAR), now.get(Calendar.MONTH) + 1, dayOfMonth);
    }

    /** Whether the day's cell, drawn as on screen, holds the colour. */
    private static boolean shows(String date, String colour) {
        View cell = CalendarTile.getTilesByDate().get(date).getView();
        Bitmap bitmap = Bitmap.createBitmap(cell.getWidth(), cell.getHeight(), Bitmap.Config.ARGB_8888);
        cell.draw(new Canvas(bitmap));
        int wanted = Color.parseColor(colour);
        for (int x = 0; x < bitmap.getWidth(); x++) {
            for (int y = 0; y < bitmap.getHeight(); y++) {
                if (bitmap.getPixel(x, y) == wanted) {
                    return true;
                }
            }
        }
        return false;
    }

    /** Taps a settings row, then the option whose stored value is the given one. */
    private static void pickSetting(SetupActivity setup, int listId, String key, int optionsId, String value) {
        StartTest.clickRow((ListView) setup.findViewById(listId), key);
        ListView options = ShadowDialog.getLatestDialog().findViewById(optionsId);
        PickerField choices = options.getAdapter() instanceof SettingOptionAdapter
                ? ((SettingOptionAdapter) options.getAdapter()).getSetting()
                : ((CalendarSelectAdapter) options.getAdapter()).getCalendar();
        int index = choices.getChoiceLabels().indexOf(value);
        assertTrue(key + " offers " + value, index >= 0);
        options.performItemClick(options.getAdapter().getView(index, null, options), index, index);
        StartTest.idle();
    }

    /** Long-presses the list's row of the given shift, once the list shows it. */
    private static void longPress(ListView list, String title) throws Exception {
        StartTest.waitFor(() -> row(list, title) >= 0, 20000);
        int i = row(list, title);
        list.getOnItemLongClickListener().onItemLongClick(list, list.getAdapter().getView(i, null, list), i, i);
    }

    private static int row(ListView list, String title) {
        for (int i = 0; list.getAdapter() != null && i < list.getAdapter().getCount(); i++) {
            if (title.equals(((AlarmSlot) list.getAdapter().getItem(i)).getTitle())) {
                return i;
            }
        }
        return -1;
    }

    /** Stores the slot on today, then opens the day screen once its slot list has loaded. */
    private ListView dayScreenWith(AlarmSlot slot) throws Exception {
        Task2 task = new Task2(StartTest.today(), slot);
        task.setLabel(app.getString(R.string.default_calendar_id));
        task.setDescription("");
        Vector<Task2> tasks = new Vector<>();
        tasks.add(task);
        AppState.database.saveTasks(tasks, new Vector<Task2>());
        month.pause();
        DayActivity dayScreen = Robolectric.buildActivity(DayActivity.class).setup().get();
        ListView list = dayScreen.findViewById(R.id.day_shift_list);
        StartTest.waitFor(() -> list.getAdapter() != null, 20000);
        return list;
    }

    /** Long-presses the day's first slot, picks the menu item, then the first entry of the list it opens. */
    private static String duplicateFirstEntry(ListView list, int itemId, int entriesId) {
        list.getOnItemLongClickListener().onItemLongClick(list, list.getAdapter().getView(0, null, list), 0, 0);
        clickPopupItem(itemId);
        ListView entries = ShadowDialog.getLatestDialog().findViewById(entriesId);
        Object first = entries.getAdapter().getItem(0);
        String picked = (first instanceof EventDraft ? ((EventDraft) first).getEvent() : (AlarmSlot) first).getUuid();
        entries.performItemClick(entries.getAdapter().getView(0, null, entries), 0, 0);
        StartTest.idle();
        return picked;
    }

    private static List<String> ownersToday() {
        List<String> owners = new ArrayList<>();
        for (Task2 stored : AppState.database.loadTasks(AppState.currentUser.getUuid(), StartTest.today())) {
            owners.add(stored.getOwner());
        }
        return owners;
    }

    @Test
    public void duplicatingAnEventIntoADayKeepsItsShift() throws Exception {
        // Day is worked today; long press Day -> Duplicate to this week -> the first event.
        AlarmSlot dayShift = ShiftsEventsTest.storedShift("Day");
        ListView list = dayScreenWith(dayShift);
        String picked = duplicateFirstEntry(list, R.id.duplicate_from_week, R.id.chooser_list);

        assertTrue(ownersToday().contains(dayShift.getUuid()));
        assertTrue(ownersToday().contains(picked));
        StartTest.waitFor(() -> list.getAdapter().getCount() == 2, 5000);
        assertEquals(2, list.getAdapter().getCount());
    }

    @Test
    public void duplicatingAShiftIntoADayKeepsItsEvent() throws Exception {
        // An event is on today; long press it -> Duplicate to other days -> the first shift.
        AlarmSlot event = AppState.database.getEvents().get(0).getEvent();
        ListView list = dayScreenWith(event);
        String picked = duplicateFirstEntry(list, R.id.duplicate_from_901, R.id.listEvents);

        assertTrue(ownersToday().contains(event.getUuid()));
        assertTrue(ownersToday().contains(picked));
        StartTest.waitFor(() -> list.getAdapter().getCount() == 2, 5000);
        assertEquals(2, list.getAdapter().getCount());
    }
}
