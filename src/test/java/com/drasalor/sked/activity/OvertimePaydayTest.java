package com.drasalor.sked.activity;

import static com.drasalor.sked.activity.StartTest.idle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.Context;
import android.database.Cursor;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.EditText;
import android.widget.ListPopupWindow;
import android.widget.Spinner;
import android.widget.TextView;

import com.drasalor.sked.R;
import com.drasalor.sked.accounts.CalendarTile;
import com.drasalor.sked.dialog.AutoArrangeDialog;
import com.drasalor.sked.formatting.DateFormatter;
import com.drasalor.sked.gui.SkedTimeLapsePickerAlt;
import com.drasalor.sked.model.AlarmSlot;
import com.drasalor.sked.model.Calendar2;
import com.drasalor.sked.model.CalendarDate;
import com.drasalor.sked.model.Event;
import com.drasalor.sked.model.Lesson;
import com.drasalor.sked.model.Memo;
import com.drasalor.sked.model.Reminder2;
import com.drasalor.sked.model.Task2;
import com.drasalor.sked.model.Ticket;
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
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.lang.reflect.Field;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Vector;
import java.util.UUID;

/**
 * Overtime, paydays, payments and bonuses, entered on their screens after the app's own start.
 */
@RunWith(RobolectricTestRunner.class)
public class OvertimePaydayTest {

    private String calendarUuid;
    private String today;

    @Before
    public void startApp() throws Exception {
        // A fresh install started from the launcher; skipping the first-run setup opens the month,
        // which picks the current calendar.
        StartTest.resetStatics();
        StartTest.openMain(RuntimeEnvironment.getApplication());
        StartTest.runTasksAtOnce();
        // Spinners report a selection with its row view once laid out, as on a device.
        System.setProperty("robolectric.useRealSpinnerSelection", "true");
        calendarUuid = AppState.currentUser.getUuid();
        today = AppState.calendar.getToday();
    }

    @After
    public void tearDown() throws Exception {
        ShadowPausedAsyncTask.reset();
        System.clearProperty("robolectric.useRealSpinnerSelection");
        StartTest.resetStatics();
    }

    private static Dialog latestDialog() {
        return ShadowDialog.getLatestDialog();
    }

    /** Taps the field, taps the keys ("<" the backspace) on the number pad it opens and confirms. */
    private static void typeOnNumpad(View field, String digits) {
        StartTest.tap(field);
        assertFalse(field.isFocused());
        GridView keys = (GridView) latestDialog().findViewById(R.id.set_nutrient_height_weight_grid);
        // The pad's keys: 7 8 9 / 4 5 6 / 1 2 3 / separator 0 backspace.
        String layout = "789456123.0<";
        for (char digit : digits.toCharArray()) {
            keys.performItemClick(null, layout.indexOf(digit), 0);
        }
        latestDialog().findViewById(R.id.save_button).performClick();
        idle();
    }

    /** An 8-hour shift worked today on the current calendar. */
    private AlarmSlot shiftToday() {
        return shiftOn(today, "Day", calendarUuid);
    }

    /** An 8-hour shift of the given name worked on the date in the given calendar. */
    private static AlarmSlot shiftOn(String date, String title, String calendar) {
        AlarmSlot shift = new AlarmSlot(title, "#0097A7", new TimeSpan(new TimeOfDay("09", "00", "AM"), new TimeOfDay("05", "00", "PM")));
        shift.setSummary("SHIFT");
        shift.setUuid(UUID.randomUUID().toString());
        AppState.database.insertShift(shift);
        Task2 task = new Task2(date, shift);
        task.setLabel(calendar);
        Vector<Task2> tasks = new Vector<>();
        tasks.add(task);
        AppState.database.saveTasks(tasks, new Vector<Task2>());
        return shift;
    }

