/*
 * Drives the settings screen under Robolectric and checks what each change leaves behind, in the
 * stored settings, in the database file or in a month screen drawn afterwards. Most tests reach
 * SetupActivity through openSettings or settingsFrom, open a section by clicking its header, tap a
 * row by key with StartTest.clickRow, and then work the dialog that ShadowDialog reports as the
 * latest. A process restart is played by StartTest.resetStatics or StartTestAccess.clearAppState
 * followed by a fresh StartTest.launch. State shared across steps is the static AppState, the
 * DatabaseHelper singleton and the "_sked.db" file, which countCalendars reads directly.
 */
package com.drasalor.sked.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Environment;
import android.os.Bundle;
import android.os.Looper;
import android.util.TypedValue;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.drasalor.sked.R;
import com.drasalor.sked.accounts.CalendarTile;
import com.drasalor.sked.adapters.CalendarSelectAdapter;
import com.drasalor.sked.app2.SettingsRegistry;
import com.drasalor.sked.database.DatabaseHelper;
import com.drasalor.sked.model.AlarmSlot;
import com.drasalor.sked.model.Event;
import com.drasalor.sked.model.PickerField;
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
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Locale;
import java.util.Vector;

/**
 * The settings screen, a setting change, backup and restore, clearing all data.
 */
@RunWith(RobolectricTestRunner.class)
public class SettingsTest {

    /**
     * Set afresh for each test in setUp; used to launch screens, read resources and find the
     * database path.
     */
    private Application app;

    /**
     * Runs the same static reset that tearDown runs, then grants both storage permissions to the
     * shadow application before any screen starts; the backup test writes its file under external
     * storage.
     */
    @Before
    public void setUp() throws Exception {
        // Robolectric builds a new application for each test, so this value must not be carried
        // from one test to the next.
        app = RuntimeEnvironment.getApplication();
        StartTest.resetStatics();
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
    }

    /**
     * Repeats the reset after each test, so the next test does not depend on its setUp alone to
     * clear what this one left.
     */
    @After
    public void tearDown() throws Exception {
        StartTest.resetStatics();
    }

    /** First start skipping the setup, then the settings through the month's menu. */
    private SetupActivity openSettings() throws Exception {
        // Disagreeing with the terms on the splash screen leads straight to the month, so no setup
        // screens stand between it and the menu.
        Activity splash = StartTest.launch(app);
        splash.findViewById(R.id.button_disagree_terms).performClick();
        return settingsFrom((CalendarActivity) StartTest.follow(splash));
    }

    /**
     * Shared with other tests in the package. It waits up to 20000 ms for AppState.refreshing to
     * clear, because the menu is clicked on a month that may still be loading. clickMenuItem is
     * asserted true, since Robolectric returns false when the screen does not handle the item. It
     * then waits until the settings ScrollView becomes visible, which shows that the screen has
     * finished building its sections.
     */
    static SetupActivity settingsFrom(CalendarActivity main) throws Exception {
        StartTest.waitFor(() -> !AppState.refreshing, 20000);
        assertTrue(shadowOf(main).clickMenuItem(R.id.calendar_main_setup));
        final SetupActivity setup = (SetupActivity) StartTest.follow(main);
        StartTest.waitFor(() -> setup.findViewById(R.id.ScrollView).getVisibility() == View.VISIBLE, 20000);
        return setup;
    }

    /** Taps the row with the given key in a section list and returns its position. */
    private static int countCalendars(Application app, String name) {
        // Opens the database file by its path, read-only, apart from DatabaseHelper, and counts
        // the _calendar_table rows whose name matches. The name is passed as a bound ? argument,
        // so quotes in it cannot change the SQL. The int is read before try-with-resources closes
        // the cursor, and the database is closed in finally after that. For example, after one
        // insertCalendar of "Before" it returns 1.
        SQLiteDatabase db = SQLiteDatabase.openDatabase(app.getDatabasePath("_sked.db").getPath(), null, SQLiteDatabase.OPEN_READONLY);
        try (Cursor c = db.rawQuery("SELECT COUNT(*) FROM _calendar_table WHERE _calendar_name = ?", new String[]{name})) {
            // COUNT(*) always yields exactly one row, even when nothing matches, so moveToFirst is
            // enough and no matches reads as 0.
            c.moveToFirst();
            return c.getInt(0);
        } finally {
            db.close();
        }
    }

    @Test
    public void settingsScreenListsItsSections() throws Exception {
        SetupActivity setup = openSettings();
        // Sixteen section headers; each one must be visible before any section is opened.
        int[] headers = {R.id.llSectionHeaderN, R.id.llSectionHeaderM, R.id.llSectionHeaderX, R.id.llSectionHeaderO,
                R.id.llSectionHeaderS, R.id.llSectionHeaderP, R.id.llSectionHeaderW, R.id.llSectionHeaderR,
                R.id.llSectionHeaderL, R.id.llSectionHeaderC, R.id.llSectionHeaderT, R.id.llSectionHeaderJ,
                R.id.llSectionHeaderI, R.id.llSectionHeaderH, R.id.llSectionHeaderG, R.id.llSectionHeaderF};
        for (int id : headers) {
            assertEquals(View.VISIBLE, setup.findViewById(id).getVisibility());
        }
        // Sections start closed; a header opens its section with the registry's rows.
        ListView general = setup.findViewById(R.id.lvSectionCalendar);
        // A closed section's list adapter holds no rows, so a count of 0 shows that it starts
        // closed.
        assertEquals(0, general.getAdapter().getCount());
        setup.findViewById(R.id.llSectionHeaderN).performClick();
        // The check that the count is above zero stops the next equality from passing when both
        // the list and the registry are empty.
        assertTrue(general.getAdapter().getCount() > 0);
        assertEquals(SettingsRegistry.getGeneralSettings().size(), general.getAdapter().getCount());
    }

