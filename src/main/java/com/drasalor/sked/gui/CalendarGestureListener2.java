/*
 * Turns touch gestures on the compact calendar view into calendar navigation and per-day actions.
 * A fling is classed as horizontal or vertical and moves the view by page or by week through
 * static helpers on SkedCalendarViewCompact. A confirmed single tap or a double tap is hit-tested
 * against the day tiles of that view's grid, and the hit tile then gets a dialog, an activity or a
 * share intent for its day. Gestures share state only through static flags and selections on
 * AppState: onDown clears isFlinging, each tap handler sets its own tapping flag and clears it 250
 * ms later, and both tap handlers do nothing while isBusy, isTransitioning or isDragging is set.
 * Every callback catches exceptions, reports them to Crashlytics and returns true.
 */
package com.drasalor.sked.gui;

import android.content.Intent;
import android.os.Handler;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import com.crashlytics.android.Crashlytics;
import com.drasalor.sked.R;
import com.drasalor.sked.accounts.CalendarTile;
import com.drasalor.sked.activity.DayNoteActivity;
import com.drasalor.sked.activity.DaySettingsActivity;
import com.drasalor.sked.activity.EventCreateNewActivity;
import com.drasalor.sked.activity.OvertimeActivity;
import com.drasalor.sked.activity.PaydayActivity;
import com.drasalor.sked.activity.ShiftCreateNewActivity;
import com.drasalor.sked.dialog.DialogActions;
import com.drasalor.sked.dialog.IndexSelectListener;
import com.drasalor.sked.dialog.ListDialog4;
import com.drasalor.sked.dialog.ListDialog6;
import com.drasalor.sked.dialog.OptionsDialog;
import com.drasalor.sked.dialog.OptionsListener;
import com.drasalor.sked.formatting.DateFormatter;
import com.drasalor.sked.model.AlarmSlot;
import com.drasalor.sked.model.Calendar2;
import com.drasalor.sked.model.EventDraft;
import com.drasalor.sked.model.Task2;
import com.drasalor.sked.state.AppState;
import com.drasalor.sked.database.DatabaseHelper;
import com.drasalor.sked.summary.ShiftSummary;
import com.drasalor.sked.analytics.firebase.Analytics;
import com.drasalor.sked.util.Toaster;

import java.util.ArrayList;
import java.util.Vector;

/**
 * Gesture listener bound to one SkedCalendarViewCompact. Apart from that view it keeps no state of
 * its own, so anything that must carry from one gesture to the next lives in AppState.
 */
final class CalendarGestureListener2 extends GestureDetector.SimpleOnGestureListener {
    /**
     * The view whose tile grid, activity, date format and page or week navigation every handler
     * uses. It is set once in the constructor and never replaced.
     */
    final SkedCalendarViewCompact calendarView;

    /**
     * Private, so code outside this class must use the two-argument overload below.
     */
    private CalendarGestureListener2(final SkedCalendarViewCompact calendarView) {

        this.calendarView = calendarView;

    }

    // Entry point used by SkedCalendarViewCompact; the marker argument carries no value.
    CalendarGestureListener2(final SkedCalendarViewCompact calendarView, final byte marker) {

        // Only the view is stored, so both constructors build the same listener.
        this(calendarView);

    }

    /**
     * Runs at the start of every touch sequence, before any fling or tap callback for that
     * sequence.
     */
    @Override
    public final boolean onDown(MotionEvent e) {

        // A fling flag left over from an earlier gesture is cleared here, but not while a page
        // transition is running, so a transition started by a fling still sees isFlinging set
        // until it ends.
        if (!AppState.isTransitioning) {
            AppState.isFlinging = false;
        }

        // The down event is always reported as handled, whatever the state of the flags.
        return true;

    }

