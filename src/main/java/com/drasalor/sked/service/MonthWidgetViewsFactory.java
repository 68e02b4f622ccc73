/*
 * Supplies the 42 day cells of a month-grid app widget collection: getCount fixes 42 positions and
 * getViewAt builds each one through buildDayView. onCreate and onDataSetChanged call the
 * synchronized loadDayData, which reads settings, colour records and per-date data from
 * DatabaseHelper and fills dayCells with one PatternPromptDialog per task slot, or one off-day
 * entry, for each position. The constructor's background task fills most of the same fields
 * through loadWidgetState under the same lock. buildDayView orders the first two entries by start,
 * sets theme colours, then runs a fixed chain of helpers that read labels stored on the first
 * entry.
 */
package com.drasalor.sked.service;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.AsyncTask;
import android.text.SpannableString;
import android.text.style.StyleSpan;
import android.view.View;
import android.widget.RemoteViews;
import android.widget.RemoteViewsService;

import com.drasalor.sked.R;
import com.drasalor.sked.calendar.MonthCalendar;
import com.drasalor.sked.currency.CurrencyFormatter;
import com.drasalor.sked.dialog.EventsPromptDialog;
import com.drasalor.sked.dialog.MessageDialog;
import com.drasalor.sked.dialog.PatternPromptDialog;
import com.drasalor.sked.dialog.SelectionItem;
import com.drasalor.sked.analytics2.LocaleUtils;
import com.drasalor.sked.model.AlarmSlot;
import com.drasalor.sked.model.Calendar2;
import com.drasalor.sked.model.CalendarDate;
import com.drasalor.sked.model.Category;
import com.drasalor.sked.model.Event;
import com.drasalor.sked.model.Highlight;
import com.drasalor.sked.model.Lesson;
import com.drasalor.sked.model.Memo;
import com.drasalor.sked.model.Note;
import com.drasalor.sked.model.Reminder2;
import com.drasalor.sked.model.Task2;
import com.drasalor.sked.settings.ItemCatalog;
import com.drasalor.sked.state.AppState;
import com.drasalor.sked.database.DatabaseHelper;
import com.drasalor.sked.theme.SymbolFactory;
import com.drasalor.sked.theme.SymbolTable;
import com.drasalor.sked.views.CrossedOutView;
import com.drasalor.sked.views.DiagonalLineView;
import com.drasalor.sked.widget.MonthWidget;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.Iterator;

/**
 * The Month Widget View Factory, which provides the app widget RemoteViews for month widget.
 */
public final class MonthWidgetViewsFactory implements RemoteViewsService.RemoteViewsFactory {

    /**
     * Assigned in the constructor and again by loadWidgetState. Every resource lookup, the layout
     * package name and the strike-out drawing views come from it, so it has to be non-null before
     * getViewAt runs; loadDayData reads it as well for the language setup, the store and the grid.
     */
    Context context;

    /**
     * Read from the launching intent's "appWidgetId" extra by loadWidgetState, with 0 when the
     * intent carries no such extra. loadDayData does not touch it, so it keeps the value from the
     * constructor's background load.
     */
    int appWidgetId;

    /**
     * DatabaseHelper instance obtained from the application context. It is the single source of
     * every setting record, colour decor, per-date task list, note, payday map and bonus map that
     * loadDayData and loadWidgetState read.
     */
    DatabaseHelper settingsStore;

    /**
     * WIDGET_PRIVACY record. applyDayColors compares its body with "hide" to drop decors, and
     * applyDayBackground compares it with the highlights and clear privacy resource values. Only
     * loadDayData assigns it; loadWidgetState leaves it untouched.
     */
    private Note privacySetting;

    /**
     * Setup settings. getItemsByName maps the keys THEME, PREV, TIME and SHIFT_DISPLAY to entries
     * whose getValue strings choose the theme colours, the handling of days outside the shown
     * month, the time text variant and the shift label layout. Every such lookup casts to
     * EventsPromptDialog, so a missing key throws inside the calling method. onDestroy empties
     * both of its maps.
     */
    ItemCatalog userPreferences;

    /**
     * DEFAULT calendar setup. Its description is the calendar key passed to the decor, bonus,
     * task, note and calendar queries, and a task slot only becomes a shift entry when its label
     * equals this description.
     */
    SelectionItem defaultCalendar;

    /**
     * Highlight records keyed by the weekday names that calendar.getDayNameByDate returns, plus a
     * "sunday" key whose colour and description several paths read. A body of "TRUE" puts that
     * weekday on the highlighted colour and font-style paths.
     */
    Hashtable<String, Highlight> dayColorMap;

    /**
     * Category decor per date string, loaded only for the range between the calendar's two grid
     * bounds. When a date has one, its sort label becomes the background colour, its icon the text
     * colour, its description the font style and its colour the off-day value, taking priority
     * over shift and default values.
     */
    Hashtable<String, Category> eventColorMap;

    /**
     * Theme default decor, DEFAULT_DARK or DEFAULT_LIGHT. Its sort label is parsed with
     * Color.parseColor as the fallback background in many places, so it must hold an accepted
     * colour string or the cell being built comes back null; its icon and description give the
     * fallback text colour and font style.
     */
    Category defaultColor;

    /**
     * OFF_DARK or OFF_LIGHT decor chosen by theme. addOffDay takes its colour and sort label, and
     * applyDayFontStyle its description, only while offsSetting's body is "enabled".
     */
    Category offColor;

    /**
     * Symbol table built from resources; getGlyph turns an organizer's sync token into the text of
     * the note glyph in buildDayView.
     */
    SymbolTable timeFormatter;

    /**
     * BACKGROUND_COLOR record. addOffDay puts its body in place of a default sort label of
     * "#FFFFFF" for off days outside the shown month.
     */
    Note backgroundColor;

    /**
     * OFFS record. A body of "enabled" switches off-day colours and the off-day font style from
     * the default decor to offColor.
     */
    Note offsSetting;

    /**
     * EVENT_DISPLAY record. Its body picks one of the label layouts in applyDayLabels for single
     * event days, and a body of "color" makes hideShiftAndEventLabels blank the texts of event
     * entries.
     */
    Note eventDisplay;

    /**
     * BLACKOUT record. applyStrikeOut switches on its body, "0" to "3", to decide which past days
     * get the cross overlay and which the strike overlay.
     */
    Note blackoutSetting;

    /**
     * STRIKE_MODE record. A body of "x" draws the past-day overlay with CrossedOutView; any other
     * body draws it with DiagonalLineView.
     */
    Note strikeMode;

    /**
     * Set to true at the very start of each loadDayData run.
     */
    private boolean dataLoaded;

    /**
     * Reminder2 records keyed by task slot uuid. A non-null lookup becomes the shift entry's
     * reminder, which updateDotVisibility turns into a visible reminder glyph.
     */
    Hashtable<String, Reminder2> shiftCodeMap;

    /**
     * Memo records keyed by date string for the default calendar between the grid bounds;
     * updateHighlightVisibility shows the highlight marker for any date that has one.
     */
    Hashtable<String, Memo> highlightMap;

    /**
     * Midnight of today in milliseconds, computed once per load. applyStrikeOut treats entries
     * whose timestamp is lower as past days and draws overlays on them.
     */
    long todayMillis;

    /**
     * Today colour record whose body is parsed as the today cell background. After either load it
     * holds the dark or the light TODAY_COLOR record, chosen by the THEME setting.
     */
    Note todayColor;

    /**
     * Month grid shared through MonthWidget's static getter and setter, so the widget provider and
     * this factory work from the same instance. It supplies the grid dates, day numbers, grid
     * bounds, today's date and weekday names used everywhere below.
     */
    MonthCalendar calendar;

    /**
     * One Hashtable per grid position, each holding a single key equal to its own index that maps
     * to the entries of that day. It starts empty, and buildDayView returns null for every
     * position until loadDayData has put exactly 42 positions into it.
     */
    private ArrayList<Hashtable<Integer, ArrayList<PatternPromptDialog>>> dayCells = new ArrayList<>();

    /**
     * Constructor for MonthWidget ViewFactory.
     */
    @SuppressLint("StaticFieldLeak")
    MonthWidgetViewsFactory(Context context, Intent intent) {
        // The factory fields are filled off the main thread. context is assigned here as well, so
        // loadDayData and buildDayView can use it before the background load has finished.
        this.context = context;
        // Runs loadWidgetState on a background thread so construction returns at once. This load
        // does not build dayCells, so views asked for before onCreate's loadDayData finishes still
        // come back null.
        new AsyncTask<Void, Void, Void>() {

            @Override
            protected Void doInBackground(Void... params) {
                // Locks the factory instance, the same monitor that the synchronized loadDayData
                // holds, so this background load and a reload from onCreate or onDataSetChanged
                // never write the shared fields at the same time.
                synchronized (MonthWidgetViewsFactory.this) {
                    loadWidgetState(MonthWidgetViewsFactory.this, context, intent);
                }
                // The task has no result; its only effect is the fields it fills.
                return null;
            }

        }.execute(new Void[0]);
    }

    /**
     * Blends each RGB channel toward white by factor f while keeping alpha: the result is c*(1-f)
     * + 255*f, truncated by the int cast. With f = 0.65, a channel of 33 (#21) becomes 33*0.35 +
     * 165.75 = 177.3, so #212121 turns into #B1B1B1. White stays white for any factor, which is
     * why callers swap white for black before dimming.
     */
    private static int lightenColor(int color, float factor) {
        float red = Color.red(color);
        float inverse = 1.0F - factor;
        // Green and blue are converted inline while red is kept as a float until the argb call;
        // all three channels follow the same blend.
        int green = (int) ((Color.green(color) * inverse / 255.0F + factor) * 255.0F);
        int blue = (int) ((Color.blue(color) * inverse / 255.0F + factor) * 255.0F);
        return Color.argb(Color.alpha(color), (int) ((red * inverse / 255.0F + factor) * 255.0F), green, blue);
    }

