/*
 * Shows one month as a compact calendar: a weekday header grid, a grid of day tiles and an
 * optional week-number column, with two arrow buttons and optional swipes that step
 * AppState.calendar. Depending on the press setting, a tile press either opens a popup menu of day
 * actions or a day dialog; most actions store their selection in AppState fields and then start an
 * activity. refresh starts UpdateAsync, which recomputes the calendar given to the constructor and
 * reloads the static per-date indexes for its grid range in the background, then restyles the
 * view, sets the title and refills the adapters' lists on the main thread.
 * AppState.updatingCalendar stays true from refresh until onPostExecute finishes, and tile presses
 * are ignored while it is set.
 */
package com.drasalor.sked.gui;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Color;
import android.os.AsyncTask;
import android.support.v4.view.GestureDetectorCompat;
import android.support.v7.widget.PopupMenu;
import android.support.v7.widget.SwitchCompat;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.crashlytics.android.Crashlytics;
import com.drasalor.sked.R;
import com.drasalor.sked.accounts.CalendarTile;
import com.drasalor.sked.activity.CalendarActivity;
import com.drasalor.sked.activity.DayNoteActivity;
import com.drasalor.sked.activity.DaySettingsActivity;
import com.drasalor.sked.activity.EventCreateNewActivity;
import com.drasalor.sked.activity.OvertimeActivity;
import com.drasalor.sked.activity.PaydayActivity;
import com.drasalor.sked.activity.QuickEventActivity;
import com.drasalor.sked.activity.QuickShiftActivity;
import com.drasalor.sked.activity.RotationCreateActivity;
import com.drasalor.sked.activity.ShiftCreateNewActivity;
import com.drasalor.sked.adapters.CalendarDayAdapter;
import com.drasalor.sked.adapters.CalendarDayHolder;
import com.drasalor.sked.adapters.StringListAdapter2;
import com.drasalor.sked.adapters.WeekdayNameAdapter;
import com.drasalor.sked.ads.AdSettings;
import com.drasalor.sked.analytics.firebase.Analytics;
import com.drasalor.sked.billing.BillingManager;
import com.drasalor.sked.calendar.SkedCalendarCompact;
import com.drasalor.sked.database.DatabaseHelper;
import com.drasalor.sked.dialog.CalendarChooser;
import com.drasalor.sked.dialog.CompletionListener;
import com.drasalor.sked.dialog.DayDialog;
import com.drasalor.sked.dialog.EventsPromptDialog;
import com.drasalor.sked.dialog.IndexSelectListener;
import com.drasalor.sked.dialog.ItemPickerDialog2;
import com.drasalor.sked.dialog.ListDialog6;
import com.drasalor.sked.dialog.ListPickerDialog;
import com.drasalor.sked.dialog.OptionsDialog;
import com.drasalor.sked.dialog.OptionsListener;
import com.drasalor.sked.dialog.PatternPromptDialog;
import com.drasalor.sked.dialog.PendingItemsDialog;
import com.drasalor.sked.dialog.SelectionItem;
import com.drasalor.sked.dialog.ShiftsPromptDialog;
import com.drasalor.sked.formatting.DateFormatter;
import com.drasalor.sked.grid.ExpandableGridView;
import com.drasalor.sked.model.AlarmSlot;
import com.drasalor.sked.model.Calendar2;
import com.drasalor.sked.model.Category;
import com.drasalor.sked.model.EventDraft;
import com.drasalor.sked.model.Lesson;
import com.drasalor.sked.model.Memo;
import com.drasalor.sked.model.Task2;
import com.drasalor.sked.model.Ticket;
import com.drasalor.sked.state.AppState;
import com.drasalor.sked.summary.ShiftSummary;
import com.drasalor.sked.task.RemoveTasksTask;
import com.drasalor.sked.util.Toaster;
import com.drasalor.sked.util.AppInitializer;

import java.util.ArrayList;
import java.util.Vector;

/**
 * A RelativeLayout that inflates its own layout in the full constructor and wires every listener
 * there, so the settings read in AppState at construction time fix the touch mode, press mode and
 * header visibility for the life of the instance.
 */
public class SkedCalendarViewCompact extends RelativeLayout {
    /**
     * Supplies grid dates, week numbers, grid bounds, month name and year text. It is null when
     * the one-argument constructor is used, and UpdateAsync skips all loading in that case.
     */
    SkedCalendarCompact calendar;
    // The grids' own copies of the calendar's dates and week numbers, which the refresh task
    // rebuilds off the main thread; onPostExecute renews them on the main thread.
    ArrayList<String> gridDates;
    ArrayList<String> weekNumbers;
    /**
     * Used for resources and adapters; activity, by contrast, anchors popups, starts activities
     * and builds dialogs, and is left null by the one-argument constructor.
     */
    Context context;
    Activity activity;
    /**
     * Despite its name, this grid holds the WeekdayNameAdapter header row; onPostExecute resets
     * its adapter when the theme is reapplied and shifts it right when the week column shows.
     */
    ExpandableGridView monthGrid;
    /**
     * The day-tile grid backed by CalendarDayAdapter over gridDates; its touch, tap and long-press
     * listeners are chosen once in the constructor from the AppState settings.
     */
    ExpandableGridView tileGrid;
    /**
     * Shows the week numbers through StringListAdapter2; onPostExecute shows it at a fixed width
     * or hides it according to the NUMBER setting.
     */
    ExpandableGridView yearGrid;
    TextView titleView;
    LinearLayout footerLayout;
    LinearLayout weekdayRow;
    LinearLayout backgroundLayout;
    /**
     * A loading label that the arrow clicks make visible and onPostExecute hides again.
     */
    TextView emptyView;
    /**
     * The tile of the last accepted press; each press overwrites it, and it is null when the tile
     * index is missing.
     */
    CalendarTile selectedTile;
    ImageButton previousButton;
    ImageButton nextButton;
    /**
     * Null unless the tile action setting is missing or is one of the two swipe modes; the swipe
     * touch listener feeds it every event.
     */
    GestureDetectorCompat gestureDetector;
    /**
     * Counts calls to advanceSwipeCount on this instance only, starting from 0 on construction.
     */
    private int swipeCount = 0;
    private View headerLayout;
    private SwitchCompat firstSwitch;
    private SwitchCompat secondSwitch;
    /**
     * Tells the popup's dismiss listener whether a menu action has taken over the tile: when true,
     * the tile keeps its highlight and the selected tiles stay in place; the listener sets it back
     * to false on every dismiss.
     */
    boolean menuOpen;
    /**
     * These three static strings are filled by each full construction and compared in
     * onPostExecute with the NUMBER setting; any match shows the week-number column.
     */
    static String numberStyleOne;
    static String numberStyleTwo;
    static String numberStyleThree;

