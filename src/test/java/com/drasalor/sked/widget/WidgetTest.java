/*
 * Robolectric tests that drive the app's home-screen widget providers and their RemoteViews
 * factories against a database seeded with one shift on today. Each test clears the app's statics,
 * launches and finishes the start activity, then stores the shift Early, 07:00 to 15:30, on today;
 * tearDown clears the statics again. Providers are created through the shadow AppWidgetManager,
 * which renders their RemoteViews, while factories come from Robolectric.setupService and need
 * onCreate or onDataSetChanged before rows are read. Rows are judged by their collected texts,
 * matched against the shift name or its start time, and the navigation tests first mark the user
 * row with "$".
 */
package com.drasalor.sked.widget;

import static com.drasalor.sked.activity.StartTestAccess.launch;
import static com.drasalor.sked.activity.StartTestAccess.today;
import static com.drasalor.sked.activity.StartTestAccess.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.Intent;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.RemoteViews;
import android.widget.RemoteViewsService;
import android.widget.TextView;

import com.drasalor.sked.R;
import com.drasalor.sked.activity.CalendarActivity;
import com.drasalor.sked.activity.DayNoteActivity;
import com.drasalor.sked.activity.SplashActivity;
import com.drasalor.sked.activity.StartTestAccess;
import com.drasalor.sked.database.DatabaseHelper;
import com.drasalor.sked.model.AlarmSlot;
import com.drasalor.sked.model.Note;
import com.drasalor.sked.model.Task2;
import com.drasalor.sked.model.TimeOfDay;
import com.drasalor.sked.model.TimeSpan;
import com.drasalor.sked.service.MonthGridWidgetService;
import com.drasalor.sked.service.TodayGridWidgetService;
import com.drasalor.sked.service.WeekGridWidgetService;
import com.drasalor.sked.service.WeekGridWidgetService1x4;
import com.drasalor.sked.state.AppState;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAppWidgetManager;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Vector;

/**
 * The home-screen widgets show the stored schedule and move through it.
 */
