/*
 * Robolectric tests of the data options screen and the sync options screen. Each test opens the
 * app through the StartTest and SettingsTest helpers, then fires a menu item or a tap. It then
 * checks the rows of _data_table, read straight from the _sked.db file, against the items held in
 * AppState.dataItems. Statics are reset before and after every test, so app state from one test
 * never reaches the next.
 */
package com.drasalor.sked.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.GridView;
import android.widget.ListView;

import com.drasalor.sked.R;
import com.drasalor.sked.state.AppState;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The data options screen.
 */
@RunWith(RobolectricTestRunner.class)
public class DataScreensTest {

    private Application app;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        StartTest.resetStatics();
    }

    @After
    public void tearDown() throws Exception {
        StartTest.resetStatics();
    }

    private int countDataRows() {
        // Opens its own read-only connection to the app's database file and counts every row.
        // COUNT(*) yields exactly one row, so moveToFirst always lands on it.
        SQLiteDatabase db = SQLiteDatabase.openDatabase(app.getDatabasePath("_sked.db").getPath(), null, SQLiteDatabase.OPEN_READONLY);
        try (Cursor c = db.rawQuery("SELECT COUNT(*) FROM _data_table", null)) {
            c.moveToFirst();
            return c.getInt(0);
        } finally {
            // The cursor is closed by try-with-resources before this finally closes the
            // connection.
            db.close();
        }
    }

    /** Settings -> data section -> "DATA" row opens the data screen. */
    private DataActivity openData() throws Exception {
        // The section header is clicked before the row lookup, so the list holds the section's
        // rows when "DATA" is searched for. follow then returns the activity that the settings
        // screen started.
        SetupActivity setup = SettingsTest.settingsFrom(StartTest.openMain(app));
        setup.findViewById(R.id.llSectionHeaderI).performClick();
        StartTest.clickRow((ListView) setup.findViewById(R.id.lvSectionL), "DATA");
        return (DataActivity) StartTest.follow(setup);
    }

    @Test
    public void clearCyclesRemovesTheDataRows() throws Exception {
        DataActivity data = openData();
        // The rows the screen names are the loaded data items; the main screen's ad counter row
        // is added after they are read and stays.
        int before = countDataRows();
        int named = AppState.dataItems.size();
        assertTrue(named > 0);

        // clickMenuItem returns true only when the screen handles the item. The clear must delete
        // exactly the named rows: for example, 5 rows before with 3 named leaves 2.
        assertTrue(shadowOf(data).clickMenuItem(R.id.menu_item_data_clear_cycles));
        assertEquals(before - named, countDataRows());
        assertTrue(data.isFinishing());
    }

    @Test
    public void aFingerTapOnADataBoxTicksIt() throws Exception {
        DataActivity data = openData();
        GridView grid = data.findViewById(R.id.database_selector);
        // The first two rows are fixed on and the fourth fixed off; the third may be switched.
        View row = grid.getChildAt(2);
        CompoundButton box = row.findViewById(R.id.check_box);
        // The adapter item at the same position is the key into AppState.dataItems. Its note "0"
        // shows the box is unticked before the tap.
        String key = (String) grid.getAdapter().getItem(2);
        assertEquals("0", AppState.dataItems.get(key).getNote());

        // The box offsets are relative to the row, and the row's are relative to the grid, so the
        // sums give the box centre in grid coordinates. For example, row left 0, box left 10 and
        // box width 40 give x 30.
        float x = row.getLeft() + box.getLeft() + box.getWidth() / 2f;
        float y = row.getTop() + box.getTop() + box.getHeight() / 2f;
        StartTest.fingerTap(grid, x, y);
        StartTest.idle();

        assertTrue(box.isChecked());
        assertEquals("1", AppState.dataItems.get(key).getNote());
    }

    private int countDataRowsWithNote(String note) {
        SQLiteDatabase db = SQLiteDatabase.openDatabase(app.getDatabasePath("_sked.db").getPath(), null, SQLiteDatabase.OPEN_READONLY);
        // Counts the rows whose _data_clean_up_schedule equals the given note, passed as a bound
        // parameter. These tests read note "1" as a repeat that is switched on.
        try (Cursor c = db.rawQuery("SELECT COUNT(*) FROM _data_table WHERE _data_clean_up_schedule = ?", new String[]{note})) {
            c.moveToFirst();
            return c.getInt(0);
        } finally {
            db.close();
        }
    }

    @Test
    public void clearRepeatsKeepsTheDataRowsAndSwitchesTheirRepeatsOff() throws Exception {
        DataActivity data = openData();
        int before = countDataRows();
        // At least one repeat must be on here, or the zero count after the clear would prove
        // nothing.
        assertTrue(countDataRowsWithNote("1") > 0);

        assertTrue(shadowOf(data).clickMenuItem(R.id.menu_item_data_clear_repeats));
        assertEquals(before, countDataRows());
        assertEquals(0, countDataRowsWithNote("1"));
        assertTrue(data.isFinishing());
    }

    @Test
    public void clearRepeatsOnTheSyncOptionsKeepsTheDataRows() throws Exception {
        // The main screen is opened and finished first, so the app's startup has filled the
        // database and AppState before the sync screen is built on its own.
        StartTest.openMain(app).finish();
        DataToSyncActivity sync = Robolectric.buildActivity(DataToSyncActivity.class).setup().get();
        int before = countDataRows();
        int on = countDataRowsWithNote("1");
        assertTrue(on > 0);

        assertTrue(shadowOf(sync).clickMenuItem(R.id.menu_item_data_clear_repeats));
        assertEquals(before, countDataRows());
        // Only the SHIFT_ row keeps its note.
        int shiftOn = "1".equals(AppState.dataItems.get("SHIFT_").getNote()) ? 1 : 0;
        // The expected count is 1 when the SHIFT_ item's note is "1" after the clear, and 0
        // otherwise.
        assertEquals(shiftOn, countDataRowsWithNote("1"));
        assertTrue(sync.isFinishing());
    }
}