    /**
     * Classes the gesture by which axis moved more between the first and last events, then pages
     * the calendar. Horizontal moves need both distance and speed above a threshold, vertical
     * moves need neither. For example, deltaX = -120, deltaY = 30 and velocityX = -900 pass every
     * test and call goToNextPage.
     */
    @Override
    public final boolean onFling(final MotionEvent startEvent, final MotionEvent endEvent, final float velocityX,
                                 final float velocityY) {

        boolean result = true;

        try {
            // A fling cancels any double-tap state and marks the gesture as a fling until the next
            // onDown clears it.
            AppState.isDoubleTapping = false;
            AppState.isFlinging = true;

            // An open dialog is closed first, so it does not stay on screen over a page or week it
            // was not opened for.
            if (AppState.dialog != null) {
                AppState.dialog.dismiss();
            }

            // Find difference in X and Y positions of two motion events.
            final float deltaY = endEvent.getY() - startEvent.getY();
            // Both deltas are in the event coordinate space, so they are in pixels.
            final float deltaX = endEvent.getX() - startEvent.getX();

            // A tie goes to the vertical branch: with deltaX = 40 and deltaY = -40 the week moves
            // forward.
            if (Math.abs(deltaX) > Math.abs(deltaY)) {

                // Detect right/left fling.
                if (Math.abs(deltaX) > 50.0F &&
                        Math.abs(velocityX) > 50.0F) {
                    // A rightward move (positive deltaX) shows the previous page and a leftward
                    // move the next one. A move with deltaX = 30 and deltaY = 5 wins the axis test
                    // but fails the 50-pixel distance check, so nothing happens.
                    if (deltaX > 0) {

                        SkedCalendarViewCompact.goToPreviousPage(calendarView);

                    } else {

                        SkedCalendarViewCompact.goToNextPage(calendarView);

                    }
                }

            } else {

                // Assume detection of up/down fling.
                if (deltaY > 0) {

                    // There is no distance or speed threshold here, so even a small vertical move
                    // that wins the axis comparison changes the week. A downward move (positive
                    // deltaY) goes back one week, an upward move goes forward.
                    SkedCalendarViewCompact.goToPreviousWeek(calendarView);

                } else {

                    SkedCalendarViewCompact.goToNextWeek(calendarView);

                }

            }

        } catch (Exception e) {

            // A failure in navigation is printed and reported to Crashlytics, and the gesture
            // still counts as handled.
            e.printStackTrace();
            Crashlytics.logException(e);

        }

        // result is never reassigned, so onFling always returns true.
        return result;

    }

