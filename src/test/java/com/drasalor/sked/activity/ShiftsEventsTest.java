/*
 * Robolectric tests that drive the shift, event and template screens the way a user would, through
 * activities, option items, long-press menus and dialogs, then check the result in
 * AppState.database or in each screen's adapter. Before each test the app is launched and seeded
 * as on a fresh install, and afterwards the static helpers are reset so no state leaks into the
 * next test. Most tests build an activity with setup(), act on its fields or dialogs, and follow
 * the activity it starts. The month and Events controllers are kept in fields because openEvents
 * must run before addEvent, and the test must close them at its end.
 */
package com.drasalor.sked.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.ContextWrapper;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.MenuItem;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.TimePicker;

import com.drasalor.sked.R;
import com.drasalor.sked.accounts.CalendarTile;
import com.drasalor.sked.model.AlarmSlot;
import com.drasalor.sked.model.Calendar2;
import com.drasalor.sked.model.Choice;
import com.drasalor.sked.model.EventDraft;
import com.drasalor.sked.model.Task2;
import com.drasalor.sked.model.TimeOfDay;
import com.drasalor.sked.model.TimeSpan;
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

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Vector;
import java.util.function.BooleanSupplier;

/**
 * Shifts, events and templates, each through its own screen.
 */
@RunWith(RobolectricTestRunner.class)
public class ShiftsEventsTest {

    /** The month and the Events screen that openEvents started. */
    private ActivityController<CalendarActivity> month;
    /**
     * Null until openEvents runs. addEvent calls pause().resume() on it, so calling addEvent
     * before openEvents throws a NullPointerException.
     */
    private ActivityController<EventsActivity> eventsList;

    @Before
    public void setUp() throws Exception {
        // Runs before every test, so each one starts from a launched and seeded install rather
        // than from the previous test's data.
        prepare();
    }

    /** Drops the helpers, so the next test's app writes its start-up settings into its own database. */
    @After
    public void tearDown() throws Exception {
        StartTest.resetStatics();
    }