    /** The month, where a tap on a day opens the day (Settings' "open" calendar input). */
    private static ActivityController<CalendarActivity> openMonth() {
        AppState.calendarInput.setValue(RuntimeEnvironment.getApplication().getString(R.string.calendar_input_classic));
        ActivityController<CalendarActivity> month = Robolectric.buildActivity(CalendarActivity.class).setup();
        idle();
        return month;
    }

    /** A tap on the date in the month; the day dialog it opens. */
    private static Dialog tapDay(ActivityController<CalendarActivity> month, String date) {
        GridView grid = month.get().findViewById(R.id.calendarGrid);
        StartTest.tapRow(grid, grid.indexOfChild(CalendarTile.getTilesByDate().get(date).getView()));
        return AppState.dialog;
    }

    /** The day's Payment or bonus, then Payment: the form it opens over the month. */
    private PaymentActivity openPayment(ActivityController<CalendarActivity> month) throws Exception {
        StartTest.tap(tapDay(month, today).findViewById(R.id.day_payment_bonus_button));
        StartTest.tapRow((ListView) latestDialog().findViewById(R.id.options_list), 0);
        month.pause();
        return (PaymentActivity) StartTest.follow(month.get());
    }

    /** Selects today's tile of the month grid, as a tap on the day does. */
    private void selectToday() {
        CalendarTile.setSelectedId(today);
    }

    @Test
    public void overtimeOfOneAndAHalfHoursIsListedInItsMonthAndAddsToTheDaysHours() {
        AlarmSlot shift = shiftToday();
        AppState.editingOvertime = false;
        AppState.overtimeDate = today;
        CalendarTile.setSelectedId(null);
        OvertimeActivity entry = Robolectric.buildActivity(OvertimeActivity.class).setup().get();
        idle();

        // Pick the day's shift, then a duration of 1:30.
        entry.jobField.performClick();
        ListView jobs = (ListView) latestDialog().findViewById(R.id.task_list_dialog);
        jobs.performItemClick(null, 0, 0);
        entry.durationField.performClick();
        SkedTimeLapsePickerAlt picker = (SkedTimeLapsePickerAlt) ((ViewGroup) latestDialog().findViewById(R.id.timepicker_container)).getChildAt(0);
        picker.setTime(new TimeOfDay("01", "30", "AM"));
        latestDialog().findViewById(R.id.button_ok).performClick();
        entry.onOptionsItemSelected(new RoboMenuItem(R.id.action_done));
        idle();

        OvertimesActivity list = Robolectric.buildActivity(OvertimesActivity.class).setup().get();
        idle();
        assertEquals(1, list.listAdapter.getEntries().size());
        Reminder2 listed = list.listAdapter.getEntries().get(0);
        assertEquals(today, listed.getTitle());

        CalendarDate day = new CalendarDate(today);
        float hours = new AutoArrangeDialog(new CalendarDate[]{day, day}).getEarnings().get(shift.getUuid());
        // 8 hours of the shift plus the overtime, stored as hours and minutes (1.030).
        assertEquals(9.03f, hours, 0.001f);
    }

    /** Finger taps on the entry: the day's first shift, a duration of hours:minutes, OK, then Save. */
    private static void saveFirstShiftWith(OvertimeActivity entry, String hours, String minutes) {
        StartTest.tap(entry.jobField);
        StartTest.tapRow((ListView) latestDialog().findViewById(R.id.task_list_dialog), 0);
        StartTest.tap(entry.durationField);
        ((SkedTimeLapsePickerAlt) ((ViewGroup) latestDialog().findViewById(R.id.timepicker_container)).getChildAt(0)).setTime(new TimeOfDay(hours, minutes, "AM"));
        StartTest.tap(latestDialog().findViewById(R.id.button_ok));
        shadowOf(entry).clickMenuItem(R.id.action_done);
    }