    /**
     * Handles a tap that the detector has confirmed is not the first half of a double tap. It acts
     * only when the calendar-input setting equals the single-tap option. A bound tile under the
     * touch point gets a warning toast, and a tile that reports isFaded gets a day dialog.
     */
    @Override
    public final boolean onSingleTapConfirmed(final MotionEvent e) {

        try {

            // The calendar-input setting is loaded from the database on first use and kept in
            // AppState for later gestures. The database helper is created from the application
            // context if nothing has opened it yet.
            if (AppState.calendarInput == null) {

                if (AppState.database == null) {
                    AppState.database = DatabaseHelper.getInstance(calendarView.activity.getApplicationContext());
                }
                AppState.calendarInput = AppState.database.getExtra("CALENDAR_INPUT");

            }

            // The stored value is compared with a string resource; any other value leaves the tap
            // without effect and sets no flag.
            if (AppState.calendarInput.getValue().equals(calendarView.activity.getResources().
                    getString(R.string.calendar_single_tap))) {

                // A tap during busy work, a page transition or a drag is ignored, and
                // isSingleTapping is then not set.
                if (!AppState.isBusy && !AppState.isTransitioning && !AppState.isDragging) {

                    AppState.isSingleTapping = true;

                    // Any visible dialog is closed before a new dialog may be shown for the tapped
                    // day.
                    if (AppState.dialog != null) {

                        if (AppState.dialog.isShowing()) {

                            AppState.dialog.dismiss();

                        }

                    }

                    // Only the tiles of this view's own day grid are tested, so a tap reaches
                    // only the tapped day of this month.
                    final ArrayList<CalendarTile> tiles = CalendarTile.getAllTiles();

                    // No break follows a hit, so every tile of this grid whose bounds contain the
                    // point is processed.
                    for (final CalendarTile tile : tiles) {

                        if (tile != null && tile.getView().getParent() == calendarView.tileGrid) {

                            final View tileView = tile.getView();

                            // Edges are inclusive. The event coordinates are compared directly
                            // with the tile's position inside the grid, so both are taken as being
                            // in the grid's coordinate space. A tile at x = 100 with a measured
                            // width of 50 accepts taps from 100 through 150.
                            if (e.getX() >= tileView.getX() && e.getX() <= tileView.getX() + tileView.getMeasuredWidth() &&
                                    e.getY() >= tileView.getY() && e.getY() <= tileView.getY() + tileView.getMeasuredHeight()) {

                                // A bound tile only gets a warning toast and an analytics event;
                                // it is not highlighted, selected or given a dialog.
                                if (tile.isBound()) {

                                    String message = calendarView.activity.getResources().getString(R.string.tile_bound_warning);
                                    Toaster.show(calendarView.activity, message);
                                    Analytics.getInstance(calendarView.activity).logEvent("calendar_tile_error_display");

                                } else {

                                    // Tiles that do not report isFaded are skipped without
                                    // feedback. Before the dialog opens, the tile is highlighted
                                    // and its date is stored as the selected id.
                                    if (tile.isFaded()) {

                                        tile.showHighlight();
                                        CalendarTile.setSelectedId(tile.getDate());

                                        // The dialog body is the name of the calendar entry stored
                                        // for this date, or the default note text when the date
                                        // has none. Both branches wire the same four callbacks.
                                        final Calendar2 calendar = Calendar2.getCalendars().get(tile.getDate());
                                        if (calendar != null) {

                                            ListDialog4.showListDialog(calendarView.activity,
                                                    DateFormatter.formatDate(calendarView.calendar.getDateFormat(), calendarView.activity, tile.getDate()),
                                                    calendar.getName(), new DialogActions() {

                                                        // Confirming, like dismissing, redraws the tile's
                                                        // content.
                                                        @Override
                                                        public void onPositive() {

                                                            tile.refreshContent();

                                                        }

                                                        @Override
                                                        public void onNegative() {

                                                            // Negative resets the tile through the view instead
                                                            // of only redrawing its content.
                                                            SkedCalendarViewCompact.resetTile(calendarView, tile);

                                                        }

                                                        @Override
                                                        public void onNeutral() {

                                                            // Neutral opens the day-note screen. The intent
                                                            // carries no extras, so any date that screen uses
                                                            // must come from shared state and not from the
                                                            // intent.
                                                            Intent intent = new Intent(calendarView.activity, DayNoteActivity.class);
                                                            calendarView.activity.startActivity(intent);

                                                        }

                                                        @Override
                                                        public void onDismiss() {

                                                            tile.refreshContent();

                                                        }
                                                    });

                                        } else {

                                            ListDialog4.showListDialog(calendarView.activity,
                                                    DateFormatter.formatDate(calendarView.calendar.getDateFormat(), calendarView.activity, tile.getDate()),
                                                    calendarView.activity.getResources().getString(R.string.calendar_note_default),
                                                    new DialogActions() {

                                                        @Override
                                                        public void onPositive() {

                                                            tile.refreshContent();

                                                        }

                                                        @Override
                                                        public void onNegative() {

                                                            SkedCalendarViewCompact.resetTile(calendarView, tile);

                                                        }

                                                        @Override
                                                        public void onNeutral() {

                                                            Intent intent = new Intent(calendarView.activity, DayNoteActivity.class);
                                                            calendarView.activity.startActivity(intent);

                                                        }

                                                        @Override
                                                        public void onDismiss() {

                                                            tile.refreshContent();

                                                        }
                                                    });

                                        }

                                    }

                                }

                            }

                        }

                    }

                    (new Handler()).postDelayed(new Runnable() {

                        @Override
                        public void run() {

                            // isSingleTapping stays true for 250 ms after the tap is processed. It
                            // is then cleared on the looper of the thread that created the
                            // Handler.
                            AppState.isSingleTapping = false;

                        }
                    }, 250);

                }

            }

        } catch (Exception e1) {

            // Any failure while loading the setting, hit-testing or building the dialog is
            // reported. The user sees the bound-tile warning text, and the failure is logged as a
            // single-tap error event.
            e1.printStackTrace();
            Crashlytics.logException(e1);
            String message = calendarView.activity.getResources().getString(R.string.tile_bound_warning);
            Toaster.show(calendarView.activity, message);
            Analytics.getInstance(calendarView.context).logEvent("calendar_single_tap_error");

        }

        // Always true, whether or not a tile was hit or the setting matched.
        return true;

    }