    /**
     * Builds the view of one day cell of the month grid.
     */
    private RemoteViews buildDayView(int i) {
        // Any exception while building, such as a colour string Color.parseColor rejects, a
        // non-numeric day number or an empty entry list, is printed and this position gets a null
        // view instead of a half-built one.
        try {
            RemoteViews rv;
            // The size check guards against dayCells not yet filled; only loadDayData fills it,
            // and a failed load leaves fewer or empty lists.
            if (dayCells != null && dayCells.size() == 42) {
                // The position's list sits under a key equal to the position itself, matching how
                // loadDayData builds dayCells. get(0) throws on an empty list, and the catch turns
                // that into a null view.
                ArrayList<PatternPromptDialog> cellList = dayCells.get(i).get(i);
                // The first entry's date against the grid's today date picks the layout; the two
                // layouts here are the two view types that getViewTypeCount reports.
                if (!cellList.get(0).getCode().equals(calendar.getTodayDate())) {
                    rv = new RemoteViews(context.getPackageName(), R.layout.month_widget_cell);
                } else {
                    rv = new RemoteViews(context.getPackageName(), R.layout.month_widget_cell_today);
                }

                // An empty fill-in intent on the cell root lets a click on any day go through the
                // pending intent template set on the widget's collection view, with no extra data
                // per day.
                rv.setOnClickFillInIntent(R.id.cell_root, new Intent());
                // Entries per day: one per slot of the date, or one off-day entry. Only counts 1,
                // 2 and 3 have branches; with four or more entries the view keeps just its layout
                // and click fill-in.
                int totalItems = cellList.size();

                if (totalItems > 0) {
                    if (totalItems == 1) {
                        // Labels are filled first because applyDayLabels stores the shown texts on
                        // the entry with setTime, setLocation and setDate, and applyDayFontStyle
                        // later reads them back to restyle the same text views.
                        applyDayLabels(rv, cellList);
                        PatternPromptDialog cell = cellList.get(0);
                        // Dark theme path: every label view gets the dark text colour and the four
                        // label panels the dark background, before the shift colours further down
                        // replace those panel backgrounds.
                        if (((EventsPromptDialog) userPreferences.getItemsByName().get("THEME")).getValue()
                                .equals(context.getResources().getString(R.string.theme_dark_value))) {
                            rv.setTextColor(R.id.cell_text_1, context.getResources().getColor(R.color.dialog_text_dark_theme));
                            rv.setTextColor(R.id.cell_text_4, context.getResources().getColor(R.color.dialog_text_dark_theme));
                            rv.setTextColor(R.id.cell_text_5, context.getResources().getColor(R.color.dialog_text_dark_theme));
                            rv.setTextColor(R.id.cell_text_2, context.getResources().getColor(R.color.dialog_text_dark_theme));
                            rv.setTextColor(R.id.cell_text_3, context.getResources().getColor(R.color.dialog_text_dark_theme));

                            // The setter name comes from a string resource, and RemoteViews calls
                            // that method by name on the view with the int colour, so the resource
                            // must name a method the view's class has with an int parameter.
                            rv.setInt(R.id.cell_text_4, context.getResources().getString(R.string.remote_method_background_color),
                                    context.getResources().getColor(R.color.dialog_background_dark_theme));
                            rv.setInt(R.id.cell_text_5, context.getResources().getString(R.string.remote_method_background_color),
                                    context.getResources().getColor(R.color.dialog_background_dark_theme));
                            rv.setInt(R.id.cell_text_2, context.getResources().getString(R.string.remote_method_background_color),
                                    context.getResources().getColor(R.color.dialog_background_dark_theme));
                            rv.setInt(R.id.cell_text_3, context.getResources().getString(R.string.remote_method_background_color),
                                    context.getResources().getColor(R.color.dialog_background_dark_theme));

                            // organizer glyph
                            if (cell.getOrganizer() != null) {
                                // The organizer glyph shows when the day has a note record: its
                                // text comes from the symbol table keyed by the note's sync token
                                // and its colour from the owner id string, which must parse as a
                                // colour or the whole cell becomes null.
                                rv.setTextViewText(R.id.cell_note_glyph, timeFormatter.getGlyph(
                                        cell.getOrganizer().getSyncToken()));
                                rv.setTextColor(R.id.cell_note_glyph, Color.parseColor(cell.getOrganizer().getOwnerId()));
                                rv.setViewVisibility(R.id.cell_note_glyph, View.VISIBLE);
                            } else {
                                // Without a note the glyph is cleared, tinted with the panel
                                // colour and made invisible, so the glyph view's text, colour and
                                // visibility are set on both paths.
                                rv.setTextViewText(R.id.cell_note_glyph, context.getString(R.string.blank_text));
                                rv.setTextColor(R.id.cell_note_glyph, context.getResources().getColor(R.color.statistics_panel_background));
                                rv.setViewVisibility(R.id.cell_note_glyph, View.INVISIBLE);
                            }

                            // currency glyph
                            CalendarDate primaryItem = cell.getPrimaryItem();
                            // The currency symbol shows for days that got a payday in loadDayData;
                            // its text comes from CurrencyFormatter using the user settings.
                            if (primaryItem != null) {
                                rv.setTextViewText(R.id.cell_currency_text, CurrencyFormatter.getCurrencySymbol(context,
                                        userPreferences));
                                // The tag may be null, so it is checked first, as in the two- and
                                // three-item branches.
                                if (primaryItem.getTag() != null) {
                                    rv.setTextColor(R.id.cell_currency_text, Color.parseColor(primaryItem.getTag()));
                                }
                                rv.setViewVisibility(R.id.cell_currency_text, View.VISIBLE);
                            } else {
                                rv.setTextViewText(R.id.cell_currency_text, context.getString(R.string.blank_text));
                                rv.setTextColor(R.id.cell_currency_text, context.getResources().getColor(R.color.statistics_panel_background));
                                rv.setViewVisibility(R.id.cell_currency_text, View.INVISIBLE);
                            }
                        } else {
                            // Light theme path: label text takes the light text colour and the
                            // label panels take the default decor's sort label colour.
                            rv.setTextColor(R.id.cell_text_1, context.getResources().getColor(R.color.dialog_text_light_theme));
                            rv.setTextColor(R.id.cell_text_4, context.getResources().getColor(R.color.dialog_text_light_theme));
                            rv.setTextColor(R.id.cell_text_5, context.getResources().getColor(R.color.dialog_text_light_theme));
                            rv.setTextColor(R.id.cell_text_2, context.getResources().getColor(R.color.dialog_text_light_theme));
                            rv.setTextColor(R.id.cell_text_3, context.getResources().getColor(R.color.dialog_text_light_theme));

                            rv.setInt(R.id.cell_text_4, context.getResources().getString(R.string.remote_method_background_color),
                                    Color.parseColor(defaultColor.getSortLabel()));
                            rv.setInt(R.id.cell_text_5, context.getResources().getString(R.string.remote_method_background_color),
                                    Color.parseColor(defaultColor.getSortLabel()));
                            rv.setInt(R.id.cell_text_2, context.getResources().getString(R.string.remote_method_background_color),
                                    Color.parseColor(defaultColor.getSortLabel()));
                            rv.setInt(R.id.cell_text_3, context.getResources().getString(R.string.remote_method_background_color),
                                    Color.parseColor(defaultColor.getSortLabel()));

                            // organizer glyph
                            if (cell.getOrganizer() != null) {
                                rv.setTextViewText(R.id.cell_note_glyph, timeFormatter.getGlyph(
                                        cell.getOrganizer().getSyncToken()));
                                rv.setTextColor(R.id.cell_note_glyph, Color.parseColor(cell.getOrganizer().getOwnerId()));
                                rv.setViewVisibility(R.id.cell_note_glyph, View.VISIBLE);
                            } else {
                                rv.setTextViewText(R.id.cell_note_glyph, context.getString(R.string.blank_text));
                                rv.setTextColor(R.id.cell_note_glyph, context.getResources().getColor(R.color.statistics_panel_background));
                                rv.setViewVisibility(R.id.cell_note_glyph, View.INVISIBLE);
                            }

                            // currency glyph
                            if (cell.getPrimaryItem() != null) {
                                rv.setTextViewText(R.id.cell_currency_text, CurrencyFormatter.getCurrencySymbol(context,
                                        userPreferences));
                                rv.setViewVisibility(R.id.cell_currency_text, View.VISIBLE);
                            } else {
                                rv.setTextViewText(R.id.cell_currency_text, context.getString(R.string.blank_text));
                                rv.setTextColor(R.id.cell_currency_text, context.getResources().getColor(R.color.statistics_panel_background));
                                rv.setViewVisibility(R.id.cell_currency_text, View.INVISIBLE);
                            }
                        }

                        // Today's first background layer takes the today colour and the second the
                        // default sort label colour; other days put the entry's tag colour on the
                        // first layer.
                        if (cell.getCode().equals(calendar.getTodayDate())) {
                            int accent = Color.parseColor(todayColor.getBody());
                            int text = Color.parseColor(defaultColor.getSortLabel());
                            rv.setInt(R.id.cell_background_1, context.getResources().getString(R.string.remote_method_background_color), accent);
                            rv.setInt(R.id.cell_background_2, context.getResources().getString(R.string.remote_method_background_color), text);
                        } else {
                            // getTag holds the decor sort label for shift days with a decor, or
                            // the colour given when the entry was built, and must parse as a
                            // colour.
                            rv.setInt(R.id.cell_background_1, context.getResources().getString(R.string.remote_method_background_color),
                                    Color.parseColor(cell.getTag()));
                        }

                        // The second background layer and all four label panels then take the
                        // entry's tag colour.
                        rv.setInt(R.id.cell_background_2, context.getResources().getString(R.string.remote_method_background_color),
                                Color.parseColor(cell.getTag()));
                        rv.setInt(R.id.cell_text_4, context.getResources().getString(R.string.remote_method_background_color),
                                Color.parseColor(cell.getTag()));
                        rv.setInt(R.id.cell_text_5, context.getResources().getString(R.string.remote_method_background_color),
                                Color.parseColor(cell.getTag()));
                        rv.setInt(R.id.cell_text_2, context.getResources().getString(R.string.remote_method_background_color),
                                Color.parseColor(cell.getTag()));
                        rv.setInt(R.id.cell_text_3, context.getResources().getString(R.string.remote_method_background_color),
                                Color.parseColor(cell.getTag()));

                        // Sets the flag that applyDayFontStyle checks before restyling; it is set
                        // back to false below for a hidden day outside the month.
                        cell.setRepeat(true);

                        // The entry title is the day-of-month text; it must be numeric or
                        // Integer.valueOf throws and the cell becomes null.
                        int numberGrid = Integer.valueOf(cell.getTitle());
                        // Outside-month test used across this class: positions 0 to 6 showing day
                        // 20 or higher belong to the previous month, positions 29 to 41 showing
                        // days 1 to 19 to the next. Position 3 with day 29 and position 35 with
                        // day 5 match; position 30 with day 25 does not.
                        if ((i <= 6 && numberGrid >= 20) || (i > 28 && numberGrid > 0 && numberGrid < 20)) {
                            // Taken only when the PREV value equals the invisible value and
                            // differs from the visible one; the day is then hidden by turning
                            // backgrounds and panels to the panel colour and texts to single
                            // spaces.
                            if (!((EventsPromptDialog) userPreferences.getItemsByName().get("PREV")).getValue()
                                    .equals(context.getResources().getString(R.string.prev_visible_value))
                                    && ((EventsPromptDialog) userPreferences.getItemsByName().get("PREV")).getValue()
                                    .equals(context.getResources().getString(R.string.prev_invisible_value))) {
                                rv.setInt(R.id.cell_background_1, context.getResources().getString(R.string.remote_method_background_color),
                                        context.getResources().getColor(R.color.statistics_panel_background));
                                rv.setInt(R.id.cell_background_2, context.getResources().getString(R.string.remote_method_background_color),
                                        context.getResources().getColor(R.color.statistics_panel_background));

                                // The day number and three label views are blanked here;
                                // applyDayBackground later blanks the rest for the same setting.
                                rv.setTextViewText(R.id.cell_text_1, " ");
                                rv.setTextViewText(R.id.cell_text_4, " ");
                                rv.setTextViewText(R.id.cell_text_5, " ");
                                rv.setTextViewText(R.id.cell_text_2, " ");

                                rv.setInt(R.id.cell_text_4, context.getResources().getString(R.string.remote_method_background_color),
                                        context.getResources().getColor(R.color.statistics_panel_background));
                                rv.setInt(R.id.cell_text_5, context.getResources().getString(R.string.remote_method_background_color),
                                        context.getResources().getColor(R.color.statistics_panel_background));
                                rv.setInt(R.id.cell_text_2, context.getResources().getString(R.string.remote_method_background_color),
                                        context.getResources().getColor(R.color.statistics_panel_background));
                                rv.setInt(R.id.cell_text_3, context.getResources().getString(R.string.remote_method_background_color),
                                        context.getResources().getColor(R.color.statistics_panel_background));

                                // Clearing the flag keeps applyDayFontStyle from writing the
                                // stored labels back into the views just blanked.
                                cell.setRepeat(false);
                            } else {
                                cell.setRepeat(true);
                            }
                        }

                        // Helper order matters: font style reads the stored labels; applyDayColors
                        // sets all text colours, then applyDayTextColor and applyEventTextColor
                        // repaint the note glyph and currency text; hideShiftAndEventLabels runs
                        // after styling so its blanks stay; applyDayBackground runs last so
                        // privacy and outside-month rules override everything before it.
                        applyDayFontStyle(cellList, rv);
                        applyDayColors(rv, cellList, i);
                        updateDotVisibility(rv, cellList);
                        updateHighlightVisibility(rv, cellList);
                        applyDayTextColor(rv, cell, i);
                        applyEventTextColor(rv, cell, i);
                        applyStrikeOut(i, rv, cellList);
                        hideShiftAndEventLabels(rv, cell);
                        // Indicator type 1 tells applyDayBackground to derive a dimmed
                        // outside-month background from this entry's own tag.
                        applyDayBackground(cellList, cell, rv, i, 1);

                    } else if (totalItems == 2) {
                        // put the earlier shift first
                        PatternPromptDialog aCell = cellList.get(0);
                        PatternPromptDialog bCell = cellList.get(1);

                        // Off-day entries carry no trigger, so a day with one shift and one
                        // off-day entry keeps the order loadDayData gave it.
                        AlarmSlot aEffects = aCell.getTrigger();
                        AlarmSlot bEffects = bCell.getTrigger();

                        int aDayExtent;
                        int bDayExtent;

                        if (aEffects != null && bEffects != null) {
                            // Entries are ordered by the start day index first; only when both
                            // start on the same day does the time of day decide.
                            aDayExtent = aEffects.getSpan().getStart().getDayIndex();
                            bDayExtent = bEffects.getSpan().getStart().getDayIndex();

                            if (aDayExtent == bDayExtent) {
                                // same day, so compare time of day
                                if (aEffects.getSpan().getStart().getTimeOfDay()
                                        > bEffects.getSpan().getStart().getTimeOfDay()) {
                                    // A later time of day on the first entry than on the second
                                    // swaps them, so the earlier start moves to position 0.
                                    PatternPromptDialog tempCell = aCell;
                                    aCell = bCell;
                                    bCell = tempCell;
                                }
                            }

                            // The day indices were read before any swap, so after a same-day swap
                            // they are still equal and this check cannot swap the pair back.
                            if (aDayExtent > bDayExtent) {
                                PatternPromptDialog tempCell = aCell;
                                aCell = bCell;
                                bCell = tempCell;
                            }
                        }

                        // The sorted pair is written back into the shared list, so every helper
                        // reading cellList.get(0) and get(1) sees the same order as the local
                        // variables.
                        cellList.set(0, aCell);
                        cellList.set(1, bCell);

                        applyDayLabels(rv, cellList);

                        // Same theme colouring as the single-entry case, but the organizer and
                        // currency glyphs come from the earlier entry.
                        if (((EventsPromptDialog) userPreferences.getItemsByName().get("THEME")).getValue()
                                .equals(context.getResources().getString(R.string.theme_dark_value))) {
                            rv.setTextColor(R.id.cell_text_1, context.getResources().getColor(R.color.dialog_text_dark_theme));
                            rv.setTextColor(R.id.cell_text_4, context.getResources().getColor(R.color.dialog_text_dark_theme));
                            rv.setTextColor(R.id.cell_text_5, context.getResources().getColor(R.color.dialog_text_dark_theme));
                            rv.setTextColor(R.id.cell_text_2, context.getResources().getColor(R.color.dialog_text_dark_theme));
                            rv.setTextColor(R.id.cell_text_3, context.getResources().getColor(R.color.dialog_text_dark_theme));

                            rv.setInt(R.id.cell_text_4, context.getResources().getString(R.string.remote_method_background_color),
                                    context.getResources().getColor(R.color.dialog_background_dark_theme));
                            rv.setInt(R.id.cell_text_5, context.getResources().getString(R.string.remote_method_background_color),
                                    context.getResources().getColor(R.color.dialog_background_dark_theme));
                            rv.setInt(R.id.cell_text_2, context.getResources().getString(R.string.remote_method_background_color),
                                    context.getResources().getColor(R.color.dialog_background_dark_theme));
                            rv.setInt(R.id.cell_text_3, context.getResources().getString(R.string.remote_method_background_color),
                                    context.getResources().getColor(R.color.dialog_background_dark_theme));

                            // organizer glyph
                            if (aCell.getOrganizer() != null) {
                                rv.setTextViewText(R.id.cell_note_glyph, timeFormatter.getGlyph(
                                        aCell.getOrganizer().getSyncToken()));
                                rv.setTextColor(R.id.cell_note_glyph, Color.parseColor(aCell.getOrganizer().getOwnerId()));
                                rv.setViewVisibility(R.id.cell_note_glyph, View.VISIBLE);
                            } else {
                                rv.setTextViewText(R.id.cell_note_glyph, context.getString(R.string.blank_text));
                                rv.setTextColor(R.id.cell_note_glyph, context.getResources().getColor(R.color.statistics_panel_background));
                                rv.setViewVisibility(R.id.cell_note_glyph, View.INVISIBLE);
                            }

                            // currency glyph
                            if (aCell.getPrimaryItem() != null) {
                                rv.setTextViewText(R.id.cell_currency_text, CurrencyFormatter.getCurrencySymbol(context,
                                        userPreferences));
                                rv.setViewVisibility(R.id.cell_currency_text, View.VISIBLE);
                            } else {
                                rv.setTextViewText(R.id.cell_currency_text, context.getString(R.string.blank_text));
                                rv.setTextColor(R.id.cell_currency_text, context.getResources().getColor(R.color.statistics_panel_background));
                                rv.setViewVisibility(R.id.cell_currency_text, View.INVISIBLE);
                            }
                        } else {
                            rv.setTextColor(R.id.cell_text_1, context.getResources().getColor(R.color.dialog_text_light_theme));
                            rv.setTextColor(R.id.cell_text_4, context.getResources().getColor(R.color.dialog_text_light_theme));
                            rv.setTextColor(R.id.cell_text_5, context.getResources().getColor(R.color.dialog_text_light_theme));
                            rv.setTextColor(R.id.cell_text_2, context.getResources().getColor(R.color.dialog_text_light_theme));
                            rv.setTextColor(R.id.cell_text_3, context.getResources().getColor(R.color.dialog_text_light_theme));

                            rv.setInt(R.id.cell_text_4, context.getResources().getString(R.string.remote_method_background_color),
                                    Color.parseColor(defaultColor.getSortLabel()));
                            rv.setInt(R.id.cell_text_5, context.getResources().getString(R.string.remote_method_background_color),
                                    Color.parseColor(defaultColor.getSortLabel()));
                            rv.setInt(R.id.cell_text_2, context.getResources().getString(R.string.remote_method_background_color),
                                    Color.parseColor(defaultColor.getSortLabel()));
                            rv.setInt(R.id.cell_text_3, context.getResources().getString(R.string.remote_method_background_color),
                                    Color.parseColor(defaultColor.getSortLabel()));

                            // organizer glyph
                            if (aCell.getOrganizer() != null) {
                                rv.setTextViewText(R.id.cell_note_glyph, timeFormatter.getGlyph(
                                        aCell.getOrganizer().getSyncToken()));
                                rv.setTextColor(R.id.cell_note_glyph, Color.parseColor(aCell.getOrganizer().getOwnerId()));
                                rv.setViewVisibility(R.id.cell_note_glyph, View.VISIBLE);
                            } else {
                                rv.setTextViewText(R.id.cell_note_glyph, context.getString(R.string.blank_text));
                                rv.setTextColor(R.id.cell_note_glyph, context.getResources().getColor(R.color.statistics_panel_background));
                                rv.setViewVisibility(R.id.cell_note_glyph, View.INVISIBLE);
                            }

                            // currency glyph
                            CalendarDate flagE = aCell.getPrimaryItem();
                            // In this light path the currency colour comes from the payday's tag
                            // when it has one; otherwise applyEventTextColor sets it later.
                            if (flagE != null) {
                                rv.setTextViewText(R.id.cell_currency_text, CurrencyFormatter.getCurrencySymbol(context,
                                        userPreferences));
                                if (flagE.getTag() != null) {
                                    rv.setTextColor(R.id.cell_currency_text, Color.parseColor(flagE.getTag()));
                                }
                                rv.setViewVisibility(R.id.cell_currency_text, View.VISIBLE);
                            } else {
                                rv.setTextViewText(R.id.cell_currency_text, context.getString(R.string.blank_text));
                                rv.setTextColor(R.id.cell_currency_text, context.getResources().getColor(R.color.statistics_panel_background));
                                rv.setViewVisibility(R.id.cell_currency_text, View.INVISIBLE);
                            }
                        }

                        // Both background layers are first reset to the theme background; accent
                        // keeps that colour for the third label panel.
                        int accent;
                        if (((EventsPromptDialog) userPreferences.getItemsByName().get("THEME")).getValue()
                                .equals(context.getResources().getString(R.string.theme_dark_value))) {
                            rv.setInt(R.id.cell_background_1, context.getResources().getString(R.string.remote_method_background_color),
                                    context.getResources().getColor(R.color.dialog_background_dark_theme));
                            rv.setInt(R.id.cell_background_2, context.getResources().getString(R.string.remote_method_background_color),
                                    context.getResources().getColor(R.color.dialog_background_dark_theme));
                            accent = context.getResources().getColor(R.color.dialog_background_dark_theme);
                        } else {
                            rv.setInt(R.id.cell_background_1, context.getResources().getString(R.string.remote_method_background_color),
                                    Color.parseColor(defaultColor.getSortLabel()));
                            rv.setInt(R.id.cell_background_2, context.getResources().getString(R.string.remote_method_background_color),
                                    Color.parseColor(defaultColor.getSortLabel()));
                            accent = Color.parseColor(defaultColor.getSortLabel());
                        }

                        rv.setInt(R.id.cell_text_3, context.getResources().getString(R.string.remote_method_background_color), accent);
                        // Panel colours for two entries: text_4 takes the default sort label,
                        // text_5 the first entry's tag and text_2 the second entry's tag, giving
                        // one colour band per shift.
                        rv.setInt(R.id.cell_text_4, context.getResources().getString(R.string.remote_method_background_color),
                                Color.parseColor(defaultColor.getSortLabel()));
                        rv.setInt(R.id.cell_text_5, context.getResources().getString(R.string.remote_method_background_color),
                                Color.parseColor(aCell.getTag()));
                        rv.setInt(R.id.cell_text_2, context.getResources().getString(R.string.remote_method_background_color),
                                Color.parseColor(bCell.getTag()));

                        // A decor on the date replaces both background layers with its sort label
                        // colour; without one they take the default sort label, which in the dark
                        // theme also replaces the dark background set above.
                        Category flag = aCell.getFirst();
                        if (flag == null) {
                            rv.setInt(R.id.cell_background_1, context.getResources().getString(R.string.remote_method_background_color),
                                    Color.parseColor(defaultColor.getSortLabel()));
                            rv.setInt(R.id.cell_background_2, context.getResources().getString(R.string.remote_method_background_color),
                                    Color.parseColor(defaultColor.getSortLabel()));
                        } else {
                            int flagColor = Color.parseColor(flag.getSortLabel());
                            rv.setInt(R.id.cell_background_1, context.getResources().getString(R.string.remote_method_background_color), flagColor);
                            rv.setInt(R.id.cell_background_2, context.getResources().getString(R.string.remote_method_background_color), flagColor);
                        }

                        // Today overrides the decor: the first layer takes the today colour and
                        // the second the default sort label colour.
                        if (aCell.getCode().equals(calendar.getTodayDate())) {
                            int todayC = Color.parseColor(todayColor.getBody());
                            int numberC = Color.parseColor(defaultColor.getSortLabel());
                            rv.setInt(R.id.cell_background_1, context.getResources().getString(R.string.remote_method_background_color), todayC);
                            rv.setInt(R.id.cell_background_2, context.getResources().getString(R.string.remote_method_background_color), numberC);
                        }

                        // Both entries are flagged, and applyDayFontStyle reads the flag from the
                        // first entry.
                        aCell.setRepeat(true);
                        bCell.setRepeat(true);

                        applyDayFontStyle(cellList, rv);
                        applyDayColors(rv, cellList, i);
                        updateDotVisibility(rv, cellList);
                        updateHighlightVisibility(rv, cellList);
                        applyDayTextColor(rv, aCell, i);
                        applyEventTextColor(rv, aCell, i);
                        applyStrikeOut(i, rv, cellList);
                        hideShiftAndEventLabels(rv, aCell);
                        // Indicator type 2 makes applyDayBackground tint the two middle label
                        // panels from the two entries' tags for a day outside the month.
                        applyDayBackground(cellList, aCell, rv, i, 2);

                    } else if (totalItems == 3) {
                        // put the earlier of the first two shifts first
                        PatternPromptDialog aCell = cellList.get(0);
                        PatternPromptDialog bCell = cellList.get(1);
                        // Only the first two entries are ordered; the third keeps its place in the
                        // list.
                        PatternPromptDialog cCell = cellList.get(2);

                        AlarmSlot aEffects = aCell.getTrigger();
                        AlarmSlot bEffects = bCell.getTrigger();
                        AlarmSlot cEffects = cCell.getTrigger();

                        int aDayExtent;
                        int bDayExtent;

                        // All three triggers must exist before the first two are compared; any
                        // off-day entry in the list leaves the order as loaded.
                        if (aEffects != null && bEffects != null && cEffects != null) {
                            aDayExtent = aEffects.getSpan().getStart().getDayIndex();
                            bDayExtent = bEffects.getSpan().getStart().getDayIndex();

                            if (aDayExtent == bDayExtent) {
                                // same day, so compare time of day
                                if (aEffects.getSpan().getStart().getTimeOfDay()
                                        > bEffects.getSpan().getStart().getTimeOfDay()) {
                                    PatternPromptDialog tempCell = aCell;
                                    aCell = bCell;
                                    bCell = tempCell;
                                }
                            }

                            if (aDayExtent > bDayExtent) {
                                PatternPromptDialog tempCell = aCell;
                                aCell = bCell;
                                bCell = tempCell;
                            }
                        }

                        // The third entry is not written back because its position never changes.
                        cellList.set(0, aCell);
                        cellList.set(1, bCell);

                        applyDayLabels(rv, cellList);

                        if (((EventsPromptDialog) userPreferences.getItemsByName().get("THEME")).getValue()
                                .equals(context.getResources().getString(R.string.theme_dark_value))) {
                            rv.setTextColor(R.id.cell_text_1, context.getResources().getColor(R.color.dialog_text_dark_theme));
                            rv.setTextColor(R.id.cell_text_4, context.getResources().getColor(R.color.dialog_text_dark_theme));
                            rv.setTextColor(R.id.cell_text_5, context.getResources().getColor(R.color.dialog_text_dark_theme));
                            rv.setTextColor(R.id.cell_text_2, context.getResources().getColor(R.color.dialog_text_dark_theme));
                            rv.setTextColor(R.id.cell_text_3, context.getResources().getColor(R.color.dialog_text_dark_theme));

                            rv.setInt(R.id.cell_text_4, context.getResources().getString(R.string.remote_method_background_color),
                                    context.getResources().getColor(R.color.dialog_background_dark_theme));
                            rv.setInt(R.id.cell_text_5, context.getResources().getString(R.string.remote_method_background_color),
                                    context.getResources().getColor(R.color.dialog_background_dark_theme));
                            rv.setInt(R.id.cell_text_2, context.getResources().getString(R.string.remote_method_background_color),
                                    context.getResources().getColor(R.color.dialog_background_dark_theme));
                            rv.setInt(R.id.cell_text_3, context.getResources().getString(R.string.remote_method_background_color),
                                    context.getResources().getColor(R.color.dialog_background_dark_theme));

                            // organizer glyph
                            if (aCell.getOrganizer() != null) {
                                rv.setTextViewText(R.id.cell_note_glyph, timeFormatter.getGlyph(
                                        aCell.getOrganizer().getSyncToken()));
                                rv.setTextColor(R.id.cell_note_glyph, Color.parseColor(aCell.getOrganizer().getOwnerId()));
                                rv.setViewVisibility(R.id.cell_note_glyph, View.VISIBLE);
                            } else {
                                rv.setTextViewText(R.id.cell_note_glyph, context.getString(R.string.blank_text));
                                rv.setTextColor(R.id.cell_note_glyph, context.getResources().getColor(R.color.statistics_panel_background));
                                rv.setViewVisibility(R.id.cell_note_glyph, View.INVISIBLE);
                            }

                            // currency glyph
                            if (aCell.getPrimaryItem() != null) {
                                rv.setTextViewText(R.id.cell_currency_text, CurrencyFormatter.getCurrencySymbol(context,
                                        userPreferences));
                                rv.setViewVisibility(R.id.cell_currency_text, View.VISIBLE);
                            } else {
                                rv.setTextViewText(R.id.cell_currency_text, context.getString(R.string.blank_text));
                                rv.setTextColor(R.id.cell_currency_text, context.getResources().getColor(R.color.statistics_panel_background));
                                rv.setViewVisibility(R.id.cell_currency_text, View.INVISIBLE);
                            }
                        } else {
                            rv.setTextColor(R.id.cell_text_1, context.getResources().getColor(R.color.dialog_text_light_theme));
                            rv.setTextColor(R.id.cell_text_4, context.getResources().getColor(R.color.dialog_text_light_theme));
                            rv.setTextColor(R.id.cell_text_5, context.getResources().getColor(R.color.dialog_text_light_theme));
                            rv.setTextColor(R.id.cell_text_2, context.getResources().getColor(R.color.dialog_text_light_theme));
                            rv.setTextColor(R.id.cell_text_3, context.getResources().getColor(R.color.dialog_text_light_theme));

                            rv.setInt(R.id.cell_text_4, context.getResources().getString(R.string.remote_method_background_color),
                                    Color.parseColor(defaultColor.getSortLabel()));
                            rv.setInt(R.id.cell_text_5, context.getResources().getString(R.string.remote_method_background_color),
                                    Color.parseColor(defaultColor.getSortLabel()));
                            rv.setInt(R.id.cell_text_2, context.getResources().getString(R.string.remote_method_background_color),
                                    Color.parseColor(defaultColor.getSortLabel()));
                            rv.setInt(R.id.cell_text_3, context.getResources().getString(R.string.remote_method_background_color),
                                    Color.parseColor(defaultColor.getSortLabel()));

                            // organizer glyph
                            if (aCell.getOrganizer() != null) {
                                rv.setTextViewText(R.id.cell_note_glyph, timeFormatter.getGlyph(
                                        aCell.getOrganizer().getSyncToken()));
                                rv.setTextColor(R.id.cell_note_glyph, Color.parseColor(aCell.getOrganizer().getOwnerId()));
                                rv.setViewVisibility(R.id.cell_note_glyph, View.VISIBLE);
                            } else {
                                rv.setTextViewText(R.id.cell_note_glyph, context.getString(R.string.blank_text));
                                rv.setTextColor(R.id.cell_note_glyph, context.getResources().getColor(R.color.statistics_panel_background));
                                rv.setViewVisibility(R.id.cell_note_glyph, View.INVISIBLE);
                            }

                            // currency glyph
                            CalendarDate flagE = aCell.getPrimaryItem();
                            if (flagE != null) {
                                rv.setTextViewText(R.id.cell_currency_text, CurrencyFormatter.getCurrencySymbol(context,
                                        userPreferences));
                                if (flagE.getTag() != null) {
                                    rv.setTextColor(R.id.cell_currency_text, Color.parseColor(flagE.getTag()));
                                }
                                rv.setViewVisibility(R.id.cell_currency_text, View.VISIBLE);
                            } else {
                                rv.setTextViewText(R.id.cell_currency_text, context.getString(R.string.blank_text));
                                rv.setTextColor(R.id.cell_currency_text, context.getResources().getColor(R.color.statistics_panel_background));
                                rv.setViewVisibility(R.id.cell_currency_text, View.INVISIBLE);
                            }
                        }

                        int accent;
                        if (((EventsPromptDialog) userPreferences.getItemsByName().get("THEME")).getValue()
                                .equals(context.getResources().getString(R.string.theme_dark_value))) {
                            rv.setInt(R.id.cell_background_1, context.getResources().getString(R.string.remote_method_background_color),
                                    context.getResources().getColor(R.color.dialog_background_dark_theme));
                            rv.setInt(R.id.cell_background_2, context.getResources().getString(R.string.remote_method_background_color),
                                    context.getResources().getColor(R.color.dialog_background_dark_theme));
                            accent = context.getResources().getColor(R.color.dialog_background_dark_theme);
                        } else {
                            rv.setInt(R.id.cell_background_1, context.getResources().getString(R.string.remote_method_background_color),
                                    Color.parseColor(defaultColor.getSortLabel()));
                            rv.setInt(R.id.cell_background_2, context.getResources().getString(R.string.remote_method_background_color),
                                    Color.parseColor(defaultColor.getSortLabel()));
                            accent = Color.parseColor(defaultColor.getSortLabel());
                        }

                        // With three entries the panels text_4, text_5 and text_2 each take one
                        // entry's tag, in list order after the swap, and text_3 keeps the theme
                        // background.
                        rv.setInt(R.id.cell_text_3, context.getResources().getString(R.string.remote_method_background_color), accent);
                        rv.setInt(R.id.cell_text_4, context.getResources().getString(R.string.remote_method_background_color),
                                Color.parseColor(aCell.getTag()));
                        rv.setInt(R.id.cell_text_5, context.getResources().getString(R.string.remote_method_background_color),
                                Color.parseColor(bCell.getTag()));
                        rv.setInt(R.id.cell_text_2, context.getResources().getString(R.string.remote_method_background_color),
                                Color.parseColor(cCell.getTag()));

                        Category flag = aCell.getFirst();
                        if (flag == null) {
                            rv.setInt(R.id.cell_background_1, context.getResources().getString(R.string.remote_method_background_color),
                                    Color.parseColor(defaultColor.getSortLabel()));
                            rv.setInt(R.id.cell_background_2, context.getResources().getString(R.string.remote_method_background_color),
                                    Color.parseColor(defaultColor.getSortLabel()));
                        } else {
                            int flagColor = Color.parseColor(flag.getSortLabel());
                            rv.setInt(R.id.cell_background_1, context.getResources().getString(R.string.remote_method_background_color), flagColor);
                            rv.setInt(R.id.cell_background_2, context.getResources().getString(R.string.remote_method_background_color), flagColor);
                        }

                        if (aCell.getCode().equals(calendar.getTodayDate())) {
                            int todayC = Color.parseColor(todayColor.getBody());
                            int numberC = Color.parseColor(defaultColor.getSortLabel());
                            rv.setInt(R.id.cell_background_1, context.getResources().getString(R.string.remote_method_background_color), todayC);
                            rv.setInt(R.id.cell_background_2, context.getResources().getString(R.string.remote_method_background_color), numberC);
                        }

                        // Only the first two entries are flagged; applyDayFontStyle reads just the
                        // first.
                        aCell.setRepeat(true);
                        bCell.setRepeat(true);

                        applyDayFontStyle(cellList, rv);
                        applyDayColors(rv, cellList, i);
                        updateDotVisibility(rv, cellList);
                        updateHighlightVisibility(rv, cellList);
                        applyDayTextColor(rv, aCell, i);
                        applyEventTextColor(rv, aCell, i);
                        applyStrikeOut(i, rv, cellList);
                        hideShiftAndEventLabels(rv, aCell);
                        // Indicator type 3 makes applyDayBackground tint one label panel per entry
                        // for a day outside the month.
                        applyDayBackground(cellList, aCell, rv, i, 3);
                    }
                }
            } else {
                // dayCells is not loaded or incomplete: this position gets no view.
                rv = null;
            }
            return rv;
        } catch (Exception anyException) {
            anyException.printStackTrace();
            return null;
        }
    }

