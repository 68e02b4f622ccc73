package com.drasalor.sked.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.drasalor.sked.R;
import com.drasalor.sked.dialog.MessageDialog;
import com.drasalor.sked.model.AlarmSlot;
import com.drasalor.sked.model.Calendar2;
import com.drasalor.sked.model.Highlight;
import com.drasalor.sked.model.Task2;
import com.drasalor.sked.state.AppState;

import org.joda.time.DateTime;
import org.joda.time.Period;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.fakes.RoboMenuItem;

import java.util.Calendar;
import java.util.Locale;
import java.util.Vector;

/**
 * Issue 6: day notes, the notes list, weekday highlights, the year view and the countdown.
 */
@RunWith(RobolectricTestRunner.class)
public class DayNotesYearTest {

    @Before
    public void setUp() throws Exception {
        ShiftsEventsTest.prepare();
    }

    private static String dateKey(Calendar c) {
        return String.format(Locale.US, "%04d-%02d-%02d", c.get(Calendar.YEAR), c.get(Calendar.MONTH) + 1,
                c.get(Calendar.DAY_OF_MONTH));
    }

    /** Stores a shift and puts it on one day of the current calendar. */
    private static AlarmSlot shiftOn(String date, String title) {
        AlarmSlot saved = ShiftsEventsTest.createShift(title, "#4CAF50");
        Task2 task = new Task2(date, saved);
        task.setLabel(AppState.currentUser.getUuid());
        task.setDescription("");
        Vector<Task2> insert = new Vector<>();
        insert.add(task);
        AppState.database.saveTasks(insert, new Vector<Task2>());
        return saved;
    }

    private static boolean showsText(View view, String text) {
        if (view instanceof TextView && ((TextView) view).getText().toString().contains(text)) {
            return true;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                if (showsText(group.getChildAt(i), text)) {
                    return true;
                }
            }
        }
        return false;
    }

    @Test
    public void dayNoteReadsBackAndShowsInTheNotesList() throws Exception {
        String today = new MessageDialog().getToday();
        AppState.selectedDateString = today;
        DayNoteActivity note = Robolectric.buildActivity(DayNoteActivity.class).setup().get();
        note.noteText.setText("Dentist at nine");
        note.onOptionsItemSelected(new RoboMenuItem(R.id.day_note_save));

        Calendar2 stored = AppState.database.getNoteByDateAndCalendar(today, AppState.currentUser.getUuid());
        assertNotNull(stored);
        assertEquals("Dentist at nine", stored.getName());

        final NotesActivity notes = Robolectric.buildActivity(NotesActivity.class).setup().get();
        ShiftsEventsTest.waitFor(() -> notes.adapter != null && notes.adapter.getCount() > 0);
        assertEquals("Dentist at nine", notes.adapter.getItems().get(0).getName());
    }

    @Test
    public void weekdayHighlightChangesThatWeekdaysColour() {
        for (String day : new String[]{"sunday", "monday", "tuesday", "wednesday", "thursday", "friday", "saturday"}) {
            AppState.database.insertHighlight(new Highlight("0123456789", day, "normal", "#d32f2f", "default", "FALSE"));
        }
        AppState.highlights = AppState.database.getHighlights("0123456789");

        HighlightActivity screen = Robolectric.buildActivity(HighlightActivity.class).setup().get();
        screen.a(0xFF00897B);
        screen.onOptionsItemSelected(new RoboMenuItem(R.id.changeDayColor));

        assertEquals("#00897B", AppState.database.getHighlights("0123456789").get("sunday").getColor());
        assertEquals("#d32f2f", AppState.database.getHighlights("0123456789").get("monday").getColor());
    }

    @Test
    public void yearViewShowsAMarchShiftInItsMarchCell() throws Exception {
        Calendar march = Calendar.getInstance();
        march.set(Calendar.DAY_OF_MONTH, 1);
        march.set(Calendar.MONTH, Calendar.MARCH);
        march.set(Calendar.DAY_OF_MONTH, 10);
        shiftOn(dateKey(march), "Early");

        final YearActivity year = Robolectric.buildActivity(YearActivity.class).setup().get();
        ShiftsEventsTest.waitFor(() -> year.yearList.getAdapter() != null && year.yearList.getAdapter().getCount() == 12);
        final ListView list = year.yearList;
        ShiftsEventsTest.waitFor(() -> list.getChildCount() > 2 - list.getFirstVisiblePosition()
                && showsText(list.getChildAt(2 - list.getFirstVisiblePosition()), "Early"));
        View marchRow = list.getChildAt(2 - list.getFirstVisiblePosition());

        assertTrue(showsText(marchRow, "Early"));
    }

    @Test
    public void countdownShowsTheDaysUntilAChosenDate() throws Exception {
        Calendar target = Calendar.getInstance();
        target.add(Calendar.DAY_OF_MONTH, 1);
        AlarmSlot shift = shiftOn(dateKey(target), "Early");

        final CountdownActivity countdown = Robolectric.buildActivity(CountdownActivity.class).setup().get();
        ShiftsEventsTest.waitFor(() -> countdown.scheduleAdapter != null && countdown.scheduleAdapter.getCount() > 0);
        View row = countdown.scheduleAdapter.getView(0, null, countdown.listView);

        DateTime start = new DateTime(target.get(Calendar.YEAR), target.get(Calendar.MONTH) + 1,
                target.get(Calendar.DAY_OF_MONTH), shift.getSpan().getStart().getHour24(),
                shift.getSpan().getStart().getMinute(), 0, 0);
        Period left = new Period(DateTime.now().withSecondOfMinute(0).withMillisOfSecond(0), start);
        assertTrue(showsText(row, left.getDays() + " days"));
    }

    @Test
    public void yearViewArrowsCountBothWays() throws Exception {
        final YearActivity year = Robolectric.buildActivity(YearActivity.class).setup().get();
        ShiftsEventsTest.waitFor(() -> year.yearList.getChildCount() > 0);
        View first = year.yearList.getChildAt(0);

        // Each arrow counts as a swipe towards the interstitial and is stored.
        first.findViewById(R.id.calendarViewNextButton).performClick();
        ShiftsEventsTest.waitFor(() -> !AppState.updatingCalendar);
        first.findViewById(R.id.calendarViewPreviousButton).performClick();
        ShiftsEventsTest.waitFor(() -> !AppState.updatingCalendar);
        assertEquals("2", AppState.database.getExtra("SWIPE_COUNT").getValue());
    }
}