    @Test
    public void overtimeOpenedWithNoDayPickedOrHandedOverIsForToday() {
        shiftToday();
        AppState.editingOvertime = false;
        AppState.overtimeDate = null;
        CalendarTile.setSelectedId(null);
        OvertimeActivity entry = Robolectric.buildActivity(OvertimeActivity.class).setup().get();
        idle();
        assertEquals(DateFormatter.formatDateHeader(AppState.calendar.getWeekdayMaps(), entry, today), ((EditText) entry.findViewById(R.id.date)).getText().toString());

        // Today's shift is offered; with 1:00 it is saved on today.
        saveFirstShiftWith(entry, "01", "00");
        idle();
        assertNotNull(AppState.database.getOvertimeForDate(today, calendarUuid));
    }

    @Test
    public void overtimeSavedFromTheDayShowsItsMarkOnTheMonthWithinItsRow() throws Exception {
        // The 23rd holds a shift, a payday, a note and a bonus.
        String date = today.substring(0, 8) + "23";
        shiftOn(date, "Day", calendarUuid);
        AppState.database.insertPayday(new Lesson(date, "ONCE", calendarUuid));
        Calendar2 note = new Calendar2("Call the bank", date);
        note.setEtag(calendarUuid);
        AppState.database.insertNote(note);
        AppState.database.insertBonus(new Memo(date, "40", "", calendarUuid));
        // The shift is known to the app as a saved shift is.
        AppState.database.refreshShifts();
        ActivityController<CalendarActivity> month = openMonth();

        // The day, then Overtime: its shift and 1:30, then Save.
        StartTest.tap(tapDay(month, date).findViewById(R.id.day_overtime_button));
        month.pause();
        OvertimeActivity entry = (OvertimeActivity) StartTest.follow(month.get());
        saveFirstShiftWith(entry, "01", "30");
        month.resume();
        idle();

        View day = CalendarTile.getTilesByDate().get(date).getView();
        TextView mark = day.findViewById(R.id.labelView);
        assertTrue(mark.isShown());
        assertEquals("Overtime", mark.getText().toString());
        // The grid starts the next row at the height of the others, so a taller day would be covered.
        GridView grid = month.get().findViewById(R.id.calendarGrid);
        assertEquals(grid.getChildAt(0).getHeight(), day.getHeight());
        // The day number, "$", the note mark, Bonus and Overtime each lie within the tile, none over another.
        int[] origin = new int[2];
        day.getLocationInWindow(origin);
        Rect tile = new Rect(0, 0, day.getWidth(), day.getHeight());
        Map<String, Rect> marks = new LinkedHashMap<>();
        for (int id : new int[]{R.id.dayTextView, R.id.paydayView, R.id.noteTextView, R.id.altLabelView, R.id.labelView}) {
            View shown = day.findViewById(id);
            assertTrue(shown.isShown());
            int[] at = new int[2];
            shown.getLocationInWindow(at);
            Rect bounds = new Rect(at[0] - origin[0], at[1] - origin[1], at[0] - origin[0] + shown.getWidth(), at[1] - origin[1] + shown.getHeight());
            String name = shown.getResources().getResourceEntryName(id);
            assertTrue(name + " " + bounds + " in " + tile, tile.contains(bounds));
            for (Map.Entry<String, Rect> other : marks.entrySet()) {
                assertFalse(name + " " + bounds + " over " + other.getKey() + " " + other.getValue(), Rect.intersects(bounds, other.getValue()));
            }
            marks.put(name, bounds);
        }
    }

    @Test
    public void monthlyPaydayCreatedOnThe15thShowsOnThe15thOfTheNextMonths() {
        AppState.editMode = false;
        AppState.selectedDate = "2030-04-15";
        CalendarTile.setSelectedId(null);
        PaydayActivity screen = Robolectric.buildActivity(PaydayActivity.class).setup().get();

        // Pick the third frequency, as a tap on its row does.
        Spinner frequency = (Spinner) screen.findViewById(R.id.paydayFrequencySelect);
        View row = frequency.getAdapter().getView(2, null, frequency);
        frequency.getOnItemSelectedListener().onItemSelected(frequency, row, 2, 2);
        idle();
        assertEquals("OTHER", screen.payday.getLabel());
        screen.onOptionsItemSelected(new RoboMenuItem(R.id.action_send));
        idle();

        // The month views mark paydays through this cache, keyed by day of the month.
        assertNotNull(android.arch.lifecycle.d.g().get(calendarUuid).get(15));
        assertNull(android.arch.lifecycle.d.g().get(calendarUuid).get(16));
    }

