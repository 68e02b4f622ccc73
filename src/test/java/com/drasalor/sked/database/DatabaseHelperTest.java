package com.drasalor.sked.database;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.drasalor.sked.activity.StartTestAccess;
import com.drasalor.sked.model.AlarmSlot;
import com.drasalor.sked.model.Event;
import com.drasalor.sked.model.Note;
import com.drasalor.sked.model.Task2;
import com.drasalor.sked.model.TimeOfDay;
import com.drasalor.sked.model.TimeSpan;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.util.Vector;

@RunWith(RobolectricTestRunner.class)
public class DatabaseHelperTest {

    private Context context;

    @Before
    public void setUp() throws Exception {
        // The Robolectric application; its database path is where the helper and the hand-built
        // file below both live.
        context = RuntimeEnvironment.getApplication();
        // getInstance keeps one helper per process; each test needs one bound to its own files.
        StartTestAccess.closeDatabases();
    }

    @After
    public void tearDown() throws Exception {
        StartTestAccess.closeDatabases();
        // A launch, as in the last test, can start session timers; they are stopped here so none
        // run on into the next test.
        StartTestAccess.stopSessionTimers();
        // A start leaves the app's static state behind; the next test class begins from none.
        StartTestAccess.resetStatics();
    }

    /**
     * The name is bound as a parameter; type = 'table' leaves out indexes and views with the same
     * name. The result is true when at least one row matches.
     */
    private static boolean hasTable(SQLiteDatabase db, String table) {
        Cursor cursor = db.rawQuery("SELECT name FROM sqlite_master WHERE type = 'table' AND name = ?", new String[]{table});
        boolean found = cursor.getCount() > 0;
        cursor.close();
        return found;
    }

    private static boolean hasColumn(SQLiteDatabase db, String table, String column) {
        Cursor cursor = db.rawQuery("PRAGMA table_info(" + table + ")", null);
        boolean found = false;
        while (cursor.moveToNext()) {
            if (column.equals(cursor.getString(cursor.getColumnIndex("name")))) {
                found = true;
            }
        }
        cursor.close();
        return found;
    }

    @Test
    public void newDatabaseIsCreatedAtVersion22WithItsTables() {
        // Opening for write is what makes the helper create the schema on the empty file.
        SQLiteDatabase db = DatabaseHelper.getInstance(context).getWritableDatabase();

        assertEquals(22, db.getVersion());
        String[] tables = {"_task_table", "_shift_table", "_setup_table", "_pattern_table", "_note_table",
                "_extra_table", "_calendar_table", "_rotation_table", "_overtime_table", "_payday_table",
                "_decor_table", "_highlight_table", "_data_table", "_sync_table", "_payment_table"};
        for (String table : tables) {
            assertTrue(table, hasTable(db, table));
        }
        // Besides the table names, one column of the pattern table is checked.
        assertTrue(hasColumn(db, "_pattern_table", "_pattern_type"));
    }