    @Test
    public void newTimeFormatIsStoredAndShownInTheMonth() throws Exception {
        // A first start that is closed again, so the shift and task written below are in the
        // database before the next launch loads it.
        Activity splash = StartTest.launch(app);
        splash.findViewById(R.id.button_disagree_terms).performClick();
        // Finishes the month that follows the splash, then the splash itself.
        StartTest.follow(splash).finish();
        splash.finish();

        // A shift today, so the month shows its start time.
        DatabaseHelper db = DatabaseHelper.getInstance(app);
        TimeOfDay start = new TimeOfDay("07", "00", "AM");
        // A shift running from 7:00 AM to 3:30 PM; its start is the time the month tile is
        // expected to show.
        AlarmSlot shift = new AlarmSlot(-1, "D", "#FF0000", "Day", new TimeSpan(start, new TimeOfDay("03", "30", "PM")));
        // Marked as the app's shift screens and first start mark a shift; the loader skips unmarked rows.
        shift.setSummary("SHIFT");
        db.insertShift(shift);
        // A task on today's date tied to that shift, labelled with the default calendar id string,
        // so it lands on today's tile.
        Task2 task = new Task2(StartTest.today(), shift);
        task.setLabel(app.getString(R.string.default_calendar_id));
        task.setDescription("");
        Vector<Task2> tasks = new Vector<>();
        tasks.add(task);
        // Saves the one task, with an empty second vector.
        db.saveTasks(tasks, new Vector<Task2>());
        // Precondition: if both clock texts were the same, the last check of this test would pass
        // even if the setting had no effect.
        assertNotEquals(start.toDefaultClockText(), start.toAlternateClockText());

        // A new launch loads the shift from the database; settingsFrom then opens Settings from
        // that month.
        SetupActivity setup = settingsFrom((CalendarActivity) StartTest.follow(StartTest.launch(app)));
        // Header M opens the section whose list holds the TIME row.
        setup.findViewById(R.id.llSectionHeaderM).performClick();
        StartTest.clickRow((ListView) setup.findViewById(R.id.lvSectionSecurity), "TIME");
        Dialog picker = ShadowDialog.getLatestDialog();
        assertNotNull(picker);
        ListView options = picker.findViewById(R.id.kitchen_listview);
        PickerField time = null;
        for (PickerField field : SettingsRegistry.getCalendarSettings()) {
            if (field.getKey().equals("TIME")) time = field;
        }
        // One index serves the field's choice list, the dialog's rows and local_time_array, so the
        // three must keep the same order.
        int index = time.getChoiceLabels().indexOf("24hour");
        assertTrue(index >= 0);
        // The row shows the label ("24 hour"); the tap stores the value ("24hour").
        TextView row = options.getAdapter().getView(index, null, options).findViewById(R.id.text_picker_option_view);
        assertEquals(setup.getResources().getStringArray(R.array.local_time_array)[index], row.getText().toString());
        // The view, position and id all carry the same index, as a real tap on that row would pass
        // them.
        options.performItemClick(options.getAdapter().getView(index, null, options), index, index);
        // The pick closes the picker; waiting up to 5000 ms for that gives the stored value time
        // to be written.
        StartTest.waitFor(() -> !picker.isShowing(), 5000);

        // Read back through DatabaseHelper, not from the dialog, so this checks what was written.
        assertEquals("24hour", DatabaseHelper.getInstance(app).getSetupSettings(app).getItemsByName().get("TIME").getValue());

        // The month now shows the shift's start in 24-hour time.
        setup.finish();
        // The statics are cleared before relaunching, so the month reads the time format again
        // instead of holding the old one.
        StartTest.resetStatics();
        final Activity main = StartTest.follow(StartTest.launch(app));
        // Waits for both the refresh to end and today's tile to exist, because the tile is looked
        // up by today's date just below.
        StartTest.waitFor(() -> !AppState.refreshing && CalendarTile.getTilesByDate().get(StartTest.today()) != null, 20000);
        TextView startText = CalendarTile.getTilesByDate().get(StartTest.today()).getView().findViewById(R.id.teamTextView);
        // With "24hour" stored, the tile shows the start in the alternate clock text worked out
        // above.
        assertEquals(start.toAlternateClockText(), startText.getText().toString());
        main.finish();
    }

    @Test
    public void backOnTheRingtonePickerClosesIt() throws Exception {
        SetupActivity setup = openSettings();
        // Header S opens the section whose list holds RINGTONE and SNOOZE.
        setup.findViewById(R.id.llSectionHeaderS).performClick();
        StartTest.clickRow((ListView) setup.findViewById(R.id.lvSectionCsv), "RINGTONE");
        Dialog picker = ShadowDialog.getLatestDialog();
        assertTrue(picker.isShowing());

        picker.onBackPressed();
        // Runs what is queued on the main looper, so a dismissal posted by the back press has
        // taken effect before the check.
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(picker.isShowing());
    }