    @Test
    public void monthlyPaydayInAMonthEndingOnASaturdayFallsOnTheFridayBefore() {
        // The month shown is August 2030, which ends on a Saturday; its last day offers the
        // month-end frequency.
        AppState.calendar.setMonthYear(java.util.Calendar.AUGUST, 2030);
        AppState.editMode = false;
        AppState.selectedDate = "2030-08-31";
        CalendarTile.setSelectedId(null);
        PaydayActivity screen = Robolectric.buildActivity(PaydayActivity.class).setup().get();
        pickFrequency(screen, R.string.occurs_monthly);
        assertEquals("MONTHLY", screen.payday.getLabel());
        screen.onOptionsItemSelected(new RoboMenuItem(R.id.action_send));
        idle();

        // The month views mark these paydays through this cache, keyed by date.
        assertNotNull(android.arch.lifecycle.d.f().get(calendarUuid).get("2030-08-30"));
        assertNull(android.arch.lifecycle.d.f().get(calendarUuid).get("2030-08-23"));
    }

    @Test
    public void goToDateShowsTheOvertimeOfADayAfterADayWithoutOne() {
        String tenth = today.substring(0, 8) + "10";
        AlarmSlot shift = shiftOn(tenth, "Day", calendarUuid);
        Reminder2 overtime = new Reminder2();
        overtime.setUuid(UUID.randomUUID().toString());
        overtime.setTitle(tenth);
        overtime.setLocation(shift.getUuid());
        overtime.setColor(calendarUuid);
        overtime.setPriority(1);
        overtime.setDuration(1);
        AppState.database.insertOvertime(overtime);
        OvertimesActivity list = Robolectric.buildActivity(OvertimesActivity.class).setup().get();
        idle();

        // Go to date: the 12th, which has none, then the 10th.
        for (int day : new int[]{12, 10}) {
            assertTrue(shadowOf(list).clickMenuItem(R.id.goto_date));
            DatePickerDialog picker = (DatePickerDialog) latestDialog();
            picker.updateDate(Integer.parseInt(today.substring(0, 4)), Integer.parseInt(today.substring(5, 7)) - 1, day);
            picker.getButton(DatePickerDialog.BUTTON_POSITIVE).performClick();
            idle();
        }

        assertEquals(View.VISIBLE, list.listView.getVisibility());
        assertEquals(1, list.listView.getAdapter().getCount());
    }

    @Test
    public void paymentAndBonusOfADayReadBackFromTheDatabase() {
        selectToday();

        PaymentActivity payment = Robolectric.buildActivity(PaymentActivity.class).setup().get();
        typeOnNumpad(payment.payeeField, "25");
        payment.onOptionsItemSelected(new RoboMenuItem(R.id.menu_save));

        BonusActivity bonus = Robolectric.buildActivity(BonusActivity.class).setup().get();
        typeOnNumpad(bonus.findViewById(R.id.amount), "40");
        bonus.onOptionsItemSelected(new RoboMenuItem(R.id.action_save));

        Ticket storedPayment = AppState.database.loadPayment(today, payment.payment.getPostcode());
        assertEquals("25", storedPayment.getStreet());
        Memo storedBonus = AppState.database.loadBonus(today, calendarUuid);
        assertEquals("40", storedBonus.getAuthor());
    }