    @Test
    public void shiftEventAndExtraReadBackAsWritten() {
        DatabaseHelper helper = DatabaseHelper.getInstance(context);

        // Shift 07:00 AM to 03:30 PM, saved, read back, updated and read back again.
        AlarmSlot shift = new AlarmSlot(-1, "D", "#FF0000", "Day",
                new TimeSpan(new TimeOfDay("07", "00", "AM"), new TimeOfDay("03", "30", "PM")));
        helper.insertShift(shift);

        // Looked up again by the shift's uuid, so the values come from the stored row and not from
        // the object in memory.
        AlarmSlot saved = helper.loadShift(shift.getUuid());
        assertNotNull(saved);
        assertEquals("Day", saved.getTitle());
        // The colour given as the second constructor argument comes back through getKind.
        assertEquals("#FF0000", saved.getKind());
        assertEquals(shift.getSpan().getEnd().getDisplayTime(), saved.getSpan().getEnd().getDisplayTime());
        assertEquals(shift.getSpan().getStart().getDisplayTime(), saved.getSpan().getStart().getDisplayTime());
        // 07:00 AM to 03:30 PM is 8 h 30 min, which is 510 minutes. The read-back total is
        // compared with the value computed in memory, not with a constant.
        assertEquals(shift.getSpan().getTotalMinutes(), saved.getSpan().getTotalMinutes());

        saved.setTitle("Early");
        // After the update, the row found under the same uuid carries the new title and its times
        // are unchanged.
        helper.updateShift(saved);
        AlarmSlot updated = helper.loadShift(shift.getUuid());
        assertEquals("Early", updated.getTitle());
        assertEquals(shift.getSpan().getEnd().getDisplayTime(), updated.getSpan().getEnd().getDisplayTime());
        assertEquals(shift.getSpan().getStart().getDisplayTime(), updated.getSpan().getStart().getDisplayTime());

        // Event (a calendar row).
        Event event = new Event("Work", "#00FF00");
        event.setUuid("event-1");
        helper.insertCalendar(event);
        Event readEvent = helper.getCalendarByUuid("event-1");
        assertNotNull(readEvent);
        assertEquals("Work", readEvent.getLabel());
        // The colour given as the second constructor argument comes back through getSubtitle.
        assertEquals("#00FF00", readEvent.getSubtitle());
        // Neither status nor toggle is set here, so the defaults of the unsaved event must survive
        // the round trip.
        assertEquals(event.getStatus(), readEvent.getStatus());
        assertEquals(event.getToggle(), readEvent.getToggle());

        // Extra (a named setting row).
        helper.insertExtra(new Note("SNOOZE", "10", "10 minutes"));
        // The row is found by the first constructor argument, and its third comes back through
        // getLocation.
        Note extra = helper.getExtra("SNOOZE");
        assertNotNull(extra);
        assertEquals("10", extra.getBody());
        assertEquals("10 minutes", extra.getLocation());
    }

