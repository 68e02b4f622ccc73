/*
 * Checks the statistics list, the totals screen and the bar charts against shifts stored straight
 * into AppState.database before each screen is built. Setup opens the month view, stores one
 * nine-to-five shift type and books it on the first two days of the current month. Each test then
 * builds its screen with Robolectric, lets queued work run with idle(), and reads the adapter
 * rows, fields or chart entries. Range-based screens first need pickRange, which fills
 * AppState.dateRange. Helpers add more shift types at chosen rates and days, and look up a shift's
 * row by uuid.
 */
package com.drasalor.sked.activity;

import static com.drasalor.sked.activity.StartTest.idle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Color;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.drasalor.sked.R;
import com.drasalor.sked.adapters.ShiftSummaryAdapter;
import com.drasalor.sked.model.AlarmSlot;
import com.drasalor.sked.model.CalendarDate;
import com.drasalor.sked.model.Category;
import com.drasalor.sked.model.Reminder2;
import com.drasalor.sked.model.Task2;
import com.drasalor.sked.model.TimeOfDay;
import com.drasalor.sked.model.TimeSpan;
import com.drasalor.sked.state.AppState;
import com.github.mikephil.charting.b.c;
import com.github.mikephil.charting.charts.BarChart;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.time.LocalDate;
import java.util.List;
import java.util.Locale;
import java.util.UUID;
import java.util.Vector;

/**
 * Statistics, totals and charts of a month holding two 8-hour shifts at 12.50 an hour.
 */
@RunWith(RobolectricTestRunner.class)
public class StatisticsTest {

    /**
     * The month view opened in setup; the days-off test reaches Settings and Statistics from it.
     */
    private CalendarActivity main;
    private AlarmSlot shift;
    private String first;
    private String second;

    @Before
    public void startAppWithTwoShifts() throws Exception {
        // A fresh install started from the launcher; skipping the first-run setup opens the month,
        // which picks the current calendar.
        StartTest.resetStatics();
        main = StartTest.openMain(RuntimeEnvironment.getApplication());
        StartTest.runTasksAtOnce();

        // 09:00 AM to 05:00 PM is eight hours, which the sixteen-hour checks below rely on.
        shift = new AlarmSlot("Day", "#0097A7", new TimeSpan(new TimeOfDay("09", "00", "AM"), new TimeOfDay("05", "00", "PM")));
        shift.setSummary("SHIFT");
        shift.setUuid(UUID.randomUUID().toString());
        // 12.50 an hour, so 100.00 for the shift's eight hours.
        shift.setLength(12.5);
        shift.setPrimaryValue("100");
        shift.setSecondaryValue("0");
        AppState.database.insertShift(shift);

        // The first two days of the current month, which the statistics screen opens on.
        String month = AppState.calendar.getToday().substring(0, 8);
        first = month + "01";
        second = month + "02";
        Vector<Task2> tasks = new Vector<>();
        for (String date : new String[]{first, second}) {
            Task2 task = new Task2(date, shift);
            // Each task's label is set to the current user's uuid, the same value the overtime
            // record below stores.
            task.setLabel(AppState.currentUser.getUuid());
            tasks.add(task);
        }
        AppState.database.saveTasks(tasks, new Vector<Task2>());
    }

    @After
    public void tearDown() throws Exception {
        // Clears Robolectric's record of paused AsyncTasks, so work queued in one test does not
        // run in the next.
        ShadowPausedAsyncTask.reset();
        StartTest.resetStatics();
    }

    /** The range picker's hand-off, as DateRangePickerActivity leaves it. */
    private void pickRange() {
        // Both ends are the two booked days, so a range screen sees exactly the two shifts.
        AppState.dateRange = new CalendarDate[]{new CalendarDate(first), new CalendarDate(second)};
        AppState.dateRangeSelected = true;
    }

    @Test
    public void statisticsShowTwoDaysSixteenHoursAndTheEarnings() {
        StatisticActivity screen = Robolectric.buildActivity(StatisticActivity.class).setup().get();
        idle();

        ListView list = (ListView) screen.findViewById(R.id.list);
        ShiftSummaryAdapter adapter = (ShiftSummaryAdapter) list.getAdapter();
        // The loop scans every row and keeps the index of the last row whose uuid matches the
        // shift.
        int row = -1;
        for (int i = 0; i < adapter.getCount(); i++) {
            if (shift.getUuid().equals(((AlarmSlot) adapter.getItem(i)).getUuid())) {
                row = i;
            }
        }
        View view = adapter.getView(row, null, list);
        assertEquals("2", ((TextView) view.findViewById(R.id.countx)).getText().toString());
        // startsWith is used because the text continues after the hour count.
        assertTrue(((TextView) view.findViewById(R.id.hours_and_minsx)).getText().toString().startsWith("16 hrs"));
        // 16 hours at 12.50 and 100.00 a shift.
        assertTrue(((TextView) view.findViewById(R.id.amountx)).getText().toString().contains("400.00"));
    }

