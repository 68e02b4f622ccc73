package com.drasalor.sked.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Looper;
import android.support.v4.graphics.ColorUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.drasalor.sked.R;
import com.drasalor.sked.accounts.CalendarTile;
import com.drasalor.sked.activity.CalendarActivity;
import com.drasalor.sked.activity.EventsActivity;
import com.drasalor.sked.activity.SplashActivity;
import com.drasalor.sked.activity.StartTestAccess;
import com.drasalor.sked.activity.SweepActivity;
import com.drasalor.sked.gui.SkedDatePicker;
import com.drasalor.sked.model.AlarmSlot;
import com.drasalor.sked.model.CalendarDate;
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
import org.robolectric.annotation.LooperMode;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.util.ReflectionHelpers;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;
import java.util.UUID;

/**
 * A tap on a day in the month opens the day dialog, and what it offers (apply a shift,
 * remove, share, sweep) reaches the database and the month.
 */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class DayDialogTest {

    /** First-seen values of the app's static state, put back before each test. */
    private static final Map<Field, Object> INITIAL = new HashMap<>();

    private CalendarActivity month;
    private AlarmSlot shift;

    @Before
    public void openMonth() throws Exception {
        resetStatics(AppState.class, Task2.class, CalendarTile.class, AlarmSlot.class);
        StartTestAccess.closeDatabases();
        // Background work runs at once; its results are posted to the main looper.
        StartTestAccess.runTasksAtOnce();
        // The launcher loads and seeds the stored settings, then the month is opened.
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        idle();
        // A first launch stores the "single" calendar input, where a long press opens the day's
        // menu; the user picks the input where a tap on a day opens it, as the settings screen does.
        AppState.calendarInput.setValue(splash.getString(R.string.calendar_input_classic));
        AppState.calendarInput.setDisplayText(splash.getString(R.string.calendar_input_classic_location));
        AppState.database.updateSetting(AppState.calendarInput);
        month = Robolectric.buildActivity(CalendarActivity.class).setup().get();
        idle();

        shift = storeShift("Early", "#FFB74D", new TimeSpan(new TimeOfDay("06", "00", "AM"), new TimeOfDay("02", "00", "PM")));
        assertNotNull(shift);
    }

    /** Stores a shift as the app does and returns the stored copy. */
    private static AlarmSlot storeShift(String title, String colour, TimeSpan span) {
        AlarmSlot slot = new AlarmSlot(title, colour, span);
        // Marked as a shift, as the app does before it stores one; the lists read only such rows.
        slot.setSummary("SHIFT");
        slot.setUuid(UUID.randomUUID().toString());
        AppState.database.insertShift(slot);
        AlarmSlot.setRegistry(AppState.database.getShifts());
        return AppState.database.loadShift(slot.getUuid());
    }

    @After
    public void closeUp() throws Exception {
        ShadowPausedAsyncTask.reset();
        StartTestAccess.closeDatabases();
    }

    @Test
    public void appliedShiftIsStoredOnTwoDaysAndShownInTheMonth() {
        String first = day(10);
        String second = day(11);

        applyShift(first);
        applyShift(second);

        List<Task2> stored = AppState.database.loadTasksInRange(AppState.currentUser.getUuid(), new String[]{first, second});
        assertEquals(2, stored.size());
        for (Task2 task : stored) {
            assertEquals(shift.getUuid(), task.getOwner());
        }
        assertEquals(shift.getUuid(), Task2.getGroupIndex().get(first).get(0).getOwner());
        assertEquals(shift.getUuid(), Task2.getGroupIndex().get(second).get(0).getOwner());
    }

    @Test
    public void removeTakesTheShiftOffOneDay() {
        String first = day(10);
        String second = day(11);
        applyShift(first);
        applyShift(second);

        tapDay(first).findViewById(R.id.dialog_remove_button).performClick();
        idle();
        Dialog choice = ShadowDialog.getLatestDialog();
        ListView tasks = choice.findViewById(R.id.task_list);
        assertEquals(shift.getTitle(), tasks.getAdapter().getItem(0));
        tasks.performItemClick(null, 0, 0);
        idle();

        assertEquals(0, AppState.database.loadTasksInRange(AppState.currentUser.getUuid(), new String[]{first, first}).size());
        assertEquals(1, AppState.database.loadTasksInRange(AppState.currentUser.getUuid(), new String[]{second, second}).size());
    }

    @Test
    public void sharedTextHoldsTheShiftNameAndTime() {
        String first = day(10);
        applyShift(first);

        tapDay(first).findViewById(R.id.day_share_button).performClick();
        idle();
        Dialog options = ShadowDialog.getLatestDialog();
        ((CompoundButton) options.findViewById(R.id.cb_month_year)).setChecked(true);
        options.findViewById(R.id.positiveButton).performClick();
        idle();

        Intent sent = shadowOf(month).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, sent.getAction());
        String text = sent.getStringExtra(Intent.EXTRA_TEXT);
        assertTrue(text, text.contains(shift.getTitle()));
        TimeOfDay start = shift.getSpan().getStart();
        assertTrue(text, text.contains(start.getDisplayTime()) || text.contains(start.getSortKey()));
    }

    @Test
    public void sweepEmptiesTheRange() {
        String first = day(10);
        String second = day(11);
        String third = day(12);
        applyShift(first);
        applyShift(second);
        applyShift(third);

        tapDay(third).findViewById(R.id.day_sweep_image).performClick();
        idle();
        Intent open = shadowOf(month).getNextStartedActivity();
        SweepActivity sweep = Robolectric.buildActivity(SweepActivity.class, open).setup().get();
        idle();
        // Both ends start on the tapped day; one finger tap on each field sets the range.
        pickDate(sweep.findViewById(R.id.start_field), 10);
        pickDate(sweep.findViewById(R.id.end_field), 11);
        GridView items = sweep.findViewById(R.id.items_grid);
        fingerTap(items.getChildAt(0).findViewById(R.id.checkBox));
        shadowOf(sweep).clickMenuItem(R.id.button_ok);
        idle();

        assertEquals(0, AppState.database.loadTasksInRange(AppState.currentUser.getUuid(), new String[]{first, second}).size());
        assertEquals(1, AppState.database.loadTasksInRange(AppState.currentUser.getUuid(), new String[]{third, third}).size());
    }

    @Test
    public void onAPlatformBeforeApi24TheSweepsFieldsShowTheDatesPickedInTheHelperPicker() {
        tapDay(day(12)).findViewById(R.id.day_sweep_image).performClick();
        idle();
        SweepActivity sweep = Robolectric.buildActivity(SweepActivity.class, shadowOf(month).getNextStartedActivity()).setup().get();
        idle();
        int sdk = Build.VERSION.SDK_INT;
        try {
            // A device on API 23, where the fields open the app's own date picker.
            ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", 23);
            TextView start = sweep.findViewById(R.id.start_field);
            TextView end = sweep.findViewById(R.id.end_field);
            pickInHelper(start, day(10));
            pickInHelper(end, day(11));

            assertEquals(new CalendarDate(day(10)).getDisplayDate(), start.getText().toString());
            assertEquals(new CalendarDate(day(11)).getDisplayDate(), end.getText().toString());
        } finally {
            ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", sdk);
        }
    }

    /** A finger tap on the field, the date set on the wheels of the picker it opens, then Pick. */
    private static void pickInHelper(View field, String date) {
        fingerTap(field);
        Dialog picker = ShadowDialog.getLatestDialog();
        assertTrue(picker.isShowing());
        ((SkedDatePicker) ((ViewGroup) picker.findViewById(R.id.content_panel)).getChildAt(0)).setDate(new CalendarDate(date));
        fingerTap(picker.findViewById(R.id.ok_dialog_button));
    }

    @Test
    public void sweepOverTheDayTheClocksGoForwardEmptiesBothDays() throws Exception {
        TimeZone zone = TimeZone.getDefault();
        try {
            // A user in New York; the month is opened there.
            TimeZone.setDefault(TimeZone.getTimeZone("America/New_York"));
            openMonth();
            // The next day the clocks go forward (23 hours long), and the day after it.
            Calendar day = Calendar.getInstance();
            day.set(day.get(Calendar.YEAR), day.get(Calendar.MONTH), day.get(Calendar.DAY_OF_MONTH), 0, 0, 0);
            Calendar next = (Calendar) day.clone();
            next.add(Calendar.DAY_OF_MONTH, 1);
            while (next.getTimeInMillis() - day.getTimeInMillis() != 23 * 3600 * 1000L) {
                day.add(Calendar.DAY_OF_MONTH, 1);
                next.add(Calendar.DAY_OF_MONTH, 1);
            }
            String first = String.format(Locale.US, "%1$tY-%1$tm-%1$td", day);
            String second = String.format(Locale.US, "%1$tY-%1$tm-%1$td", next);
            // The month of that day, by the arrow.
            for (Calendar shown = Calendar.getInstance(); shown.get(Calendar.YEAR) != day.get(Calendar.YEAR)
                    || shown.get(Calendar.MONTH) != day.get(Calendar.MONTH); shown.add(Calendar.MONTH, 1)) {
                month.findViewById(R.id.rightArrowButton).performClick();
                idle();
            }
            applyShift(first);
            applyShift(second);

            // Sweep from the first day, whose dialog opens it, to the second.
            tapDay(first).findViewById(R.id.day_sweep_image).performClick();
            idle();
            SweepActivity sweep = Robolectric.buildActivity(SweepActivity.class, shadowOf(month).getNextStartedActivity()).setup().get();
            idle();
            fingerTap(sweep.findViewById(R.id.end_field));
            DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
            picker.updateDate(next.get(Calendar.YEAR), next.get(Calendar.MONTH), next.get(Calendar.DAY_OF_MONTH));
            fingerTap(picker.getButton(DialogInterface.BUTTON_POSITIVE));
            GridView items = sweep.findViewById(R.id.items_grid);
            fingerTap(items.getChildAt(0).findViewById(R.id.checkBox));
            shadowOf(sweep).clickMenuItem(R.id.button_ok);
            idle();

            assertEquals(0, AppState.database.loadTasksInRange(AppState.currentUser.getUuid(), new String[]{first, first}).size());
            assertEquals(0, AppState.database.loadTasksInRange(AppState.currentUser.getUuid(), new String[]{second, second}).size());
        } finally {
            TimeZone.setDefault(zone);
        }
    }

    @Test
    public void replacingOneOfTwoShiftsKeepsTheOther() {
        String first = day(10);
        putTwoShifts(first);
        String kept = Task2.getGroupIndex().get(first).get(1).getUuid();

        // Replace, then the first of the two entries, then the shift that takes its place again.
        tapDay(first).findViewById(R.id.day_shift_button).performClick();
        idle();
        chooseOption(1);
        chooseOption(0);
        pickShift(shift);

        List<Task2> stored = AppState.database.loadTasksInRange(AppState.currentUser.getUuid(), new String[]{first, first});
        assertEquals(2, stored.size());
        assertTrue(kept.equals(stored.get(0).getUuid()) || kept.equals(stored.get(1).getUuid()));
    }

    @Test
    public void inPitchBlackTheDayDialogsWordsReadOnItsPanel() throws Exception {
        // Pitch black is picked and the app started again; the day holds two shifts.
        StartTestAccess.storeTheme(month.getApplication(), "pitch");
        openMonth();
        String first = day(10);
        putTwoShifts(first);

        View panel = tapDay(first).findViewById(R.id.dialog_header_layout);
        int background = ((ColorDrawable) panel.getBackground()).getColor();
        // The marks' words, both times and both hours, among the rest of the panel's texts.
        List<TextView> texts = new ArrayList<>();
        collectTexts(panel, texts);
        assertTrue(texts.size() >= 11);
        for (TextView text : texts) {
            double contrast = ColorUtils.calculateContrast(text.getCurrentTextColor(), background);
            assertTrue(text.getText() + " " + contrast, contrast >= 3);
        }
    }

    @Test
    public void withEventsArrangedEarliestFirstTheTimeOffChooserListsTheMorningEventFirst() {
        // Alpha in the evening and Zulu in the morning, stored as the event form stores them.
        for (String[] made : new String[][]{{"Alpha", "06", "PM"}, {"Zulu", "07", "AM"}}) {
            AlarmSlot event = new AlarmSlot(made[0], "#81C784", new TimeSpan(new TimeOfDay(made[1], "00", made[2]), new TimeOfDay("11", "00", "PM")));
            event.setSummary("EVENT");
            event.setUuid(UUID.randomUUID().toString());
            AppState.database.insertShift(event);
        }
        // Menu, Events, Auto arrange, then earliest first.
        assertTrue(shadowOf(month).clickMenuItem(R.id.calendar_main_events));
        EventsActivity events = Robolectric.buildActivity(EventsActivity.class, shadowOf(month).getNextStartedActivity()).setup().get();
        idle();
        events.onOptionsItemSelected(new RoboMenuItem(R.id.auto));
        shadowOf((ListView) ShadowDialog.getLatestDialog().findViewById(R.id.calendar_list)).performItemClick(2);
        idle();
        events.finish();

        // An empty day's dialog, Time off, then the chooser of events it opens.
        tapDay(day(10)).findViewById(R.id.day_time_off_button).performClick();
        idle();
        ListView list = ShadowDialog.getLatestDialog().findViewById(R.id.chooser_list);
        List<String> titles = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            titles.add(((EventDraft) list.getAdapter().getItem(i)).getEvent().getTitle());
        }
        assertTrue(titles.toString(), titles.contains("Zulu") && titles.indexOf("Zulu") < titles.indexOf("Alpha"));
    }

    /**
     * Puts the shift on the day, then a Late shift beside it: the day holds a shift, so the Shift
     * button asks add or replace, and the user adds a second.
     */
    private void putTwoShifts(String date) {
        AlarmSlot late = storeShift("Late", "#4FC3F7", new TimeSpan(new TimeOfDay("02", "00", "PM"), new TimeOfDay("10", "00", "PM")));
        applyShift(date);
        tapDay(date).findViewById(R.id.day_shift_button).performClick();
        idle();
        chooseOption(0);
        pickShift(late);
    }

    /** The shown texts under the view that are not buttons. */
    private static void collectTexts(View view, List<TextView> texts) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && !(view instanceof Button) && ((TextView) view).getText().length() > 0) {
            texts.add((TextView) view);
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collectTexts(((ViewGroup) view).getChildAt(i), texts);
            }
        }
    }

    /** Picks the option at the position in the list dialog on show. */
    private void chooseOption(int position) {
        ListView options = ShadowDialog.getLatestDialog().findViewById(R.id.options_list);
        options.performItemClick(null, position, 0);
        idle();
    }

    /**
     * One finger tap on the date field (which takes no focus), then the day of this month in the
     * picker it opens, and a finger tap on its OK.
     */
    private static void pickDate(View field, int dayOfMonth) {
        fingerTap(field);
        assertFalse(field.isFocused());
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        assertTrue(picker.isShowing());
        Calendar now = Calendar.getInstance();
        picker.updateDate(now.get(Calendar.YEAR), now.get(Calendar.MONTH), dayOfMonth);
        fingerTap(picker.getButton(DialogInterface.BUTTON_POSITIVE));
    }

    /** A finger down and up at the middle of the view, then what the touch posts. */
    private static void fingerTap(View view) {
        StartTestAccess.fingerTap(view, view.getWidth() / 2f, view.getHeight() / 2f);
        idle();
    }

    /** Taps the day's cell in the month grid and returns the day dialog it opens. */
    private Dialog tapDay(String date) {
        CalendarTile tile = CalendarTile.getTilesByDate().get(date);
        assertNotNull(date, tile);
        // The month's day grid; the weekday header above it is a grid too.
        GridView grid = month.findViewById(R.id.calendarGrid);
        assertNotNull(grid);
        grid.performItemClick(tile.getView(), tile.getPosition(), 0);
        idle();
        assertTrue(AppState.dialog != null && AppState.dialog.isShowing());
        return AppState.dialog;
    }

    /** Day dialog, Shift button, then the test's shift in the picker that follows. */
    private void applyShift(String date) {
        tapDay(date).findViewById(R.id.day_shift_button).performClick();
        idle();
        pickShift(shift);
    }

    /** Picks the given shift in the item picker on show. */
    private void pickShift(AlarmSlot wanted) {
        Dialog picker = ShadowDialog.getLatestDialog();
        ListView list = picker.findViewById(R.id.listEvents);
        int position = -1;
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            if (wanted.getUuid().equals(((AlarmSlot) list.getAdapter().getItem(i)).getUuid())) {
                position = i;
            }
        }
        assertTrue(position >= 0);
        list.performItemClick(null, position, 0);
        idle();
    }

    /** A day of the month on show, in the app's yyyy-MM-dd form. */
    private static String day(int dayOfMonth) {
        Calendar now = Calendar.getInstance();
        return String.format(Locale.US, "%04d-%02d-%02d", now.get(Calendar.YEAR), now.get(Calendar.MONTH) + 1, dayOfMonth);
    }

    /** Runs what is due on the main looper, letting a few frames pass for layout. */
    private static void idle() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
    }

    /** Static state outlives a test here, so each test starts from the values first seen. */
    private static void resetStatics(Class<?>... classes) throws Exception {
        for (Class<?> type : classes) {
            for (Field field : type.getDeclaredFields()) {
                int mods = field.getModifiers();
                if (!Modifier.isStatic(mods) || Modifier.isFinal(mods)) {
                    continue;
                }
                field.setAccessible(true);
                if (!INITIAL.containsKey(field)) {
                    INITIAL.put(field, field.get(null));
                    continue;
                }
                Object initial = INITIAL.get(field);
                if (initial instanceof Collection || initial instanceof Map) {
                    field.set(null, initial.getClass().getDeclaredConstructor().newInstance());
                } else {
                    field.set(null, initial);
                }
            }
        }
    }
}
