/*
 * Builds the month grid screen: it inflates one of two layouts, fills three grids with weekday
 * names, week numbers and day tiles, and turns arrow taps, flings and tile presses into month
 * changes, a day dialog or a per-day popup menu. A month change runs one chain: showLoadingState
 * hides the title, the month model moves, showAdIfDue may show an ad instead, and otherwise
 * refreshAsync starts UpdateAsync to reload data off the UI thread. Static AppState flags such as
 * refreshing, tapLocked, swipeLocked and menuOpen gate taps and swipes. The two popup menu
 * builders share menuActive, which tells their dismiss listeners whether to keep the tile
 * selection.
 */
package com.drasalor.sked.gui;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Handler;
import android.support.v4.view.GestureDetectorCompat;
import android.support.v7.widget.PopupMenu;
import android.support.v7.widget.SwitchCompat;
import android.view.GestureDetector;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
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
import com.drasalor.sked.adapters.StringListAdapter2;
import com.drasalor.sked.adapters.WeekdayNameAdapter;
import com.drasalor.sked.ads.AdSettings;
import com.drasalor.sked.billing.BillingManager;
import com.drasalor.sked.calendar.SkedCalendar;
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
import com.drasalor.sked.dialog.ShiftsPromptDialog;
import com.drasalor.sked.formatting.DateFormatter;
import com.drasalor.sked.grid.ExpandableGridView;
import com.drasalor.sked.menu.ItemDragListener;
import com.drasalor.sked.menu.ItemTouchListener;
import com.drasalor.sked.util.Toaster;
import com.drasalor.sked.model.AlarmSlot;
import com.drasalor.sked.model.Calendar2;
import com.drasalor.sked.model.EventDraft;
import com.drasalor.sked.model.Task2;
import com.drasalor.sked.state.AppState;
import com.drasalor.sked.summary.ShiftSummary;
import com.drasalor.sked.task.RemoveTasksTask;
import com.drasalor.sked.analytics.firebase.Analytics;
import com.drasalor.sked.util.AppInitializer;

import java.util.ArrayList;
import java.util.Vector;

/**
 * Compound view that owns the calendar screen's widgets; most fields are package-private so
 * UpdateAsync, in the same package, can update the title, grids and loading text after a reload.
 */
public class SkedCalendarView extends RelativeLayout {

    /**
     * The three week-number option labels, read from resources in the constructor. UpdateAsync
     * compares the NUMBER setting against them to decide whether the week-number column is shown;
     * being static, they hold the strings from the last view constructed.
     */
    static String weekLabelOne;
    static String weekLabelTwo;
    static String weekLabelThree;

    /**
     * Month model moved by selectDate and checked by selectTile; UpdateAsync rebuilds its tiles
     * and reads its grid bounds, year and month name. The arrow handlers move AppState.calendar
     * instead.
     */
    SkedCalendar calendar;

    Context context;
    /**
     * Null when the one-argument constructor is used; dialogs, popup menus, toasts and the gesture
     * detector all need it.
     */
    Activity activity;

    /**
     * Day tiles; its touch listener is swapped between fling detection, a pass-through listener
     * and the selection listeners.
     */
    ExpandableGridView eventGrid;
    /**
     * Row of weekday names, filled by WeekdayNameAdapter; UpdateAsync sets its left margin to line
     * up with the week-number column.
     */
    ExpandableGridView tileGrid;
    /**
     * Week-number column; UpdateAsync hides it or gives it the tile height as width, depending on
     * the NUMBER setting.
     */
    ExpandableGridView sideGrid;

    TextView monthTitle;
    /**
     * Shown by showLoadingState and hidden again in UpdateAsync.onPostExecute once the reload has
     * been drawn.
     */
    TextView loadingText;

    /**
     * Takes the theme fill colour in applyTheme and is made visible after each reload.
     */
    LinearLayout footerLayout;

    private LinearLayout headerLayout;
    private LinearLayout contentLayout;

    private View headerView;

    /**
     * Whether these arrows show and accept clicks follows the navigation setting; swipes reuse
     * them through performClick.
     */
    ImageButton rightArrowButton;
    ImageButton leftArrowButton;

    /**
     * Visibility is set by updateEditModeSwitches from the EDIT_MODE setting, and the switches are
     * exposed through the two getters.
     */
    private SwitchCompat leftSwitch;
    private SwitchCompat rightSwitch;

    /**
     * Counts showAdIfDue calls on this view instance; it is incremented at the start of each call.
     */
    private int swipeCount = 0;

    /**
     * Shared by both popup menus: reset to false when a menu opens, set true by an item that
     * should keep the tile selected, and read then reset by the dismiss listener.
     */
    boolean menuActive;

    /**
     * Tile last pressed in either click mode, or today's tile after selectTile;
     * showTileContextMenu anchors on it and reads it in every callback, so it must be set before
     * that method runs.
     */
    CalendarTile selectedTile;

    /**
     * Only records the context and initialises app state; no layout is inflated and activity stays
     * null, so the view fields stay null after this constructor.
     */
    @SuppressWarnings("unused")
    public SkedCalendarView(Context context) {
        super(context);
        this.context = context;
        AppInitializer.initAppState(context.getApplicationContext());
    }