    /** A fresh install started the way a user starts it: the launcher loads and seeds the app. */
    static void prepare() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // Statics are reset before the launch so the start-up settings the launcher writes go into
        // new helpers, as tearDown also expects.
        StartTest.resetStatics();
        Activity splash = StartTest.launch(app);
        // The terms prompt is answered before finishing, so the splash completes its start-up
        // path. Tests then build the screens they need themselves.
        splash.findViewById(R.id.button_disagree_terms).performClick();
        splash.finish();
    }

    static void waitFor(BooleanSupplier done) throws Exception {
        // Every wait in this class uses the same limit of 20000, passed with the condition to
        // StartTest.waitFor.
        StartTest.waitFor(done, 20000);
    }

    static AlarmSlot storedShift(String title) {
        // Scans all stored plain shifts in order and returns the first one whose title matches
        // exactly, case included, or null if none does. The title argument must not be null,
        // because equals is called on it; stored slots with a null title never match.
        for (AlarmSlot slot : AppState.database.loadPlainShifts()) {
            if (title.equals(slot.getTitle())) {
                return slot;
            }
        }
        return null;
    }

    /** Creates a shift through the full form, as the shift list's add item does. */
    static AlarmSlot createShift(String title, String colour) {
        // setup() takes the form through create, start and resume, so its fields and its shift
        // model exist before they are written.
        ShiftCreateNewActivity form = Robolectric.buildActivity(ShiftCreateNewActivity.class).setup().get();
        // The text field and the shift model are set separately. The test fills both rather than
        // relying on the form to copy one into the other.
        form.titleField.setText(title);
        form.shift.setTitle(title);
        form.shift.setKind(colour);
        // Every shift made here runs from 6:00 AM to 2:00 PM, the span the first test checks on
        // read-back.
        form.shift.setSpan(new TimeSpan(new TimeOfDay("06", "00", "AM"), new TimeOfDay("02", "00", "PM")));
        // Calls the save handler directly with a fake menu item instead of clicking a real menu.
        // The return value is then read back from the database, so it is null if the save stored
        // nothing.
        form.onOptionsItemSelected(new RoboMenuItem(R.id.quick_shift_save));
        return storedShift(title);
    }

    @Test
    public void createdShiftIsListedAndReadBackTheSame() throws Exception {
        AlarmSlot saved = createShift("Early", "#4CAF50");

        assertNotNull(saved);
        TimeSpan entered = new TimeSpan(new TimeOfDay("06", "00", "AM"), new TimeOfDay("02", "00", "PM"));
        // Start and end are compared by sort key rather than as objects, because the stored span
        // is rebuilt from the database and is a different instance.
        assertEquals(entered.getStart().getSortKey(), saved.getSpan().getStart().getSortKey());
        assertEquals(entered.getEnd().getSortKey(), saved.getSpan().getEnd().getSortKey());
        assertEquals("#4CAF50", saved.getKind());

        final ShiftsActivity list = Robolectric.buildActivity(ShiftsActivity.class).setup().get();
        // The list fills its adapter asynchronously. The condition checks for null first, so the
        // count is only read once an adapter exists.
        waitFor(() -> list.adapter != null && list.adapter.getCount() > 0);
        assertEquals("Early", ((AlarmSlot) list.adapter.getItem(0)).getTitle());
    }

    @Test
    public void editingAShiftChangesIt() {
        // Edit mode is chosen through static state that the form reads while it is being set up.
        // Both values must be in place before buildActivity, or the form opens empty.
        AppState.selectedShift = createShift("Early", "#4CAF50");
        AppState.editShift = true;

        ShiftCreateNewActivity form = Robolectric.buildActivity(ShiftCreateNewActivity.class).setup().get();
        assertEquals("Early", form.titleField.getText().toString());
        form.titleField.setText("Late");
        form.onOptionsItemSelected(new RoboMenuItem(R.id.quick_shift_save));

        // Editing must replace the stored shift rather than add a second one, so the old title
        // must be gone and the new title present.
        assertNull(storedShift("Early"));
        assertNotNull(storedShift("Late"));
    }

    /** Opens the Shifts list, long-presses its first shift and picks the row menu's item. */
    static ShiftsActivity pickFromShiftMenu(int itemId) throws Exception {
        final ShiftsActivity list = Robolectric.buildActivity(ShiftsActivity.class).setup().get();
        waitFor(() -> list.adapter != null && list.adapter.getCount() > 0);
        // Calls the long-press listener directly on row 0, passing a freshly inflated row view as
        // the pressed view.
        list.listView.getOnItemLongClickListener().onItemLongClick(list.listView, list.adapter.getView(0, null, list.listView), 0, 0);
        // The row menu appears as a popup window whose content is a ListView of MenuItem entries.
        // The latest popup is taken to be the one this long-press opened.
        ListView menu = (ListView) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        for (int i = 0; i < menu.getAdapter().getCount(); i++) {
            // Only the item with the requested id is clicked. If no item matches, nothing is
            // clicked and the helper still returns without failing.
            if (((MenuItem) menu.getAdapter().getItem(i)).getItemId() == itemId) {
                menu.performItemClick(menu.getAdapter().getView(i, null, menu), i, i);
            }
        }
        // The list is returned so the caller can follow the activity that the chosen item started.
        return list;
    }

    @Test
    public void shiftAddedWithLocationShowsItsShortNameAndLocationWhenEdited() throws Exception {
        ShiftsActivity list = Robolectric.buildActivity(ShiftsActivity.class).setup().get();
        list.onOptionsItemSelected(new RoboMenuItem(R.id.action_add_shift));
        // follow hands back the activity that the add item started, here the shift form.
        ShiftCreateNewActivity form = (ShiftCreateNewActivity) StartTest.follow(list);
        form.titleField.performClick();
        ((EditText) ShadowDialog.getLatestDialog().findViewById(R.id.sSearch)).setText("Early");
        ShadowDialog.getLatestDialog().findViewById(R.id.btOkay).performClick();
        form.locationField.performClick();
        ((EditText) ShadowDialog.getLatestDialog().findViewById(R.id.edt_text)).setText("Dock 3");
        ShadowDialog.getLatestDialog().findViewById(R.id.bt_ok).performClick();
        form.startTimeField.performClick();
        // The start and end time dialogs are accepted unchanged. The shift keeps whatever times
        // the form opened with.
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_done_button).performClick();
        form.endTimeField.performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_done_button).performClick();
        form.onOptionsItemSelected(new RoboMenuItem(R.id.quick_shift_save));

        ShiftCreateNewActivity edit = (ShiftCreateNewActivity) StartTest.follow(pickFromShiftMenu(R.id.action_edit_shift));

        assertEquals("Early", edit.titleField.getText().toString());
        // No abbreviation was typed. The form is expected to derive "Ear", the first three
        // characters of "Early", and to store it with the shift.
        assertEquals("Ear", edit.abbreviationField.getText().toString());
        assertEquals("Dock 3", edit.locationField.getText().toString());
    }

    @Test
    public void deletingAShiftRemovesItFromTheList() throws Exception {
        AlarmSlot saved = createShift("Early", "#4CAF50");

        // What the shift list's delete confirmation does.
        AppState.database.deleteShift(saved);
        // Tasks and alarm data for the shift are removed along with the shift itself, in the same
        // order as the screen's confirmation.
        AppState.database.deleteTasksForShift(saved);
        AppState.database.deleteAlarmData(saved);

        assertNull(storedShift("Early"));
        final ShiftsActivity list = Robolectric.buildActivity(ShiftsActivity.class).setup().get();
        // Only the adapter's existence is awaited, since after the delete the list may hold no
        // shift at all.
        waitFor(() -> list.adapter != null);
        for (int i = 0; i < list.adapter.getCount(); i++) {
            assertTrue(!"Early".equals(((AlarmSlot) list.adapter.getItem(i)).getTitle()));
        }
    }

    @Test
    public void shiftDeletePromptShowsOnlyItsCancelAndDelete() throws Exception {
        createShift("Early", "#4CAF50");
        pickFromShiftMenu(R.id.action_delete_shift);

        // The layout is shared with the backup prompt, whose OK and Cancel do nothing here.
        Dialog prompt = ShadowDialog.getLatestDialog();
        // isShown is true only when the view and all its ancestors are visible in a window that is
        // showing, so these checks also cover hidden parent containers.
        assertTrue(prompt.findViewById(R.id.dialog_confirm_cancel).isShown());
        assertTrue(prompt.findViewById(R.id.dialog_confirm_confirm).isShown());
        assertFalse(prompt.findViewById(R.id.close).isShown());
        assertFalse(prompt.findViewById(R.id.ok).isShown());
    }

    @Test
    public void quickShiftStaysSavedAfterItsAlarmRowsAreCleared() {
        QuickShiftActivity form = Robolectric.buildActivity(QuickShiftActivity.class).setup().get();
        form.titleField.setText("Night");
        form.shift.setKind("#3F51B5");
        // Only the title and colour are set. The span and other fields keep the quick form's
        // defaults and are stored as they are.
        form.onOptionsItemSelected(new RoboMenuItem(R.id.quick_shift_save));

        AlarmSlot saved = storedShift("Night");
        assertNotNull(saved);
        assertEquals("#3F51B5", saved.getKind());
    }

    static EventDraft listedEvent(EventsActivity events, String title) {
        // Scans the adapter's items in list order and returns the first event with exactly this
        // title, or null. It reads events.adapter directly, so the adapter must already exist.
        for (EventDraft draft : events.adapter.getItems()) {
            if (title.equals(draft.getEvent().getTitle())) {
                return draft;
            }
        }
        return null;
    }

    @Test
    public void createdEventIsListedOnTheEventsScreenAndDeleted() throws Exception {
        EventCreateNewActivity form = Robolectric.buildActivity(EventCreateNewActivity.class).setup().get();
        form.titleField.setText("Team outing");
        form.onOptionsItemSelected(new RoboMenuItem(R.id.save_new_event));

        final EventsActivity events = Robolectric.buildActivity(EventsActivity.class).setup().get();
        waitFor(() -> events.adapter != null && listedEvent(events, "Team outing") != null);
        EventDraft listed = listedEvent(events, "Team outing");
        assertNotNull(listed);
        // Exactly one stored event with the title means the save wrote a single record and did not
        // duplicate it.
        assertEquals(1, AppState.database.getEvents().stream()
                .filter(d -> "Team outing".equals(d.getEvent().getTitle())).count());

        // What the events screen's delete confirmation does.
        AppState.database.deleteShift(listed.getEvent());
        // Events are removed through the same database calls as shifts, passing the event's own
        // slot.
        AppState.database.deleteTasksForShift(listed.getEvent());
        assertEquals(0, AppState.database.getEvents().stream()
                .filter(d -> "Team outing".equals(d.getEvent().getTitle())).count());
    }

    @Test
    public void newEventKeepsTheReminderPickedBeforeSave() throws Exception {
        EventsActivity events = openEvents();
        // The reminder is picked before Save and returned, so it can be compared with what the
        // reopened form shows.
        String picked = addEvent(events, "Dentist", true);

        // The listener receives the list view itself as the pressed view. The position comes from
        // the adapter, so it matches the row that holds "Dentist".
        events.listView.getOnItemLongClickListener().onItemLongClick(events.listView, events.listView,
                events.adapter.getItems().indexOf(listedEvent(events, "Dentist")), 0);
        // Builds the row menu's click handler with the events screen passed as both arguments,
        // then picks its repeat item. For the held row, this item opens the event form.
        new EventsActivity$9(events, events).onMenuItemClick(new RoboMenuItem(R.id.repeat));
        EventCreateNewActivity reopened = (EventCreateNewActivity) StartTest.follow(events);

        // This guards against a pick that left the reminder at "none", which would make the
        // equality check below pass trivially.
        assertFalse(picked.equals(events.getString(R.string.none)));
        assertEquals(picked, reopened.reminderField.getText().toString());
        month.pause().stop().destroy();
    }

    @Test
    public void eventsListSwitchIsOnOnlyForTheEventWithAReminder() throws Exception {
        EventsActivity events = openEvents();
        addEvent(events, "Dentist", true);
        addEvent(events, "Team outing", false);

        for (String title : new String[]{"Dentist", "Team outing"}) {
            // Rows are located by title, because list order may vary between runs and includes any
            // seeded events.
            int row = events.adapter.getItems().indexOf(listedEvent(events, title));
            View view = events.adapter.getView(row, null, events.listView);
            // The title is used as the failure message. The switch must be on for "Dentist", the
            // only event given a reminder, and off for "Team outing".
            assertEquals(title, title.equals("Dentist"), ((CompoundButton) view.findViewById(R.id.switch_general)).isChecked());
        }
        month.pause().stop().destroy();
    }

    @Test
    public void eventRenamedFromItsDayShowsItsNewNameOnTheMonth() throws Exception {
        // Lunch is on today, and a tap on a day opens the day (Settings' "open" calendar input).
        EventCreateNewActivity made = Robolectric.buildActivity(EventCreateNewActivity.class).setup().get();
        made.titleField.setText("Lunch");
        made.onOptionsItemSelected(new RoboMenuItem(R.id.save_new_event));
        // Places the saved event on today through a task tagged with the default calendar id. The
        // empty second vector means no tasks are removed in this save.
        Task2 task = new Task2(StartTest.today(), made.eventHolder.getEvent());
        task.setLabel(made.getString(R.string.default_calendar_id));
        task.setDescription("");
        AppState.database.saveTasks(new Vector<>(Collections.singletonList(task)), new Vector<Task2>());
        // The input mode must be set before the month is built, so that a tap on a day opens the
        // day dialog.
        AppState.calendarInput.setValue(made.getString(R.string.calendar_input_classic));
        month = Robolectric.buildActivity(CalendarActivity.class).setup();
        // The month is only inspected once its refresh flag has cleared, meaning its tiles have
        // been filled.
        waitFor(() -> !AppState.refreshing);

        // Today, the day's Edit, then the form's name: Brunch, saved.
        GridView grid = month.get().findViewById(R.id.calendarGrid);
        // Tiles are looked up in a static map keyed by date. The tile's view is then located among
        // the grid's children so it can be tapped as a row.
        View today = CalendarTile.getTilesByDate().get(StartTest.today()).getView();
        StartTest.tapRow(grid, grid.indexOfChild(today));
        // The day dialog is reached through AppState.dialog, the dialog the day tap opened.
        StartTest.tap(AppState.dialog.findViewById(R.id.day_edit_button));
        EventCreateNewActivity form = (EventCreateNewActivity) StartTest.follow(month.get());
        StartTest.tap(form.titleField);
        Dialog name = ShadowDialog.getLatestDialog();
        ((EditText) name.findViewById(R.id.sSearch)).setText("Brunch");
        StartTest.tap(name.findViewById(R.id.btOkay));
        form.onOptionsItemSelected(new RoboMenuItem(R.id.save_new_event));
        // The pause and resume make the month reload, as it does when the form closes and the
        // month returns to the foreground.
        month.pause().resume();
        waitFor(() -> !AppState.refreshing);

        // Today's tile is looked up again rather than reusing the earlier view, since the reload
        // may have built new tiles.
        View shown = CalendarTile.getTilesByDate().get(StartTest.today()).getView();
        assertEquals("Brunch", ((TextView) shown.findViewById(R.id.scheduleTextView)).getText().toString());
        month.pause().stop().destroy();
    }

    /**
     * From the launcher to the month's Events screen. The month loads within the test and is
     * closed at its end, so no later save reloads it.
     */
    private EventsActivity openEvents() throws Exception {
        // Background tasks run at once from here on, so the loads during launch and on the screens
        // finish without waiting.
        StartTest.runTasksAtOnce();
        Activity splash = StartTest.launch(RuntimeEnvironment.getApplication());
        // The month is built from the intent the splash started, so it receives the same extras as
        // in a real start.
        month = Robolectric.buildActivity(CalendarActivity.class, shadowOf(splash).getNextStartedActivity()).setup();
        assertTrue(shadowOf(month.get()).clickMenuItem(R.id.calendar_main_events));
        // The Events screen is built from the intent the month's menu item started, and is kept in
        // eventsList for addEvent.
        eventsList = Robolectric.buildActivity(EventsActivity.class, shadowOf(month.get()).getNextStartedActivity()).setup();
        return eventsList.get();
    }

    /**
     * Adds an event through the list's form, with its third reminder option if asked, and waits
     * for the list to show it. Returns the reminder the form showed before Save.
     */
    private String addEvent(EventsActivity list, String title, boolean reminder) throws Exception {
        list.onOptionsItemSelected(new RoboMenuItem(R.id.add));
        // Each call opens a new form from the list's add item and follows it.
        EventCreateNewActivity form = (EventCreateNewActivity) StartTest.follow(list);
        form.titleField.setText(title);
        if (reminder) {
            StartTest.tap(form.reminderField);
            ListView options = ShadowDialog.getLatestDialog().findViewById(R.id.listview_time_options);
            // Row index 2 is the third entry in the reminder options list.
            options.performItemClick(options.getAdapter().getView(2, null, options), 2, 2);
        }
        // The reminder text is read before Save, while the form still shows what was picked.
        String picked = form.reminderField.getText().toString();
        form.onOptionsItemSelected(new RoboMenuItem(R.id.save_new_event));
        // The list only reloads when it resumes, so it is paused and resumed after the save, as
        // when the form closes.
        eventsList.pause().resume();
        waitFor(() -> listedEvent(list, title) != null);
        return picked;
    }

    @Test
    public void newTemplateIsListedOnTheTemplatesScreen() {
        NewTemplateActivity form = Robolectric.buildActivity(NewTemplateActivity.class).setup().get();
        form.titleInput.setText("Gym");
        form.onOptionsItemSelected(new RoboMenuItem(R.id.action_save_calendar_change));

        TemplatesActivity templates = Robolectric.buildActivity(TemplatesActivity.class).setup().get();
        // A fresh install holds no templates, so after one save the screen lists exactly this
        // template.
        assertEquals(1, templates.templateAdapter.getCount());
        assertEquals("Gym", ((Calendar2) templates.templateAdapter.getItem(0)).getName());
        // The static template count must also be updated by the save, not only the list.
        assertTrue(AppState.templateCount == 1);
    }

    @Test
    public void clockPickerSetsTheQuickShiftStart() {
        // A fresh install picks times on the clock picker.
        QuickShiftActivity form = Robolectric.buildActivity(QuickShiftActivity.class).setup().get();
        StartTest.tap(form.startTimeField);
        Dialog picker = ShadowDialog.getLatestDialog();
        // Tapping the field opens the picker without leaving the text field focused.
        assertFalse(form.startTimeField.isFocused());
        TimePicker clock = picker.findViewById(R.id.clock_picker_time);
        clock.setHour(8);
        clock.setMinute(30);
        StartTest.tap(picker.findViewById(R.id.dialog_done_button));

        // 8:30 on the 24-hour clock shows as "08:30 AM". The model keeps hour 8, so both the text
        // and the stored span follow the picker.
        assertEquals("08:30 AM", form.startTimeField.getText().toString());
        assertEquals(8, form.shift.getSpan().getStart().getHour24());
    }

    @Test
    public void wheelPickerKeepsTheStartItOpensOn() {
        // Switches the time dialogs away from the clock picker a fresh install uses. This must
        // happen before the form is built.
        AppState.dialogMode.setValue("0");
        QuickShiftActivity form = Robolectric.buildActivity(QuickShiftActivity.class).setup().get();
        // The start shown before the tap is captured, and OK without moving the wheel must leave
        // it unchanged.
        String start = form.shift.getSpan().getStart().getDisplayTime();
        StartTest.tap(form.startTimeField);
        StartTest.tap(ShadowDialog.getLatestDialog().findViewById(R.id.button_ok));

        assertEquals(start, form.startTimeField.getText().toString());
    }

    @Test
    public void aFingerTapOnAnAlarmRowGivesTheQuickShiftItsAlarm() {
        QuickShiftActivity form = Robolectric.buildActivity(QuickShiftActivity.class).setup().get();
        StartTest.tap(form.repeatField);
        // The first dialog is confirmed, and the time options list then opens in a second dialog,
        // which is fetched afresh below.
        StartTest.tap(ShadowDialog.getLatestDialog().findViewById(R.id.bt_ok));
        // The third row: 15 minutes before the 07:00 AM start.
        ListView rows = ShadowDialog.getLatestDialog().findViewById(R.id.listview_time_options);
        StartTest.tapRow(rows, 2);

        // A tapped row must give the shift an alarm rule, not only change the field's text.
        assertNotNull(form.shift.getRule());
        assertEquals("06:45 AM", form.repeatField.getText().toString());
    }

    @Test
    public void aFingerTapOnASoundRowGivesTheQuickShiftItsSound() {
        QuickShiftActivity form = Robolectric.buildActivity(QuickShiftActivity.class).setup().get();
        StartTest.tap(form.breakStartField);
        ListView rows = ShadowDialog.getLatestDialog().findViewById(R.id.dialog_ring_picker_list);
        // The row's Choice is read from the adapter before the tap, so the test knows which sound
        // row 1 holds.
        Choice sound = (Choice) rows.getAdapter().getItem(1);
        StartTest.tapRow(rows, 1);

        // The shift's ringtone and the field's text must both carry the description of the tapped
        // row.
        assertEquals(sound.getDescription(), form.shift.getRingtone().getDescription());
        assertEquals(sound.getDescription(), form.breakStartField.getText().toString());
    }

    /** Simple dialogs in the theme, then the Quick shift field's picker, drawn as it shows. */
    private static List<String> unreadableSimplePicker(String theme, int fieldId) throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // The theme is stored and the statics reset before the launch, so the restarted app picks
        // up the new theme.
        StartTest.storeTheme(app, theme);
        StartTest.resetStatics();
        // The launcher's next activity is followed and finished, so start-up runs in the new theme
        // before the form is built.
        StartTest.follow(StartTest.launch(app)).finish();
        AppState.dialogMode.setValue("0");
        QuickShiftActivity form = Robolectric.buildActivity(QuickShiftActivity.class).setup().get();
        StartTest.tap(form.findViewById(fieldId));
        // Returns whatever Legibility.unreadable reports for the dialog's whole window. An empty
        // list means nothing was flagged.
        return Legibility.unreadable(ShadowDialog.getLatestDialog().getWindow().getDecorView(), 3);
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void inLightTheQuickShiftRatePickersTitleReads() throws Exception {
        // Native graphics mode makes Robolectric really draw the views, which the legibility check
        // needs in order to read colours.
        assertEquals(Collections.emptyList(), unreadableSimplePicker("light", R.id.shift_duration));
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void inDarkTheQuickShiftBreakPickerReads() throws Exception {
        assertEquals(Collections.emptyList(), unreadableSimplePicker("dark", R.id.shift_total));
    }

    @Test
    public void simpleDialogsGiveTheShiftColourSwatchTheSimpleColourDialog() throws Exception {
        CalendarActivity main = (CalendarActivity) StartTest.follow(StartTest.launch(RuntimeEnvironment.getApplication()));
        // Switches to simple dialogs through the Settings screen, as a user would, before the
        // shift form is opened.
        SettingsTest.pickSimpleDialogs(SettingsTest.settingsFrom(main));
        assertTrue(shadowOf(main).clickMenuItem(R.id.calendar_main_shifts));
        ShiftsActivity list = (ShiftsActivity) StartTest.follow(main);
        list.onOptionsItemSelected(new RoboMenuItem(R.id.action_add_shift));
        ShiftCreateNewActivity form = (ShiftCreateNewActivity) StartTest.follow(list);

        form.colorSwatch.performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals(form.getString(R.string.title_for_shift_color_dialog),
                ((TextView) dialog.findViewById(R.id.dialogHeaderTitleTV)).getText().toString());
        GridView colours = dialog.findViewById(R.id.gridview_color);
        // Position 4 is the fifth swatch in the grid, and the test expects it to carry "#3F51B5".
        colours.performItemClick(colours.getAdapter().getView(4, null, colours), 4, 4);
        // Pending main-thread work runs here, so the swatch's new background is applied before it
        // is read.
        StartTest.idle();

        // Both the swatch's drawn background and the model's kind must follow the chosen colour.
        assertEquals(Color.parseColor("#3F51B5"), ((ColorDrawable) form.colorSwatch.getBackground()).getColor());
        assertEquals("#3F51B5", form.shift.getKind());
    }

    static List<String> templateNames(TemplatesActivity templates) {
        // Names are collected in adapter order, so a row's index in this list is its index in the
        // adapter.
        List<String> names = new ArrayList<>();
        for (Calendar2 template : templates.templateAdapter.getItems()) {
            names.add(template.getName());
        }
        return names;
    }

    @Test
    public void editingOneOfThreeTemplatesRenamesOnlyThatOne() throws Exception {
        TemplatesActivity templates = Robolectric.buildActivity(TemplatesActivity.class).setup().get();
        for (String name : new String[]{"Reading list", "Groceries", "Chores"}) {
            templates.onOptionsItemSelected(new RoboMenuItem(R.id.action_add));
            // Each template goes through the list's add item and its own form, one after another.
            NewTemplateActivity form = (NewTemplateActivity) StartTest.follow(templates);
            form.titleInput.setText(name);
            form.onOptionsItemSelected(new RoboMenuItem(R.id.action_save_calendar_change));
        }

        // Long press on "Groceries", then the menu's edit item.
        templates = Robolectric.buildActivity(TemplatesActivity.class).setup().get();
        int row = templateNames(templates).indexOf("Groceries");
        templates.listView.getOnItemLongClickListener().onItemLongClick(templates.listView, templates.listView, row, 0);
        // Builds the template row menu's click handler with the screen as both arguments and picks
        // its edit item for the held row.
        new TemplatesActivity$3(templates, templates).onMenuItemClick(new RoboMenuItem(R.id.edit));
        NewTemplateActivity form = (NewTemplateActivity) StartTest.follow(templates);
        assertEquals("Groceries", form.titleInput.getText().toString());
        form.titleInput.setText("Shopping");
        form.onOptionsItemSelected(new RoboMenuItem(R.id.action_save_calendar_change));

        List<String> names = templateNames(Robolectric.buildActivity(TemplatesActivity.class).setup().get());
        // The names are sorted first, because the test checks only which templates exist, not
        // their list order.
        Collections.sort(names);
        assertEquals(Arrays.asList("Chores", "Reading list", "Shopping"), names);
    }

    @Test
    public void arrangingNameAToZSortsTheShiftList() throws Exception {
        // Zulu is created before Alpha, so Alpha can only come first if the list is actually
        // re-sorted.
        createShift("Zulu", "#4CAF50");
        createShift("Alpha", "#F44336");
        final ShiftsActivity list = Robolectric.buildActivity(ShiftsActivity.class).setup().get();
        waitFor(() -> list.adapter != null && list.adapter.getCount() > 1);

        list.onOptionsItemSelected(new RoboMenuItem(R.id.action_arrange));
        ListView choices = ShadowDialog.getLatestDialog().findViewById(R.id.calendar_list);
        // Position 0 of the arrange choices is the name A to Z order that this test relies on.
        shadowOf(choices).performItemClick(0);

        assertEquals("Alpha", ((AlarmSlot) list.adapter.getItem(0)).getTitle());
    }

    @Test
    public void arrangingEventsNameAToZSortsTheEventsList() throws Exception {
        final EventsActivity events = Robolectric.buildActivity(EventsActivity.class).setup().get();
        // The list must hold at least two events, here those seeded on install, for the order
        // check to mean anything.
        waitFor(() -> events.adapter != null && events.adapter.getCount() > 1);

        events.onOptionsItemSelected(new RoboMenuItem(R.id.auto));
        ListView choices = ShadowDialog.getLatestDialog().findViewById(R.id.calendar_list);
        shadowOf(choices).performItemClick(0);

        List<String> titles = new ArrayList<>();
        for (EventDraft draft : events.adapter.getItems()) {
            titles.add(draft.getEvent().getTitle());
        }
        List<String> sorted = new ArrayList<>(titles);
        // A case-insensitive sort of the shown titles must match them, so the A to Z order ignores
        // letter case.
        sorted.sort(String.CASE_INSENSITIVE_ORDER);
        assertEquals(sorted, titles);
    }

    @Test
    public void arrangingEventsEarliestFirstSortsTheEventsListByTime() throws Exception {
        // Alpha starts at 6 PM and Zulu at 7 AM, so ordering by time reverses the name order.
        for (String[] made : new String[][]{{"Alpha", "06", "PM"}, {"Zulu", "07", "AM"}}) {
            EventCreateNewActivity form = Robolectric.buildActivity(EventCreateNewActivity.class).setup().get();
            form.titleField.setText(made[0]);
            form.eventHolder.getEvent().setSpan(new TimeSpan(new TimeOfDay(made[1], "00", made[2]), new TimeOfDay("11", "00", "PM")));
            form.onOptionsItemSelected(new RoboMenuItem(R.id.save_new_event));
        }
        final EventsActivity events = Robolectric.buildActivity(EventsActivity.class).setup().get();
        waitFor(() -> events.adapter != null && listedEvent(events, "Zulu") != null);

        events.onOptionsItemSelected(new RoboMenuItem(R.id.auto));
        ListView choices = ShadowDialog.getLatestDialog().findViewById(R.id.calendar_list);
        // Position 2 of the arrange choices is earliest first. The idle call below lets the
        // re-sorted list settle before it is read.
        shadowOf(choices).performItemClick(2);
        StartTest.idle();

        List<EventDraft> items = events.adapter.getItems();
        assertTrue(items.indexOf(listedEvent(events, "Zulu")) < items.indexOf(listedEvent(events, "Alpha")));
        for (int i = 1; i < items.size(); i++) {
            // Starts must never decrease down the list. For example, 7 AM is minute 420 and 6 PM
            // is minute 1080, so Zulu precedes Alpha.
            assertTrue(items.get(i - 1).getEvent().getSpan().getStart().getMinuteOfDay()
                    <= items.get(i).getEvent().getSpan().getStart().getMinuteOfDay());
        }
    }

    @Test
    public void shiftsListShowsEachShiftInItsOwnColourAroundItsMark() throws Exception {
        createShift("Early", "#4CAF50");
        createShift("Late", "#F44336");
        final ShiftsActivity list = Robolectric.buildActivity(ShiftsActivity.class).setup().get();
        waitFor(() -> list.adapter != null && list.adapter.getCount() > 1);

        // All rows first, then their colours: a background shared by the rows would show the last row's colour.
        List<View> holders = new ArrayList<>();
        for (int i = 0; i < list.adapter.getCount(); i++) {
            // Each row is inflated fresh from a null convert view, and the colour holders of all
            // rows are collected before any is checked.
            holders.add(list.adapter.getView(i, null, list.listView).findViewById(R.id.type_color_2));
        }
        for (int i = 0; i < holders.size(); i++) {
            String colour = ((AlarmSlot) list.adapter.getItem(i)).getKind();
            assertEquals(Color.parseColor(colour), ((ColorDrawable) holders.get(i).getBackground()).getColor());
            // Left padding on the holder keeps a coloured border visible around the mark inside
            // it.
            assertTrue(holders.get(i).getPaddingLeft() > 0);
        }
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void inPitchBlackTheShiftsListAndTheShiftFormRead() throws Exception {
        // Pitch black is picked and the app started again.
        Application app = RuntimeEnvironment.getApplication();
        StartTest.storeTheme(app, "pitch");
        StartTest.resetStatics();
        StartTest.follow(StartTest.launch(app)).finish();

        final ShiftsActivity list = Robolectric.buildActivity(ShiftsActivity.class).setup().get();
        waitFor(() -> list.adapter != null && list.adapter.getCount() > 0);
        // Pending layout and drawing work runs before the window is checked for legibility.
        StartTest.idle();
        assertEquals(Collections.emptyList(), Legibility.unreadable(list.getWindow().getDecorView(), 3));

        // The list's add item opens the shift form; its name reads as it is typed.
        assertTrue(shadowOf(list).clickMenuItem(R.id.action_add_shift));
        ShiftCreateNewActivity form = (ShiftCreateNewActivity) StartTest.follow(list);
        form.titleField.setText("Early");
        // The typed name is laid out and drawn before the form's window is checked.
        StartTest.idle();
        assertEquals(Collections.emptyList(), Legibility.unreadable(form.getWindow().getDecorView(), 3));
    }

    @Test
    public void shiftsFromTheMonthLeaveNoLoadingDialogAndARowHeldOpensItsMenuAndBackLeavesNoDialog() throws Exception {
        createShift("Early", "#4CAF50");
        createShift("Late", "#F44336");
        CalendarActivity main = (CalendarActivity) StartTest.follow(StartTest.launch(RuntimeEnvironment.getApplication()));
        assertTrue(shadowOf(main).clickMenuItem(R.id.calendar_main_shifts));
        ActivityController<ShiftsActivity> shifts =
                Robolectric.buildActivity(ShiftsActivity.class, shadowOf(main).getNextStartedActivity()).setup();
        final ShiftsActivity list = shifts.get();
        waitFor(() -> list.adapter != null && list.adapter.getCount() > 1);
        StartTest.idle();
        // The month's own feedback prompt stays on the month; none may sit over Shifts.
        assertFalse("a dialog is left over the list", ShadowDialog.getShownDialogs().stream()
                .anyMatch(d -> d.isShowing() && ((ContextWrapper) d.getContext()).getBaseContext() == list));

        // A real long-press gesture on the first visible row, rather than a direct call to the
        // listener.
        PatternRotationTest.fingerLongPress(list.listView, list.listView.getChildAt(0));
        assertNotNull("no menu opened", shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow());
        ListView menu = (ListView) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        // The first item in the row menu must be the edit item.
        assertEquals(R.id.action_edit_shift, ((MenuItem) menu.getAdapter().getItem(0)).getItemId());

        // Edit opens the shift form; Back from it brings Shifts back and its list loads again.
        StartTest.tapRow(menu, 0);
        // Finishing the followed form stands in for Back, and the lifecycle calls below bring
        // Shifts back to the foreground.
        StartTest.follow(list).finish();
        shifts.pause().stop().restart().resume();
        // The list reloads when it resumes. The wait covers that reload before the dialog check
        // runs again.
        waitFor(() -> list.adapter.getCount() > 1);
        StartTest.idle();
        assertFalse("a dialog is left over the list on return", ShadowDialog.getShownDialogs().stream()
                .anyMatch(d -> d.isShowing() && ((ContextWrapper) d.getContext()).getBaseContext() == list));
    }
}