    @Test
    public void backupThenRestoreBringsTheFirstStateBack() throws Exception {
        CalendarActivity main = StartTest.openMain(app);
        final SetupActivity setup = settingsFrom(main);
        // Inserted after Settings opens and before the backup, so the backup holds a calendar
        // named "Before".
        DatabaseHelper.getInstance(app).insertCalendar(new Event("Before", "#0097A7"));

        // Restore row -> options -> "perform manual backup".
        setup.findViewById(R.id.llSectionHeaderL).performClick();
        ListView backup = setup.findViewById(R.id.lvSectionCloud);
        StartTest.clickRow(backup, "RESTORE");
        // The first dialog is an options screen; its okay button opens the list of choices.
        ShadowDialog.getLatestDialog().findViewById(R.id.activity_dialog_options_okay_button).performClick();
        ListView choices = ShadowDialog.getLatestDialog().findViewById(R.id.options_list);
        // Position 0 of the choices is the manual backup the comment above names.
        choices.performItemClick(choices.getAdapter().getView(0, null, choices), 0, 0);
        // The file the backup is expected to write under external storage.
        final File file = new File(new File(Environment.getExternalStorageDirectory(), "/Sked/backup"), "_sked.db.bak");
        // The file may appear before the backup task has finished, so the dialog title is checked
        // as well.
        StartTest.waitFor(file::exists, 10000);
        // The backup task ends (after its 2 s pause) by showing the backup-ready dialog.
        StartTest.waitFor(() -> {
            // The latest dialog may not have a titleTv view yet, so null counts as not done.
            TextView title = ShadowDialog.getLatestDialog().findViewById(R.id.titleTv);
            return title != null && setup.getString(R.string.app_backup_checker_title).equals(title.getText().toString());
        }, 10000);
        assertTrue(file.exists());

        // A change after the backup.
        DatabaseHelper.getInstance(app).insertCalendar(new Event("After", "#FF0000"));
        // Shows "After" is really stored, so the count of 0 after the restore means the restore
        // removed it.
        assertEquals(1, countCalendars(app, "After"));

        // Restore row -> options -> pick the backup file.
        StartTest.clickRow(backup, "RESTORE");
        ShadowDialog.getLatestDialog().findViewById(R.id.activity_dialog_options_okay_button).performClick();
        choices = ShadowDialog.getLatestDialog().findViewById(R.id.options_list);
        // Position 2 of the choices opens a file picker, started for a result.
        choices.performItemClick(choices.getAdapter().getView(2, null, choices), 2, 2);
        Intent pick = shadowOf(setup).getNextStartedActivityForResult().intent;
        // The picker also stands in the list of plain starts; take it off so the next start is the restore's.
        assertEquals(pick.getAction(), shadowOf(setup).getNextStartedActivity().getAction());
        // Sends RESULT_OK with the backup file's Uri, as if that file had been picked.
        shadowOf(setup).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(file)));
        // The restore ends by starting another screen; waiting up to 10000 ms for one lets the
        // restore complete first.
        StartTest.waitFor(() -> shadowOf(setup).peekNextStartedActivity() != null, 10000);
        // The restore restarts the app at SplashActivity.
        assertEquals(SplashActivity.class.getName(), shadowOf(setup).getNextStartedActivity().getComponent().getClassName());
        // The month drawn from the old database closes with the restart.
        assertTrue(main.isFinishing());

        // The statics are cleared before the database file is read directly again.
        StartTest.resetStatics();
        // The restored file holds the state taken by the backup: "Before" is present and "After"
        // is gone.
        assertEquals(1, countCalendars(app, "Before"));
        assertEquals(0, countCalendars(app, "After"));
    }

    @Test
    public void clearingDataLeavesAnEmptyDatabase() throws Exception {
        CalendarActivity main = StartTest.openMain(app);
        final SetupActivity setup = settingsFrom(main);
        // A calendar of the user's own, checked below to be present so its later absence is
        // meaningful.
        DatabaseHelper.getInstance(app).insertCalendar(new Event("Mine", "#0097A7"));
        assertEquals(1, countCalendars(app, "Mine"));

        // Header H opens the section holding the DEFAULT row, which starts the clearing.
        setup.findViewById(R.id.llSectionHeaderH).performClick();
        StartTest.clickRow((ListView) setup.findViewById(R.id.lvSectionDrive), "DEFAULT");
        // The first dialog's save button leads to a second dialog that asks for input.
        ShadowDialog.getLatestDialog().findViewById(R.id.save_button).performClick();
        Dialog input = ShadowDialog.getLatestDialog();
        ((EditText) input.findViewById(R.id.edit_location_addressET)).setText(setup.getString(R.string.settings_reset_confirm_word));
        // Confirming with the word typed in is what erases the data.
        input.findViewById(R.id.select_button).performClick();

        // Clearing ends by restarting at SplashActivity; waiting for that start lets the erase
        // complete.
        StartTest.waitFor(() -> shadowOf(setup).peekNextStartedActivity() != null, 10000);
        assertEquals(SplashActivity.class.getName(), shadowOf(setup).getNextStartedActivity().getComponent().getClassName());
        // The month drawn from the erased data closes with the restart.
        assertTrue(main.isFinishing());
        StartTest.resetStatics();
        // Both the calendar row and every row in _task_table are gone from the database file.
        assertEquals(0, countCalendars(app, "Mine"));
        SQLiteDatabase db = SQLiteDatabase.openDatabase(app.getDatabasePath("_sked.db").getPath(), null, SQLiteDatabase.OPEN_READONLY);
        try (Cursor c = db.rawQuery("SELECT COUNT(*) FROM _task_table", null)) {
            c.moveToFirst();
            assertEquals(0, c.getInt(0));
        } finally {
            db.close();
        }
    }

    @Test
    public void weekdayNamesBoxShowsAndATapOnItStoresTheSetting() throws Exception {
        SetupActivity setup = openSettings();
        setup.findViewById(R.id.llSectionHeaderM).performClick();
        // Lets the list lay out its rows; getChildAt below finds nothing before layout.
        StartTest.idle();
        ListView calendar = setup.findViewById(R.id.lvSectionSecurity);
        // rowOf gives an adapter position, used here as a child index; the two agree only while
        // the list shows its first row at the top.
        View box = calendar.getChildAt(StartTest.rowOf(calendar, "IM_ON")).findViewById(R.id.checkbox);
        // A width above zero shows the box is really laid out and can receive the tap.
        assertTrue(box.getWidth() > 0);
        // Before the tap the stored value is "show".
        assertEquals("show", DatabaseHelper.getInstance(app).getExtra("IM_ON").getValue());

        // A finger tap at the box's centre; the width and height give its middle point.
        StartTest.fingerTap(box, box.getWidth() / 2f, box.getHeight() / 2f);
        StartTest.idle();
        // One tap turns the stored value from "show" to "hide".
        assertEquals("hide", DatabaseHelper.getInstance(app).getExtra("IM_ON").getValue());
    }

    @Test
    public void aFingerTapOnAnOptionDialogsRowPicksIt() throws Exception {
        SetupActivity setup = openSettings();
        // Time-out's dialog: 5 min -> 10 min.
        setup.findViewById(R.id.llSectionHeaderN).performClick();
        // The time-out row lives in the section header N opens; its dialog is a calendar_list
        // list.
        StartTest.clickRow((ListView) setup.findViewById(R.id.lvSectionCalendar), "TIME_OUT");
        ListView options = ShadowDialog.getLatestDialog().findViewById(R.id.calendar_list);
        // Lets the dialog lay out its rows before one is tapped.
        StartTest.idle();
        assertEquals("5", DatabaseHelper.getInstance(app).getExtra("TIME_OUT").getValue());
        // The row to tap is found through the adapter's own field, so its index matches the rows
        // on screen.
        StartTest.tapRow(options, ((CalendarSelectAdapter) options.getAdapter()).getCalendar().getChoiceLabels().indexOf("10"));
        // Time-out is read through getExtra, while START below is read from the setup settings
        // map.
        assertEquals("10", DatabaseHelper.getInstance(app).getExtra("TIME_OUT").getValue());

        // Start of the week's dialog: Sunday -> Monday.
        setup.findViewById(R.id.llSectionHeaderM).performClick();
        ListView calendar = setup.findViewById(R.id.lvSectionSecurity);
        // clickRow returns the tapped position, which also gives that row's PickerField from the
        // adapter.
        PickerField start = (PickerField) calendar.getAdapter().getItem(StartTest.clickRow(calendar, "START"));
        options = ShadowDialog.getLatestDialog().findViewById(R.id.kitchen_listview);
        StartTest.idle();
        // The week starts on Sunday before the tap and on Monday after it.
        assertEquals("sunday", DatabaseHelper.getInstance(app).getSetupSettings(app).getItemsByName().get("START").getValue());
        StartTest.tapRow(options, start.getChoiceLabels().indexOf("monday"));
        assertEquals("monday", DatabaseHelper.getInstance(app).getSetupSettings(app).getItemsByName().get("START").getValue());
    }

    /**
     * Opens the Theme picker from the Appearance section and taps the theme with the given key;
     * screens started before (the list is the test's, not the screen's) are forgotten.
     */
    private static void pickTheme(SetupActivity setup, String key) {
        // Clearing first means the next getNextStartedActivity after a pick sees only what the
        // pick started.
        shadowOf(setup).clearNextStartedActivities();
        // Header X opens the Appearance section list, lvSectionK.
        setup.findViewById(R.id.llSectionHeaderX).performClick();
        ListView appearance = setup.findViewById(R.id.lvSectionK);
        // The position clickRow returns is used to fetch the theme field, whose choice labels give
        // the row to tap.
        PickerField theme = (PickerField) appearance.getAdapter().getItem(StartTest.clickRow(appearance, "THEME"));
        ListView options = ShadowDialog.getLatestDialog().findViewById(R.id.listview_primary);
        int index = theme.getChoiceLabels().indexOf(key);
        // The key's index in the field's choices is also its position in the dialog's list.
        options.performItemClick(options.getAdapter().getView(index, null, options), index, index);
    }

    @Test
    public void pickedThemeIsStoredAndTheAppRestartsInIt() throws Exception {
        SetupActivity setup = openSettings();
        // Picks whichever theme is not in use: "light" gives "dark", and any other value gives
        // "light", so the pick is always a change.
        String other = AppState.itemCatalog.getItemsByName().get("THEME").getValue().equals("light") ? "dark" : "light";
        pickTheme(setup, other);

        // A theme change restarts the app at SplashActivity.
        assertEquals(SplashActivity.class.getName(), shadowOf(setup).getNextStartedActivity().getComponent().getClassName());
        assertEquals(other, DatabaseHelper.getInstance(app).getSetupSettings(app).getItemsByName().get("THEME").getValue());
    }

    @Test
    public void afterARestartOnePickChangesTheThemeAndTheThemeInUseDoesNotRestart() throws Exception {
        // Dark picked in Settings: the app restarts and day/night goes off.
        pickTheme(openSettings(), "dark");
        // The closing screens settle before AppState goes, as they would before the process ends.
        StartTest.idle();

        // A process restart (the database stays), then one pick of Light restarts the app in it.
        StartTestAccess.clearAppState();
        SetupActivity setup = settingsFrom((CalendarActivity) StartTest.follow(StartTest.launch(app)));
        pickTheme(setup, "light");
        // After the restart dark is in use, so one pick of light restarts the app.
        assertEquals(SplashActivity.class.getName(), shadowOf(setup).getNextStartedActivity().getComponent().getClassName());
        assertEquals("light", DatabaseHelper.getInstance(app).getSetupSettings(app).getItemsByName().get("THEME").getValue());
        StartTest.idle();

        // After that restart the app is light, and picking Light again does not restart it.
        StartTestAccess.clearAppState();
        setup = settingsFrom((CalendarActivity) StartTest.follow(StartTest.launch(app)));
        // After the second restart the app state reads light from the database.
        assertEquals("light", AppState.itemCatalog.getItemsByName().get("THEME").getValue());
        pickTheme(setup, "light");
        // Picking the theme already in use starts nothing, so no screen is queued.
        assertNull(shadowOf(setup).getNextStartedActivity());
    }

    @Test
    public void customColourPickedInSettingsPaintsTheMonthAfterTheRestart() throws Exception {
        SetupActivity setup = openSettings();
        // The colour dialog lists these ids in order, so an id's index is also its row.
        String[] ids = app.getResources().getStringArray(R.array.theme_options_ids);
        // Amber, then Blue: each restart paints the month's header in the colour picked.
        for (String colour : new String[]{"#FFECB3", "#BBDEFB"}) {
            pickTheme(setup, "custom");
            // Picking custom opens a second dialog listing the colours.
            ListView colours = ShadowDialog.getLatestDialog().findViewById(R.id.sked_dialog_choice_list);
            int index = Arrays.asList(ids).indexOf(colour);
            colours.performItemClick(colours.getAdapter().getView(index, null, colours), index, index);
            // Each colour pick restarts the app.
            assertEquals(SplashActivity.class.getName(), shadowOf(setup).getNextStartedActivity().getComponent().getClassName());
            StartTest.idle();

            // Cleared so the next launch loads the stored colour again.
            StartTestAccess.clearAppState();
            CalendarActivity main = (CalendarActivity) StartTest.follow(StartTest.launch(app));
            StartTest.waitFor(() -> !AppState.refreshing, 20000);
            // The month's top bar is painted in the picked colour; for "#FFECB3" the background's
            // colour equals Color.parseColor("#FFECB3").
            assertEquals(Color.parseColor(colour), ((ColorDrawable) main.findViewById(R.id.topLayout).getBackground()).getColor());
            // Settings is opened from the new month, and setup is replaced for the next pass.
            setup = settingsFrom(main);
        }
    }

    @Test
    public void customColourPickedAfterTheMonthIsGoneRestartsTheAppInIt() throws Exception {
        // A first start closed again, so the launch below finds a finished first start.
        StartTest.openMain(app).finish();
        StartTest.resetStatics();
        // Built with a controller from the splash's next intent, so the test can take the month
        // through pause, stop and destroy itself.
        ActivityController<CalendarActivity> month = Robolectric.buildActivity(CalendarActivity.class,
                shadowOf(StartTest.launch(app)).getNextStartedActivity()).setup();
        SetupActivity setup = settingsFrom(month.get());
        // Android ends the month behind Settings.
        month.pause().stop().destroy();

        pickTheme(setup, "custom");
        ListView colours = ShadowDialog.getLatestDialog().findViewById(R.id.sked_dialog_choice_list);
        int index = Arrays.asList(app.getResources().getStringArray(R.array.theme_options_ids)).indexOf("#FFECB3");
        colours.performItemClick(colours.getAdapter().getView(index, null, colours), index, index);

        // With the month gone the pick still restarts at SplashActivity and stores "custom".
        assertEquals(SplashActivity.class.getName(), shadowOf(setup).getNextStartedActivity().getComponent().getClassName());
        assertEquals("custom", DatabaseHelper.getInstance(app).getSetupSettings(app).getItemsByName().get("THEME").getValue());
    }

    @Test
    public void aBackgroundColourOffThePresetListAppliedInTheCustomThemeLetsAppearanceOpenAgain() throws Exception {
        SetupActivity setup = openSettings();
        pickTheme(setup, "custom");
        ListView colours = ShadowDialog.getLatestDialog().findViewById(R.id.sked_dialog_choice_list);
        // Row 0 of the colour list is picked, whatever colour it holds.
        colours.performItemClick(colours.getAdapter().getView(0, null, colours), 0, 0);
        StartTest.idle();
        // Only the app state is cleared; the stored custom theme is loaded again on launch.
        StartTestAccess.clearAppState();
        setup = settingsFrom((CalendarActivity) StartTest.follow(StartTest.launch(app)));

        // Appearance with the preset colours switched off: a background colour of its own, then Apply.
        setup.findViewById(R.id.llSectionHeaderX).performClick();
        StartTest.clickRow((ListView) setup.findViewById(R.id.lvSectionK), "UI");
        AppearanceActivity appearance = (AppearanceActivity) StartTest.follow(setup);
        // Turns the preset colours off; the check below shows the switch is now off.
        appearance.customSwitch.performClick();
        assertFalse(appearance.customSwitch.isChecked());
        // With presets off, the background preview opens a grid of swatches.
        appearance.backgroundPreview.performClick();
        GridView swatches = ShadowDialog.getLatestDialog().findViewById(R.id.gridview_color);
        // The red swatch's position is found in shift_preset_background, the order the grid is
        // expected to follow.
        int red = Arrays.asList(app.getResources().getStringArray(R.array.shift_preset_background)).indexOf("#F44336");
        swatches.performItemClick(swatches.getAdapter().getView(red, null, swatches), red, red);
        StartTest.idle();
        // Apply stores the colour; the check after it reads it back with getBody, not getValue.
        shadowOf(appearance).clickMenuItem(R.id.apply);
        assertEquals("#F44336", DatabaseHelper.getInstance(app).getExtra("BACKGROUND_COLOR").getBody());

        // Appearance opens again on the same settings screen.
        StartTest.clickRow((ListView) setup.findViewById(R.id.lvSectionK), "UI");
        AppearanceActivity again = (AppearanceActivity) StartTest.follow(setup);
        // The second Appearance screen stays open rather than closing at once.
        assertFalse(again.isFinishing());
        // It opens showing the stored red background.
        assertEquals(Color.parseColor("#F44336"), ((ColorDrawable) again.backgroundPreview.getBackground()).getColor());
    }

    @Test
    public void theColourPickersAlphaSliderShowsInItsPreview() throws Exception {
        SetupActivity setup = openSettings();
        setup.findViewById(R.id.llSectionHeaderX).performClick();
        StartTest.clickRow((ListView) setup.findViewById(R.id.lvSectionK), "UI");
        AppearanceActivity appearance = (AppearanceActivity) StartTest.follow(setup);
        // Unchecked only if checked, so the swatch grid opens whatever the switch started as.
        if (appearance.customSwitch.isChecked()) {
            appearance.customSwitch.performClick();
        }
        appearance.backgroundPreview.performClick();
        // The last swatch opens the colour picker.
        GridView swatches = ShadowDialog.getLatestDialog().findViewById(R.id.gridview_color);
        // The last position is the swatch that opens the colour picker.
        int custom = swatches.getAdapter().getCount() - 1;
        swatches.performItemClick(swatches.getAdapter().getView(custom, null, swatches), custom, custom);
        Dialog picker = ShadowDialog.getLatestDialog();
        ((SeekBar) picker.findViewById(R.id.alpha_seek)).setProgress(128);
        assertEquals(128, Color.alpha(((ColorDrawable) picker.findViewById(R.id.preview).getBackground()).getColor()));
    }

    @Test
    public void silentAtWorkTurnedOffAfterItsAccessWasTakenBackIsStoredOff() throws Exception {
        SetupActivity setup = openSettings();
        NotificationManager notifications = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        // Access is granted first, so turning the setting on is not stopped.
        shadowOf(notifications).setNotificationPolicyAccessGranted(true);
        setup.findViewById(R.id.llSectionHeaderO).performClick();
        // Lets the section lay out, since its checkbox is found through getChildAt.
        StartTest.idle();
        ListView shifts = setup.findViewById(R.id.lvSectionShift);
        View box = shifts.getChildAt(StartTest.rowOf(shifts, "SILENT_AT_WORK")).findViewById(R.id.checkbox);
        StartTest.tap(box);
        // Confirming the dialog that appears after the tap stores "true".
        ShadowDialog.getLatestDialog().findViewById(R.id.bt_ok).performClick();
        assertEquals("true", DatabaseHelper.getInstance(app).getExtra("SILENT_AT_WORK").getValue());

        // Access taken back in the system settings, then the box unticked.
        shadowOf(notifications).setNotificationPolicyAccessGranted(false);
        StartTest.tap(box);
        // Unticking still stores "false" though access is no longer held.
        assertEquals("false", DatabaseHelper.getInstance(app).getExtra("SILENT_AT_WORK").getValue());
    }

    @Test
    public void snoozeRowShowsThePickedValueWhenSettingsIsOpenedAgain() throws Exception {
        CalendarActivity main = StartTest.openMain(app);
        SetupActivity setup = settingsFrom(main);
        setup.findViewById(R.id.llSectionHeaderS).performClick();
        StartTest.clickRow((ListView) setup.findViewById(R.id.lvSectionCsv), "SNOOZE");
        Dialog picker = ShadowDialog.getLatestDialog();
        ((SeekBar) picker.findViewById(R.id.seekBar)).setProgress(9);
        picker.findViewById(R.id.alertOK).performClick();
        // Closes Settings, so the next one is built anew from the stored value.
        setup.onBackPressed();

        setup = settingsFrom(main);
        setup.findViewById(R.id.llSectionHeaderS).performClick();
        ListView list = setup.findViewById(R.id.lvSectionCsv);
        // The row is built through the adapter at SNOOZE's position, so the text is read without
        // waiting for layout.
        TextView value = list.getAdapter().getView(StartTest.rowOf(list, "SNOOZE"), null, list).findViewById(R.id.value);
        assertEquals("10 min", value.getText().toString());
    }

    @Test
    public void dayOffStyleKeepsItsNameAndThePickedColour() throws Exception {
        SetupActivity setup = openSettings();
        setup.findViewById(R.id.llSectionHeaderX).performClick();
        StartTest.clickRow((ListView) setup.findViewById(R.id.lvSectionK), "OFF");
        DayOffActivity dayOff = (DayOffActivity) StartTest.follow(setup);
        // The day-off screen starts with the name "Off".
        assertEquals("Off", dayOff.nameInput.getText().toString());

        dayOff.swatchView.performClick();
        ListView colours = ShadowAlertDialog.getLatestAlertDialog().getListView();
        // Keeps row 5's colour string, so the stored colour can be checked against it.
        String picked = (String) colours.getAdapter().getItem(5);
        colours.performItemClick(colours.getAdapter().getView(5, null, colours), 5, 5);
        // Save is asserted handled, because a false result would mean nothing was stored.
        assertTrue(shadowOf(dayOff).clickMenuItem(R.id.action_save_day_off));

        // The picked colour is stored as the sort label of the style whose uuid AppState.offStyle
        // holds.
        assertEquals(picked, DatabaseHelper.getInstance(app).getDecor(AppState.offStyle.getUuid()).getSortLabel());
    }

    @Test
    public void inPitchBlackDaysOffDefaultKeepsTheDarkSwatchAndSaveKeepsTheMonthBlack() throws Exception {
        StartTest.openMain(app).finish();
        // Pitch black is stored after the first start and before the statics are cleared, so the
        // next launch loads it.
        StartTest.storeTheme(app, "pitch");
        StartTest.resetStatics();
        // Built with a controller so the month can be paused behind Settings and resumed later.
        ActivityController<CalendarActivity> month = Robolectric.buildActivity(CalendarActivity.class,
                shadowOf(StartTest.launch(app)).getNextStartedActivity()).setup();
        SetupActivity setup = settingsFrom(month.get());
        // Paused as it would be with Settings in front of it.
        month.pause();
        setup.findViewById(R.id.llSectionHeaderX).performClick();

        // Default gives the off day Dark shares its dark swatch; Save leaves today's empty tile black.
        StartTest.clickRow((ListView) setup.findViewById(R.id.lvSectionK), "OFF");
        // Default on the day-off screen gives Dark's off day "#424242".
        assertTrue(shadowOf(StartTest.follow(setup)).clickMenuItem(R.id.action_default_day_off));
        assertEquals("#424242", DatabaseHelper.getInstance(app).getDecor("OFF_DARK").getSortLabel());
        StartTest.clickRow((ListView) setup.findViewById(R.id.lvSectionK), "OFF");
        // Save from a second day-off screen, on which the empty tile is checked afterwards.
        assertTrue(shadowOf(StartTest.follow(setup)).clickMenuItem(R.id.action_save_day_off));
        setup.finish();
        // Resuming makes the month redraw, then the wait and idle let the new tiles settle.
        month.resume();
        StartTest.waitFor(() -> !AppState.refreshing, 20000);
        StartTest.idle();
        View tile = CalendarTile.getTilesByDate().get(StartTest.today()).getView().findViewById(R.id.dayTextLayout);
        // Today's empty tile stays 0xFF111111 after the save.
        assertEquals(0xFF111111, ((ColorDrawable) tile.getBackground()).getColor());
    }

    @Test
    public void inPitchBlackSettingsAndTheMonthBroughtBackAfterTheProcessEndsKeepPitchBlacksTilesAndOffDay() throws Exception {
        StartTest.openMain(app).finish();
        StartTest.storeTheme(app, "pitch");
        StartTest.resetStatics();
        // The intent the splash starts is kept, so the month can be rebuilt from it later.
        Intent toMonth = shadowOf(StartTest.launch(app)).getNextStartedActivity();
        ActivityController<CalendarActivity> month = Robolectric.buildActivity(CalendarActivity.class, toMonth).setup();
        StartTest.waitFor(() -> !AppState.refreshing, 20000);
        assertTrue(shadowOf(month.get()).clickMenuItem(R.id.calendar_main_setup));
        // Likewise, the intent that opens Settings is kept for its rebuild.
        Intent toSettings = shadowOf(month.get()).getNextStartedActivity();
        ActivityController<SetupActivity> settings = Robolectric.buildActivity(SetupActivity.class, toSettings).setup();
        // Stored before anything changes, so the light style is shown to stay the same.
        String offLight = DatabaseHelper.getInstance(app).getDecor("OFF_LIGHT").getSortLabel();

        // Settings in front, the month behind it: both save their state, then Android ends the process.
        Bundle monthState = new Bundle();
        Bundle settingsState = new Bundle();
        // Both screens save their state into bundles, as Android does before ending the process.
        month.pause().stop().saveInstanceState(monthState);
        settings.pause().stop().saveInstanceState(settingsState);
        // Clearing the statics stands for the process end; only the bundles and the database
        // remain.
        StartTest.resetStatics();

        // Settings comes back from its state; Days off → Default edits Pitch black's (Dark's) off day.
        SetupActivity setup = Robolectric.buildActivity(SetupActivity.class, toSettings).setup(settingsState).get();
        StartTest.waitFor(() -> setup.findViewById(R.id.ScrollView).getVisibility() == View.VISIBLE, 20000);
        setup.findViewById(R.id.llSectionHeaderX).performClick();
        StartTest.clickRow((ListView) setup.findViewById(R.id.lvSectionK), "OFF");
        assertTrue(shadowOf(StartTest.follow(setup)).clickMenuItem(R.id.action_default_day_off));
        // Default changes Dark's off day to "#424242" and leaves the light one as it was.
        assertEquals("#424242", DatabaseHelper.getInstance(app).getDecor("OFF_DARK").getSortLabel());
        assertEquals(offLight, DatabaseHelper.getInstance(app).getDecor("OFF_LIGHT").getSortLabel());

        // Back: the month comes back from its state with today's empty tile black.
        setup.finish();
        // The month is rebuilt from its own bundle and must still draw today's tile black.
        Robolectric.buildActivity(CalendarActivity.class, toMonth).setup(monthState);
        StartTest.waitFor(() -> !AppState.refreshing, 20000);
        StartTest.idle();
        View tile = CalendarTile.getTilesByDate().get(StartTest.today()).getView().findViewById(R.id.dayTextLayout);
        assertEquals(0xFF111111, ((ColorDrawable) tile.getBackground()).getColor());
    }

    /** Settings → Dialogs → Simple, picked as a user picks it. */
    static void pickSimpleDialogs(SetupActivity setup) {
        // The dialogs list is read without a header click, so the caller must have it shown.
        ListView dialogs = setup.findViewById(R.id.lvSectionN);
        StartTest.clickRow(dialogs, "DIALOG_MODE");
        ListView options = ShadowDialog.getLatestDialog().findViewById(R.id.calendar_list);
        // The value to pick is found by its label from the string resources, then by its position
        // in the field's choices.
        int index = ((CalendarSelectAdapter) options.getAdapter()).getCalendar().getChoiceLabels().indexOf(setup.getString(R.string.settings_dialog_custom_value));
        options.performItemClick(options.getAdapter().getView(index, null, options), index, index);
        // Lets the pick settle before the caller checks AppState.
        StartTest.idle();
    }

    @Test
    public void simpleDialogsPickedInSettingsGiveDayOffTheTitledColourBox() throws Exception {
        SetupActivity setup = openSettings();
        pickSimpleDialogs(setup);
        // Simple dialogs store "0" as the dialog mode.
        assertEquals("0", AppState.dialogMode.getValue());

        setup.findViewById(R.id.llSectionHeaderX).performClick();
        StartTest.clickRow((ListView) setup.findViewById(R.id.lvSectionK), "OFF");
        DayOffActivity dayOff = (DayOffActivity) StartTest.follow(setup);
        dayOff.swatchView.performClick();
        // The colour box opens with a title view taken from the string resources.
        View title = ShadowDialog.getLatestDialog().findViewById(R.id.dialogHeaderTitleTV);
        assertEquals(app.getString(R.string.title_for_shift_color_dialog), ((TextView) title).getText().toString());
        // The title sits right inside the skedDialogBackground view.
        assertEquals(R.id.skedDialogBackground, ((View) title.getParent()).getId());
    }

    @Test
    public void appearanceRevertLeavesTheMonthItsDefaultTextColour() throws Exception {
        SetupActivity setup = openSettings();
        setup.findViewById(R.id.llSectionHeaderX).performClick();
        StartTest.clickRow((ListView) setup.findViewById(R.id.lvSectionK), "UI");
        AppearanceActivity appearance = (AppearanceActivity) StartTest.follow(setup);
        // The screen reports the item as not its own (it falls through to super), so the result is not checked.
        shadowOf(appearance).clickMenuItem(R.id.revert);
        // Revert closes the Appearance screen.
        assertTrue(appearance.isFinishing());
        setup.finish();

        StartTest.resetStatics();
        // A new launch after the reset redraws the month from what is stored.
        StartTest.follow(StartTest.launch(app));
        StartTest.waitFor(() -> !AppState.refreshing && CalendarTile.getTilesByDate().get(StartTest.today()) != null, 20000);
        // The expected colour depends on the stored theme: "dark" uses the dark preset and any
        // other theme the light one.
        boolean dark = AppState.itemCatalog.getItemsByName().get("THEME").getValue().equals("dark");
        TextView day = CalendarTile.getTilesByDate().get(StartTest.today()).getView().findViewById(R.id.dayTextView);
        assertEquals(Color.parseColor(app.getString(dark ? R.string.default_dark_preset : R.string.default_light_preset)), day.getCurrentTextColor());
    }

    @Test
    public void appearanceColourPickRecoloursOnlyItsPreviewAndPresetSwitchToggles() throws Exception {
        SetupActivity setup = openSettings();
        // The dark Appearance screen, whose day-colour preview starts in the dark window's colour.
        AppState.itemCatalog.getItemsByName().get("THEME").setValue("dark");
        setup.findViewById(R.id.llSectionHeaderX).performClick();
        StartTest.clickRow((ListView) setup.findViewById(R.id.lvSectionK), "UI");
        AppearanceActivity appearance = (AppearanceActivity) StartTest.follow(setup);
        TypedValue window = new TypedValue();
        // The window's background colour is read, so the preview can be shown to differ from it
        // while the window keeps it.
        appearance.getTheme().resolveAttribute(android.R.attr.windowBackground, window, true);

        appearance.darkPreview.performClick();
        // The dark preview opens an alert listing colours; row 1 differs from the current colour.
        ListView colours = ShadowAlertDialog.getLatestAlertDialog().getListView();
        // Row 0 is the current colour; row 1 is another.
        colours.performItemClick(colours.getAdapter().getView(1, null, colours), 1, 1);
        // The preview takes the colour now held as the dark theme's sort label.
        assertEquals(Color.parseColor(appearance.darkTheme.getSortLabel()), ((ColorDrawable) appearance.darkPreview.getBackground()).getColor());
        assertNotEquals(window.data, ((ColorDrawable) appearance.darkPreview.getBackground()).getColor());
        // The window background keeps its colour, so only the preview changed.
        assertEquals(window.data, ((ColorDrawable) appearance.getWindow().getDecorView().getBackground()).getColor());

        // The Preset colours switch shows and hides the preset list in a theme other than Custom.
        for (int i = 0; i < 2; i++) {
            appearance.customSwitch.performClick();
            assertEquals(appearance.customSwitch.isChecked() ? View.VISIBLE : View.GONE, appearance.customLayout.getVisibility());
        }
    }

    @Test
    public void weekNumbersPickedInSettingsShowBesideTheirRowsAfterARestart() throws Exception {
        SetupActivity setup = openSettings();
        setup.findViewById(R.id.llSectionHeaderM).performClick();
        ListView calendar = setup.findViewById(R.id.lvSectionSecurity);
        PickerField number = (PickerField) calendar.getAdapter().getItem(StartTest.clickRow(calendar, "NUMBER"));
        ListView options = ShadowDialog.getLatestDialog().findViewById(R.id.kitchen_listview);
        // The ISO week-number choice is found by its label from the string resources.
        int index = number.getChoiceLabels().indexOf(app.getString(R.string.sked_label_iso_banner));
        options.performItemClick(options.getAdapter().getView(index, null, options), index, index);
        StartTest.idle();

        // A process restart: the month shows each row's week number, as tall as the row and level with it.
        setup.finish();
        // The statics are cleared so the month reads the new setting on launch.
        StartTest.resetStatics();
        CalendarActivity main = (CalendarActivity) StartTest.follow(StartTest.launch(app));
        StartTest.waitFor(() -> !AppState.refreshing, 20000);
        StartTest.idle();
        GridView weeks = main.findViewById(R.id.weekNumberGrid);
        GridView days = main.findViewById(R.id.calendarGrid);
        assertEquals(View.VISIBLE, weeks.getVisibility());
        // Six week-number cells, one for each row of the month grid.
        assertEquals(6, weeks.getChildCount());
        Calendar first = Calendar.getInstance();
        for (int row = 0; row < 6; row++) {
            // Each row starts at grid index row times 7; row 2, for example, starts at index 14.
            first.setTime(new SimpleDateFormat("yyyy-MM-dd", Locale.US).parse(AppState.calendar.getGridDates().get(row * 7)));
            // The week number comes from Calendar.getInstance, so the default locale's week rules
            // decide it.
            assertEquals(String.valueOf(first.get(Calendar.WEEK_OF_YEAR)), ((TextView) weeks.getChildAt(row).findViewById(R.id.date_element)).getText().toString());
            // Each week cell is as tall as the first day cell of its row and starts at the same
            // top.
            assertEquals(days.getChildAt(row * 7).getHeight(), weeks.getChildAt(row).getHeight());
            assertEquals(days.getChildAt(row * 7).getTop(), weeks.getChildAt(row).getTop());
        }
    }

    @Test
    public void setupStoresFeedbackAndStatisticsUnderTheKeysTheLoadersRead() throws Exception {
        Activity splash = StartTest.launch(app);
        // Agreeing with the terms leads to the welcome screen instead of the month.
        splash.findViewById(R.id.button_agree_terms).performClick();
        Activity welcome = StartTest.follow(splash);
        // "Advanced" writes every setting the welcome screen holds, then opens the month.
        assertTrue(shadowOf(welcome).clickMenuItem(R.id.action_advanced));
        // Waits up to 20000 ms for the month to start, after which the settings are written.
        StartTest.waitFor(() -> shadowOf(welcome).peekNextStartedActivity() != null, 20000);

        // The feedback prompt and the rate button work on the rows the start's loaders read.
        assertEquals(app.getString(R.string.note_feedback_status_key), AppState.feedbackStatus.getTitle());
        assertEquals("PENDING", AppState.feedbackStatus.getValue());
        assertEquals(app.getString(R.string.note_feedback_history_key), AppState.feedbackHistory.getTitle());
        assertEquals(app.getString(R.string.setting_statistics_key), AppState.statisticsSetting.getTitle());
    }
}