    /**
     * Builds the full view. App state is initialised first because every later step, from the
     * layout choice to the listeners, reads AppState settings.
     */
    public SkedCalendarView(Activity activity, Context context, SkedCalendar calendar) {

        super(context);
        this.context = context;
        this.activity = activity;

        AppInitializer.initAppState(context.getApplicationContext());

        // The alternative layout needs both a premium purchase and useAltLayout reading as true;
        // Boolean.valueOf gives false for a null value or for any text other than true in any
        // letter case.
        if (BillingManager.hasAnyPremium() && Boolean.valueOf(AppState.useAltLayout.getValue())) {
            inflate(context, R.layout.sked_calendar_alt, this);
        } else {
            inflate(context, R.layout.sked_calendar, this);
        }

        // Both layouts must provide every id looked up here, since the setup below uses most of
        // these views without null checks.
        headerView = findViewById(R.id.calendarWeekdayRow);
        tileGrid = findViewById(R.id.calendarWeekdays);
        monthTitle = findViewById(R.id.calendarTitle);
        eventGrid = findViewById(R.id.calendarGrid);
        footerLayout = findViewById(R.id.calendarToolbar);
        sideGrid = findViewById(R.id.weekNumberGrid);

        headerLayout = findViewById(R.id.topLayout);
        contentLayout = findViewById(R.id.calendarContent);


        rightArrowButton = findViewById(R.id.rightArrowButton);
        leftArrowButton = findViewById(R.id.leftArrowButton);

        leftSwitch = findViewById(R.id.switchLeft);
        rightSwitch = findViewById(R.id.switchRight);

        loadingText = findViewById(R.id.calendarProgress);

        // arrows
        if (AppState.calendarNavigation != null) {
            // Click-only and vertical-swipe modes show and enable the arrows, horizontal-swipe
            // hides and disables them, and a missing or unmatched setting leaves them as the
            // layout defines them.
            if (AppState.calendarNavigation.getValue() != null) {
                if (AppState.calendarNavigation.getValue().equals(context.getResources().getString(R.string.sked_label_click_only)) ||
                        AppState.calendarNavigation.getValue().equals(context.getResources().getString(R.string.sked_label_swipe_vertical))) {
                    rightArrowButton.setVisibility(View.VISIBLE);
                    leftArrowButton.setVisibility(View.VISIBLE);
                    rightArrowButton.setEnabled(true);
                    leftArrowButton.setEnabled(true);
                } else if (AppState.calendarNavigation.getValue().equals(context.getResources().getString(R.string.sked_label_swipe_horizontal))) {
                    rightArrowButton.setVisibility(View.INVISIBLE);
                    leftArrowButton.setVisibility(View.INVISIBLE);
                    rightArrowButton.setEnabled(false);
                    leftArrowButton.setEnabled(false);
                }
            }
        }

        // UpdateAsync casts the day and week-number adapters back to these types when it notifies
        // them, so a different adapter type on those grids would fail there.
        WeekdayNameAdapter weekdayNameAdapter = new WeekdayNameAdapter(context);
        tileGrid.setAdapter(weekdayNameAdapter);

        // The day adapter is given AppState.calendar, not the calendar parameter, which is stored
        // in the field below.
        CalendarDayAdapter eventAdapter = new CalendarDayAdapter(context, AppState.calendar);
        eventGrid.setAdapter(eventAdapter);

        StringListAdapter2 weekNumberStringAdapter = new StringListAdapter2(context);
        sideGrid.setAdapter(weekNumberStringAdapter);

        this.calendar = calendar;

        eventGrid.setExpanded(true);
        sideGrid.setExpanded(true);
        sideGrid.setExpanded(true);
        weekNumberStringAdapter.followRowHeight(eventGrid);

        // Shows the loading state first, then moves AppState.calendar forward one month. When an
        // ad is shown, no refresh is started from here and the loading text stays up; when
        // AppState.calendar is null, the month does not move and the loading text also stays up.
        rightArrowButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // refresh the calendar
                showLoadingState();
                Analytics.getInstance(context).logEvent("calendar_swipe_right");
                // Month changes act on AppState.calendar, the shared model the day adapter was
                // given.
                if (AppState.calendar != null) {
                    AppState.calendar.nextMonth();
                    if (!showAdIfDue()) {
                        refreshAsync();
                    }
                }
            }
        });

        // Mirror of the right arrow: logs the left event and moves AppState.calendar back one
        // month, with the same ad and refresh rule.
        leftArrowButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // refresh the calendar
                showLoadingState();
                Analytics.getInstance(context).logEvent("calendar_swipe_left");
                if (AppState.calendar != null) {
                    AppState.calendar.previousMonth();
                    if (!showAdIfDue()) {
                        refreshAsync();
                    }
                }
            }
        });

        // Fling detection is on for either swipe mode and also when the setting or its value is
        // missing; only another value, such as click-only, installs the pass-through listener.
        if (AppState.calendarNavigation != null) {
            if (AppState.calendarNavigation.getValue() != null) {
                if (AppState.calendarNavigation.getValue().equals(context.getResources().getString(R.string.sked_label_swipe_horizontal)) ||
                        AppState.calendarNavigation.getValue().equals(context.getResources().getString(R.string.sked_label_swipe_vertical))) {
                    enableGestureTouch();
                } else {
                    disableGestureTouch();
                }
            } else {
                enableGestureTouch();
            }
        } else {
            enableGestureTouch();
        }

        updateHeaderVisibility();

        // The single-click setting selects long-press mode, where a long press opens the tile
        // menu; any other value, or a missing setting, selects tap mode, where a tap opens the day
        // dialog.
        if (AppState.calendarInput != null) {
            if (AppState.calendarInput.getValue() != null) {
                if (AppState.calendarInput.getValue().equals(context.getResources().getString(R.string.sked_label_single_click))) {
                    setItemLongClickMode();
                } else {
                    setItemClickMode();
                }
            } else {
                setItemClickMode();
            }
        } else {
            setItemClickMode();
        }
        // The header colour needs AppState.itemCatalog to contain a THEME entry. If it is missing,
        // the cast and getValue call here fail while the view is being built.
        applyHeaderColor(false);
        // If these are still null when UpdateAsync compares them, equals returns false for each
        // and the week-number column is hidden.
        weekLabelOne = context.getResources().getString(R.string.sked_label_iso_banner);
        weekLabelTwo = context.getResources().getString(R.string.sked_label_mid_banner);
        weekLabelThree = context.getResources().getString(R.string.sked_label_us_banner);
    }

    /**
     * Hides the title with INVISIBLE, so the header keeps its height, and shows the loading text;
     * UpdateAsync.onPostExecute reverses both. Each null check lets a layout without that view
     * pass.
     */
    void showLoadingState() {
        if (monthTitle != null) {
            monthTitle.setVisibility(INVISIBLE);
        }
        if (loadingText != null) {
            loadingText.setVisibility(VISIBLE);
        }
    }

    /**
     * The weekday row is shown only when the IM_ON setting's body exactly matches the show label. A
     * null note or null body, or any other text, hides it with GONE, so it takes no space.
     */
    private void updateHeaderVisibility() {
        int visible = View.GONE;
        if (AppState.imOnSetting != null) {
            if (AppState.imOnSetting.getBody() != null) {
                if (AppState.imOnSetting.getBody().equals(context.getResources().getString(R.string.sked_label_header_show))) {
                    visible = View.VISIBLE;
                }
            }
        }
        headerView.setVisibility(visible);
    }

    /**
     * Counts one tap or month change toward the ad interval and reports whether an ad was shown,
     * so callers skip their own refresh or dialog. An ad needs a usage count above 1, ads not
     * disabled, no premium, ad mode 1, an odd session count and a new count divisible by 11: a
     * stored note of 10 becomes 11 and qualifies, 11 becomes 12 and does not, so at most one call
     * in eleven can show one.
     */
    boolean showAdIfDue() {
        boolean adShown = false;


        // The increment happens before any check, so swipeCount is positive by the time the
        // condition below reads it.
        swipeCount++;

        // The counter is kept as text in a settings note; a note that is not a decimal integer
        // throws NumberFormatException here, before anything is saved.
        int adCount = Integer.valueOf(AppState.adCounter.getNote());
        int ifGreater = adCount + 1;


        // The first use of the app shows no ads: the usage counter must exceed 1.
        if (AppState.database.getUsageCounter() > 1) {
            // Interval of the modulo test below: the new count must land on a multiple of this.
            int showPerSession = 11;
            if (!AppState.adsDisabled) { // don't show if ad-free
                if (!BillingManager.hasAnyPremium()) { // don't show if premium
                    // Ads are limited to mode 1 and to sessions with an odd count, so alternating
                    // sessions stay ad-free.
                    if (AdSettings.adMode == 1 && (AppState.sessionCount % 2 == 1)) {
                        if (swipeCount > 0 && (ifGreater % showPerSession == 0)) {
                            // Without a live CalendarActivity instance no ad is shown and false is
                            // returned, even though every other condition held.
                            if (CalendarActivity.getInstance() != null) {
                                CalendarActivity.getInstance().showAd();
                                adShown = true;
                            }
                        }
                    }
                }
            }
        }
        // Saved on every call, including when no ad condition held, so the stored count rises by
        // one per call and the interval keeps counting across sessions.
        AppState.adCounter.setNote(String.valueOf(ifGreater));
        AppState.database.updateDataSettings(AppState.adCounter);

        return adShown;
    }

    /**
     * Tap mode: a tap highlights the tile and opens the day dialog, unless a due ad takes the tap.
     * The long-click listener is dropped so the two modes never both react.
     */
    private void setItemClickMode() {
        eventGrid.setOnItemLongClickListener(null);
        eventGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View v, int position, long id) {

                try {
                    // AppState.refreshing is among the locks, so tiles cannot be opened while
                    // UpdateAsync rebuilds the data the tiles and dialogs read.
                    if (!(AppState.tapLocked || AppState.swipeLocked || AppState.reorderActive || AppState.selectionActive || AppState.refreshing)) {

                        // Tiles are looked up by grid position and the tile's date becomes
                        // CalendarTile's selected id; a missing index leaves no tile and gives the
                        // null-tile toast below.
                        if (CalendarTile.getTilesByPosition() != null) {
                            selectedTile = CalendarTile.getTilesByPosition().get(position);
                            CalendarTile.setSelectedId(selectedTile.getDate());
                        } else {
                            selectedTile = null;
                        }

                        if (selectedTile != null) {

                            // Only tiles whose isFaded returns true go further; a tap on any other
                            // tile does nothing.
                            if (selectedTile.isFaded()) {
                                if (!AppState.reorderActive) {
                                    // A bound tile gets the save-failed toast and an analytics
                                    // event instead of the dialog.
                                    if (!selectedTile.isBound()) {
                                        selectedTile.showHighlight();
                                        if (!showAdIfDue()) {
                                            new DayDialog(activity);
                                        } else {
                                            // An ad took the tap, so the ad's waiter opens the day
                                            // dialog when it closes with no ad ready.
                                            AppState.openDayDialog = true;
                                        }
                                    } else {
                                        Toaster.show(activity, activity.getResources().getString(R.string.sked_error_save_failed));
                                        Analytics.getInstance(activity).logEvent("calendar_tile_error_display");
                                    }
                                }
                            }

                        } else {
                            Toaster.show(activity, activity.getResources().getString(R.string.sked_error_save_failed));
                            Analytics.getInstance(activity).logEvent("calendar_tile_error_null");
                        }
                    }
                } catch (Exception e) {
                    // Any exception from the lookup, highlight, ad check or dialog is printed,
                    // sent to Crashlytics and shown as the save-failed toast.
                    e.printStackTrace();
                    Crashlytics.logException(e);
                    Toaster.show(activity, activity.getResources().getString(R.string.sked_error_save_failed));
                    Analytics.getInstance(activity).logEvent("calendar_tile_error_exception");
                }
            }
        });
    }

    /**
     * Long-press mode: a long press highlights the tile, adds it to the shared selection and opens
     * the tile menu, with the same locks as tap mode. Unlike tap mode, the tile need not be faded.
     */
    private void setItemLongClickMode() {
        eventGrid.setOnItemClickListener(null);
        eventGrid.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View v, int position, long id) {

                try {
                    if (!(AppState.tapLocked || AppState.swipeLocked || AppState.reorderActive || AppState.selectionActive || AppState.refreshing)) {

                        // Set before the lookup so that swipes are ignored while the press is
                        // handled. The tile menu's dismiss listener clears it. If an ad is shown
                        // instead of the menu, it is cleared below.
                        AppState.menuOpen = true;

                        // Same lookup as tap mode; a missing index leaves no tile and gives the
                        // null-tile toast.
                        if (CalendarTile.getTilesByPosition() != null) {
                            selectedTile = CalendarTile.getTilesByPosition().get(position);
                            CalendarTile.setSelectedId(selectedTile.getDate());
                        } else {
                            selectedTile = null;
                        }

                        if (selectedTile != null) {
                            if (!selectedTile.isBound()) {
                                selectedTile.showHighlight();
                                // The tile joins CalendarTile's selected set so the remove-day
                                // action can act on it; the menu's dismiss listener empties the
                                // set if no action kept it.
                                CalendarTile.getSelectedTiles().add(selectedTile);
                                if (!showAdIfDue()) {
                                    // tileActionPending is set only when the menu really opens.
                                    showTileMenu(v, selectedTile);
                                    AppState.tileActionPending = true;
                                } else {
                                    // A shown ad undoes what this press set up: swipes are allowed
                                    // again, the tile content is refreshed and the selection is
                                    // emptied.
                                    AppState.menuOpen = false;
                                    selectedTile.refreshContent();
                                    CalendarTile.getSelectedTiles().clear();
                                }
                            } else {
                                Toaster.show(activity, activity.getResources().getString(R.string.sked_error_save_failed));
                                Analytics.getInstance(activity).logEvent("calendar_tile_error_display");
                            }
                        } else {
                            Toaster.show(activity, activity.getResources().getString(R.string.sked_error_save_failed));
                            Analytics.getInstance(activity).logEvent("calendar_tile_error_null");
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    Crashlytics.logException(e);
                    Toaster.show(activity, activity.getResources().getString(R.string.sked_error_save_failed));
                    Analytics.getInstance(activity).logEvent("calendar_tile_error_exception");
                }
                // Returning true in every path marks the long press as handled, including when a
                // lock made it do nothing.
                return true;
            }
        });
    }

    /**
     * Recreated on each enableGestureTouch and set to null by disableGestureTouch; only the fling
     * listener below uses it.
     */
    GestureDetectorCompat gestureDetector;

    /**
     * Feeds every touch on the day grid to the fling detector but returns false, so the grid still
     * receives the events for its own scrolling and item clicks.
     */
    @SuppressLint("ClickableViewAccessibility")
    private void enableGestureTouch() {
        // The detector is built on the activity, so this needs the full constructor.
        gestureDetector = new GestureDetectorCompat(activity, new CalendarGestureListener());
        eventGrid.setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                gestureDetector.onTouchEvent(event);
                // return true if you don't want event propagation
                return false;
            }
        });
    }

    /**
     * Installs a listener that handles nothing, replacing both the fling detector and any
     * selection listener set by setSelectionMode.
     */
    @SuppressLint("ClickableViewAccessibility")
    private void disableGestureTouch() {
        gestureDetector = null;
        eventGrid.setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // return true if you don't want event propagation
                return false;
            }
        });
    }

    /**
     * Change the theme colors
     */

    @SuppressWarnings("deprecation")
    void applyTheme() {

        // Dark theme paints every panel with R.color.o and uses the dark arrow icons; any other
        // THEME value paints with AppState.backgroundColor parsed by Color.parseColor, which
        // throws for text it cannot read. Called by UpdateAsync on a full refresh and through
        // applyThemeNow.
        Resources res = getResources();

        int fillColor;

        switch (((EventsPromptDialog) AppState.itemCatalog.getItemsByName().get("THEME")).getValue()) {
            case "dark":
                fillColor = res.getColor(R.color.o);
                contentLayout.setBackgroundColor(fillColor);
                headerLayout.setBackgroundColor(fillColor);
                sideGrid.setBackgroundColor(fillColor);
                eventGrid.setBackgroundColor(fillColor);
                tileGrid.setBackgroundColor(fillColor);

                rightArrowButton.setImageResource(R.drawable.btn_right_arrow_dark);
                leftArrowButton.setImageResource(R.drawable.btn_left_arrow_dark);
                break;
            default:
                // Non-dark themes depend on AppState.backgroundColor holding text that
                // Color.parseColor accepts, such as a hex colour.
                fillColor = Color.parseColor(AppState.backgroundColor.getValue());
                contentLayout.setBackgroundColor(fillColor);
                headerLayout.setBackgroundColor(fillColor);
                sideGrid.setBackgroundColor(fillColor);
                eventGrid.setBackgroundColor(fillColor);
                tileGrid.setBackgroundColor(fillColor);

                rightArrowButton.setImageResource(R.drawable.btn_right_arrow);
                leftArrowButton.setImageResource(R.drawable.btn_left_arrow);
        }

        // Both branches leave the chosen colour in fillColor, so the footer matches the panels.
        footerLayout.setBackgroundColor(fillColor);

        // The custom text colour is tried first; if it is missing or unreadable the exception is
        // logged and a gray matching the theme is used instead.
        try {
            monthTitle.setTextColor(android.graphics.Color.parseColor(AppState.textColor.getValue()));
        } catch (Exception e) {
            e.printStackTrace();
            Crashlytics.logException(e);
            // Dark theme falls back to dark gray, any other theme to charcoal gray.
            switch (((EventsPromptDialog) AppState.itemCatalog.getItemsByName().get("THEME")).getValue()) {
                case "dark":
                    monthTitle.setTextColor(res.getColor(R.color.dark_gray));
                    break;
                default:
                    monthTitle.setTextColor(res.getColor(R.color.charcoal_gray));
            }
        }
    }

    // Taps are locked briefly while the arrow click moves the month
    private void swipeToPreviousMonth() {
        // Does nothing while a tile menu is open, so a fling during a long press cannot change the
        // month under the menu. The 500 ms lock is released by a Handler bound to the calling
        // thread's looper.
        try {
            if (!AppState.menuOpen) {
                AppState.tapLocked = true;
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        AppState.tapLocked = false;
                    }
                }, 500L);
                // performClick runs the arrow's click listener even when the arrow is hidden and
                // disabled in horizontal-swipe mode, so a swipe shares the arrow's analytics, ad
                // and refresh steps.
                leftArrowButton.performClick();
            }
        } catch (Exception e) {
            e.printStackTrace();
            Crashlytics.logException(e);
        }
    }

    /**
     * Same as swipeToPreviousMonth but triggers the right arrow, moving one month forward.
     */
    private void swipeToNextMonth() {
        try {
            if (!AppState.menuOpen) {
                AppState.tapLocked = true;
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        AppState.tapLocked = false;
                    }
                }, 500L);
                rightArrowButton.performClick();
            }
        } catch (Exception e) {
            e.printStackTrace();
            Crashlytics.logException(e);
        }
    }

    private void swipeUp() {
    }

    private void swipeDown() {
    }

    /**
     * Entry point for other classes in the package; takes the same path, menu check and tap lock
     * included, as a leftward fling.
     */
    final void nextMonth() {
        swipeToNextMonth();
    }

    /**
     * Same path as a rightward fling.
     */
    final void previousMonth() {
        swipeToPreviousMonth();
    }

    final void nextYear() {
        swipeUp();
    }

    final void previousYear() {
        swipeDown();
    }

    /**
     * Maps the EDIT_MODE setting onto the two switches: hide makes both GONE, left shows the left
     * switch and keeps the right one's space with INVISIBLE, right does the reverse. Any other
     * value returns without touching them.
     */
    public final void updateEditModeSwitches() {
        int show = VISIBLE;
        int hide = INVISIBLE;
        int hideAlways = GONE;
        // Null checks cover the catalog and its map, but the EDIT_MODE entry itself must exist for
        // the cast and getValue call.
        if (AppState.itemCatalog != null) {
            if (AppState.itemCatalog.getItemsByName() != null) {
                if (((EventsPromptDialog) AppState.itemCatalog.getItemsByName().get("EDIT_MODE")).getValue() != null) {
                    switch (((EventsPromptDialog) AppState.itemCatalog.getItemsByName().get("EDIT_MODE")).getValue()) {
                        case "hide":
                            show = hideAlways;
                            hide = hideAlways;
                            break;
                        case "left":
                            show = VISIBLE;
                            hide = INVISIBLE;
                            break;
                        case "right":
                            show = INVISIBLE;
                            hide = VISIBLE;
                            break;
                        default:
                            return;
                    }
                }
            }
        }


        // Reached for the three known values and for a missing catalog or null value, in which
        // case the defaults above show the left switch and keep the right one invisible.
        leftSwitch.setVisibility(show);
        rightSwitch.setVisibility(hide);

    }

    /**
     * Moves this view's own calendar to the given month and year, shows the loading state and
     * refreshes unless an ad is due. With a null calendar the loading text stays up and nothing
     * else happens.
     */
    public final void selectDate(int month, int year) {
        showLoadingState();
        if (calendar != null) {
            calendar.setMonthYear(month, year);
            if (!showAdIfDue()) {
                refreshAsync();
            }
        }

    }

    /**
     * Opens the day popup anchored at the pressed cell for the given tile. Items that end with
     * break set menuActive to true at the end, so the dismiss listener keeps the selection; items
     * that return early mostly leave it false, so dismissal refreshes the tile and clears the
     * selection. The tile is a parameter captured by every callback, so they act on the tile
     * pressed even if selectedTile changes later.
     */
    public final void showTileMenu(View anchorView, final CalendarTile tile) {

        // Reset so that only an item chosen from this menu can keep the selection.
        menuActive = false;

        // Anchored on the view that received the long press, so the popup opens beside the pressed
        // cell.
        PopupMenu popupMenu = new PopupMenu(activity, anchorView);
        popupMenu.getMenuInflater().inflate(R.menu.sked_calendar_cm, popupMenu.getMenu());
        popupMenu.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                // Looked up when an item is chosen, from the task index UpdateAsync last loaded;
                // it is null when the day has no entry in that index.
                final ArrayList<Task2> dayTasks = Task2.getGroupIndex().get(tile.getDate());

                switch (item.getItemId()) {

                    case R.id.cm_calendar_mask_events:

                        // Without any calendar to choose from, the events prompt is shown and the
                        // early return with menuActive false lets dismissal clear the selection.
                        if (AppState.calendarCount > 0) {
                            new CalendarChooser(activity);
                        } else {
                            EventsPromptDialog.showEventsPrompt(activity);
                            menuActive = false;
                            return true;
                        }

                        break;
                    case R.id.cm_calendar_add_event:

                        activity.startActivity(new Intent(activity, QuickEventActivity.class));

                        break;
                    case R.id.cm_calendar_add_shift:

                        activity.startActivity(new Intent(activity, QuickShiftActivity.class));

                        break;
                    case R.id.cm_calendar_update_overtime:

                        // Only the first task of the day is checked: its slot comes from the
                        // AlarmSlot registry by owner, and the overtime screen opens when that
                        // slot's label contains SHIFT. No tasks, an unregistered owner, a null
                        // label or any other label show the overtime error instead.
                        boolean hasShift = false;

                        if (dayTasks != null) {
                            if (dayTasks.size() > 0) {
                                Task2 task = dayTasks.get(0);
                                AlarmSlot slot = null;
                                if (task != null) {
                                    slot = AlarmSlot.getRegistry().get(task.getOwner());
                                }

                                if (slot != null) {
                                    if (slot.getLabel() != null) {
                                        if (slot.getLabel().contains("SHIFT")) {
                                            hasShift = true;
                                        }
                                    }
                                }
                            }
                        }

                        if (hasShift) {
                            activity.startActivity(new Intent(activity, OvertimeActivity.class));
                        } else {
                            Toaster.show(activity, activity.getResources().getString(R.string.error_msg_overtime_error));
                            menuActive = false;
                            return true;
                        }

                        break;
                    case R.id.cm_calendar_add_note:

                        activity.startActivity(new Intent(activity, DayNoteActivity.class));

                        break;
                    case R.id.cm_calendar_insert_payday:

                        activity.startActivity(new Intent(activity, PaydayActivity.class));

                        break;
                    case R.id.cm_calendar_delete_shift:

                        // Without any patterns the pattern prompt replaces the pending-items
                        // dialog, and dismissal clears the selection.
                        if (AppState.patternCount > 0) {
                            new PendingItemsDialog(activity);
                        } else {
                            PatternPromptDialog.showPatternPrompt(activity);
                            menuActive = false;
                            return true;
                        }

                        break;
                    case R.id.cm_calendar_delete_event:
                        // With one task or none, the first task is deleted when it has no slot or
                        // its slot has no label, and the picker opens either way. An empty list
                        // has no first task, so nothing is deleted before the picker opens.
                        if (AppState.workShiftCount > 0) {
                            if (dayTasks != null) {
                                if (dayTasks.size() < 2) {
                                    Task2 task = dayTasks.isEmpty() ? null : dayTasks.get(0);
                                    if (task != null) {
                                        AlarmSlot slot = task.getTeam();
                                        if (slot != null) {
                                            if (slot.getLabel() == null) {
                                                AppState.database.deleteTask(task);
                                            }
                                        } else {
                                            AppState.database.deleteTask(task);
                                        }
                                    }
                                    new ItemPickerDialog2(activity);
                                } else {
                                    // Two or more tasks on the day stop here with a toast, and
                                    // dismissal clears the selection.
                                    Toaster.show(context, context.getResources().getString(R.string.sked_label_multiple_items_picker));
                                    menuActive = false;
                                    return true;
                                }
                            } else {
                                // A day missing from the task index opens the picker directly with
                                // nothing deleted.
                                new ItemPickerDialog2(activity);
                            }
                        } else {
                            // menuActive is still false from when the menu opened, so dismissal
                            // clears the selection here as well.
                            ShiftsPromptDialog.showShiftsPrompt(activity);
                            return true;
                        }

                        break;
                    case R.id.cm_calendar_general_settings:

                        activity.startActivity(new Intent(activity, DaySettingsActivity.class));

                        break;
                    case R.id.cm_calendar_share:

                        // Share returns early, so menuActive stays false and dismissal refreshes
                        // the tile and clears the selection; the options dialog's negative and
                        // dismiss callbacks refresh the tile again.
                        Analytics.getInstance(activity).logEvent("day_menu_share");

                        OptionsDialog.showDialog(activity, new OptionsListener() {
                            @Override
                            public void onNegative() {
                                // Refresh the default tile after a tile action
                                tile.refreshContent();
                            }

                            @Override
                            public void onConfirm(boolean details, boolean note) {

                                // share a text summary of the selected
                                // date
                                Intent sendIntent = new Intent();
                                sendIntent.setAction(Intent.ACTION_SEND);

                                SkedCalendar calendar = AppState.calendar;

                                // The text is built in order: formatted date, a blank line, the
                                // brief summary for this one tile, optional task details, an
                                // optional day note, then the disclaimer and website strings.
                                String shareContent = DateFormatter.formatDate(calendar.getWeekdayMaps(), activity, tile.getDate()) + "\n\n";

                                Vector<CalendarTile> summaryTiles = new Vector<>();
                                summaryTiles.add(tile);

                                shareContent += ShiftSummary.buildBriefSummary(activity, summaryTiles);

                                // Details cover only days with one or two tasks, read through each
                                // task's team slot; any other count adds nothing. Each line is the
                                // title, a dash and the slot note, with an empty or null note
                                // shown as n/a, so a slot titled Early with no note gives Early -
                                // n/a.
                                if (details) {
                                    String detailText = "";

                                    if (dayTasks != null) {
                                        switch (dayTasks.size()) {
                                            case 0:
                                                break;
                                            case 1:
                                                Task2 taskOne = dayTasks.get(0);
                                                AlarmSlot slotOne = taskOne.getTeam();
                                                String noteOne = slotOne.getNote();
                                                if (noteOne == null || noteOne.equals("")) {
                                                    noteOne = "n/a";
                                                }

                                                detailText += slotOne.getTitle() + " - " + noteOne;

                                                break;
                                            case 2:
                                                Task2 taskOneDescr = dayTasks.get(0);
                                                Task2 taskTwoDescr = dayTasks.get(1);

                                                AlarmSlot slotOneDescr = taskOneDescr.getTeam();
                                                AlarmSlot slotTwoDescr = taskTwoDescr.getTeam();

                                                String noteOneDescr = slotOneDescr.getNote();
                                                if (noteOneDescr == null || noteOneDescr.equals("")) {
                                                    noteOneDescr = "n/a";
                                                }

                                                detailText += slotOneDescr.getTitle() + " - " + noteOneDescr + "\n";

                                                String noteTwoDescr = slotTwoDescr.getNote();
                                                if (noteTwoDescr == null || noteTwoDescr.equals("")) {
                                                    noteTwoDescr = "n/a";
                                                }
                                                detailText += slotTwoDescr.getTitle() + " - " + noteTwoDescr;

                                                break;
                                            default:
                                                break;
                                        }
                                    }

                                    // The details header is added only when at least one detail
                                    // line was written.
                                    if (!detailText.equals("")) {
                                        shareContent += "\n" + activity.getResources().getString(R.string.sked_label_insight_items) + ":" + "\n\n" + detailText + "\n";
                                    }
                                }

                                // The day note comes from the Calendar2 map keyed by date and is
                                // appended only when its text is not empty.
                                if (note) {
                                    final Calendar2 dayNote = Calendar2.getCalendars().get(tile.getDate());
                                    if (dayNote != null) {
                                        if (!dayNote.getName().equals("")) {
                                            shareContent += "\n" + activity.getResources().getString(R.string.sked_label_notes_title) + ":" + "\n\n" + dayNote.getName() + "\n";
                                        }
                                    }
                                }

                                // Both disclaimer strings are appended in every case, and the
                                // result goes out as a plain-text ACTION_SEND intent.
                                shareContent += "\n" + activity.getResources().getString(R.string.sked_sched_summary_disclaimer_prefix);

                                shareContent += " " + activity.getResources().getString(R.string.sked_sched_summary_disclaimer_website);
                                sendIntent.putExtra(Intent.EXTRA_TEXT, shareContent);
                                sendIntent.setType("text/plain");
                                activity.startActivity(sendIntent);

                            }

                            @Override
                            public void onDismiss() {
                                // Refresh the default tile after a tile action
                                tile.refreshContent();
                            }
                        });

                        return true;
                    // Opens the rotation editor, keeps the selection by setting menuActive and
                    // raises AppState.rotationOpened.
                    case R.id.cm_calendar_edit_rotation:
                        activity.startActivity(new Intent(activity, RotationCreateActivity.class));
                        menuActive = true;
                        AppState.rotationOpened = true;
                        return true;
                    // Edits a task of the day. One task sets the shared selection fields and opens
                    // the shift editor when its slot label contains SHIFT, otherwise the event
                    // editor with a draft built from the slot. Two tasks first show a list of slot
                    // titles, and the chosen index 0 or 1 follows the same rule. Three or more
                    // return without opening anything.
                    case R.id.cm_calendar_edit_select_day:

                        Analytics.getInstance(activity).logEvent("day_menu_edit");

                        menuActive = true;
                        if (dayTasks != null) {
                            switch (dayTasks.size()) {
                                // An empty list refreshes the tile and falls through to the
                                // no-tasks toast, with menuActive true so the selection is kept.
                                case 0:
                                    tile.refreshContent();
                                    break;
                                case 1:
                                    AppState.selectedTile = tile;
                                    Task2 task = dayTasks.get(0);
                                    AppState.selectedTask = task;
                                    AppState.selectedSlot = task.getTeam();
                                    AppState.taskSelected = true;
                                    AlarmSlot slot = task.getTeam();
                                    if (slot.getLabel().contains("SHIFT")) {
                                        AppState.editingShift = true;
                                        activity.startActivity(new Intent(activity, ShiftCreateNewActivity.class));
                                    } else {
                                        AppState.editMode = true;
                                        AppState.selectedEvent = new EventDraft(slot);
                                        activity.startActivity(new Intent(activity, EventCreateNewActivity.class));
                                    }
                                    return true;
                                case 2:
                                    AppState.selectedTile = tile;
                                    ArrayList<String> descriptions = new ArrayList<>();
                                    // Titles come from the registry by owner, while the edit paths
                                    // below read each task's team slot.
                                    for (final Task2 t : dayTasks) {
                                        AlarmSlot s = AlarmSlot.getRegistry().get(t.getOwner());
                                        descriptions.add(s.getTitle());
                                    }

                                    new ListDialog6(activity,
                                            activity.getString(R.string.sked_label_calendar_tiles), descriptions, new IndexSelectListener() {
                                        @Override
                                        public void onIndexSelected(int index) {
                                            switch (index) {
                                                case 0:
                                                    Task2 task1 = dayTasks.get(0);
                                                    AppState.selectedTask = task1;
                                                    AppState.selectedSlot = task1.getTeam();
                                                    AppState.taskSelected = true;
                                                    AlarmSlot slot1 = task1.getTeam();
                                                    if (slot1.getLabel().contains("SHIFT")) {
                                                        AppState.editingShift = true;
                                                        activity.startActivity(new Intent(activity, ShiftCreateNewActivity.class));
                                                    } else {
                                                        AppState.editMode = true;
                                                        AppState.selectedEvent = new EventDraft(slot1);
                                                        activity.startActivity(new Intent(activity, EventCreateNewActivity.class));
                                                    }
                                                    break;
                                                case 1:
                                                    Task2 task2 = dayTasks.get(1);
                                                    AppState.selectedTask = task2;
                                                    AppState.selectedSlot = task2.getTeam();
                                                    AppState.taskSelected = true;
                                                    AlarmSlot slot2 = task2.getTeam();
                                                    if (slot2.getLabel().contains("SHIFT")) {
                                                        AppState.editingShift = true;
                                                        activity.startActivity(new Intent(activity, ShiftCreateNewActivity.class));
                                                    } else {
                                                        AppState.editMode = true;
                                                        AppState.selectedEvent = new EventDraft(slot2);
                                                        activity.startActivity(new Intent(activity, EventCreateNewActivity.class));
                                                    }
                                                    break;
                                                default:
                                                    break;
                                            }
                                        }
                                    });
                                    return true;
                                default:
                                    return true;
                            }
                        } else {
                            // Refresh the highlighted tile
                            tile.refreshContent();
                            // Clear any selections
                            CalendarTile.getSelectedTiles().clear();
                        }

                        // Reached for an empty task list and for a day missing from the index.
                        Toaster.show(activity, activity.getString(R.string.sked_error_no_tasks));

                        break;
                    // Removes the day's tasks. With at most one task and a non-empty selection,
                    // RemoveTasksTask runs on every selected tile; with two or more, a picker lets
                    // the user choose and refreshes CalendarActivity when done, which needs the
                    // activity to be a CalendarActivity. A day missing from the index only clears
                    // the selection on dismiss.
                    case R.id.cm_calendar_remove_day:
                        Vector<CalendarTile> selectedTiles = CalendarTile.getSelectedTiles();

                        if (selectedTiles != null) {
                            if (dayTasks != null) {
                                if (dayTasks.size() < 2) {
                                    if (selectedTiles.size() > 0) {
                                        RemoveTasksTask task = new RemoveTasksTask(activity, selectedTiles);
                                        task.execute();
                                    } else {
                                        menuActive = false;
                                    }
                                } else {
                                    try {
                                        ListPickerDialog.show(activity, dayTasks, new CompletionListener() {
                                            @Override
                                            public void onComplete() {
                                                // refresh the calendar
                                                ((CalendarActivity) activity).refresh();
                                            }
                                        });
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                        Crashlytics.logException(e);
                                        // If the picker cannot be shown, every selected tile is
                                        // removed instead, as with one task.
                                        RemoveTasksTask task = new RemoveTasksTask(activity, selectedTiles);
                                        task.execute();
                                    }
                                }
                                menuActive = true;
                                // Highlighted tiles are cleared while menuActive is true, so the
                                // dismiss listener leaves the selected set in place for the
                                // removal task that holds it.
                                CalendarTile.getHighlightedTiles().clear();
                                return true;
                            }
                            menuActive = false;
                            return true;
                        }

                        return true;
                    // These entries only keep the tile selected
                    case R.id.calendar_cm_add_menu:
                    case R.id.calendar_cm_edit_menu:
                    case R.id.calendar_cm_remove_menu:
                        break;
                    // Unknown items return with menuActive false, so dismissal clears the
                    // selection.
                    default:
                        return true;
                }

                // Every item that breaks out of the switch ends here, telling the dismiss listener
                // to keep the tile and its selection as they are.
                menuActive = true;
                return true;
            }
        });

        popupMenu.setOnDismissListener(new PopupMenu.OnDismissListener() {
            @Override
            public void onDismiss(PopupMenu popupMenu) {

                // With no action keeping it, the tile is refreshed and the shared selection
                // emptied. Both flags are then reset whatever happened, and clearing
                // AppState.menuOpen lets flings change the month again.
                if (!menuActive) {
                    // Refresh the default tile
                    tile.refreshContent();

                    // Clear any selections
                    CalendarTile.getSelectedTiles().clear();
                }

                menuActive = false;
                AppState.menuOpen = false;
            }
        });

        popupMenu.show();

    }

    /**
     * Entering selection mode replaces the day grid's touch listener, which also drops fling
     * navigation: the marquee choice of the SELECTION setting installs ItemDragListener, anything
     * else ItemTouchListener. Leaving it restores the listener the navigation setting asks for,
     * then updates the header. The leaving path reads that setting without null checks, so it
     * expects the setting and its value to exist.
     */
    @SuppressLint("ClickableViewAccessibility")

    public final void setSelectionMode(boolean active) {
        // A swipe mode restores fling detection; click-only or any other value restores the
        // pass-through listener.
        if (!active) {
            if (!AppState.calendarNavigation.getValue().equals(context.getResources().getString(R.string.sked_label_swipe_horizontal)) && !AppState.calendarNavigation.getValue().equals(context.getResources().getString(R.string.sked_label_swipe_vertical))) {
                disableGestureTouch();
            } else {
                enableGestureTouch();
            }
            updateHeaderVisibility();
        } else {

            // The SELECTION entry must exist in the catalog, since its value is read without
            // checks.
            if (((EventsPromptDialog) AppState.itemCatalog.getItemsByName().get("SELECTION")).getValue().equals(context.getResources().getString(R.string.sked_label_selection_marquee))) {
                eventGrid.setOnTouchListener(new ItemDragListener(context, activity));
            } else {
                eventGrid.setOnTouchListener(new ItemTouchListener(context, activity));
            }
        }
    }


    public final void refreshAsync() {

        // The header is updated on every call, even when a refresh already running causes the new
        // one to be skipped.
        updateHeaderVisibility();
        // A thread pool executor lets the reload run in parallel with other AsyncTasks, which
        // would otherwise queue on the default serial executor. The flag is raised here, as the
        // task starts, so taps and further calls are ignored until its maps are loaded and shown.
        if (!AppState.refreshing) {
            AppState.refreshing = true;
            new UpdateAsync(this).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        }
    }

    /**
     * With selection true the header takes the accent colour; with false it takes the same theme
     * colour applyTheme gives it, R.color.o for dark or the parsed background colour otherwise, so
     * leaving selection restores the usual header.
     */
    @SuppressWarnings("deprecation")
    public final void applyHeaderColor(boolean selection) {

        if (selection) {

            headerLayout.setBackgroundColor(context.getResources().getColor(R.color.accent_material_dark));

        } else {

            switch (((EventsPromptDialog) AppState.itemCatalog.getItemsByName().get("THEME")).getValue()) {
                case "dark":
                    headerLayout.setBackgroundColor(context.getResources().getColor(R.color.o));
                    break;
                default:
                    headerLayout.setBackgroundColor(Color.parseColor(AppState.backgroundColor.getValue()));
            }

        }
    }

    /**
     * Reloads the current month unless an ad is due, and when refreshIfChanged returns false also
     * points selectedTile at today's tile. That lookup runs right after the reload is started, so
     * it reads CalendarTile's date index without waiting for UpdateAsync.
     */
    public final void selectTile() {
        showLoadingState();
        if (calendar != null) {
            if (!calendar.refreshIfChanged()) {
                if (!showAdIfDue()) {
                    refreshAsync();
                }
                // Today's date is the key into CalendarTile's date index; if no tile has it,
                // selectedTile becomes null.
                selectedTile = CalendarTile.getTilesByDate().get(calendar.getToday());
            } else {
                if (!showAdIfDue()) {
                    refreshAsync();
                }
            }
        }
    }

    /**
     * Alias for selectTile.
     */
    public final void showSelectedDay() {
        selectTile();
    }

    /**
     * Re-applies the input setting after it changes; unlike the constructor, a missing setting or
     * value leaves the current listener in place.
     */
    public final void updateMenuMode() {
        if (AppState.calendarInput != null) {
            if (AppState.calendarInput.getValue() != null) {
                if (AppState.calendarInput.getValue().equals(context.getResources().getString(R.string.sked_label_single_click))) {
                    setItemLongClickMode();
                } else {
                    setItemClickMode();
                }
            }
        }
    }

    /**
     * Re-applies the navigation setting: click-only shows the arrows and turns flings off;
     * horizontal hides and disables the arrows and turns flings on; vertical, a missing setting or
     * a null value turns both on; any other value only updates the header.
     */
    public final void updateButtonsVisibility() {
        if (AppState.calendarNavigation != null) {
            if (AppState.calendarNavigation.getValue() != null) {
                if (AppState.calendarNavigation.getValue().equals(context.getResources().getString(R.string.sked_label_click_only))) {
                    rightArrowButton.setVisibility(View.VISIBLE);
                    leftArrowButton.setVisibility(View.VISIBLE);
                    rightArrowButton.setEnabled(true);
                    leftArrowButton.setEnabled(true);
                    disableGestureTouch();
                    updateHeaderVisibility();
                    return;
                } else if (AppState.calendarNavigation.getValue().equals(context.getResources().getString(R.string.sked_label_swipe_horizontal))) {
                    rightArrowButton.setVisibility(View.INVISIBLE);
                    leftArrowButton.setVisibility(View.INVISIBLE);
                    rightArrowButton.setEnabled(false);
                    leftArrowButton.setEnabled(false);
                    enableGestureTouch();
                    updateHeaderVisibility();
                    return;
                } else if (!AppState.calendarNavigation.getValue().equals(context.getResources().getString(R.string.sked_label_swipe_vertical))) {
                    updateHeaderVisibility();
                    return;
                }
            }
        }
        // Reached for vertical swipe mode and for a missing setting or value.
        rightArrowButton.setVisibility(View.VISIBLE);
        leftArrowButton.setVisibility(View.VISIBLE);
        rightArrowButton.setEnabled(true);
        leftArrowButton.setEnabled(true);
        enableGestureTouch();
        updateHeaderVisibility();
    }

    /**
     * Turns a fling on the day grid into month navigation; the touch listener that feeds it
     * ignores its return value.
     */
    private class CalendarGestureListener extends GestureDetector.SimpleOnGestureListener {

        /**
         * Both in pixels: the fling must cover more than 100 px along its main axis at more than
         * 100 px per second, the unit GestureDetector reports velocity in.
         */
        private static final int SWIPE_THRESHOLD = 100;
        private static final int SWIPE_VELOCITY_THRESHOLD = 100;

        @Override
        public boolean onDown(MotionEvent event) {
            return true;
        }

        /**
         * The larger of the horizontal and vertical movement picks the axis. For example a move of
         * -150 px in x and 40 px in y at -800 px/s is horizontal, passes both thresholds and,
         * being leftward, goes to the next month; a rightward one goes back. A vertical fling past
         * the thresholds goes to swipeUp or swipeDown. A missing navigation setting makes every
         * fling return false.
         */
        @Override
        public boolean onFling(MotionEvent event1, MotionEvent event2, float velocityX, float velocityY) {
            if (AppState.calendarNavigation != null) {
                if (AppState.calendarNavigation.getValue() != null) {
                    boolean result = false;
                    // A swipe lock makes every fling return false without any movement check.
                    if (!AppState.swipeLocked) {
                        try {
                            float diffY = event2.getY() - event1.getY();
                            float diffX = event2.getX() - event1.getX();
                            if (Math.abs(diffX) > Math.abs(diffY)) {
                                if (Math.abs(diffX) > SWIPE_THRESHOLD && Math.abs(velocityX) > SWIPE_VELOCITY_THRESHOLD) {
                                    if (diffX > 0) {
                                        swipeToPreviousMonth();
                                    } else {
                                        swipeToNextMonth();
                                    }
                                    result = true;
                                }
                            } else if (Math.abs(diffY) > SWIPE_THRESHOLD && Math.abs(velocityY) > SWIPE_VELOCITY_THRESHOLD) {
                                // Downward movement has a positive y difference, since screen y
                                // grows downward, and goes to swipeDown.
                                if (diffY > 0) {
                                    swipeDown();
                                } else {
                                    swipeUp();
                                }
                                result = true;
                            }
                        } catch (Exception e) {
                            // A failure reading the events is printed and leaves result false.
                            e.printStackTrace();
                        }

                        // True only when a fling passed both thresholds on its axis.
                        return result;
                    }
                }
            }

            return false;
        }

    }

    /**
     * Same menu as showTileMenu, anchored on selectedTile's view instead of a pressed cell. It
     * reads the selectedTile field each time a callback runs rather than capturing a tile, so a
     * tap that changes the field changes which tile the share text, edits and dismiss refresh act
     * on. selectedTile must be set before the call.
     */
    public final void showTileContextMenu() {

        // Reset so only an item chosen from this menu keeps the selection.
        menuActive = false;

        View anchor = selectedTile.getView();

        PopupMenu popupMenu = new PopupMenu(activity, anchor);
        popupMenu.getMenuInflater().inflate(R.menu.sked_calendar_cm, popupMenu.getMenu());
        popupMenu.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                // Tasks are looked up by the date of whatever tile selectedTile holds when the
                // item is chosen.
                final ArrayList<Task2> dayTasks = Task2.getGroupIndex().get(selectedTile.getDate());

                switch (item.getItemId()) {

                    case R.id.cm_calendar_mask_events:

                        // As in showTileMenu, with no calendars the prompt shows and dismissal
                        // clears the selection.
                        if (AppState.calendarCount > 0) {
                            new CalendarChooser(activity);
                        } else {
                            EventsPromptDialog.showEventsPrompt(activity);
                            menuActive = false;
                            return true;
                        }

                        break;
                    case R.id.cm_calendar_add_event:

                        activity.startActivity(new Intent(activity, QuickEventActivity.class));

                        break;
                    case R.id.cm_calendar_add_shift:

                        activity.startActivity(new Intent(activity, QuickShiftActivity.class));

                        break;
                    case R.id.cm_calendar_update_overtime:

                        // Overtime follows the same first-task rule as in showTileMenu.
                        boolean hasShift = false;

                        if (dayTasks != null) {
                            if (dayTasks.size() > 0) {
                                Task2 task = dayTasks.get(0);
                                AlarmSlot slot = null;
                                if (task != null) {
                                    slot = AlarmSlot.getRegistry().get(task.getOwner());
                                }

                                if (slot != null) {
                                    if (slot.getLabel() != null) {
                                        if (slot.getLabel().contains("SHIFT")) {
                                            hasShift = true;
                                        }
                                    }
                                }
                            }
                        }

                        if (hasShift) {
                            activity.startActivity(new Intent(activity, OvertimeActivity.class));
                        } else {
                            Toaster.show(activity, activity.getResources().getString(R.string.error_msg_overtime_error));
                            menuActive = false;
                            return true;
                        }

                        break;
                    case R.id.cm_calendar_add_note:

                        activity.startActivity(new Intent(activity, DayNoteActivity.class));

                        break;
                    case R.id.cm_calendar_insert_payday:

                        activity.startActivity(new Intent(activity, PaydayActivity.class));

                        break;
                    case R.id.cm_calendar_delete_shift:

                        if (AppState.patternCount > 0) {
                            new PendingItemsDialog(activity);
                        } else {
                            PatternPromptDialog.showPatternPrompt(activity);
                            menuActive = false;
                            return true;
                        }

                        break;
                    case R.id.cm_calendar_delete_event:
                        // Same rules as in showTileMenu: the first task is deleted only when it
                        // has no slot or an unlabeled slot, and an empty list deletes nothing.
                        if (AppState.workShiftCount > 0) {
                            if (dayTasks != null) {
                                if (dayTasks.size() < 2) {
                                    Task2 task = dayTasks.isEmpty() ? null : dayTasks.get(0);
                                    if (task != null) {
                                        AlarmSlot slot = task.getTeam();
                                        if (slot != null) {
                                            if (slot.getLabel() == null) {
                                                AppState.database.deleteTask(task);
                                            }
                                        } else {
                                            AppState.database.deleteTask(task);
                                        }
                                    }
                                    new ItemPickerDialog2(activity);
                                } else {
                                    // As in showTileMenu, two or more tasks end with a toast and a
                                    // cleared selection on dismiss.
                                    Toaster.show(context, context.getResources().getString(R.string.sked_label_multiple_items_picker));
                                    menuActive = false;
                                    return true;
                                }
                            } else {
                                new ItemPickerDialog2(activity);
                            }
                        } else {
                            ShiftsPromptDialog.showShiftsPrompt(activity);
                            return true;
                        }

                        break;
                    case R.id.cm_calendar_general_settings:

                        activity.startActivity(new Intent(activity, DaySettingsActivity.class));

                        break;
                    case R.id.cm_calendar_share:

                        Analytics.getInstance(activity).logEvent("day_menu_share");

                        // The share text and both tile refreshes use selectedTile as it is when
                        // the user confirms or dismisses the options dialog.
                        OptionsDialog.showDialog(activity, new OptionsListener() {
                            @Override
                            public void onNegative() {
                                // Refresh the default tile after a tile action
                                selectedTile.refreshContent();
                            }

                            @Override
                            public void onConfirm(boolean details, boolean note) {

                                // share a text summary of the selected
                                // date
                                Intent sendIntent = new Intent();
                                sendIntent.setAction(Intent.ACTION_SEND);

                                SkedCalendar calendar = AppState.calendar;

                                String shareContent = DateFormatter.formatDate(calendar.getWeekdayMaps(), activity, selectedTile.getDate()) + "\n\n";

                                Vector<CalendarTile> summaryTiles = new Vector<>();
                                summaryTiles.add(selectedTile);

                                shareContent += ShiftSummary.buildBriefSummary(activity, summaryTiles);

                                if (details) {
                                    String detailText = "";

                                    if (dayTasks != null) {
                                        switch (dayTasks.size()) {
                                            case 0:
                                                break;
                                            case 1:
                                                Task2 taskOne = dayTasks.get(0);
                                                AlarmSlot slotOne = taskOne.getTeam();
                                                String noteOne = slotOne.getNote();
                                                if (noteOne == null || noteOne.equals("")) {
                                                    noteOne = "n/a";
                                                }

                                                detailText += slotOne.getTitle() + " - " + noteOne;

                                                break;
                                            case 2:
                                                Task2 taskOneDescr = dayTasks.get(0);
                                                Task2 taskTwoDescr = dayTasks.get(1);

                                                AlarmSlot slotOneDescr = taskOneDescr.getTeam();
                                                AlarmSlot slotTwoDescr = taskTwoDescr.getTeam();

                                                String noteOneDescr = slotOneDescr.getNote();
                                                if (noteOneDescr == null || noteOneDescr.equals("")) {
                                                    noteOneDescr = "n/a";
                                                }

                                                detailText += slotOneDescr.getTitle() + " - " + noteOneDescr + "\n";

                                                String noteTwoDescr = slotTwoDescr.getNote();
                                                if (noteTwoDescr == null || noteTwoDescr.equals("")) {
                                                    noteTwoDescr = "n/a";
                                                }
                                                detailText += slotTwoDescr.getTitle() + " - " + noteTwoDescr;

                                                break;
                                            default:
                                                break;
                                        }
                                    }

                                    if (!detailText.equals("")) {
                                        shareContent += "\n" + activity.getResources().getString(R.string.sked_label_insight_items) + ":" + "\n\n" + detailText + "\n";
                                    }
                                }

                                if (note) {
                                    final Calendar2 dayNote = Calendar2.getCalendars().get(selectedTile.getDate());
                                    if (dayNote != null) {
                                        if (!dayNote.getName().equals("")) {
                                            shareContent += "\n" + activity.getResources().getString(R.string.sked_label_notes_title) + ":" + "\n\n" + dayNote.getName() + "\n";
                                        }
                                    }
                                }

                                shareContent += "\n" + activity.getResources().getString(R.string.sked_sched_summary_disclaimer_prefix);

                                shareContent += " " + activity.getResources().getString(R.string.sked_sched_summary_disclaimer_website);
                                sendIntent.putExtra(Intent.EXTRA_TEXT, shareContent);
                                sendIntent.setType("text/plain");
                                activity.startActivity(sendIntent);

                            }

                            @Override
                            public void onDismiss() {
                                // Refresh the default tile after a tile action
                                selectedTile.refreshContent();
                            }
                        });

                        return true;
                    case R.id.cm_calendar_edit_rotation:
                        activity.startActivity(new Intent(activity, RotationCreateActivity.class));
                        menuActive = true;
                        AppState.rotationOpened = true;
                        return true;
                    // Editing follows the same task-count rules as in showTileMenu, storing
                    // selectedTile as AppState.selectedTile for the editors.
                    case R.id.cm_calendar_edit_select_day:

                        Analytics.getInstance(activity).logEvent("day_menu_edit");

                        menuActive = true;
                        if (dayTasks != null) {
                            switch (dayTasks.size()) {
                                case 0:
                                    selectedTile.refreshContent();
                                    break;
                                case 1:
                                    AppState.selectedTile = selectedTile;
                                    Task2 task = dayTasks.get(0);
                                    AppState.selectedTask = task;
                                    AppState.selectedSlot = task.getTeam();
                                    AppState.taskSelected = true;
                                    AlarmSlot slot = task.getTeam();
                                    if (slot.getLabel().contains("SHIFT")) {
                                        AppState.editingShift = true;
                                        activity.startActivity(new Intent(activity, ShiftCreateNewActivity.class));
                                    } else {
                                        AppState.editMode = true;
                                        AppState.selectedEvent = new EventDraft(slot);
                                        activity.startActivity(new Intent(activity, EventCreateNewActivity.class));
                                    }
                                    return true;
                                case 2:
                                    AppState.selectedTile = selectedTile;
                                    ArrayList<String> descriptions = new ArrayList<>();
                                    for (final Task2 t : dayTasks) {
                                        AlarmSlot s = AlarmSlot.getRegistry().get(t.getOwner());
                                        descriptions.add(s.getTitle());
                                    }

                                    new ListDialog6(activity,
                                            activity.getString(R.string.sked_label_calendar_tiles), descriptions, new IndexSelectListener() {
                                        @Override
                                        public void onIndexSelected(int index) {
                                            switch (index) {
                                                case 0:
                                                    Task2 task1 = dayTasks.get(0);
                                                    AppState.selectedTask = task1;
                                                    AppState.selectedSlot = task1.getTeam();
                                                    AppState.taskSelected = true;
                                                    AlarmSlot slot1 = task1.getTeam();
                                                    if (slot1.getLabel().contains("SHIFT")) {
                                                        AppState.editingShift = true;
                                                        activity.startActivity(new Intent(activity, ShiftCreateNewActivity.class));
                                                    } else {
                                                        AppState.editMode = true;
                                                        AppState.selectedEvent = new EventDraft(slot1);
                                                        activity.startActivity(new Intent(activity, EventCreateNewActivity.class));
                                                    }
                                                    break;
                                                case 1:
                                                    Task2 task2 = dayTasks.get(1);
                                                    AppState.selectedTask = task2;
                                                    AppState.selectedSlot = task2.getTeam();
                                                    AppState.taskSelected = true;
                                                    AlarmSlot slot2 = task2.getTeam();
                                                    if (slot2.getLabel().contains("SHIFT")) {
                                                        AppState.editingShift = true;
                                                        activity.startActivity(new Intent(activity, ShiftCreateNewActivity.class));
                                                    } else {
                                                        AppState.editMode = true;
                                                        AppState.selectedEvent = new EventDraft(slot2);
                                                        activity.startActivity(new Intent(activity, EventCreateNewActivity.class));
                                                    }
                                                    break;
                                                default:
                                                    break;
                                            }
                                        }
                                    });
                                    return true;
                                default:
                                    return true;
                            }
                        } else {
                            // Refresh the highlighted tile
                            selectedTile.refreshContent();

                            // Clear any selections
                            CalendarTile.getSelectedTiles().clear();
                        }

                        Toaster.show(activity, activity.getString(R.string.sked_error_no_tasks));


                        break;
                    // Removal acts on CalendarTile's selected set, not on selectedTile alone; this
                    // method does not add selectedTile to that set itself.
                    case R.id.cm_calendar_remove_day:
                        Vector<CalendarTile> selectedTiles = CalendarTile.getSelectedTiles();

                        if (selectedTiles != null) {
                            if (dayTasks != null) {
                                if (dayTasks.size() < 2) {
                                    if (selectedTiles.size() > 0) {
                                        RemoveTasksTask task = new RemoveTasksTask(activity, selectedTiles);
                                        task.execute();
                                    } else {
                                        menuActive = false;
                                    }
                                } else {
                                    try {
                                        ListPickerDialog.show(activity, dayTasks, new CompletionListener() {
                                            @Override
                                            public void onComplete() {
                                                // refresh the calendar
                                                ((CalendarActivity) activity).refresh();
                                            }
                                        });
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                        Crashlytics.logException(e);
                                        RemoveTasksTask task = new RemoveTasksTask(activity, selectedTiles);
                                        task.execute();
                                    }
                                }
                                menuActive = true;
                                CalendarTile.getHighlightedTiles().clear();
                                return true;
                            }
                            menuActive = false;
                            return true;
                        }

                        return true;
                    // These entries only keep the tile selected
                    case R.id.calendar_cm_add_menu:
                    case R.id.calendar_cm_edit_menu:
                    case R.id.calendar_cm_remove_menu:
                        break;
                    default:
                        return true;
                }

                // As in showTileMenu, items that break keep the selection.
                menuActive = true;
                return true;
            }
        });

        popupMenu.setOnDismissListener(new PopupMenu.OnDismissListener() {
            @Override
            public void onDismiss(PopupMenu popupMenu) {

                // Same dismiss rule as showTileMenu, applied to selectedTile.
                if (!menuActive) {
                    // Refresh the default tile
                    selectedTile.refreshContent();

                    // Clear any selections
                    CalendarTile.getSelectedTiles().clear();
                }

                menuActive = false;
                AppState.menuOpen = false;
            }
        });

        popupMenu.show();

    }

    /**
     * Public entry to applyTheme for code outside the package.
     */
    public final void applyThemeNow() {
        applyTheme();
    }

    /**
     * Expose the edit-mode switches so callers outside the view can reach them.
     */
    public final SwitchCompat getModeSwitchLeft() {
        return leftSwitch;
    }

    public final SwitchCompat getModeSwitchRight() {
        return rightSwitch;
    }

    /**
     * GONE removes the arrows and switches from the layout entirely rather than only hiding them.
     */
    public final void hideControls() {
        rightArrowButton.setVisibility(View.GONE);
        leftArrowButton.setVisibility(View.GONE);
        leftSwitch.setVisibility(View.GONE);
        rightSwitch.setVisibility(View.GONE);
    }

    /**
     * The arrows become visible whatever the navigation setting, with their enabled state left
     * unchanged, and the switches go back to what EDIT_MODE asks for.
     */
    public final void showControls() {
        rightArrowButton.setVisibility(View.VISIBLE);
        leftArrowButton.setVisibility(View.VISIBLE);
        updateEditModeSwitches();
    }

}