    @Test
    public void calendarPickerShowsItsCalendarInDarkTextOnTheLightScreen() {
        // A first start picks the theme by the hour (dark by night), so the light theme is set here.
        AppState.itemCatalog.getItemsByName().get("THEME").setValue("light");
        StatisticActivity screen = Robolectric.buildActivity(StatisticActivity.class).setup().get();
        idle();

        TextView label = screen.findViewById(R.id.action_spinner_bottom_bar).findViewById(R.id.settings_spinner_label);
        assertEquals("Personal", label.getText().toString());
        assertEquals(screen.getColor(R.color.dkdark), label.getCurrentTextColor());
    }

    @Test
    public void totalsOverARangeAddUpTheSameRows() {
        pickRange();
        TotalActivity screen = Robolectric.buildActivity(TotalActivity.class).setup().get();
        idle();

        // Only one shift type is booked, so there is one row. Its earnings are 16 x 12.5 = 200,
        // with no per-shift pay added, unlike the 400.00 on the statistics list.
        assertEquals(1, screen.items.size());
        assertEquals(2f, screen.totalDays, 0.001f);
        assertEquals(16f, screen.totalHours, 0.001f);
        assertEquals(200f, screen.totalEarnings, 0.001f);
        assertEquals("2", ((TextView) screen.findViewById(R.id.total_days)).getText().toString());
    }

    @Test
    public void chartsHoldOneEntryPerShiftTypeWithItsValues() {
        pickRange();
        // Set before the activity is built, so the screen draws its values in the bar charts that
        // onlyBar reads.
        AppState.chartType.setBody("bar");
        ChartActivity screen = Robolectric.buildActivity(ChartActivity.class).setup().get();
        idle();

        assertEquals(2f, onlyBar(screen, R.id.chart_days_bar), 0.001f);
        assertEquals(16f, onlyBar(screen, R.id.chart_bookings_bar), 0.001f);
        assertEquals(200f, onlyBar(screen, R.id.chart_revenue_bar), 0.001f);
    }

    @Test
    public void averageChartShowsTheRevenueOfOneShift() {
        pickRange();
        AppState.chartType.setBody("bar");
        ChartActivity screen = Robolectric.buildActivity(ChartActivity.class).setup().get();
        idle();

        // 200.00 over the two days worked: 100.00 a shift, not the shift's start hour.
        assertEquals(100f, onlyBar(screen, R.id.chart_average_bar), 0.001f);
    }

