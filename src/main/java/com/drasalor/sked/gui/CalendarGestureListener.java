/*
 * Turns touch gestures on the calendar view into month or year navigation and into actions on a
 * single day tile. Flings move by month when the swipe is mostly horizontal and by year otherwise.
 * A confirmed single tap, allowed only in the tap input mode, opens a list dialog for the touched
 * day. A double tap acts on the touched day according to the stored input mode: edit, share,
 * notes, payday, overtime or highlight. The handlers coordinate through static AppState flags and
 * the shared AppState.dialog, and pass the chosen tile, task or slot to other screens by writing
 * AppState fields before each activity is started. Every handler returns true and catches any
 * exception, printing it and sending it to Crashlytics.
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
import com.drasalor.sked.analytics.firebase.Analytics;
import com.drasalor.sked.database.DatabaseHelper;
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
import com.drasalor.sked.summary.ShiftSummary;
import com.drasalor.sked.util.Toaster;

import java.util.ArrayList;
import java.util.Vector;

final class CalendarGestureListener extends GestureDetector.SimpleOnGestureListener {

    /**
     * The view whose activity, calendar date format and month/year navigation methods every
     * handler uses; it is fixed at construction.
     */
    final SkedCalendarView calendarView;

    CalendarGestureListener(SkedCalendarView calendarView) {
        super();
        this.calendarView = calendarView;
    }

    /**
     * Always returns true, so the calling view reports the down event as handled; that keeps the
     * rest of the gesture's events coming, which the fling and tap callbacks need. flingActive is
     * cleared only while gestures are unlocked, so a locked gesture keeps its fling state.
     */
    @Override
    public final boolean onDown(MotionEvent event) {

        // reset flingActive if onDown triggered again after fling

        if (!AppState.gestureLocked) AppState.flingActive = false;
        return true;

    }

    /**
     * Sets doubleTapPending to false and flingActive to true before anything else, so other code
     * reading AppState treats this gesture as a fling rather than a pending double tap, even if
     * navigation later throws.
     */
    @Override
    public final boolean onFling(MotionEvent event1, MotionEvent event2, float velocityX, float velocityY) {

        try {

            // clear doubleTapPending flag and mark fling as active

            AppState.doubleTapPending = false; AppState.flingActive = true;

            // close any active dialog

            if (AppState.dialog != null) AppState.dialog.dismiss();

            // The first event is the down that started the fling and the second is the current
            // move, so x2 - x1 and y2 - y1 are the signed travel in pixels.
            float y1 = event1.getY(); float y2 = event2.getY(); float x1 = event1.getX(); float x2 = event2.getX();

            // detect horizontal swipe

            if (Math.abs(x2 - x1) > Math.abs(y2 - y1)) {
                // Horizontal flings need more than 50 px of travel and more than 50 px/s of
                // horizontal speed. Example: dx = 120, dy = 30, vx = 400 gives a horizontal fling,
                // and the positive dx means previousMonth. With dx = 40 the fling is ignored. A
                // tie such as |dx| == |dy| falls to the vertical branch.
                if (Math.abs(x2 - x1) > 50 && Math.abs(velocityX) > 50) {
                    if (x2 - x1 > 0) {
                        calendarView.previousMonth();
                    }
                    else {
                        calendarView.nextMonth();
                    }
                }
            }

            // detect vertical swipe

            else {
                // The vertical branch applies no distance or speed threshold, so any fling with at
                // least as much vertical travel as horizontal travel changes the year. A downward
                // swipe (y2 > y1, for example dy = +200) calls previousYear; an upward one calls
                // nextYear.
                if (y2 - y1 > 0) {
                    calendarView.previousYear();
                }
                else {
                    calendarView.nextYear();
                }
            }

        } catch (Exception exception) {

            // Any failure is printed and sent to Crashlytics, and the method still returns true,
            // so the gesture counts as consumed.
            exception.printStackTrace(); Crashlytics.logException(exception);

        }

        return true;

    }

    /**
     * The detector calls this only after it has ruled out a second tap. In tap input mode it opens
     * a ListDialog4 for each unbound, faded tile under the touch point and raises singleTapPending
     * for 250 ms.
     */
    @Override
    public final boolean onSingleTapConfirmed(MotionEvent event) {

        // checks for tap input mode + input locks

        try {

            // initialise calendarInput setting if null

            if (AppState.calendarInput == null) {
                // Creates the database helper only if AppState has none yet, using the application
                // context rather than the activity.
                if (AppState.database == null) AppState.database = DatabaseHelper.getInstance(calendarView.activity.getApplicationContext());
                // The value is cached in AppState, so later taps skip the lookup and onDoubleTap
                // can read the same setting as its mode key.
                AppState.calendarInput = AppState.database.getExtra("CALENDAR_INPUT");
            }

            // The stored value is compared with the localized R.string.tap text. Any other mode
            // makes single taps return at once with no action; the double-tap handler then reads
            // that same value as its mode.
            if (!(AppState.calendarInput.getValue().equals(calendarView.activity.getResources().getString(R.string.tap)))) return true;

            // Any one of the input lock, the gesture lock or the busy flag makes the tap do
            // nothing, and singleTapPending is not raised.
            if (!AppState.inputLocked && !AppState.gestureLocked && !AppState.busy) {

                // set singleTapPending flag to indicate single tap action fired

                AppState.singleTapPending = true;

                // close any active dialog

                if (AppState.dialog != null) if (AppState.dialog.isShowing()) AppState.dialog.dismiss();

                // iterate through calendarView tiles

                for (final CalendarTile tile : CalendarTile.getAllTiles()) {

                    // Null entries in the tile list are skipped rather than hit-tested.
                    if (tile == null) continue;

                    // The loop does not stop at the first hit, so every tile whose bounds contain
                    // the point is handled.
                    View view = tile.getView();

                    // Hit test against the tile view's position plus its measured size, with the
                    // edges inclusive. Example: a tile at x = 80 with width 40 covers 80..120, so
                    // a tap at x = 100 or x = 120 is inside and one at x = 121 is not; the same
                    // applies to y and height.
                    if (event.getX() >= view.getX() && event.getX() <= (view.getX() + view.getMeasuredWidth()) && event.getY() >= view.getY() && event.getY() <= (view.getY() + view.getMeasuredHeight())) {
                        // A bound tile shows the selection error and logs an analytics event. An
                        // unbound tile that is not faded matches but gets no action at all.
                        if (!tile.isBound()) {
                            if (tile.isFaded()) {

                                // highlight the view

                                tile.showHighlight();

                                // The day's Calendar2 entry, looked up by the tile's date, decides
                                // the dialog's second text: the calendar's name when one exists,
                                // otherwise the generic note description.
                                final Calendar2 calendar2 = (Calendar2) Calendar2.getCalendars().get(tile.getDate());

                                if (calendar2 != null)

                                    ListDialog4.showListDialog(calendarView.activity, DateFormatter.formatDate(calendarView.calendar.getDateFormat(), calendarView.activity, tile.getDate()), calendar2.getName(), new DialogActions() {

                                        // Both the positive choice and dismissal only redraw the
                                        // tile, which undoes the highlight shown before the dialog
                                        // opened.
                                        @Override
                                        public void onPositive() {
                                            tile.refreshContent();
                                        }

                                        // The tile is recorded in the selected set and as the
                                        // selected id before showTileMenu is called, so the menu
                                        // opens with this day already selected.
                                        @Override public void onNegative() {

                                            // add tile to selectedTiles vector
                                            CalendarTile.getSelectedTiles().add(tile);

                                            // set selectedId key
                                            CalendarTile.setSelectedId(tile.getDate());

                                            // show menu
                                            calendarView.showTileMenu(tile.getView(), tile);

                                        }

                                        // The day-note screen is started without extras, and this
                                        // path does not call setSelectedId first.
                                        @Override
                                        public void onNeutral() {
                                            calendarView.activity.startActivity(new Intent(calendarView.activity, DayNoteActivity.class));
                                        }

                                        @Override
                                        public void onDismiss() {
                                            tile.refreshContent();
                                        }

                                    });

                                else

                                    ListDialog4.showListDialog(calendarView.activity, DateFormatter.formatDate(calendarView.calendar.getDateFormat(), calendarView.activity, tile.getDate()), calendarView.activity.getResources().getString(R.string.note_desc), new DialogActions() {

                                        // Same callbacks as the named-calendar dialog above; only
                                        // the dialog's second text differs.
                                        @Override
                                        public void onPositive() {
                                            tile.refreshContent();
                                        }

                                        @Override
                                        public void onNegative() {

                                            // add tile to selectedTiles vector
                                            CalendarTile.getSelectedTiles().add(tile);

                                            // set selectedId key
                                            CalendarTile.setSelectedId(tile.getDate());

                                            // show menu
                                            calendarView.showTileMenu(tile.getView(), tile);

                                        }

                                        @Override
                                        public void onNeutral() {
                                            calendarView.activity.startActivity(new Intent(calendarView.activity, DayNoteActivity.class));
                                        }

                                        @Override
                                        public void onDismiss() {
                                            tile.refreshContent();
                                        }

                                    });

                            }

                        }
                        else {
                            // The bound-tile error is shown once for each bound tile under the
                            // point, and the analytics event is logged with the activity as
                            // context.
                            Toaster.showToast(calendarView.activity, calendarView.activity.getResources().getString(R.string.task_select_error));
                            Analytics.getInstance(calendarView.activity).logEvent("calendar_tile_error_display");
                        }
                    }

                }

                // reset single tap flag with 250ms delay

                new Handler().postDelayed(new Runnable() { @Override public void run() { AppState.singleTapPending = false; } }, 250);

            }

        } catch (Exception exception) {

            // On failure the user sees the same selection error toast, and the error event is
            // logged with calendarView.context instead of the activity. The 250 ms reset is not
            // scheduled when an exception skips it.
            exception.printStackTrace(); Crashlytics.logException(exception);

            Toaster.showToast(calendarView.activity, calendarView.activity.getResources().getString(R.string.task_select_error));
            Analytics.getInstance(calendarView.context).logEvent("calendar_single_tap_error");

        }
        return true;

    }

    /**
     * Handles only the first unbound, faded tile under the touch point, then acts on it according
     * to the mode stored in AppState.calendarInput. That value is read directly here, without the
     * lazy load done in onSingleTapConfirmed.
     */
    @Override
    public final boolean onDoubleTap(MotionEvent event) {

        // checks for double tap action + input locks

        try {

            // Uses the same three locks as the single-tap handler. When they pass,
            // doubleTapPending is raised and cleared 250 ms later, even if no tile matched.
            if (!AppState.inputLocked && !AppState.gestureLocked && !AppState.busy) {

                // set doubleTapPending flag to indicate double tap action fired

                AppState.doubleTapPending = true;

                // close any active dialog

                if (AppState.dialog != null) if (AppState.dialog.isShowing()) AppState.dialog.dismiss();

                // iterate through calendarView tiles

                for (final CalendarTile tile : CalendarTile.getAllTiles()) {

                    // Null tiles are skipped the same way as in the single-tap loop.
                    if (tile == null) continue;

                    View view = tile.getView();

                    if (event.getX() >= view.getX() && event.getX() <= (view.getX() + view.getMeasuredWidth()) && event.getY() >= view.getY() && event.getY() <= (view.getY() + view.getMeasuredHeight())) {

                        // A bound tile shows the error and the search goes on to the next tile, so
                        // a later tile containing the point can still be handled.
                        if (tile.isBound()) {
                            Toaster.showToast(calendarView.activity, calendarView.activity.getResources().getString(R.string.task_select_error));
                            continue;
                        }

                        // An unfaded tile is skipped silently; only faded, unbound tiles reach the
                        // mode switch.
                        if (!tile.isFaded()) continue;

                        // highlight the view

                        tile.showHighlight();

                        // The selected id is set before the mode switch, so every activity
                        // launched below can find the touched date through CalendarTile.
                        CalendarTile.setSelectedId(tile.getDate());

                        // get tasks for the date

                        final ArrayList tasks = (ArrayList) Task2.getGroupIndex().get(tile.getDate());

                        // get double tap action from clickMode key & pass to switch

                        final String clickMode = AppState.calendarInput.getValue();

                        // click mode switch

                        switch (clickMode) {

                            // Edit mode handles dates with zero, one or two tasks. A list with
                            // more than two tasks matches no case and nothing happens.
                            case "edit":

                                if (tasks != null) {
                                    switch (tasks.size()) {
                                        case 0:

                                            // nothing to edit
                                            Toaster.showToast(calendarView.activity, calendarView.activity.getString(R.string.edit_error));

                                            break;

                                        // pendingTile, pendingTask, selectedSlot and taskSelected
                                        // are all written before any activity starts, so the
                                        // editor can read them when it opens. A slot whose label
                                        // contains "SHIFT" opens the shift editor with
                                        // shiftSelected set; any other slot opens the event editor
                                        // with editMode set and a new EventDraft built from the
                                        // slot.
                                        case 1:

                                            AppState.pendingTile = tile;
                                            AppState.pendingTask = (Task2) tasks.get(0);
                                            AppState.selectedSlot = ((Task2) tasks.get(0)).getTeam();
                                            AppState.taskSelected = true;

                                            final AlarmSlot slot = ((Task2) tasks.get(0)).getTeam();

                                            if (slot.getLabel().contains("SHIFT")) {
                                                AppState.shiftSelected = true;
                                                calendarView.activity.startActivity(new Intent(calendarView.activity, ShiftCreateNewActivity.class));
                                            }
                                            else {
                                                AppState.editMode = true;
                                                AppState.selectedEvent = new EventDraft(slot);
                                                calendarView.activity.startActivity(new Intent(calendarView.activity, EventCreateNewActivity.class));
                                            }

                                            break;

                                        // With two tasks, the user picks one from a ListDialog6.
                                        // The titles come from AlarmSlot.getRegistry(), keyed by
                                        // each task's owner, in list order, so title i matches
                                        // tasks.get(i).
                                        case 2:

                                            AppState.pendingTile = tile;
                                            ArrayList<String> titles = new ArrayList<>();

                                            for (Task2 task : (ArrayList<Task2>)tasks) {
                                                titles.add(((AlarmSlot)AlarmSlot.getRegistry().get(task.getOwner())).getTitle());
                                            }

                                            ListDialog6 listDialog = new ListDialog6(
                                                    calendarView.activity,
                                                    calendarView.activity.getString(R.string.events),
                                                    titles,
                                                    new IndexSelectListener() {

                                                        @Override
                                                        public void onIndexSelected(int index) {

                                                            // The chosen index indexes tasks directly. Index 0
                                                            // and index 1 repeat the single-task edit flow for
                                                            // that task; any other index does nothing.
                                                            // pendingTile was already set before the dialog
                                                            // opened.
                                                            switch (index) {

                                                                case 0:
                                                                    AppState.pendingTask = (Task2) tasks.get(0); AppState.selectedSlot = ((Task2) tasks.get(0)).getTeam();
                                                                    AppState.taskSelected = true;

                                                                    final AlarmSlot slot = ((Task2) tasks.get(0)).getTeam();
                                                                    if (slot.getLabel().contains("SHIFT")) {
                                                                        AppState.shiftSelected = true;
                                                                        calendarView.activity.startActivity(new Intent(calendarView.activity, ShiftCreateNewActivity.class));

                                                                    } else {
                                                                        AppState.editMode = true;
                                                                        AppState.selectedEvent = new EventDraft(slot);
                                                                        calendarView.activity.startActivity(new Intent(calendarView.activity, EventCreateNewActivity.class));
                                                                    }

                                                                    break;

                                                                case 1:
                                                                    AppState.pendingTask = (Task2) tasks.get(1); AppState.selectedSlot = ((Task2) tasks.get(1)).getTeam();
                                                                    AppState.taskSelected = true;

                                                                    final AlarmSlot slot1 = ((Task2) tasks.get(1)).getTeam();
                                                                    if (slot1.getLabel().contains("SHIFT")) {
                                                                        AppState.shiftSelected = true;
                                                                        calendarView.activity.startActivity(new Intent(calendarView.activity, ShiftCreateNewActivity.class));
                                                                    } else {
                                                                        AppState.editMode = true;
                                                                        AppState.selectedEvent = new EventDraft(slot1);
                                                                        calendarView.activity.startActivity(new Intent(calendarView.activity, EventCreateNewActivity.class));
                                                                    }

                                                                    break;

                                                            }

                                                        }

                                                    }

                                            );

                                            // This break ends only the inner size switch; the
                                            // outer mode switch ends at the break after the null
                                            // check.
                                            break;

                                    }
                                }
                                else {

                                    // refresh tile to reset visual state
                                    tile.refreshContent();

                                    // nothing to edit
                                    CalendarTile.getSelectedTiles().clear();
                                    Toaster.showToast(calendarView.activity, calendarView.activity.getString(R.string.edit_error));

                                }

                                break;

                            // Share mode opens an options dialog. Cancelling or dismissing it only
                            // redraws the tile. Confirming builds a plain-text message and hands
                            // it to the system share flow.
                            case "share":

                                // share the tile as text

                                OptionsDialog.showDialog(calendarView.activity, new OptionsListener() {

                                    @Override
                                    public void onNegative() {
                                        tile.refreshContent();
                                    }

                                    @Override
                                    public void onConfirm(boolean showNote, boolean showCalendar) {

                                        // An ACTION_SEND intent with type text/plain carries the
                                        // message in EXTRA_TEXT, so any app that accepts shared
                                        // text can receive it.
                                        Intent intent = new Intent();
                                        intent.setAction(Intent.ACTION_SEND); String text = "";

                                        // The message starts with the formatted date and a blank
                                        // line, using AppState.calendar's date format here rather
                                        // than calendarView.calendar's.
                                        text = DateFormatter.formatDate(AppState.calendar.getDateFormat(), calendarView.activity, tile.getDate()) + "\n\n";

                                        // ShiftSummary.buildBriefSummary takes a vector of tiles,
                                        // so the single tapped tile is wrapped in a one-element
                                        // vector.
                                        Vector<CalendarTile> tiles = new Vector<>();
                                        tiles.add(tile);

                                        text = text + ShiftSummary.buildBriefSummary(calendarView.activity, tiles);

                                        // Notes are collected only when the date has exactly one
                                        // or two tasks. Each line reads "title - note", and a null
                                        // or empty note becomes "n/a". Example: a slot titled
                                        // Early with no note gives "Early - n/a". Two tasks give
                                        // two such lines joined by a newline.
                                        if (showNote) {

                                            String note = "";

                                            if (tasks != null) {
                                                switch (tasks.size()) {
                                                    case 1:

                                                        final AlarmSlot slot = ((Task2) tasks.get(0)).getTeam();
                                                        String string = slot.getNote();

                                                        if (string != null && !string.equals("")) {

                                                            note = slot.getTitle() + " - " + string;
                                                        } else {

                                                            note = slot.getTitle() + " - " + "n/a";
                                                        }

                                                        break;

                                                    case 2:

                                                        final AlarmSlot slot1 = ((Task2) tasks.get(0)).getTeam();
                                                        final AlarmSlot slot2 = ((Task2) tasks.get(1)).getTeam();
                                                        String string1 = slot1.getNote();

                                                        if (string1 != null && !string1.equals("")) {

                                                            note = slot1.getTitle() + " - " + string1;
                                                        } else {

                                                            note = slot1.getTitle() + " - " + "n/a"; }

                                                        note = note + "\n";

                                                        String string2 = slot2.getNote();

                                                        if (string2 != null && !string2.equals("")) {

                                                            note = note + slot2.getTitle() + " - " + string2;
                                                        } else {

                                                            note = note + slot2.getTitle() + " - " + "n/a";
                                                        }

                                                        break;

                                                }
                                            }

                                            // The note heading is added only when some note text
                                            // was built. With no tasks, or more than two, note
                                            // stays empty and the section is left out.
                                            if (!note.equals("")) {

                                                text = text + "\n" + calendarView.activity.getResources().getString(R.string.note) + ":\n\n";
                                                text+= note + "\n";
                                            }
                                        }

                                        // The calendar section is added only when the date has a
                                        // Calendar2 entry with a non-empty name.
                                        if (showCalendar) {

                                            Calendar2 calendar = (Calendar2) Calendar2.getCalendars().get(tile.getDate());

                                            if (calendar != null) {
                                                if (!calendar.getName().equals("")) {
                                                    text+= "\n" + calendarView.activity.getResources().getString(R.string.calendar) + ":\n\n";
                                                    text+= calendar.getName() + "\n";
                                                }
                                            }
                                        }

                                        // Every shared message ends with the home-page text and
                                        // the share text, separated by a space, whichever options
                                        // were chosen.
                                        text = text + "\n"; text+= calendarView.activity.getResources().getString(R.string.home_page2);

                                        text = text + " "; text+= calendarView.activity.getResources().getString(R.string.sked_calendar_share);

                                        intent.putExtra(Intent.EXTRA_TEXT, text);

                                        intent.setType("text/plain");
                                        calendarView.activity.startActivity(intent);

                                    }

                                    @Override
                                    public void onDismiss() {
                                        tile.refreshContent();
                                    }

                                });

                                break;

                            // Notes and payday modes only start their screens; the date was
                            // already recorded by setSelectedId above.
                            case "notes":

                                // create day note
                                calendarView.activity.startActivity(new Intent(calendarView.activity, DayNoteActivity.class));
                                break;

                            case "payday":

                                // create payday
                                calendarView.activity.startActivity(new Intent(calendarView.activity, PaydayActivity.class));
                                break;

                            // These modes do nothing on a double tap, and the tile is not
                            // refreshed here, so the highlight shown above stays.
                            case "patterns":
                            case "rotation":
                            case "newShift":
                            case "newEvent":

                                // no action for these modes
                                break;

                            // Overtime needs at least one task. With exactly one task, the slot is
                            // looked up by the task's owner in the registry and must exist with a
                            // label containing "SHIFT". Two or more tasks open the overtime screen
                            // without any label check. Every other case shows the overtime error.
                            case "overtime":

                                // create overtime

                                if (tasks != null) {
                                    if (tasks.size() > 0) {

                                        if (tasks.size() == 1) {
                                            // This path uses the owner registry rather than
                                            // getTeam(), so a missing registry entry gives a null
                                            // slot and the error toast.
                                            final AlarmSlot slot = (AlarmSlot)AlarmSlot.getRegistry().get(((Task2) tasks.get(0)).getOwner());
                                            if (slot != null) {
                                                if (slot.getLabel().contains("SHIFT")) {
                                                    calendarView.activity.startActivity(new Intent(calendarView.activity, OvertimeActivity.class));
                                                }
                                                else {
                                                    Toaster.showToast(calendarView.activity, calendarView.activity.getString(R.string.overtime_error2));
                                                }
                                            }
                                            else {
                                                Toaster.showToast(calendarView.activity, calendarView.activity.getString(R.string.overtime_error2));
                                            }
                                        }
                                        else {
                                            calendarView.activity.startActivity(new Intent(calendarView.activity, OvertimeActivity.class));
                                        }

                                    }
                                    else {
                                        Toaster.showToast(calendarView.activity, calendarView.activity.getString(R.string.overtime_error2));
                                    }
                                }
                                else {
                                    Toaster.showToast(calendarView.activity, calendarView.activity.getString(R.string.overtime_error2));
                                }

                                // The tile is redrawn after every overtime outcome, including
                                // after the activity launch.
                                tile.refreshContent();

                                break;

                            case "highlight":

                                // set day & calendar highlight colors
                                calendarView.activity.startActivity(new Intent(calendarView.activity, DaySettingsActivity.class));
                                break;

                            // Any mode not listed, including the single-tap "tap" mode value, only
                            // resets the tile's look.
                            default:

                                // unknown mode, reset visual state
                                tile.refreshContent();

                                break;

                        }

                        // only the first matching tile is handled
                        break;

                    }

                }

                // reset double tap flag with 250ms delay

                new Handler().postDelayed(new Runnable() { @Override public void run() { AppState.doubleTapPending = false; } }, 250);

            }

        } catch (Exception exception) {

            // Failures are printed, sent to Crashlytics, shown as the selection error and logged
            // as an analytics event. The 250 ms reset is not scheduled when an exception skips it.
            exception.printStackTrace(); Crashlytics.logException(exception);

            Toaster.showToast(calendarView.activity, calendarView.activity.getResources().getString(R.string.task_select_error));
            Analytics.getInstance(calendarView.context).logEvent("calendar_double_tap_error");

        }
        // Always returns true, so the double tap counts as consumed whether or not a tile was
        // acted on.
        return true;

    }

}