    /**
     * Loads the settings and the cells of the 42 grid days.
     */
    @SuppressLint("StaticFieldLeak")
    private synchronized void loadDayData() {
        // Set before any loading, so it is already true when a later step throws.
        dataLoaded = true;

        android.arch.lifecycle.d.g(context);
        // Runs before any string resource or symbol table below is read from context.
        LocaleUtils.applySavedLanguage(context);

        // A fresh list replaces the previous entries on every reload, so entries from an earlier
        // load never carry over.
        dayCells = new ArrayList<>();

        // one empty list per grid position, keyed by its own index
        for (int i = 0; i < 42; i++) {
            dayCells.add(new Hashtable<>());
            // Each list starts empty and is filled by the per-day loop; a position the loop never
            // reaches stays empty.
            dayCells.get(i).put(i, new ArrayList<>());
        }

        // The same DatabaseHelper instance loadWidgetState obtains.
        settingsStore = DatabaseHelper.getInstance(context.getApplicationContext());

        // Settings are read again on each reload, so changes to theme, PREV, TIME and display
        // modes show after onDataSetChanged.
        userPreferences = settingsStore.getSetupSettings(context.getApplicationContext());

        // Reuses the grid MonthWidget holds, creating and publishing a new one when none is set,
        // so the provider and the factory agree on the shown month.
        calendar = MonthWidget.getCalendar();
        if (calendar == null) {
            calendar = new MonthCalendar(context);
            MonthWidget.setCalendar(calendar);
        }

        // Only this load reads the privacy record.
        privacySetting = settingsStore.getExtra("WIDGET_PRIVACY");
        defaultCalendar = settingsStore.loadCalendarSetup("DEFAULT");
        dayColorMap = settingsStore.getHighlights("0123456789");

        // Decors and bonuses are limited to the range between the calendar's two grid bounds; a
        // date outside that range finds no decor.
        eventColorMap = settingsStore.getDecorsInRange(defaultCalendar.getDescription(),
                calendar.getGridBounds()[0], calendar.getGridBounds()[1]);

        // Rebuilt on each reload after the language call above.
        timeFormatter = SymbolFactory.buildSymbolTableFromResources(context);

        backgroundColor = settingsStore.getExtra("BACKGROUND_COLOR");

        // The THEME value picks which off and default decors are loaded; both checks read the same
        // value.
        if (((EventsPromptDialog) userPreferences.getItemsByName().get("THEME")).getValue().equals("dark")) {
            offColor = settingsStore.getDecor("OFF_DARK");
        } else {
            offColor = settingsStore.getDecor("OFF_LIGHT");
        }

        if (((EventsPromptDialog) userPreferences.getItemsByName().get("THEME")).getValue().equals("dark")) {
            defaultColor = settingsStore.getDecor("DEFAULT_DARK");
        } else {
            defaultColor = settingsStore.getDecor("DEFAULT_LIGHT");
        }

        // These four records drive off-day colours, event labels, blackout mode and the strike
        // drawing.
        offsSetting = settingsStore.getExtra("OFFS");
        eventDisplay = settingsStore.getExtra("EVENT_DISPLAY");
        blackoutSetting = settingsStore.getExtra("BLACKOUT");
        strikeMode = settingsStore.getExtra("STRIKE_MODE");

        shiftCodeMap = settingsStore.getOvertimes();

        // Computed once per load, so a widget left running past midnight keeps the earlier day as
        // the strike-out limit until the next reload.
        todayMillis = new CalendarDate(new MessageDialog().getToday()).getMidnightMillis();

        // Bonus records for the default calendar, keyed by date, used for the highlight marker.
        highlightMap = settingsStore.getBonusesBetween(
                defaultCalendar.getDescription(), calendar.getGridBounds()[0], calendar.getGridBounds()[1]);

        todayColor = settingsStore.getExtra("TODAY_COLOR");

        // When no TODAY_COLOR record exists, the dark and light records are read into AppState and
        // seeded with default hex colours if missing; the insert makes them readable by the theme
        // lookup that follows.
        if (todayColor == null) {
            AppState.todayColorDark = settingsStore.getExtra("TODAY_COLOR_DARK");

            if (AppState.todayColorDark == null) {
                AppState.todayColorDark = new Note("TODAY_COLOR_DARK", "#FFFFFF", "");
                settingsStore.insertExtra(AppState.todayColorDark);
            }

            AppState.todayColorLight = settingsStore.getExtra("TODAY_COLOR_LIGHT");

            if (AppState.todayColorLight == null) {
                AppState.todayColorLight = new Note("TODAY_COLOR_LIGHT", "#212121", "");
                settingsStore.insertExtra(AppState.todayColorLight);
            }
        }

        // todayColor is replaced here in every case by the theme's record, so the TODAY_COLOR
        // record read above only decides whether the seeding runs.
        if (((EventsPromptDialog) userPreferences.getItemsByName().get("THEME")).getValue().equals("dark")) {
            todayColor = settingsStore.getExtra("TODAY_COLOR_DARK");
        } else {
            todayColor = settingsStore.getExtra("TODAY_COLOR_LIGHT");
        }

        // One pass per grid position: read the date's data, then add one entry per task slot or a
        // single off-day entry.
        for (int i = 0; i < 42; i++) {
            // A failure on any day stops the loop; that day and every later position keep empty
            // lists, and buildDayView fails on get(0) for them and returns null.
            try {
                // The grid supplies parallel lists holding the day-of-month text and the date
                // string for each position.
                String dayNumber = (String) calendar.getDayNumbers().get(i);
                String dateString = (String) calendar.getGridDates().get(i);
                CalendarDate gridDate = new CalendarDate(dateString);

                // Slots of the default calendar on this date; each one becomes an entry below.
                ArrayList<Task2> slots = settingsStore.loadTasks(defaultCalendar.getDescription(), dateString);

                // Note record for the date; it becomes the organizer shown as the note glyph.
                Calendar2 note = settingsStore.getNoteByDateAndCalendar(dateString, defaultCalendar.getDescription());

                // The default calendar's record; its uuid keys the payday map and the lookups
                // below.
                Event calendar2 = settingsStore.getCalendarByUuid(defaultCalendar.getDescription());

                Hashtable<String, Hashtable<String, Lesson>> payMap =
                        settingsStore.getPaydayMap(calendar2.getUuid());

                String calendarUuid = calendar2.getUuid();

                // payday stays null only when no due date, no payday-map entry and no weekday
                // entry exist for this calendar and date; otherwise it is a new CalendarDate for
                // the date, carrying the due date's tag when there is one. Any failure in the
                // lookups also yields null.
                CalendarDate payday;
                try {
                    CalendarDate dueDate = null;
                    if (android.arch.lifecycle.d.f().get(calendarUuid) != null) {
                        dueDate = (CalendarDate) ((Hashtable) android.arch.lifecycle.d.f().get(calendarUuid))
                                .get(dateString);
                    }

                    if (dueDate == null
                            && (payMap.get(calendarUuid) == null || payMap.get(calendarUuid).get(dateString) == null)
                            && (android.arch.lifecycle.d.g().get(calendarUuid) == null
                            || android.arch.lifecycle.d.g().get(calendarUuid) == null
                            || ((Hashtable) android.arch.lifecycle.d.g().get(calendarUuid))
                            .get(gridDate.getDay()) == null)) {
                        payday = null;
                    } else {
                        payday = new CalendarDate(dateString);
                        if (dueDate != null) {
                            // The due date's tag becomes the colour applyEventTextColor uses for
                            // the currency symbol.
                            payday.withTag(dueDate.getTag());
                        }
                    }
                } catch (Exception anyException) {
                    anyException.printStackTrace();
                    payday = null;
                }

                // pending is looked up by the grid date's day value; a missing entry or a failure
                // leaves it null.
                CalendarDate pending = null;
                try {
                    if (android.arch.lifecycle.d.g().get(calendarUuid) != null) {
                        pending = (CalendarDate) ((Hashtable) android.arch.lifecycle.d.g().get(calendarUuid))
                                .get(gridDate.getDay());
                    }
                } catch (Exception anyException) {
                    anyException.printStackTrace();
                }

                // The single-slot and multi-slot branches differ in the second decor, the shift
                // recurrence versus the default decor, and in the single branch copying the date
                // decor's sort label into the tag.
                int totalSlots = slots.size();
                if (totalSlots > 0) {
                    if (totalSlots == 1) {
                        for (Task2 slot : slots) {
                            // A null slot, or one labelled for another calendar, becomes an
                            // off-day entry instead of a shift.
                            if (slot != null && slot.getLabel().equals(defaultCalendar.getDescription())) {
                                // The shift definition is loaded by the slot's owner; when it is
                                // missing the day is treated as off.
                                AlarmSlot effects = settingsStore.loadShift(slot.getOwner());

                                if (effects != null) {
                                    String aHour;
                                    String aMinute;

                                    // aHour holds the start text and aMinute the end text.
                                    // getTime24 is used when the TIME value equals the 12-hour
                                    // resource value, and getTime12 otherwise.
                                    if (((EventsPromptDialog) userPreferences.getItemsByName().get("TIME")).getValue()
                                            .equals(context.getResources().getString(R.string.time_format_12_value))) {
                                        aHour = effects.getSpan().getStart().getTime24();
                                        aMinute = effects.getSpan().getEnd().getTime24();
                                    } else {
                                        aHour = effects.getSpan().getStart().getTime12();
                                        aMinute = effects.getSpan().getEnd().getTime12();
                                    }

                                    // A decor on the date takes priority over the shift's kind as
                                    // the entry colour.
                                    Category backcolor = eventColorMap.get(dateString);

                                    String colorSelect = backcolor == null ? effects.getKind()
                                            : backcolor.getSortLabel();

                                    // Arguments in order: date string, day number text, shift
                                    // title, start text, end text and colour string.
                                    PatternPromptDialog cell = new PatternPromptDialog(dateString,
                                            dayNumber, effects.getTitle(), aHour, aMinute, colorSelect);

                                    cell.setTrigger(effects);
                                    cell.setOrganizer(note);
                                    cell.setPrimaryItem(payday);
                                    cell.setHost(slot);
                                    cell.setTrigger(effects);
                                    cell.setFirst(eventColorMap.get(dateString));
                                    // The shift's recurrence is kept as the second decor, which
                                    // applyDayColors and applyDayFontStyle use when the date has
                                    // no decor.
                                    cell.setSecond(effects.getRecurrence());
                                    // The footer carries the shift label; hideShiftAndEventLabels
                                    // looks for "SHIFT" or "EVENT" in it.
                                    cell.setFooter(effects.getLabel());
                                    cell.setPending(pending);

                                    // Location and date start as a single space so they are
                                    // non-null before the label helpers overwrite them.
                                    cell.setLocation(" ");
                                    cell.setDate(" ");
                                    // The full slot list is kept on the entry; applyStrikeOut uses
                                    // its size to choose between blackout behaviours.
                                    cell.setItems(slots);
                                    // A reminder exists when the overtime map has a record for
                                    // this slot's uuid.
                                    cell.setReminder(shiftCodeMap.get(slot.getUuid()));

                                    // The tag becomes the decor's sort label, the colour
                                    // buildDayView and applyDayBackground parse for backgrounds.
                                    Category categoryDecor = cell.getFirst();
                                    if (categoryDecor != null) {
                                        cell.setTag(categoryDecor.getSortLabel());
                                    }

                                    // Entries are appended in slot order; buildDayView reorders
                                    // the first two by start time.
                                    dayCells.get(i).get(i).add(cell);
                                } else {
                                    // A slot without a shift definition still yields an entry for
                                    // the day, as an off day.
                                    addOffDay(i, dateString, dayNumber, note, payday, null, pending);
                                }
                            } else {
                                addOffDay(i, dateString, dayNumber, note, payday, null, pending);
                            }
                        }
                    } else {
                        // Each slot is handled on its own, so a day with one matching and one
                        // foreign slot gets one shift entry and one off-day entry.
                        for (Task2 slot : slots) {
                            if (slot != null && slot.getLabel().equals(defaultCalendar.getDescription())) {
                                AlarmSlot effects = settingsStore.loadShift(slot.getOwner());

                                if (effects != null) {
                                    String aHour;
                                    String aMinute;

                                    if (((EventsPromptDialog) userPreferences.getItemsByName().get("TIME")).getValue()
                                            .equals(context.getResources().getString(R.string.time_format_12_value))) {
                                        aHour = effects.getSpan().getStart().getTime24();
                                        aMinute = effects.getSpan().getEnd().getTime24();
                                    } else {
                                        aHour = effects.getSpan().getStart().getTime12();
                                        aMinute = effects.getSpan().getEnd().getTime12();
                                    }

                                    Category backcolor = eventColorMap.get(dateString);

                                    String colorSelect = backcolor == null ? effects.getKind()
                                            : backcolor.getSortLabel();

                                    PatternPromptDialog cell = new PatternPromptDialog(dateString,
                                            dayNumber, effects.getTitle(), aHour, aMinute, colorSelect);

                                    cell.setTrigger(effects);
                                    cell.setOrganizer(note);
                                    cell.setPrimaryItem(payday);
                                    cell.setHost(slot);
                                    cell.setTrigger(effects);
                                    cell.setFirst(eventColorMap.get(dateString));
                                    // With several slots the default decor is stored as the second
                                    // decor instead of the shift recurrence.
                                    cell.setSecond(defaultColor);
                                    cell.setFooter(effects.getLabel());
                                    cell.setPending(pending);

                                    cell.setLocation(" ");
                                    cell.setDate(" ");
                                    cell.setItems(slots);
                                    cell.setReminder(shiftCodeMap.get(slot.getUuid()));

                                    dayCells.get(i).get(i).add(cell);
                                } else {
                                    addOffDay(i, dateString, dayNumber, note, payday, null, pending);
                                }
                            } else {
                                addOffDay(i, dateString, dayNumber, note, payday, null, pending);
                            }
                        }
                    }
                } else {
                    // A day with no slots gets a single off-day entry.
                    addOffDay(i, dateString, dayNumber, note, payday, null, pending);
                }
            } catch (Exception exception) {
                exception.printStackTrace();
                break;
            }
        }
    }

    /**
     * Draws the past-day overlays. Only days before todayMillis get a bitmap; the BLACKOUT body
     * then chooses between the cross overlay for days inside the month and the strike overlay for
     * days outside it. The entry's slot list counts as having items when non-empty; addOffDay does
     * not set one. Errors are printed and the overlays keep their current state.
     */
    private void applyStrikeOut(int cIndex, RemoteViews rv, ArrayList<PatternPromptDialog> cellList) {
        try {
            PatternPromptDialog cell = cellList.get(0);
            ArrayList<Task2> items = cell.getItems();

            // The day number feeds the outside-month test below; a non-numeric title throws into
            // the catch.
            int numberGrid = Integer.valueOf(cell.getTitle());

            if (cell.getTimestamp() < todayMillis) {
                Bitmap b;
                // Both drawings are laid out at 125 by 125 pixels and read through the drawing
                // cache, and the same bitmap then goes to both overlay views.
                if (strikeMode.getBody().equals("x")) {
                    CrossedOutView strikeOutView = new CrossedOutView(context);
                    strikeOutView.measure(125, 125);
                    strikeOutView.layout(0, 0, 125, 125);
                    strikeOutView.setDrawingCacheEnabled(true);
                    b = strikeOutView.getDrawingCache();
                    rv.setImageViewBitmap(R.id.cell_cross_overlay, b);
                } else {
                    DiagonalLineView strikeOutView = new DiagonalLineView(context);
                    strikeOutView.measure(125, 125);
                    strikeOutView.layout(0, 0, 125, 125);
                    strikeOutView.setDrawingCacheEnabled(true);
                    b = strikeOutView.getDrawingCache();
                    rv.setImageViewBitmap(R.id.cell_cross_overlay, b);
                }

                rv.setImageViewBitmap(R.id.cell_strike_overlay, b);

                // Modes: "0" hides the cross; "1" crosses past days with items; "2" crosses past
                // days without items; "3" crosses every past day. In modes 1 and 2 a day meeting
                // the item condition but outside the month shows the strike overlay instead, and
                // mode 3 does so for any day outside the month. An unknown body returns with
                // visibility untouched.
                switch (blackoutSetting.getBody()) {
                    case "0":
                        rv.setViewVisibility(R.id.cell_cross_overlay, View.GONE);
                        break;
                    case "1":
                        if (items != null && items.size() > 0) {
                            // Example: position 2 showing day 30, in the past and with slots,
                            // shows the strike overlay and no cross.
                            if ((cIndex <= 6 && numberGrid >= 20)
                                    || (cIndex > 28 && numberGrid > 0 && numberGrid < 20)) {
                                rv.setViewVisibility(R.id.cell_cross_overlay, View.GONE);
                                rv.setViewVisibility(R.id.cell_strike_overlay, View.VISIBLE);
                                return;
                            }
                            rv.setViewVisibility(R.id.cell_cross_overlay, View.VISIBLE);
                            break;
                        }
                        rv.setViewVisibility(R.id.cell_cross_overlay, View.GONE);
                        break;
                    case "2":
                        if (items != null && items.size() > 0) {
                            rv.setViewVisibility(R.id.cell_cross_overlay, View.GONE);
                            break;
                        }
                        if ((cIndex <= 6 && numberGrid >= 20)
                                || (cIndex > 28 && numberGrid > 0 && numberGrid < 20)) {
                            rv.setViewVisibility(R.id.cell_cross_overlay, View.GONE);
                            rv.setViewVisibility(R.id.cell_strike_overlay, View.VISIBLE);
                            return;
                        }
                        rv.setViewVisibility(R.id.cell_cross_overlay, View.VISIBLE);
                        break;
                    case "3":
                        if ((cIndex <= 6 && numberGrid >= 20)
                                || (cIndex > 28 && numberGrid > 0 && numberGrid < 20)) {
                            rv.setViewVisibility(R.id.cell_cross_overlay, View.GONE);
                            rv.setViewVisibility(R.id.cell_strike_overlay, View.VISIBLE);
                            return;
                        }
                        rv.setViewVisibility(R.id.cell_cross_overlay, View.VISIBLE);
                        // Mode 3 sets both overlays itself and returns, skipping the shared strike
                        // reset below.
                        rv.setViewVisibility(R.id.cell_strike_overlay, View.GONE);
                        return;
                    default:
                        return;
                }
            } else {
                // Today and later days show no cross overlay.
                rv.setViewVisibility(R.id.cell_cross_overlay, View.GONE);
            }

            // Paths that break out of the switch, and days not in the past, end here with the
            // strike overlay hidden.
            rv.setViewVisibility(R.id.cell_strike_overlay, View.GONE);
        } catch (Exception anyException) {
            anyException.printStackTrace();
        }
    }