    @Test
    public void aSavedPaymentReopensWithItsAmountAndNoteAndANewAmountReplacesIt() throws Exception {
        ActivityController<CalendarActivity> month = openMonth();
        PaymentActivity payment = openPayment(month);
        typeOnNumpad(payment.payeeField, "25.5");
        StartTest.tap(payment.amountField);
        ((EditText) latestDialog().findViewById(R.id.edt_text)).setText("Cash tips");
        StartTest.tap(latestDialog().findViewById(R.id.bt_ok));
        shadowOf(payment).clickMenuItem(R.id.menu_save);
        month.resume();
        idle();

        // Opened again at once, then 30 in place of 25.5.
        PaymentActivity again = openPayment(month);
        assertEquals("25.5", again.payeeField.getText().toString());
        assertEquals("Cash tips", again.amountField.getText().toString());
        typeOnNumpad(again.payeeField, "<<<<30");
        shadowOf(again).clickMenuItem(R.id.menu_save);

        try (Cursor rows = AppState.database.getReadableDatabase().rawQuery(
                "SELECT _payment_amount FROM _payment_table WHERE _payment_date = ?", new String[]{today})) {
            assertEquals(1, rows.getCount());
            rows.moveToFirst();
            assertEquals("30", rows.getString(0));
        }
    }

    @Test
    public void theNumpadsValueBoxOffersNoTypingItsKeysWouldOverwrite() {
        selectToday();
        PaymentActivity payment = Robolectric.buildActivity(PaymentActivity.class).setup().get();
        StartTest.tap(payment.payeeField);

        // Save reports what the keys entered, so a tap on the value asks for no keyboard.
        EditText value = latestDialog().findViewById(R.id.input_text_value);
        StartTest.tap(value);
        assertFalse(value.isFocused());
        InputMethodManager keyboard = (InputMethodManager) payment.getSystemService(Context.INPUT_METHOD_SERVICE);
        assertFalse(shadowOf(keyboard).isSoftInputVisible());
    }

    @Test
    public void paydaysListFollowsTheCalendarPickedInItsSpinner() {
        PaydaysActivity list = Robolectric.buildActivity(PaydaysActivity.class).setup().get();
        Spinner calendars = (Spinner) list.findViewById(R.id.event_spinner);
        // The spinner keeps each calendar's uuid for its row; picking a row loads that calendar.
        calendars.getOnItemSelectedListener().onItemSelected(calendars, null, 0, 0);
        idle();
        assertEquals(calendarUuid, AppState.currentEvent.getUuid());
    }

    @Test
    public void aCalendarPickedInPaydaysSpinnerIsTheOneTheMonthDrawsOnReturn() throws Exception {
        // Alpha Day on the 12th in the current calendar, Bravo Night in Night crew.
        Event nightCrew = new Event("Night crew", "#3F51B5");
        nightCrew.setUuid(UUID.randomUUID().toString());
        AppState.database.insertCalendar(nightCrew);
        String twelfth = today.substring(0, 8) + "12";
        shiftOn(twelfth, "Alpha Day", calendarUuid);
        shiftOn(twelfth, "Bravo Night", nightCrew.getUuid());
        ActivityController<CalendarActivity> month = openMonth();

        // Paydays from the month's menu: its spinner, Night crew's row, then Back.
        shadowOf(month.get()).clickMenuItem(R.id.calendar_main_paydays);
        month.pause();
        PaydaysActivity paydays = (PaydaysActivity) StartTest.follow(month.get());
        Spinner calendars = paydays.findViewById(R.id.event_spinner);
        StartTest.tap(calendars);
        // The drop-down the tap opened: the spinner keeps it and shows no other handle on it.
        Field popup = Spinner.class.getDeclaredField("mPopup");
        popup.setAccessible(true);
        StartTest.tapRow(((ListPopupWindow) popup.get(calendars)).getListView(), 1);
        assertEquals("Night crew", calendars.getSelectedItem());
        paydays.onBackPressed();
        month.resume();
        idle();

        View day = CalendarTile.getTilesByDate().get(twelfth).getView();
        assertEquals("Bravo Night", ((TextView) day.findViewById(R.id.scheduleTextView)).getText().toString());
        assertEquals("Bravo Night", ((TextView) tapDay(month, twelfth).findViewById(R.id.day_first_title)).getText().toString());
    }