    /**
     * The order matters: AppState must be initialized before its settings are read below, and the
     * layout must be inflated into this view before findViewById can return the child views.
     */
    public SkedCalendarViewCompact(Activity activity, Context context, SkedCalendarCompact calendar) {
        super(context);
        this.context = context;
        this.activity = activity;
        // Every branch below reads AppState settings and the item catalog, so the app state is
        // initialized from the application context first.
        AppInitializer.initAppState(context.getApplicationContext());
        // Passing this as the root attaches the inflated layout to this view, which is why the
        // findViewById calls that follow search this view.
        inflate(context, R.layout.activity_calendar_view_compact, this);

        headerLayout = findViewById(R.id.compact_header_layout);
        monthGrid = (ExpandableGridView)findViewById(R.id.weekdayNameGrid);
        titleView = (TextView)findViewById(R.id.compact_title_view);
        tileGrid = (ExpandableGridView)findViewById(R.id.myGrid);
        weekdayRow = (LinearLayout)findViewById(R.id.weekday_row);
        yearGrid = (ExpandableGridView)findViewById(R.id.calendarViewYearGrid);
        backgroundLayout = (LinearLayout)findViewById(R.id.compactBackground);
        footerLayout = (LinearLayout)findViewById(R.id.calendarButtonsLayout);
        previousButton = (ImageButton)findViewById(R.id.calendarViewPreviousButton);
        nextButton = (ImageButton)findViewById(R.id.calendarViewNextButton);
        firstSwitch = (SwitchCompat)findViewById(R.id.first_switch);
        secondSwitch = (SwitchCompat)findViewById(R.id.second_switch);
        emptyView = (TextView)findViewById(R.id.calendar_loading_view);

        WeekdayNameAdapter sa = new WeekdayNameAdapter(context);
        monthGrid.setAdapter(sa);
        // The day adapter shows the dates of the calendar passed in, which the refresh task
        // rebuilds. The month buttons step AppState.calendar.
        gridDates = new ArrayList<>(calendar.getGridDates());
        CalendarDayAdapter ca = new CalendarDayAdapter(context, gridDates);
        tileGrid.setAdapter(ca);
        weekNumbers = new ArrayList<>(calendar.getWeekNumbers());
        StringListAdapter2 sla = new StringListAdapter2(context, weekNumbers);
        yearGrid.setAdapter(sla);

        this.calendar = calendar;
        tileGrid.setExpanded(true);
        yearGrid.setExpanded(true);
        yearGrid.setExpanded(true);
        sla.followRowHeight(tileGrid);

        // Hides the title, shows the loading label, logs the event, moves AppState.calendar
        // forward one month and refreshes; refresh is skipped when advanceSwipeCount reports that
        // an interstitial was shown, and nothing happens past the log when AppState.calendar is
        // null.
        previousButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (titleView != null) {
                    titleView.setVisibility(View.INVISIBLE);
                }
                if (emptyView != null) {
                    emptyView.setVisibility(View.VISIBLE);
                }
                Analytics.getInstance(context).logEvent("calendar_swipe_right");
                if(AppState.calendar != null) {
                    AppState.calendar.nextMonth();
                    boolean ad = advanceSwipeCount();
                    if(!ad) {
                        refresh();
                    }
                }
            }
        });

        // Mirror of the handler above: it moves AppState.calendar back one month, with the same
        // loading label, ad counting and refresh.
        nextButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (titleView != null) {
                    titleView.setVisibility(View.INVISIBLE);
                }
                if (emptyView != null) {
                    emptyView.setVisibility(View.VISIBLE);
                }
                Analytics.getInstance(context).logEvent("calendar_swipe_left");
                if(AppState.calendar != null) {
                    AppState.calendar.previousMonth();
                    boolean ad = advanceSwipeCount();
                    if(!ad) {
                    refresh();}
                }
            }
        });

        // The swipe detector is bound when the tile action setting is absent, has no value, or
        // equals the note or shift swipe mode string; any other value gets a touch listener that
        // does nothing.
        if(AppState.tileActionSetting == null ||
                AppState.tileActionSetting.getValue() == null ||
                AppState.tileActionSetting.getValue().equals(context.getResources().getString(R.string.set_note_swipe_mode)) ||
                AppState.tileActionSetting.getValue().equals(context.getResources().getString(R.string.set_shift_swipe_mode))) {
            bindSwipeTouch();
        }
        else {
            gestureDetector = null;
            // Returning false lets the grid go on handling the event, so taps and long presses
            // still reach the item listeners set below.
            tileGrid.setOnTouchListener(new OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    return false;
                }
            });
        }


        // The header shows only when the IM_ON setting exactly matches the "show" string. A missing
        // setting or a null value hides it.
        if(AppState.imOnSetting != null && AppState.imOnSetting.getValue() != null && AppState.imOnSetting.getValue().equals(context.getResources().getString(R.string.set_header_show))) {
            headerLayout.setVisibility(VISIBLE);
        }
        else {
            headerLayout.setVisibility(GONE);
        }

        // Only when the press setting equals the tap-mode string does a long press open the day
        // menu and item clicks get cleared; any other value, including a missing setting, uses
        // bindNoLongClick, where a tap opens the day dialog.
        if(AppState.pressSetting != null && AppState.pressSetting.getValue() != null && AppState.pressSetting.getValue().equals(context.getResources().getString(R.string.set_tap_mode))) {
            tileGrid.setOnItemClickListener(null);

            // The handler always returns true, so the long press is consumed even when it is
            // ignored, rejected or fails, and no item click follows it.
            tileGrid.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            public boolean onItemLongClick(AdapterView<?> parent, View v, final int position, long id) {
                try {
                    // A press made while navigation is locked, a dialog is open, an edit or save
                    // is in progress or a refresh is running is dropped silently.
                    if (!AppState.navLocked && !AppState.dialogOpen && !AppState.editing && !AppState.saving && !AppState.updatingCalendar) {
                        // Cleared again by the popup's dismiss listener.
                        AppState.longPressing = true;
                        // When the tile index exists, the pressed cell's own tile is used. Its note
                        // is cleared before the menu opens.
                        if (CalendarTile.getTilesByPosition() != null) {
                            // The cell's tag must be a CalendarDayHolder with a row; a wrong tag
                            // type or a null row throws and ends in the catch at the bottom, which
                            // shows the locked prompt.
                            selectedTile = ((CalendarDayHolder) v.getTag()).row;
                            CalendarTile.clearNote(selectedTile.getDate());
                        }
                        else {
                            selectedTile = null;
                        }
                        if (selectedTile != null) {
                            // A bound tile gets no menu, only the locked prompt and an analytics
                            // event.
                            if(!selectedTile.isBound()) {
                                selectedTile.showHighlight();
                                // The shared selected-tile vector is what the remove action passes
                                // to RemoveTasksTask and what the dismiss listener clears.
                                CalendarTile.getSelectedTiles().add(selectedTile);
                                // Every long press counts toward the interstitial. When one is
                                // shown, no popup opens, and the tile is redrawn and dropped
                                // from the selection.
                                boolean ad = advanceSwipeCount();
                                if(ad) {
                                    selectedTile.refreshContent();
                                    CalendarTile.getSelectedTiles().remove(selectedTile);
                                }
                                if(!ad) {
                                    menuOpen = false;
                                    final CalendarTile tile = selectedTile;

                                    // The popup is anchored to the tile's own view, and tile is
                                    // final so that the listeners below keep the tile that was
                                    // pressed even if selectedTile changes later.
                                    PopupMenu popup = new PopupMenu(activity, tile.getView());
                                    popup.getMenuInflater().inflate(R.menu.menu_tile, popup.getMenu());
                                    popup.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
                                        public boolean onMenuItemClick(MenuItem item) {
                                            // The day's tasks from the group index that
                                            // UpdateAsync loaded for this month; null when the
                                            // index has no entry for the date, and the actions
                                            // below branch on null and on the size.
                                            final ArrayList<Task2> list = Task2.getGroupIndex().get(tile.getDate());
                                            switch (item.getItemId()) {
                                                // With at least one calendar, a CalendarChooser is
                                                // built for the activity and the tile stays
                                                // selected; with none, the events prompt is shown
                                                // and menuOpen goes back to false so the dismiss
                                                // listener clears the tile.
                                                case R.id.action_add:
                                                    menuOpen = true;
                                                    if (AppState.calendarCount > 0) {
                                                        CalendarChooser cc = new CalendarChooser(activity);
                                                    }
                                                    else {
                                                        EventsPromptDialog.showEventsPrompt(activity);
                                                        menuOpen = false;
                                                    }
                                                    return true;
                                                // Edit by task count: 0 redraws the tile and then
                                                // shows the increase/decrease prompt; 1 edits that
                                                // task directly; 2 asks which slot to edit; more
                                                // than 2 does nothing further; a null list redraws
                                                // the tile, clears the selection and shows the
                                                // prompt.
                                                case R.id.action_edit:
                                                    Analytics.getInstance(activity).logEvent("day_menu_edit");
                                                    menuOpen = true;
                                                    if(list != null) {
                                                        switch (list.size()) {
                                                            case 0:
                                                                tile.refreshContent();
                                                                break;
                                                            case 1:
                                                                // The chosen tile, task and slot are handed over
                                                                // through AppState fields; the Intents below carry
                                                                // no extras.
                                                                AppState.pendingTile = tile;
                                                                AppState.selectedTask = list.get(0);
                                                                AppState.selectedSlot = AppState.selectedTask.getTeam();
                                                                AppState.selectionMade = true;
                                                                AlarmSlot child = AppState.selectedTask.getTeam();
                                                                // A slot label containing "SHIFT" opens the shift
                                                                // editor in shift mode; any other label opens the
                                                                // event editor in edit mode with an EventDraft built
                                                                // from the slot.
                                                                if(child.getLabel().contains("SHIFT")) {
                                                                    AppState.shiftMode = true;
                                                                    activity.startActivity(new Intent(activity, ShiftCreateNewActivity.class));
                                                                }
                                                                else {
                                                                    AppState.editMode = true;
                                                                    AppState.selectedEvent = new EventDraft(child);
                                                                    activity.startActivity(new Intent(activity, EventCreateNewActivity.class));
                                                                }
                                                                return true;
                                                            case 2:
                                                                AppState.pendingTile = tile;
                                                                ArrayList<String> slotTitles = new ArrayList<>();

                                                                // The titles come from each task's owner in the
                                                                // AlarmSlot registry, in list order, so index 0 and
                                                                // 1 in the dialog match list positions 0 and 1.
                                                                for(Task2 t : list) {
                                                                    AlarmSlot owner = AlarmSlot.getRegistry().get(t.getOwner());
                                                                    slotTitles.add(owner.getTitle());
                                                                }
                                                                ListDialog6 listDialog6 = new ListDialog6(activity,activity.getString(R.string.select_slot), slotTitles, new IndexSelectListener() {
                                                                    @Override
                                                                    public void onIndexSelected(int index) {
                                                                        // Both cases set the same AppState fields as the
                                                                        // single-task path above, picking list entry 0 or 1;
                                                                        // any other index does nothing.
                                                                        switch (index) {
                                                                            case 0:
                                                                                AppState.selectedTask = list.get(0);
                                                                                AppState.selectedSlot = AppState.selectedTask.getTeam();
                                                                                AppState.selectionMade = true;
                                                                                AlarmSlot child = AppState.selectedTask.getTeam();
                                                                                if(child.getLabel().contains("SHIFT")) {
                                                                                    AppState.shiftMode = true;
                                                                                    activity.startActivity(new Intent(activity, ShiftCreateNewActivity.class));
                                                                                }
                                                                                else {
                                                                                    AppState.editMode = true;
                                                                                    AppState.selectedEvent = new EventDraft(child);
                                                                                    activity.startActivity(new Intent(activity, EventCreateNewActivity.class));
                                                                                }
                                                                                break;
                                                                            case 1:
                                                                                AppState.selectedTask = list.get(1);
                                                                                AppState.selectedSlot = AppState.selectedTask.getTeam();
                                                                                AppState.selectionMade = true;
                                                                                child = AppState.selectedTask.getTeam();
                                                                                if(child.getLabel().contains("SHIFT")) {
                                                                                    AppState.shiftMode = true;
                                                                                    activity.startActivity(new Intent(activity, ShiftCreateNewActivity.class));
                                                                                }
                                                                                else {
                                                                                    AppState.editMode = true;
                                                                                    AppState.selectedEvent = new EventDraft(child);
                                                                                    activity.startActivity(new Intent(activity, EventCreateNewActivity.class));
                                                                                }
                                                                                break;
                                                                        }
                                                                    }
                                                                });

                                                                return true;
                                                            default:
                                                                return true;
                                                        }
                                                    }
                                                    else {
                                                        tile.refreshContent();
                                                        CalendarTile.getSelectedTiles().clear();
                                                    }
                                                    Toaster.show(activity, activity.getString(R.string.increase_decrease_prompt));
                                                    return true;
                                                case R.id.action_move:
                                                    menuOpen = true;
                                                    activity.startActivity(new Intent(activity, DayNoteActivity.class));
                                                    return true;
                                                // Fewer than two tasks for the day, zero included,
                                                // removes the tasks of every selected tile at once;
                                                // two or more let the user pick through
                                                // ListPickerDialog, and the day is redrawn when it
                                                // completes.
                                                case R.id.action_remove:
                                                    Vector<CalendarTile> tiles = CalendarTile.getSelectedTiles();

                                                    if (tiles != null) {
                                                        if (list != null) {
                                                            if (list.size() < 2) {
                                                                // An empty selection starts no removal task, but the
                                                                // highlighted tiles are still cleared below.
                                                                if (tiles.size() > 0) {
                                                                    RemoveTasksTask rt = new RemoveTasksTask(activity, tiles);
                                                                    rt.execute();
                                                                }
                                                            }
                                                            else {
                                                                try {
                                                                    ListPickerDialog.show(activity, list, new CompletionListener() {
                                                                        @Override
                                                                        public void onComplete() {
                                                                            // The year screen hosts this view too; there only this month is redrawn.
                                                                            if (activity instanceof CalendarActivity) {
                                                                                ((CalendarActivity)activity).refreshCalendar();
                                                                            } else {
                                                                                SkedCalendarViewCompact.this.refresh();
                                                                            }
                                                                        }}
                                                                    );

                                                                }
                                                                catch (Exception e) {
                                                                    // If the picker cannot be shown, the tasks of the
                                                                    // selected tiles are removed directly, as in the
                                                                    // fewer-than-two case.
                                                                    e.printStackTrace();
                                                                    Crashlytics.logException(e);
                                                                    RemoveTasksTask rt = new RemoveTasksTask(activity, tiles);
                                                                    rt.execute();
                                                                }
                                                            }
                                                            // Keeps the dismiss listener from redrawing the tile
                                                            // or clearing the selected tiles that the removal or
                                                            // the picker is working on.
                                                            menuOpen = true;
                                                            CalendarTile.getHighlightedTiles().clear();
                                                        }
                                                        else {
                                                            // With no task list for the day nothing is removed,
                                                            // and the dismiss listener resets the tile.
                                                            menuOpen = false;
                                                        }
                                                    }
                                                    return true;
                                                case R.id.action_share:
                                                    Analytics.getInstance(activity).logEvent("day_menu_share");
                                                    // The shared text is built in this order: formatted
                                                    // date, a blank line, the brief summary, an optional
                                                    // events section, an optional note section, then the
                                                    // hourly-wage and share-link strings, and it is sent
                                                    // as text/plain through ACTION_SEND.
                                                    OptionsDialog.showDialog(activity, new OptionsListener() {
                                                        @Override
                                                        public void onConfirm(boolean includeEvents, boolean includeNote) {
                                                            Intent sendIntent = new Intent();
                                                            sendIntent.setAction(Intent.ACTION_SEND);



                                                            String message = DateFormatter.formatDate(AppState.calendar.getWeekdayMaps(), activity, tile.getDate()) + "\n\n";
                                                            String details = "";
                                            // A vector holding only this tile, so the brief
                                            // summary covers this one day rather than the whole
                                            // selection.
                                            Vector<CalendarTile> tiles = new Vector<>();
                                            tiles.add(tile);
                                            message += ShiftSummary.buildBriefSummary(activity, tiles);

                                                            if(includeEvents) {
                                                                if(list != null) {
                                                                    // Only one or two tasks add event lines; with three
                                                                    // or more, details stays empty and the events
                                                                    // section is left out. A task titled "Early" with an
                                                                    // empty note yields the line "Early - n/a".
                                                                    switch (list.size()) {
                                                                        case 0:
                                                                            break;
                                                                        case 1:
                                                                            AlarmSlot child = list.get(0).getTeam();
                                                                            String childNote = child.getNote();
                                                                            if(childNote == null || childNote.equals("")) {
                                                                                childNote = "n/a";
                                                                            }
                                                                            details = child.getTitle() + " - " + childNote;
                                                                            break;
                                                                        case 2:
                                                                            child = list.get(0).getTeam();
                                                                            AlarmSlot child2 = list.get(1).getTeam();
                                                                            childNote = child.getNote();
                                                                            if(childNote == null || childNote.equals("")) {
                                                                                childNote = "n/a";
                                                                            }
                                                                            details += child.getTitle() + " - " + childNote;
                                                                            details += "\n";
                                                                            String childNote2 = child2.getNote();
                                                                            if(childNote2 == null || childNote2.equals("")) {
                                                                                childNote2 = "n/a";
                                                                            }
                                                                            details += child2.getTitle() + " - " + childNote2;
                                                                            break;

                                                                    }
                                                                }
                                                                if(!details.equals("")) {
                                                                    message += "\n" + activity.getResources().getString(R.string.events) + ":\n\n" + details + "\n";
                                                                }
                                                            }

                                                            if(includeNote) {
                                                                // The day note is the name of the Calendar2 entry
                                                                // stored under the tile's date; an empty name adds
                                                                // no section.
                                                                Calendar2 note = Calendar2.getCalendars().get(tile.getDate());
                                                                if(note != null && !note.getName().equals("")) {
                                                                    message += "\n" + activity.getResources().getString(R.string.added_note) + ":\n\n" + note.getName() + "\n";
                                                                }
                                                            }

                                                            message += "\n" + activity.getResources().getString(R.string.hourly_wage);
                                                            message += " " + activity.getResources().getString(R.string.share_link);
                                                            sendIntent.putExtra(Intent.EXTRA_TEXT, message);
                                                            sendIntent.setType("text/plain");
                                                            activity.startActivity(sendIntent);
                                                        }

                                                        // Both the negative and the dismiss path only redraw
                                                        // the tile; since this action never sets menuOpen,
                                                        // the popup's dismiss listener has already cleared
                                                        // the selection.
                                                        @Override
                                                        public void onNegative() {
                                                            tile.refreshContent();
                                                        }

                                                        @Override
                                                        public void onDismiss() {
                                                            tile.refreshContent();
                                                        }
                                                    });
                                                    return true;

                                                // With saved patterns a PendingItemsDialog is built
                                                // and the tile stays selected; without any, the
                                                // pattern prompt is shown and the tile is reset on
                                                // dismiss.
                                                case R.id.action_save_money:
                                                    if(AppState.patternCount > 0) {
                                                        PendingItemsDialog pid = new PendingItemsDialog(activity);
                                                        menuOpen = true;
                                                    }
                                                    else {
                                                        PatternPromptDialog.showPatternPrompt(activity);
                                                        menuOpen = false;
                                                    }
                                                    return true;
                                                case R.id.action_shift:
                                                    menuOpen = true;
                                                    activity.startActivity(new Intent(activity, QuickShiftActivity.class));
                                                    return true;
                                                case R.id.action_template:
                                                    menuOpen = true;
                                                    // The flag is raised before the rotation screen
                                                    // starts.
                                                    AppState.rotationCreated = true;
                                                    activity.startActivity(new Intent(activity, RotationCreateActivity.class));
                                                    return true;
                                                // Needs at least one work shift, otherwise the
                                                // shifts prompt is shown; a day with two or more
                                                // tasks is refused with a toast, and one with zero
                                                // or one task, or no list at all, goes on to build
                                                // an ItemPickerDialog2.
                                                case R.id.action_note:
                                                    if (AppState.workShiftCount > 0) {
                                                        if(list != null) {
                                                            if(list.size() < 2) {
                                                                // When the only task's slot is missing, unlabeled,
                                                                // or labeled as an event, that task is written back
                                                                // to the database before the picker is built; shift
                                                                // tasks are not written.
                                                                Task2 temp = list.isEmpty() ? null : list.get(0);
                                                                if(temp != null) {
                                                                    AlarmSlot tempSlot = temp.getTeam();
                                                                    if(tempSlot == null || tempSlot.getLabel() == null || tempSlot.getLabel().contains("EVENT")) {
                                                                        AppState.database.updateTask(temp);
                                                                    }
                                                                }
                                                                ItemPickerDialog2 ipd = new ItemPickerDialog2(activity);
                                                            }
                                                            else {
                                                                Toaster.show(context, context.getResources().getString(R.string.invalid_multiple_selection));
                                                                menuOpen = false;
                                                                return true;
                                                            }
                                                        }
                                                        else {
                                                            ItemPickerDialog2 ipd = new ItemPickerDialog2(activity);
                                                        }
                                                        menuOpen = true;
                                                    } else {
                                                        ShiftsPromptDialog.showShiftsPrompt(activity);
                                                    }
                                                    return true;
                                                // Only the first task of the day is checked: its
                                                // owner slot must be labeled with "SHIFT" for the
                                                // overtime screen to open; an empty or null list, or
                                                // any other label, shows the one-shift-needed toast.
                                                case R.id.action_overtime_rules:
                                                    if(list != null && list.size() > 0) {
                                                        Task2 task = list.get(0);
                                                        AlarmSlot slot = null;
                                                        if(task != null) {
                                                            slot = AlarmSlot.getRegistry().get(task.getOwner());
                                                        }
                                                        if(slot != null && slot.getLabel() != null && slot.getLabel().contains("SHIFT")) {
                                                            activity.startActivity(new Intent(activity, OvertimeActivity.class));
                                                            menuOpen = true;
                                                            return true;
                                                        }
                                                        else {
                                                            Toaster.show(activity, activity.getResources().getString(R.string.one_shift_needed));
                                                            menuOpen = false;
                                                            return true;
                                                        }
                                                    }
                                                    else {
                                                        Toaster.show(activity, activity.getResources().getString(R.string.one_shift_needed));
                                                        menuOpen = false;
                                                        return true;
                                                    }
                                                case R.id.action_switches:
                                                    menuOpen = true;
                                                    activity.startActivity(new Intent(activity, DaySettingsActivity.class));
                                                    return true;
                                                case R.id.action_quick_event:
                                                    menuOpen = true;
                                                    activity.startActivity(new Intent(activity, QuickEventActivity.class));
                                                    return true;
                                                case R.id.action_payday:
                                                    menuOpen = true;
                                                    activity.startActivity(new Intent(activity, PaydayActivity.class));
                                                    return true;
                                                // Unknown menu ids keep the tile selected and
                                                // consume the click.
                                                default:
                                                    menuOpen = true;
                                                    return true;
                                            }
                                        }

                                    });
                                    // Unless an action set menuOpen, the tile is redrawn and the
                                    // whole selection cleared; in every case menuOpen and
                                    // longPressing are reset so the next long press starts fresh.
                                    popup.setOnDismissListener(new PopupMenu.OnDismissListener() {
                                        @Override
                                        public void onDismiss(PopupMenu popupMenu) {
                                            if(!menuOpen) {
                                                tile.refreshContent();
                                                CalendarTile.getSelectedTiles().clear();
                                            }
                                            menuOpen = false;
                                            AppState.longPressing = false;
                                        }
                                    });
                                    popup.show();
                                }
                            }
                            else {
                                Toaster.show(activity, activity.getResources().getString(R.string.item_locked_prompt));
                                Analytics.getInstance(activity).logEvent("calendar_tile_error_display");
                            }


                        }
                        else {
                            Toaster.show(activity, activity.getResources().getString(R.string.item_locked_prompt));
                            Analytics.getInstance(activity).logEvent("calendar_tile_error_null");
                        }
                    }
                }
                catch(Exception e) {
                    e.printStackTrace();
                    Crashlytics.logException(e);
                    Toaster.show(activity, activity.getResources().getString(R.string.item_locked_prompt));
                    Analytics.getInstance(activity).logEvent("calendar_tile_error_exception");
                }
                return true;
            }});
        }
        else {

            bindNoLongClick();
        }

        // The THEME entry of the item catalog is read as an EventsPromptDialog; "dark" gives a
        // gray background and white arrow icons, and any other value uses the accent colour
        // setting parsed by Color.parseColor.
        String themeName = ((EventsPromptDialog)AppState.itemCatalog.getItemsByName().get("THEME")).getValue();
        switch(themeName) {
            case "dark":
                backgroundLayout.setBackgroundColor(context.getResources().getColor(R.color.alt_header_gray));
                // The arrow icons are crossed on purpose: previousButton moves forward, so it gets
                // the "next" icon, and nextButton gets the "previous" one.
                previousButton.setImageResource(R.drawable.action_next_white);
                nextButton.setImageResource(R.drawable.action_previous_white);
                break;
            default:
                backgroundLayout.setBackgroundColor(Color.parseColor(AppState.accentColor.getValue()));
                break;
        }

        // Filled here so that onPostExecute can compare the NUMBER setting without looking up
        // resources each time; every full construction overwrites the shared statics.
        numberStyleOne = context.getResources().getString(R.string.numbers_one);
        numberStyleTwo = context.getResources().getString(R.string.numbers_two);
        numberStyleThree = context.getResources().getString(R.string.numbers_three);
    }

    /**
     * Only stores the context and initializes AppState; no layout is inflated, so the view fields,
     * activity and calendar stay null on such an instance.
     */
    public SkedCalendarViewCompact(Context context) {
        super(context);
        this.context = context;
        AppInitializer.initAppState(context.getApplicationContext());
    }


    /**
     * Each event on the tile grid goes to the detector built with CalendarGestureListener2 for
     * this view, and the listener returns false so the grid still receives the event for its tap
     * and long-press handling.
     */
    @SuppressLint("ClickableViewAccessibility")
    private void bindSwipeTouch() {
            gestureDetector = new GestureDetectorCompat(activity, new CalendarGestureListener2(this, (byte) 0));

            tileGrid.setOnTouchListener(new OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    gestureDetector.onTouchEvent(event);

                    return false;
                }
            });
    }



    // Swipes go through the arrow buttons' click handlers, so they get the same analytics, ad
    // counting and refresh. The button named previousButton shows the "next" arrow and moves
    // forward; nextButton moves back.
    static void goToNextPage(SkedCalendarViewCompact calendarView) {
        calendarView.previousButton.performClick();
    }

    static void goToPreviousPage(SkedCalendarViewCompact calendarView) {
        calendarView.nextButton.performClick();
    }

    static void goToNextWeek(SkedCalendarViewCompact calendarView) {
    }

    static void goToPreviousWeek(SkedCalendarViewCompact calendarView) {
    }

    /**
     * Drops the tile's selection and redraws it with its own colours.
     */
    static void resetTile(SkedCalendarViewCompact calendarView, CalendarTile tile) {
        if (tile != null) {
            tile.removeHighlight();
        }
    }

    public final LinearLayout getWeekdayRow() {
        return weekdayRow;
    }

    /**
     * The retry is posted on this view every 50 ms until the flag clears. Two calls during one run
     * schedule two retries; the first to find the flag clear starts the task, and the other sees
     * the flag raised again and waits.
     */
    public final void refresh() {
        // The months of the year view share the loaded data, so one updates at a time: the flag is
        // raised here, and a request made while an update is running is tried again shortly.
        if (!AppState.updatingCalendar) {
            AppState.updatingCalendar = true;
            UpdateAsync updateAsync = new UpdateAsync();
            updateAsync.execute();
        } else {
            postDelayed(new Runnable() {
                @Override
                public void run() {
                    refresh();
                }
            }, 50);
        }
    }

    // Counts a swipe and shows an interstitial on every second swipe for free users; returns true if one was shown.
    final boolean advanceSwipeCount() {
        swipeCount++;
        boolean ad = false;
        // Integer.valueOf throws NumberFormatException when the setting is not a decimal integer,
        // and the counter is then neither advanced nor saved.
        int nextSwipeCount = Integer.valueOf(AppState.swipeCountSetting.getValue());
        nextSwipeCount++;
        if (!AppState.noAds && !BillingManager.hasAnyPremium()) {
            if (AdSettings.adMode == 1) {
                if (AppState.sessionCount % 2 == 1) {
                    if (swipeCount > 0 && nextSwipeCount % 2 == 0) {
                        if (CalendarActivity.getInstance() != null) {
                            CalendarActivity.getInstance().showInterstitialAd();
                            ad = true;
                        }
                    }
                }
            }
        }
        // The new value is saved on every call, whether or not an ad was shown, so the even/odd
        // alternation continues across views and app sessions.
        AppState.swipeCountSetting.setValue(String.valueOf(nextSwipeCount));
        AppState.database.saveSetting(AppState.swipeCountSetting);
        return ad;
    }


    /**
     * Tap mode without a long-press menu: the same AppState flag gate applies, and only a faded,
     * unbound tile opens the day dialog; a faded bound tile shows the locked prompt, and a tile
     * that is not faded does nothing beyond being recorded as selected.
     */
    private void bindNoLongClick() {
        tileGrid.setOnItemLongClickListener(null);
        tileGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            public void onItemClick(AdapterView<?> parent, View v, final int position, long id) {
                try {
                    if (!AppState.navLocked && !AppState.dialogOpen && !AppState.editing && !AppState.saving && !AppState.updatingCalendar) {

                        if (CalendarTile.getTilesByPosition() != null) {
                            // The tapped cell's own tile, which the day dialog opens: the shared
                            // maps hold the tiles of whichever month of the year bound last.
                            selectedTile = ((CalendarDayHolder) v.getTag()).row;
                            // The tile is stored under its date and its date becomes the selected
                            // id before any check below, so later lookups by the selected date
                            // find the tapped tile even when the tap ends up showing no dialog.
                            CalendarTile.getTilesByDate().put(selectedTile.getDate(), selectedTile);
                            CalendarTile.setSelectedId(selectedTile.getDate());
                            CalendarTile.clearNote(selectedTile.getDate());
                        }
                        else {
                            selectedTile = null;
                        }

                        if (selectedTile != null) {
                            if(selectedTile.isFaded() && !AppState.editing) {
                                if(selectedTile.isBound()) {
                                    Toaster.show(activity, activity.getResources().getString(R.string.item_locked_prompt));
                                    Analytics.getInstance(activity).logEvent("calendar_tile_error_display");
                                }
                                else {
                                    selectedTile.showHighlight();
                                    // The DayDialog is built only when advanceSwipeCount shows no
                                    // interstitial; the tile keeps the highlight set just before
                                    // in either case.
                                    boolean ad = advanceSwipeCount();
                                    if(!ad) {

                                        DayDialog dd = new DayDialog(activity);

                                    }
                                }
                            }

                        }
                        else {
                            Toaster.show(activity, activity.getResources().getString(R.string.item_locked_prompt));
                            Analytics.getInstance(activity).logEvent("calendar_tile_error_null");
                        }
                    }
                }
                catch(Exception e) {
                    e.printStackTrace();
                    Crashlytics.logException(e);
                    Toaster.show(activity, activity.getResources().getString(R.string.item_locked_prompt));
                    Analytics.getInstance(activity).logEvent("calendar_tile_error_exception");
                }

            }});
    }

    @SuppressLint("StaticFieldLeak")
    private class UpdateAsync extends AsyncTask<Void, Void, Void> {
        @Override
        protected Void doInBackground(Void... params) {
            AppState.updatingCalendar = true;
            if (calendar != null) {
                String[] bounds;
                // The calendar is given the current settings before it recomputes, so the grid
                // bounds read below describe the newly computed month.
                calendar.setSettings(AppState.itemCatalog);
                calendar.refresh();
                // Each index is emptied before it is reloaded, so a load that fails below leaves
                // that index empty rather than holding entries from the previous month.
                if(Calendar2.getCalendars() != null) {
                    Calendar2.getCalendars().clear();
                }
                if(Category.getCategoriesByUuid() != null) {
                    Category.getCategoriesByUuid().clear();
                }
                if(Task2.getGroupIndex() != null) {
                    Task2.getGroupIndex().clear();
                }
                if(Lesson.getCatalogs() != null) {
                    Lesson.getCatalogs().clear();
                }
                if(Memo.getMemoIndex() != null) {
                    Memo.getMemoIndex().clear();
                }

                DatabaseHelper database = AppState.database;
                if (database != null) {
                    // bounds[0] and bounds[1] are passed as the start and end of the range to
                    // every query, so the loaded data covers exactly the dates shown in the grid.
                    bounds = calendar.getGridBounds();
                    // The user's calendar uuid is chosen in this order: the current user;
                    // otherwise the calendar whose uuid is the description of the "DEFAULT" setup,
                    // which also becomes the current user; and if that lookup throws, the calendar
                    // named by the primary_calendar string resource.
                    if (AppState.currentUser != null) {
                        try {
                            // Each query has its own try, so one failing load is logged and the
                            // others still fill their indexes.
                            Task2.setGroupIndex(database.getTasksByCalendarInRange(AppState.currentUser.getUuid(), bounds[0], bounds[1]));
                        }
                        catch(Exception e) {
                            e.printStackTrace();
                            Crashlytics.logException(e);
                        }
                        try {
                            Calendar2.setCalendars(database.getNotesByDate(AppState.currentUser.getUuid(), bounds[0], bounds[1]));
                        }
                        catch(Exception e) {
                            e.printStackTrace();
                            Crashlytics.logException(e);
                        }
                        try {
                            // Paydays are the one load not filtered by the user's calendar uuid;
                            // only the date range limits them.
                            Lesson.setCatalogs(database.getPaydaysBetween(bounds[0], bounds[1]));
                        }
                        catch(Exception e) {
                            e.printStackTrace();
                            Crashlytics.logException(e);
                        }
                        try {
                            Category.setCategoriesByUuid(database.getDecorsInRange(AppState.currentUser.getUuid(), bounds[0], bounds[1]));
                        }
                        catch(Exception e) {
                            e.printStackTrace();
                            Crashlytics.logException(e);
                        }

                        try {
                            Memo.setMemoIndex(database.getBonusesBetween(AppState.currentUser.getUuid(), bounds[0], bounds[1]));
                        }
                        catch(Exception e) {
                            e.printStackTrace();
                            Crashlytics.logException(e);
                        }

                        try {
                            Ticket.setTickets(database.getPaymentsBetween(AppState.currentUser.getUuid(), bounds[0], bounds[1]));
                        }
                        catch(Exception e) {
                            e.printStackTrace();
                            Crashlytics.logException(e);
                        }

                    }
                    else {
                        try {
                            SelectionItem defaultCalendar = database.loadCalendarSetup("DEFAULT");
                            String identifier = defaultCalendar.getDescription();
                            AppState.currentUser = database.getCalendarByUuid(identifier);

                            try {
                                Task2.setGroupIndex(database.getTasksByCalendarInRange(AppState.currentUser.getUuid(), bounds[0], bounds[1]));
                            }
                            catch(Exception e) {
                                e.printStackTrace();
                                Crashlytics.logException(e);
                            }
                            try {
                                Calendar2.setCalendars(database.getNotesByDate(AppState.currentUser.getUuid(), bounds[0], bounds[1]));
                            }
                            catch(Exception e) {
                                e.printStackTrace();
                                Crashlytics.logException(e);
                            }
                            try {
                                Lesson.setCatalogs(database.getPaydaysBetween(bounds[0], bounds[1]));
                            }
                            catch(Exception e) {
                                e.printStackTrace();
                                Crashlytics.logException(e);
                            }
                            try {
                                Category.setCategoriesByUuid(database.getDecorsInRange(AppState.currentUser.getUuid(), bounds[0], bounds[1]));
                            }
                            catch(Exception e) {
                                e.printStackTrace();
                                Crashlytics.logException(e);
                            }

                            try {
                                Memo.setMemoIndex(database.getBonusesBetween(AppState.currentUser.getUuid(), bounds[0], bounds[1]));
                            }
                            catch(Exception e) {
                                e.printStackTrace();
                                Crashlytics.logException(e);
                            }

                            try {
                                Ticket.setTickets(database.getPaymentsBetween(AppState.currentUser.getUuid(), bounds[0], bounds[1]));
                            }
                            catch(Exception e) {
                                e.printStackTrace();
                                Crashlytics.logException(e);
                            }

                        }
                        catch(Exception e) {
                            e.printStackTrace();
                            Crashlytics.logException(e);
                            AppState.currentUser = database.getCalendarByUuid(activity.getResources().getString(R.string.primary_calendar));
                            try {
                                Task2.setGroupIndex(database.getTasksByCalendarInRange(AppState.currentUser.getUuid(), bounds[0], bounds[1]));
                            }
                            catch(Exception e2) {
                                e2.printStackTrace();
                                Crashlytics.logException(e2);
                            }
                            try {
                                Calendar2.setCalendars(database.getNotesByDate(AppState.currentUser.getUuid(), bounds[0], bounds[1]));
                            }
                            catch(Exception e2) {
                                e2.printStackTrace();
                                Crashlytics.logException(e2);
                            }
                            try {
                                Lesson.setCatalogs(database.getPaydaysBetween(bounds[0], bounds[1]));
                            }
                            catch(Exception e2) {
                                e2.printStackTrace();
                                Crashlytics.logException(e2);
                            }
                            try {
                                Category.setCategoriesByUuid(database.getDecorsInRange(AppState.currentUser.getUuid(), bounds[0], bounds[1]));
                            }
                            catch(Exception e2) {
                                e2.printStackTrace();
                                Crashlytics.logException(e2);
                            }

                            try {
                                Memo.setMemoIndex(database.getBonusesBetween(AppState.currentUser.getUuid(), bounds[0], bounds[1]));
                            }
                            catch(Exception e2) {
                                e2.printStackTrace();
                                Crashlytics.logException(e2);
                            }

                            try {
                                Ticket.setTickets(database.getPaymentsBetween(AppState.currentUser.getUuid(), bounds[0], bounds[1]));
                            }
                            catch(Exception e2) {
                                e2.printStackTrace();
                                Crashlytics.logException(e2);
                            }
                        }


                    }
                }
            }
            return null;
        }


        @Override
        protected void onPostExecute(Void param) {
            // The week column follows the NUMBER setting on every run; the theme is reapplied only
            // when needsRefresh is set. The title and the grid data are updated on every run.
                {
                    Resources res = context.getResources();
                    String number = ((EventsPromptDialog) AppState.itemCatalog.getItemsByName().get("NUMBER")).getValue();
                    // When NUMBER matches one of the three number styles, the week column is shown
                    // at the fixed column width and the weekday header gets a left margin of the
                    // same width, shifting it right by the width of that column; otherwise the
                    // column is hidden and the margin removed.
                    if (number.equals(numberStyleOne) || number.equals(numberStyleTwo) || number.equals(numberStyleThree)) {

                        int width = res.getDimensionPixelSize(R.dimen.sked_y_column_width);

                        yearGrid.setVisibility(View.VISIBLE);
                        LinearLayout.LayoutParams yearLayout = new LinearLayout.LayoutParams(width, LinearLayout.LayoutParams.WRAP_CONTENT);

                        yearGrid.setLayoutParams(yearLayout);


                        LinearLayout.LayoutParams monthLayout = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);

                        monthLayout.setMargins(width, 0, 0, 0);

                        monthGrid.setLayoutParams(monthLayout);


                    } else {
                        yearGrid.setVisibility(View.GONE);


                        LinearLayout.LayoutParams monthLayout = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                        monthGrid.setLayoutParams(monthLayout);

                    }
                }
            // needsRefresh is a shared AppState flag that this run clears at the end of the block,
            // so the theme is reapplied once per raise of the flag, by the first view whose update
            // runs.
            if(AppState.needsRefresh) {
                {
                    Resources res = getResources();
                    int fillColor;
                    String themeName = ((EventsPromptDialog) AppState.itemCatalog.getItemsByName().get("THEME")).getValue();
                    // Both branches give the footer, background, all three grids and the weekday
                    // row one fill colour: the dark gray for "dark", otherwise the parsed accent
                    // colour, and they reset the crossed arrow icons for that theme.
                    switch (themeName) {
                        case "dark":
                            fillColor = res.getColor(R.color.alt_header_gray);
                            footerLayout.setBackgroundColor(fillColor);
                            backgroundLayout.setBackgroundColor(fillColor);
                            yearGrid.setBackgroundColor(fillColor);
                            tileGrid.setBackgroundColor(fillColor);
                            monthGrid.setBackgroundColor(fillColor);
                            previousButton.setImageResource(R.drawable.action_next_white);
                            nextButton.setImageResource(R.drawable.action_previous_white);
                            break;
                        default:
                            fillColor = Color.parseColor(AppState.accentColor.getValue());
                            footerLayout.setBackgroundColor(fillColor);
                            backgroundLayout.setBackgroundColor(fillColor);
                            yearGrid.setBackgroundColor(fillColor);
                            tileGrid.setBackgroundColor(fillColor);
                            monthGrid.setBackgroundColor(fillColor);
                            previousButton.setImageResource(R.drawable.action_next);
                            nextButton.setImageResource(R.drawable.action_previous);
                            break;
                    }

                    weekdayRow.setBackgroundColor(fillColor);

                    try {
                        // Color.parseColor throws on a text colour it cannot parse; the fallback
                        // then picks a colour resource by theme, the dark-theme dialog text colour
                        // for "dark" and colorDark otherwise.
                        titleView.setTextColor(Color.parseColor(AppState.textColor.getValue()));
                    } catch (Exception e) {
                        e.printStackTrace();
                        Crashlytics.logException(e);
                        int titleColor;
                        String themeName2 = ((EventsPromptDialog) AppState.itemCatalog.getItemsByName().get("THEME")).getValue();
                        switch (themeName2) {
                            case "dark":
                                titleColor = res.getColor(R.color.dialog_text_dark_theme);
                                break;
                            default:
                                titleColor = res.getColor(R.color.colorDark);
                                break;
                        }

                        titleView.setTextColor(titleColor);
                    }
                }
                // A new WeekdayNameAdapter is built so the header is redrawn after a theme change.
                monthGrid.setAdapter(new WeekdayNameAdapter(context));
                monthGrid.setAdapter(new WeekdayNameAdapter(context));
                AppState.needsRefresh = false;
            }
            // Japanese puts the year first followed by the year character, then the month name.
            // Otherwise the short month style keeps the first three characters, "September"
            // becoming "Sep", and names of two characters or fewer stay whole; the long style
            // keeps names up to 9 characters and cuts longer ones to 7 plus the ellipsis string,
            // so a 10-character name like "Septiembre" shows as "Septiem" and the ellipsis.
            if(AppState.languageSetting.getValue().equals("japanese")) {
                titleView.setText(String.format("%s %s", calendar.getYearText() + "年", calendar.getMonthName()));
            }
            else {
                if(((EventsPromptDialog) AppState.itemCatalog.getItemsByName().get("MONTH")).getValue().equals(context.getResources().getString(R.string.set_month_style_short))) {
                    String monthName = calendar.getMonthName();
                    if(monthName.length() <= 2) {
                        titleView.setText(String.format("%s %s", monthName, calendar.getYearText()));
                    }
                    else {
                        monthName = monthName.substring(0, 3);
                        titleView.setText(String.format("%s %s", monthName, calendar.getYearText()));
                    }
                }
                else {
                    String monthName = calendar.getMonthName();
                    if (monthName.length() > 9) {
                        String titleMonthName = monthName.substring(0, 7);


                        titleMonthName += activity.getString(R.string.ellipses);
                        titleView.setText(String.format("%s %s", titleMonthName, calendar.getYearText()));

                    } else {
                        titleView.setText(String.format("%s %s", monthName, calendar.getYearText()));
                    }
                }
            }


            // The same list objects the adapters were built with are cleared and refilled, then
            // each adapter is notified, so both grids show the new month without new adapters.
            gridDates.clear();
            gridDates.addAll(calendar.getGridDates());
            weekNumbers.clear();
            weekNumbers.addAll(calendar.getWeekNumbers());
            ((StringListAdapter2)yearGrid.getAdapter()).notifyDataSetChanged();
            ((CalendarDayAdapter)tileGrid.getAdapter()).notifyDataSetChanged();
            // Undoes what the arrow clicks did: the loading label goes away and the title comes
            // back.
            if(emptyView != null) {
                emptyView.setVisibility(View.GONE);
            }
            if(titleView != null) {
                titleView.setVisibility(View.VISIBLE);
            }
            if(weekdayRow != null) {
                weekdayRow.setVisibility(View.VISIBLE);
            }

            // The flag is released only after all view updates, and only then can the 50 ms
            // retries queued by refresh start a new update.
            AppState.updatingCalendar = false;
        }
    }
}