    /**
     * Adds an off-day entry for position i. Without a date decor the colour comes from offColor
     * when offsSetting is "enabled", else from the default decor, where a white sort label on a
     * day outside the month is replaced by the BACKGROUND_COLOR body. With a decor the tag colour
     * is the decor's sort label.
     */
    private void addOffDay(int i, String dateString, String dayNumber, Calendar2 note, CalendarDate flag,
                           Task2 slot, CalendarDate pending) {
        String valueString;
        String effectsString;

        Category category = eventColorMap.get(dateString);
        if (category == null) {
            if (offsSetting.getBody().equals("enabled")) {
                valueString = offColor.getColour();
                effectsString = offColor.getSortLabel();
            } else {
                // The day number must be numeric; a NumberFormatException reaches loadDayData's
                // loop catch and stops loading the rest of the grid.
                int numberGrid = Integer.valueOf(dayNumber);

                valueString = defaultColor.getColour();

                if ((i <= 6 && numberGrid >= 20) || (i > 28 && numberGrid > 0 && numberGrid < 20)) {
                    effectsString = defaultColor.getSortLabel();
                    // Example: a default sort label of "#FFFFFF" at position 35 showing day 3
                    // becomes the BACKGROUND_COLOR body.
                    if (effectsString.equals("#FFFFFF")) {
                        effectsString = backgroundColor.getBody();
                    }
                } else {
                    effectsString = defaultColor.getSortLabel();
                }
            }
        } else {
            // With a decor, offColor's colour still wins for the value when off days are enabled,
            // but the tag colour always comes from the decor.
            valueString = offsSetting.getBody().equals("enabled") ? offColor.getColour() : category.getColour();
            effectsString = category.getSortLabel();
        }

        // The third argument is the colour value string where shift entries pass the shift title;
        // start and end texts are single spaces.
        PatternPromptDialog cell = new PatternPromptDialog(dateString,
                dayNumber, valueString, " ", " ", effectsString);

        cell.setOrganizer(note);
        cell.setPrimaryItem(flag);
        // Host and trigger are null, which makes applyDayFontStyle use the off-day style and
        // buildDayView skip ordering for this entry.
        cell.setHost(null);
        cell.setTrigger(null);
        cell.setFirst(category);
        // The OFF_DAY footer contains neither SHIFT nor EVENT, so hideShiftAndEventLabels leaves
        // off days alone.
        cell.setFooter("OFF_DAY");
        cell.setPending(pending);
        cell.setHint(" ");
        cell.setLocation(" ");
        cell.setNote(" ");
        cell.setDate(" ");
        // No reminder, so an off-day entry alone does not turn on the reminder glyph.
        cell.setReminder(null);

        dayCells.get(i).get(i).add(cell);
    }

    /**
     * Blanks every label and glyph when the first entry's footer contains SHIFT and SHIFT_DISPLAY
     * is "color", or contains EVENT and EVENT_DISPLAY is "color", leaving only the day number and
     * colours. It runs after applyDayFontStyle, so these blanks are what the cell shows.
     */
    private void hideShiftAndEventLabels(RemoteViews rv, PatternPromptDialog cell) {
        if (((EventsPromptDialog) userPreferences.getItemsByName().get("SHIFT_DISPLAY")).getValue()
                .equals("color") && cell.getFooter().contains("SHIFT")) {
            rv.setTextViewText(R.id.cell_text_4, " ");
            rv.setTextViewText(R.id.cell_text_5, " ");
            rv.setTextViewText(R.id.cell_text_2, " ");
            rv.setTextViewText(R.id.cell_text_3, " ");
            rv.setTextViewText(R.id.cell_label_text, " ");
            rv.setTextViewText(R.id.cell_note_glyph, " ");
            rv.setTextViewText(R.id.cell_currency_text, " ");
        }

        // The event check reads the EVENT_DISPLAY record rather than the setup settings.
        if (eventDisplay.getBody().equals("color") && cell.getFooter().contains("EVENT")) {
            rv.setTextViewText(R.id.cell_text_4, " ");
            rv.setTextViewText(R.id.cell_text_5, " ");
            rv.setTextViewText(R.id.cell_text_2, " ");
            rv.setTextViewText(R.id.cell_text_3, " ");
            rv.setTextViewText(R.id.cell_label_text, " ");
            rv.setTextViewText(R.id.cell_note_glyph, " ");
            rv.setTextViewText(R.id.cell_currency_text, " ");
        }
    }

    /**
     * Repaints the note glyph in the organizer's owner colour, lightened by 0.65 for days outside
     * the month. It runs after applyDayColors, so this colour replaces the one set there; without
     * a note nothing changes.
     */
    private static void applyDayTextColor(RemoteViews rv, PatternPromptDialog cell, int cIndex) {
        if (cell.getOrganizer() != null) {
            int numberGrid = Integer.valueOf(cell.getTitle());
            rv.setTextColor(R.id.cell_note_glyph,
                    (cIndex <= 6 && numberGrid >= 20) || (cIndex > 28 && numberGrid > 0 && numberGrid < 20)
                            ? lightenColor(Color.parseColor(cell.getOrganizer().getOwnerId()), 0.65F)
                            : Color.parseColor(cell.getOrganizer().getOwnerId()));
        }
    }

    /**
     * Fills the cell labels of an event day from the event display setting; other days use the shift
     * display setting.
     */
    private void applyDayLabels(RemoteViews rv, ArrayList<PatternPromptDialog> cellList) {
        // The event layouts apply only to a single entry whose trigger label contains EVENT; days
        // with more entries and off days go to applyShiftDisplayLabels. An EVENT_DISPLAY body
        // matching no resource value leaves the labels unset and does not fall back.
        if (cellList.size() <= 1) {
            PatternPromptDialog cell = cellList.get(0);
            if (cell.getTrigger() != null && cell.getTrigger().getLabel().contains("EVENT")) {
                // Letter mode: the day number in text_1 and the first character of the message in
                // text_4; a null or empty message gives a single space.
                if (eventDisplay.getBody().equals(context.getResources().getString(R.string.shift_display_letter_value))) {
                    if (cellList.size() <= 1) {
                        PatternPromptDialog first = cellList.get(0);
                        rv.setTextViewText(R.id.cell_text_1, first.getTitle());
                        String label;
                        if (first.getMessage() != null && first.getMessage().length() > 0) {
                            label = first.getMessage().substring(0, 1);
                            rv.setTextViewText(R.id.cell_text_4, label);
                        } else {
                            rv.setTextViewText(R.id.cell_text_4, " ");
                            label = " ";
                        }
                        // The letter is stored with setTime so applyDayFontStyle writes it back
                        // into text_4; hint and note become single spaces.
                        first.setTime(label);
                        first.setHint(" ");
                        first.setNote(" ");
                        rv.setTextViewText(R.id.cell_text_5, " ");
                        rv.setTextViewText(R.id.cell_text_2, " ");
                        rv.setTextViewText(R.id.cell_text_3, " ");
                        return;
                    }
                    PatternPromptDialog first = cellList.get(0);
                    PatternPromptDialog second = cellList.get(1);
                    first.setTime(" ");
                    rv.setTextViewText(R.id.cell_text_4, " ");
                    rv.setTextViewText(R.id.cell_text_1, first.getTitle());
                    rv.setTextViewText(R.id.cell_text_3, " ");
                    String firstLabel;
                    if (first.getMessage() != null && first.getMessage().length() > 0) {
                        firstLabel = first.getMessage().substring(0, 1);
                        first.setHint(firstLabel);
                    } else {
                        first.setHint(" ");
                        firstLabel = " ";
                    }
                    rv.setTextViewText(R.id.cell_text_5, firstLabel);
                    String secondLabel;
                    if (second.getMessage() != null && second.getMessage().length() > 0) {
                        secondLabel = second.getMessage().substring(0, 1);
                        first.setDate(secondLabel);
                    } else {
                        first.setDate(" ");
                        secondLabel = " ";
                    }
                    rv.setTextViewText(R.id.cell_text_2, secondLabel);
                    second.setTime(first.getTime());
                    second.setLocation(first.getLocation());
                    second.setDate(first.getDate());
                    return;
                } else if (eventDisplay.getBody().equals(context.getResources().getString(R.string.shift_display_abbr_value))) {
                    if (cellList.size() <= 1) {
                        PatternPromptDialog first = cellList.get(0);
                        rv.setTextViewText(R.id.cell_text_1, first.getTitle());
                        if (first.getMessage() != null) {
                            String label = first.getMessage();
                            // setTime keeps the full message, which applyDayFontStyle reads back;
                            // location and date become single spaces.
                            first.setTime(label);
                            rv.setTextViewText(R.id.cell_text_4, label.length() > 2 ? label.substring(0, 3) : label);
                        } else {
                            first.setTime(" ");
                            rv.setTextViewText(R.id.cell_text_4, " ");
                        }
                        first.setLocation(" ");
                        first.setDate(" ");
                        rv.setTextViewText(R.id.cell_text_5, " ");
                        rv.setTextViewText(R.id.cell_text_2, " ");
                        rv.setTextViewText(R.id.cell_text_3, " ");
                        return;
                    }
                    PatternPromptDialog first = cellList.get(0);
                    PatternPromptDialog second = cellList.get(1);
                    rv.setTextViewText(R.id.cell_text_1, first.getTitle());
                    first.setTime(" ");
                    String firstLabel;
                    if (first.getMessage() != null) {
                        firstLabel = first.getMessage();
                        if (firstLabel.length() > 2) {
                            firstLabel = firstLabel.substring(0, 3);
                        }
                        first.setLocation(firstLabel);
                    } else {
                        first.setLocation(" ");
                        firstLabel = " ";
                    }
                    rv.setTextViewText(R.id.cell_text_5, firstLabel);
                    if (second.getMessage() != null) {
                        String secondLabel = second.getMessage();
                        first.setDate(secondLabel);
                        rv.setTextViewText(R.id.cell_text_2,
                                secondLabel.length() > 2 ? secondLabel.substring(0, 3) : secondLabel);
                    }
                    rv.setTextViewText(R.id.cell_text_4, " ");
                    rv.setTextViewText(R.id.cell_text_3, " ");
                    second.setTime(first.getTime());
                    second.setLocation(first.getLocation());
                    second.setDate(first.getDate());
                    return;
                } else if (eventDisplay.getBody().equals(context.getResources().getString(R.string.shift_display_name_value))) {
                    if (cellList.size() <= 1) {
                        PatternPromptDialog first = cellList.get(0);
                        rv.setTextViewText(R.id.cell_text_1, first.getTitle());
                        if (first.getMessage() != null) {
                            String label = first.getMessage();
                            first.setTime(label);
                            rv.setTextViewText(R.id.cell_text_4, label);
                        } else {
                            first.setTime(" ");
                            rv.setTextViewText(R.id.cell_text_4, " ");
                        }
                        first.setLocation(" ");
                        first.setDate(" ");
                        rv.setTextViewText(R.id.cell_text_5, " ");
                        rv.setTextViewText(R.id.cell_text_2, " ");
                        rv.setTextViewText(R.id.cell_text_3, " ");
                        return;
                    }
                    PatternPromptDialog first = cellList.get(0);
                    PatternPromptDialog second = cellList.get(1);
                    first.setTime(" ");
                    rv.setTextViewText(R.id.cell_text_1, first.getTitle());
                    if (first.getMessage() != null) {
                        String firstLabel = first.getMessage();
                        first.setLocation(firstLabel);
                        rv.setTextViewText(R.id.cell_text_5, firstLabel);
                    } else {
                        first.setLocation(" ");
                    }
                    String secondLabel;
                    if (second.getMessage() != null) {
                        secondLabel = second.getMessage();
                        first.setDate(secondLabel);
                    } else {
                        first.setDate(" ");
                        secondLabel = " ";
                    }
                    rv.setTextViewText(R.id.cell_text_2, secondLabel);
                    rv.setTextViewText(R.id.cell_text_4, " ");
                    rv.setTextViewText(R.id.cell_text_3, " ");
                    second.setTime(first.getTime());
                    second.setLocation(first.getLocation());
                    second.setDate(first.getDate());
                    return;
                } else if (eventDisplay.getBody().equals(context.getResources().getString(R.string.shift_display_time_value))) {
                    if (cellList.size() <= 1) {
                        PatternPromptDialog first = cellList.get(0);
                        rv.setTextViewText(R.id.cell_text_1, first.getTitle());
                        first.setTime(" ");
                        String startTime;
                        if (first.getHint() != null) {
                            startTime = first.getHint();
                            first.setLocation(startTime);
                        } else {
                            first.setLocation(" ");
                            startTime = " ";
                        }
                        rv.setTextViewText(R.id.cell_text_5, startTime);
                        if (first.getNote() != null) {
                            String endTime = first.getNote();
                            first.setDate(endTime);
                            rv.setTextViewText(R.id.cell_text_2, endTime);
                        } else {
                            first.setDate(" ");
                            rv.setTextViewText(R.id.cell_text_2, " ");
                        }
                        rv.setTextViewText(R.id.cell_text_4, " ");
                        rv.setTextViewText(R.id.cell_text_3, " ");
                        return;
                    }
                    PatternPromptDialog first = cellList.get(0);
                    PatternPromptDialog second = cellList.get(1);
                    first.setTime(" ");
                    rv.setTextViewText(R.id.cell_text_1, first.getTitle());
                    String startTime;
                    if (first.getHint() != null) {
                        startTime = first.getHint();
                        first.setLocation(startTime);
                    } else {
                        first.setLocation(" ");
                        startTime = " ";
                    }
                    rv.setTextViewText(R.id.cell_text_5, startTime);
                    String endTime;
                    if (second.getHint() != null) {
                        endTime = first.getNote();
                        first.setDate(endTime);
                    } else {
                        first.setDate(" ");
                        endTime = " ";
                    }
                    rv.setTextViewText(R.id.cell_text_2, endTime);
                    rv.setTextViewText(R.id.cell_text_4, " ");
                    rv.setTextViewText(R.id.cell_text_3, " ");
                    second.setTime(first.getTime());
                    second.setLocation(first.getLocation());
                    second.setDate(first.getDate());
                    return;
                } else if (eventDisplay.getBody().equals(context.getResources().getString(R.string.shift_display_letter_time_value))) {
                    if (cellList.size() > 1) {
                        PatternPromptDialog first = cellList.get(0);
                        PatternPromptDialog second = cellList.get(1);
                        rv.setTextViewText(R.id.cell_text_1, first.getTitle());
                        String label;
                        if (first.getMessage() != null) {
                            label = first.getMessage().substring(0, 1) + "/" + second.getMessage().substring(0, 1);
                            first.setTime(label);
                        } else {
                            first.setTime(" ");
                            label = " ";
                        }
                        rv.setTextViewText(R.id.cell_text_4, label);
                        String startTime;
                        if (first.getHint() != null) {
                            startTime = first.getHint();
                            first.setLocation(startTime);
                        } else {
                            first.setLocation(" ");
                            startTime = " ";
                        }
                        rv.setTextViewText(R.id.cell_text_5, startTime);
                        String secondStart;
                        if (second.getHint() != null) {
                            secondStart = second.getHint();
                            first.setDate(secondStart);
                        } else {
                            first.setDate(" ");
                            secondStart = " ";
                        }
                        rv.setTextViewText(R.id.cell_text_2, secondStart);
                        rv.setTextViewText(R.id.cell_text_3, " ");
                        second.setTime(first.getTime());
                        second.setLocation(first.getLocation());
                        second.setDate(first.getDate());
                        return;
                    }
                    // One entry: first letter in text_4, start in text_5 and end in text_2, each
                    // stored on the entry.
                    PatternPromptDialog first = cellList.get(0);
                    rv.setTextViewText(R.id.cell_text_1, first.getTitle());
                    String label;
                    if (first.getMessage() != null) {
                        // A non-null but empty message makes substring throw, and buildDayView
                        // then returns null for the cell.
                        label = first.getMessage().substring(0, 1);
                        first.setTime(label);
                    } else {
                        first.setTime(" ");
                        label = " ";
                    }
                    rv.setTextViewText(R.id.cell_text_4, label);
                    String startTime;
                    if (first.getHint() != null) {
                        startTime = first.getHint();
                        first.setLocation(startTime);
                    } else {
                        first.setLocation(" ");
                        startTime = " ";
                    }
                    rv.setTextViewText(R.id.cell_text_5, startTime);
                    if (first.getNote() != null) {
                        String endTime = first.getNote();
                        first.setDate(endTime);
                        rv.setTextViewText(R.id.cell_text_2, endTime);
                        rv.setTextViewText(R.id.cell_text_3, " ");
                        return;
                    }
                    first.setDate(" ");
                    rv.setTextViewText(R.id.cell_text_2, " ");
                    rv.setTextViewText(R.id.cell_text_3, " ");
                    return;
                } else if (eventDisplay.getBody().equals(context.getResources().getString(R.string.shift_display_abbr_time_value))) {
                    if (cellList.size() > 1) {
                        PatternPromptDialog first = cellList.get(0);
                        PatternPromptDialog second = cellList.get(1);
                        rv.setTextViewText(R.id.cell_text_1, first.getTitle());
                        String firstLabel;
                        if (first.getMessage() != null) {
                            firstLabel = first.getMessage();
                            if (firstLabel.length() > 2) {
                                firstLabel = firstLabel.substring(0, 3);
                            }
                        } else {
                            firstLabel = " ";
                        }
                        String startTime;
                        if (first.getHint() != null) {
                            startTime = first.getHint();
                            first.setLocation(startTime);
                        } else {
                            first.setLocation(" ");
                            startTime = " ";
                        }
                        rv.setTextViewText(R.id.cell_text_5, startTime);
                        String secondLabel;
                        if (second.getMessage() != null) {
                            secondLabel = second.getMessage();
                            if (secondLabel.length() > 2) {
                                secondLabel = secondLabel.substring(0, 3);
                            }
                        } else {
                            secondLabel = " ";
                        }
                        String secondStart;
                        if (second.getHint() != null) {
                            secondStart = second.getHint();
                            first.setDate(secondStart);
                        } else {
                            first.setDate(" ");
                            secondStart = " ";
                        }
                        rv.setTextViewText(R.id.cell_text_2, secondStart);
                        String label = firstLabel + "/" + secondLabel;
                        first.setTime(label);
                        rv.setTextViewText(R.id.cell_text_4, label);
                        rv.setTextViewText(R.id.cell_text_3, " ");
                        second.setTime(first.getTime());
                        second.setLocation(first.getLocation());
                        second.setDate(first.getDate());
                        return;
                    }
                    PatternPromptDialog first = cellList.get(0);
                    rv.setTextViewText(R.id.cell_text_1, first.getTitle());
                    if (first.getMessage() != null) {
                        String label = first.getMessage();
                        first.setTime(label);
                        rv.setTextViewText(R.id.cell_text_4, label.length() > 2 ? label.substring(0, 3) : label);
                    } else {
                        first.setTime(" ");
                        rv.setTextViewText(R.id.cell_text_4, " ");
                    }
                    String startTime;
                    if (first.getHint() != null) {
                        startTime = first.getHint();
                        first.setLocation(startTime);
                    } else {
                        first.setLocation(" ");
                        startTime = " ";
                    }
                    rv.setTextViewText(R.id.cell_text_5, startTime);
                    if (first.getNote() != null) {
                        String endTime = first.getNote();
                        first.setDate(endTime);
                        rv.setTextViewText(R.id.cell_text_2, endTime);
                        rv.setTextViewText(R.id.cell_text_3, " ");
                        return;
                    }
                    first.setDate(" ");
                    rv.setTextViewText(R.id.cell_text_2, " ");
                    rv.setTextViewText(R.id.cell_text_3, " ");
                    return;
                } else if (eventDisplay.getBody().equals(context.getResources().getString(R.string.shift_display_name_time_value))) {
                    if (cellList.size() <= 1) {
                        PatternPromptDialog first = cellList.get(0);
                        rv.setTextViewText(R.id.cell_text_1, first.getTitle());
                        String label;
                        if (first.getMessage() != null) {
                            label = first.getMessage();
                            first.setTime(label);
                        } else {
                            first.setTime(" ");
                            label = " ";
                        }
                        rv.setTextViewText(R.id.cell_text_4, label);
                        String startTime;
                        if (first.getHint() != null) {
                            startTime = first.getHint();
                            first.setLocation(startTime);
                        } else {
                            first.setLocation(" ");
                            startTime = " ";
                        }
                        rv.setTextViewText(R.id.cell_text_5, startTime);
                        if (first.getNote() == null) {
                            first.setDate(" ");
                            rv.setTextViewText(R.id.cell_text_2, " ");
                            return;
                        }
                        String endTime = first.getNote();
                        first.setDate(endTime);
                        rv.setTextViewText(R.id.cell_text_2, endTime);
                        return;
                    }
                    PatternPromptDialog first = cellList.get(0);
                    PatternPromptDialog second = cellList.get(1);
                    String firstLabel = " ";
                    String secondLabel = " ";
                    rv.setTextViewText(R.id.cell_text_1, first.getTitle());
                    if (first.getMessage() != null) {
                        firstLabel = first.getMessage();
                        if (firstLabel.length() > 2) {
                            firstLabel = firstLabel.substring(0, 3);
                        }
                    }
                    String startTime;
                    if (first.getHint() != null) {
                        startTime = first.getHint();
                        first.setLocation(startTime);
                    } else {
                        first.setLocation(" ");
                        startTime = " ";
                    }
                    rv.setTextViewText(R.id.cell_text_5, startTime);
                    if (second.getMessage() != null) {
                        secondLabel = second.getMessage();
                        if (secondLabel.length() > 2) {
                            secondLabel = secondLabel.substring(0, 3);
                        }
                    }
                    String secondStart;
                    if (second.getHint() != null) {
                        secondStart = second.getHint();
                        first.setDate(secondStart);
                    } else {
                        first.setDate(" ");
                        secondStart = " ";
                    }
                    rv.setTextViewText(R.id.cell_text_2, secondStart);
                    String label = firstLabel + "/" + secondLabel;
                    first.setTime(label);
                    rv.setTextViewText(R.id.cell_text_4, label);
                    rv.setTextViewText(R.id.cell_text_3, " ");
                    second.setTime(first.getTime());
                    second.setLocation(first.getLocation());
                    second.setDate(first.getDate());
                    return;
                } else if (eventDisplay.getBody().equals(context.getResources().getString(R.string.shift_display_color_value))) {
                    if (cellList.size() > 1) {
                        PatternPromptDialog first = cellList.get(0);
                        PatternPromptDialog second = cellList.get(1);
                        rv.setTextViewText(R.id.cell_text_1, first.getTitle());
                        rv.setTextViewText(R.id.cell_text_4, " ");
                        rv.setTextViewText(R.id.cell_text_5, " ");
                        rv.setTextViewText(R.id.cell_text_2, " ");
                        rv.setTextViewText(R.id.cell_text_3, " ");
                        first.setTime(" ");
                        first.setLocation(" ");
                        first.setDate(" ");
                        second.setTime(first.getTime());
                        second.setLocation(first.getLocation());
                        second.setDate(first.getDate());
                        return;
                    }
                    PatternPromptDialog first = cellList.get(0);
                    rv.setTextViewText(R.id.cell_text_1, first.getTitle());
                    rv.setTextViewText(R.id.cell_text_4, " ");
                    rv.setTextViewText(R.id.cell_text_5, " ");
                    rv.setTextViewText(R.id.cell_text_2, " ");
                    rv.setTextViewText(R.id.cell_text_3, " ");
                    first.setTime(" ");
                    first.setLocation(" ");
                    first.setDate(" ");
                }
                return;
            }
        }
        // Reached for off days, for days with more than one entry and for single entries whose
        // trigger label lacks EVENT.
        applyShiftDisplayLabels(rv, cellList);
    }