@RunWith(RobolectricTestRunner.class)
// Native graphics: the splash builds its symbol table from the glyphs the font really has.
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class WidgetTest {

    /**
     * Context for the database, the widget manager and for applying every RemoteViews the
     * factories return.
     */
    private Application app;
    /**
     * Kept so showsStart can look for this time in both of its string forms.
     */
    private TimeOfDay start;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        // Cleared before the launch as well as in tearDown, so the launch does not inherit state
        // from an earlier test class.
        resetStatics();
        // The start activity is run and closed before seeding; workToday then reads the DEFAULT
        // calendar setup, whose description becomes the task's label.
        launch(app).finish();

        // Today's shift "Early", 07:00 to 15:30, on the default calendar.
        DatabaseHelper db = DatabaseHelper.getInstance(app);
        start = new TimeOfDay("07", "00", "AM");
        // The end of 03:30 PM makes the span 07:00 to 15:30; the shift is given id 1, code "E",
        // name "Early" and a green colour.
        AlarmSlot shift = new AlarmSlot(1, "E", "#4CAF50", "Early", new TimeSpan(start, new TimeOfDay("03", "30", "PM")));
        workToday(db, shift);
    }

    /** Stores the shift and puts it on today in the default calendar. */
    private static void workToday(DatabaseHelper db, AlarmSlot shift) {
        // The shift definition is stored before any task refers to it.
        db.insertShift(shift);
        // The task ties this shift to today's date string from StartTestAccess.
        Task2 task = new Task2(today(), shift);
        task.setLabel(db.loadCalendarSetup("DEFAULT").getDescription());
        task.setDescription("");
        Vector<Task2> tasks = new Vector<>();
        tasks.add(task);
        // Saved as a one-element vector, with an empty vector as the second argument.
        db.saveTasks(tasks, new Vector<Task2>());
    }

    @After
    public void tearDown() throws Exception {
        resetStatics();
    }

    /** The app keeps its state in statics; each test starts from a fresh install. */
    private static void resetStatics() throws Exception {
        StartTestAccess.resetStatics();
        // Both widgets keep their calendar in a static; nulling it keeps a month or week that an
        // earlier test moved to from carrying over.
        MonthWidget.setCalendar(null);
        WeekWidget.setCalendar(null);
    }

    /**
     * Walks the tree depth first and lists a group's own text before its children's; a plain view
     * that is neither a TextView nor a group adds nothing.
     */
    private static List<String> texts(View view) {
        List<String> found = new ArrayList<>();
        if (view instanceof TextView) {
            found.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                found.addAll(texts(((ViewGroup) view).getChildAt(i)));
            }
        }
        return found;
    }

    private static boolean showsName(List<String> texts) {
        for (String text : texts) {
            // A substring test, so a label that merely contains the name still counts.
            if (text.contains("Early")) {
                return true;
            }
        }
        return false;
    }

    /** The start time in either clock the settings offer. */
    private boolean showsStart(List<String> texts) {
        for (String text : texts) {
            if (text.contains(start.getDisplayTime()) || text.contains(start.getSortKey())) {
                return true;
            }
        }
        return false;
    }

    private List<String> row(RemoteViewsService.RemoteViewsFactory factory, int position) {
        // A null row fails here, before applying it would throw.
        RemoteViews views = factory.getViewAt(position);
        assertNotNull(views);
        // Inflated into a throwaway FrameLayout parent so the row's layout parameters resolve.
        return texts(views.apply(app, new FrameLayout(app)));
    }

    private ShadowAppWidgetManager widgets() {
        // The shadow's createWidget instantiates the provider and runs its update; getViewFor
        // returns the view rendered from the RemoteViews it pushed.
        return shadowOf(AppWidgetManager.getInstance(app));
    }

    @Test
    public void dayAndTodayWidgetsShowTodaysShiftAndATapOpensTheApp() throws Exception {
        int day = widgets().createWidget(DayWidget.class, R.layout.day_widget_one_shift);
        View dayView = widgets().getViewFor(day);
        assertTrue(showsName(texts(dayView)));
        assertTrue(showsStart(texts(dayView)));

        // The click fires the widget's pending intent; idling the main looper delivers it, so the
        // started activity can be read next.
        dayView.findViewById(R.id.day_widget_content).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Intent opened = shadowOf(app).getNextStartedActivity();
        assertNotNull(opened);
        assertEquals(SplashActivity.class.getName(), opened.getComponent().getClassName());

        int todayWidget = widgets().createWidget(TodayWidget.class, R.layout.appwidget_todaycal);
        assertNotNull(widgets().getViewFor(todayWidget).findViewById(R.id.widget_monthcal));
        // The adapter intent carries the widget id, as the launcher's would.
        Intent adapter = new Intent(app, TodayGridWidgetService.class).putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, todayWidget);
        RemoteViewsService.RemoteViewsFactory list = Robolectric.setupService(TodayGridWidgetService.class).onGetViewFactory(adapter);
        list.onCreate();
        // One row, because only the single Early shift is on today.
        assertEquals(1, list.getCount());
        List<String> todayRow = row(list, 0);
        assertTrue(showsName(todayRow));
        assertTrue(showsStart(todayRow));
    }

    @Test
    public void todayWidgetShowsADayWithThreeShifts() throws Exception {
        DatabaseHelper db = DatabaseHelper.getInstance(app);
        // Two more shifts are added on today: Late from 15:30 to 23:30 and Night from 23:00,
        // crossing midnight, to 07:00.
        workToday(db, new AlarmSlot(2, "L", "#FF9800", "Late", new TimeSpan(new TimeOfDay("03", "30", "PM"), new TimeOfDay("11", "30", "PM"))));
        workToday(db, new AlarmSlot(3, "N", "#3F51B5", "Night", new TimeSpan(new TimeOfDay("11", "00", "PM"), new TimeOfDay("07", "00", "AM"))));
        RemoteViewsService.RemoteViewsFactory list = Robolectric.setupService(TodayGridWidgetService.class)
                .onGetViewFactory(new Intent(app, TodayGridWidgetService.class));
        list.onCreate();
        assertTrue(showsStart(row(list, 0)));
    }

    @Test
    public void weekFactoryReturnsSevenDaysWithTheShiftOnItsDay() throws Exception {
        Intent adapter = new Intent(app, WeekGridWidgetService.class);
        RemoteViewsService.RemoteViewsFactory week = Robolectric.setupService(WeekGridWidgetService.class).onGetViewFactory(adapter);
        week.onCreate();

        assertEquals(7, week.getCount());
        // The characters from index 8 on are parsed as a number, which drops a leading zero; "07"
        // becomes "7", as a day cell prints it.
        String dayNumber = String.valueOf(Integer.parseInt(today().substring(8)));
        int withShift = 0;
        for (int i = 0; i < 7; i++) {
            List<String> day = row(week, i);
            if (showsName(day)) {
                withShift++;
                assertTrue(day.contains(dayNumber));
                assertTrue(showsStart(day));
            }
        }
        // Exactly one of the seven days carries the shift.
        assertEquals(1, withShift);
    }

    @Test
    public void weekWidget4x1AtItsDeclaredSizeShowsTheWeeksDaysWithTodaysShift() throws Exception {
        View widget = widgets().getViewFor(widgets().createWidget(WeekWidget_1x4.class, R.layout.widget_week_1x4_initial));
        final RemoteViewsService.RemoteViewsFactory week = Robolectric.setupService(WeekGridWidgetService1x4.class)
                .onGetViewFactory(new Intent(app, WeekGridWidgetService1x4.class));
        week.onCreate();
        // The launcher fills the grid from the factory; here the test does.
        GridView days = widget.findViewById(R.id.gridview_1x4);
        // This adapter ignores the recycled view and applies a fresh RemoteViews for every
        // position.
        days.setAdapter(new BaseAdapter() {
            public int getCount() { return week.getCount(); }
            public Object getItem(int i) { return null; }
            public long getItemId(int i) { return i; }
            public View getView(int i, View old, ViewGroup parent) { return week.getViewAt(i).apply(app, parent); }
        });
        // The declared size, 250x40 dp (week_1x4_widget_info).
        float dp = app.getResources().getDisplayMetrics().density;
        // Converted to pixels by density; at density 2.0 the widget is 500 by 80 px.
        int width = Math.round(250 * dp);
        int height = Math.round(40 * dp);
        // Exact measure specs force that size, so any cell that overflows it fails the bounds
        // check below.
        widget.measure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY));
        widget.layout(0, 0, width, height);

        // All seven days are laid out, and today's number and shift name lie within the widget.
        assertEquals(7, days.getChildCount());
        String dayNumber = String.valueOf(Integer.parseInt(today().substring(8)));
        List<String> seen = new ArrayList<>();
        for (int i = 0; i < days.getChildCount(); i++) {
            ViewGroup day = (ViewGroup) days.getChildAt(i);
            if (!showsName(texts(day))) {
                continue;
            }
            // Only the date and first time text of the day that carries the shift are checked.
            for (int id : new int[]{R.id.date_1, R.id.time_1}) {
                TextView text = day.findViewById(id);
                // The text's own bounds are mapped into the widget's coordinates to tell whether
                // it lies within the laid-out area.
                Rect box = new Rect(0, 0, text.getWidth(), text.getHeight());
                ((ViewGroup) widget).offsetDescendantRectToMyCoords(text, box);
                // A zero-height text, or one below or right of the widget's edge, is left out of
                // seen.
                if (box.height() > 0 && box.top >= 0 && box.bottom <= height && box.right <= width) {
                    seen.add(text.getText().toString());
                }
            }
        }
        // The message lists what was seen; the day number and the shift name must both be inside.
        assertTrue(seen.toString(), seen.contains(dayNumber) && showsName(seen));
    }

    @Test
    public void nextMovesTheWeekWidgetOneWeekShowingEachDaysNumber() throws Exception {
        DatabaseHelper db = DatabaseHelper.getInstance(app);
        // Marks the user with "$", updating the stored row if there is one and inserting it
        // otherwise.
        Note user = db.getExtra("USER");
        if (user == null) {
            db.insertExtra(new Note("USER", "$", ""));
        } else {
            user.setBody("$");
            db.updateExtra(user);
        }
        int id = widgets().createWidget(WeekWidget.class, R.layout.widget_week_initial);
        Intent adapter = new Intent(app, WeekGridWidgetService.class).putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, id);
        RemoteViewsService.RemoteViewsFactory week = Robolectric.setupService(WeekGridWidgetService.class).onGetViewFactory(adapter);
        week.onCreate();
        // Today's row holds the shift; the next week starts 7 - row days from today.
        Calendar day = Calendar.getInstance();
        // The loop keeps the last row holding the shift; if today sits in row 2, the next week
        // begins 7 - 2 = 5 days ahead.
        int todayRow = -1;
        for (int i = 0; i < 7; i++) {
            if (showsName(row(week, i))) {
                todayRow = i;
            }
        }
        day.add(Calendar.DAY_OF_MONTH, 7 - todayRow);

        // The right arrow is clicked on the rendered widget, and the looper is idled so the
        // provider handles the resulting broadcast.
        widgets().getViewFor(id).findViewById(R.id.right_arrow).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The factory is told to reload, as the host would after the widget asks for a data
        // refresh.
        week.onDataSetChanged();

        // Each day shows its number, with or without a shift (days of a neighbouring month may be
        // hidden by the PREV setting).
        Calendar target = Calendar.getInstance();
        // The target is today plus seven days; only days in its month are compared.
        target.add(Calendar.DAY_OF_MONTH, 7);
        for (int i = 0; i < 7; i++) {
            // A day in a neighbouring month is skipped but still advanced, so day keeps pace with
            // the row index i.
            if (day.get(Calendar.MONTH) == target.get(Calendar.MONTH)) {
                assertEquals(String.valueOf(day.get(Calendar.DAY_OF_MONTH)),
                        ((TextView) week.getViewAt(i).apply(app, new FrameLayout(app)).findViewById(R.id.date_1)).getText().toString());
            }
            day.add(Calendar.DAY_OF_MONTH, 1);
        }
    }

    @Test
    public void nextMovesTheMonthWidgetToTheNextMonth() throws Exception {
        // Navigation is for users of the full version; the test marks this user as one.
        DatabaseHelper db = DatabaseHelper.getInstance(app);
        Note user = db.getExtra("USER");
        if (user == null) {
            db.insertExtra(new Note("USER", "$", ""));
        } else {
            user.setBody("$");
            db.updateExtra(user);
        }

        final int month = widgets().createWidget(MonthWidget.class, R.layout.month_widget);
        // Polls until the header shows any text, with 10000 as the limit passed to waitFor.
        waitFor(() -> ((TextView) widgets().getViewFor(month).findViewById(R.id.widget_header_title)).getText().length() > 0, 10000);
        final String current = ((TextView) widgets().getViewFor(month).findViewById(R.id.widget_header_title)).getText().toString();
        // The header must show the label of the widget's static calendar.
        assertEquals(MonthWidget.getCalendar().getMonthLabel(), current);

        widgets().getViewFor(month).findViewById(R.id.next_month).performClick();
        // Waits until the header differs from the month shown before the click.
        waitFor(() -> !current.equals(((TextView) widgets().getViewFor(month).findViewById(R.id.widget_header_title)).getText().toString()), 10000);

        String next = ((TextView) widgets().getViewFor(month).findViewById(R.id.widget_header_title)).getText().toString();
        assertNotEquals(current, next);
        // The static calendar must have moved together with the header.
        assertEquals(MonthWidget.getCalendar().getMonthLabel(), next);
    }

    @Test
    public void dayWidgetShowsEachShiftOfADayWithTwoAndWithThree() throws Exception {
        DatabaseHelper db = DatabaseHelper.getInstance(app);
        // Starts with the seeded shift; each pass adds one more to today.
        List<String> titles = new ArrayList<>(List.of("Early"));
        for (String title : new String[]{"Late", "Night"}) {
            // The start hour is built from the titles count: Late gets "04" PM, Night gets "08"
            // PM, both ending at 11:30 PM.
            AlarmSlot shift = new AlarmSlot(titles.size() + 1, title.substring(0, 1), "#3F51B5", title,
                    new TimeSpan(new TimeOfDay("0" + (titles.size() * 4), "00", "PM"), new TimeOfDay("11", "30", "PM")));
            workToday(db, shift);
            titles.add(title);

            // A new day widget is created after each addition, so it must show 2 names, then 3.
            List<String> shown = texts(widgets().getViewFor(widgets().createWidget(DayWidget.class, R.layout.day_widget_one_shift)));
            for (String each : titles) {
                assertTrue(each + " in " + shown, shown.stream().anyMatch(text -> text.contains(each)));
            }
        }
    }

    @Test
    public void resizingTheWeekAndDayWidgetsRedrawsThem() throws Exception {
        int week = widgets().createWidget(WeekWidget.class, R.layout.widget_week_initial);
        int day = widgets().createWidget(DayWidget.class, R.layout.day_widget_one_shift);
        // With the default settings the week widget's frame starts hidden.
        assertEquals(View.GONE, widgets().getViewFor(week).findViewById(R.id.top_widget_frame).getVisibility());
        // The frame is switched on and a second shift is worked today, with no update broadcast.
        DatabaseHelper db = DatabaseHelper.getInstance(app);
        // The WIDGET_FRAME row is read without a null check, so it must already exist after the
        // launch in setUp.
        Note frame = db.getExtra("WIDGET_FRAME");
        frame.setBody("1");
        db.updateExtra(frame);
        workToday(db, new AlarmSlot(2, "L", "#FF9800", "Late", new TimeSpan(new TimeOfDay("03", "30", "PM"), new TimeOfDay("11", "30", "PM"))));

        // The launcher resizes both: the system sends each provider its options-changed broadcast.
        for (AppWidgetProvider provider : new AppWidgetProvider[]{new WeekWidget(), new DayWidget()}) {
            // Each provider gets its own widget id, so both redraws happen.
            int id = provider instanceof WeekWidget ? week : day;
            provider.onReceive(app, new Intent(AppWidgetManager.ACTION_APPWIDGET_OPTIONS_CHANGED)
                    .setClass(app, provider.getClass())
                    .putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, id)
                    .putExtra(AppWidgetManager.EXTRA_APPWIDGET_OPTIONS, new Bundle()));
        }
        // Runs any work the providers posted to the main looper before the views are read.
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(View.VISIBLE, widgets().getViewFor(week).findViewById(R.id.top_widget_frame).getVisibility());
        assertTrue(texts(widgets().getViewFor(day)).stream().anyMatch(text -> text.contains("Late")));
    }

    @Test
    public void monthWidgetShowsItsCellsWhenTheHostBindsBeforeTheBackgroundLoad() throws Exception {
        // The factory's own background load is held back, as on a first bind where the host
        // calls onCreate before that task has run.
        List<Runnable> held = new ArrayList<>();
        // Tasks land in held and are never run, so the rows must come from onCreate alone, not
        // from the task.
        ShadowPausedAsyncTask.overrideExecutor(held::add);
        RemoteViewsService.RemoteViewsFactory month = Robolectric.setupService(MonthGridWidgetService.class)
                .onGetViewFactory(new Intent(app, MonthGridWidgetService.class));
        month.onCreate();

        int shifts = 0;
        for (int i = 0; i < month.getCount(); i++) {
            shifts += showsName(row(month, i)) ? 1 : 0;
        }
        // Exactly one month cell shows the shift.
        assertEquals(1, shifts);
    }

    @Test
    public void aDayWithANoteKeepsItsCellInTheWidgets() throws Exception {
        // A note on today, written on the note screen as the notes list opens it for a picked date.
        AppState.selectedDateString = today();
        Activity note = Robolectric.buildActivity(DayNoteActivity.class).setup().get();
        ((EditText) note.findViewById(R.id.day_note_text)).setText("Dentist at 9:00");
        // Saves through the menu item, as a user would.
        shadowOf(note).clickMenuItem(R.id.day_note_save);

        final RemoteViewsService.RemoteViewsFactory month = Robolectric.setupService(MonthGridWidgetService.class)
                .onGetViewFactory(new Intent(app, MonthGridWidgetService.class));
        // Each poll reloads the factory and stops once the first cell returns a view.
        waitFor(() -> {
            month.onDataSetChanged();
            return month.getViewAt(0) != null;
        }, 10000);
        int monthShifts = 0;
        for (int i = 0; i < month.getCount(); i++) {
            monthShifts += showsName(row(month, i)) ? 1 : 0;
        }
        // The note must not take the shift's place: one month cell still shows Early.
        assertEquals(1, monthShifts);

        // Both week factories are checked the same way.
        for (Class<? extends RemoteViewsService> type : new Class[]{WeekGridWidgetService.class, WeekGridWidgetService1x4.class}) {
            RemoteViewsService.RemoteViewsFactory week = Robolectric.setupService(type).onGetViewFactory(new Intent(app, type));
            week.onCreate();
            int weekShifts = 0;
            for (int i = 0; i < week.getCount(); i++) {
                weekShifts += showsName(row(week, i)) ? 1 : 0;
            }
            assertEquals(1, weekShifts);
        }

        RemoteViewsService.RemoteViewsFactory todayList = Robolectric.setupService(TodayGridWidgetService.class)
                .onGetViewFactory(new Intent(app, TodayGridWidgetService.class));
        todayList.onCreate();
        // The today list's first row still shows the shift after the note.
        assertTrue(showsName(row(todayList, 0)));
    }

    @Test
    public void afterAWidgetSettingChangeAFreeUsersDarkMonthWidgetShowsNoNavigationAndAColouredWeekdayRow() throws Exception {
        // Dark picked directly (day/night off), so the redraw is dark at any hour.
        StartTestAccess.storeTheme(app, "dark");
        // Statics are cleared again after storing the theme and before the widget is created.
        resetStatics();
        int month = widgets().createWidget(MonthWidget.class, R.layout.month_widget);

        // Settings > Widgets > Widget background > Solid.
        CalendarActivity main = StartTestAccess.openMain(app);
        shadowOf(main).clickMenuItem(R.id.calendar_main_setup);
        // follow returns the activity the main screen started from that menu item.
        final Activity setup = StartTestAccess.follow(main);
        // Waits, with a limit of 20000, until the setup screen's scroll view is visible.
        waitFor(() -> setup.findViewById(R.id.ScrollView).getVisibility() == View.VISIBLE, 20000);
        setup.findViewById(R.id.llSectionHeaderW).performClick();
        // Opens the widget section, then the widget-background row, which shows a dialog of
        // choices.
        StartTestAccess.clickRow((ListView) setup.findViewById(R.id.lvSectionBackup), "WIDGET_BACKGROUND");
        ListView options = ShadowDialog.getLatestDialog().findViewById(R.id.calendar_list);
        // Picks the first option in that dialog.
        options.performItemClick(options.getAdapter().getView(0, null, options), 0, 0);

        View widget = widgets().getViewFor(month);
        // This user is not marked with "$", so all three navigation buttons must be gone.
        for (int button : new int[]{R.id.prev_month_view, R.id.calendar_icon_nav_view, R.id.next_month_view}) {
            assertEquals(View.GONE, widget.findViewById(button).getVisibility());
        }
        Drawable row = widget.findViewById(R.id.horizontal_view).getBackground();
        // The weekday row must be a plain colour equal to colorNavBlue.
        assertTrue(row instanceof ColorDrawable && ((ColorDrawable) row).getColor() == app.getColor(R.color.colorNavBlue));
    }
}