    @Test
    public void shiftWithWhiteTextIsListedInGrey() {
        // The quick-shift form's default text colour in the dark theme is white. A first start
        // switches themes by the hour (light by day), so the dark theme is set here.
        AppState.itemCatalog.getItemsByName().get("THEME").setValue("dark");
        // White text on a dark grey background. Giving it the shift's uuid attaches this style to
        // that shift type.
        Category style = new Category("", "", "", "normal", "#FFFFFF", "#424242");
        style.setUuid(shift.getUuid());
        AppState.database.insertDecor(style);
        StatisticActivity screen = Robolectric.buildActivity(StatisticActivity.class).setup().get();
        idle();

        ListView list = (ListView) screen.findViewById(R.id.list);
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            if (shift.getUuid().equals(((AlarmSlot) list.getAdapter().getItem(i)).getUuid())) {
                TextView title = (TextView) list.getAdapter().getView(i, null, list).findViewById(R.id.shift_titlex);
                // The list draws the title in #9E9E9E grey, not in the stored white.
                assertEquals(Color.parseColor("#9E9E9E"), title.getCurrentTextColor());
                return;
            }
        }
        // Reached only when no row's uuid matches the shift.
        throw new AssertionError("no row for the shift");
    }

    @Test
    public void daysOffShownAndRenamedInSettingsGetARowOfTheMonthsDaysWithoutAShift() throws Exception {
        // Settings → Days off: Show days off, the name "Rest", Save.
        SetupActivity setup = SettingsTest.settingsFrom(main);
        StartTest.tap(setup.findViewById(R.id.llSectionHeaderX));
        ListView section = setup.findViewById(R.id.lvSectionK);
        // Opens the row keyed "OFF" in the section that the header tap expanded; follow then
        // returns the activity that row started.
        StartTest.tapRow(section, StartTest.rowOf(section, "OFF"));
        DayOffActivity dayOff = (DayOffActivity) StartTest.follow(setup);
        StartTest.tap(dayOff.findViewById(R.id.swt_enable_day_off));
        // Tapping the name opens a dialog; its sSearch field takes the new name and btOkay
        // confirms it.
        StartTest.tap(dayOff.nameInput);
        ((EditText) ShadowDialog.getLatestDialog().findViewById(R.id.sSearch)).setText("Rest");
        StartTest.tap(ShadowDialog.getLatestDialog().findViewById(R.id.btOkay));
        // clickMenuItem returns true only when the activity handled the item, so this also checks
        // that Save is on the menu.
        assertTrue(shadowOf(dayOff).clickMenuItem(R.id.action_save_day_off));

        assertTrue(shadowOf(main).clickMenuItem(R.id.calendar_main_statistic));
        StatisticActivity screen = (StatisticActivity) StartTest.follow(main);
        idle();

        // The off-day row comes first, counting the month's days but the two worked.
        ListView list = (ListView) screen.findViewById(R.id.list);
        View row = list.getAdapter().getView(0, null, list);
        assertEquals("Rest", ((TextView) row.findViewById(R.id.shift_subtitlex)).getText().toString());
        // Every day of the month except the two booked ones counts, so a 30-day month shows "28".
        assertEquals(String.valueOf(LocalDate.parse(first).lengthOfMonth() - 2), ((TextView) row.findViewById(R.id.countx)).getText().toString());
    }

    /** A shift type at its hourly rate, overtime rate and pay a shift, worked on days of the month. */
    private AlarmSlot worked(String name, TimeSpan span, double rate, double overtimeRate, String perShift, String... days) {
        // setLength stores the hourly rate, setTotalValue the overtime rate and the primary value
        // the pay a shift, as the expected amounts in the tests below confirm. Each day string is
        // added to the month prefix, so "10" books the tenth.
        AlarmSlot slot = new AlarmSlot(name, "#0097A7", span);
        slot.setSummary("SHIFT");
        slot.setUuid(UUID.randomUUID().toString());
        slot.setLength(rate);
        slot.setTotalValue(overtimeRate);
        slot.setPrimaryValue(perShift);
        slot.setSecondaryValue("0");
        AppState.database.insertShift(slot);
        Vector<Task2> tasks = new Vector<>();
        for (String day : days) {
            Task2 task = new Task2(first.substring(0, 8) + day, slot);
            task.setLabel(AppState.currentUser.getUuid());
            tasks.add(task);
        }
        AppState.database.saveTasks(tasks, new Vector<Task2>());
        return slot;
    }

    private static String amountOf(StatisticActivity screen, AlarmSlot slot) {
        ListView list = (ListView) screen.findViewById(R.id.list);
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            // Rows are matched by uuid, not by position, because the list may also hold rows for
            // other shift types.
            if (slot.getUuid().equals(((AlarmSlot) list.getAdapter().getItem(i)).getUuid())) {
                return ((TextView) list.getAdapter().getView(i, null, list).findViewById(R.id.amountx)).getText().toString();
            }
        }
        throw new AssertionError("no row for " + slot.getTitle());
    }

    @Test
    public void statisticsPriceWorkedHoursAtTheHourlyRateAndOvertimeAtTheOvertimeRate() {
        // Early runs 07:00 AM to 03:00 PM, eight hours on four days; Late runs 03:00 PM to 10:00
        // PM, seven hours on two days.
        AlarmSlot early = worked("Early", new TimeSpan(new TimeOfDay("07", "00", "AM"), new TimeOfDay("03", "00", "PM")), 14, 21, "10", "10", "11", "12", "13");
        AlarmSlot late = worked("Late", new TimeSpan(new TimeOfDay("03", "00", "PM"), new TimeOfDay("10", "00", "PM")), 18.5, 0, "0", "14", "15");
        // 2 hours of overtime on Early's first day, as the overtime screen stores it.
        Reminder2 overtime = new Reminder2();
        // The record holds the day as its title, the shift type's uuid as its location and the
        // user's uuid as its colour.
        overtime.setTitle(first.substring(0, 8) + "10");
        overtime.setLocation(early.getUuid());
        overtime.setColor(AppState.currentUser.getUuid());
        overtime.setPriority(2);
        overtime.setDuration(2);
        AppState.database.insertOvertime(overtime);

        StatisticActivity screen = Robolectric.buildActivity(StatisticActivity.class).setup().get();
        idle();

        // 32 h x 14 + 2 h x 21 + 4 x 10, and 14 h x 18.5.
        assertTrue(amountOf(screen, early), amountOf(screen, early).contains("530.00"));
        assertTrue(amountOf(screen, late), amountOf(screen, late).contains("259.00"));
    }

    @Test
    public void aNightShiftFromHalfPastTenToAQuarterToSevenCountsEightHoursAndAQuarter() {
        // The span crosses midnight: 1 h 30 min up to midnight plus 6 h 45 min after it gives 8 h
        // 15 min, or 8.25 h.
        AlarmSlot night = worked("Night", new TimeSpan(new TimeOfDay("10", "30", "PM"), new TimeOfDay("06", "45", "AM")), 20, 0, "0", "10");

        StatisticActivity screen = Robolectric.buildActivity(StatisticActivity.class).setup().get();
        idle();

        // 8 h 15 min at 20.00 an hour.
        assertTrue(amountOf(screen, night), amountOf(screen, night).contains("165.00"));
    }

    private static float onlyBar(ChartActivity screen, int id) {
        // Takes the chart's first data set; the assertion then requires exactly one entry, since
        // only one shift type is booked in the range.
        List<c> entries = ((BarChart) screen.findViewById(id)).e().getDataSets().get(0).getEntries();
        assertEquals(1, entries.size());
        return entries.get(0).b();
    }
}