    @Test
    public void aTapOnADayOpensItsDialogRightAfterPaydaysTotalsAndStatistics() {
        // The input where a tap on a day opens it, as the settings screen stores it.
        AppState.calendarInput.setValue(RuntimeEnvironment.getApplication().getString(R.string.calendar_input_classic));
        AppState.database.updateSetting(AppState.calendarInput);
        ActivityController<CalendarActivity> month = Robolectric.buildActivity(CalendarActivity.class).setup();
        idle();
        CalendarTile tile = CalendarTile.getTilesByDate().get(today);
        GridView grid = month.get().findViewById(R.id.calendarGrid);

        for (Class<? extends RootActivity> screen : Arrays.asList(PaydaysActivity.class, TotalActivity.class, StatisticActivity.class)) {
            month.pause();
            Robolectric.buildActivity(screen).setup().pause().stop().destroy();
            month.resume();
            idle();
            AppState.dialog = null;
            grid.performItemClick(tile.getView(), tile.getPosition(), 0);
            idle();
            assertTrue(screen.getSimpleName(), AppState.dialog != null && AppState.dialog.isShowing());
            AppState.dialog.dismiss();
        }
    }

    @Test
    public void overtimeAddedFromTheListLandsOnThePickedDayNotOnTheLastTappedOne() throws Exception {
        String tenth = today.substring(0, 8) + "10";
        String eleventh = today.substring(0, 8) + "11";
        AlarmSlot shift = new AlarmSlot("Day", "#0097A7", new TimeSpan(new TimeOfDay("09", "00", "AM"), new TimeOfDay("05", "00", "PM")));
        shift.setSummary("SHIFT");
        shift.setUuid(UUID.randomUUID().toString());
        AppState.database.insertShift(shift);
        Vector<Task2> tasks = new Vector<>();
        for (String date : new String[]{tenth, eleventh}) {
            Task2 task = new Task2(date, shift);
            task.setLabel(calendarUuid);
            tasks.add(task);
        }
        AppState.database.saveTasks(tasks, new Vector<Task2>());
        CalendarTile.setSelectedId(tenth);

        // Overtimes, Add, the 11th in the date picker.
        OvertimesActivity list = Robolectric.buildActivity(OvertimesActivity.class).setup().get();
        idle();
        OvertimeActivity entry = (OvertimeActivity) addOnDay(list, R.id.add, 11);

        StartTest.tap(entry.jobField);
        ((ListView) latestDialog().findViewById(R.id.task_list_dialog)).performItemClick(null, 0, 0);
        StartTest.tap(entry.durationField);
        ((SkedTimeLapsePickerAlt) ((ViewGroup) latestDialog().findViewById(R.id.timepicker_container)).getChildAt(0)).setTime(new TimeOfDay("01", "00", "AM"));
        latestDialog().findViewById(R.id.button_ok).performClick();
        entry.onOptionsItemSelected(new RoboMenuItem(R.id.action_done));
        idle();

        assertNotNull(AppState.database.getOvertimeForDate(eleventh, calendarUuid));
        assertNull(AppState.database.getOvertimeForDate(tenth, calendarUuid));
        // Opened next from the day dialog of the 10th, the screen takes that day.
        assertEquals(tenth, Robolectric.buildActivity(OvertimeActivity.class).setup().get().selectedDate);
    }

    /** A list's Add button, then the given day of this month in its date picker: the form it opens. */
    private Activity addOnDay(Activity list, int addButton, int day) throws Exception {
        list.findViewById(addButton).performClick();
        DatePickerDialog picker = (DatePickerDialog) latestDialog();
        picker.updateDate(Integer.parseInt(today.substring(0, 4)), Integer.parseInt(today.substring(5, 7)) - 1, day);
        picker.getButton(DatePickerDialog.BUTTON_POSITIVE).performClick();
        idle();
        return StartTest.follow(list);
    }

