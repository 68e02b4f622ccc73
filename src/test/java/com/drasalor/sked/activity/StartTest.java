package com.drasalor.sked.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Color;
import android.database.sqlite.SQLiteOpenHelper;
import android.os.AsyncTask;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v7.widget.AppCompatSpinner;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.drasalor.sked.R;
import com.drasalor.sked.accounts.CalendarTile;
import com.drasalor.sked.adtimeout.SessionTimeoutThread;
import com.drasalor.sked.database.DatabaseHelper;
import com.drasalor.sked.model.AlarmSlot;
import com.drasalor.sked.model.Note;
import com.drasalor.sked.model.PickerField;
import com.drasalor.sked.model.Task2;
import com.drasalor.sked.model.TimeOfDay;
import com.drasalor.sked.model.TimeSpan;
import com.drasalor.sked.settings.ItemCatalog;
import com.drasalor.sked.state.AppState;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.Arrays;
import java.util.Date;
import java.util.Locale;
import java.util.Vector;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.function.BooleanSupplier;

/**
 * The app's start: the launcher, the first-run flow, the month and the session timeout. Native
 * graphics, so that the note symbols' glyphs are found as on a device.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartTest {

    private Application app;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        resetStatics();
    }

    @After
    public void tearDown() throws Exception {
        resetStatics();
    }

    /** The app keeps its state in statics; each test starts from a fresh install. */
    static void resetStatics() throws Exception {
        closeDatabases();
        stopSessionTimers();
        for (Field field : AppState.class.getDeclaredFields()) {
            int mods = field.getModifiers();
            // statisticsState is the one field AppState itself initialises.
            if (!Modifier.isStatic(mods) || Modifier.isFinal(mods) || field.getName().equals("statisticsState")) {
                continue;
            }
            field.setAccessible(true);
            Class<?> t = field.getType();
            if (t == boolean.class) field.setBoolean(null, false);
            else if (t == int.class) field.setInt(null, 0);
            else if (t == long.class) field.setLong(null, 0L);
            else if (t == double.class) field.setDouble(null, 0d);
            else if (t == float.class) field.setFloat(null, 0f);
            else if (!t.isPrimitive()) field.set(null, null);
        }
    }

    /**
     * Each test's app starts a session-timeout thread that outlives the test. Left running, it shows
     * its warning on, or finishes, the screens of a later test; stopped, it ends within a second.
     */
    static void stopSessionTimers() throws Exception {
        Field stopped = SessionTimeoutThread.class.getDeclaredField("stopped");
        stopped.setAccessible(true);
        for (Thread thread : Thread.getAllStackTraces().keySet()) {
            if (thread instanceof SessionTimeoutThread) {
                stopped.setBoolean(thread, true);
            }
        }
    }

    /** Closes the database helpers and drops their singletons, so the next use opens the files anew. */
    static void closeDatabases() throws Exception {
        for (Class<?> type : new Class<?>[]{DatabaseHelper.class, com.drasalor.sked.database.store.DatabaseHelper.class}) {
            Field field = type.getDeclaredField("instance");
            field.setAccessible(true);
            Object helper = field.get(null);
            if (helper instanceof SQLiteOpenHelper) {
                ((SQLiteOpenHelper) helper).close();
            }
            field.set(null, null);
        }
    }

    /** Runs the main looper until the condition holds, letting background tasks finish. */
    static void waitFor(BooleanSupplier condition, long millis) throws InterruptedException {
        long end = System.currentTimeMillis() + millis;
        while (System.currentTimeMillis() < end) {
            // Advancing the clock also runs the frame callbacks that lay out changed views.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            if (condition.getAsBoolean()) {
                return;
            }
            Thread.sleep(20);
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** A finger down and up at x, y of the view (in the view's own coordinates). */
    static void fingerTap(View on, float x, float y) {
        long now = SystemClock.uptimeMillis();
        on.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        on.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
    }

    /** One finger tap on the view's middle, then what the tap posts on the main looper. */
    static void tap(View view) {
        fingerTap(view, view.getWidth() / 2f, view.getHeight() / 2f);
        idle();
    }

    /** One finger tap on the middle of the list's shown row, as the list takes it, then what it posts. */
    static void tapRow(ViewGroup list, int row) {
        View shown = list.getChildAt(row);
        fingerTap(list, shown.getX() + shown.getWidth() / 2f, shown.getY() + shown.getHeight() / 2f);
        idle();
    }

    /** Sends the manifest's launcher intent and lets the splash load (and seed the database). */
    static Activity launch(Application app) throws Exception {
        Intent launcher = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        assertNotNull(launcher);
        Class<? extends Activity> type = Class.forName(launcher.getComponent().getClassName()).asSubclass(Activity.class);
        final Activity splash = Robolectric.buildActivity(type, launcher).setup().get();
        waitFor(() -> shadowOf(splash).peekNextStartedActivity() != null
                || splash.findViewById(R.id.panel_welcome).getVisibility() == View.VISIBLE
                || splash.findViewById(R.id.linearLayout_login).getVisibility() == View.VISIBLE, 20000);
        // The loads the splash started alongside (the settings registry among them) end here, not in the next test.
        final ThreadPoolExecutor pool = (ThreadPoolExecutor) AsyncTask.THREAD_POOL_EXECUTOR;
        waitFor(() -> pool.getActiveCount() == 0 && pool.getQueue().isEmpty(), 20000);
        return splash;
    }

    /** Builds the screen the given activity started last. */
    static Activity follow(Activity from) throws Exception {
        Intent next = shadowOf(from).getNextStartedActivity();
        assertNotNull(next);
        Class<? extends Activity> type = Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class);
        Activity activity = Robolectric.buildActivity(type, next).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    /**
     * Stores a theme as the theme dialog does: in the settings catalog, with the day/night switch
     * off, so the next start takes it at any hour.
     */
    static void storeTheme(Application app, String theme) {
        DatabaseHelper db = DatabaseHelper.getInstance(app);
        ItemCatalog settings = db.getSetupSettings(app);
        settings.getItemsByName().get("THEME").setValue(theme);
        db.updateSettings(settings);
        Note mode = db.getExtra("DAY_NIGHT_MODE");
        mode.setValue("disabled");
        db.save(mode);
    }

    /** The index of the settings row with the given key. */
    static int rowOf(ListView list, String key) {
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            if (key.equals(((PickerField) list.getAdapter().getItem(i)).getKey())) {
                return i;
            }
        }
        throw new AssertionError("no row " + key);
    }

    /** Taps the settings row with the given key and returns its index. */
    static int clickRow(ListView list, String key) {
        int i = rowOf(list, key);
        list.performItemClick(list.getAdapter().getView(i, null, list), i, i);
        return i;
    }

    static String today() {
        return new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault()).format(new Date());
    }

    /** First start through the launcher, skipping the setup: the month, once it has loaded. */
    static CalendarActivity openMain(Application app) throws Exception {
        Activity splash = launch(app);
        splash.findViewById(R.id.button_disagree_terms).performClick();
        CalendarActivity main = (CalendarActivity) follow(splash);
        waitFor(() -> !AppState.refreshing, 20000);
        return main;
    }

    /**
     * From here on, background work runs at once, so each screen's task has finished when the
     * test reads. ShadowPausedAsyncTask.reset() undoes it.
     */
    static void runTasksAtOnce() {
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
    }

    /** Runs what falls due on the main looper over the next three seconds. */
    static void idle() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
    }

    @Test
    public void launcherShowsStoredShiftOnItsDayInTheMonth() throws Exception {
        // First start seeds the database; skipping the setup opens the main screen.
        Activity splash = launch(app);
        splash.findViewById(R.id.button_disagree_terms).performClick();
        follow(splash).finish();
        splash.finish();

        DatabaseHelper db = DatabaseHelper.getInstance(app);
        AlarmSlot shift = new AlarmSlot("Day", "#FF0000",
                new TimeSpan(new TimeOfDay("07", "00", "AM"), new TimeOfDay("03", "30", "PM")));
        shift.setUuid("test-shift-day");
        shift.setSummary("SHIFT");
        db.insertShift(shift);
        Task2 task = new Task2(today(), shift);
        task.setLabel(app.getString(R.string.default_calendar_id));
        task.setDescription("");
        Vector<Task2> tasks = new Vector<>();
        tasks.add(task);
        db.saveTasks(tasks, new Vector<Task2>());

        // Second start goes straight to the month.
        Activity second = launch(app);
        final Activity main = follow(second);
        assertTrue(main instanceof CalendarActivity);
        waitFor(() -> !AppState.refreshing && CalendarTile.getTilesByDate().get(today()) != null
                && "Day".equals(((TextView) CalendarTile.getTilesByDate().get(today()).getView()
                        .findViewById(R.id.scheduleTextView)).getText().toString()), 20000);
        CalendarTile tile = CalendarTile.getTilesByDate().get(today());
        assertNotNull(tile);
        assertEquals("Day", ((TextView) tile.getView().findViewById(R.id.scheduleTextView)).getText().toString());
    }

    @Test
    public void arrowsChangeTheMonthTitle() throws Exception {
        Activity splash = launch(app);
        splash.findViewById(R.id.button_disagree_terms).performClick();
        final CalendarActivity main = (CalendarActivity) follow(splash);
        final TextView title = main.findViewById(R.id.calendarTitle);
        waitFor(() -> !AppState.refreshing && title.getText().length() > 0, 20000);
        final String current = title.getText().toString();

        main.findViewById(R.id.rightArrowButton).performClick();
        waitFor(() -> !AppState.refreshing && !title.getText().toString().equals(current), 20000);
        String next = title.getText().toString();
        assertNotEquals(current, next);

        main.findViewById(R.id.leftArrowButton).performClick();
        waitFor(() -> !AppState.refreshing && title.getText().toString().equals(current), 20000);
        assertEquals(current, title.getText().toString());
    }

    @Test
    public void firstRunSavesTheChosenTheme() throws Exception {
        Activity splash = launch(app);
        assertEquals(View.VISIBLE, splash.findViewById(R.id.linearLayout_terms).getVisibility());
        splash.findViewById(R.id.button_agree_terms).performClick();
        Activity welcome = follow(splash);
        assertTrue(welcome instanceof WelcomeActivity);

        // Picking a colour makes the theme "custom".
        AppCompatSpinner colours = welcome.findViewById(R.id.defaultSpinner);
        colours.setSelection(2);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(shadowOf(welcome).clickMenuItem(R.id.action_done));
        shadowOf(Looper.getMainLooper()).idle();

        Intent next = shadowOf(welcome).getNextStartedActivity();
        assertEquals(CalendarActivity.class.getName(), next.getComponent().getClassName());
        DatabaseHelper db = DatabaseHelper.getInstance(app);
        assertEquals("custom", db.getSetupSettings(app).getItemsByName().get("THEME").getValue());
        assertEquals(String.valueOf(colours.getItemAtPosition(2)),
                db.loadThemeSetup("THEME_CUSTOM").getFirstColor());
    }

    @Test
    public void firstRunDoneWithoutAPickKeepsThePreselectedThemeAndDayNightMode() throws Exception {
        Activity splash = launch(app);
        splash.findViewById(R.id.button_agree_terms).performClick();
        Activity welcome = follow(splash);
        String mode = DatabaseHelper.getInstance(app).getExtra("DAY_NIGHT_MODE").getBody();
        // The day/night mode picks the preselected theme by the hour, light by day and dark by night.
        String theme = DatabaseHelper.getInstance(app).getSetupSettings(app).getItemsByName().get("THEME").getValue();

        assertTrue(shadowOf(welcome).clickMenuItem(R.id.action_done));
        shadowOf(Looper.getMainLooper()).idle();

        DatabaseHelper db = DatabaseHelper.getInstance(app);
        assertTrue(theme.matches("light|dark"));
        assertEquals(theme, db.getSetupSettings(app).getItemsByName().get("THEME").getValue());
        assertEquals(mode, db.getExtra("DAY_NIGHT_MODE").getBody());
    }

    @Test
    public void timeoutClosesTheOpenScreens() throws Exception {
        Activity splash = launch(app);
        splash.findViewById(R.id.button_disagree_terms).performClick();
        final Activity main = follow(splash);
        assertTrue(!main.isFinishing());

        new SessionTimeoutThread(app, 1500L).start();
        waitFor(main::isFinishing, 10000);
        // The warning came first, on the UI thread; then the screen closed.
        assertNotNull(ShadowDialog.getLatestDialog());
        assertTrue(main.isFinishing());
    }

    @Test
    public void pitchThemeStartsOnTheMonth() throws Exception {
        openMain(app).finish();
        storeTheme(app, "pitch");

        // A fresh start under the pitch theme opens the month and draws today's tile.
        resetStatics();
        final Activity main = follow(launch(app));
        assertTrue(main instanceof CalendarActivity);
        waitFor(() -> !AppState.refreshing && CalendarTile.getTilesByDate().get(today()) != null, 20000);
        assertNotNull(CalendarTile.getTilesByDate().get(today()));
        assertNotNull(AppState.todayColor);
    }

    @Test
    public void firstStartSeedsNamedSampleShiftsWithColours() throws Exception {
        openMain(app).finish();
        Vector<String> titles = new Vector<>();
        for (AlarmSlot slot : AppState.database.loadPlainShifts()) {
            titles.add(slot.getTitle());
            // The month and the statistics paint each shift in its colour.
            Color.parseColor(slot.getKind());
        }
        assertTrue(titles.containsAll(Arrays.asList("Day", "Evening", "Night")));
    }

    @Test
    public void backFromTheMonthLeavesTheAppAfterALauncherStart() throws Exception {
        openMain(app).finish();
        resetStatics();
        // A returning user's start: the splash opens the month and closes, so Back on the month
        // leaves nothing of the app behind.
        Activity splash = launch(app);
        Activity main = follow(splash);
        assertTrue(splash.isFinishing());
        waitFor(() -> !AppState.refreshing, 20000);
        main.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        main.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        assertTrue(main.isFinishing());
    }

    /** Sets the passcode as the owner does on the security screen: Set, the code twice, Done. */
    private void setPasscode(String code) throws Exception {
        Activity security = Robolectric.buildActivity(SecurityActivity.class).setup().get();
        security.findViewById(R.id.security_set_button).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        android.app.Dialog pin = ShadowDialog.getLatestDialog();
        ((TextView) pin.findViewById(R.id.pin_dialog_input_1)).setText(code);
        ((TextView) pin.findViewById(R.id.pin_dialog_input_2)).setText(code);
        pin.findViewById(R.id.dialog_button_done).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        security.finish();
    }

    /** Types the code on the splash's lock and taps Unlock. */
    private static void typeOnLock(Activity splash, String code) {
        ((TextView) splash.findViewById(R.id.editText_passcode)).setText(code);
        splash.findViewById(R.id.button_unlock).performClick();
    }

    @Test
    public void wrongPasscodeAfterTheOwnersUnlockNeverShowsTheCode() throws Exception {
        openMain(app).finish();
        setPasscode("1234");
        resetStatics();
        // The owner unlocks, then changes the passcode on the security screen.
        final Activity owner = launch(app);
        assertEquals(View.VISIBLE, owner.findViewById(R.id.linearLayout_login).getVisibility());
        typeOnLock(owner, "1234");
        waitFor(() -> shadowOf(owner).peekNextStartedActivity() != null, 10000);
        assertEquals(CalendarActivity.class.getName(), shadowOf(owner).getNextStartedActivity().getComponent().getClassName());
        setPasscode("5678");
        resetStatics();

        // Someone else types a wrong code on the next start.
        final Activity other = launch(app);
        typeOnLock(other, "0000");
        waitFor(() -> ((TextView) other.findViewById(R.id.editText_passcode)).getText().length() == 0, 10000);
        assertEquals(0, ((TextView) other.findViewById(R.id.editText_passcode)).getText().length());
        assertNotEquals("1234", ((TextView) other.findViewById(R.id.textView19)).getText().toString());
        assertNotEquals("1234", DatabaseHelper.getInstance(app).getExtra("SECURITY").getLocation());
    }
}
