/*
 * Exercises the calendars list, the calendar editor, calendar deletion and Google Calendar sync
 * under Robolectric, driving the screens as a user would and then checking the app's database, the
 * device calendar content provider and a LocalCalendarServer. Each test opens the month screen
 * through StartTestAccess. It then follows recorded intents into the next screen and builds that
 * screen itself. The static app state, SyncService.syncing, Flags.vibrationEnabled and the root
 * URL system property are shared across tests, so setUp and tearDown reset them. Sync tests need a
 * fixed order: register the account, the provider and the permissions, open the main screen, link
 * the account, switch sync on, set the flag, then start the recorded service by hand.
 */
package com.drasalor.sked.sync;

import static com.drasalor.sked.activity.StartTestAccess.today;
import static com.drasalor.sked.activity.StartTestAccess.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.accounts.Account;
import android.accounts.AccountManager;
import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.app.NotificationManager;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Looper;
import android.support.v7.widget.PopupMenu;
import android.support.v7.widget.SwitchCompat;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;

import com.android.providers.calendar.CalendarProvider;
import com.drasalor.sked.R;
import com.drasalor.sked.activity.CalendarActivity;
import com.drasalor.sked.activity.CalendarCreateNewActivity;
import com.drasalor.sked.activity.CalendarsActivity;
import com.drasalor.sked.activity.StartTestAccess;
import com.drasalor.sked.activity.StoreActivity;
import com.drasalor.sked.activity.SyncActivity;
import com.drasalor.sked.database.DatabaseHelper;
import com.drasalor.sked.flags.Flags;
import com.drasalor.sked.model.AlarmSlot;
import com.drasalor.sked.model.Event;
import com.drasalor.sked.model.SlotEntry;
import com.drasalor.sked.model.Task2;
import com.drasalor.sked.model.TimeOfDay;
import com.drasalor.sked.model.TimeSpan;
import com.drasalor.sked.state.AppState;
import com.drasalor.sked.sync.service.SyncService;
import com.googleapis.calendar.LocalCalendarServer;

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
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Constructor;
import java.util.UUID;
import java.util.Vector;