    /**
     * Picks one text colour for the day and applies it to the day number, the labels and every
     * glyph. The weekday's Highlight body decides the branch: "TRUE" uses the date decor or a
     * Highlight colour, anything else uses the date decor, the second decor or the default decor's
     * icon. A privacy body of "hide" ignores decors.
     */
    private void applyDayColors(RemoteViews rv, ArrayList<PatternPromptDialog> cellList, int cIndex) {
        try {
            PatternPromptDialog cell = cellList.get(0);
            int color;

            int numberGrid = Integer.valueOf(cell.getTitle());

            // The weekday name of the entry's date selects the Highlight; a missing record throws
            // a NullPointerException, which is printed and leaves the colours set earlier.
            Highlight extent = dayColorMap.get(calendar.getDayNameByDate().get(cell.getCode()));

            if (extent.getBody().equals("TRUE")) {
                // setSelected records on the entry whether its weekday is highlighted.
                cell.setSelected(true);
                Category primary = (!privacySetting.getBody().equals("hide")) ? cell.getFirst() : null;

                if (primary != null) {
                    // With the dimmed PREV value the raw icon colour is used for every day;
                    // otherwise days outside the month are lightened by 0.65.
                    if (((EventsPromptDialog) userPreferences.getItemsByName().get("PREV")).getValue()
                            .equals(context.getString(R.string.prev_dimmed_value))) {
                        color = Color.parseColor(primary.getIcon());
                    } else {
                        if ((cIndex <= 6 && numberGrid >= 20)
                                || (cIndex > 28 && numberGrid > 0 && numberGrid < 20)) {
                            if (((EventsPromptDialog) userPreferences.getItemsByName().get("THEME")).getValue()
                                    .equals("dark")) {
                                // In the dark theme a white icon is swapped for black before
                                // lightening, since lightening white returns white: black at 0.65
                                // becomes 165 per channel, #A5A5A5, a visible grey.
                                if (primary.getIcon().equals("#FFFFFF")) {
                                    color = Color.parseColor("#000000");
                                } else {
                                    color = Color.parseColor(primary.getIcon());
                                }
                            } else {
                                color = Color.parseColor(primary.getIcon());
                            }
                            color = lightenColor(color, 0.65F);
                        } else {
                            color = Color.parseColor(primary.getIcon());
                        }
                    }

                    rv.setTextColor(R.id.cell_text_1, color);
                    rv.setTextColor(R.id.cell_text_4, color);
                    rv.setTextColor(R.id.cell_text_5, color);
                    rv.setTextColor(R.id.cell_text_2, color);
                    rv.setTextColor(R.id.cell_note_glyph, color);
                    rv.setTextColor(R.id.cell_currency_text, color);
                    rv.setTextColor(R.id.cell_reminder_glyph, color);
                } else {
                    if (((EventsPromptDialog) userPreferences.getItemsByName().get("PREV")).getValue()
                            .equals(context.getString(R.string.prev_dimmed_value))) {
                        // Without a decor on a highlighted weekday the colour comes from the
                        // "sunday" Highlight, except dark-theme days outside the month, which use
                        // this weekday's own colour.
                        color = Color.parseColor(dayColorMap.get("sunday").getColour());
                    } else {
                        if ((cIndex <= 6 && numberGrid >= 20)
                                || (cIndex > 28 && numberGrid > 0 && numberGrid < 20)) {
                            if (((EventsPromptDialog) userPreferences.getItemsByName().get("THEME")).getValue()
                                    .equals("dark")) {
                                if (extent.getColour().equals("#FFFFFF")) {
                                    color = Color.parseColor("#000000");
                                } else {
                                    color = Color.parseColor(extent.getColour());
                                }
                            } else {
                                color = Color.parseColor(dayColorMap.get("sunday").getColour());
                            }
                            color = lightenColor(color, 0.65F);
                        } else {
                            color = Color.parseColor(dayColorMap.get("sunday").getColour());
                        }
                    }

                    rv.setTextColor(R.id.cell_text_1, color);
                    rv.setTextColor(R.id.cell_text_4, color);
                    rv.setTextColor(R.id.cell_text_5, color);
                    rv.setTextColor(R.id.cell_text_2, color);
                    rv.setTextColor(R.id.cell_note_glyph, color);
                    rv.setTextColor(R.id.cell_currency_text, color);
                    rv.setTextColor(R.id.cell_reminder_glyph, color);
                }
            } else {
                // Not a highlighted weekday: colour comes from the decors.
                cell.setSelected(false);

                Category primary;
                Category secondary;
                // Privacy "hide" drops both decors, so the default decor's icon decides.
                if (!privacySetting.getBody().equals("hide")) {
                    primary = cell.getFirst();
                    secondary = cell.getSecond();
                } else {
                    secondary = null;
                    primary = null;
                }

                // Priority: date decor, then the second decor, then the default decor's icon.
                if (primary == null) {
                    if (secondary == null) {
                        if (((EventsPromptDialog) userPreferences.getItemsByName().get("PREV")).getValue()
                                .equals(context.getString(R.string.prev_dimmed_value))) {
                            color = Color.parseColor(defaultColor.getIcon());
                        } else {
                            if ((cIndex <= 6 && numberGrid >= 20)
                                    || (cIndex > 28 && numberGrid > 0 && numberGrid < 20)) {
                                if (((EventsPromptDialog) userPreferences.getItemsByName().get("THEME")).getValue()
                                        .equals("dark")) {
                                    if (defaultColor.getIcon().equals("#FFFFFF")) {
                                        color = Color.parseColor("#000000");
                                    } else {
                                        color = Color.parseColor(defaultColor.getIcon());
                                    }
                                } else {
                                    color = Color.parseColor(defaultColor.getIcon());
                                }
                                color = lightenColor(color, 0.65F);
                            } else {
                                color = Color.parseColor(defaultColor.getIcon());
                            }
                        }
                    } else {
                        if (((EventsPromptDialog) userPreferences.getItemsByName().get("PREV")).getValue()
                                .equals(context.getString(R.string.prev_dimmed_value))) {
                            color = Color.parseColor(secondary.getIcon());
                        } else {
                            if ((cIndex <= 6 && numberGrid >= 20)
                                    || (cIndex > 28 && numberGrid > 0 && numberGrid < 20)) {
                                if (((EventsPromptDialog) userPreferences.getItemsByName().get("THEME")).getValue()
                                        .equals("dark")) {
                                    if (secondary.getIcon().equals("#FFFFFF")) {
                                        color = Color.parseColor("#000000");
                                    } else {
                                        color = Color.parseColor(secondary.getIcon());
                                    }
                                } else {
                                    color = Color.parseColor(secondary.getIcon());
                                }
                                color = lightenColor(color, 0.65F);
                            } else {
                                color = Color.parseColor(secondary.getIcon());
                            }
                        }
                    }

                    rv.setTextColor(R.id.cell_text_1, color);
                    rv.setTextColor(R.id.cell_text_4, color);
                    rv.setTextColor(R.id.cell_text_5, color);
                    rv.setTextColor(R.id.cell_text_2, color);
                    rv.setTextColor(R.id.cell_note_glyph, color);
                    rv.setTextColor(R.id.cell_currency_text, color);
                    rv.setTextColor(R.id.cell_reminder_glyph, color);
                } else {
                    if (((EventsPromptDialog) userPreferences.getItemsByName().get("PREV")).getValue()
                            .equals(context.getString(R.string.prev_dimmed_value))) {
                        color = Color.parseColor(primary.getIcon());
                    } else {
                        if ((cIndex <= 6 && numberGrid >= 20)
                                || (cIndex > 28 && numberGrid > 0 && numberGrid < 20)) {
                            if (((EventsPromptDialog) userPreferences.getItemsByName().get("THEME")).getValue()
                                    .equals("dark")) {
                                if (primary.getIcon().equals("#FFFFFF")) {
                                    color = Color.parseColor("#000000");
                                } else {
                                    color = Color.parseColor(primary.getIcon());
                                }
                            } else {
                                color = Color.parseColor(primary.getIcon());
                            }
                            color = lightenColor(color, 0.65F);
                        } else {
                            color = Color.parseColor(primary.getIcon());
                        }
                    }

                    rv.setTextColor(R.id.cell_text_1, color);
                    rv.setTextColor(R.id.cell_text_4, color);
                    rv.setTextColor(R.id.cell_text_5, color);
                    rv.setTextColor(R.id.cell_text_2, color);
                    rv.setTextColor(R.id.cell_note_glyph, color);
                    rv.setTextColor(R.id.cell_currency_text, color);
                    rv.setTextColor(R.id.cell_reminder_glyph, color);
                }
            }

            // The highlight marker shares the chosen colour; a failure before this point leaves it
            // unset.
            rv.setTextColor(R.id.cell_highlight_marker, color);
        } catch (Exception anyException) {
            anyException.printStackTrace();
        }
    }

    /**
     * Fills most fields from the store for the constructor's background task: the same reads as
     * loadDayData plus appWidgetId from the intent, but without privacySetting and without
     * building dayCells. A failure stops the remaining assignments and is printed.
     */
    private static void loadWidgetState(MonthWidgetViewsFactory factory, Context context, Intent intent) {
        try {
            factory.context = context;
            factory.settingsStore = DatabaseHelper.getInstance(context.getApplicationContext());
            factory.userPreferences = factory.settingsStore.getSetupSettings(context.getApplicationContext());
            factory.dayColorMap = factory.settingsStore.getHighlights("0123456789");
            factory.calendar = MonthWidget.getCalendar();
            if (factory.calendar == null) {
                factory.calendar = new MonthCalendar(context);
                MonthWidget.setCalendar(factory.calendar);
            }
            factory.defaultCalendar = factory.settingsStore.loadCalendarSetup("DEFAULT");
            factory.backgroundColor = factory.settingsStore.getExtra("BACKGROUND_COLOR");
            // appWidgetId defaults to 0 when the intent lacks the extra.
            factory.appWidgetId = intent.getIntExtra("appWidgetId", 0);
            factory.eventColorMap = factory.settingsStore.getDecorsInRange(factory.defaultCalendar.getDescription(),
                    factory.calendar.getGridBounds()[0], factory.calendar.getGridBounds()[1]);
            factory.timeFormatter = SymbolFactory.buildSymbolTableFromResources(context);
            factory.offColor = ((EventsPromptDialog) factory.userPreferences.getItemsByName().get("THEME")).getValue()
                    .equals("dark") ? factory.settingsStore.getDecor("OFF_DARK")
                    : factory.settingsStore.getDecor("OFF_LIGHT");
            factory.defaultColor = ((EventsPromptDialog) factory.userPreferences.getItemsByName().get("THEME"))
                    .getValue().equals("dark") ? factory.settingsStore.getDecor("DEFAULT_DARK")
                    : factory.settingsStore.getDecor("DEFAULT_LIGHT");
            factory.offsSetting = factory.settingsStore.getExtra("OFFS");
            factory.eventDisplay = factory.settingsStore.getExtra("EVENT_DISPLAY");
            factory.blackoutSetting = factory.settingsStore.getExtra("BLACKOUT");
            factory.strikeMode = factory.settingsStore.getExtra("STRIKE_MODE");
            factory.shiftCodeMap = factory.settingsStore.getOvertimes();
            factory.todayMillis = new CalendarDate(new MessageDialog().getToday()).getMidnightMillis();
            factory.highlightMap = factory.settingsStore.getBonusesBetween(factory.defaultCalendar.getDescription(),
                    factory.calendar.getGridBounds()[0], factory.calendar.getGridBounds()[1]);
            // Here todayColor is taken from the AppState fields rather than read back from the
            // store; when TODAY_COLOR exists those fields are not refreshed by this method.
            factory.todayColor = factory.settingsStore.getExtra("TODAY_COLOR");
            if (factory.todayColor == null) {
                AppState.todayColorDark = factory.settingsStore.getExtra("TODAY_COLOR_DARK");
                if (AppState.todayColorDark == null) {
                    AppState.todayColorDark = new Note("TODAY_COLOR_DARK", "#FFFFFF", "");
                    factory.settingsStore.insertExtra(AppState.todayColorDark);
                }
                AppState.todayColorLight = factory.settingsStore.getExtra("TODAY_COLOR_LIGHT");
                if (AppState.todayColorLight == null) {
                    AppState.todayColorLight = new Note("TODAY_COLOR_LIGHT", "#212121", "");
                    factory.settingsStore.insertExtra(AppState.todayColorLight);
                }
            }
            // Light theme returns early with the light record; otherwise the dark one is used.
            if (!((EventsPromptDialog) factory.userPreferences.getItemsByName().get("THEME")).getValue()
                    .equals("dark")) {
                factory.todayColor = AppState.todayColorLight;
                return;
            }
            factory.todayColor = AppState.todayColorDark;
        } catch (Exception anyException) {
            anyException.printStackTrace();
        }
    }