    /**
     * Runs the action picked by the stored calendar-input value for the first faded tile under the
     * touch point. Depending on that value it edits the day's task, shares the day, opens a day
     * screen or only redraws the tile. It reads AppState.calendarInput as it is and does not load
     * it.
     */
    @Override
    public final boolean onDoubleTap(final MotionEvent e) {

        try {

            // If this guard fails, the delayed reset is not scheduled and isDoubleTapping keeps
            // its current value.
            if (!AppState.isBusy && !AppState.isTransitioning && !AppState.isDragging) {

                // Set before any dialog or activity starts, so code running during the action can
                // tell a double tap is in progress.
                AppState.isDoubleTapping = true;

                if (AppState.dialog != null) {

                    if (AppState.dialog.isShowing()) {

                        AppState.dialog.dismiss();

                    }

                }

                // Tiles are filtered by their view's parent, so tiles from other grids never
                // match.
                final ArrayList<CalendarTile> tiles = CalendarTile.getAllTiles();

                for (final CalendarTile tile : tiles) {

                    if (tile != null && tile.getView().getParent() == calendarView.tileGrid) {

                        final View tileView = tile.getView();

                        if (e.getX() >= tileView.getX() && e.getX() <= tileView.getX() + tileView.getMeasuredWidth() &&
                                e.getY() >= tileView.getY() && e.getY() <= tileView.getY() + tileView.getMeasuredHeight()) {

                            // A bound tile only gets the warning toast, and the loop goes on to
                            // the next tile.
                            if (tile.isBound()) {

                                String message = calendarView.activity.getResources().getString(R.string.tile_bound_warning);
                                Toaster.show(calendarView.activity, message);

                            } else {

                                if (tile.isFaded()) {

                                    tile.showHighlight();
                                    CalendarTile.setSelectedId(tile.getDate());

                                    // This list is null when the date has no task group. Every
                                    // branch below that reads it checks for null first.
                                    final ArrayList<Task2> tasks = Task2.getGroupIndex().get(tile.getDate());
                                    // The double-tap action is the calendar input setting, as in
                                    // the month's double tap.
                                    final String s = AppState.calendarInput.getValue();
                                    int i;

                                    // For example, a setting of "payday" maps to 3 and opens
                                    // PaydayActivity, and "patterns" maps to 6, which has no
                                    // action. An unrecognised value maps to -1 and only redraws
                                    // the tile.
                                    switch (s) {

                                        case "edit":
                                            i = 0;
                                            break;
                                        case "share":
                                            i = 1;
                                            break;
                                        case "notes":
                                            i = 2;
                                            break;
                                        case "payday":
                                            i = 3;
                                            break;
                                        case "overtime":
                                            i = 4;
                                            break;
                                        case "highlight":
                                            i = 5;
                                            break;
                                        case "patterns":
                                            i = 6;
                                            break;
                                        case "rotation":
                                            i = 7;
                                            break;
                                        case "newShift":
                                            i = 8;
                                            break;
                                        case "newEvent":
                                            i = 9;
                                            break;
                                        default:
                                            i = -1;
                                            break;

                                    }

                                    switch (i) {

                                        case 0:
                                            // Edit mode depends on the task count. With no list
                                            // the tile is redrawn, the selected tiles are cleared
                                            // and an error is shown. With zero tasks the same
                                            // error appears. One task opens its editor directly,
                                            // two tasks ask which one to edit, and more than two
                                            // do nothing.
                                            if (tasks != null) {
                                                switch (tasks.size()) {

                                                    case 0:

                                                        String message = calendarView.activity.getResources().getString(R.string.multiple_tasks_error);
                                                        Toaster.show(calendarView.activity, message);

                                                        break;

                                                    case 1:

                                                        // The tile, the task and its team are stored in
                                                        // AppState before either editor starts, because the
                                                        // intents below carry no extras.
                                                        AppState.selectedTile = tile;

                                                        final Task2 task = tasks.get(0);
                                                        AppState.selectedTask = task;
                                                        final AlarmSlot taskTeam = task.getTeam();
                                                        AppState.selectedSlot = taskTeam;
                                                        AppState.hasSelectedTask = true;

                                                        final AlarmSlot team = task.getTeam();
                                                        // A team label containing "SHIFT" goes to the shift
                                                        // editor with isShiftCreate set. Any other label
                                                        // opens the event editor in edit mode, with a draft
                                                        // built from the team.
                                                        if (team.getLabel().contains("SHIFT")) {

                                                            AppState.isShiftCreate = true;
                                                            calendarView.activity.startActivity(new Intent(calendarView.activity,
                                                                    ShiftCreateNewActivity.class));

                                                        } else {

                                                            AppState.editMode = true;
                                                            AppState.selectedEvent = new EventDraft(team);
                                                            calendarView.activity.startActivity(new Intent(calendarView.activity,
                                                                    EventCreateNewActivity.class));

                                                        }

                                                        break;

                                                    case 2:

                                                        AppState.selectedTile = tile;

                                                        // There is one row per task, in list order: the
                                                        // title of the task's owner from the AlarmSlot
                                                        // registry. Row index i therefore picks
                                                        // tasks.get(i).
                                                        final ArrayList<String> listItems = new ArrayList<>();
                                                        for (final Task2 task1 : tasks) {

                                                            listItems.add(AlarmSlot.getRegistry().get(task1.getOwner()).getTitle());

                                                        }

                                                        new ListDialog6(calendarView.activity,
                                                                calendarView.activity.getString(R.string.shifts_pick_one), listItems,
                                                                new IndexSelectListener() {

                                                                    @Override
                                                                    public void onIndexSelected(final int index) {

                                                                        // Only indices 0 and 1 are handled, which matches
                                                                        // the two-task case this dialog is shown for. Each
                                                                        // repeats the single-task selection and routing for
                                                                        // the chosen task.
                                                                        switch (index) {

                                                                            case 0:

                                                                                final Task2 task = tasks.get(0);
                                                                                AppState.selectedTask = task;
                                                                                final AlarmSlot taskTeam = task.getTeam();
                                                                                AppState.selectedSlot = taskTeam;
                                                                                AppState.hasSelectedTask = true;

                                                                                final AlarmSlot team = task.getTeam();
                                                                                if (team.getLabel().contains("SHIFT")) {

                                                                                    AppState.isShiftCreate = true;
                                                                                    calendarView.activity.startActivity(new Intent(calendarView.activity,
                                                                                            ShiftCreateNewActivity.class));

                                                                                } else {

                                                                                    AppState.editMode = true;
                                                                                    AppState.selectedEvent = new EventDraft(team);
                                                                                    calendarView.activity.startActivity(new Intent(calendarView.activity,
                                                                                            EventCreateNewActivity.class));

                                                                                }

                                                                                break;

                                                                            case 1:

                                                                                final Task2 task1 = tasks.get(1);
                                                                                AppState.selectedTask = task1;
                                                                                final AlarmSlot task1Team = task1.getTeam();
                                                                                AppState.selectedSlot = task1Team;
                                                                                AppState.hasSelectedTask = true;

                                                                                final AlarmSlot team1 = task1.getTeam();
                                                                                if (team1.getLabel().contains("SHIFT")) {

                                                                                    AppState.isShiftCreate = true;
                                                                                    calendarView.activity.startActivity(new Intent(calendarView.activity,
                                                                                            ShiftCreateNewActivity.class));

                                                                                } else {

                                                                                    AppState.editMode = true;
                                                                                    AppState.selectedEvent = new EventDraft(team1);
                                                                                    calendarView.activity.startActivity(new Intent(calendarView.activity,
                                                                                            EventCreateNewActivity.class));

                                                                                }

                                                                                break;

                                                                            default:
                                                                                break;

                                                                        }

                                                                    }
                                                                });
                                                        break;

                                                    default:

                                                        break;

                                                }

                                            } else {

                                                // Before the error is shown, the tile is redrawn and
                                                // every selected tile is dropped.
                                                tile.refreshContent();
                                                CalendarTile.getSelectedTiles().clear();
                                                String message = calendarView.activity.getResources().getString(R.string.multiple_tasks_error);
                                                Toaster.show(calendarView.activity, message);

                                            }

                                            break;

                                        case 1:

                                            // Share mode: the options dialog asks whether to
                                            // include the day's tasks and its note. On confirm the
                                            // callback builds plain text and sends it with
                                            // ACTION_SEND.
                                            OptionsDialog.showDialog(calendarView.activity,
                                                    new OptionsListener() {

                                                        @Override
                                                        public void onNegative() {

                                                            tile.refreshContent();

                                                        }

                                                        @Override
                                                        public void onConfirm(boolean includeTasks, boolean includeNote) {

                                                            final Intent share = new Intent();
                                                            share.setAction(Intent.ACTION_SEND);

                                                            // The text starts with the date in the calendar's
                                                            // share format and a blank line. A brief summary
                                                            // built from a one-tile list follows.
                                                            final String dayNumber = DateFormatter.formatDate(AppState.calendar.getShareDateFormat(),
                                                                    calendarView.activity, tile.getDate()) + "\n\n";

                                                            Vector<CalendarTile> list = new Vector<>();
                                                            list.add(tile);

                                                            String result = dayNumber + ShiftSummary.buildBriefSummary(calendarView.activity, list);

                                                            // Only one or two tasks are listed, one line each as
                                                            // title, dash, note. An empty or missing note
                                                            // becomes "n/a", so a task titled Early with an
                                                            // empty note yields "Early - n/a". Any other count
                                                            // leaves the task section out.
                                                            if (includeTasks) {

                                                                String taskString = "";

                                                                if (tasks != null) {

                                                                    final int taskSize = tasks.size();
                                                                    if (taskSize > 0) {

                                                                        switch (taskSize) {

                                                                            case 1:

                                                                                final AlarmSlot team = tasks.get(0).getTeam();
                                                                                String note = team.getNote();
                                                                                if (note == null || note.equals("")) {

                                                                                    note = "n/a";

                                                                                }

                                                                                taskString = team.getTitle() + " - " + note;

                                                                                break;

                                                                            case 2:

                                                                                final Task2 task1 = tasks.get(0);
                                                                                final Task2 task2 = tasks.get(1);

                                                                                final AlarmSlot team1 = task1.getTeam();
                                                                                final AlarmSlot team2 = task2.getTeam();

                                                                                String note1 = team1.getNote();
                                                                                if (note1 == null || note1.equals("")) {

                                                                                    note1 = "n/a";

                                                                                }

                                                                                String note2 = team2.getNote();
                                                                                if (note2 == null || note2.equals("")) {

                                                                                    note2 = "n/a";

                                                                                }

                                                                                taskString += team1.getTitle() + " - " + note1 + "\n" +
                                                                                        team2.getTitle() + " - " + note2;

                                                                                break;

                                                                            default:
                                                                                break;

                                                                        }

                                                                    }

                                                                }

                                                                // The tasks heading is added only when at least one
                                                                // task line was built.
                                                                if (!taskString.equals("")) {

                                                                    result += "\n" + calendarView.activity.getResources().
                                                                            getString(R.string.upcoming_shifts) + ":\n\n" + taskString +
                                                                            "\n";

                                                                }

                                                            }

                                                            if (includeNote) {

                                                                // The note section uses the name of this date's
                                                                // calendar entry. It is skipped when the date has no
                                                                // entry or the name is empty.
                                                                final Calendar2 calendar = Calendar2.getCalendars().get(tile.getDate());
                                                                if (calendar != null) {

                                                                    final String note = calendar.getName();

                                                                    if (!note.equals("")) {

                                                                        result += "\n" + calendarView.activity.getResources().
                                                                                getString(R.string.note) + ":\n\n" + note + "\n";

                                                                    }

                                                                }

                                                            }

                                                            // Every share ends with the shared-from text and the
                                                            // app link string, joined by a space.
                                                            result += "\n" + calendarView.activity.getResources().
                                                                    getString(R.string.shared_from_sked);

                                                            result += " " + calendarView.activity.getResources().
                                                                    getString(R.string.sked_url);
                                                            share.putExtra(Intent.EXTRA_TEXT, result);
                                                            share.setType("text/plain");
                                                            calendarView.activity.startActivity(share);

                                                        }

                                                        // Cancelling or dismissing the options dialog
                                                        // redraws the tile; confirming a share does not.
                                                        @Override
                                                        public void onDismiss() {

                                                            tile.refreshContent();

                                                        }

                                                    });

                                            break;

                                        case 2:

                                            // Notes, payday and highlight modes each open their
                                            // screen with a bare intent that names no date.
                                            Intent dayNote = new Intent(calendarView.activity, DayNoteActivity.class);
                                            calendarView.activity.startActivity(dayNote);

                                            break;

                                        case 3:

                                            Intent payday = new Intent(calendarView.activity, PaydayActivity.class);
                                            calendarView.activity.startActivity(payday);

                                            break;

                                        case 4:

                                            // Overtime mode: with exactly one task,
                                            // OvertimeActivity opens only if the task's owner is
                                            // registered with a label containing "SHIFT";
                                            // otherwise an error toast appears. Two or more tasks
                                            // open it without that check, and no tasks gives the
                                            // error.
                                            if (tasks != null && tasks.size() > 0) {
                                                switch (tasks.size()) {

                                                    case 1:

                                                        // Tests if the owner of the task is a shift.
                                                        final AlarmSlot alarmSlot = AlarmSlot.getRegistry().
                                                                get(tasks.get(0).getOwner());
                                                        if (alarmSlot != null) {

                                                            if (alarmSlot.getLabel().contains("SHIFT")) {

                                                                Intent overtime = new Intent(calendarView.activity, OvertimeActivity.class);
                                                                calendarView.activity.startActivity(overtime);
                                                                // This break leaves the size switch, which skips the
                                                                // error toast below.
                                                                break;

                                                            }

                                                        }

                                                        String message = calendarView.activity.getResources().getString(R.string.overtime_error_not_shift);
                                                        Toaster.show(calendarView.activity, message);

                                                        break;

                                                    default:

                                                        Intent overtime = new Intent(calendarView.activity, OvertimeActivity.class);
                                                        calendarView.activity.startActivity(overtime);

                                                        break;

                                                }

                                            } else {

                                                String message = calendarView.activity.getResources().getString(R.string.overtime_error_not_shift);
                                                Toaster.show(calendarView.activity, message);

                                            }

                                            // The tile is redrawn after every overtime outcome,
                                            // whether a screen opened or the error showed.
                                            tile.refreshContent();

                                            break;

                                        case 5:

                                            Intent highlightIntent = new Intent(calendarView.activity, DaySettingsActivity.class);
                                            calendarView.activity.startActivity(highlightIntent);

                                            break;

                                        // These settings are recognised but have no double-tap
                                        // action, and the tile is not redrawn.
                                        case 6:
                                        case 7:
                                        case 8:
                                        case 9:

                                            break;

                                        default:

                                            // Unrecognised settings only redraw the tile.
                                            tile.refreshContent();

                                            break;

                                    }

                                    // Only the first matching tile is handled.
                                    break;

                                }

                            }

                        }

                    }

                }

                (new Handler()).postDelayed(new Runnable() {

                    @Override
                    public void run() {

                        // isDoubleTapping is cleared 250 ms later on the thread that created the
                        // Handler. A fling in the meantime clears it at once.
                        AppState.isDoubleTapping = false;

                    }
                }, 250);

                // Reached after a handled double tap, whether or not a tile matched. The return at
                // the end covers the guarded-out and failing cases.
                return true;

            }

        } catch (Exception e1) {

            // Failures are reported the same way as in the single tap, but logged as a double-tap
            // error event.
            e1.printStackTrace();
            Crashlytics.logException(e1);
            String message = calendarView.activity.getResources().getString(R.string.tile_bound_warning);
            Toaster.show(calendarView.activity, message);
            Analytics.getInstance(calendarView.context).logEvent("calendar_double_tap_error");

        }

        // Always true, so a double tap is reported as handled even when the guard skipped it or it
        // failed.
        return true;

    }

}