    /** Picks a frequency by its label, as a tap on its row does. */
    private static void pickFrequency(PaydayActivity screen, int label) {
        Spinner frequency = (Spinner) screen.findViewById(R.id.paydayFrequencySelect);
        for (int i = 0; i < frequency.getAdapter().getCount(); i++) {
            if (screen.getString(label).equals(frequency.getAdapter().getItem(i))) {
                frequency.getOnItemSelectedListener().onItemSelected(frequency, frequency.getAdapter().getView(i, null, frequency), i, i);
            }
        }
    }

    @Test
    public void aPaydayAddedFromTheDayDialogShowsItsMarkOnReturnToTheMonth() {
        String fifteenth = today.substring(0, 8) + "15";
        ActivityController<CalendarActivity> month = Robolectric.buildActivity(CalendarActivity.class).setup();
        idle();
        CalendarTile.setSelectedId(fifteenth);
        month.pause();
        PaydayActivity screen = Robolectric.buildActivity(PaydayActivity.class).setup().get();
        ((EditText) screen.findViewById(R.id.paydayName)).setText("Salary");
        pickFrequency(screen, R.string.occurs_other);
        screen.onOptionsItemSelected(new RoboMenuItem(R.id.action_send));
        month.resume();
        idle();

        TextView mark = CalendarTile.getTilesByDate().get(fifteenth).getView().findViewById(R.id.paydayView);
        assertEquals(View.VISIBLE, mark.getVisibility());
        assertEquals("$", mark.getText().toString());
    }

    @Test
    public void aPaydayOnTheDarkMonthShowsTheDarkThemesYellowMark() {
        // A first start picks the theme by the hour (light by day), so the dark theme is set here.
        AppState.itemCatalog.getItemsByName().get("THEME").setValue("dark");
        String sixteenth = today.substring(0, 8) + "16";
        AppState.database.insertPayday(new Lesson(sixteenth, "ONCE", calendarUuid));
        Robolectric.buildActivity(CalendarActivity.class).setup();
        idle();

        TextView mark = CalendarTile.getTilesByDate().get(sixteenth).getView().findViewById(R.id.paydayView);
        assertEquals(View.VISIBLE, mark.getVisibility());
        assertEquals(RuntimeEnvironment.getApplication().getColor(R.color.yellow500), mark.getCurrentTextColor());
    }

    @Test
    public void aPaydayAddedFromTheListLandsOnThePickedDayAndTheDayDialogTakesItsOwnDay() throws Exception {
        String month = today.substring(0, 8);
        AppState.database.insertPayday(new Lesson(month + "16", "ONCE", calendarUuid));
        CalendarTile.setSelectedId(month + "16");

        // Paydays, Add, the 20th in the date picker.
        PaydaysActivity list = Robolectric.buildActivity(PaydaysActivity.class).setup().get();
        idle();
        PaydayActivity entry = (PaydayActivity) addOnDay(list, R.id.fab, 20);
        pickFrequency(entry, R.string.occurs_other);
        entry.onOptionsItemSelected(new RoboMenuItem(R.id.action_send));
        idle();

        assertEquals("OTHER", AppState.database.getPayday(month + "20", calendarUuid).getLabel());
        assertEquals("ONCE", AppState.database.getPayday(month + "16", calendarUuid).getLabel());
        // Opened next from the day dialog of the 8th, the screen names that day.
        CalendarTile.setSelectedId(month + "08");
        PaydayActivity next = Robolectric.buildActivity(PaydayActivity.class).setup().get();
        assertEquals(DateFormatter.formatDate(AppState.calendar.getWeekdayMaps(), next, month + "08"),
                ((EditText) next.findViewById(R.id.paydayName)).getText().toString());
    }
}