    /**
     * Rewrites text_4, text_5 and text_2 from the first entry's stored time, location and date,
     * wrapped in a StyleSpan, only while its repeat flag is set. The style name comes from the
     * date decor; else the "sunday" Highlight on a highlighted weekday; else offColor or the
     * default decor for off days; else the second decor or the default decor.
     */
    private void applyDayFontStyle(ArrayList<PatternPromptDialog> cellList, RemoteViews rv) {
        try {
            PatternPromptDialog cell = cellList.get(0);

            Category dailyDecor = cell.getFirst();

            // A cleared flag, set for hidden days outside the month, skips every rewrite.
            if (cell.isRepeat()) {
                SpannableString spannable;
                if (dailyDecor == null) {
                    if (dayColorMap.get(calendar.getDayNameByDate().get(cell.getCode())).getBody().equals("TRUE")) {
                        // Only normal, italic, bold and boldItalic apply; any other name leaves
                        // the texts as the label helpers set them.
                        switch (dayColorMap.get("sunday").getDescription()) {
                            case "normal":
                                spannable = new SpannableString(cell.getTime());
                                // The span ends at the trimmed length, so a single-space text gets
                                // an empty span. A null stored text throws, and the remaining
                                // views keep their earlier text.
                                spannable.setSpan(new StyleSpan(Typeface.NORMAL),
                                        0, cell.getTime().trim().length(), 0);
                                rv.setTextViewText(R.id.cell_text_4, spannable);
                                spannable = new SpannableString(cell.getLocation());
                                spannable.setSpan(new StyleSpan(Typeface.NORMAL),
                                        0, cell.getLocation().trim().length(), 0);
                                rv.setTextViewText(R.id.cell_text_5, spannable);
                                spannable = new SpannableString(cell.getDate());
                                spannable.setSpan(new StyleSpan(Typeface.NORMAL),
                                        0, cell.getDate().trim().length(), 0);
                                rv.setTextViewText(R.id.cell_text_2, spannable);
                                break;

                            case "italic":
                                spannable = new SpannableString(cell.getTime());
                                spannable.setSpan(new StyleSpan(Typeface.ITALIC),
                                        0, cell.getTime().trim().length(), 0);
                                rv.setTextViewText(R.id.cell_text_4, spannable);
                                spannable = new SpannableString(cell.getLocation());
                                spannable.setSpan(new StyleSpan(Typeface.ITALIC),
                                        0, cell.getLocation().trim().length(), 0);
                                rv.setTextViewText(R.id.cell_text_5, spannable);
                                spannable = new SpannableString(cell.getDate());
                                spannable.setSpan(new StyleSpan(Typeface.ITALIC),
                                        0, cell.getDate().trim().length(), 0);
                                rv.setTextViewText(R.id.cell_text_2, spannable);
                                break;

                            case "bold":
                                spannable = new SpannableString(cell.getTime());
                                spannable.setSpan(new StyleSpan(Typeface.BOLD),
                                        0, cell.getTime().trim().length(), 0);
                                rv.setTextViewText(R.id.cell_text_4, spannable);
                                spannable = new SpannableString(cell.getLocation());
                                spannable.setSpan(new StyleSpan(Typeface.BOLD),
                                        0, cell.getLocation().trim().length(), 0);
                                rv.setTextViewText(R.id.cell_text_5, spannable);
                                spannable = new SpannableString(cell.getDate());
                                spannable.setSpan(new StyleSpan(Typeface.BOLD),
                                        0, cell.getDate().trim().length(), 0);
                                rv.setTextViewText(R.id.cell_text_2, spannable);
                                break;

                            case "boldItalic":
                                spannable = new SpannableString(cell.getTime());
                                spannable.setSpan(new StyleSpan(Typeface.BOLD_ITALIC),
                                        0, cell.getTime().trim().length(), 0);
                                rv.setTextViewText(R.id.cell_text_4, spannable);
                                spannable = new SpannableString(cell.getLocation());
                                spannable.setSpan(new StyleSpan(Typeface.BOLD_ITALIC),
                                        0, cell.getLocation().trim().length(), 0);
                                rv.setTextViewText(R.id.cell_text_5, spannable);
                                spannable = new SpannableString(cell.getDate());
                                spannable.setSpan(new StyleSpan(Typeface.BOLD_ITALIC),
                                        0, cell.getDate().trim().length(), 0);
                                rv.setTextViewText(R.id.cell_text_2, spannable);
                                break;

                            default:
                                break;
                        }
                    } else if (cell.getHost() == null) {
                        if (offsSetting.getBody().equals("enabled")) {
                            switch (offColor.getDescription()) {
                                case "normal":
                                    spannable = new SpannableString(cell.getTime());
                                    spannable.setSpan(new StyleSpan(Typeface.NORMAL),
                                            0, cell.getTime().trim().length(), 0);
                                    rv.setTextViewText(R.id.cell_text_4, spannable);
                                    spannable = new SpannableString(cell.getLocation());
                                    spannable.setSpan(new StyleSpan(Typeface.NORMAL),
                                            0, cell.getLocation().trim().length(), 0);
                                    rv.setTextViewText(R.id.cell_text_5, spannable);
                                    spannable = new SpannableString(cell.getDate());
                                    spannable.setSpan(new StyleSpan(Typeface.NORMAL),
                                            0, cell.getDate().trim().length(), 0);
                                    rv.setTextViewText(R.id.cell_text_2, spannable);
                                    break;

                                case "italic":
                                    spannable = new SpannableString(cell.getTime());
                                    spannable.setSpan(new StyleSpan(Typeface.ITALIC),
                                            0, cell.getTime().trim().length(), 0);
                                    rv.setTextViewText(R.id.cell_text_4, spannable);
                                    spannable = new SpannableString(cell.getLocation());
                                    spannable.setSpan(new StyleSpan(Typeface.ITALIC),
                                            0, cell.getLocation().trim().length(), 0);
                                    rv.setTextViewText(R.id.cell_text_5, spannable);
                                    spannable = new SpannableString(cell.getDate());
                                    spannable.setSpan(new StyleSpan(Typeface.ITALIC),
                                            0, cell.getDate().trim().length(), 0);
                                    rv.setTextViewText(R.id.cell_text_2, spannable);
                                    break;

                                case "bold":
                                    spannable = new SpannableString(cell.getTime());
                                    spannable.setSpan(new StyleSpan(Typeface.BOLD),
                                            0, cell.getTime().trim().length(), 0);
                                    rv.setTextViewText(R.id.cell_text_4, spannable);
                                    spannable = new SpannableString(cell.getLocation());
                                    spannable.setSpan(new StyleSpan(Typeface.BOLD),
                                            0, cell.getLocation().trim().length(), 0);
                                    rv.setTextViewText(R.id.cell_text_5, spannable);
                                    spannable = new SpannableString(cell.getDate());
                                    spannable.setSpan(new StyleSpan(Typeface.BOLD),
                                            0, cell.getDate().trim().length(), 0);
                                    rv.setTextViewText(R.id.cell_text_2, spannable);
                                    break;

                                case "boldItalic":
                                    spannable = new SpannableString(cell.getTime());
                                    spannable.setSpan(new StyleSpan(Typeface.BOLD_ITALIC),
                                            0, cell.getTime().trim().length(), 0);
                                    rv.setTextViewText(R.id.cell_text_4, spannable);
                                    spannable = new SpannableString(cell.getLocation());
                                    spannable.setSpan(new StyleSpan(Typeface.BOLD_ITALIC),
                                            0, cell.getLocation().trim().length(), 0);
                                    rv.setTextViewText(R.id.cell_text_5, spannable);
                                    spannable = new SpannableString(cell.getDate());
                                    spannable.setSpan(new StyleSpan(Typeface.BOLD_ITALIC),
                                            0, cell.getDate().trim().length(), 0);
                                    rv.setTextViewText(R.id.cell_text_2, spannable);
                                    break;

                                default:
                                    break;
                            }
                        } else {
                            switch (defaultColor.getDescription()) {
                                case "normal":
                                    spannable = new SpannableString(cell.getTime());
                                    spannable.setSpan(new StyleSpan(Typeface.NORMAL),
                                            0, cell.getTime().trim().length(), 0);
                                    rv.setTextViewText(R.id.cell_text_4, spannable);
                                    spannable = new SpannableString(cell.getLocation());
                                    spannable.setSpan(new StyleSpan(Typeface.NORMAL),
                                            0, cell.getLocation().trim().length(), 0);
                                    rv.setTextViewText(R.id.cell_text_5, spannable);
                                    spannable = new SpannableString(cell.getDate());
                                    spannable.setSpan(new StyleSpan(Typeface.NORMAL),
                                            0, cell.getDate().trim().length(), 0);
                                    rv.setTextViewText(R.id.cell_text_2, spannable);
                                    break;

                                case "italic":
                                    spannable = new SpannableString(cell.getTime());
                                    spannable.setSpan(new StyleSpan(Typeface.ITALIC),
                                            0, cell.getTime().trim().length(), 0);
                                    rv.setTextViewText(R.id.cell_text_4, spannable);
                                    spannable = new SpannableString(cell.getLocation());
                                    spannable.setSpan(new StyleSpan(Typeface.ITALIC),
                                            0, cell.getLocation().trim().length(), 0);
                                    rv.setTextViewText(R.id.cell_text_5, spannable);
                                    spannable = new SpannableString(cell.getDate());
                                    spannable.setSpan(new StyleSpan(Typeface.ITALIC),
                                            0, cell.getDate().trim().length(), 0);
                                    rv.setTextViewText(R.id.cell_text_2, spannable);
                                    break;

                                case "bold":
                                    spannable = new SpannableString(cell.getTime());
                                    spannable.setSpan(new StyleSpan(Typeface.BOLD),
                                            0, cell.getTime().trim().length(), 0);
                                    rv.setTextViewText(R.id.cell_text_4, spannable);
                                    spannable = new SpannableString(cell.getLocation());
                                    spannable.setSpan(new StyleSpan(Typeface.BOLD),
                                            0, cell.getLocation().trim().length(), 0);
                                    rv.setTextViewText(R.id.cell_text_5, spannable);
                                    spannable = new SpannableString(cell.getDate());
                                    spannable.setSpan(new StyleSpan(Typeface.BOLD),
                                            0, cell.getDate().trim().length(), 0);
                                    rv.setTextViewText(R.id.cell_text_2, spannable);
                                    break;

                                case "boldItalic":
                                    spannable = new SpannableString(cell.getTime());
                                    spannable.setSpan(new StyleSpan(Typeface.BOLD_ITALIC),
                                            0, cell.getTime().trim().length(), 0);
                                    rv.setTextViewText(R.id.cell_text_4, spannable);
                                    spannable = new SpannableString(cell.getLocation());
                                    spannable.setSpan(new StyleSpan(Typeface.BOLD_ITALIC),
                                            0, cell.getLocation().trim().length(), 0);
                                    rv.setTextViewText(R.id.cell_text_5, spannable);
                                    spannable = new SpannableString(cell.getDate());
                                    spannable.setSpan(new StyleSpan(Typeface.BOLD_ITALIC),
                                            0, cell.getDate().trim().length(), 0);
                                    rv.setTextViewText(R.id.cell_text_2, spannable);
                                    break;

                                default:
                                    break;
                            }
                        }
                    } else if (cell.getSecond() == null) {
                        switch (defaultColor.getDescription()) {
                            case "normal":
                                spannable = new SpannableString(cell.getTime());
                                spannable.setSpan(new StyleSpan(Typeface.NORMAL),
                                        0, cell.getTime().trim().length(), 0);
                                rv.setTextViewText(R.id.cell_text_4, spannable);
                                spannable = new SpannableString(cell.getLocation());
                                spannable.setSpan(new StyleSpan(Typeface.NORMAL),
                                        0, cell.getLocation().trim().length(), 0);
                                rv.setTextViewText(R.id.cell_text_5, spannable);
                                spannable = new SpannableString(cell.getDate());
                                spannable.setSpan(new StyleSpan(Typeface.NORMAL),
                                        0, cell.getDate().trim().length(), 0);
                                rv.setTextViewText(R.id.cell_text_2, spannable);
                                break;

                            case "italic":
                                spannable = new SpannableString(cell.getTime());
                                spannable.setSpan(new StyleSpan(Typeface.ITALIC),
                                        0, cell.getTime().trim().length(), 0);
                                rv.setTextViewText(R.id.cell_text_4, spannable);
                                spannable = new SpannableString(cell.getLocation());
                                spannable.setSpan(new StyleSpan(Typeface.ITALIC),
                                        0, cell.getLocation().trim().length(), 0);
                                rv.setTextViewText(R.id.cell_text_5, spannable);
                                spannable = new SpannableString(cell.getDate());
                                spannable.setSpan(new StyleSpan(Typeface.ITALIC),
                                        0, cell.getDate().trim().length(), 0);
                                rv.setTextViewText(R.id.cell_text_2, spannable);
                                break;

                            case "bold":
                                spannable = new SpannableString(cell.getTime());
                                spannable.setSpan(new StyleSpan(Typeface.BOLD),
                                        0, cell.getTime().trim().length(), 0);
                                rv.setTextViewText(R.id.cell_text_4, spannable);
                                spannable = new SpannableString(cell.getLocation());
                                spannable.setSpan(new StyleSpan(Typeface.BOLD),
                                        0, cell.getLocation().trim().length(), 0);
                                rv.setTextViewText(R.id.cell_text_5, spannable);
                                spannable = new SpannableString(cell.getDate());
                                spannable.setSpan(new StyleSpan(Typeface.BOLD),
                                        0, cell.getDate().trim().length(), 0);
                                rv.setTextViewText(R.id.cell_text_2, spannable);
                                break;

                            case "boldItalic":
                                spannable = new SpannableString(cell.getTime());
                                spannable.setSpan(new StyleSpan(Typeface.BOLD_ITALIC),
                                        0, cell.getTime().trim().length(), 0);
                                rv.setTextViewText(R.id.cell_text_4, spannable);
                                spannable = new SpannableString(cell.getLocation());
                                spannable.setSpan(new StyleSpan(Typeface.BOLD_ITALIC),
                                        0, cell.getLocation().trim().length(), 0);
                                rv.setTextViewText(R.id.cell_text_5, spannable);
                                spannable = new SpannableString(cell.getDate());
                                spannable.setSpan(new StyleSpan(Typeface.BOLD_ITALIC),
                                        0, cell.getDate().trim().length(), 0);
                                rv.setTextViewText(R.id.cell_text_2, spannable);
                                break;

                            default:
                                break;
                        }
                    } else {
                        // Otherwise the second decor decides: the shift recurrence for single-slot
                        // days or the default decor for multi-slot days.
                        switch (cell.getSecond().getDescription()) {
                            case "normal":
                                spannable = new SpannableString(cell.getTime());
                                spannable.setSpan(new StyleSpan(Typeface.NORMAL),
                                        0, cell.getTime().trim().length(), 0);
                                rv.setTextViewText(R.id.cell_text_4, spannable);
                                spannable = new SpannableString(cell.getLocation());
                                spannable.setSpan(new StyleSpan(Typeface.NORMAL),
                                        0, cell.getLocation().trim().length(), 0);
                                rv.setTextViewText(R.id.cell_text_5, spannable);
                                spannable = new SpannableString(cell.getDate());
                                spannable.setSpan(new StyleSpan(Typeface.NORMAL),
                                        0, cell.getDate().trim().length(), 0);
                                rv.setTextViewText(R.id.cell_text_2, spannable);
                                break;

                            case "italic":
                                spannable = new SpannableString(cell.getTime());
                                spannable.setSpan(new StyleSpan(Typeface.ITALIC),
                                        0, cell.getTime().trim().length(), 0);
                                rv.setTextViewText(R.id.cell_text_4, spannable);
                                spannable = new SpannableString(cell.getLocation());
                                spannable.setSpan(new StyleSpan(Typeface.ITALIC),
                                        0, cell.getLocation().trim().length(), 0);
                                rv.setTextViewText(R.id.cell_text_5, spannable);
                                spannable = new SpannableString(cell.getDate());
                                spannable.setSpan(new StyleSpan(Typeface.ITALIC),
                                        0, cell.getDate().trim().length(), 0);
                                rv.setTextViewText(R.id.cell_text_2, spannable);
                                break;

                            case "bold":
                                spannable = new SpannableString(cell.getTime());
                                spannable.setSpan(new StyleSpan(Typeface.BOLD),
                                        0, cell.getTime().trim().length(), 0);
                                rv.setTextViewText(R.id.cell_text_4, spannable);
                                spannable = new SpannableString(cell.getLocation());
                                spannable.setSpan(new StyleSpan(Typeface.BOLD),
                                        0, cell.getLocation().trim().length(), 0);
                                rv.setTextViewText(R.id.cell_text_5, spannable);
                                spannable = new SpannableString(cell.getDate());
                                spannable.setSpan(new StyleSpan(Typeface.BOLD),
                                        0, cell.getDate().trim().length(), 0);
                                rv.setTextViewText(R.id.cell_text_2, spannable);
                                break;

                            case "boldItalic":
                                spannable = new SpannableString(cell.getTime());
                                spannable.setSpan(new StyleSpan(Typeface.BOLD_ITALIC),
                                        0, cell.getTime().trim().length(), 0);
                                rv.setTextViewText(R.id.cell_text_4, spannable);
                                spannable = new SpannableString(cell.getLocation());
                                spannable.setSpan(new StyleSpan(Typeface.BOLD_ITALIC),
                                        0, cell.getLocation().trim().length(), 0);
                                rv.setTextViewText(R.id.cell_text_5, spannable);
                                spannable = new SpannableString(cell.getDate());
                                spannable.setSpan(new StyleSpan(Typeface.BOLD_ITALIC),
                                        0, cell.getDate().trim().length(), 0);
                                rv.setTextViewText(R.id.cell_text_2, spannable);
                                break;

                            default:
                                break;
                        }
                    }
                } else {
                    // A decor on the date wins over every other style source.
                    switch (dailyDecor.getDescription()) {
                        case "normal":
                            spannable = new SpannableString(cell.getTime());
                            spannable.setSpan(new StyleSpan(Typeface.NORMAL),
                                    0, cell.getTime().trim().length(), 0);
                            rv.setTextViewText(R.id.cell_text_4, spannable);
                            spannable = new SpannableString(cell.getLocation());
                            spannable.setSpan(new StyleSpan(Typeface.NORMAL),
                                    0, cell.getLocation().trim().length(), 0);
                            rv.setTextViewText(R.id.cell_text_5, spannable);
                            spannable = new SpannableString(cell.getDate());
                            spannable.setSpan(new StyleSpan(Typeface.NORMAL),
                                    0, cell.getDate().trim().length(), 0);
                            rv.setTextViewText(R.id.cell_text_2, spannable);
                            break;

                        case "italic":
                            spannable = new SpannableString(cell.getTime());
                            spannable.setSpan(new StyleSpan(Typeface.ITALIC),
                                    0, cell.getTime().trim().length(), 0);
                            rv.setTextViewText(R.id.cell_text_4, spannable);
                            spannable = new SpannableString(cell.getLocation());
                            spannable.setSpan(new StyleSpan(Typeface.ITALIC),
                                    0, cell.getLocation().trim().length(), 0);
                            rv.setTextViewText(R.id.cell_text_5, spannable);
                            spannable = new SpannableString(cell.getDate());
                            spannable.setSpan(new StyleSpan(Typeface.ITALIC),
                                    0, cell.getDate().trim().length(), 0);
                            rv.setTextViewText(R.id.cell_text_2, spannable);
                            break;

                        case "bold":
                            spannable = new SpannableString(cell.getTime());
                            spannable.setSpan(new StyleSpan(Typeface.BOLD),
                                    0, cell.getTime().trim().length(), 0);
                            rv.setTextViewText(R.id.cell_text_4, spannable);
                            spannable = new SpannableString(cell.getLocation());
                            spannable.setSpan(new StyleSpan(Typeface.BOLD),
                                    0, cell.getLocation().trim().length(), 0);
                            rv.setTextViewText(R.id.cell_text_5, spannable);
                            spannable = new SpannableString(cell.getDate());
                            spannable.setSpan(new StyleSpan(Typeface.BOLD),
                                    0, cell.getDate().trim().length(), 0);
                            rv.setTextViewText(R.id.cell_text_2, spannable);
                            break;

                        case "boldItalic":
                            spannable = new SpannableString(cell.getTime());
                            spannable.setSpan(new StyleSpan(Typeface.BOLD_ITALIC),
                                    0, cell.getTime().trim().length(), 0);
                            rv.setTextViewText(R.id.cell_text_4, spannable);
                            spannable = new SpannableString(cell.getLocation());
                            spannable.setSpan(new StyleSpan(Typeface.BOLD_ITALIC),
                                    0, cell.getLocation().trim().length(), 0);
                            rv.setTextViewText(R.id.cell_text_5, spannable);
                            spannable = new SpannableString(cell.getDate());
                            spannable.setSpan(new StyleSpan(Typeface.BOLD_ITALIC),
                                    0, cell.getDate().trim().length(), 0);
                            rv.setTextViewText(R.id.cell_text_2, spannable);
                            break;

                        default:
                            break;
                    }
                }
            }
        } catch (Exception anyException) {
            anyException.printStackTrace();
        }
    }