    @Test
    public void version6DatabaseIsMigratedTo22() {
        // A database as version 6 left it: the older column sets and no highlight table.
        // The application's onCreate already opened _sked.db at 22 (setUp closed that helper).
        context.deleteDatabase("_sked.db");
        // The old file is deleted first, so openOrCreateDatabase starts from an empty file and not
        // from the version 22 schema. The directory is created in case it is missing.
        File file = context.getDatabasePath("_sked.db");
        file.getParentFile().mkdirs();
        SQLiteDatabase old = SQLiteDatabase.openOrCreateDatabase(file, null);
        old.execSQL("CREATE TABLE _calendar_table ( _calendar_id INTEGER PRIMARY KEY AUTOINCREMENT , _calendar_uuid TEXT , _calendar_name TEXT , _calendar_color TEXT , _calendar_payday TEXT , _calendar_payday1 TEXT , _calendar_payday2 TEXT , _calendar_payday3 TEXT , _calendar_payday4 TEXT , _calendar_description TEXT , _calendar_payday_mode TEXT , _calendar_payday_schedule_start TEXT );");
        old.execSQL("CREATE TABLE _shift_table ( _shift_id INTEGER PRIMARY KEY AUTOINCREMENT , _shift_uuid TEXT , _shift_name TEXT , _shift_logo TEXT , _shift_letter TEXT , _shift_start_hour TEXT , _shift_start_minute TEXT , _shift_start_ampm TEXT , _shift_end_hour TEXT , _shift_end_minute TEXT , _shift_end_ampm TEXT , _shift_hex_color TEXT , _shift_rate TEXT , _shift_duration TEXT , _shift_unpaid_break TEXT , _shift_category TEXT );");
        old.execSQL("CREATE TABLE _task_table ( _task_id INTEGER PRIMARY KEY AUTOINCREMENT , _task_date TEXT , _task_calendar_uuid TEXT );");
        old.execSQL("CREATE TABLE _note_table ( _note_id INTEGER PRIMARY KEY AUTOINCREMENT , _note_note TEXT , _note_date TEXT , _note_calendar_uuid TEXT );");
        old.execSQL("CREATE TABLE _pattern_table ( _pattern_id INTEGER PRIMARY KEY AUTOINCREMENT , _pattern_name TEXT , _pattern_uuid TEXT );");
        old.execSQL("CREATE TABLE _pattern_shift_table ( _pattern_shift_id INTEGER PRIMARY KEY AUTOINCREMENT , _pattern_shift_uuid TEXT , _pattern_shift_shift_id TEXT , _pattern_shift_pattern_id TEXT , _pattern_shift_shift_position TEXT );");
        old.execSQL("INSERT INTO _calendar_table (_calendar_uuid, _calendar_name, _calendar_color, _calendar_payday, _calendar_payday1, _calendar_payday2, _calendar_payday3, _calendar_payday4, _calendar_description, _calendar_payday_mode, _calendar_payday_schedule_start) VALUES (?, ?, ?, '0', '0', '0', '0', '0', '-', 'NONE', '2020-01-01')",
                new Object[]{"0123456789", "My shifts", "#4DB6AC"});
        // A night shift from 11:00 PM to 07:00 AM crosses midnight; its stored duration of 480
        // minutes is 8 hours.
        old.execSQL("INSERT INTO _shift_table (_shift_uuid, _shift_name, _shift_logo, _shift_letter, _shift_start_hour, _shift_start_minute, _shift_start_ampm, _shift_end_hour, _shift_end_minute, _shift_end_ampm, _shift_hex_color, _shift_rate, _shift_duration, _shift_unpaid_break, _shift_category) VALUES (?, ?, 'SHIFT', 'N', '11', '00', 'PM', '07', '00', 'AM', '#123456', '1', '480', '0', 'SHIFT')",
                new Object[]{"night-1", "Night"});
        // The version stored here is what the helper reads on open, so it upgrades from 6 to 22.
        old.setVersion(6);
        // The file is closed so the helper opens it on its own.
        old.close();

        // setUp closed the earlier helper, so this call builds a new one bound to the version 6
        // file.
        DatabaseHelper helper = DatabaseHelper.getInstance(context);
        SQLiteDatabase db = helper.getWritableDatabase();

        assertEquals(22, db.getVersion());
        assertTrue(hasTable(db, "_highlight_table"));
        assertTrue(hasTable(db, "_sync_table"));
        assertTrue(hasColumn(db, "_shift_table", "_shift_abbr"));
        assertTrue(hasColumn(db, "_calendar_table", "_calendar_sync_token_uuid"));
        assertTrue(hasColumn(db, "_pattern_table", "_pattern_type"));

        // The stored shift and calendar survive the upgrade, start and end as stored.
        AlarmSlot night = helper.loadShift("night-1");
        assertNotNull(night);
        assertEquals("Night", night.getTitle());
        // The stored hour, minute and AM/PM strings must still come back as "11:00 PM" after the
        // upgrade.
        assertEquals("11:00 PM", night.getSpan().getStart().getDisplayTime());
        assertEquals("07:00 AM", night.getSpan().getEnd().getDisplayTime());
        assertNotNull(helper.getCalendarByUuid("0123456789"));
    }

    @Test
    public void theFirstStartsCleanupDeletesTheTasksOfACalendarThatIsGoneAndKeepsTheOthers() throws Exception {
        // Static state is cleared so the launch below starts from none, as a first start does.
        StartTestAccess.resetStatics();
        DatabaseHelper helper = DatabaseHelper.getInstance(context);
        AlarmSlot shift = new AlarmSlot(-1, "D", "#FF0000", "Day",
                new TimeSpan(new TimeOfDay("07", "00", "AM"), new TimeOfDay("03", "30", "PM")));
        helper.insertShift(shift);
        // Two tasks on the same date and shift, one per calendar. The label carries the calendar
        // uuid that loadTasks filters by below.
        Vector<Task2> tasks = new Vector<>();
        for (String calendar : new String[]{"gone-calendar", "0123456789"}) {
            Task2 task = new Task2("2026-03-02", shift);
            task.setDescription("NONE");
            task.setLabel(calendar);
            tasks.add(task);
        }
        // The new tasks go in the first vector; the second is passed empty.
        helper.saveTasks(tasks, new Vector<Task2>());

        // Runs the app's start path on the tasks saved above.
        StartTestAccess.launch(RuntimeEnvironment.getApplication());

        // The task under "gone-calendar" has been deleted, while the one under "0123456789" is
        // still there.
        assertEquals(0, helper.loadTasks("gone-calendar", "2026-03-02").size());
        assertEquals(1, helper.loadTasks("0123456789", "2026-03-02").size());
    }
}
