package com.drasalor.sked.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.drasalor.sked.R;
import com.drasalor.sked.accounts.CalendarTile;
import com.drasalor.sked.model.AlarmSlot;
import com.drasalor.sked.model.Task2;
import com.drasalor.sked.state.AppState;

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
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowDialog;

import java.util.Vector;

/**
 * Issue 18: the main screen opens the shifts, events and patterns lists, picks up what other
 * screens changed when the user comes back, and starts range selection from its switches.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class MainScreenTest {

    private Application app;
    private ActivityController<CalendarActivity> month;
    private ActivityController<ShiftsActivity> shifts;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        StartTest.resetStatics();
        // First start from the launcher, skipping the setup: the month.
        Activity splash = StartTest.launch(app);
        splash.findViewById(R.id.button_disagree_terms).performClick();
        Intent next = shadowOf(splash).getNextStartedActivity();
        month = Robolectric.buildActivity(CalendarActivity.class, next).setup();
        StartTest.waitFor(() -> !AppState.refreshing, 20000);
    }

    @After
    public void tearDown() throws Exception {
        StartTest.resetStatics();
    }

    /** Picks a main-menu entry; the month goes to the back while the screen it opens is used. */
    private Activity openFromMenu(int itemId) throws Exception {
        assertTrue(shadowOf(month.get()).clickMenuItem(itemId));
        month.pause();
        return StartTest.follow(month.get());
    }

    private <T extends Activity> ActivityController<T> openFromMenu(int itemId, Class<T> type) {
        assertTrue(shadowOf(month.get()).clickMenuItem(itemId));
        month.pause();
        return open(month.get(), type);
    }

    /** The user comes back to the month, which then finishes its reload. */
    private void backToMonth() throws Exception {
        month.resume();
        StartTest.waitFor(() -> !AppState.refreshing, 20000);
    }

    /** Taps the item of the popup menu shown last. */
    private static void clickPopupItem(int itemId) {
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertNotNull(popup);
        ListView list = findList(popup.getContentView());
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            if (((android.view.MenuItem) list.getAdapter().getItem(i)).getItemId() == itemId) {
                list.performItemClick(list.getAdapter().getView(i, null, list), i, i);
                return;
            }
        }
        throw new AssertionError("no popup item " + itemId);
    }

    private static ListView findList(View view) {
        if (view instanceof ListView) return (ListView) view;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                ListView found = findList(((ViewGroup) view).getChildAt(i));
                if (found != null) return found;
            }
        }
        return null;
    }

    private static String shiftText(String date) {
        return ((TextView) CalendarTile.getTilesByDate().get(date).getView()
                .findViewById(R.id.scheduleTextView)).getText().toString();
    }

    /** Builds the screen the given activity started last, keeping its lifecycle at hand. */
    private static <T extends Activity> ActivityController<T> open(Activity from, Class<T> type) {
        Intent next = shadowOf(from).getNextStartedActivity();
        assertEquals(type.getName(), next.getComponent().getClassName());
        ActivityController<T> screen = Robolectric.buildActivity(type, next).setup();
        StartTest.idle();
        return screen;
    }

    @Test
    public void shiftsListOpensFromTheMenuAndItsChangesShowInTheMonth() throws Exception {
        assertTrue(openFromMenu(R.id.calendar_main_events) instanceof EventsActivity);
        backToMonth();
        assertTrue(openFromMenu(R.id.calendar_main_patterns) instanceof PatternActivity);
        backToMonth();

        shifts = openFromMenu(R.id.calendar_main_shifts, ShiftsActivity.class);
        for (String title : new String[]{"Early", "Late"}) {
            assertTrue(shadowOf(shifts.get()).clickMenuItem(R.id.action_add_shift));
            ShiftCreateNewActivity form = open(shifts.get(), ShiftCreateNewActivity.class).get();
            form.titleField.setText(title);
            form.onOptionsItemSelected(new RoboMenuItem(R.id.quick_shift_save));
        }
        // Early is worked today.
        Task2 task = new Task2(StartTest.today(), ShiftsEventsTest.storedShift("Early"));
        task.setLabel(app.getString(R.string.default_calendar_id));
        task.setDescription("");
        Vector<Task2> tasks = new Vector<>();
        tasks.add(task);
        AppState.database.saveTasks(tasks, new Vector<Task2>());
        shifts.pause().resume();

        // Early is renamed Day through the list's menu; back on the month, today shows Day.
        longPress(shifts.get().listView, "Early");
        clickPopupItem(R.id.action_edit_shift);
        ShiftCreateNewActivity form = open(shifts.get(), ShiftCreateNewActivity.class).get();
        form.titleField.setText("Day");
        form.onOptionsItemSelected(new RoboMenuItem(R.id.quick_shift_save));
        shifts.pause().stop().destroy();
        backToMonth();
        assertEquals("Day", shiftText(StartTest.today()));

        // Day is deleted from the list; back on the month, today is empty.
        shifts = openFromMenu(R.id.calendar_main_shifts, ShiftsActivity.class);
        longPress(shifts.get().listView, "Day");
        clickPopupItem(R.id.action_delete_shift);
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_confirm_confirm).performClick();
        shifts.pause().stop().destroy();
        backToMonth();
        assertNull(ShiftsEventsTest.storedShift("Day"));
        assertNotNull(ShiftsEventsTest.storedShift("Late"));
        assertEquals("", shiftText(StartTest.today()));
    }

    /** Long-presses the list's row of the given shift, once the list shows it. */
    private static void longPress(ListView list, String title) throws Exception {
        StartTest.waitFor(() -> row(list, title) >= 0, 20000);
        int i = row(list, title);
        list.getOnItemLongClickListener().onItemLongClick(list, list.getAdapter().getView(i, null, list), i, i);
    }

    private static int row(ListView list, String title) {
        for (int i = 0; list.getAdapter() != null && i < list.getAdapter().getCount(); i++) {
            if (title.equals(((AlarmSlot) list.getAdapter().getItem(i)).getTitle())) {
                return i;
            }
        }
        return -1;
    }
}