    /**
     * Applies privacy and outside-month backgrounds last, so it overrides the helpers before it.
     * The highlights privacy value blanks all texts and overlays but keeps colours; the clear
     * value also resets backgrounds to the theme. For days outside the month, PREV invisible
     * blanks the cell, a value other than visible keeps what is set, and visible lightens
     * backgrounds by 0.25.
     */
    private void applyDayBackground(ArrayList<PatternPromptDialog> cellList, PatternPromptDialog cell, RemoteViews rv,
                                    int cIndex, int indicatorType) {
        if (privacySetting.getBody().equals(context.getResources().getString(R.string.widget_privacy_highlights_value))) {
            rv.setTextViewText(R.id.cell_text_4, " ");
            rv.setTextViewText(R.id.cell_text_5, " ");
            rv.setTextViewText(R.id.cell_text_2, " ");
            rv.setTextViewText(R.id.cell_text_3, " ");
            rv.setTextViewText(R.id.cell_label_text, " ");
            rv.setTextViewText(R.id.cell_note_glyph, " ");
            rv.setTextViewText(R.id.cell_currency_text, " ");
            // The highlights value blanks the reminder glyph too but leaves the highlight marker.
            rv.setTextViewText(R.id.cell_reminder_glyph, " ");
            rv.setTextViewText(R.id.cell_note_glyph, " ");
            rv.setTextViewText(R.id.cell_currency_text, " ");
            rv.setViewVisibility(R.id.cell_cross_overlay, View.GONE);
            rv.setViewVisibility(R.id.cell_strike_overlay, View.GONE);
            return;
        }

        String backColor;
        if (privacySetting.getBody().equals(context.getResources().getString(R.string.widget_privacy_clear_value))) {
            rv.setTextViewText(R.id.cell_text_4, " ");
            rv.setTextViewText(R.id.cell_text_5, " ");
            rv.setTextViewText(R.id.cell_text_2, " ");
            rv.setTextViewText(R.id.cell_text_3, " ");
            rv.setTextViewText(R.id.cell_label_text, " ");
            rv.setTextViewText(R.id.cell_note_glyph, " ");
            rv.setTextViewText(R.id.cell_currency_text, " ");
            rv.setTextViewText(R.id.cell_reminder_glyph, " ");
            // Unlike the highlights value, the clear value also blanks the highlight marker.
            rv.setTextViewText(R.id.cell_highlight_marker, " ");
            rv.setTextViewText(R.id.cell_note_glyph, " ");
            rv.setTextViewText(R.id.cell_currency_text, " ");
            rv.setViewVisibility(R.id.cell_cross_overlay, View.GONE);
            rv.setViewVisibility(R.id.cell_strike_overlay, View.GONE);

            // reset the background to the default
            int accent;
            if (((EventsPromptDialog) userPreferences.getItemsByName().get("THEME")).getValue()
                    .equals(context.getResources().getString(R.string.theme_dark_value))) {
                rv.setInt(R.id.cell_background_1, context.getResources().getString(R.string.remote_method_background_color),
                        context.getResources().getColor(R.color.dialog_background_dark_theme));
                accent = context.getResources().getColor(R.color.dialog_background_dark_theme);
            } else {
                rv.setInt(R.id.cell_background_1, context.getResources().getString(R.string.remote_method_background_color),
                        Color.parseColor(defaultColor.getSortLabel()));
                accent = Color.parseColor(defaultColor.getSortLabel());
            }
            rv.setInt(R.id.cell_background_2, context.getResources().getString(R.string.remote_method_background_color), accent);

            // Today keeps the today colour on the first layer and the default sort label colour on
            // layers two to four.
            if (cell.getCode().equals(calendar.getTodayDate())) {
                int todayC = Color.parseColor(todayColor.getBody());
                int numberC = Color.parseColor(defaultColor.getSortLabel());
                rv.setInt(R.id.cell_background_1, context.getResources().getString(R.string.remote_method_background_color), todayC);
                rv.setInt(R.id.cell_background_2, context.getResources().getString(R.string.remote_method_background_color), numberC);
                rv.setInt(R.id.cell_background_3, context.getResources().getString(R.string.remote_method_background_color), numberC);
                rv.setInt(R.id.cell_background_4, context.getResources().getString(R.string.remote_method_background_color), numberC);
            }

            // Under the clear value the four label panels take the panel colour.
            rv.setInt(R.id.cell_text_4, context.getResources().getString(R.string.remote_method_background_color),
                    context.getResources().getColor(R.color.statistics_panel_background));
            rv.setInt(R.id.cell_text_5, context.getResources().getString(R.string.remote_method_background_color),
                    context.getResources().getColor(R.color.statistics_panel_background));
            rv.setInt(R.id.cell_text_2, context.getResources().getString(R.string.remote_method_background_color),
                    context.getResources().getColor(R.color.statistics_panel_background));
            rv.setInt(R.id.cell_text_3, context.getResources().getString(R.string.remote_method_background_color),
                    context.getResources().getColor(R.color.statistics_panel_background));

            int numberGrid = Integer.valueOf(cell.getTitle());
            // The outside-month test negated: position 10 gives cIndex > 6 and cIndex <= 28, both
            // true, so an in-month day returns here with the cleared look.
            if ((cIndex > 6 || numberGrid < 20) && (cIndex <= 28 || numberGrid <= 0 || numberGrid >= 20)) {
                return;
            }

            // PREV not visible: the invisible value blanks the whole cell and hides the overlays;
            // any other value keeps the cleared look.
            if (!((EventsPromptDialog) userPreferences.getItemsByName().get("PREV")).getValue()
                    .equals(context.getResources().getString(R.string.prev_visible_value))) {
                if (((EventsPromptDialog) userPreferences.getItemsByName().get("PREV")).getValue()
                        .equals(context.getResources().getString(R.string.prev_invisible_value))) {
                    rv.setInt(R.id.cell_background_1, context.getResources().getString(R.string.remote_method_background_color),
                            context.getResources().getColor(R.color.statistics_panel_background));
                    rv.setInt(R.id.cell_background_2, context.getResources().getString(R.string.remote_method_background_color),
                            context.getResources().getColor(R.color.statistics_panel_background));
                    rv.setInt(R.id.cell_text_4, context.getResources().getString(R.string.remote_method_background_color),
                            context.getResources().getColor(R.color.statistics_panel_background));
                    rv.setInt(R.id.cell_text_5, context.getResources().getString(R.string.remote_method_background_color),
                            context.getResources().getColor(R.color.statistics_panel_background));
                    rv.setInt(R.id.cell_text_2, context.getResources().getString(R.string.remote_method_background_color),
                            context.getResources().getColor(R.color.statistics_panel_background));
                    rv.setInt(R.id.cell_text_3, context.getResources().getString(R.string.remote_method_background_color),
                            context.getResources().getColor(R.color.statistics_panel_background));

                    rv.setTextViewText(R.id.cell_text_1, " ");
                    rv.setTextViewText(R.id.cell_text_4, " ");
                    rv.setTextViewText(R.id.cell_text_5, " ");
                    rv.setTextViewText(R.id.cell_text_2, " ");
                    rv.setTextViewText(R.id.cell_text_3, " ");
                    rv.setTextViewText(R.id.cell_reminder_glyph, " ");
                    rv.setTextViewText(R.id.cell_highlight_marker, " ");
                    rv.setTextViewText(R.id.cell_note_glyph, " ");
                    rv.setTextViewText(R.id.cell_currency_text, " ");

                    rv.setViewVisibility(R.id.cell_cross_overlay, View.GONE);
                    rv.setViewVisibility(R.id.cell_strike_overlay, View.GONE);
                }
                return;
            }

            // PREV visible: the background is the theme's dark background resource or the default
            // sort label, lightened by 0.25 at the end of the method.
            backColor = ((EventsPromptDialog) userPreferences.getItemsByName().get("THEME")).getValue()
                    .equals(context.getResources().getString(R.string.theme_dark_value))
                    ? context.getResources().getString(R.string.theme_dark_background) : defaultColor.getSortLabel();
        } else {
            int numberGrid = Integer.valueOf(cell.getTitle());
            // && binds tighter than ||, so this reads as today, or an in-month day; normal privacy
            // leaves both as earlier helpers painted them.
            if (cell.getCode().equals(calendar.getTodayDate())
                    || (cIndex > 6 || numberGrid < 20) && (cIndex <= 28 || numberGrid <= 0 || numberGrid >= 20)) {
                return;
            }

            if (!((EventsPromptDialog) userPreferences.getItemsByName().get("PREV")).getValue()
                    .equals(context.getResources().getString(R.string.prev_visible_value))) {
                if (((EventsPromptDialog) userPreferences.getItemsByName().get("PREV")).getValue()
                        .equals(context.getResources().getString(R.string.prev_invisible_value))) {
                    rv.setInt(R.id.cell_background_1, context.getResources().getString(R.string.remote_method_background_color),
                            context.getResources().getColor(R.color.statistics_panel_background));
                    rv.setInt(R.id.cell_background_2, context.getResources().getString(R.string.remote_method_background_color),
                            context.getResources().getColor(R.color.statistics_panel_background));
                    rv.setInt(R.id.cell_text_4, context.getResources().getString(R.string.remote_method_background_color),
                            context.getResources().getColor(R.color.statistics_panel_background));
                    rv.setInt(R.id.cell_text_5, context.getResources().getString(R.string.remote_method_background_color),
                            context.getResources().getColor(R.color.statistics_panel_background));
                    rv.setInt(R.id.cell_text_2, context.getResources().getString(R.string.remote_method_background_color),
                            context.getResources().getColor(R.color.statistics_panel_background));
                    rv.setInt(R.id.cell_text_3, context.getResources().getString(R.string.remote_method_background_color),
                            context.getResources().getColor(R.color.statistics_panel_background));

                    rv.setTextViewText(R.id.cell_text_1, " ");
                    rv.setTextViewText(R.id.cell_text_4, " ");
                    rv.setTextViewText(R.id.cell_text_5, " ");
                    rv.setTextViewText(R.id.cell_text_2, " ");
                    rv.setTextViewText(R.id.cell_text_3, " ");
                    rv.setTextViewText(R.id.cell_reminder_glyph, " ");
                    rv.setTextViewText(R.id.cell_highlight_marker, " ");
                    rv.setTextViewText(R.id.cell_note_glyph, " ");
                    rv.setTextViewText(R.id.cell_currency_text, " ");

                    rv.setViewVisibility(R.id.cell_cross_overlay, View.GONE);
                    rv.setViewVisibility(R.id.cell_strike_overlay, View.GONE);
                }
                return;
            }

            // Dark theme: one colour, the dark background resource lightened by 0.25, for both
            // layers and all four panels.
            if (((EventsPromptDialog) userPreferences.getItemsByName().get("THEME")).getValue()
                    .equals(context.getResources().getString(R.string.theme_dark_value))) {
                int accent = lightenColor(Color.parseColor(context.getResources().getString(R.string.theme_dark_background)), 0.25F);
                rv.setInt(R.id.cell_background_1, context.getResources().getString(R.string.remote_method_background_color), accent);
                rv.setInt(R.id.cell_background_2, context.getResources().getString(R.string.remote_method_background_color), accent);
                rv.setInt(R.id.cell_text_4, context.getResources().getString(R.string.remote_method_background_color), accent);
                rv.setInt(R.id.cell_text_5, context.getResources().getString(R.string.remote_method_background_color), accent);
                rv.setInt(R.id.cell_text_2, context.getResources().getString(R.string.remote_method_background_color), accent);
                rv.setInt(R.id.cell_text_3, context.getResources().getString(R.string.remote_method_background_color), accent);
                return;
            }

            // Light theme: indicator type 1 falls through to use the entry's own tag; types 2 and
            // 3 tint one panel per entry from the tags, with the lightened default sort label on
            // the rest.
            if (indicatorType != 1) {
                if (indicatorType == 2) {
                    // Example: a default sort label of #212121 lightened by 0.25 becomes 33*0.75 +
                    // 63.75 = 88.5, truncated to 88, giving #585858.
                    int accent = lightenColor(Color.parseColor(defaultColor.getSortLabel()), 0.25F);
                    int firstAccent = lightenColor(Color.parseColor(cellList.get(0).getTag()), 0.25F);
                    int secondAccent = lightenColor(Color.parseColor(cellList.get(1).getTag()), 0.25F);
                    rv.setInt(R.id.cell_background_1, context.getResources().getString(R.string.remote_method_background_color), accent);
                    rv.setInt(R.id.cell_background_2, context.getResources().getString(R.string.remote_method_background_color), accent);
                    rv.setInt(R.id.cell_text_4, context.getResources().getString(R.string.remote_method_background_color), accent);
                    rv.setInt(R.id.cell_text_5, context.getResources().getString(R.string.remote_method_background_color), firstAccent);
                    rv.setInt(R.id.cell_text_2, context.getResources().getString(R.string.remote_method_background_color), secondAccent);
                    rv.setInt(R.id.cell_text_3, context.getResources().getString(R.string.remote_method_background_color), accent);
                    return;
                }
                // Any indicator type other than 1 and 2 reaches the three-entry colouring, which
                // reads the third list entry.
                int accent = lightenColor(Color.parseColor(defaultColor.getSortLabel()), 0.25F);
                int firstAccent = lightenColor(Color.parseColor(cellList.get(0).getTag()), 0.25F);
                int secondAccent = lightenColor(Color.parseColor(cellList.get(1).getTag()), 0.25F);
                int thirdAccent = lightenColor(Color.parseColor(cellList.get(2).getTag()), 0.25F);
                rv.setInt(R.id.cell_background_1, context.getResources().getString(R.string.remote_method_background_color), accent);
                rv.setInt(R.id.cell_background_2, context.getResources().getString(R.string.remote_method_background_color), accent);
                rv.setInt(R.id.cell_text_4, context.getResources().getString(R.string.remote_method_background_color), firstAccent);
                rv.setInt(R.id.cell_text_5, context.getResources().getString(R.string.remote_method_background_color), secondAccent);
                rv.setInt(R.id.cell_text_2, context.getResources().getString(R.string.remote_method_background_color), thirdAccent);
                rv.setInt(R.id.cell_text_3, context.getResources().getString(R.string.remote_method_background_color), accent);
                return;
            }

            // For a single entry the tag is the decor sort label or the colour given at
            // construction.
            backColor = cell.getTag();
        }

        // Shared tail for the clear privacy value with PREV visible and for a single light-theme
        // entry: one lightened colour on both layers and all four panels.
        int accent = lightenColor(Color.parseColor(backColor), 0.25F);
        rv.setInt(R.id.cell_background_1, context.getResources().getString(R.string.remote_method_background_color), accent);
        rv.setInt(R.id.cell_background_2, context.getResources().getString(R.string.remote_method_background_color), accent);
        rv.setInt(R.id.cell_text_4, context.getResources().getString(R.string.remote_method_background_color), accent);
        rv.setInt(R.id.cell_text_5, context.getResources().getString(R.string.remote_method_background_color), accent);
        rv.setInt(R.id.cell_text_2, context.getResources().getString(R.string.remote_method_background_color), accent);
        rv.setInt(R.id.cell_text_3, context.getResources().getString(R.string.remote_method_background_color), accent);
    }

    /**
     * Colours the currency text: the payday's tag if set, else the pending entry's tag, else
     * #212121. The colour is lightened by 0.65 only when a payday exists and the day lies outside
     * the month. It runs after applyDayColors, so it replaces the colour set there.
     */
    private void applyEventTextColor(RemoteViews rv, PatternPromptDialog cell, int cIndex) {
        CalendarDate primaryItem = cell.getPrimaryItem();
        if (primaryItem != null) {
            int numberGrid = Integer.valueOf(cell.getTitle());
            int color;
            if ((cIndex <= 6 && numberGrid >= 20) || (cIndex > 28 && numberGrid > 0 && numberGrid < 20)) {
                String colorString;
                if (primaryItem.getTag() != null) {
                    colorString = primaryItem.getTag();
                } else {
                    CalendarDate pending = cell.getPending();
                    if (pending != null && pending.getTag() != null) {
                        colorString = pending.getTag();
                    } else {
                        ((EventsPromptDialog) userPreferences.getItemsByName().get("THEME")).getValue().equals("dark");
                        colorString = "#212121";
                    }
                }
                // Example: the #212121 fallback on an outside-month day becomes #B1B1B1.
                color = lightenColor(Color.parseColor(colorString), 0.65F);
            } else {
                String colorString;
                if (primaryItem.getTag() != null) {
                    colorString = primaryItem.getTag();
                } else {
                    CalendarDate pending = cell.getPending();
                    if (pending != null && pending.getTag() != null) {
                        colorString = pending.getTag();
                    } else {
                        ((EventsPromptDialog) userPreferences.getItemsByName().get("THEME")).getValue().equals("dark");
                        colorString = "#212121";
                    }
                }
                color = Color.parseColor(colorString);
            }
            rv.setTextColor(R.id.cell_currency_text, color);
            return;
        }
        // Without a payday the pending tag or #212121 is used unlightened, even outside the month.
        CalendarDate pending = cell.getPending();
        String colorString;
        if (pending != null && pending.getTag() != null) {
            colorString = pending.getTag();
        } else {
            ((EventsPromptDialog) userPreferences.getItemsByName().get("THEME")).getValue().equals("dark");
            colorString = "#212121";
        }
        rv.setTextColor(R.id.cell_currency_text, Color.parseColor(colorString));
    }