/**
 * The calendars list and editor, deleting a calendar, and Google Calendar sync.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class CalendarsSyncTest {

    /**
     * The one account name used for the shadow AccountManager, the server's calendars, the device
     * calendar rows and the picker's answer; assertions compare stored sync accounts against it.
     */
    private static final String ACCOUNT = "worker@example.com";

    private Application app;
    /**
     * Set only by tests that start a server; it stays null otherwise, which is why tearDown checks
     * it before stopping.
     */
    private LocalCalendarServer server;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        // Reset before each test as well as after, so state left by another test class cannot leak
        // in.
        resetStatics();
    }

    @After
    public void tearDown() throws Exception {
        if (server != null) {
            server.stop();
        }
        // Cleared so a later test does not inherit the URL of the server that was just stopped.
        System.clearProperty("sked.calendar.root_url");
        // Tests set this flag to get past the sync gate; it goes back to false so the gated
        // behaviour is the default for the next test.
        Flags.vibrationEnabled = false;
        resetStatics();
    }

    /** The app keeps its state in statics; each test starts from a fresh install. */
    private static void resetStatics() throws Exception {
        StartTestAccess.resetStatics();
        // SyncService keeps its own static flag outside StartTestAccess, so it is cleared here
        // separately.
        SyncService.syncing = false;
    }

    /** The calendars screen, from the month's menu. */
    private ActivityController<CalendarsActivity> openCalendars(CalendarActivity main) throws Exception {
        // clickMenuItem reports whether the item was handled, so assertTrue fails at once if the
        // menu entry is missing.
        assertTrue(shadowOf(main).clickMenuItem(R.id.calendar_main_calendars));
        // Robolectric records started activities instead of launching them, so the test reads the
        // recorded intent and builds the next screen from it, extras included.
        Intent next = shadowOf(main).getNextStartedActivity();
        assertEquals(CalendarsActivity.class.getName(), next.getComponent().getClassName());
        ActivityController<CalendarsActivity> controller = Robolectric.buildActivity(CalendarsActivity.class, next).setup();
        final ListView list = controller.get().findViewById(R.id.list);
        // The list is filled asynchronously; the wait ends once at least one row (the built-in
        // Personal calendar) is present, with 20000 as its limit.
        waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() > 0, 20000);
        return controller;
    }

    private static int rowOf(ListView list, String label) {
        // The null-adapter check lets this run while the list is still loading, returning -1
        // instead of throwing; callers use -1 both to wait for a row and to prove one is gone.
        // With rows Personal then Gym, rowOf(list, "Gym") is 1.
        for (int i = 0; list.getAdapter() != null && i < list.getAdapter().getCount(); i++) {
            // Items are cast to Event, so this only works on adapters that hold calendars.
            if (label.equals(((Event) list.getAdapter().getItem(i)).getLabel())) {
                return i;
            }
        }
        return -1;
    }

    /** Holds a calendar row and picks an item of the popup it opens. */
    private static void chooseFromRow(CalendarsActivity calendars, int row, int itemId) throws Exception {
        ListView list = calendars.findViewById(R.id.list);
        // getChildAt counts from the first visible row, so the adapter position is shifted: with
        // row 5 and first visible position 3, the child is index 2.
        View rowView = list.getChildAt(row - list.getFirstVisiblePosition());
        // The long-click listener is called directly, with the row as both position and id, as a
        // held touch would do.
        list.getOnItemLongClickListener().onItemLongClick(list, rowView, row, row);
        // Idling the main looper runs the work the long click posted, so the popup exists before
        // an item is chosen.
        shadowOf(Looper.getMainLooper()).idle();
        // The popup's items go to the screen's menu listener, the one showCalendarMenu wires.
        Class<?> type = Class.forName("com.drasalor.sked.activity.CalendarMenuListener");
        Constructor<?> ctor = type.getDeclaredConstructor(CalendarsActivity.class, Activity.class);
        ctor.setAccessible(true);
        PopupMenu.OnMenuItemClickListener listener = (PopupMenu.OnMenuItemClickListener) ctor.newInstance(calendars, calendars);
        // The RoboMenuItem carries only the item id, which is all the listener needs in order to
        // choose the action.
        listener.onMenuItemClick(new RoboMenuItem(itemId));
        // Idles again so dialogs or started activities from the chosen item exist when the caller
        // checks for them.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static AlarmSlot dayShift(DatabaseHelper db) {
        // A shift from 7:00 AM to 3:30 PM, which is 8 h 30 min; its title "Day" is the event title
        // the sync tests expect. The id -1 is passed before insertShift stores it.
        AlarmSlot shift = new AlarmSlot(-1, "D", "#FF0000", "Day",
                new TimeSpan(new TimeOfDay("07", "00", "AM"), new TimeOfDay("03", "30", "PM")));
        db.insertShift(shift);
        return shift;
    }

    private static void addShiftToday(DatabaseHelper db, AlarmSlot shift, String calendarUuid) {
        // The task's label holds the calendar's uuid, which ties the shift to that calendar:
        // loadTasks(uuid) finds it by that value.
        Task2 task = new Task2(today(), shift);
        task.setLabel(calendarUuid);
        task.setDescription("");
        Vector<Task2> tasks = new Vector<>();
        tasks.add(task);
        // Saves one task for today; the second vector is passed empty.
        db.saveTasks(tasks, new Vector<Task2>());
    }

    @Test
    public void createdCalendarIsListedWithItsNameAndColour() throws Exception {
        CalendarActivity main = StartTestAccess.openMain(app);
        ActivityController<CalendarsActivity> calendars = openCalendars(main);

        // The create action opens the editor; its intent is replayed into a freshly built
        // CalendarCreateNewActivity.
        assertTrue(shadowOf(calendars.get()).clickMenuItem(R.id.action_create_calendar));
        Intent toEditor = shadowOf(calendars.get()).getNextStartedActivity();
        CalendarCreateNewActivity editor = (CalendarCreateNewActivity) Robolectric.buildActivity(
                CalendarCreateNewActivity.class, toEditor).setup().get();

        // Tapping the title field opens a dialog whose text field takes the name; OK applies it to
        // the editor.
        editor.findViewById(R.id.calendar_title_field).performClick();
        Dialog nameDialog = ShadowDialog.getLatestDialog();
        ((EditText) nameDialog.findViewById(R.id.sSearch)).setText("Gym");
        nameDialog.findViewById(R.id.btOkay).performClick();
        // The colour picker answers through the editor's colour callback.
        editor.a(0xFF3F51B5);
        // Saving must also finish the editor, which is how the user returns to the list.
        assertTrue(shadowOf(editor).clickMenuItem(R.id.save_item));
        assertTrue(editor.isFinishing());

        // Pausing and resuming the list screen stands for returning from the editor, so the list
        // reloads from the database.
        calendars.pause().resume();
        final ListView list = calendars.get().findViewById(R.id.list);
        waitFor(() -> rowOf(list, "Gym") >= 0, 20000);
        int row = rowOf(list, "Gym");
        assertTrue(row >= 0);
        Event listed = (Event) list.getAdapter().getItem(row);
        // The colour is stored as hex without its alpha byte: 0xFF3F51B5 becomes "#3F51B5".
        assertEquals("#3F51B5", listed.getSubtitle());

        // The database row is checked as well, so the list cannot pass by showing only in-memory
        // data.
        Event stored = DatabaseHelper.getInstance(app).getCalendarByUuid(listed.getUuid());
        assertEquals("Gym", stored.getLabel());
        assertEquals("#3F51B5", stored.getSubtitle());
    }

    @Test
    public void calendarFormsColourTileShowsTheCalendarsColourAndThePickedOne() throws Exception {
        CalendarActivity main = StartTestAccess.openMain(app);
        ActivityController<CalendarsActivity> calendars = openCalendars(main);
        assertTrue(shadowOf(calendars.get()).clickMenuItem(R.id.action_create_calendar));
        CalendarCreateNewActivity editor = (CalendarCreateNewActivity) Robolectric.buildActivity(
                CalendarCreateNewActivity.class, shadowOf(calendars.get()).getNextStartedActivity()).setup().get();

        View tile = editor.findViewById(R.id.calendar_color_tile);
        // A non-zero width shows the tile was laid out, which needs the NATIVE graphics mode, and
        // it must react to taps.
        assertTrue(tile.getWidth() > 0 && tile.hasOnClickListeners());
        assertTrue(tile.getBackground() instanceof ColorDrawable);
        // Before any pick, the tile shows the new calendar's starting colour.
        assertEquals(0xFF4DB6AC, ((ColorDrawable) tile.getBackground()).getColor());
        // The colour picker answers through the editor's colour callback.
        editor.a(0xFF3F51B5);
        assertEquals(0xFF3F51B5, ((ColorDrawable) tile.getBackground()).getColor());
    }

    /** A second calendar, Gym, as the calendars screen adds one; not yet stored. */
    private Event gymCalendar() {
        // Built in memory only; callers store it with insertCalendar when they need it in the
        // database.
        Event gym = new Event("Gym", "#3F51B5");
        gym.setUuid(UUID.randomUUID().toString());
        gym.setStatus("NONE");
        gym.setRepeatCount(1);
        gym.setToggle(app.getString(R.string.sound_app_prompt));
        gym.setZone(today());
        // Placed at position 1 in the calendars list.
        gym.withPosition(1);
        return gym;
    }

    @Test
    public void deletingACalendarRemovesItAndItsShifts() throws Exception {
        CalendarActivity main = StartTestAccess.openMain(app);
        DatabaseHelper db = DatabaseHelper.getInstance(app);
        Event gym = gymCalendar();
        // The calendar and a shift for today are written straight to the database after the main
        // screen is open, without going through the UI.
        db.insertCalendar(gym);
        addShiftToday(db, dayShift(db), gym.getUuid());
        // Precondition: one task is tied to Gym, so the 0 at the end shows the delete removed it
        // rather than there never being one.
        assertEquals(1, db.loadTasks(gym.getUuid()).size());

        ActivityController<CalendarsActivity> calendars = openCalendars(main);
        final ListView list = calendars.get().findViewById(R.id.list);
        waitFor(() -> rowOf(list, "Gym") >= 0, 20000);
        chooseFromRow(calendars.get(), rowOf(list, "Gym"), R.id.action_delete);

        Dialog confirm = ShadowDialog.getLatestDialog();
        // The delete asks for confirmation; close_right is the confirming button, and the looper
        // idle then runs the delete.
        confirm.findViewById(R.id.close_right).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        // The list, the calendars table and the tasks tied to the uuid are each checked, so a
        // delete that leaves any one behind fails.
        assertEquals(-1, rowOf(list, "Gym"));
        for (Event calendar : db.getCalendars()) {
            assertFalse(gym.getUuid().equals(calendar.getUuid()));
        }
        assertEquals(0, db.loadTasks(gym.getUuid()).size());
    }

    @Test
    public void premiumSyncListsTheServersCalendarsAndWritesShiftsToTheDeviceCalendar() throws Exception {
        // Port 0 lets the system pick a free port; the server's root URL is then passed to the app
        // through the system property.
        server = LocalCalendarServer.start(0);
        System.setProperty("sked.calendar.root_url", server.getRootUrl());
        // The server already holds the account's Personal calendar, so the sync can find it.
        server.addCalendar(ACCOUNT, "Personal (Skedlab)");
        Robolectric.setupContentProvider(CalendarProvider.class, CalendarProvider.AUTHORITY);
        shadowOf(AccountManager.get(app)).addAccount(new Account(ACCOUNT, "com.google"));
        shadowOf(app).grantPermissions(Manifest.permission.GET_ACCOUNTS,
                Manifest.permission.READ_CALENDAR, Manifest.permission.WRITE_CALENDAR);

        CalendarActivity main = StartTestAccess.openMain(app);
        DatabaseHelper db = DatabaseHelper.getInstance(app);
        // default_calendar_id is the uuid of the built-in Personal calendar; the shift is tied to
        // it.
        String personal = app.getString(R.string.default_calendar_id);
        addShiftToday(db, dayShift(db), personal);
        // The account's calendar on the device, as the system's Google sync keeps it.
        ContentValues deviceCalendar = new ContentValues();
        deviceCalendar.put("account_name", ACCOUNT);
        deviceCalendar.put("account_type", "com.google");
        deviceCalendar.put("calendar_displayName", "Personal (Skedlab)");
        // The returned URI ends with the new row's id, which is read later as the calendar id to
        // query events by.
        Uri calendarUri = app.getContentResolver().insert(Uri.parse("content://com.android.calendar/calendars"), deviceCalendar);
        assertNotNull(calendarUri);

        // Sync accounts from the calendar row's popup.
        ActivityController<CalendarsActivity> calendars = openCalendars(main);
        ListView list = calendars.get().findViewById(R.id.list);
        // Settings on the Personal row opens the sync screen.
        chooseFromRow(calendars.get(), rowOf(list, "Personal"), R.id.action_settings);
        Intent toSync = shadowOf(calendars.get()).getNextStartedActivity();
        final SyncActivity sync = Robolectric.buildActivity(SyncActivity.class, toSync).setup().get();
        final GridView grid = sync.findViewById(R.id.sync_list_view);
        // The account grid fills asynchronously; the wait ends once the first row exists.
        waitFor(() -> grid.getChildCount() > 0, 5000);

        // Link the Google account: the picker answers with its name, then its calendars are listed.
        grid.getChildAt(0).findViewById(R.id.txtSyncAccountEmail).performClick();
        // Tapping the email starts the account picker for a result; the test answers RESULT_OK
        // with the account name, as the picker would.
        ShadowActivity.IntentForResult picker = shadowOf(sync).getNextStartedActivityForResult();
        assertNotNull(picker);
        shadowOf(sync).receiveResult(picker.intent, Activity.RESULT_OK,
                new Intent().putExtra(AccountManager.KEY_ACCOUNT_NAME, ACCOUNT));
        // Linking talks to the server in the background; the success toast marks the end of that
        // work.
        waitFor(() -> app.getString(R.string.sync_status_ok).equals(ShadowToast.getTextOfLatestToast()), 20000);
        assertEquals(app.getString(R.string.sync_status_ok), ShadowToast.getTextOfLatestToast());
        assertEquals(1, db.getSyncAccountCount());
        // Exactly one sync account is stored, and its tag is empty right after linking.
        assertEquals("", db.getSyncAccountList().get(0).getTag());

        waitFor(() -> grid.getChildCount() > 0, 5000);
        ((SwitchCompat) grid.getChildAt(0).findViewById(R.id.syncSwitch)).setChecked(true);
        // The switch state is stored as the text "true" in the account's title, not as a boolean.
        assertEquals("true", db.getSyncAccountList().get(0).getTitle());

        // Behind the gate nothing starts; with premium the sync service runs.
        assertTrue(shadowOf(sync).clickMenuItem(R.id.sync));
        assertNull(shadowOf(app).getNextStartedService());
        Flags.vibrationEnabled = true;
        assertTrue(shadowOf(sync).clickMenuItem(R.id.sync));
        Intent service = shadowOf(app).getNextStartedService();
        assertNotNull(service);
        // Robolectric only records startService, so the service is built from the recorded intent
        // and started by hand with start id 1.
        Robolectric.buildService(SyncService.class, service).create().startCommand(0, 1);

        final long calendarId = Long.parseLong(calendarUri.getLastPathSegment());
        final Uri events = Uri.parse("content://com.android.calendar/events");
        // The sync runs in the background; polling waits until an event appears in the device
        // calendar, with 30000 as its limit.
        waitFor(() -> countEvents(events, calendarId) > 0, 30000);
        try (Cursor cursor = app.getContentResolver().query(events, new String[]{"title", "dtstart", "dtend"},
                "calendar_id=?", new String[]{String.valueOf(calendarId)}, null)) {
            assertNotNull(cursor);
            // Exactly one event, titled with the shift's name, whose start comes before its end.
            assertEquals(1, cursor.getCount());
            cursor.moveToFirst();
            assertEquals("Day", cursor.getString(0));
            assertTrue(cursor.getLong(1) < cursor.getLong(2));
        }
    }

    @Test
    public void syncNowOnTheSyncScreenGoesToTheStoreAsTheRowMenusSyncNowDoes() throws Exception {
        CalendarActivity main = StartTestAccess.openMain(app);
        ActivityController<CalendarsActivity> calendars = openCalendars(main);
        ListView list = calendars.get().findViewById(R.id.list);
        // The flag is false here, so sync now from the row popup goes to the store screen.
        chooseFromRow(calendars.get(), rowOf(list, "Personal"), R.id.action_sync_now);
        assertEquals(StoreActivity.class.getName(), shadowOf(calendars.get()).getNextStartedActivity().getComponent().getClassName());

        chooseFromRow(calendars.get(), rowOf(list, "Personal"), R.id.action_settings);
        SyncActivity sync = Robolectric.buildActivity(SyncActivity.class, shadowOf(calendars.get()).getNextStartedActivity()).setup().get();
        // The sync screen's own sync menu must lead to the same store screen while the flag is
        // false.
        assertTrue(shadowOf(sync).clickMenuItem(R.id.sync));
        Intent next = shadowOf(sync).getNextStartedActivity();
        assertNotNull(next);
        assertEquals(StoreActivity.class.getName(), next.getComponent().getClassName());
    }

    @Test
    public void aTapOnADataToSyncBoxStoresIt() throws Exception {
        CalendarActivity main = StartTestAccess.openMain(app);
        // Sync settings are behind the same flag, so it is set before entering them.
        Flags.vibrationEnabled = true;
        shadowOf(app).grantPermissions(Manifest.permission.GET_ACCOUNTS,
                Manifest.permission.READ_CALENDAR, Manifest.permission.WRITE_CALENDAR);
        // Settings, its sync section, Data to sync.
        Activity setup = StartTestAccess.settingsFrom(main);
        // llSectionHeaderR opens the sync section; its DATA_TO_SYNC row leads to the next screen,
        // reached through follow.
        setup.findViewById(R.id.llSectionHeaderR).performClick();
        StartTestAccess.clickRow((ListView) setup.findViewById(R.id.lvSectionM), "DATA_TO_SYNC");
        final GridView grid = StartTestAccess.follow(setup).findViewById(R.id.database_selector);
        waitFor(() -> grid.getChildCount() > 0, 5000);

        // The first row, Shift notes, is the NOTE_ option; its box shows and takes the tap.
        CompoundButton notes = grid.getChildAt(0).findViewById(R.id.chkboxReminder);
        assertTrue(notes.getWidth() > 0 && notes.isClickable());
        assertFalse(notes.isChecked());
        notes.performClick();
        // The tap is stored in AppState under the key "NOTE_" with the text "1" as its note.
        assertEquals("1", AppState.dataItems.get("NOTE_").getNote());
    }

    @Test
    public void openingTheSyncOptionsSectionDoesNotRepeatTheSyncSectionsRows() throws Exception {
        CalendarActivity main = StartTestAccess.openMain(app);
        Activity setup = StartTestAccess.settingsFrom(main);
        setup.findViewById(R.id.llSectionHeaderR).performClick();
        ListView sync = setup.findViewById(R.id.lvSectionM);
        assertTrue(sync.getAdapter().getCount() > 0);

        // Settings, the sync options header: its list holds none of the sync section's rows.
        setup.findViewById(R.id.llSectionHeaderG).performClick();
        ListView options = setup.findViewById(R.id.lvSectionO);
        for (int i = 0; i < options.getAdapter().getCount(); i++) {
            for (int j = 0; j < sync.getAdapter().getCount(); j++) {
                // Items are compared by identity, so the test fails only if one object sits in
                // both adapters.
                assertFalse(options.getAdapter().getItem(i) == sync.getAdapter().getItem(j));
            }
        }
    }

    /** The Google account, its server, the device's calendar store and the calendar permissions. */
    private void googleAccountWithCalendarAccess() throws Exception {
        // Unlike deviceCalendarOfTheAccount, this puts no calendar on the server, so callers
        // choose whether the sync must find one or create one.
        server = LocalCalendarServer.start(0);
        System.setProperty("sked.calendar.root_url", server.getRootUrl());
        Robolectric.setupContentProvider(CalendarProvider.class, CalendarProvider.AUTHORITY);
        shadowOf(AccountManager.get(app)).addAccount(new Account(ACCOUNT, "com.google"));
        shadowOf(app).grantPermissions(Manifest.permission.GET_ACCOUNTS,
                Manifest.permission.READ_CALENDAR, Manifest.permission.WRITE_CALENDAR);
    }

    /**
     * The account with its Personal calendar on the server and on the device, as the premium sync
     * needs them; returns the device calendar's id.
     */
    private long deviceCalendarOfTheAccount() throws Exception {
        googleAccountWithCalendarAccess();
        server.addCalendar(ACCOUNT, "Personal (Skedlab)");
        // The server calendar is added first, and the device row is returned by id for event
        // queries.
        return deviceCalendar();
    }

    /** The account's Personal calendar on the device, as the system's Google sync keeps it. */
    private long deviceCalendar() {
        ContentValues deviceCalendar = new ContentValues();
        deviceCalendar.put("account_name", ACCOUNT);
        deviceCalendar.put("account_type", "com.google");
        deviceCalendar.put("calendar_displayName", "Personal (Skedlab)");
        Uri calendarUri = app.getContentResolver().insert(Uri.parse("content://com.android.calendar/calendars"), deviceCalendar);
        // The id comes from the last path segment of the URI the provider returned.
        return Long.parseLong(calendarUri.getLastPathSegment());
    }

    /** The Personal calendar's sync screen, with the account linked and its sync switched on. */
    private SyncActivity syncScreenWithTheAccountLinked(CalendarActivity main) throws Exception {
        ActivityController<CalendarsActivity> calendars = openCalendars(main);
        ListView list = calendars.get().findViewById(R.id.list);
        chooseFromRow(calendars.get(), rowOf(list, "Personal"), R.id.action_settings);
        final SyncActivity sync = Robolectric.buildActivity(SyncActivity.class,
                shadowOf(calendars.get()).getNextStartedActivity()).setup().get();
        final GridView grid = sync.findViewById(R.id.sync_list_view);
        waitFor(() -> grid.getChildCount() > 0, 5000);
        grid.getChildAt(0).findViewById(R.id.txtSyncAccountEmail).performClick();
        ShadowActivity.IntentForResult picker = shadowOf(sync).getNextStartedActivityForResult();
        shadowOf(sync).receiveResult(picker.intent, Activity.RESULT_OK,
                new Intent().putExtra(AccountManager.KEY_ACCOUNT_NAME, ACCOUNT));
        waitFor(() -> app.getString(R.string.sync_status_ok).equals(ShadowToast.getTextOfLatestToast()), 20000);
        waitFor(() -> grid.getChildCount() > 0, 5000);
        ((SwitchCompat) grid.getChildAt(0).findViewById(R.id.syncSwitch)).setChecked(true);
        // The flag is set last, so the caller's next sync menu click starts the service.
        Flags.vibrationEnabled = true;
        return sync;
    }

    @Test
    public void withoutTheAccountPickerANameChosenForACalendarLinksThatCalendar() throws Exception {
        googleAccountWithCalendarAccess();
        // Marks the account syncable for the calendar authority.
        ContentResolver.setIsSyncable(new Account(ACCOUNT, "com.google"), "com.android.calendar", 1);
        CalendarActivity main = StartTestAccess.openMain(app);
        DatabaseHelper db = DatabaseHelper.getInstance(app);
        // A second calendar, Gym, already linked to another account.
        Event gym = gymCalendar();
        // A sync account for Gym holding a different email, with the switch text "false"; Gym's
        // fallback holds that account's uuid, which is how a calendar names its account.
        SlotEntry gymAccount = new SlotEntry("gym@example.com", "false", gym.getUuid());
        gym.setFallback(gymAccount.getUuid());
        db.insertCalendar(gym);
        db.insertSyncAccount(gymAccount);

        // The Personal calendar's sync screen, on a device without the account picker.
        ActivityController<CalendarsActivity> calendars = openCalendars(main);
        ListView list = calendars.get().findViewById(R.id.list);
        chooseFromRow(calendars.get(), rowOf(list, "Personal"), R.id.action_settings);
        SyncActivity sync = Robolectric.buildActivity(SyncActivity.class,
                shadowOf(calendars.get()).getNextStartedActivity()).setup().get();
        final GridView grid = sync.findViewById(R.id.sync_list_view);
        // Waits for two rows, Personal and Gym.
        waitFor(() -> grid.getChildCount() > 1, 5000);
        // With checkActivities on, Robolectric fails starts of intents that no activity handles,
        // so the account picker cannot open and the app's own name list must be used.
        shadowOf(app).checkActivities(true);
        String personal = app.getString(R.string.default_calendar_id);
        // Rows are found by uuid, not by position, since their order is not assumed.
        int row = 0;
        while (!personal.equals(((Event) grid.getAdapter().getItem(row)).getUuid())) {
            row++;
        }
        grid.getChildAt(row).findViewById(R.id.txtSyncAccountEmail).performClick();
        ListView names = ShadowDialog.getLatestDialog().findViewById(R.id.sked_dialog_choice_list);
        // Picks the first name in the dialog's list.
        names.performItemClick(names.getAdapter().getView(0, null, names), 0, 0);

        // Personal's fallback must name a new account holding ACCOUNT, while Gym's account keeps
        // its own email.
        String linked = db.getCalendarByUuid(personal).getFallback();
        SlotEntry personalAccount = null;
        for (SlotEntry account : db.getSyncAccountList()) {
            if (account.getUuid().equals(linked)) {
                personalAccount = account;
            }
            if (account.getUuid().equals(gymAccount.getUuid())) {
                assertEquals("gym@example.com", account.getStartTime());
            }
        }
        assertNotNull(personalAccount);
        assertEquals(ACCOUNT, personalAccount.getStartTime());
    }

    /** Sync from the sync screen's menu, run until the sync posts its done or error notice. */
    private void syncFromTheMenu(SyncActivity sync) throws Exception {
        final NotificationManager notices = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        // Old notices are cleared so one left by an earlier sync cannot end the wait.
        notices.cancelAll();
        // Cleared before each run, since one test may sync twice.
        SyncService.syncing = false;
        assertTrue(shadowOf(sync).clickMenuItem(R.id.sync));
        Robolectric.buildService(SyncService.class, shadowOf(app).getNextStartedService()).create().startCommand(0, 1);
        // Waits for either notice id, then demands that 1011 was posted and 1012 was not.
        waitFor(() -> shadowOf(notices).getNotification(1011) != null || shadowOf(notices).getNotification(1012) != null, 30000);
        assertNull(shadowOf(notices).getNotification(1012));
        assertNotNull(shadowOf(notices).getNotification(1011));
    }

    @Test
    public void anEventWithoutDescriptionInTheCalendarDoesNotStopTheSyncOfLaterShifts() throws Exception {
        long calendarId = deviceCalendarOfTheAccount();
        CalendarActivity main = StartTestAccess.openMain(app);
        DatabaseHelper db = DatabaseHelper.getInstance(app);
        String personal = app.getString(R.string.default_calendar_id);
        AlarmSlot day = dayShift(db);
        addShiftToday(db, day, personal);
        // today() returns an ISO date, so LocalDate can parse it and add one day for the second
        // shift.
        String tomorrow = java.time.LocalDate.parse(today()).plusDays(1).toString();
        Task2 next = new Task2(tomorrow, day);
        next.setLabel(personal);
        next.setDescription("");
        Vector<Task2> tasks = new Vector<>();
        tasks.add(next);
        db.saveTasks(tasks, new Vector<Task2>());
        // Today's shift is already in the device calendar, with no description.
        java.util.Calendar start = java.util.Calendar.getInstance();
        start.set(java.util.Calendar.HOUR_OF_DAY, 7);
        start.set(java.util.Calendar.MINUTE, 0);
        start.set(java.util.Calendar.SECOND, 0);
        start.set(java.util.Calendar.MILLISECOND, 0);
        final Uri events = Uri.parse("content://com.android.calendar/events");
        ContentValues event = new ContentValues();
        event.put("calendar_id", calendarId);
        event.put("title", "Day");
        event.put("dtstart", start.getTimeInMillis());
        // The event copies the Day shift: 7:00 plus (8×60+30) minutes, that is 510 × 60000 =
        // 30,600,000 ms, ending at 3:30 PM local time.
        event.put("dtend", start.getTimeInMillis() + (8 * 60 + 30) * 60000L);
        // The inserted event has no description column, as an event already in the device calendar
        // might.
        app.getContentResolver().insert(events, event);

        syncFromTheMenu(syncScreenWithTheAccountLinked(main));

        // Two events: today's, which is already there, and tomorrow's, which the sync added
        // despite the event with no description.
        assertEquals(2, countEvents(events, calendarId));
    }

    @Test
    public void aSecondSyncKeepsThe24HourShiftsEventAsItIs() throws Exception {
        long calendarId = deviceCalendarOfTheAccount();
        CalendarActivity main = StartTestAccess.openMain(app);
        DatabaseHelper db = DatabaseHelper.getInstance(app);
        // Start and end are both 7:00 AM, which the sync must write as a 24-hour event.
        AlarmSlot allDay = new AlarmSlot(-1, "F", "#00FF00", "Full",
                new TimeSpan(new TimeOfDay("07", "00", "AM"), new TimeOfDay("07", "00", "AM")));
        db.insertShift(allDay);
        addShiftToday(db, allDay, app.getString(R.string.default_calendar_id));
        SyncActivity sync = syncScreenWithTheAccountLinked(main);
        final Uri events = Uri.parse("content://com.android.calendar/events");
        String[] columns = {"_id", "dtstart", "dtend", "eventTimezone"};
        String[] ofCalendar = {String.valueOf(calendarId)};

        syncFromTheMenu(sync);
        long id;
        try (Cursor cursor = app.getContentResolver().query(events, columns, "calendar_id=?", ofCalendar, null)) {
            assertEquals(1, cursor.getCount());
            cursor.moveToFirst();
            id = cursor.getLong(0);
            // The length is 24 × 3600000 = 86,400,000 ms, and the event's zone is the device's
            // default zone.
            assertEquals(24 * 3600000L, cursor.getLong(2) - cursor.getLong(1));
            assertEquals(java.util.TimeZone.getDefault().getID(), cursor.getString(3));
        }

        syncFromTheMenu(sync);
        try (Cursor cursor = app.getContentResolver().query(events, columns, "calendar_id=?", ofCalendar, null)) {
            assertEquals(1, cursor.getCount());
            cursor.moveToFirst();
            // The second sync keeps the same single row with the same _id, so the event is neither
            // added again nor replaced.
            assertEquals(id, cursor.getLong(0));
        }
    }

    @Test
    public void aCalendarWithAnEmptyNoteIsCreatedOnTheServer() throws Exception {
        googleAccountWithCalendarAccess();
        CalendarActivity main = StartTestAccess.openMain(app);
        DatabaseHelper db = DatabaseHelper.getInstance(app);
        Event personal = db.getCalendarByUuid(app.getString(R.string.default_calendar_id));
        // Gives the Personal calendar an empty marker value before the sync starts.
        personal.setEmptyMarker("");
        db.updateCalendar(personal);
        SyncActivity sync = syncScreenWithTheAccountLinked(main);

        // No Personal calendar on the device yet: the sync creates it on the server.
        assertTrue(shadowOf(sync).clickMenuItem(R.id.sync));
        Robolectric.buildService(SyncService.class, shadowOf(app).getNextStartedService()).create().startCommand(0, 1);
        // No device calendar exists yet, so the test waits for the sync to create one on the
        // server, named after the calendar and described with calendar_added_by.
        waitFor(() -> server.getCalendars(ACCOUNT).size() > 0, 30000);
        assertEquals(1, server.getCalendars(ACCOUNT).size());
        assertEquals("Personal (Skedlab)", server.getCalendars(ACCOUNT).get(0).get("summary").getAsString());
        assertEquals(app.getString(R.string.calendar_added_by), server.getCalendars(ACCOUNT).get(0).get("description").getAsString());
        // The system's Google sync brings it to the device, where the sync then writes to it.
        deviceCalendar();
        final NotificationManager notices = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        waitFor(() -> shadowOf(notices).getNotification(1011) != null, 20000);
        assertNotNull(shadowOf(notices).getNotification(1011));
    }

    private int countEvents(Uri events, long calendarId) {
        try (Cursor cursor = app.getContentResolver().query(events, new String[]{"_id"},
                "calendar_id=?", new String[]{String.valueOf(calendarId)}, null)) {
            // A null cursor counts as zero, so waitFor can poll before the provider answers;
            // try-with-resources skips close on null.
            return cursor == null ? 0 : cursor.getCount();
        }
    }
}