    /**
     * Fills labels from SHIFT_DISPLAY for one to three entries. Texts are stored on the first
     * entry, since applyDayFontStyle reads only cellList.get(0). With more than three entries most
     * modes return without labels and colour mode still shows the day number. A SHIFT_DISPLAY
     * matching no resource value sets nothing.
     */
    private void applyShiftDisplayLabels(RemoteViews rv, ArrayList<PatternPromptDialog> cellList) {
        int size = cellList.size();
        if (((EventsPromptDialog) userPreferences.getItemsByName().get("SHIFT_DISPLAY")).getValue()
                .equals(context.getResources().getString(R.string.shift_display_letter_value))) {
            // Letter mode, one entry: the first character or a space in text_4, stored with
            // setTime.
            if (cellList.size() <= 1) {
                PatternPromptDialog first = cellList.get(0);
                rv.setTextViewText(R.id.cell_text_1, first.getTitle());
                String label;
                if (first.getMessage() != null && first.getMessage().length() > 0) {
                    label = first.getMessage().substring(0, 1);
                    rv.setTextViewText(R.id.cell_text_4, label);
                } else {
                    rv.setTextViewText(R.id.cell_text_4, " ");
                    label = " ";
                }
                first.setTime(label);
                first.setHint(" ");
                first.setNote(" ");
                rv.setTextViewText(R.id.cell_text_5, " ");
                rv.setTextViewText(R.id.cell_text_2, " ");
                rv.setTextViewText(R.id.cell_text_3, " ");
                return;
            }
            // Two entries: letters in text_5 and text_2, the first stored with setHint and the
            // second with setDate; text_4 is blank.
            switch (size) {
                case 2: {
                    PatternPromptDialog first = cellList.get(0);
                    PatternPromptDialog second = cellList.get(1);
                    first.setTime(" ");
                    rv.setTextViewText(R.id.cell_text_4, " ");
                    rv.setTextViewText(R.id.cell_text_1, first.getTitle());
                    rv.setTextViewText(R.id.cell_text_3, " ");
                    String firstLabel;
                    if (first.getMessage() != null && first.getMessage().length() > 0) {
                        firstLabel = first.getMessage().substring(0, 1);
                        first.setHint(firstLabel);
                    } else {
                        first.setHint(" ");
                        firstLabel = " ";
                    }
                    rv.setTextViewText(R.id.cell_text_5, firstLabel);
                    String secondLabel;
                    if (second.getMessage() != null && second.getMessage().length() > 0) {
                        secondLabel = second.getMessage().substring(0, 1);
                        first.setDate(secondLabel);
                    } else {
                        first.setDate(" ");
                        secondLabel = " ";
                    }
                    rv.setTextViewText(R.id.cell_text_2, secondLabel);
                    break;
                }
                // Three entries: one letter each in text_4, text_5 and text_2, stored as time,
                // location and date of the first entry.
                case 3: {
                    PatternPromptDialog first = cellList.get(0);
                    PatternPromptDialog second = cellList.get(1);
                    PatternPromptDialog third = cellList.get(2);
                    rv.setTextViewText(R.id.cell_text_1, first.getTitle());
                    rv.setTextViewText(R.id.cell_text_3, " ");
                    String firstLabel;
                    if (first.getMessage() != null && first.getMessage().length() > 0) {
                        firstLabel = first.getMessage().substring(0, 1);
                        first.setTime(firstLabel);
                    } else {
                        first.setTime(" ");
                        firstLabel = " ";
                    }
                    rv.setTextViewText(R.id.cell_text_4, firstLabel);
                    String secondLabel;
                    if (second.getMessage() != null && second.getMessage().length() > 0) {
                        secondLabel = second.getMessage().substring(0, 1);
                        first.setLocation(secondLabel);
                    } else {
                        first.setLocation(" ");
                        secondLabel = " ";
                    }
                    rv.setTextViewText(R.id.cell_text_5, secondLabel);
                    if (third.getMessage() != null && third.getMessage().length() > 0) {
                        String thirdLabel = third.getMessage().substring(0, 1);
                        first.setDate(thirdLabel);
                        rv.setTextViewText(R.id.cell_text_2, thirdLabel);
                    } else {
                        first.setDate(" ");
                        rv.setTextViewText(R.id.cell_text_2, " ");
                    }
                    break;
                }
                default:
                    break;
            }
        } else if (((EventsPromptDialog) userPreferences.getItemsByName().get("SHIFT_DISPLAY")).getValue()
                .equals(context.getResources().getString(R.string.shift_display_abbr_value))) {
            // Abbreviation mode; labels longer than two characters keep their first three.
            if (cellList.size() > 1) {
                switch (size) {
                    case 2: {
                        PatternPromptDialog first = cellList.get(0);
                        PatternPromptDialog second = cellList.get(1);
                        rv.setTextViewText(R.id.cell_text_1, first.getTitle());
                        first.setTime(" ");
                        String firstLabel;
                        if (first.getMessage() != null) {
                            firstLabel = first.getMessage();
                            if (firstLabel.length() > 2) {
                                firstLabel = firstLabel.substring(0, 3);
                            }
                            first.setLocation(firstLabel);
                        } else {
                            first.setLocation(" ");
                            firstLabel = " ";
                        }
                        rv.setTextViewText(R.id.cell_text_5, firstLabel);
                        // A null second message leaves text_2 and the stored date unchanged.
                        if (second.getMessage() != null) {
                            String secondLabel = second.getMessage();
                            first.setDate(secondLabel);
                            rv.setTextViewText(R.id.cell_text_2,
                                    secondLabel.length() > 2 ? secondLabel.substring(0, 3) : secondLabel);
                        }
                        rv.setTextViewText(R.id.cell_text_4, " ");
                        break;
                    }
                    case 3: {
                        PatternPromptDialog first = cellList.get(0);
                        PatternPromptDialog second = cellList.get(1);
                        PatternPromptDialog third = cellList.get(2);
                        rv.setTextViewText(R.id.cell_text_1, first.getTitle());
                        String firstLabel;
                        if (first.getMessage() != null) {
                            firstLabel = first.getMessage();
                            if (firstLabel.length() > 2) {
                                firstLabel = firstLabel.substring(0, 3);
                            }
                            first.setTime(firstLabel);
                        } else {
                            first.setTime(" ");
                            firstLabel = " ";
                        }
                        rv.setTextViewText(R.id.cell_text_4, firstLabel);
                        if (second.getMessage() != null) {
                            String secondLabel = second.getMessage();
                            first.setLocation(secondLabel);
                            rv.setTextViewText(R.id.cell_text_5,
                                    secondLabel.length() > 2 ? secondLabel.substring(0, 3) : secondLabel);
                        }
                        if (third.getMessage() != null) {
                            String thirdLabel = third.getMessage();
                            first.setDate(thirdLabel);
                            rv.setTextViewText(R.id.cell_text_2,
                                    thirdLabel.length() > 2 ? thirdLabel.substring(0, 3) : thirdLabel);
                        }
                        break;
                    }
                    default:
                        return;
                }
                // text_3 is cleared for the two- and three-entry layouts.
                rv.setTextViewText(R.id.cell_text_3, " ");
                return;
            }
            // One entry: setTime stores the full message while text_4 shows the three-character
            // form.
            PatternPromptDialog first = cellList.get(0);
            rv.setTextViewText(R.id.cell_text_1, first.getTitle());
            String label;
            if (first.getMessage() != null) {
                label = first.getMessage();
                first.setTime(label);
                if (label.length() > 2) {
                    label = label.substring(0, 3);
                }
            } else {
                first.setTime(" ");
                label = " ";
            }
            rv.setTextViewText(R.id.cell_text_4, label);
            first.setLocation(" ");
            first.setDate(" ");
            rv.setTextViewText(R.id.cell_text_5, " ");
            rv.setTextViewText(R.id.cell_text_2, " ");
            rv.setTextViewText(R.id.cell_text_3, " ");
        } else if (((EventsPromptDialog) userPreferences.getItemsByName().get("SHIFT_DISPLAY")).getValue()
                .equals(context.getResources().getString(R.string.shift_display_name_value))) {
            // Name mode: full messages; two entries fill text_5 and text_2, three fill text_4,
            // text_5 and text_2.
            if (cellList.size() > 1) {
                switch (size) {
                    case 2: {
                        PatternPromptDialog first = cellList.get(0);
                        PatternPromptDialog second = cellList.get(1);
                        first.setTime(" ");
                        rv.setTextViewText(R.id.cell_text_1, first.getTitle());
                        if (first.getMessage() != null) {
                            String firstLabel = first.getMessage();
                            first.setLocation(firstLabel);
                            rv.setTextViewText(R.id.cell_text_5, firstLabel);
                        } else {
                            first.setLocation(" ");
                        }
                        String secondLabel;
                        if (second.getMessage() != null) {
                            secondLabel = second.getMessage();
                            first.setDate(secondLabel);
                        } else {
                            first.setDate(" ");
                            secondLabel = " ";
                        }
                        rv.setTextViewText(R.id.cell_text_2, secondLabel);
                        rv.setTextViewText(R.id.cell_text_4, " ");
                        break;
                    }
                    case 3: {
                        PatternPromptDialog first = cellList.get(0);
                        PatternPromptDialog second = cellList.get(1);
                        PatternPromptDialog third = cellList.get(2);
                        rv.setTextViewText(R.id.cell_text_1, first.getTitle());
                        if (first.getMessage() != null) {
                            String firstLabel = first.getMessage();
                            first.setTime(firstLabel);
                            rv.setTextViewText(R.id.cell_text_4, firstLabel);
                        } else {
                            first.setTime(" ");
                        }
                        String secondLabel;
                        if (second.getMessage() != null) {
                            secondLabel = second.getMessage();
                            first.setLocation(secondLabel);
                        } else {
                            first.setLocation(" ");
                            secondLabel = " ";
                        }
                        rv.setTextViewText(R.id.cell_text_5, secondLabel);
                        String thirdLabel;
                        if (third.getMessage() != null) {
                            thirdLabel = third.getMessage();
                            first.setDate(thirdLabel);
                        } else {
                            first.setDate(" ");
                            thirdLabel = " ";
                        }
                        rv.setTextViewText(R.id.cell_text_2, thirdLabel);
                        break;
                    }
                    default:
                        return;
                }
                rv.setTextViewText(R.id.cell_text_3, " ");
                return;
            }
            PatternPromptDialog first = cellList.get(0);
            rv.setTextViewText(R.id.cell_text_1, first.getTitle());
            String label;
            if (first.getMessage() != null) {
                label = first.getMessage();
                first.setTime(label);
            } else {
                first.setTime(" ");
                label = " ";
            }
            rv.setTextViewText(R.id.cell_text_4, label);
            first.setLocation(" ");
            first.setDate(" ");
            rv.setTextViewText(R.id.cell_text_5, " ");
            rv.setTextViewText(R.id.cell_text_2, " ");
            rv.setTextViewText(R.id.cell_text_3, " ");
        } else if (((EventsPromptDialog) userPreferences.getItemsByName().get("SHIFT_DISPLAY")).getValue()
                .equals(context.getResources().getString(R.string.shift_display_time_value))) {
            // Time mode; two entries show the first start in text_5 and, when the second entry has
            // a start, the first entry's end in text_2.
            if (cellList.size() > 1) {
                switch (size) {
                    case 2: {
                        PatternPromptDialog first = cellList.get(0);
                        PatternPromptDialog second = cellList.get(1);
                        first.setTime(" ");
                        rv.setTextViewText(R.id.cell_text_1, first.getTitle());
                        String startTime;
                        if (first.getHint() != null) {
                            startTime = first.getHint();
                            first.setLocation(startTime);
                        } else {
                            first.setLocation(" ");
                            startTime = " ";
                        }
                        rv.setTextViewText(R.id.cell_text_5, startTime);
                        String endTime;
                        if (second.getHint() != null) {
                            endTime = first.getNote();
                            first.setDate(endTime);
                        } else {
                            first.setDate(" ");
                            endTime = " ";
                        }
                        rv.setTextViewText(R.id.cell_text_2, endTime);
                        rv.setTextViewText(R.id.cell_text_4, " ");
                        break;
                    }
                    // Three entries show only the three start texts.
                    case 3: {
                        PatternPromptDialog first = cellList.get(0);
                        PatternPromptDialog second = cellList.get(1);
                        PatternPromptDialog third = cellList.get(2);
                        rv.setTextViewText(R.id.cell_text_1, first.getTitle());
                        String startTime;
                        if (first.getHint() != null) {
                            startTime = first.getHint();
                            first.setTime(startTime);
                        } else {
                            first.setTime(" ");
                            startTime = " ";
                        }
                        rv.setTextViewText(R.id.cell_text_4, startTime);
                        String secondTime;
                        if (second.getHint() != null) {
                            secondTime = second.getHint();
                            first.setLocation(secondTime);
                        } else {
                            first.setLocation(" ");
                            secondTime = " ";
                        }
                        rv.setTextViewText(R.id.cell_text_5, secondTime);
                        String thirdTime;
                        if (third.getHint() != null) {
                            thirdTime = third.getHint();
                            first.setDate(thirdTime);
                        } else {
                            first.setDate(" ");
                            thirdTime = " ";
                        }
                        rv.setTextViewText(R.id.cell_text_2, thirdTime);
                        break;
                    }
                    default:
                        return;
                }
                rv.setTextViewText(R.id.cell_text_3, " ");
                return;
            }
            PatternPromptDialog first = cellList.get(0);
            rv.setTextViewText(R.id.cell_text_1, first.getTitle());
            first.setTime(" ");
            String startTime;
            if (first.getHint() != null) {
                startTime = first.getHint();
                first.setLocation(startTime);
            } else {
                first.setLocation(" ");
                startTime = " ";
            }
            rv.setTextViewText(R.id.cell_text_5, startTime);
            if (first.getNote() != null) {
                String endTime = first.getNote();
                first.setDate(endTime);
                rv.setTextViewText(R.id.cell_text_2, endTime);
            } else {
                first.setDate(" ");
                rv.setTextViewText(R.id.cell_text_2, " ");
            }
            rv.setTextViewText(R.id.cell_text_4, " ");
            rv.setTextViewText(R.id.cell_text_3, " ");
        } else if (((EventsPromptDialog) userPreferences.getItemsByName().get("SHIFT_DISPLAY")).getValue()
                .equals(context.getResources().getString(R.string.shift_display_letter_time_value))) {
            // Letter-and-time mode, two entries: first letters joined by a slash, so "Day" and
            // "Night" give "D/N"; both starts go in text_5 and text_2. A null second message gives
            // a space after the slash.
            if (cellList.size() > 1) {
                switch (size) {
                    case 2: {
                        PatternPromptDialog first = cellList.get(0);
                        PatternPromptDialog second = cellList.get(1);
                        rv.setTextViewText(R.id.cell_text_1, first.getTitle());
                        String label;
                        if (first.getMessage() != null) {
                            label = first.getMessage().substring(0, 1) + "/"
                                    + (second.getMessage() != null ? second.getMessage().substring(0, 1) : " ");
                            first.setTime(label);
                        } else {
                            first.setTime(" ");
                            label = " ";
                        }
                        rv.setTextViewText(R.id.cell_text_4, label);
                        String startTime;
                        if (first.getHint() != null) {
                            startTime = first.getHint();
                            first.setLocation(startTime);
                        } else {
                            first.setLocation(" ");
                            startTime = " ";
                        }
                        rv.setTextViewText(R.id.cell_text_5, startTime);
                        String secondStart;
                        if (second.getHint() != null) {
                            secondStart = second.getHint();
                            first.setDate(secondStart);
                        } else {
                            first.setDate(" ");
                            secondStart = " ";
                        }
                        rv.setTextViewText(R.id.cell_text_2, secondStart);
                        rv.setTextViewText(R.id.cell_text_3, " ");
                        return;
                    }
                    // With three entries only the start texts show; text_4 takes the first start.
                    case 3: {
                        PatternPromptDialog first = cellList.get(0);
                        PatternPromptDialog second = cellList.get(1);
                        PatternPromptDialog third = cellList.get(2);
                        rv.setTextViewText(R.id.cell_text_1, first.getTitle());
                        String firstStart;
                        if (first.getHint() != null) {
                            firstStart = first.getHint();
                            first.setTime(firstStart);
                        } else {
                            first.setTime(" ");
                            firstStart = " ";
                        }
                        rv.setTextViewText(R.id.cell_text_4, firstStart);
                        String secondStart;
                        if (second.getHint() != null) {
                            secondStart = second.getHint();
                            first.setLocation(secondStart);
                        } else {
                            first.setLocation(" ");
                            secondStart = " ";
                        }
                        rv.setTextViewText(R.id.cell_text_5, secondStart);
                        String thirdStart;
                        if (third.getHint() != null) {
                            thirdStart = third.getHint();
                            first.setDate(thirdStart);
                        } else {
                            first.setDate(" ");
                            thirdStart = " ";
                        }
                        rv.setTextViewText(R.id.cell_text_2, thirdStart);
                        rv.setTextViewText(R.id.cell_text_3, " ");
                        break;
                    }
                    default:
                        break;
                }
                return;
            }
            // One entry: letter, start and end as in the single event layout; an empty message
            // makes substring throw.
            PatternPromptDialog first = cellList.get(0);
            rv.setTextViewText(R.id.cell_text_1, first.getTitle());
            String label;
            if (first.getMessage() != null) {
                label = first.getMessage().substring(0, 1);
                first.setTime(label);
            } else {
                first.setTime(" ");
                label = " ";
            }
            rv.setTextViewText(R.id.cell_text_4, label);
            String startTime;
            if (first.getHint() != null) {
                startTime = first.getHint();
                first.setLocation(startTime);
            } else {
                first.setLocation(" ");
                startTime = " ";
            }
            rv.setTextViewText(R.id.cell_text_5, startTime);
            if (first.getNote() != null) {
                String endTime = first.getNote();
                first.setDate(endTime);
                rv.setTextViewText(R.id.cell_text_2, endTime);
            } else {
                first.setDate(" ");
                rv.setTextViewText(R.id.cell_text_2, " ");
            }
            rv.setTextViewText(R.id.cell_text_3, " ");
        } else if (((EventsPromptDialog) userPreferences.getItemsByName().get("SHIFT_DISPLAY")).getValue()
                .equals(context.getResources().getString(R.string.shift_display_abbr_time_value))) {
            // Abbreviation-and-time mode, two entries: three-character labels joined by a slash,
            // so "Morning" and "Evening" give "Mor/Eve", with both starts in text_5 and text_2.
            if (cellList.size() > 1) {
                switch (size) {
                    case 2: {
                        PatternPromptDialog first = cellList.get(0);
                        PatternPromptDialog second = cellList.get(1);
                        rv.setTextViewText(R.id.cell_text_1, first.getTitle());
                        String firstLabel;
                        if (first.getMessage() != null) {
                            firstLabel = first.getMessage();
                            if (firstLabel.length() > 2) {
                                firstLabel = firstLabel.substring(0, 3);
                            }
                        } else {
                            firstLabel = " ";
                        }
                        String startTime;
                        if (first.getHint() != null) {
                            startTime = first.getHint();
                            first.setLocation(startTime);
                        } else {
                            first.setLocation(" ");
                            startTime = " ";
                        }
                        rv.setTextViewText(R.id.cell_text_5, startTime);
                        String secondLabel;
                        if (second.getMessage() != null) {
                            secondLabel = second.getMessage();
                            if (secondLabel.length() > 2) {
                                secondLabel = secondLabel.substring(0, 3);
                            }
                        } else {
                            secondLabel = " ";
                        }
                        String secondStart;
                        if (second.getHint() != null) {
                            secondStart = second.getHint();
                            first.setDate(secondStart);
                        } else {
                            first.setDate(" ");
                            secondStart = " ";
                        }
                        rv.setTextViewText(R.id.cell_text_2, secondStart);
                        String label = firstLabel + "/" + secondLabel;
                        first.setTime(label);
                        rv.setTextViewText(R.id.cell_text_4, label);
                        break;
                    }
                    // Three entries show start texts only.
                    case 3: {
                        PatternPromptDialog first = cellList.get(0);
                        PatternPromptDialog second = cellList.get(1);
                        PatternPromptDialog third = cellList.get(2);
                        rv.setTextViewText(R.id.cell_text_1, first.getTitle());
                        String firstStart;
                        if (first.getHint() != null) {
                            firstStart = first.getHint();
                            first.setTime(firstStart);
                        } else {
                            first.setTime(" ");
                            firstStart = " ";
                        }
                        rv.setTextViewText(R.id.cell_text_4, firstStart);
                        String secondStart;
                        if (second.getHint() != null) {
                            secondStart = second.getHint();
                            first.setLocation(secondStart);
                        } else {
                            first.setLocation(" ");
                            secondStart = " ";
                        }
                        rv.setTextViewText(R.id.cell_text_5, secondStart);
                        String thirdStart;
                        if (third.getHint() != null) {
                            thirdStart = third.getHint();
                            first.setDate(thirdStart);
                        } else {
                            first.setDate(" ");
                            thirdStart = " ";
                        }
                        rv.setTextViewText(R.id.cell_text_2, thirdStart);
                        break;
                    }
                    default:
                        return;
                }
                rv.setTextViewText(R.id.cell_text_3, " ");
                return;
            }
            PatternPromptDialog first = cellList.get(0);
            rv.setTextViewText(R.id.cell_text_1, first.getTitle());
            String label;
            if (first.getMessage() != null) {
                label = first.getMessage();
                first.setTime(label);
                if (label.length() > 2) {
                    label = label.substring(0, 3);
                }
            } else {
                first.setTime(" ");
                label = " ";
            }
            rv.setTextViewText(R.id.cell_text_4, label);
            String startTime;
            if (first.getHint() != null) {
                startTime = first.getHint();
                first.setLocation(startTime);
            } else {
                first.setLocation(" ");
                startTime = " ";
            }
            rv.setTextViewText(R.id.cell_text_5, startTime);
            if (first.getNote() != null) {
                String endTime = first.getNote();
                first.setDate(endTime);
                rv.setTextViewText(R.id.cell_text_2, endTime);
            } else {
                first.setDate(" ");
                rv.setTextViewText(R.id.cell_text_2, " ");
            }
            rv.setTextViewText(R.id.cell_text_3, " ");
        } else if (((EventsPromptDialog) userPreferences.getItemsByName().get("SHIFT_DISPLAY")).getValue()
                .equals(context.getResources().getString(R.string.shift_display_name_time_value))) {
            // Name-and-time mode uses the two-entry layout of abbreviation-and-time, with names
            // cut to three characters.
            if (cellList.size() > 1) {
                switch (size) {
                    case 2: {
                        PatternPromptDialog first = cellList.get(0);
                        PatternPromptDialog second = cellList.get(1);
                        String firstLabel = " ";
                        String secondLabel = " ";
                        rv.setTextViewText(R.id.cell_text_1, first.getTitle());
                        if (first.getMessage() != null) {
                            firstLabel = first.getMessage();
                            if (firstLabel.length() > 2) {
                                firstLabel = firstLabel.substring(0, 3);
                            }
                        }
                        String startTime;
                        if (first.getHint() != null) {
                            startTime = first.getHint();
                            first.setLocation(startTime);
                        } else {
                            first.setLocation(" ");
                            startTime = " ";
                        }
                        rv.setTextViewText(R.id.cell_text_5, startTime);
                        if (second.getMessage() != null) {
                            secondLabel = second.getMessage();
                            if (secondLabel.length() > 2) {
                                secondLabel = secondLabel.substring(0, 3);
                            }
                        }
                        String secondStart;
                        if (second.getHint() != null) {
                            secondStart = second.getHint();
                            first.setDate(secondStart);
                        } else {
                            first.setDate(" ");
                            secondStart = " ";
                        }
                        rv.setTextViewText(R.id.cell_text_2, secondStart);
                        String label = firstLabel + "/" + secondLabel;
                        first.setTime(label);
                        rv.setTextViewText(R.id.cell_text_4, label);
                        break;
                    }
                    case 3: {
                        PatternPromptDialog first = cellList.get(0);
                        PatternPromptDialog second = cellList.get(1);
                        PatternPromptDialog third = cellList.get(2);
                        rv.setTextViewText(R.id.cell_text_1, first.getTitle());
                        String firstStart;
                        if (first.getHint() != null) {
                            firstStart = first.getHint();
                            first.setTime(firstStart);
                        } else {
                            first.setTime(" ");
                            firstStart = " ";
                        }
                        rv.setTextViewText(R.id.cell_text_4, firstStart);
                        String secondStart;
                        if (second.getHint() != null) {
                            secondStart = second.getHint();
                            first.setLocation(secondStart);
                        } else {
                            first.setLocation(" ");
                            secondStart = " ";
                        }
                        rv.setTextViewText(R.id.cell_text_5, secondStart);
                        String thirdStart;
                        if (third.getHint() != null) {
                            thirdStart = third.getHint();
                            first.setDate(thirdStart);
                        } else {
                            first.setDate(" ");
                            thirdStart = " ";
                        }
                        rv.setTextViewText(R.id.cell_text_2, thirdStart);
                        break;
                    }
                    default:
                        return;
                }
                rv.setTextViewText(R.id.cell_text_3, " ");
                return;
            }
            // One entry: full name, start and end; text_3 is not changed here.
            PatternPromptDialog first = cellList.get(0);
            rv.setTextViewText(R.id.cell_text_1, first.getTitle());
            String label;
            if (first.getMessage() != null) {
                label = first.getMessage();
                first.setTime(label);
            } else {
                first.setTime(" ");
                label = " ";
            }
            rv.setTextViewText(R.id.cell_text_4, label);
            String startTime;
            if (first.getHint() != null) {
                startTime = first.getHint();
                first.setLocation(startTime);
            } else {
                first.setLocation(" ");
                startTime = " ";
            }
            rv.setTextViewText(R.id.cell_text_5, startTime);
            if (first.getNote() == null) {
                first.setDate(" ");
                rv.setTextViewText(R.id.cell_text_2, " ");
                return;
            }
            String endTime = first.getNote();
            first.setDate(endTime);
            rv.setTextViewText(R.id.cell_text_2, endTime);
        } else if (((EventsPromptDialog) userPreferences.getItemsByName().get("SHIFT_DISPLAY")).getValue()
                .equals(context.getResources().getString(R.string.shift_display_color_value))) {
            // Colour mode ignores the entry count: only the day number shows.
            PatternPromptDialog first = cellList.get(0);
            rv.setTextViewText(R.id.cell_text_1, first.getTitle());
            rv.setTextViewText(R.id.cell_text_4, " ");
            rv.setTextViewText(R.id.cell_text_5, " ");
            rv.setTextViewText(R.id.cell_text_2, " ");
            rv.setTextViewText(R.id.cell_text_3, " ");
            first.setTime(" ");
            first.setLocation(" ");
            first.setDate(" ");
        }
    }

    /**
     * Shows the reminder glyph when any entry of the day has a reminder, checking every entry
     * rather than the first; the glyph is hidden first so a day without reminders is reset.
     */
    private static void updateDotVisibility(RemoteViews rv, ArrayList<PatternPromptDialog> cellList) {
        try {
            rv.setViewVisibility(R.id.cell_reminder_glyph, View.GONE);
            if (cellList != null && cellList.size() > 0) {
                Iterator<PatternPromptDialog> iterator = cellList.iterator();
                while (iterator.hasNext()) {
                    if (iterator.next().getReminder() != null) {
                        rv.setViewVisibility(R.id.cell_reminder_glyph, View.VISIBLE);
                        return;
                    }
                }
            }
        } catch (Exception anyException) {
            anyException.printStackTrace();
        }
    }

    /**
     * Shows the highlight marker when the bonus map has a record for the first entry's date; an
     * empty list throws on get(0) and the marker stays hidden.
     */
    private void updateHighlightVisibility(RemoteViews rv, ArrayList<PatternPromptDialog> cellList) {
        try {
            rv.setViewVisibility(R.id.cell_highlight_marker, View.GONE);
            if (highlightMap.get(cellList.get(0).getCode()) != null) {
                rv.setViewVisibility(R.id.cell_highlight_marker, View.VISIBLE);
            }
        } catch (Exception anyException) {
            anyException.printStackTrace();
        }
    }

    /**
     * Six rows of seven days; the count stays 42 even before data loads, when getViewAt returns
     * null.
     */
    @Override
    public final int getCount() {
        return 42;
    }

    /**
     * Every position reports id 0.
     */
    @Override
    public final long getItemId(int i) {
        return 0L;
    }

    /**
     * Returning null asks the host to use its default loading view.
     */
    @Override
    public final RemoteViews getLoadingView() {
        return null;
    }

    @Override
    public final RemoteViews getViewAt(int i) {
        return buildDayView(i);
    }

    /**
     * Two view types, matching the normal and today layouts buildDayView picks.
     */
    @Override
    public final int getViewTypeCount() {
        return 2;
    }

    @Override
    public final boolean hasStableIds() {
        return true;
    }

    /**
     * First load of dayCells; until it completes buildDayView returns null for every position.
     */
    @Override
    public final void onCreate() {
        try {
            loadDayData();
        } catch (Exception anyException) {
            anyException.printStackTrace();
        }
    }

    /**
     * The host calls this after notifyAppWidgetViewDataChanged, and slow work may run here
     * synchronously, so the full reload happens on each change.
     */
    @Override
    public final void onDataSetChanged() {
        try {
            loadDayData();
        } catch (Exception anyException) {
            anyException.printStackTrace();
        }
    }

    /**
     * Empties the maps, the day list, the grid's content and the settings maps on teardown; each
     * is null-checked because a failed load may have left it unassigned.
     */
    @Override
    public final void onDestroy() {
        try {
            if (shiftCodeMap != null) {
                shiftCodeMap.clear();
            }
            if (dayCells != null) {
                dayCells.clear();
            }
            if (eventColorMap != null) {
                eventColorMap.clear();
            }
            if (dayColorMap != null) {
                dayColorMap.clear();
            }
            if (calendar != null) {
                // Calls clearAll on the grid object that MonthWidget also holds.
                calendar.clearAll();
            }
            if (userPreferences != null) {
                if (userPreferences.getItemsByName() != null) {
                    userPreferences.getItemsByName().clear();
                }
                if (userPreferences.getItemsByIndex() != null) {
                    userPreferences.getItemsByIndex().clear();
                }
            }
        } catch (Exception anyException) {
            anyException.printStackTrace();
        }
    }
}
