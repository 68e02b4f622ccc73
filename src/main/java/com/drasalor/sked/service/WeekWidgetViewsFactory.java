/*
 * Fills the seven cells of a home-screen widget's week row through Android's RemoteViewsFactory
 * contract. onCreate and onDataSetChanged both run loadData, which finds the calendar row holding
 * the selected date and stores one list of entries per day in weekRows; getViewAt then turns day i
 * into a RemoteViews cell. A cell with one to three entries is built in a fixed order: labels
 * first, then theme and out-of-range colors, then helpers that re-render text and indicators from
 * the first entry, and the privacy setting last. Settings, styles and colors read from
 * DatabaseHelper sit in fields that every helper shares.
 */
package com.drasalor.sked.service;

import android.appwidget.AppWidgetManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Typeface;
import android.text.SpannableString;
import android.text.style.StyleSpan;
import android.view.View;
import android.widget.RemoteViews;
import android.widget.RemoteViewsService;

import com.drasalor.sked.R;
import com.drasalor.sked.calendar.MonthCalendar;
import com.drasalor.sked.currency.CurrencyFormatter;
import com.drasalor.sked.database.DatabaseHelper;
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
import com.drasalor.sked.theme.SymbolFactory;
import com.drasalor.sked.theme.SymbolTable;
import com.drasalor.sked.views.CrossedOutView;
import com.drasalor.sked.views.DiagonalLineView;
import com.drasalor.sked.widget.WeekWidget;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.Vector;

/**
 * getViewAt edits the entries it reads, overwriting their text fields and repeat flags, so
 * building the same day twice without a reload starts from already rewritten entries; onCreate and
 * onDataSetChanged rebuild weekRows from the database and so reset them. The constructor fills
 * most cached fields, but privacySetting and eventStyles are loaded only by loadData, so the
 * helpers that read them depend on loadData having run at least once.
 */
final class WeekWidgetViewsFactory implements RemoteViewsService.RemoteViewsFactory {
    /**
     * The context handed in by the RemoteViewsService; it supplies resources, strings and the
     * package name of each RemoteViews, and is the Context for the views drawn into cross-out
     * bitmaps.
     */
    private Context context = null;
    /**
     * Read from the intent's EXTRA_APPWIDGET_ID, falling back to
     * AppWidgetManager.INVALID_APPWIDGET_ID when the extra is absent.
     */
    private int appWidgetId;
    /**
     * Seven slots, one per day of the displayed week. Slot i is a Hashtable whose single key is i,
     * holding that day's entries, so each access reads weekRows.get(i).get(i). loadData replaces
     * the whole list, and getViewAt may reorder a day's entries in place when it sorts them by
     * start time.
     */
    private ArrayList<Hashtable<Integer, ArrayList<PatternPromptDialog>>> weekRows = new ArrayList<>();
    private DatabaseHelper database;
    private ItemCatalog settings;
    /**
     * Usually the instance shared through WeekWidget.getCalendar; a fresh MonthCalendar is created
     * and published with WeekWidget.setCalendar only when none is shared. It supplies today's date
     * code, the visible date set, day names, grid bounds and the week rows.
     */
    private MonthCalendar calendar;
    /**
     * Index of the calendar week row that holds the selected date, set by loadData; it stays 0
     * when no row contains the selected date.
     */
    private int currentWeekIndex;
    /**
     * Stored extra whose body is a color string; it takes the place of a white color for dates
     * outside the visible set, both in addOffDay and in the dimmed dark-theme branch of getViewAt.
     */
    private Note backgroundColor;
    /**
     * Built from resources; getGlyph maps an organizer's sync token to the character shown in the
     * note indicator.
     */
    private SymbolTable colorThemes;
    /**
     * Theme-dependent style records. getSortLabel is parsed as a circle or background color,
     * getIcon as a text color, getDescription is matched against the font style names, and
     * getColour is handed to off-day entries.
     */
    private Category defaultStyle, offStyle;
    /**
     * Keyed by date code; a day whose code is present gets the tag badge that
     * updateBadgeVisibility makes visible.
     */
    private Hashtable<String, Memo> eventMarkers;
    /**
     * A strikeModeSetting body of "x" selects the crossed-out drawing for past days and any other
     * body the diagonal line; an offsSetting body of "enabled" switches off days to offStyle.
     */
    private Note strikeModeSetting, offsSetting;
    /**
     * Its body is compared with the mode strings from resources to choose event labels, and with
     * "color" to blank event text in clearShiftText.
     */
    private Note eventDisplaySetting;
    /**
     * Its description is the calendar key passed to each database query for tasks, notes, styles
     * and markers, and is compared with each task's label to decide which tasks become shift
     * entries.
     */
    private SelectionItem defaultSchedule;
    /**
     * Its body is parsed as the circle color for today's cell; the constructor and loadData pick
     * the dark or the light stored value according to the theme.
     */
    private Note todayColor;
    /**
     * A body of "0" to "3" chooses which past days show a cross or strike mark in
     * applyCrossOutIcon; any other body leaves both marks as the bitmap step left them.
     */
    private Note blackoutSetting;
    /**
     * Loaded only in loadData. A body of "hide" makes applyTextColors ignore category colors, and
     * the two privacy highlight strings from resources make applyBlackoutStyle blank the cell
     * text.
     */
    private Note privacySetting;
    /**
     * Highlight records keyed by the day name that calendar.getDayNameByDate returns; an enabled
     * one switches that day to the "sunday" record's font style and color.
     */
    private Hashtable<String, Highlight> textStyles;
    /**
     * Category per date code for the displayed grid, loaded only by loadData; it colors and styles
     * both shift entries and off days.
     */
    private Hashtable<String, Category> eventStyles;
    /**
     * Keyed by task uuid; the value becomes the entry's reminder, and any non-null reminder on a
     * day shows the reminder indicator.
     */
    private Hashtable<String, Reminder2> shiftTypes;
    /**
     * Midnight of the current day in milliseconds; an entry whose timestamp is earlier counts as
     * past and can receive a cross or strike mark.
     */
    private long pastThreshold;

    /**
     * Caches the same settings and styles that loadData reloads, so getViewAt has values even
     * before the first load finishes. Any exception is printed and stops the rest of the setup,
     * leaving the later fields null until loadData assigns them; the theme checks here compare the
     * THEME item with the literal "dark".
     */
    WeekWidgetViewsFactory(Context context, Intent intent) {
        try {
            this.context = context;
            database = DatabaseHelper.getInstance(context.getApplicationContext());
            settings = database.getSetupSettings(context.getApplicationContext());
            // A missing settings record falls back to a new ItemCatalog built from the context, so
            // the later getItemsByName calls have an object to read.
            if (settings == null) {
                settings = new ItemCatalog(context);
            }
            textStyles = database.getHighlights("0123456789");
            // Reuses the calendar shared through WeekWidget, so this factory and the widget work
            // on one MonthCalendar; a new one is stored back only when none exists yet.
            calendar = WeekWidget.getCalendar();
            if (calendar == null) {
                calendar = new MonthCalendar(context.getApplicationContext());
                WeekWidget.setCalendar(calendar);
            }
            defaultSchedule = database.loadCalendarSetup("DEFAULT");
            appWidgetId = intent.getIntExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, AppWidgetManager.INVALID_APPWIDGET_ID);
            backgroundColor = database.getExtra("BACKGROUND_COLOR");
            colorThemes = SymbolFactory.buildSymbolTableFromResources(context);
            // Only a THEME value of exactly "dark" selects the dark records; every other value
            // selects the light ones.
            if (((EventsPromptDialog) settings.getItemsByName().get("THEME")).getValue().equals("dark")) {
                offStyle = database.getDecor("OFF_DARK");
            } else {
                offStyle = database.getDecor("OFF_LIGHT");
            }
            if (((EventsPromptDialog) settings.getItemsByName().get("THEME")).getValue().equals("dark")) {
                defaultStyle = database.getDecor("DEFAULT_DARK");
            } else {
                defaultStyle = database.getDecor("DEFAULT_LIGHT");
            }
            // Each of these extras is a stored record whose body string the helpers compare with
            // fixed values, so a missing record makes those comparisons throw inside their catch
            // blocks.
            offsSetting = database.getExtra("OFFS");
            eventDisplaySetting = database.getExtra("EVENT_DISPLAY");
            blackoutSetting = database.getExtra("BLACKOUT");
            strikeModeSetting = database.getExtra("STRIKE_MODE");
            shiftTypes = database.getOvertimes();
            // Today's date from MessageDialog is turned into a CalendarDate, and its midnight in
            // milliseconds becomes the boundary between past and current days.
            pastThreshold = new CalendarDate(new MessageDialog().getToday()).getMidnightMillis();
            // Markers are fetched only for the span between the calendar's two grid bounds, so a
            // date outside that span shows no badge.
            eventMarkers = database.getBonusesBetween(defaultSchedule.getDescription(), calendar.getGridBounds()[0], calendar.getGridBounds()[1]);
            todayColor = database.getExtra("TODAY_COLOR");
            // When no single TODAY_COLOR extra exists, each themed value is read into AppState and
            // inserted with a default when missing: #FFFFFF for dark and #212121 for light.
            if (todayColor == null) {
                AppState.todayColorDark = database.getExtra("TODAY_COLOR_DARK");
                if (AppState.todayColorDark == null) {
                    AppState.todayColorDark = new Note("TODAY_COLOR_DARK", "#FFFFFF", "");
                    database.insertExtra(AppState.todayColorDark);
                }
                AppState.todayColorLight = database.getExtra("TODAY_COLOR_LIGHT");
                if (AppState.todayColorLight == null) {
                    AppState.todayColorLight = new Note("TODAY_COLOR_LIGHT", "#212121", "");
                    database.insertExtra(AppState.todayColorLight);
                }
            }
            // The light theme takes the stored light color. Otherwise the color comes from
            // AppState.todayColorDark, the stored dark color.
            if (!((EventsPromptDialog) settings.getItemsByName().get("THEME")).getValue().equals("dark")) {
                todayColor = AppState.todayColorLight;
            } else {
                todayColor = AppState.todayColorDark;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Builds the cell for day i, from 0 to 6. It returns null when weekRows doesn't hold exactly
     * seven days or when any step throws, and a cell with only the layout and click fill-in when
     * the day has no entries or more than three. The one, two and three entry branches follow the
     * same order and differ in how many entries they sort and color.
     */
    @Override
    public final RemoteViews getViewAt(int i) {
        RemoteViews rv;
        try {
            if (weekRows != null && weekRows.size() == 7) {
                // Each day's Hashtable is keyed by its own row index, hence the repeated i.
                ArrayList<PatternPromptDialog> shifts = weekRows.get(i).get(i);
                // The first entry's code is the day's date code; matching today's code selects the
                // today layout, one of the two layouts counted by getViewTypeCount.
                if (!shifts.get(0).getCode().equals(calendar.getTodayDate())) {
                    rv = new RemoteViews(context.getPackageName(), R.layout.week_widget_day);
                } else {
                    rv = new RemoteViews(context.getPackageName(), R.layout.week_widget_today);
                }
                // An empty fill-in intent lets a tap on ll_1 fire the collection's pending intent
                // template without adding any extras for this day.
                rv.setOnClickFillInIntent(R.id.ll_1, new Intent());
                // loadData adds one entry per record and a single off-day entry for a day without
                // records, so this count is the day's record count, or 1 when it has none.
                int display = shifts.size();
                if (display > 0) {
                    PatternPromptDialog entry0;
                    if (display == 1) {
                        // Runs before any color or style step: it writes label text into the views
                        // and also into entry 0's time, location and date fields, which
                        // applyTextStyles reads later to re-render the same three views with a
                        // font style.
                        applyRowLabels(rv, shifts);
                        // apply theme
                        entry0 = shifts.get(0);
                        // The dark check compares THEME with R.string.dark_mode. Each theme branch
                        // sets the base text color on the date, the three label rows and overtime,
                        // then shows or hides the note and money indicators according to entry 0.
                        if (((EventsPromptDialog) settings.getItemsByName().get("THEME")).getValue().equals(context.getResources().getString(R.string.dark_mode))) {
                            rv.setTextColor(R.id.date_1, context.getResources().getColor(R.color.manila));
                            rv.setTextColor(R.id.time_1, context.getResources().getColor(R.color.manila));
                            rv.setTextColor(R.id.location_1, context.getResources().getColor(R.color.manila));
                            rv.setTextColor(R.id.rate_1, context.getResources().getColor(R.color.manila));
                            rv.setTextColor(R.id.overtime, context.getResources().getColor(R.color.manila));
                            // An organizer shows its glyph from colorThemes; without one the
                            // indicator gets the invisible character, a transparent color and
                            // INVISIBLE, which keeps its space in the layout rather than
                            // collapsing it.
                            if (entry0.getOrganizer() != null) {
                                rv.setTextViewText(R.id.note_indicator_1, colorThemes.getGlyph(entry0.getOrganizer().getSyncToken()));
                                rv.setTextColor(R.id.note_indicator_1, context.getResources().getColor(R.color.manila));
                                rv.setViewVisibility(R.id.note_indicator_1, View.VISIBLE);
                            } else {
                                rv.setTextViewText(R.id.note_indicator_1, context.getString(R.string.invisi_character));
                                rv.setTextColor(R.id.note_indicator_1, context.getResources().getColor(R.color.color_transparent));
                                rv.setViewVisibility(R.id.note_indicator_1, View.INVISIBLE);
                            }
                            // A null primary item hides the money indicator the same way as the
                            // note indicator; otherwise it shows the currency symbol
                            // CurrencyFormatter gives for the current settings.
                            if (entry0.getPrimaryItem() == null) {
                                rv.setTextViewText(R.id.money_indicator_1, context.getString(R.string.invisi_character));
                                rv.setTextColor(R.id.money_indicator_1, context.getResources().getColor(R.color.color_transparent));
                                rv.setViewVisibility(R.id.money_indicator_1, View.INVISIBLE);
                            } else {
                                rv.setTextViewText(R.id.money_indicator_1, CurrencyFormatter.getCurrencySymbol(context, settings));
                                rv.setTextColor(R.id.money_indicator_1, context.getResources().getColor(R.color.manila));
                                rv.setViewVisibility(R.id.money_indicator_1, View.VISIBLE);
                            }
                        } else {
                            // The light theme uses longhorn for the same views the dark theme sets
                            // to manila; apart from that color the two branches match.
                            rv.setTextColor(R.id.date_1, context.getResources().getColor(R.color.longhorn));
                            rv.setTextColor(R.id.time_1, context.getResources().getColor(R.color.longhorn));
                            rv.setTextColor(R.id.location_1, context.getResources().getColor(R.color.longhorn));
                            rv.setTextColor(R.id.rate_1, context.getResources().getColor(R.color.longhorn));
                            rv.setTextColor(R.id.overtime, context.getResources().getColor(R.color.longhorn));
                            if (entry0.getOrganizer() != null) {
                                rv.setTextViewText(R.id.note_indicator_1, colorThemes.getGlyph(entry0.getOrganizer().getSyncToken()));
                                rv.setTextColor(R.id.note_indicator_1, context.getResources().getColor(R.color.longhorn));
                                rv.setViewVisibility(R.id.note_indicator_1, View.VISIBLE);
                            } else {
                                rv.setTextViewText(R.id.note_indicator_1, context.getString(R.string.invisi_character));
                                rv.setTextColor(R.id.note_indicator_1, context.getResources().getColor(R.color.color_transparent));
                                rv.setViewVisibility(R.id.note_indicator_1, View.INVISIBLE);
                            }
                            if (entry0.getPrimaryItem() == null) {
                                rv.setTextViewText(R.id.money_indicator_1, context.getString(R.string.invisi_character));
                                rv.setTextColor(R.id.money_indicator_1, context.getResources().getColor(R.color.color_transparent));
                                rv.setViewVisibility(R.id.money_indicator_1, View.INVISIBLE);
                            } else {
                                rv.setTextViewText(R.id.money_indicator_1, CurrencyFormatter.getCurrencySymbol(context, settings));
                                rv.setTextColor(R.id.money_indicator_1, context.getResources().getColor(R.color.longhorn));
                                rv.setViewVisibility(R.id.money_indicator_1, View.VISIBLE);
                            }
                        }
                        // Only today's cell takes todayColor for the circle and the default
                        // style's color for font_guide; other days get the entry's own tag color
                        // on the circle. The else covers just the next line, so the font_guide
                        // call after it runs for every entry, today's included.
                        if (entry0.getCode().equals(calendar.getTodayDate())) {
                            int tl = Color.parseColor(todayColor.getBody());
                            int dl = Color.parseColor(defaultStyle.getSortLabel());
                            // setInt calls the view method whose name is stored in
                            // R.string.widgetCircle with the parsed color; every circle and row
                            // background in this class is set through that same call.
                            rv.setInt(R.id.today_circle, context.getResources().getString(R.string.widgetCircle), tl);
                            rv.setInt(R.id.font_guide, context.getResources().getString(R.string.widgetCircle), dl);
                        } else
                            rv.setInt(R.id.today_circle, context.getResources().getString(R.string.widgetCircle), Color.parseColor(entry0.getTag()));
                        rv.setInt(R.id.font_guide, context.getResources().getString(R.string.widgetCircle), Color.parseColor(entry0.getTag()));
                        // With a single entry the time, location and rate rows and overtime all
                        // share the entry's tag color as background.
                        rv.setInt(R.id.time_1, context.getResources().getString(R.string.widgetCircle), Color.parseColor(entry0.getTag()));
                        rv.setInt(R.id.location_1, context.getResources().getString(R.string.widgetCircle), Color.parseColor(entry0.getTag()));
                        rv.setInt(R.id.rate_1, context.getResources().getString(R.string.widgetCircle), Color.parseColor(entry0.getTag()));
                        rv.setInt(R.id.overtime, context.getResources().getString(R.string.widgetCircle), Color.parseColor(entry0.getTag()));
                        // Marks the entry as shown; the out-of-range branch below can clear this
                        // flag again.
                        entry0.setRepeat(true);
                        // A date missing from the visible date set lies outside the range the
                        // calendar treats as current; the PREV setting then picks dimmed,
                        // invisible or unchanged rendering.
                        if (calendar.getVisibleDateSet().get(entry0.getCode()) == null) {
                            // modeDimmed recolors text with the dim color resources and circles
                            // with colors blended 25 percent toward white; modeInvisible paints
                            // every background transparent and blanks the text; any other PREV
                            // value keeps the colors set above.
                            if (((EventsPromptDialog) settings.getItemsByName().get("PREV")).getValue().equals(context.getResources().getString(R.string.modeDimmed))) {
                                int dim;
                                if (((EventsPromptDialog) settings.getItemsByName().get("THEME")).getValue().equals(context.getResources().getString(R.string.dark_mode))) {
                                    // The dimmed dark palette gives overtime longhorn_dim while
                                    // the other text views get manila_dim.
                                    rv.setTextColor(R.id.date_1, context.getResources().getColor(R.color.manila_dim));
                                    rv.setTextColor(R.id.time_1, context.getResources().getColor(R.color.manila_dim));
                                    rv.setTextColor(R.id.location_1, context.getResources().getColor(R.color.manila_dim));
                                    rv.setTextColor(R.id.rate_1, context.getResources().getColor(R.color.manila_dim));
                                    rv.setTextColor(R.id.overtime, context.getResources().getColor(R.color.longhorn_dim));
                                    rv.setTextColor(R.id.note_indicator_1, context.getResources().getColor(R.color.manila_dim));
                                    rv.setTextColor(R.id.money_indicator_1, context.getResources().getColor(R.color.manila_dim));
                                    // A null trigger marks an off day from addOffDay. Dark-theme
                                    // off days take the color in R.string.investiture, dimmed;
                                    // shift days take their tag or the background color, dimmed.
                                    if (entry0.getTrigger() == null) {
                                        dim = dimColor(Color.parseColor(context.getResources().getString(R.string.investiture)), 0.25f);
                                        rv.setInt(R.id.today_circle, context.getResources().getString(R.string.widgetCircle), dim);
                                        rv.setInt(R.id.font_guide, context.getResources().getString(R.string.widgetCircle), dim);
                                        rv.setInt(R.id.time_1, context.getResources().getString(R.string.widgetCircle), dim);
                                        rv.setInt(R.id.location_1, context.getResources().getString(R.string.widgetCircle), dim);
                                        rv.setInt(R.id.rate_1, context.getResources().getString(R.string.widgetCircle), dim);
                                    } else {
                                        // a white day color is kept, any other color is replaced by the background color
                                        String fc = entry0.getTag();
                                        // Example: a tag of #FFFFFF is kept and dimmed by 0.25 to
                                        // 0.25*255 + 0.75*255 = 255 per channel, so it stays
                                        // white; any other tag is first swapped for
                                        // backgroundColor's body and that color is dimmed instead.
                                        int st = Color.parseColor(!fc.equals("#FFFFFF") ? backgroundColor.getBody() : fc);
                                        dim = dimColor(st, 0.25f);
                                        rv.setInt(R.id.today_circle, context.getResources().getString(R.string.widgetCircle), dim);
                                        rv.setInt(R.id.font_guide, context.getResources().getString(R.string.widgetCircle), dim);
                                        rv.setInt(R.id.time_1, context.getResources().getString(R.string.widgetCircle), dim);
                                        rv.setInt(R.id.location_1, context.getResources().getString(R.string.widgetCircle), dim);
                                        rv.setInt(R.id.rate_1, context.getResources().getString(R.string.widgetCircle), dim);
                                    }
                                } else {
                                    // The light theme dims every text view, overtime included,
                                    // with longhorn_dim.
                                    rv.setTextColor(R.id.date_1, context.getResources().getColor(R.color.longhorn_dim));
                                    rv.setTextColor(R.id.time_1, context.getResources().getColor(R.color.longhorn_dim));
                                    rv.setTextColor(R.id.location_1, context.getResources().getColor(R.color.longhorn_dim));
                                    rv.setTextColor(R.id.rate_1, context.getResources().getColor(R.color.longhorn_dim));
                                    rv.setTextColor(R.id.overtime, context.getResources().getColor(R.color.longhorn_dim));
                                    rv.setTextColor(R.id.note_indicator_1, context.getResources().getColor(R.color.longhorn_dim));
                                    rv.setTextColor(R.id.money_indicator_1, context.getResources().getColor(R.color.longhorn_dim));
                                    // Both branches take the entry's tag, so in the light theme
                                    // each out-of-range day dims its own color; a red channel of
                                    // 200 becomes 0.25*255 + 0.75*200 = 213.75, stored as 213.
                                    String st;
                                    if (entry0.getTrigger() == null) {
                                        st = entry0.getTag();
                                    } else {
                                        st = entry0.getTag();
                                    }
                                    dim = dimColor(Color.parseColor(st), 0.25f);
                                    rv.setInt(R.id.today_circle, context.getResources().getString(R.string.widgetCircle), dim);
                                    rv.setInt(R.id.font_guide, context.getResources().getString(R.string.widgetCircle), dim);
                                    rv.setInt(R.id.time_1, context.getResources().getString(R.string.widgetCircle), dim);
                                    rv.setInt(R.id.location_1, context.getResources().getString(R.string.widgetCircle), dim);
                                    rv.setInt(R.id.rate_1, context.getResources().getString(R.string.widgetCircle), dim);
                                }
                                // Overtime gets whichever dimmed color the theme branch above
                                // computed.
                                rv.setInt(R.id.overtime, context.getResources().getString(R.string.widgetCircle), dim);

                                entry0.setRepeat(true);
                            } else if (((EventsPromptDialog) settings.getItemsByName().get("PREV")).getValue().equals(context.getResources().getString(R.string.modeInvisible))) {
                                // Every background takes the transparent color resource, and the
                                // date and label rows get a single space instead of their text.
                                int color = context.getResources().getColor(R.color.color_transparent);
                                rv.setInt(R.id.today_circle, context.getResources().getString(R.string.widgetCircle), color);
                                rv.setInt(R.id.font_guide, context.getResources().getString(R.string.widgetCircle), color);
                                rv.setInt(R.id.time_1, context.getResources().getString(R.string.widgetCircle), color);
                                rv.setInt(R.id.location_1, context.getResources().getString(R.string.widgetCircle), color);
                                rv.setInt(R.id.rate_1, context.getResources().getString(R.string.widgetCircle), color);
                                rv.setInt(R.id.overtime, context.getResources().getString(R.string.widgetCircle), color);

                                rv.setTextViewText(R.id.date_1, " ");
                                rv.setTextViewText(R.id.time_1, " ");
                                rv.setTextViewText(R.id.location_1, " ");
                                rv.setTextViewText(R.id.rate_1, " ");
                                rv.setTextViewText(R.id.overtime, " ");
                            }
                            // Runs after either PREV branch, so an entry outside the visible set
                            // leaves this block with its repeat flag false, even after the dimmed
                            // path set it true.
                            entry0.setRepeat(false);
                        } else {
                            entry0.setRepeat(true);
                        }
                        // The helpers run in this order because later ones overwrite earlier ones:
                        // applyTextStyles replaces label text with styled spans, applyTextColors
                        // sets text colors that applyNoteColor (when there is an organizer) and
                        // applySubtitleColor then replace for the two indicators, and
                        // clearShiftText blanks text last among them for color-only display modes.
                        applyTextStyles(shifts, rv);
                        applyTextColors(rv, shifts);
                        updateNoteVisibility(rv, shifts);
                        updateBadgeVisibility(rv, shifts);
                        applyNoteColor(rv, entry0);
                        applySubtitleColor(rv, entry0);
                        applyCrossOutIcon(rv, shifts);
                        clearShiftText(rv, entry0);
                    } else if (display == 2) {
                        // Two entries are ordered by start time only when both have a trigger.
                        // Example: starts at 14:30 and 09:00 give 14 > 9, so they swap and the
                        // 09:00 entry comes first; 09:45 and 09:15 share the hour and 45 > 15
                        // swaps them too. If either entry is an off day, the order from loadData
                        // stays.
                        entry0 = shifts.get(0);
                        PatternPromptDialog entry1 = shifts.get(1);
                        PatternPromptDialog swap;
                        AlarmSlot shift0 = entry0.getTrigger();
                        AlarmSlot shift1 = entry1.getTrigger();
                        if (shift0 != null && shift1 != null) {
                            if (shift0.getSpan().getStart().getHour() == shift1.getSpan().getStart().getHour()) {
                                if (shift0.getSpan().getStart().getMinute() > shift1.getSpan().getStart().getMinute()) {
                                    swap = entry0;
                                    entry0 = entry1;
                                    entry1 = swap;
                                }
                            }
                            // The hour check cannot undo the minute check: a minute swap happens
                            // only when the hours are equal, and then this test is false.
                            if (shift0.getSpan().getStart().getHour() > shift1.getSpan().getStart().getHour()) {
                                swap = entry0;
                                entry0 = entry1;
                                entry1 = swap;
                            }
                        }
                        // Writes the chosen order back into the day's list, so the label and
                        // styling helpers, which index the list, see the sorted entries.
                        shifts.set(0, entry0);
                        shifts.set(1, entry1);

                        applyRowLabels(rv, shifts);

                        // apply theme
                        if (((EventsPromptDialog) settings.getItemsByName().get("THEME")).getValue().equals(context.getResources().getString(R.string.dark_mode))) {
                            rv.setTextColor(R.id.date_1, context.getResources().getColor(R.color.manila));
                            rv.setTextColor(R.id.time_1, context.getResources().getColor(R.color.manila));
                            rv.setTextColor(R.id.location_1, context.getResources().getColor(R.color.manila));
                            rv.setTextColor(R.id.rate_1, context.getResources().getColor(R.color.manila));
                            rv.setTextColor(R.id.overtime, context.getResources().getColor(R.color.manila));

                            // Both theme branches here read entry 0 only, so its note and money
                            // indicators stand for the whole day.
                            if (entry0.getOrganizer() != null) {
                                rv.setTextViewText(R.id.note_indicator_1, colorThemes.getGlyph(entry0.getOrganizer().getSyncToken()));
                                rv.setTextColor(R.id.note_indicator_1, context.getResources().getColor(R.color.manila));
                                rv.setViewVisibility(R.id.note_indicator_1, View.VISIBLE);
                            } else {
                                rv.setTextViewText(R.id.note_indicator_1, context.getString(R.string.invisi_character));
                                rv.setTextColor(R.id.note_indicator_1, context.getResources().getColor(R.color.color_transparent));
                                rv.setViewVisibility(R.id.note_indicator_1, View.INVISIBLE);
                            }

                            if (entry0.getPrimaryItem() != null) {
                                rv.setTextViewText(R.id.money_indicator_1, CurrencyFormatter.getCurrencySymbol(context, settings));
                                rv.setTextColor(R.id.money_indicator_1, context.getResources().getColor(R.color.manila));
                                rv.setViewVisibility(R.id.money_indicator_1, View.VISIBLE);
                            } else {
                                rv.setTextViewText(R.id.money_indicator_1, context.getString(R.string.invisi_character));
                                rv.setTextColor(R.id.money_indicator_1, context.getResources().getColor(R.color.color_transparent));
                                rv.setViewVisibility(R.id.money_indicator_1, View.INVISIBLE);
                            }
                        } else {
                            rv.setTextColor(R.id.date_1, context.getResources().getColor(R.color.longhorn));
                            rv.setTextColor(R.id.time_1, context.getResources().getColor(R.color.longhorn));
                            rv.setTextColor(R.id.location_1, context.getResources().getColor(R.color.longhorn));
                            rv.setTextColor(R.id.rate_1, context.getResources().getColor(R.color.longhorn));
                            rv.setTextColor(R.id.overtime, context.getResources().getColor(R.color.longhorn));

                            if (entry0.getOrganizer() != null) {
                                rv.setTextViewText(R.id.note_indicator_1, colorThemes.getGlyph(entry0.getOrganizer().getSyncToken()));
                                rv.setTextColor(R.id.note_indicator_1, context.getResources().getColor(R.color.longhorn));
                                rv.setViewVisibility(R.id.note_indicator_1, View.VISIBLE);
                            } else {
                                rv.setTextViewText(R.id.note_indicator_1, context.getString(R.string.invisi_character));
                                rv.setTextColor(R.id.note_indicator_1, context.getResources().getColor(R.color.color_transparent));
                                rv.setViewVisibility(R.id.note_indicator_1, View.INVISIBLE);
                            }

                            if (entry0.getPrimaryItem() != null) {
                                rv.setTextViewText(R.id.money_indicator_1, CurrencyFormatter.getCurrencySymbol(context, settings));
                                rv.setTextColor(R.id.money_indicator_1, context.getResources().getColor(R.color.longhorn));
                                rv.setViewVisibility(R.id.money_indicator_1, View.VISIBLE);
                            } else {
                                rv.setTextViewText(R.id.money_indicator_1, context.getString(R.string.invisi_character));
                                rv.setTextColor(R.id.money_indicator_1, context.getResources().getColor(R.color.color_transparent));
                                rv.setViewVisibility(R.id.money_indicator_1, View.INVISIBLE);
                            }
                        }
                        // The dark theme fills circle, font guide and overtime with marianblue,
                        // the light theme with the default sort label. The label rows then take
                        // the default color, the first entry's tag and the second entry's tag,
                        // matching the two-entry layout where location_1 and rate_1 hold one entry
                        // each.
                        if (((EventsPromptDialog) settings.getItemsByName().get("THEME")).getValue().equals(context.getResources().getString(R.string.dark_mode))) {
                            rv.setInt(R.id.today_circle, context.getResources().getString(R.string.widgetCircle), context.getResources().getColor(R.color.marianblue));
                            rv.setInt(R.id.font_guide, context.getResources().getString(R.string.widgetCircle), context.getResources().getColor(R.color.marianblue));
                            rv.setInt(R.id.overtime, context.getResources().getString(R.string.widgetCircle), context.getResources().getColor(R.color.marianblue));
                        } else {
                            rv.setInt(R.id.today_circle, context.getResources().getString(R.string.widgetCircle), Color.parseColor(defaultStyle.getSortLabel()));
                            rv.setInt(R.id.font_guide, context.getResources().getString(R.string.widgetCircle), Color.parseColor(defaultStyle.getSortLabel()));
                            rv.setInt(R.id.overtime, context.getResources().getString(R.string.widgetCircle), Color.parseColor(defaultStyle.getSortLabel()));
                        }
                        rv.setInt(R.id.time_1, context.getResources().getString(R.string.widgetCircle), Color.parseColor(defaultStyle.getSortLabel()));
                        rv.setInt(R.id.location_1, context.getResources().getString(R.string.widgetCircle), Color.parseColor(entry0.getTag()));
                        rv.setInt(R.id.rate_1, context.getResources().getString(R.string.widgetCircle), Color.parseColor(entry1.getTag()));
                        // A category on the first entry replaces both circle colors chosen above.
                        Category c = entry0.getFirst();
                        if (c == null) {
                            rv.setInt(R.id.today_circle, context.getResources().getString(R.string.widgetCircle), Color.parseColor(defaultStyle.getSortLabel()));
                            rv.setInt(R.id.font_guide, context.getResources().getString(R.string.widgetCircle), Color.parseColor(defaultStyle.getSortLabel()));
                        } else {
                            int cc = Color.parseColor(c.getSortLabel());
                            rv.setInt(R.id.today_circle, context.getResources().getString(R.string.widgetCircle), cc);
                            rv.setInt(R.id.font_guide, context.getResources().getString(R.string.widgetCircle), cc);
                        }
                        // Today's check comes after the category, so todayColor wins for the
                        // circle while font_guide returns to the default sort label.
                        if (entry0.getCode().equals(calendar.getTodayDate())) {
                            int ti = Color.parseColor(todayColor.getBody());
                            int dl = Color.parseColor(defaultStyle.getSortLabel());
                            rv.setInt(R.id.today_circle, context.getResources().getString(R.string.widgetCircle), ti);
                            rv.setInt(R.id.font_guide, context.getResources().getString(R.string.widgetCircle), dl);
                        }
                        // Both entries start marked; the out-of-range block below may change them.
                        entry0.setRepeat(true);
                        entry1.setRepeat(true);
                        // dim the row if it doesn't belong in the visible date set
                        if (calendar.getVisibleDateSet().get(entry0.getCode()) == null) {
                            boolean active;
                            // PREV modeDimmed recolors, modeInvisible blanks, and any other value
                            // keeps the colors while both entries stay marked.
                            if (((EventsPromptDialog) settings.getItemsByName().get("PREV")).getValue().equals(context.getResources().getString(R.string.modeDimmed))) {
                                if (((EventsPromptDialog) settings.getItemsByName().get("THEME")).getValue().equals(context.getResources().getString(R.string.dark_mode))) {
                                    rv.setTextColor(R.id.date_1, context.getResources().getColor(R.color.manila_dim));
                                    rv.setTextColor(R.id.time_1, context.getResources().getColor(R.color.manila_dim));
                                    rv.setTextColor(R.id.location_1, context.getResources().getColor(R.color.manila_dim));
                                    rv.setTextColor(R.id.rate_1, context.getResources().getColor(R.color.manila_dim));
                                    rv.setTextColor(R.id.overtime, context.getResources().getColor(R.color.longhorn_dim));
                                    rv.setTextColor(R.id.note_indicator_1, context.getResources().getColor(R.color.manila_dim));
                                    rv.setTextColor(R.id.money_indicator_1, context.getResources().getColor(R.color.manila_dim));

                                    // For shift days the two label rows keep their own tags,
                                    // dimmed, while circles, the time row and overtime share the
                                    // dimmed color from R.string.investiture; an off day puts that
                                    // dimmed color on every background.
                                    if (entry0.getTrigger() != null) {
                                        String st0 = entry0.getTag();
                                        String st1 = entry1.getTag();
                                        int color0 = Color.parseColor(st0);
                                        int color1 = Color.parseColor(st1);
                                        int color2 = dimColor(Color.parseColor(context.getResources().getString(R.string.investiture)), 0.25f);
                                        color0 = dimColor(color0, 0.25f);
                                        color1 = dimColor(color1, 0.25f);
                                        rv.setInt(R.id.today_circle, context.getResources().getString(R.string.widgetCircle), color2);
                                        rv.setInt(R.id.font_guide, context.getResources().getString(R.string.widgetCircle), color2);
                                        rv.setInt(R.id.time_1, context.getResources().getString(R.string.widgetCircle), color2);
                                        rv.setInt(R.id.location_1, context.getResources().getString(R.string.widgetCircle), color0);
                                        rv.setInt(R.id.rate_1, context.getResources().getString(R.string.widgetCircle), color1);
                                        rv.setInt(R.id.overtime, context.getResources().getString(R.string.widgetCircle), color2);
                                    } else {
                                        int dim = dimColor(Color.parseColor(context.getResources().getString(R.string.investiture)), 0.25f);
                                        rv.setInt(R.id.today_circle, context.getResources().getString(R.string.widgetCircle), dim);
                                        rv.setInt(R.id.font_guide, context.getResources().getString(R.string.widgetCircle), dim);
                                        rv.setInt(R.id.time_1, context.getResources().getString(R.string.widgetCircle), dim);
                                        rv.setInt(R.id.location_1, context.getResources().getString(R.string.widgetCircle), dim);
                                        rv.setInt(R.id.rate_1, context.getResources().getString(R.string.widgetCircle), dim);
                                        rv.setInt(R.id.overtime, context.getResources().getString(R.string.widgetCircle), dim);
                                    }
                                } else {
                                    rv.setTextColor(R.id.date_1, context.getResources().getColor(R.color.longhorn_dim));
                                    rv.setTextColor(R.id.time_1, context.getResources().getColor(R.color.longhorn_dim));
                                    rv.setTextColor(R.id.location_1, context.getResources().getColor(R.color.longhorn_dim));
                                    rv.setTextColor(R.id.rate_1, context.getResources().getColor(R.color.longhorn_dim));
                                    rv.setTextColor(R.id.overtime, context.getResources().getColor(R.color.longhorn_dim));
                                    rv.setTextColor(R.id.note_indicator_1, context.getResources().getColor(R.color.longhorn_dim));
                                    rv.setTextColor(R.id.money_indicator_1, context.getResources().getColor(R.color.longhorn_dim));

                                    int c0, c1, c2;
                                    // In the light theme an off day dims its own tag for every
                                    // row; a shift day dims the default sort label for circle,
                                    // font guide and time row, and each entry's tag for its own
                                    // row.
                                    if (entry0.getTrigger() == null) {
                                        c0 = dimColor(Color.parseColor(entry0.getTag()), 0.25f);
                                        rv.setInt(R.id.today_circle, context.getResources().getString(R.string.widgetCircle), c0);
                                        rv.setInt(R.id.font_guide, context.getResources().getString(R.string.widgetCircle), c0);
                                        rv.setInt(R.id.time_1, context.getResources().getString(R.string.widgetCircle), c0);
                                        rv.setInt(R.id.location_1, context.getResources().getString(R.string.widgetCircle), c0);
                                        rv.setInt(R.id.rate_1, context.getResources().getString(R.string.widgetCircle), c0);
                                    } else {
                                        int dc = Color.parseColor(defaultStyle.getSortLabel());
                                        int st0 = Color.parseColor(entry0.getTag());
                                        int st1 = Color.parseColor(entry1.getTag());
                                        c0 = dimColor(dc, 0.25f);
                                        c1 = dimColor(st0, 0.25f);
                                        c2 = dimColor(st1, 0.25f);
                                        rv.setInt(R.id.today_circle, context.getResources().getString(R.string.widgetCircle), c0);
                                        rv.setInt(R.id.font_guide, context.getResources().getString(R.string.widgetCircle), c0);
                                        rv.setInt(R.id.time_1, context.getResources().getString(R.string.widgetCircle), c0);
                                        rv.setInt(R.id.location_1, context.getResources().getString(R.string.widgetCircle), c1);
                                        rv.setInt(R.id.rate_1, context.getResources().getString(R.string.widgetCircle), c2);
                                    }
                                    // Overtime follows c0, the first color computed in whichever
                                    // branch ran.
                                    rv.setInt(R.id.overtime, context.getResources().getString(R.string.widgetCircle), c0);
                                }

                                // active carries the outcome to the second entry: true for dimmed
                                // and unchanged days, false for invisible ones, so both entries
                                // end with the same flag.
                                active = true;
                                entry0.setRepeat(true);
                            } else if (((EventsPromptDialog) settings.getItemsByName().get("PREV")).getValue().equals(context.getResources().getString(R.string.modeInvisible))) {
                                // Invisible mode clears every background and replaces the date and
                                // label text with spaces.
                                int color = context.getResources().getColor(R.color.color_transparent);

                                rv.setInt(R.id.today_circle, context.getResources().getString(R.string.widgetCircle), color);
                                rv.setInt(R.id.font_guide, context.getResources().getString(R.string.widgetCircle), color);
                                rv.setInt(R.id.time_1, context.getResources().getString(R.string.widgetCircle), color);
                                rv.setInt(R.id.location_1, context.getResources().getString(R.string.widgetCircle), color);
                                rv.setInt(R.id.rate_1, context.getResources().getString(R.string.widgetCircle), color);
                                rv.setInt(R.id.overtime, context.getResources().getString(R.string.widgetCircle), color);

                                rv.setTextViewText(R.id.date_1, " ");
                                rv.setTextViewText(R.id.time_1, " ");
                                rv.setTextViewText(R.id.location_1, " ");
                                rv.setTextViewText(R.id.rate_1, " ");
                                rv.setTextViewText(R.id.overtime, " ");
                                active = false;
                                entry0.setRepeat(false);
                            } else {
                                active = true;
                                entry0.setRepeat(true);
                            }
                            entry1.setRepeat(active);
                        }
                        applyTextStyles(shifts, rv);
                        applyTextColors(rv, shifts);
                        updateNoteVisibility(rv, shifts);
                        updateBadgeVisibility(rv, shifts);
                        applyNoteColor(rv, entry0);
                        applySubtitleColor(rv, entry0);
                        applyCrossOutIcon(rv, shifts);
                        clearShiftText(rv, entry0);

                    } else {
                        // Days with more than three entries stop here, after the layout and
                        // fill-in intent; no labels, colors or privacy styling reach them.
                        if (display != 3) {
                            return rv;
                        }
                        // Exactly three entries reach this point.
                        entry0 = shifts.get(0);
                        PatternPromptDialog entry1 = shifts.get(1);
                        PatternPromptDialog entry2 = shifts.get(2);
                        PatternPromptDialog swap;
                        AlarmSlot shift0 = entry0.getTrigger();
                        AlarmSlot shift1 = entry1.getTrigger();
                        AlarmSlot shift2 = entry2.getTrigger();
                        // All three need triggers. The checks compare the start times read from
                        // slots 0, 1 and 2 before any swap, while the swaps move whichever entries
                        // sit in those slots. Example: start hours 9, 7 and 12 swap slots 0 and 1
                        // since 9 > 7; then 7 is not later than 12, so the else path compares 9
                        // with 12 and leaves them, giving 7, 9, 12.
                        if (shift0 != null && shift1 != null && shift2 != null) {
                            if (shift0.getSpan().getStart().getHour() == shift1.getSpan().getStart().getHour()) {
                                if (shift0.getSpan().getStart().getMinute() > shift1.getSpan().getStart().getMinute()) {
                                    swap = entry0;
                                    entry0 = entry1;
                                    entry1 = swap;
                                }
                            }
                            if (shift0.getSpan().getStart().getHour() > shift1.getSpan().getStart().getHour()) {
                                swap = entry0;
                                entry0 = entry1;
                                entry1 = swap;
                            }
                            if (shift1.getSpan().getStart().getHour() == shift2.getSpan().getStart().getHour()) {
                                if (shift1.getSpan().getStart().getMinute() > shift2.getSpan().getStart().getMinute()) {
                                    swap = entry2;
                                    entry2 = entry1;
                                    entry1 = swap;
                                }
                            }
                            // When the second start hour is not later than the third, the first
                            // and third are compared instead, with the same minute tie-break.
                            if (shift1.getSpan().getStart().getHour() > shift2.getSpan().getStart().getHour()) {
                                swap = entry2;
                                entry2 = entry1;
                                entry1 = swap;
                            } else {
                                if (shift0.getSpan().getStart().getHour() == shift2.getSpan().getStart().getHour()) {
                                    if (shift0.getSpan().getStart().getMinute() > shift2.getSpan().getStart().getMinute()) {
                                        swap = entry2;
                                        entry2 = entry0;
                                        entry0 = swap;
                                    }
                                }
                                if (shift0.getSpan().getStart().getHour() > shift2.getSpan().getStart().getHour()) {
                                    swap = entry2;
                                    entry2 = entry0;
                                    entry0 = swap;
                                }
                            }
                        }
                        shifts.set(0, entry0);
                        shifts.set(1, entry1);
                        shifts.set(2, entry2);

                        applyRowLabels(rv, shifts);

                        // apply theme
                        if (((EventsPromptDialog) settings.getItemsByName().get("THEME")).getValue().equals(context.getResources().getString(R.string.dark_mode))) {
                            // Theme colors and indicators follow the same rules as the one- and
                            // two-entry cases, reading entry 0 only.
                            rv.setTextColor(R.id.date_1, context.getResources().getColor(R.color.manila));
                            rv.setTextColor(R.id.time_1, context.getResources().getColor(R.color.manila));
                            rv.setTextColor(R.id.location_1, context.getResources().getColor(R.color.manila));
                            rv.setTextColor(R.id.rate_1, context.getResources().getColor(R.color.manila));
                            rv.setTextColor(R.id.overtime, context.getResources().getColor(R.color.manila));

                            if (entry0.getOrganizer() != null) {
                                rv.setTextViewText(R.id.note_indicator_1, colorThemes.getGlyph(entry0.getOrganizer().getSyncToken()));
                                rv.setTextColor(R.id.note_indicator_1, context.getResources().getColor(R.color.manila));
                                rv.setViewVisibility(R.id.note_indicator_1, View.VISIBLE);
                            } else {
                                rv.setTextViewText(R.id.note_indicator_1, context.getString(R.string.invisi_character));
                                rv.setTextColor(R.id.note_indicator_1, context.getResources().getColor(R.color.color_transparent));
                                rv.setViewVisibility(R.id.note_indicator_1, View.INVISIBLE);
                            }

                            if (entry0.getPrimaryItem() != null) {
                                rv.setTextViewText(R.id.money_indicator_1, CurrencyFormatter.getCurrencySymbol(context, settings));
                                rv.setTextColor(R.id.money_indicator_1, context.getResources().getColor(R.color.manila));
                                rv.setViewVisibility(R.id.money_indicator_1, View.VISIBLE);
                            } else {
                                rv.setTextViewText(R.id.money_indicator_1, context.getString(R.string.invisi_character));
                                rv.setTextColor(R.id.money_indicator_1, context.getResources().getColor(R.color.color_transparent));
                                rv.setViewVisibility(R.id.money_indicator_1, View.INVISIBLE);
                            }
                        } else {
                            rv.setTextColor(R.id.date_1, context.getResources().getColor(R.color.longhorn));
                            rv.setTextColor(R.id.time_1, context.getResources().getColor(R.color.longhorn));
                            rv.setTextColor(R.id.location_1, context.getResources().getColor(R.color.longhorn));
                            rv.setTextColor(R.id.rate_1, context.getResources().getColor(R.color.longhorn));
                            rv.setTextColor(R.id.overtime, context.getResources().getColor(R.color.longhorn));

                            if (entry0.getOrganizer() != null) {
                                rv.setTextViewText(R.id.note_indicator_1, colorThemes.getGlyph(entry0.getOrganizer().getSyncToken()));
                                rv.setTextColor(R.id.note_indicator_1, context.getResources().getColor(R.color.longhorn));
                                rv.setViewVisibility(R.id.note_indicator_1, View.VISIBLE);
                            } else {
                                rv.setTextViewText(R.id.note_indicator_1, context.getString(R.string.invisi_character));
                                rv.setTextColor(R.id.note_indicator_1, context.getResources().getColor(R.color.color_transparent));
                                rv.setViewVisibility(R.id.note_indicator_1, View.INVISIBLE);
                            }

                            if (entry0.getPrimaryItem() != null) {
                                rv.setTextViewText(R.id.money_indicator_1, CurrencyFormatter.getCurrencySymbol(context, settings));
                                rv.setTextColor(R.id.money_indicator_1, context.getResources().getColor(R.color.longhorn));
                                rv.setViewVisibility(R.id.money_indicator_1, View.VISIBLE);
                            } else {
                                rv.setTextViewText(R.id.money_indicator_1, context.getString(R.string.invisi_character));
                                rv.setTextColor(R.id.money_indicator_1, context.getResources().getColor(R.color.color_transparent));
                                rv.setViewVisibility(R.id.money_indicator_1, View.INVISIBLE);
                            }
                        }
                        // Same theme colors as the two-entry case; here time_1, location_1 and
                        // rate_1 take the tags of entries 0, 1 and 2, matching the three-label
                        // layout.
                        if (((EventsPromptDialog) settings.getItemsByName().get("THEME")).getValue().equals(context.getResources().getString(R.string.dark_mode))) {
                            rv.setInt(R.id.today_circle, context.getResources().getString(R.string.widgetCircle), context.getResources().getColor(R.color.marianblue));
                            rv.setInt(R.id.font_guide, context.getResources().getString(R.string.widgetCircle), context.getResources().getColor(R.color.marianblue));
                            rv.setInt(R.id.overtime, context.getResources().getString(R.string.widgetCircle), context.getResources().getColor(R.color.marianblue));
                        } else {
                            rv.setInt(R.id.today_circle, context.getResources().getString(R.string.widgetCircle), Color.parseColor(defaultStyle.getSortLabel()));
                            rv.setInt(R.id.font_guide, context.getResources().getString(R.string.widgetCircle), Color.parseColor(defaultStyle.getSortLabel()));
                            rv.setInt(R.id.overtime, context.getResources().getString(R.string.widgetCircle), Color.parseColor(defaultStyle.getSortLabel()));
                        }
                        rv.setInt(R.id.time_1, context.getResources().getString(R.string.widgetCircle), Color.parseColor(entry0.getTag()));
                        rv.setInt(R.id.location_1, context.getResources().getString(R.string.widgetCircle), Color.parseColor(entry1.getTag()));
                        rv.setInt(R.id.rate_1, context.getResources().getString(R.string.widgetCircle), Color.parseColor(entry2.getTag()));
                        // A first category replaces both circle colors unless today's check below
                        // overrides them.
                        Category c = entry0.getFirst();
                        if (c == null) {
                            rv.setInt(R.id.today_circle, context.getResources().getString(R.string.widgetCircle), Color.parseColor(defaultStyle.getSortLabel()));
                            rv.setInt(R.id.font_guide, context.getResources().getString(R.string.widgetCircle), Color.parseColor(defaultStyle.getSortLabel()));
                        } else {
                            int cc = Color.parseColor(c.getSortLabel());
                            rv.setInt(R.id.today_circle, context.getResources().getString(R.string.widgetCircle), cc);
                            rv.setInt(R.id.font_guide, context.getResources().getString(R.string.widgetCircle), cc);
                        }
                        // Today: circle todayColor, font guide the default sort label.
                        if (entry0.getCode().equals(calendar.getTodayDate())) {
                            int ti = Color.parseColor(todayColor.getBody());
                            int dl = Color.parseColor(defaultStyle.getSortLabel());
                            rv.setInt(R.id.today_circle, context.getResources().getString(R.string.widgetCircle), ti);
                            rv.setInt(R.id.font_guide, context.getResources().getString(R.string.widgetCircle), dl);
                        }
                        // All three start marked; the invisible mode below clears them through
                        // active.
                        entry0.setRepeat(true);
                        entry1.setRepeat(true);
                        entry2.setRepeat(true);
                        // dim the row if it doesn't belong in the visible date set
                        if (calendar.getVisibleDateSet().get(entry0.getCode()) == null) {
                            boolean active;
                            if (((EventsPromptDialog) settings.getItemsByName().get("PREV")).getValue().equals(context.getResources().getString(R.string.modeDimmed))) {
                                if (((EventsPromptDialog) settings.getItemsByName().get("THEME")).getValue().equals(context.getResources().getString(R.string.dark_mode))) {
                                    rv.setTextColor(R.id.date_1, context.getResources().getColor(R.color.manila_dim));
                                    rv.setTextColor(R.id.time_1, context.getResources().getColor(R.color.manila_dim));
                                    rv.setTextColor(R.id.location_1, context.getResources().getColor(R.color.manila_dim));
                                    rv.setTextColor(R.id.rate_1, context.getResources().getColor(R.color.manila_dim));
                                    rv.setTextColor(R.id.overtime, context.getResources().getColor(R.color.longhorn_dim));
                                    rv.setTextColor(R.id.note_indicator_1, context.getResources().getColor(R.color.manila_dim));
                                    rv.setTextColor(R.id.money_indicator_1, context.getResources().getColor(R.color.manila_dim));

                                    // Shift days dim each entry's own tag for its row and use the
                                    // dimmed color from R.string.investiture for circles and
                                    // overtime; off days use that dimmed color for every
                                    // background.
                                    if (entry0.getTrigger() != null) {
                                        int st0 = Color.parseColor(entry0.getTag());
                                        int st1 = Color.parseColor(entry1.getTag());
                                        int st2 = Color.parseColor(entry2.getTag());
                                        int color3 = dimColor(Color.parseColor(context.getResources().getString(R.string.investiture)), 0.25f);
                                        int color0 = dimColor(st0, 0.25f);
                                        int color1 = dimColor(st1, 0.25f);
                                        int color2 = dimColor(st2, 0.25f);
                                        rv.setInt(R.id.today_circle, context.getResources().getString(R.string.widgetCircle), color3);
                                        rv.setInt(R.id.font_guide, context.getResources().getString(R.string.widgetCircle), color3);
                                        rv.setInt(R.id.time_1, context.getResources().getString(R.string.widgetCircle), color0);
                                        rv.setInt(R.id.location_1, context.getResources().getString(R.string.widgetCircle), color1);
                                        rv.setInt(R.id.rate_1, context.getResources().getString(R.string.widgetCircle), color2);
                                        rv.setInt(R.id.overtime, context.getResources().getString(R.string.widgetCircle), color3);
                                    } else {
                                        int dim = dimColor(Color.parseColor(context.getResources().getString(R.string.investiture)), 0.25f);
                                        rv.setInt(R.id.today_circle, context.getResources().getString(R.string.widgetCircle), dim);
                                        rv.setInt(R.id.font_guide, context.getResources().getString(R.string.widgetCircle), dim);
                                        rv.setInt(R.id.time_1, context.getResources().getString(R.string.widgetCircle), dim);
                                        rv.setInt(R.id.location_1, context.getResources().getString(R.string.widgetCircle), dim);
                                        rv.setInt(R.id.rate_1, context.getResources().getString(R.string.widgetCircle), dim);
                                        rv.setInt(R.id.overtime, context.getResources().getString(R.string.widgetCircle), dim);
                                    }
                                } else {
                                    rv.setTextColor(R.id.date_1, context.getResources().getColor(R.color.longhorn_dim));
                                    rv.setTextColor(R.id.time_1, context.getResources().getColor(R.color.longhorn_dim));
                                    rv.setTextColor(R.id.location_1, context.getResources().getColor(R.color.longhorn_dim));
                                    rv.setTextColor(R.id.rate_1, context.getResources().getColor(R.color.longhorn_dim));
                                    rv.setTextColor(R.id.overtime, context.getResources().getColor(R.color.longhorn_dim));
                                    rv.setTextColor(R.id.note_indicator_1, context.getResources().getColor(R.color.longhorn_dim));
                                    rv.setTextColor(R.id.money_indicator_1, context.getResources().getColor(R.color.longhorn_dim));

                                    // Light-theme off days use one dimmed tag for circles and
                                    // rows; shift days dim the default color for circles and
                                    // overtime, and each entry's tag for its own row.
                                    int defaultColor;
                                    if (entry0.getTrigger() == null) {
                                        defaultColor = dimColor(Color.parseColor(entry0.getTag()), 0.25f);
                                        rv.setInt(R.id.today_circle, context.getResources().getString(R.string.widgetCircle), defaultColor);
                                        rv.setInt(R.id.font_guide, context.getResources().getString(R.string.widgetCircle), defaultColor);
                                        rv.setInt(R.id.time_1, context.getResources().getString(R.string.widgetCircle), defaultColor);
                                        rv.setInt(R.id.location_1, context.getResources().getString(R.string.widgetCircle), defaultColor);
                                        rv.setInt(R.id.rate_1, context.getResources().getString(R.string.widgetCircle), defaultColor);
                                    } else {
                                        int dc = Color.parseColor(defaultStyle.getSortLabel());
                                        int st0 = Color.parseColor(entry0.getTag());
                                        int st1 = Color.parseColor(entry1.getTag());
                                        int st2 = Color.parseColor(entry2.getTag());
                                        defaultColor = dimColor(dc, 0.25f);
                                        int color0 = dimColor(st0, 0.25f);
                                        int color1 = dimColor(st1, 0.25f);
                                        int color2 = dimColor(st2, 0.25f);
                                        rv.setInt(R.id.today_circle, context.getResources().getString(R.string.widgetCircle), defaultColor);
                                        rv.setInt(R.id.font_guide, context.getResources().getString(R.string.widgetCircle), defaultColor);
                                        rv.setInt(R.id.time_1, context.getResources().getString(R.string.widgetCircle), color0);
                                        rv.setInt(R.id.location_1, context.getResources().getString(R.string.widgetCircle), color1);
                                        rv.setInt(R.id.rate_1, context.getResources().getString(R.string.widgetCircle), color2);
                                    }
                                    rv.setInt(R.id.overtime, context.getResources().getString(R.string.widgetCircle), defaultColor);
                                }

                                // Dimmed and unchanged days keep all three entries marked;
                                // invisible days clear the flag on all three, the last one through
                                // active.
                                active = true;
                                entry0.setRepeat(true);
                                entry1.setRepeat(true);
                            } else if (((EventsPromptDialog) settings.getItemsByName().get("PREV")).getValue().equals(context.getResources().getString(R.string.modeInvisible))) {
                                int color = context.getResources().getColor(R.color.color_transparent);
                                rv.setInt(R.id.today_circle, context.getResources().getString(R.string.widgetCircle), color);
                                rv.setInt(R.id.font_guide, context.getResources().getString(R.string.widgetCircle), color);
                                rv.setInt(R.id.time_1, context.getResources().getString(R.string.widgetCircle), color);
                                rv.setInt(R.id.location_1, context.getResources().getString(R.string.widgetCircle), color);
                                rv.setInt(R.id.rate_1, context.getResources().getString(R.string.widgetCircle), color);
                                rv.setInt(R.id.overtime, context.getResources().getString(R.string.widgetCircle), color);

                                rv.setTextViewText(R.id.date_1, " ");
                                rv.setTextViewText(R.id.time_1, " ");
                                rv.setTextViewText(R.id.location_1, " ");
                                rv.setTextViewText(R.id.rate_1, " ");
                                rv.setTextViewText(R.id.overtime, " ");
                                active = false;
                                entry0.setRepeat(false);
                                entry1.setRepeat(false);
                            } else {
                                active = true;
                                entry0.setRepeat(true);
                                entry1.setRepeat(true);
                            }
                            // entry2 takes active, matching the flag already set on the first two.
                            entry2.setRepeat(active);
                        }
                        applyTextStyles(shifts, rv);
                        applyTextColors(rv, shifts);
                        updateNoteVisibility(rv, shifts);
                        updateBadgeVisibility(rv, shifts);
                        applyNoteColor(rv, entry0);
                        applySubtitleColor(rv, entry0);
                        applyCrossOutIcon(rv, shifts);
                        clearShiftText(rv, entry0);
                    }
                    // Runs after the per-count branch so the privacy setting can overwrite any
                    // text, mark or color set above.
                    applyBlackoutStyle(entry0, rv);
                }
            } else {
                // A null RemoteViews is returned when loadData has not produced seven days; the
                // exception path below also returns null after printing the trace.
                rv = null;
            }
        } catch (Exception e) {
            e.printStackTrace();
            rv = null;
        }
        return rv;
    }

    /**
     * Colors the money indicator. With a primary item the color comes from its tag, else the
     * pending item's tag, else #212121 in either theme, blended 65 percent toward white outside
     * the visible set. Example: #212121 has channels of 33, and 0.65*255 + 0.35*33 = 177.3, so
     * each channel becomes 177. Without a primary item the pending tag or #212121 is used
     * undimmed.
     */
    private void applySubtitleColor(RemoteViews rv, PatternPromptDialog entry) {
        if (entry.getPrimaryItem() != null) {
            int color;
            if (calendar.getVisibleDateSet().get(entry.getCode()) == null) {
                color = dimColor(Color.parseColor(entry.getPrimaryItem().getTag() != null ? entry.getPrimaryItem().getTag() :
                                entry.getPending() != null && entry.getPending().getTag() != null ? entry.getPending().getTag() : ((EventsPromptDialog) settings.getItemsByName().get("THEME")).getValue().equals("dark") ? "#212121" : "#212121"),
                        0.65f);
            } else {
                color = Color.parseColor(entry.getPrimaryItem().getTag() != null ? entry.getPrimaryItem().getTag() :
                        entry.getPending() != null && entry.getPending().getTag() != null ? entry.getPending().getTag() : ((EventsPromptDialog) settings.getItemsByName().get("THEME")).getValue().equals("dark") ? "#212121" : "#212121");
            }

            rv.setTextColor(R.id.money_indicator_1, color);
        } else {
            int color = Color.parseColor(entry.getPending() != null && entry.getPending().getTag() != null ? entry.getPending().getTag() : ((EventsPromptDialog) settings.getItemsByName().get("THEME")).getValue().equals("dark") ? "#212121" : "#212121");
            rv.setTextColor(R.id.money_indicator_1, color);
        }
    }

    /**
     * Colors the note indicator from the organizer's owner id, parsed as a color string and
     * blended 65 percent toward white for dates outside the visible set; without an organizer the
     * color set earlier in getViewAt stays.
     */
    private void applyNoteColor(RemoteViews rv, PatternPromptDialog entry) {
        if (entry.getOrganizer() != null) {
            int color;
            if (calendar.getVisibleDateSet().get(entry.getCode()) == null) {
                color = dimColor(Color.parseColor(entry.getOrganizer().getOwnerId()), 0.65f);
            } else {
                color = Color.parseColor(entry.getOrganizer().getOwnerId());
            }

            rv.setTextColor(R.id.note_indicator_1, color);
        }
    }

    /**
     * Hides the reminder indicator, then shows it if any entry of the day carries a reminder; the
     * loop stops at the first one. A null or empty list leaves it GONE, and any exception is
     * printed without rethrowing.
     */
    private static void updateNoteVisibility(RemoteViews rv, ArrayList<PatternPromptDialog> shiftGroup) {
        try {
            rv.setViewVisibility(R.id.reminder_indicator_1, View.GONE);
            if (shiftGroup != null && shiftGroup.size() > 0) {
                for (PatternPromptDialog day : shiftGroup) {
                    if (day.getReminder() != null) {
                        rv.setViewVisibility(R.id.reminder_indicator_1, View.VISIBLE);
                        break;
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Re-renders time_1, location_1 and rate_1 from entry 0's time, location and date fields with
     * one StyleSpan, so it shows whatever applyRowLabels stored there. The style name comes from,
     * in order: the entry's first category; the "sunday" highlight when the day's highlight is
     * enabled; offStyle or defaultStyle for off days; defaultStyle for shifts without a second
     * category; otherwise the second category. Any exception is printed and the views keep their
     * plain text.
     */
    private void applyTextStyles(ArrayList<PatternPromptDialog> shifts, RemoteViews rv) {
        try {
            PatternPromptDialog entry = shifts.get(0);

            SpannableString subjectBold, locationBold, dateBold;
            Category c = entry.getFirst();
            if (c == null) {
                // The day's highlight is looked up by its name; only its enabled flag is read
                // here, while the style itself comes from the "sunday" record.
                if (textStyles.get(calendar.getDayNameByDate().get(entry.getCode())).getEnabled().equals("TRUE")) {
                    String style = textStyles.get("sunday").getStyle();
                    switch (style) {
                        // Each span runs from 0 to the trimmed length; a time of "9:00 " has
                        // length 5 and trimmed length 4, so its trailing space stays unstyled. A
                        // style name outside the four cases sets nothing and leaves the text from
                        // applyRowLabels.
                        case "normal":
                            subjectBold = new SpannableString(entry.getTime());
                            subjectBold.setSpan(new StyleSpan(Typeface.NORMAL), 0, entry.getTime().trim().length(), 0);
                            rv.setTextViewText(R.id.time_1, subjectBold);

                            locationBold = new SpannableString(entry.getLocation());
                            locationBold.setSpan(new StyleSpan(Typeface.NORMAL), 0, entry.getLocation().trim().length(), 0);
                            rv.setTextViewText(R.id.location_1, locationBold);

                            dateBold = new SpannableString(entry.getDate());
                            dateBold.setSpan(new StyleSpan(Typeface.NORMAL), 0, entry.getDate().trim().length(), 0);
                            rv.setTextViewText(R.id.rate_1, dateBold);
                            break;
                        case "italic":
                            subjectBold = new SpannableString(entry.getTime());
                            subjectBold.setSpan(new StyleSpan(Typeface.ITALIC), 0, entry.getTime().trim().length(), 0);
                            rv.setTextViewText(R.id.time_1, subjectBold);

                            locationBold = new SpannableString(entry.getLocation());
                            locationBold.setSpan(new StyleSpan(Typeface.ITALIC), 0, entry.getLocation().trim().length(), 0);
                            rv.setTextViewText(R.id.location_1, locationBold);

                            dateBold = new SpannableString(entry.getDate());
                            dateBold.setSpan(new StyleSpan(Typeface.ITALIC), 0, entry.getDate().trim().length(), 0);
                            rv.setTextViewText(R.id.rate_1, dateBold);
                            break;
                        case "bold":
                            subjectBold = new SpannableString(entry.getTime());
                            subjectBold.setSpan(new StyleSpan(Typeface.BOLD), 0, entry.getTime().trim().length(), 0);
                            rv.setTextViewText(R.id.time_1, subjectBold);

                            locationBold = new SpannableString(entry.getLocation());
                            locationBold.setSpan(new StyleSpan(Typeface.BOLD), 0, entry.getLocation().trim().length(), 0);
                            rv.setTextViewText(R.id.location_1, locationBold);

                            dateBold = new SpannableString(entry.getDate());
                            dateBold.setSpan(new StyleSpan(Typeface.BOLD), 0, entry.getDate().trim().length(), 0);
                            rv.setTextViewText(R.id.rate_1, dateBold);
                            break;
                        case "boldItalic":
                            subjectBold = new SpannableString(entry.getTime());
                            subjectBold.setSpan(new StyleSpan(Typeface.BOLD_ITALIC), 0, entry.getTime().trim().length(), 0);
                            rv.setTextViewText(R.id.time_1, subjectBold);

                            locationBold = new SpannableString(entry.getLocation());
                            locationBold.setSpan(new StyleSpan(Typeface.BOLD_ITALIC), 0, entry.getLocation().trim().length(), 0);
                            rv.setTextViewText(R.id.location_1, locationBold);

                            dateBold = new SpannableString(entry.getDate());
                            dateBold.setSpan(new StyleSpan(Typeface.BOLD_ITALIC), 0, entry.getDate().trim().length(), 0);
                            rv.setTextViewText(R.id.rate_1, dateBold);
                            // return ends the method here just as break would, since nothing
                            // follows the switch.
                            return;
                    }
                } else {
                    // A null host marks an off day from addOffDay; with OFFS enabled it takes
                    // offStyle's font style, otherwise defaultStyle's.
                    if (entry.getHost() == null) {
                        if (offsSetting.getBody().equals("enabled")) {
                            String style = offStyle.getDescription();
                            switch (style) {
                                case "normal":
                                    subjectBold = new SpannableString(entry.getTime());
                                    subjectBold.setSpan(new StyleSpan(Typeface.NORMAL), 0, entry.getTime().trim().length(), 0);
                                    rv.setTextViewText(R.id.time_1, subjectBold);

                                    locationBold = new SpannableString(entry.getLocation());
                                    locationBold.setSpan(new StyleSpan(Typeface.NORMAL), 0, entry.getLocation().trim().length(), 0);
                                    rv.setTextViewText(R.id.location_1, locationBold);

                                    dateBold = new SpannableString(entry.getDate());
                                    dateBold.setSpan(new StyleSpan(Typeface.NORMAL), 0, entry.getDate().trim().length(), 0);
                                    rv.setTextViewText(R.id.rate_1, dateBold);
                                    break;
                                case "italic":
                                    subjectBold = new SpannableString(entry.getTime());
                                    subjectBold.setSpan(new StyleSpan(Typeface.ITALIC), 0, entry.getTime().trim().length(), 0);
                                    rv.setTextViewText(R.id.time_1, subjectBold);

                                    locationBold = new SpannableString(entry.getLocation());
                                    locationBold.setSpan(new StyleSpan(Typeface.ITALIC), 0, entry.getLocation().trim().length(), 0);
                                    rv.setTextViewText(R.id.location_1, locationBold);

                                    dateBold = new SpannableString(entry.getDate());
                                    dateBold.setSpan(new StyleSpan(Typeface.ITALIC), 0, entry.getDate().trim().length(), 0);
                                    rv.setTextViewText(R.id.rate_1, dateBold);
                                    break;
                                case "bold":
                                    subjectBold = new SpannableString(entry.getTime());
                                    subjectBold.setSpan(new StyleSpan(Typeface.BOLD), 0, entry.getTime().trim().length(), 0);
                                    rv.setTextViewText(R.id.time_1, subjectBold);

                                    locationBold = new SpannableString(entry.getLocation());
                                    locationBold.setSpan(new StyleSpan(Typeface.BOLD), 0, entry.getLocation().trim().length(), 0);
                                    rv.setTextViewText(R.id.location_1, locationBold);

                                    dateBold = new SpannableString(entry.getDate());
                                    dateBold.setSpan(new StyleSpan(Typeface.BOLD), 0, entry.getDate().trim().length(), 0);
                                    rv.setTextViewText(R.id.rate_1, dateBold);
                                    break;
                                case "boldItalic":
                                    subjectBold = new SpannableString(entry.getTime());
                                    subjectBold.setSpan(new StyleSpan(Typeface.BOLD_ITALIC), 0, entry.getTime().trim().length(), 0);
                                    rv.setTextViewText(R.id.time_1, subjectBold);

                                    locationBold = new SpannableString(entry.getLocation());
                                    locationBold.setSpan(new StyleSpan(Typeface.BOLD_ITALIC), 0, entry.getLocation().trim().length(), 0);
                                    rv.setTextViewText(R.id.location_1, locationBold);

                                    dateBold = new SpannableString(entry.getDate());
                                    dateBold.setSpan(new StyleSpan(Typeface.BOLD_ITALIC), 0, entry.getDate().trim().length(), 0);
                                    rv.setTextViewText(R.id.rate_1, dateBold);
                                    return;
                            }
                        } else {
                            String style = defaultStyle.getDescription();
                            switch (style) {
                                case "normal":
                                    subjectBold = new SpannableString(entry.getTime());
                                    subjectBold.setSpan(new StyleSpan(Typeface.NORMAL), 0, entry.getTime().trim().length(), 0);
                                    rv.setTextViewText(R.id.time_1, subjectBold);

                                    locationBold = new SpannableString(entry.getLocation());
                                    locationBold.setSpan(new StyleSpan(Typeface.NORMAL), 0, entry.getLocation().trim().length(), 0);
                                    rv.setTextViewText(R.id.location_1, locationBold);

                                    dateBold = new SpannableString(entry.getDate());
                                    dateBold.setSpan(new StyleSpan(Typeface.NORMAL), 0, entry.getDate().trim().length(), 0);
                                    rv.setTextViewText(R.id.rate_1, dateBold);
                                    break;
                                case "italic":
                                    subjectBold = new SpannableString(entry.getTime());
                                    subjectBold.setSpan(new StyleSpan(Typeface.ITALIC), 0, entry.getTime().trim().length(), 0);
                                    rv.setTextViewText(R.id.time_1, subjectBold);

                                    locationBold = new SpannableString(entry.getLocation());
                                    locationBold.setSpan(new StyleSpan(Typeface.ITALIC), 0, entry.getLocation().trim().length(), 0);
                                    rv.setTextViewText(R.id.location_1, locationBold);

                                    dateBold = new SpannableString(entry.getDate());
                                    dateBold.setSpan(new StyleSpan(Typeface.ITALIC), 0, entry.getDate().trim().length(), 0);
                                    rv.setTextViewText(R.id.rate_1, dateBold);
                                    break;
                                case "bold":
                                    subjectBold = new SpannableString(entry.getTime());
                                    subjectBold.setSpan(new StyleSpan(Typeface.BOLD), 0, entry.getTime().trim().length(), 0);
                                    rv.setTextViewText(R.id.time_1, subjectBold);

                                    locationBold = new SpannableString(entry.getLocation());
                                    locationBold.setSpan(new StyleSpan(Typeface.BOLD), 0, entry.getLocation().trim().length(), 0);
                                    rv.setTextViewText(R.id.location_1, locationBold);

                                    dateBold = new SpannableString(entry.getDate());
                                    dateBold.setSpan(new StyleSpan(Typeface.BOLD), 0, entry.getDate().trim().length(), 0);
                                    rv.setTextViewText(R.id.rate_1, dateBold);
                                    break;
                                case "boldItalic":
                                    subjectBold = new SpannableString(entry.getTime());
                                    subjectBold.setSpan(new StyleSpan(Typeface.BOLD_ITALIC), 0, entry.getTime().trim().length(), 0);
                                    rv.setTextViewText(R.id.time_1, subjectBold);

                                    locationBold = new SpannableString(entry.getLocation());
                                    locationBold.setSpan(new StyleSpan(Typeface.BOLD_ITALIC), 0, entry.getLocation().trim().length(), 0);
                                    rv.setTextViewText(R.id.location_1, locationBold);

                                    dateBold = new SpannableString(entry.getDate());
                                    dateBold.setSpan(new StyleSpan(Typeface.BOLD_ITALIC), 0, entry.getDate().trim().length(), 0);
                                    rv.setTextViewText(R.id.rate_1, dateBold);
                                    return;
                            }
                        }
                    } else if (entry.getSecond() == null) {
                        // A shift whose second category is null uses defaultStyle; loadData sets
                        // the second category from the shift's recurrence for one-record days and
                        // to defaultStyle for days with more records.
                        String style = defaultStyle.getDescription();
                        switch (style) {
                            case "normal":
                                subjectBold = new SpannableString(entry.getTime());
                                subjectBold.setSpan(new StyleSpan(Typeface.NORMAL), 0, entry.getTime().trim().length(), 0);
                                rv.setTextViewText(R.id.time_1, subjectBold);

                                locationBold = new SpannableString(entry.getLocation());
                                locationBold.setSpan(new StyleSpan(Typeface.NORMAL), 0, entry.getLocation().trim().length(), 0);
                                rv.setTextViewText(R.id.location_1, locationBold);

                                dateBold = new SpannableString(entry.getDate());
                                dateBold.setSpan(new StyleSpan(Typeface.NORMAL), 0, entry.getDate().trim().length(), 0);
                                rv.setTextViewText(R.id.rate_1, dateBold);
                                break;
                            case "italic":
                                subjectBold = new SpannableString(entry.getTime());
                                subjectBold.setSpan(new StyleSpan(Typeface.ITALIC), 0, entry.getTime().trim().length(), 0);
                                rv.setTextViewText(R.id.time_1, subjectBold);

                                locationBold = new SpannableString(entry.getLocation());
                                locationBold.setSpan(new StyleSpan(Typeface.ITALIC), 0, entry.getLocation().trim().length(), 0);
                                rv.setTextViewText(R.id.location_1, locationBold);

                                dateBold = new SpannableString(entry.getDate());
                                dateBold.setSpan(new StyleSpan(Typeface.ITALIC), 0, entry.getDate().trim().length(), 0);
                                rv.setTextViewText(R.id.rate_1, dateBold);
                                break;
                            case "bold":
                                subjectBold = new SpannableString(entry.getTime());
                                subjectBold.setSpan(new StyleSpan(Typeface.BOLD), 0, entry.getTime().trim().length(), 0);
                                rv.setTextViewText(R.id.time_1, subjectBold);

                                locationBold = new SpannableString(entry.getLocation());
                                locationBold.setSpan(new StyleSpan(Typeface.BOLD), 0, entry.getLocation().trim().length(), 0);
                                rv.setTextViewText(R.id.location_1, locationBold);

                                dateBold = new SpannableString(entry.getDate());
                                dateBold.setSpan(new StyleSpan(Typeface.BOLD), 0, entry.getDate().trim().length(), 0);
                                rv.setTextViewText(R.id.rate_1, dateBold);
                                break;
                            case "boldItalic":
                                subjectBold = new SpannableString(entry.getTime());
                                subjectBold.setSpan(new StyleSpan(Typeface.BOLD_ITALIC), 0, entry.getTime().trim().length(), 0);
                                rv.setTextViewText(R.id.time_1, subjectBold);

                                locationBold = new SpannableString(entry.getLocation());
                                locationBold.setSpan(new StyleSpan(Typeface.BOLD_ITALIC), 0, entry.getLocation().trim().length(), 0);
                                rv.setTextViewText(R.id.location_1, locationBold);

                                dateBold = new SpannableString(entry.getDate());
                                dateBold.setSpan(new StyleSpan(Typeface.BOLD_ITALIC), 0, entry.getDate().trim().length(), 0);
                                rv.setTextViewText(R.id.rate_1, dateBold);
                                return;
                        }
                    } else {
                        String style = entry.getSecond().getDescription();
                        switch (style) {
                            case "normal":
                                subjectBold = new SpannableString(entry.getTime());
                                subjectBold.setSpan(new StyleSpan(Typeface.NORMAL), 0, entry.getTime().trim().length(), 0);
                                rv.setTextViewText(R.id.time_1, subjectBold);

                                locationBold = new SpannableString(entry.getLocation());
                                locationBold.setSpan(new StyleSpan(Typeface.NORMAL), 0, entry.getLocation().trim().length(), 0);
                                rv.setTextViewText(R.id.location_1, locationBold);

                                dateBold = new SpannableString(entry.getDate());
                                dateBold.setSpan(new StyleSpan(Typeface.NORMAL), 0, entry.getDate().trim().length(), 0);
                                rv.setTextViewText(R.id.rate_1, dateBold);
                                break;
                            case "italic":
                                subjectBold = new SpannableString(entry.getTime());
                                subjectBold.setSpan(new StyleSpan(Typeface.ITALIC), 0, entry.getTime().trim().length(), 0);
                                rv.setTextViewText(R.id.time_1, subjectBold);

                                locationBold = new SpannableString(entry.getLocation());
                                locationBold.setSpan(new StyleSpan(Typeface.ITALIC), 0, entry.getLocation().trim().length(), 0);
                                rv.setTextViewText(R.id.location_1, locationBold);

                                dateBold = new SpannableString(entry.getDate());
                                dateBold.setSpan(new StyleSpan(Typeface.ITALIC), 0, entry.getDate().trim().length(), 0);
                                rv.setTextViewText(R.id.rate_1, dateBold);
                                break;
                            case "bold":
                                subjectBold = new SpannableString(entry.getTime());
                                subjectBold.setSpan(new StyleSpan(Typeface.BOLD), 0, entry.getTime().trim().length(), 0);
                                rv.setTextViewText(R.id.time_1, subjectBold);

                                locationBold = new SpannableString(entry.getLocation());
                                locationBold.setSpan(new StyleSpan(Typeface.BOLD), 0, entry.getLocation().trim().length(), 0);
                                rv.setTextViewText(R.id.location_1, locationBold);

                                dateBold = new SpannableString(entry.getDate());
                                dateBold.setSpan(new StyleSpan(Typeface.BOLD), 0, entry.getDate().trim().length(), 0);
                                rv.setTextViewText(R.id.rate_1, dateBold);
                                break;
                            case "boldItalic":
                                subjectBold = new SpannableString(entry.getTime());
                                subjectBold.setSpan(new StyleSpan(Typeface.BOLD_ITALIC), 0, entry.getTime().trim().length(), 0);
                                rv.setTextViewText(R.id.time_1, subjectBold);

                                locationBold = new SpannableString(entry.getLocation());
                                locationBold.setSpan(new StyleSpan(Typeface.BOLD_ITALIC), 0, entry.getLocation().trim().length(), 0);
                                rv.setTextViewText(R.id.location_1, locationBold);

                                dateBold = new SpannableString(entry.getDate());
                                dateBold.setSpan(new StyleSpan(Typeface.BOLD_ITALIC), 0, entry.getDate().trim().length(), 0);
                                rv.setTextViewText(R.id.rate_1, dateBold);
                                return;
                        }
                    }
                }
            } else {
                // A first category, which loadData takes from the date's event style, outranks
                // every other source, an enabled day highlight included.
                String style = c.getDescription();
                switch (style) {
                    case "normal":
                        subjectBold = new SpannableString(entry.getTime());
                        subjectBold.setSpan(new StyleSpan(Typeface.NORMAL), 0, entry.getTime().trim().length(), 0);
                        rv.setTextViewText(R.id.time_1, subjectBold);

                        locationBold = new SpannableString(entry.getLocation());
                        locationBold.setSpan(new StyleSpan(Typeface.NORMAL), 0, entry.getLocation().trim().length(), 0);
                        rv.setTextViewText(R.id.location_1, locationBold);

                        dateBold = new SpannableString(entry.getDate());
                        dateBold.setSpan(new StyleSpan(Typeface.NORMAL), 0, entry.getDate().trim().length(), 0);
                        rv.setTextViewText(R.id.rate_1, dateBold);
                        break;
                    case "italic":
                        subjectBold = new SpannableString(entry.getTime());
                        subjectBold.setSpan(new StyleSpan(Typeface.ITALIC), 0, entry.getTime().trim().length(), 0);
                        rv.setTextViewText(R.id.time_1, subjectBold);

                        locationBold = new SpannableString(entry.getLocation());
                        locationBold.setSpan(new StyleSpan(Typeface.ITALIC), 0, entry.getLocation().trim().length(), 0);
                        rv.setTextViewText(R.id.location_1, locationBold);

                        dateBold = new SpannableString(entry.getDate());
                        dateBold.setSpan(new StyleSpan(Typeface.ITALIC), 0, entry.getDate().trim().length(), 0);
                        rv.setTextViewText(R.id.rate_1, dateBold);
                        break;
                    case "bold":
                        subjectBold = new SpannableString(entry.getTime());
                        subjectBold.setSpan(new StyleSpan(Typeface.BOLD), 0, entry.getTime().trim().length(), 0);
                        rv.setTextViewText(R.id.time_1, subjectBold);

                        locationBold = new SpannableString(entry.getLocation());
                        locationBold.setSpan(new StyleSpan(Typeface.BOLD), 0, entry.getLocation().trim().length(), 0);
                        rv.setTextViewText(R.id.location_1, locationBold);

                        dateBold = new SpannableString(entry.getDate());
                        dateBold.setSpan(new StyleSpan(Typeface.BOLD), 0, entry.getDate().trim().length(), 0);
                        rv.setTextViewText(R.id.rate_1, dateBold);
                        break;
                    case "boldItalic":
                        subjectBold = new SpannableString(entry.getTime());
                        subjectBold.setSpan(new StyleSpan(Typeface.BOLD_ITALIC), 0, entry.getTime().trim().length(), 0);
                        rv.setTextViewText(R.id.time_1, subjectBold);

                        locationBold = new SpannableString(entry.getLocation());
                        locationBold.setSpan(new StyleSpan(Typeface.BOLD_ITALIC), 0, entry.getLocation().trim().length(), 0);
                        rv.setTextViewText(R.id.location_1, locationBold);

                        dateBold = new SpannableString(entry.getDate());
                        dateBold.setSpan(new StyleSpan(Typeface.BOLD_ITALIC), 0, entry.getDate().trim().length(), 0);
                        rv.setTextViewText(R.id.rate_1, dateBold);
                        return;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Sets one text color on the date, labels, indicators and tag. An enabled day highlight marks
     * the entry selected and uses the first category's icon color, or the highlight color when
     * there is none; otherwise the first category, then the second, then defaultStyle supply the
     * icon color. Any exception is printed and the earlier colors stay.
     */
    private void applyTextColors(RemoteViews rv, ArrayList<PatternPromptDialog> shifts) {
        try {
            PatternPromptDialog entry = shifts.get(0);
            // Reads the day's highlight by the name calendar.getDayNameByDate gives its date code;
            // a missing record throws here and ends the method in the catch.
            Highlight hl = textStyles.get(calendar.getDayNameByDate().get(entry.getCode()));
            // apply custom text color
            if (hl.getEnabled().equals("TRUE")) {
                entry.setSelected(true);
                Category c = null;
                // A privacy body of "hide" skips category colors entirely; privacySetting is null
                // until loadData runs, which also lands in the catch.
                if (!privacySetting.getBody().equals("hide")) {
                    c = entry.getFirst();
                }
                if (c == null) {
                    int sunColor;
                    // PREV equal to modeVisible keeps full color even for dates outside the
                    // visible set; the visible-set check applies only to other PREV values.
                    if (((EventsPromptDialog) settings.getItemsByName().get("PREV")).getValue().equals(context.getString(R.string.modeVisible))) {
                        sunColor = Color.parseColor(textStyles.get("sunday").getColor());
                    } else if (calendar.getVisibleDateSet().get(entry.getCode()) == null) {
                        // In the dark theme a white color is swapped for black before dimming:
                        // #FFFFFF becomes #000000, and 0.65*255 + 0.35*0 = 165.75 gives 165 per
                        // channel. The dark theme uses this day's highlight color, the light theme
                        // the "sunday" record's color.
                        sunColor = dimColor(((EventsPromptDialog) settings.getItemsByName().get("THEME")).getValue().equals("dark") ?
                                        Color.parseColor(hl.getColor().equals("#FFFFFF") ? "#000000" : hl.getColor()) :
                                        Color.parseColor(textStyles.get("sunday").getColor()),
                                0.65f);
                    } else {
                        sunColor = Color.parseColor(textStyles.get("sunday").getColor());
                    }

                    // set the text colors
                    rv.setTextColor(R.id.date_1, sunColor);
                    rv.setTextColor(R.id.time_1, sunColor);
                    rv.setTextColor(R.id.location_1, sunColor);
                    rv.setTextColor(R.id.rate_1, sunColor);
                    rv.setTextColor(R.id.note_indicator_1, sunColor);
                    rv.setTextColor(R.id.money_indicator_1, sunColor);
                    rv.setTextColor(R.id.reminder_indicator_1, sunColor);
                    // tag is the badge view that updateBadgeVisibility shows, and it takes the
                    // same color as the text.
                    rv.setTextColor(R.id.tag, sunColor);
                    return;
                } else {
                    int mainColor;
                    if (((EventsPromptDialog) settings.getItemsByName().get("PREV")).getValue().equals(context.getString(R.string.modeVisible))) {
                        mainColor = Color.parseColor(c.getIcon());
                    } else if (calendar.getVisibleDateSet().get(entry.getCode()) == null) {
                        mainColor = dimColor(((EventsPromptDialog) settings.getItemsByName().get("THEME")).getValue().equals("dark") ?
                                        Color.parseColor(c.getIcon().equals("#FFFFFF") ? "#000000" : c.getIcon()) :
                                        Color.parseColor(c.getIcon()),
                                0.65f);
                    } else {
                        mainColor = Color.parseColor(c.getIcon());
                    }

                    // set the text colors
                    rv.setTextColor(R.id.date_1, mainColor);
                    rv.setTextColor(R.id.time_1, mainColor);
                    rv.setTextColor(R.id.location_1, mainColor);
                    rv.setTextColor(R.id.rate_1, mainColor);
                    rv.setTextColor(R.id.note_indicator_1, mainColor);
                    rv.setTextColor(R.id.money_indicator_1, mainColor);
                    rv.setTextColor(R.id.reminder_indicator_1, mainColor);
                    rv.setTextColor(R.id.tag, mainColor);
                    return;
                }
            } else {
                // Without an enabled highlight the first category beats the second; both stay null
                // under the "hide" privacy body, which leaves defaultStyle's icon color.
                entry.setSelected(false);
                int mainColor;
                int accentColor;
                Category c = null, c2 = null;
                if (!privacySetting.getBody().equals("hide")) {
                    c2 = entry.getFirst();
                    c = entry.getSecond();
                }
                if (c2 == null) {
                    if (c == null) {
                        if (((EventsPromptDialog) settings.getItemsByName().get("PREV")).getValue().equals(context.getString(R.string.modeVisible))) {
                            mainColor = Color.parseColor(defaultStyle.getIcon());
                        } else if (calendar.getVisibleDateSet().get(entry.getCode()) == null) {
                            mainColor = dimColor(((EventsPromptDialog) settings.getItemsByName().get("THEME")).getValue().equals("dark") ?
                                            Color.parseColor(defaultStyle.getIcon().equals("#FFFFFF") ? "#000000" : defaultStyle.getIcon()) :
                                            Color.parseColor(defaultStyle.getIcon()),
                                    0.65f);
                        } else {
                            mainColor = Color.parseColor(defaultStyle.getIcon());
                        }

                        // set the text colors
                        rv.setTextColor(R.id.date_1, mainColor);
                        rv.setTextColor(R.id.time_1, mainColor);
                        rv.setTextColor(R.id.location_1, mainColor);
                        rv.setTextColor(R.id.rate_1, mainColor);
                        rv.setTextColor(R.id.note_indicator_1, mainColor);
                        rv.setTextColor(R.id.money_indicator_1, mainColor);
                        rv.setTextColor(R.id.reminder_indicator_1, mainColor);
                        rv.setTextColor(R.id.tag, mainColor);
                    } else {
                        if (((EventsPromptDialog) settings.getItemsByName().get("PREV")).getValue().equals(context.getString(R.string.modeVisible))) {
                            accentColor = Color.parseColor(c.getIcon());
                        } else if (calendar.getVisibleDateSet().get(entry.getCode()) == null) {
                            accentColor = dimColor(((EventsPromptDialog) settings.getItemsByName().get("THEME")).getValue().equals("dark") ?
                                            Color.parseColor(c.getIcon().equals("#FFFFFF") ? "#000000" : c.getIcon()) :
                                            Color.parseColor(c.getIcon()),
                                    0.65f);
                        } else {
                            accentColor = Color.parseColor(c.getIcon());
                        }

                        // set the text colors
                        rv.setTextColor(R.id.date_1, accentColor);
                        rv.setTextColor(R.id.time_1, accentColor);
                        rv.setTextColor(R.id.location_1, accentColor);
                        rv.setTextColor(R.id.rate_1, accentColor);
                        rv.setTextColor(R.id.note_indicator_1, accentColor);
                        rv.setTextColor(R.id.money_indicator_1, accentColor);
                        rv.setTextColor(R.id.reminder_indicator_1, accentColor);
                        rv.setTextColor(R.id.tag, accentColor);
                    }
                } else {
                    // With a first category its icon color wins even when a second category is
                    // also set.
                    if (((EventsPromptDialog) settings.getItemsByName().get("PREV")).getValue().equals(context.getString(R.string.modeVisible))) {
                        mainColor = Color.parseColor(c2.getIcon());
                    } else if (calendar.getVisibleDateSet().get(entry.getCode()) == null) {
                        mainColor = dimColor(((EventsPromptDialog) settings.getItemsByName().get("THEME")).getValue().equals("dark") ?
                                        Color.parseColor(c2.getIcon().equals("#FFFFFF") ? "#000000" : c2.getIcon()) :
                                        Color.parseColor(c2.getIcon()),
                                0.65f);
                    } else {
                        mainColor = Color.parseColor(c2.getIcon());
                    }

                    // set the text colors
                    rv.setTextColor(R.id.date_1, mainColor);
                    rv.setTextColor(R.id.time_1, mainColor);
                    rv.setTextColor(R.id.location_1, mainColor);
                    rv.setTextColor(R.id.rate_1, mainColor);
                    rv.setTextColor(R.id.note_indicator_1, mainColor);
                    rv.setTextColor(R.id.money_indicator_1, mainColor);
                    rv.setTextColor(R.id.reminder_indicator_1, mainColor);
                    rv.setTextColor(R.id.tag, mainColor);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            shifts.get(0);
        }
    }

    /**
     * Marks past days with a 125 by 125 bitmap drawn from a CrossedOutView or a DiagonalLineView
     * and set on both cross_1 and strike_1. BLACKOUT then picks which mark shows: the cross for
     * dates in the visible set, the strike for dates outside it. Days that are not past hide both
     * marks.
     */
    private void applyCrossOutIcon(RemoteViews rv, ArrayList<PatternPromptDialog> shiftGroup) {
        try {
            PatternPromptDialog entry = shiftGroup.get(0);
            ArrayList<Task2> todos = entry.getItems();
            // Compared with today's midnight in pastThreshold, so an entry timestamped at or after
            // that midnight is not past.
            if (entry.getTimestamp() < pastThreshold) {
                Bitmap b;
                // A STRIKE_MODE body of "x" draws the crossed-out view; any other body draws the
                // diagonal line.
                if (strikeModeSetting.getBody().equals("x")) {
                    CrossedOutView v = new CrossedOutView(context);
                    // The view is measured and laid out at a fixed 125 pixels before its drawing
                    // cache is enabled and read, so the cache has that size to capture.
                    v.measure(125, 125);
                    v.layout(0, 0, 125, 125);
                    v.setDrawingCacheEnabled(true);
                    b = v.getDrawingCache();
                } else {
                    DiagonalLineView v = new DiagonalLineView(context);
                    v.measure(125, 125);
                    v.layout(0, 0, 125, 125);
                    v.setDrawingCacheEnabled(true);
                    b = v.getDrawingCache();
                }
                // Both image views get the same bitmap; visibility alone decides which one shows.
                rv.setImageViewBitmap(R.id.cross_1, b);
                rv.setImageViewBitmap(R.id.strike_1, b);
                // "0" hides both marks, "1" marks only days that have tasks, "2" only days without
                // tasks, "3" every past day; any other body returns without changing either mark's
                // visibility.
                switch (blackoutSetting.getBody()) {
                    case "0":
                        rv.setViewVisibility(R.id.cross_1, View.GONE);
                        rv.setViewVisibility(R.id.strike_1, View.GONE);
                        return;
                    case "1":
                        // Example: with body "1", a past shift day with one task inside the
                        // visible set shows cross_1 and hides strike_1.
                        if (todos != null && todos.size() > 0) {
                            if (calendar.getVisibleDateSet().get(entry.getCode()) == null) {
                                rv.setViewVisibility(R.id.cross_1, View.GONE);
                                rv.setViewVisibility(R.id.strike_1, View.VISIBLE);
                                return;
                            } else {
                                rv.setViewVisibility(R.id.cross_1, View.VISIBLE);
                                rv.setViewVisibility(R.id.strike_1, View.GONE);
                                return;
                            }
                        } else {
                            rv.setViewVisibility(R.id.cross_1, View.GONE);
                            rv.setViewVisibility(R.id.strike_1, View.GONE);
                            return;
                        }
                    // Example: with body "2", a past day with no tasks outside the visible set
                    // shows strike_1 only.
                    case "2":
                        if (todos != null && todos.size() > 0) {
                            rv.setViewVisibility(R.id.cross_1, View.GONE);
                            rv.setViewVisibility(R.id.strike_1, View.GONE);
                            return;
                        } else {
                            if (calendar.getVisibleDateSet().get(entry.getCode()) == null) {
                                rv.setViewVisibility(R.id.cross_1, View.GONE);
                                rv.setViewVisibility(R.id.strike_1, View.VISIBLE);
                                return;
                            } else {
                                rv.setViewVisibility(R.id.cross_1, View.VISIBLE);
                                rv.setViewVisibility(R.id.strike_1, View.GONE);
                                return;
                            }
                        }
                    // Body "3" ignores tasks and marks every past day, choosing cross or strike by
                    // the visible set.
                    case "3":
                        if (calendar.getVisibleDateSet().get(entry.getCode()) == null) {
                            rv.setViewVisibility(R.id.cross_1, View.GONE);
                            rv.setViewVisibility(R.id.strike_1, View.VISIBLE);
                        } else {
                            rv.setViewVisibility(R.id.cross_1, View.VISIBLE);
                            rv.setViewVisibility(R.id.strike_1, View.GONE);
                        }
                        return;
                    default:
                        return;
                }
            } else {
                // Days that are not past hide the cross here and the strike on the next line.
                rv.setViewVisibility(R.id.cross_1, View.GONE);
            }
            rv.setViewVisibility(R.id.strike_1, View.GONE);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Only a lone entry whose trigger label contains "EVENT" uses applyLabelText; off days, whose
     * trigger is null, and every multi-entry day use applyShiftLabels.
     */
    private void applyRowLabels(RemoteViews rv, ArrayList<PatternPromptDialog> shiftGroup) {
        // a single event uses the event display mode, everything else the shift display mode
        if (shiftGroup.size() <= 1 && shiftGroup.get(0).getTrigger() != null && shiftGroup.get(0).getTrigger().getLabel().contains("EVENT")) {
            applyLabelText(rv, shiftGroup);
        } else {
            applyShiftLabels(rv, shiftGroup);
        }
    }

    /**
     * Blanks the label rows and indicators for color-only display modes: SHIFT_DISPLAY "color" for
     * entries whose footer contains "SHIFT", EVENT_DISPLAY "color" for footers containing "EVENT".
     * Off days carry the footer "OFF_DAY", which contains neither, so their text stays. Only entry
     * 0's footer is checked.
     */
    private void clearShiftText(RemoteViews rv, PatternPromptDialog entry) {
        if (((EventsPromptDialog) settings.getItemsByName().get("SHIFT_DISPLAY")).getValue().equals("color") && entry.getFooter().contains("SHIFT")) {
            rv.setTextViewText(R.id.time_1, " ");
            rv.setTextViewText(R.id.location_1, " ");
            rv.setTextViewText(R.id.rate_1, " ");
            rv.setTextViewText(R.id.overtime, " ");
            rv.setTextViewText(R.id.extra_1, " ");
            rv.setTextViewText(R.id.note_indicator_1, " ");
            rv.setTextViewText(R.id.money_indicator_1, " ");
        }
        // Both checks can match one footer, in which case the same spaces are written twice.
        if (eventDisplaySetting.getBody().equals("color") && entry.getFooter().contains("EVENT")) {
            rv.setTextViewText(R.id.time_1, " ");
            rv.setTextViewText(R.id.location_1, " ");
            rv.setTextViewText(R.id.rate_1, " ");
            rv.setTextViewText(R.id.overtime, " ");
            rv.setTextViewText(R.id.extra_1, " ");
            rv.setTextViewText(R.id.note_indicator_1, " ");
            rv.setTextViewText(R.id.money_indicator_1, " ");
        }
    }

    /**
     * Writes shift labels for the SHIFT_DISPLAY mode into the views and into entry 0. The date row
     * gets entry 0's title in every mode, read before any setter changes it. The other rows get
     * message, hint or note text, cut per mode, and the same strings are stored in entry 0's time,
     * location and date so applyTextStyles renders them again. A mode matching none of the
     * resource strings writes nothing.
     */
    private void applyShiftLabels(RemoteViews rv, ArrayList<PatternPromptDialog> shiftGroup) {
        int display = shiftGroup.size();
        // modeFirst shows first letters: one entry puts its message's first character in time_1,
        // two entries put theirs in location_1 and rate_1. Example: messages "Day" and "Night"
        // show D and N.
        if (((EventsPromptDialog) settings.getItemsByName().get("SHIFT_DISPLAY")).getValue().equals(context.getResources().getString(R.string.modeFirst))) {
            // ***** ONE SHIFT *****
            if (shiftGroup.size() <= 1) {
                PatternPromptDialog day_1 = shiftGroup.get(0);
                rv.setTextViewText(R.id.date_1, day_1.getTitle());
                String label;
                if (day_1.getMessage() != null && day_1.getMessage().length() > 0) {
                    label = day_1.getMessage().substring(0, 1);
                    rv.setTextViewText(R.id.time_1, label);
                } else {
                    label = " ";
                    rv.setTextViewText(R.id.time_1, label);
                }
                // After use the title and message become a space, so building the same entry again
                // shows a blank date and label until loadData rebuilds it.
                day_1.setTime(label);
                day_1.setTitle(" ");
                day_1.setMessage(" ");
                rv.setTextViewText(R.id.location_1, " ");
                rv.setTextViewText(R.id.rate_1, " ");
                rv.setTextViewText(R.id.overtime, " ");
            } else {
                PatternPromptDialog day_1, day_2;
                switch (display) {
                    case 2:
                        day_1 = shiftGroup.get(0);
                        day_2 = shiftGroup.get(1);

                        day_1.setTime(" ");
                        rv.setTextViewText(R.id.time_1, " ");
                        rv.setTextViewText(R.id.date_1, day_1.getTitle());
                        rv.setTextViewText(R.id.overtime, " ");

                        String label_1;
                        if (day_1.getMessage() != null && day_1.getMessage().length() > 0) {
                            label_1 = day_1.getMessage().substring(0, 1);
                            // For two entries the first initial is stored as entry 0's title and
                            // the second as its date; entry 0's time is set to a space.
                            day_1.setTitle(label_1);
                        } else {
                            label_1 = " ";
                            day_1.setTitle(label_1);
                        }

                        rv.setTextViewText(R.id.location_1, label_1);

                        String label_2;
                        if (day_2.getMessage() != null && day_2.getMessage().length() > 0) {
                            label_2 = day_2.getMessage().substring(0, 1);
                            day_1.setDate(label_2);
                        } else {
                            day_1.setDate(" ");
                            label_2 = " ";
                        }

                        rv.setTextViewText(R.id.rate_1, label_2);
                        break;
                    // Three entries store their initials in entry 0's time, location and date, in
                    // list order, which getViewAt sorted by start time when all three had
                    // triggers.
                    case 3:
                        day_1 = shiftGroup.get(0);
                        day_2 = shiftGroup.get(1);
                        PatternPromptDialog day_3 = shiftGroup.get(2);

                        rv.setTextViewText(R.id.date_1, day_1.getTitle());
                        rv.setTextViewText(R.id.overtime, " ");

                        String label1;
                        if (day_1.getMessage() != null && day_1.getMessage().length() > 0) {
                            label1 = day_1.getMessage().substring(0, 1);
                            day_1.setTime(label1);
                        } else {
                            label1 = " ";
                            day_1.setTime(label1);
                        }

                        rv.setTextViewText(R.id.time_1, label1);

                        String label2;
                        if (day_2.getMessage() != null && day_2.getMessage().length() > 0) {
                            label2 = day_2.getMessage().substring(0, 1);
                            day_1.setLocation(label2);
                        } else {
                            label2 = " ";
                            day_1.setLocation(label2);
                        }

                        rv.setTextViewText(R.id.location_1, label2);

                        String label3;
                        if (day_3.getMessage() != null && day_3.getMessage().length() > 0) {
                            label3 = day_3.getMessage().substring(0, 1);
                            day_1.setDate(label3);
                        } else {
                            day_1.setDate(" ");
                            label3 = " ";
                        }

                        rv.setTextViewText(R.id.rate_1, label3);
                        break;
                }
            }
        } else if (((EventsPromptDialog) settings.getItemsByName().get("SHIFT_DISPLAY")).getValue().equals(context.getResources().getString(R.string.modeInit))) {
            // modeInit shows up to three characters per message: text longer than two characters
            // is cut to its first three, so "Morning" becomes "Mor" while "AM" stays. A null first
            // message shows a space, but a null second or third message leaves that row's text
            // untouched.
            if (shiftGroup.size() > 1) {
                PatternPromptDialog day_1, day_2, day_3;
                switch (display) {
                    case 2:
                        day_1 = shiftGroup.get(0);
                        day_2 = shiftGroup.get(1);
                        rv.setTextViewText(R.id.date_1, day_1.getTitle());
                        day_1.setTime(" ");

                        String label;
                        if (day_1.getMessage() != null) {
                            label = day_1.getMessage();
                            if (label.length() > 2) {
                                label = label.substring(0, 3);
                            }
                            day_1.setLocation(label);
                        } else {
                            day_1.setLocation(" ");
                            label = " ";
                        }

                        rv.setTextViewText(R.id.location_1, label);

                        if (day_2.getMessage() != null) {
                            String nit = day_2.getMessage();
                            // Entry 0's date keeps the whole second message while rate_1 shows the
                            // cut text; applyTextStyles later renders the stored whole message in
                            // rate_1.
                            day_1.setDate(nit);
                            rv.setTextViewText(R.id.rate_1, nit.length() > 2 ? nit.substring(0, 3) : nit);
                        }
                        rv.setTextViewText(R.id.time_1, " ");
                        break;
                    case 3:
                        // Three entries: the first message, cut to three characters, goes to
                        // time_1; the second and third go to location_1 and rate_1, cut for
                        // display but stored whole in entry 0.
                        day_1 = shiftGroup.get(0);
                        day_2 = shiftGroup.get(1);
                        day_3 = shiftGroup.get(2);

                        rv.setTextViewText(R.id.date_1, day_1.getTitle());

                        String init;
                        if (day_1.getMessage() != null) {
                            init = day_1.getMessage();
                            if (init.length() > 2) {
                                init = init.substring(0, 3);
                            }
                            day_1.setTime(init);
                        } else {
                            day_1.setTime(" ");
                            init = " ";
                        }

                        rv.setTextViewText(R.id.time_1, init);

                        if (day_2.getMessage() != null) {
                            String middle = day_2.getMessage();
                            day_1.setLocation(middle);
                            rv.setTextViewText(R.id.location_1, middle.length() > 2 ? middle.substring(0, 3) : middle);
                        }

                        if (day_3.getMessage() != null) {
                            String bottom = day_3.getMessage();
                            day_1.setDate(bottom);
                            rv.setTextViewText(R.id.rate_1, bottom.length() > 2 ? bottom.substring(0, 3) : bottom);
                        }
                        break;
                    default:
                        return;
                }
                // Reached only for two or three entries; other counts return from the default case
                // without clearing overtime.
                rv.setTextViewText(R.id.overtime, " ");
                return;
            }
            // ***** ONE SHIFT *****
            PatternPromptDialog day_1 = shiftGroup.get(0);
            // One entry stores its whole message as time while time_1 shows the first three
            // characters.
            rv.setTextViewText(R.id.date_1, day_1.getTitle());
            String label;
            if (day_1.getMessage() != null) {
                label = day_1.getMessage();
                day_1.setTime(label);
                if (label.length() > 2) {
                    label = label.substring(0, 3);
                }
            } else {
                day_1.setTime(" ");
                label = " ";
            }
            rv.setTextViewText(R.id.time_1, label);
            day_1.setLocation(" ");
            day_1.setDate(" ");
            rv.setTextViewText(R.id.location_1, " ");
            rv.setTextViewText(R.id.rate_1, " ");
            rv.setTextViewText(R.id.overtime, " ");
        } else if (((EventsPromptDialog) settings.getItemsByName().get("SHIFT_DISPLAY")).getValue().equals(context.getResources().getString(R.string.modeTitle))) {
            // modeTitle shows whole messages with no cutting, one per row.
            if (shiftGroup.size() > 1) {
                PatternPromptDialog day_1, day_2, day_3;
                switch (display) {
                    case 2:
                        day_1 = shiftGroup.get(0);
                        day_2 = shiftGroup.get(1);

                        day_1.setTime(" ");
                        rv.setTextViewText(R.id.date_1, day_1.getTitle());

                        // A null first message leaves location_1 showing what was set before; only
                        // entry 0's location becomes a space.
                        if (day_1.getMessage() != null) {
                            String title_1 = day_1.getMessage();
                            day_1.setLocation(title_1);
                            rv.setTextViewText(R.id.location_1, title_1);
                        } else {
                            day_1.setLocation(" ");
                        }

                        String title_2;
                        if (day_2.getMessage() != null) {
                            title_2 = day_2.getMessage();
                            day_1.setDate(title_2);
                        } else {
                            day_1.setDate(" ");
                            title_2 = " ";
                        }
                        rv.setTextViewText(R.id.rate_1, title_2);
                        rv.setTextViewText(R.id.time_1, " ");
                        break;
                    case 3:
                        day_1 = shiftGroup.get(0);
                        day_2 = shiftGroup.get(1);
                        day_3 = shiftGroup.get(2);

                        rv.setTextViewText(R.id.date_1, day_1.getTitle());

                        if (day_1.getMessage() != null) {
                            String top = day_1.getMessage();
                            day_1.setTime(top);
                            rv.setTextViewText(R.id.time_1, top);
                        } else {
                            day_1.setTime(" ");
                        }

                        String middle_1;
                        if (day_2.getMessage() != null) {
                            middle_1 = day_2.getMessage();
                            day_1.setLocation(middle_1);
                        } else {
                            day_1.setLocation(" ");
                            middle_1 = " ";
                        }
                        rv.setTextViewText(R.id.location_1, middle_1);

                        String middle_2;
                        if (day_3.getMessage() != null) {
                            middle_2 = day_3.getMessage();
                            day_1.setDate(middle_2);
                        } else {
                            day_1.setDate(" ");
                            middle_2 = " ";
                        }
                        rv.setTextViewText(R.id.rate_1, middle_2);
                        break;
                    default:
                        return;
                }
                rv.setTextViewText(R.id.overtime, " ");
                return;
            }
            // ***** ONE SHIFT *****
            PatternPromptDialog day_1 = shiftGroup.get(0);
            rv.setTextViewText(R.id.date_1, day_1.getTitle());
            String label;
            if (day_1.getMessage() != null) {
                label = day_1.getMessage();
                day_1.setTime(label);
            } else {
                day_1.setTime(" ");
                label = " ";
            }
            rv.setTextViewText(R.id.time_1, label);
            day_1.setLocation(" ");
            day_1.setDate(" ");
            rv.setTextViewText(R.id.location_1, " ");
            rv.setTextViewText(R.id.rate_1, " ");
            rv.setTextViewText(R.id.overtime, " ");
        } else if (((EventsPromptDialog) settings.getItemsByName().get("SHIFT_DISPLAY")).getValue().equals(context.getResources().getString(R.string.modeTitleNumInit))) {
            // modeTitleNumInit works from hints and notes. The first row shows entry 0's hint;
            // each later row is filled only when that entry's hint is non-null, and the text
            // written there is entry 0's note.
            if (shiftGroup.size() > 1) {
                PatternPromptDialog day_1, day_2, day_3;
                switch (display) {
                    case 2:
                        day_1 = shiftGroup.get(0);
                        day_2 = shiftGroup.get(1);

                        day_1.setTime(" ");
                        rv.setTextViewText(R.id.date_1, day_1.getTitle());

                        String title;
                        if (day_1.getHint() != null) {
                            title = day_1.getHint();
                            day_1.setLocation(title);
                        } else {
                            day_1.setLocation(" ");
                            title = " ";
                        }

                        rv.setTextViewText(R.id.location_1, title);

                        String date;
                        if (day_2.getHint() != null) {
                            date = day_1.getNote();
                            day_1.setDate(date);
                        } else {
                            day_1.setDate(" ");
                            date = " ";
                        }

                        rv.setTextViewText(R.id.rate_1, date);
                        rv.setTextViewText(R.id.time_1, " ");
                        break;
                    case 3:
                        day_1 = shiftGroup.get(0);
                        day_2 = shiftGroup.get(1);
                        day_3 = shiftGroup.get(2);

                        rv.setTextViewText(R.id.date_1, day_1.getTitle());

                        String middle;
                        if (day_1.getHint() != null) {
                            middle = day_1.getHint();
                            day_1.setTime(middle);
                        } else {
                            day_1.setTime(" ");
                            middle = " ";
                        }

                        rv.setTextViewText(R.id.time_1, middle);

                        if (day_2.getHint() != null) {
                            middle = day_1.getNote();
                            day_1.setLocation(middle);
                        } else {
                            day_1.setLocation(" ");
                            middle = " ";
                        }

                        rv.setTextViewText(R.id.location_1, middle);

                        if (day_3.getHint() != null) {
                            middle = day_1.getNote();
                            day_1.setDate(middle);
                        } else {
                            day_1.setDate(" ");
                            middle = " ";
                        }

                        rv.setTextViewText(R.id.rate_1, middle);
                        break;
                    default:
                        return;
                }
                rv.setTextViewText(R.id.overtime, " ");
                return;
            }
            // ***** ONE SHIFT *****
            PatternPromptDialog day_1 = shiftGroup.get(0);
            // One entry: hint in location_1, note in rate_1, and the time and overtime rows blank.
            rv.setTextViewText(R.id.date_1, day_1.getTitle());
            day_1.setTime(" ");
            String label;
            if (day_1.getHint() != null) {
                label = day_1.getHint();
                day_1.setLocation(label);
            } else {
                day_1.setLocation(" ");
                label = " ";
            }
            rv.setTextViewText(R.id.location_1, label);
            if (day_1.getNote() != null) {
                label = day_1.getNote();
                day_1.setDate(label);
                rv.setTextViewText(R.id.rate_1, label);
            } else {
                day_1.setDate(" ");
                rv.setTextViewText(R.id.rate_1, " ");
            }
            rv.setTextViewText(R.id.time_1, " ");
            rv.setTextViewText(R.id.overtime, " ");
        } else if (((EventsPromptDialog) settings.getItemsByName().get("SHIFT_DISPLAY")).getValue().equals(context.getResources().getString(R.string.modeNumInit))) {
            // modeNumInit joins first letters with a slash in time_1 and shows hints below;
            // messages "Early" and "Late" give "E/L", and the hints fill location_1 and rate_1.
            if (shiftGroup.size() > 1) {
                PatternPromptDialog day_1, day_2, day_3;
                switch (display) {
                    case 2:
                        day_1 = shiftGroup.get(0);
                        day_2 = shiftGroup.get(1);

                        rv.setTextViewText(R.id.date_1, day_1.getTitle());

                        String text;
                        if (day_1.getMessage() != null) {
                            text = day_1.getMessage().substring(0, 1) + "/" + day_2.getMessage().substring(0, 1);
                            day_1.setTime(text);
                        } else {
                            day_1.setTime(" ");
                            text = " ";
                        }

                        rv.setTextViewText(R.id.time_1, text);

                        if (day_1.getHint() != null) {
                            text = day_1.getHint();
                            day_1.setLocation(text);
                        } else {
                            day_1.setLocation(" ");
                            text = " ";
                        }

                        rv.setTextViewText(R.id.location_1, text);

                        if (day_2.getHint() != null) {
                            text = day_2.getHint();
                            day_1.setDate(text);
                        } else {
                            day_1.setDate(" ");
                            text = " ";
                        }

                        rv.setTextViewText(R.id.rate_1, text);
                        rv.setTextViewText(R.id.overtime, " ");
                        // This case returns directly; the three-entry case breaks and reaches the
                        // same return after the switch.
                        return;
                    case 3:
                        day_1 = shiftGroup.get(0);
                        day_2 = shiftGroup.get(1);
                        day_3 = shiftGroup.get(2);

                        rv.setTextViewText(R.id.date_1, day_1.getTitle());

                        String top;
                        // Three entries in this mode use each entry's hint rather than its
                        // message, one per row.
                        if (day_1.getHint() != null) {
                            top = day_1.getHint();
                            day_1.setTime(top);
                        } else {
                            day_1.setTime(" ");
                            top = " ";
                        }

                        rv.setTextViewText(R.id.time_1, top);

                        if (day_2.getHint() != null) {
                            top = day_2.getHint();
                            day_1.setLocation(top);
                        } else {
                            day_1.setLocation(" ");
                            top = " ";
                        }

                        rv.setTextViewText(R.id.location_1, top);

                        if (day_3.getHint() != null) {
                            top = day_3.getHint();
                            day_1.setDate(top);
                        } else {
                            day_1.setDate(" ");
                            top = " ";
                        }

                        rv.setTextViewText(R.id.rate_1, top);
                        rv.setTextViewText(R.id.overtime, " ");
                        break;
                    default:
                        break;
                }
                return;
            }
            // ***** ONE SHIFT *****
            PatternPromptDialog day_1 = shiftGroup.get(0);
            rv.setTextViewText(R.id.date_1, day_1.getTitle());
            String label;
            // One entry: the message's first character, then hint and note in the lower rows.
            if (day_1.getMessage() != null) {
                label = day_1.getMessage().substring(0, 1);
                day_1.setTime(label);
            } else {
                day_1.setTime(" ");
                label = " ";
            }
            rv.setTextViewText(R.id.time_1, label);
            if (day_1.getHint() != null) {
                label = day_1.getHint();
                day_1.setLocation(label);
            } else {
                day_1.setLocation(" ");
                label = " ";
            }
            rv.setTextViewText(R.id.location_1, label);
            if (day_1.getNote() != null) {
                label = day_1.getNote();
                day_1.setDate(label);
                rv.setTextViewText(R.id.rate_1, label);
            } else {
                day_1.setDate(" ");
                rv.setTextViewText(R.id.rate_1, " ");
            }
            rv.setTextViewText(R.id.overtime, " ");
        } else if (((EventsPromptDialog) settings.getItemsByName().get("SHIFT_DISPLAY")).getValue().equals(context.getResources().getString(R.string.modeNumTitle))) {
            // modeNumTitle builds time_1 from the first three characters of each message joined by
            // a slash, so "Morning" and "Evening" give "Mor/Eve", and puts each entry's hint in
            // location_1 and rate_1; three entries show only hints.
            if (shiftGroup.size() > 1) {
                PatternPromptDialog day_1, day_2, day_3;
                switch (display) {
                    case 2:
                        day_1 = shiftGroup.get(0);
                        day_2 = shiftGroup.get(1);

                        rv.setTextViewText(R.id.date_1, day_1.getTitle());

                        String title;
                        if (day_1.getMessage() != null) {
                            title = day_1.getMessage();
                            if (title.length() > 2) {
                                title = title.substring(0, 3);
                            }
                        } else {
                            title = " ";
                        }

                        String middle;
                        if (day_1.getHint() != null) {
                            middle = day_1.getHint();
                            day_1.setLocation(middle);
                        } else {
                            day_1.setLocation(" ");
                            middle = " ";
                        }
                        rv.setTextViewText(R.id.location_1, middle);

                        String date;
                        if (day_2.getMessage() != null) {
                            date = day_2.getMessage();
                            if (date.length() > 2) {
                                date = date.substring(0, 3);
                            }
                        } else {
                            date = " ";
                        }

                        String bottom;
                        if (day_2.getHint() != null) {
                            bottom = day_2.getHint();
                            day_1.setDate(bottom);
                        } else {
                            day_1.setDate(" ");
                            bottom = " ";
                        }
                        rv.setTextViewText(R.id.rate_1, bottom);

                        // The joined text is stored as entry 0's time only after both parts are
                        // known; a null message contributes a space, so one missing message gives
                        // "Mor/ ".
                        title += "/" + date;
                        day_1.setTime(title);
                        rv.setTextViewText(R.id.time_1, title);
                        break;
                    case 3:
                        day_1 = shiftGroup.get(0);
                        day_2 = shiftGroup.get(1);
                        day_3 = shiftGroup.get(2);

                        rv.setTextViewText(R.id.date_1, day_1.getTitle());

                        String top;
                        // Three entries show each entry's hint, one per row, and store them in
                        // entry 0's time, location and date.
                        if (day_1.getHint() != null) {
                            top = day_1.getHint();
                            day_1.setTime(top);
                        } else {
                            day_1.setTime(" ");
                            top = " ";
                        }

                        rv.setTextViewText(R.id.time_1, top);

                        if (day_2.getHint() != null) {
                            top = day_2.getHint();
                            day_1.setLocation(top);
                        } else {
                            day_1.setLocation(" ");
                            top = " ";
                        }

                        rv.setTextViewText(R.id.location_1, top);

                        if (day_3.getHint() != null) {
                            top = day_3.getHint();
                            day_1.setDate(top);
                        } else {
                            day_1.setDate(" ");
                            top = " ";
                        }

                        rv.setTextViewText(R.id.rate_1, top);
                        break;
                    default:
                        return;
                }
                rv.setTextViewText(R.id.overtime, " ");
                return;
            }
            // ***** ONE SHIFT *****
            PatternPromptDialog day_1 = shiftGroup.get(0);
            rv.setTextViewText(R.id.date_1, day_1.getTitle());
            String label;
            if (day_1.getMessage() != null) {
                label = day_1.getMessage();
                day_1.setTime(label);
                if (label.length() > 2) {
                    label = label.substring(0, 3);
                }
            } else {
                day_1.setTime(" ");
                label = " ";
            }
            rv.setTextViewText(R.id.time_1, label);
            if (day_1.getHint() != null) {
                label = day_1.getHint();
                day_1.setLocation(label);
            } else {
                day_1.setLocation(" ");
                label = " ";
            }
            rv.setTextViewText(R.id.location_1, label);
            if (day_1.getNote() != null) {
                label = day_1.getNote();
                day_1.setDate(label);
                rv.setTextViewText(R.id.rate_1, label);
            } else {
                day_1.setDate(" ");
                rv.setTextViewText(R.id.rate_1, " ");
            }
            rv.setTextViewText(R.id.overtime, " ");
        } else if (((EventsPromptDialog) settings.getItemsByName().get("SHIFT_DISPLAY")).getValue().equals(context.getResources().getString(R.string.modeNum))) {
            // modeNum builds the two-entry rows as modeNumTitle does, starting from spaces for
            // missing messages; a single entry shows its message, hint and note uncut.
            if (shiftGroup.size() > 1) {
                PatternPromptDialog day_1, day_2, day_3;
                switch (display) {
                    case 2:
                        day_1 = shiftGroup.get(0);
                        day_2 = shiftGroup.get(1);
                        String title = " ";
                        String date = " ";

                        rv.setTextViewText(R.id.date_1, day_1.getTitle());

                        if (day_1.getMessage() != null) {
                            title = day_1.getMessage();
                            if (title.length() > 2) {
                                title = title.substring(0, 3);
                            }
                        }

                        String middle;
                        if (day_1.getHint() != null) {
                            middle = day_1.getHint();
                            day_1.setLocation(middle);
                        } else {
                            day_1.setLocation(" ");
                            middle = " ";
                        }
                        rv.setTextViewText(R.id.location_1, middle);

                        if (day_2.getMessage() != null) {
                            date = day_2.getMessage();
                            if (date.length() > 2) {
                                date = date.substring(0, 3);
                            }
                        }

                        String bottom;
                        if (day_2.getHint() != null) {
                            bottom = day_2.getHint();
                            day_1.setDate(bottom);
                        } else {
                            day_1.setDate(" ");
                            bottom = " ";
                        }
                        rv.setTextViewText(R.id.rate_1, bottom);

                        title += "/" + date;
                        day_1.setTime(title);
                        rv.setTextViewText(R.id.time_1, title);
                        break;
                    case 3:
                        day_1 = shiftGroup.get(0);
                        day_2 = shiftGroup.get(1);
                        day_3 = shiftGroup.get(2);

                        rv.setTextViewText(R.id.date_1, day_1.getTitle());

                        String top;
                        if (day_1.getHint() != null) {
                            top = day_1.getHint();
                            day_1.setTime(top);
                        } else {
                            day_1.setTime(" ");
                            top = " ";
                        }

                        rv.setTextViewText(R.id.time_1, top);

                        if (day_2.getHint() != null) {
                            top = day_2.getHint();
                            day_1.setLocation(top);
                        } else {
                            day_1.setLocation(" ");
                            top = " ";
                        }

                        rv.setTextViewText(R.id.location_1, top);

                        if (day_3.getHint() != null) {
                            top = day_3.getHint();
                            day_1.setDate(top);
                        } else {
                            day_1.setDate(" ");
                            top = " ";
                        }

                        rv.setTextViewText(R.id.rate_1, top);
                        break;
                    default:
                        return;
                }
                rv.setTextViewText(R.id.overtime, " ");
                return;
            }
            // ***** 1 SHIFT *****
            PatternPromptDialog day_1 = shiftGroup.get(0);
            rv.setTextViewText(R.id.date_1, day_1.getTitle());
            String text;
            // One entry here shows the whole message, so "Morning" stays "Morning" where
            // modeNumTitle would show "Mor".
            if (day_1.getMessage() != null) {
                text = day_1.getMessage();
                day_1.setTime(text);
            } else {
                day_1.setTime(" ");
                text = " ";
            }
            rv.setTextViewText(R.id.time_1, text);
            if (day_1.getHint() != null) {
                text = day_1.getHint();
                day_1.setLocation(text);
            } else {
                day_1.setLocation(" ");
                text = " ";
            }
            rv.setTextViewText(R.id.location_1, text);
            // A null note blanks rate_1 and returns; this single-entry path does not touch
            // overtime.
            if (day_1.getNote() == null) {
                day_1.setDate(" ");
                rv.setTextViewText(R.id.rate_1, " ");
                return;
            }
            text = day_1.getNote();
            day_1.setDate(text);
            rv.setTextViewText(R.id.rate_1, text);
        } else if (((EventsPromptDialog) settings.getItemsByName().get("SHIFT_DISPLAY")).getValue().equals(context.getResources().getString(R.string.modeNone))) {
            // modeNone shows only the date row and blanks the label rows and entry 0's text
            // fields.
            shiftGroup.size();
            PatternPromptDialog day_1 = shiftGroup.get(0);
            rv.setTextViewText(R.id.date_1, day_1.getTitle());
            rv.setTextViewText(R.id.time_1, " ");
            rv.setTextViewText(R.id.location_1, " ");
            rv.setTextViewText(R.id.rate_1, " ");
            rv.setTextViewText(R.id.overtime, " ");
            day_1.setTime(" ");
            day_1.setLocation(" ");
            day_1.setDate(" ");
        }
    }

    /**
     * Event counterpart of applyShiftLabels: the same mode rules, driven by EVENT_DISPLAY's body
     * instead of SHIFT_DISPLAY, covering one entry or the first two of a group.
     */
    private void applyLabelText(RemoteViews rv, ArrayList<PatternPromptDialog> shiftGroup) {
        if (eventDisplaySetting.getBody().equals(context.getResources().getString(R.string.modeFirst))) {
            // ***** ONE SHIFT *****
            if (shiftGroup.size() <= 1) {
                // One event: its message's first character goes to time_1, then its title and
                // message become spaces.
                PatternPromptDialog day_1 = shiftGroup.get(0);
                rv.setTextViewText(R.id.date_1, day_1.getTitle());
                String label;
                if (day_1.getMessage() != null && day_1.getMessage().length() > 0) {
                    label = day_1.getMessage().substring(0, 1);
                    rv.setTextViewText(R.id.time_1, label);
                } else {
                    label = " ";
                    rv.setTextViewText(R.id.time_1, label);
                }
                day_1.setTime(label);
                day_1.setTitle(" ");
                day_1.setMessage(" ");
                rv.setTextViewText(R.id.location_1, " ");
                rv.setTextViewText(R.id.rate_1, " ");
                rv.setTextViewText(R.id.overtime, " ");
            } else {
                PatternPromptDialog day_1 = shiftGroup.get(0);
                PatternPromptDialog day_2 = shiftGroup.get(1);
                day_1.setTime(" ");
                rv.setTextViewText(R.id.time_1, " ");
                rv.setTextViewText(R.id.date_1, day_1.getTitle());
                rv.setTextViewText(R.id.overtime, " ");

                String label_1;
                if (day_1.getMessage() != null && day_1.getMessage().length() > 0) {
                    label_1 = day_1.getMessage().substring(0, 1);
                    day_1.setTitle(label_1);
                } else {
                    label_1 = " ";
                    day_1.setTitle(label_1);
                }

                rv.setTextViewText(R.id.location_1, label_1);

                // A missing second message blanks rate_1 and entry 0's date and ends the method.
                if (day_2.getMessage() == null || day_2.getMessage().length() <= 0) {
                    day_1.setDate(" ");
                    rv.setTextViewText(R.id.rate_1, " ");
                    return;
                }
                String label_2 = day_2.getMessage().substring(0, 1);
                day_1.setDate(label_2);
                rv.setTextViewText(R.id.rate_1, label_2);
            }
        } else if (eventDisplaySetting.getBody().equals(context.getResources().getString(R.string.modeInit))) {
            // modeInit: up to three characters per message, so "Meeting" shows "Mee"; the stored
            // time keeps the whole message.
            if (shiftGroup.size() > 1) {
                PatternPromptDialog day_1 = shiftGroup.get(0);
                PatternPromptDialog day_2 = shiftGroup.get(1);
                rv.setTextViewText(R.id.date_1, day_1.getTitle());
                day_1.setTime(" ");

                String init;
                if (day_1.getMessage() != null) {
                    init = day_1.getMessage();
                    if (init.length() > 2) {
                        init = init.substring(0, 3);
                    }
                    day_1.setLocation(init);
                } else {
                    day_1.setLocation(" ");
                    init = " ";
                }
                rv.setTextViewText(R.id.location_1, init);

                if (day_2.getMessage() != null) {
                    String bottom = day_2.getMessage();
                    day_1.setDate(bottom);
                    rv.setTextViewText(R.id.rate_1, bottom.length() > 2 ? bottom.substring(0, 3) : bottom);
                }
                rv.setTextViewText(R.id.time_1, " ");
                rv.setTextViewText(R.id.overtime, " ");
                return;
            }
            // ***** ONE SHIFT *****
            PatternPromptDialog day_1 = shiftGroup.get(0);
            rv.setTextViewText(R.id.date_1, day_1.getTitle());
            String label;
            if (day_1.getMessage() != null) {
                label = day_1.getMessage();
                day_1.setTime(label);
                if (label.length() > 2) {
                    label = label.substring(0, 3);
                }
            } else {
                day_1.setTime(" ");
                label = " ";
            }
            rv.setTextViewText(R.id.time_1, label);
            day_1.setLocation(" ");
            day_1.setDate(" ");
            rv.setTextViewText(R.id.location_1, " ");
            rv.setTextViewText(R.id.rate_1, " ");
            rv.setTextViewText(R.id.overtime, " ");
        } else if (eventDisplaySetting.getBody().equals(context.getResources().getString(R.string.modeTitle))) {
            // modeTitle: the whole message in time_1 for one event, or in location_1 and rate_1
            // for two.
            if (shiftGroup.size() > 1) {
                PatternPromptDialog day_1 = shiftGroup.get(0);
                PatternPromptDialog day_2 = shiftGroup.get(1);
                day_1.setTime(" ");
                rv.setTextViewText(R.id.date_1, day_1.getTitle());

                if (day_1.getMessage() != null) {
                    String location = day_1.getMessage();
                    day_1.setLocation(location);
                    rv.setTextViewText(R.id.location_1, location);
                } else {
                    day_1.setLocation(" ");
                }

                String location;
                if (day_2.getMessage() != null) {
                    location = day_2.getMessage();
                    day_1.setDate(location);
                } else {
                    day_1.setDate(" ");
                    location = " ";
                }
                rv.setTextViewText(R.id.rate_1, location);
                rv.setTextViewText(R.id.time_1, " ");
                rv.setTextViewText(R.id.overtime, " ");
                return;
            }
            // ***** ONE SHIFT *****
            PatternPromptDialog day_1 = shiftGroup.get(0);
            rv.setTextViewText(R.id.date_1, day_1.getTitle());
            String label;
            if (day_1.getMessage() != null) {
                label = day_1.getMessage();
                day_1.setTime(label);
            } else {
                day_1.setTime(" ");
                label = " ";
            }
            rv.setTextViewText(R.id.time_1, label);
            day_1.setLocation(" ");
            day_1.setDate(" ");
            rv.setTextViewText(R.id.location_1, " ");
            rv.setTextViewText(R.id.rate_1, " ");
            rv.setTextViewText(R.id.overtime, " ");
        } else if (eventDisplaySetting.getBody().equals(context.getResources().getString(R.string.modeTitleNumInit))) {
            // modeTitleNumInit: hint and note rows, with the time row blank.
            if (shiftGroup.size() > 1) {
                PatternPromptDialog day_1 = shiftGroup.get(0);
                PatternPromptDialog day_2 = shiftGroup.get(1);

                day_1.setTime(" ");
                rv.setTextViewText(R.id.date_1, day_1.getTitle());

                String title;
                if (day_1.getHint() != null) {
                    title = day_1.getHint();
                    day_1.setLocation(title);
                } else {
                    day_1.setLocation(" ");
                    title = " ";
                }

                rv.setTextViewText(R.id.location_1, title);

                String date;
                if (day_2.getHint() != null) {
                    date = day_1.getNote();
                    day_1.setDate(date);
                } else {
                    day_1.setDate(" ");
                    date = " ";
                }

                rv.setTextViewText(R.id.rate_1, date);
                rv.setTextViewText(R.id.time_1, " ");
                rv.setTextViewText(R.id.overtime, " ");
                return;
            }
            // ***** ONE SHIFT *****
            PatternPromptDialog day_1 = shiftGroup.get(0);
            rv.setTextViewText(R.id.date_1, day_1.getTitle());
            day_1.setTime(" ");
            String label;
            if (day_1.getHint() != null) {
                label = day_1.getHint();
                day_1.setLocation(label);
            } else {
                day_1.setLocation(" ");
                label = " ";
            }
            rv.setTextViewText(R.id.location_1, label);
            if (day_1.getNote() != null) {
                label = day_1.getNote();
                day_1.setDate(label);
                rv.setTextViewText(R.id.rate_1, label);
            } else {
                day_1.setDate(" ");
                rv.setTextViewText(R.id.rate_1, " ");
            }
            rv.setTextViewText(R.id.time_1, " ");
            rv.setTextViewText(R.id.overtime, " ");
        } else if (eventDisplaySetting.getBody().equals(context.getResources().getString(R.string.modeNumInit))) {
            // modeNumInit: the message's first character in time_1, so "Standup" shows S, with
            // hint and note below.
            if (shiftGroup.size() > 1) {
                PatternPromptDialog day_1 = shiftGroup.get(0);
                PatternPromptDialog day_2 = shiftGroup.get(1);

                rv.setTextViewText(R.id.date_1, day_1.getTitle());

                String title;
                if (day_1.getMessage() != null) {
                    title = day_1.getMessage().substring(0, 1) + "/" + day_2.getMessage().substring(0, 1);
                    day_1.setTime(title);
                } else {
                    day_1.setTime(" ");
                    title = " ";
                }
                rv.setTextViewText(R.id.time_1, title);

                String date;
                if (day_1.getHint() != null) {
                    date = day_1.getHint();
                    day_1.setLocation(date);
                } else {
                    day_1.setLocation(" ");
                    date = " ";
                }
                rv.setTextViewText(R.id.location_1, date);

                if (day_2.getHint() != null) {
                    date = day_2.getHint();
                    day_1.setDate(date);
                } else {
                    day_1.setDate(" ");
                    date = " ";
                }
                rv.setTextViewText(R.id.rate_1, date);
                rv.setTextViewText(R.id.overtime, " ");
                return;
            }
            // ***** ONE SHIFT *****
            PatternPromptDialog day_1 = shiftGroup.get(0);
            rv.setTextViewText(R.id.date_1, day_1.getTitle());
            String label;
            if (day_1.getMessage() != null) {
                label = day_1.getMessage().substring(0, 1);
                day_1.setTime(label);
            } else {
                day_1.setTime(" ");
                label = " ";
            }
            rv.setTextViewText(R.id.time_1, label);
            if (day_1.getHint() != null) {
                label = day_1.getHint();
                day_1.setLocation(label);
            } else {
                day_1.setLocation(" ");
                label = " ";
            }
            rv.setTextViewText(R.id.location_1, label);
            if (day_1.getNote() != null) {
                label = day_1.getNote();
                day_1.setDate(label);
                rv.setTextViewText(R.id.rate_1, label);
            } else {
                day_1.setDate(" ");
                rv.setTextViewText(R.id.rate_1, " ");
            }
            rv.setTextViewText(R.id.overtime, " ");
        } else if (eventDisplaySetting.getBody().equals(context.getResources().getString(R.string.modeNumTitle))) {
            // modeNumTitle: one event shows the first three characters of its message, then its
            // hint and its note.
            if (shiftGroup.size() > 1) {
                PatternPromptDialog day_1 = shiftGroup.get(0);
                PatternPromptDialog day_2 = shiftGroup.get(1);

                rv.setTextViewText(R.id.date_1, day_1.getTitle());

                String title;
                if (day_1.getMessage() != null) {
                    title = day_1.getMessage();
                    if (title.length() > 2) {
                        title = title.substring(0, 3);
                    }
                } else {
                    title = " ";
                }

                String middle;
                if (day_1.getHint() != null) {
                    middle = day_1.getHint();
                    day_1.setLocation(middle);
                } else {
                    day_1.setLocation(" ");
                    middle = " ";
                }
                rv.setTextViewText(R.id.location_1, middle);

                String date;
                if (day_2.getMessage() != null) {
                    date = day_2.getMessage();
                    if (date.length() > 2) {
                        date = date.substring(0, 3);
                    }
                } else {
                    date = " ";
                }

                String n;
                if (day_2.getHint() != null) {
                    n = day_2.getHint();
                    day_1.setDate(n);
                } else {
                    day_1.setDate(" ");
                    n = " ";
                }
                rv.setTextViewText(R.id.rate_1, n);

                title += "/" + date;
                day_1.setTime(title);
                rv.setTextViewText(R.id.time_1, title);
                rv.setTextViewText(R.id.overtime, " ");
                return;
            }
            // ***** 1 SHIFT *****
            PatternPromptDialog day_1 = shiftGroup.get(0);
            rv.setTextViewText(R.id.date_1, day_1.getTitle());
            String label;
            if (day_1.getMessage() != null) {
                label = day_1.getMessage();
                day_1.setTime(label);
                if (label.length() > 2) {
                    label = label.substring(0, 3);
                }
            } else {
                day_1.setTime(" ");
                label = " ";
            }
            rv.setTextViewText(R.id.time_1, label);
            if (day_1.getHint() != null) {
                label = day_1.getHint();
                day_1.setLocation(label);
            } else {
                day_1.setLocation(" ");
                label = " ";
            }
            rv.setTextViewText(R.id.location_1, label);
            if (day_1.getNote() != null) {
                label = day_1.getNote();
                day_1.setDate(label);
                rv.setTextViewText(R.id.rate_1, label);
            } else {
                day_1.setDate(" ");
                rv.setTextViewText(R.id.rate_1, " ");
            }
            rv.setTextViewText(R.id.overtime, " ");
        } else if (eventDisplaySetting.getBody().equals(context.getResources().getString(R.string.modeNum))) {
            // modeNum: like modeNumTitle but a single event's message is shown whole; a null note
            // ends the method before overtime is cleared.
            if (shiftGroup.size() > 1) {
                PatternPromptDialog day_1 = shiftGroup.get(0);
                PatternPromptDialog day_2 = shiftGroup.get(1);
                String title = " ";
                String date = " ";

                rv.setTextViewText(R.id.date_1, day_1.getTitle());

                if (day_1.getMessage() != null) {
                    title = day_1.getMessage();
                    if (title.length() > 2) {
                        title = title.substring(0, 3);
                    }
                }

                String middle;
                if (day_1.getHint() != null) {
                    middle = day_1.getHint();
                    day_1.setLocation(middle);
                } else {
                    day_1.setLocation(" ");
                    middle = " ";
                }
                rv.setTextViewText(R.id.location_1, middle);

                if (day_2.getMessage() != null) {
                    date = day_2.getMessage();
                    if (date.length() > 2) {
                        date = date.substring(0, 3);
                    }
                }

                String bottom;
                if (day_2.getHint() != null) {
                    bottom = day_2.getHint();
                    day_1.setDate(bottom);
                } else {
                    day_1.setDate(" ");
                    bottom = " ";
                }
                rv.setTextViewText(R.id.rate_1, bottom);

                title += "/" + date;
                day_1.setTime(title);
                rv.setTextViewText(R.id.time_1, title);
                rv.setTextViewText(R.id.overtime, " ");
                return;
            }
            // ***** 1 SHIFT *****
            PatternPromptDialog day_1 = shiftGroup.get(0);
            rv.setTextViewText(R.id.date_1, day_1.getTitle());
            String label;
            if (day_1.getMessage() != null) {
                label = day_1.getMessage();
                day_1.setTime(label);
            } else {
                day_1.setTime(" ");
                label = " ";
            }
            rv.setTextViewText(R.id.time_1, label);
            if (day_1.getHint() != null) {
                label = day_1.getHint();
                day_1.setLocation(label);
            } else {
                day_1.setLocation(" ");
                label = " ";
            }
            rv.setTextViewText(R.id.location_1, label);
            if (day_1.getNote() == null) {
                day_1.setDate(" ");
                rv.setTextViewText(R.id.rate_1, " ");
                return;
            }
            label = day_1.getNote();
            day_1.setDate(label);
            rv.setTextViewText(R.id.rate_1, label);
        } else if (eventDisplaySetting.getBody().equals(context.getResources().getString(R.string.modeNone))) {
            // modeNone: the date row only.
            shiftGroup.size();
            PatternPromptDialog day_1 = shiftGroup.get(0);
            rv.setTextViewText(R.id.date_1, day_1.getTitle());
            rv.setTextViewText(R.id.time_1, " ");
            rv.setTextViewText(R.id.location_1, " ");
            rv.setTextViewText(R.id.rate_1, " ");
            rv.setTextViewText(R.id.overtime, " ");
            day_1.setTime(" ");
            day_1.setLocation(" ");
            day_1.setDate(" ");
        }
    }

    /**
     * Appends a placeholder entry for a day without a usable shift to that day's list in weekRows.
     * Its colors come from the date's event style when present; otherwise offStyle when OFFS is
     * enabled, or defaultStyle. Host and trigger are null and the footer is "OFF_DAY", which is
     * how getViewAt, applyTextStyles and clearShiftText tell off days from shifts.
     */
    private void addOffDay(int row, String d_id, String date, Calendar2 note, CalendarDate today, Task2 record, CalendarDate upcoming) {
        Category eventStyle = eventStyles.get(d_id);
        String ti, lo;
        if (eventStyle == null) {
            // With no event style, OFFS "enabled" takes both values from offStyle; otherwise
            // defaultStyle is used, and a white sort label on a date outside the visible set is
            // swapped for backgroundColor's body.
            if (offsSetting.getBody().equals("enabled")) {
                ti = offStyle.getColour();
                lo = offStyle.getSortLabel();
            } else {
                ti = defaultStyle.getColour();
                if (calendar.getVisibleDateSet().get(d_id) == null) {
                    lo = defaultStyle.getSortLabel();
                    if (lo.equals("#FFFFFF")) {
                        lo = backgroundColor.getBody();
                    }
                } else {
                    lo = defaultStyle.getSortLabel();
                }
            }
        } else {
            // With an event style the colour still follows OFFS, while the color string passed
            // last comes from the event style.
            ti = offsSetting.getBody().equals("enabled") ? offStyle.getColour() : eventStyle.getColour();
            lo = eventStyle.getSortLabel();
        }

        // ti and lo fill the constructor slots that loadData fills with the shift's title and
        // label color, and the two spaces fill the start and end time slots.
        PatternPromptDialog info = new PatternPromptDialog(d_id, date, ti,
                " ", " ", lo);
        info.setOrganizer(note);
        info.setPrimaryItem(today);
        info.setHost(null);
        // Hint, location, message and date are set to a space, so the label writers show blanks
        // instead of reading null.
        info.setTrigger(null);
        info.setFirst(eventStyle);
        info.setFooter("OFF_DAY");
        info.setPending(upcoming);
        info.setHint(" ");
        info.setLocation(" ");
        info.setMessage(" ");
        info.setDate(" ");
        info.setReminder(null);
        // Adds to the day at position row, which loadData passes as the day's index in the week.
        weekRows.get(row).get(row).add(info);
    }

    /**
     * Rebuilds every cached setting and the seven day lists. It refreshes settings, styles and
     * colors, finds the calendar week row containing the selected date, then for each date of that
     * row loads its tasks, note, calendar and pay information and adds one entry per record, or
     * one off-day entry when there are none. Exceptions reach onCreate or onDataSetChanged, which
     * print them, leaving the lists partly filled.
     */
    private void loadData() {
        android.arch.lifecycle.d.g(context);

        LocaleUtils.applySavedLanguage(context);

        // A fresh list replaces the old one, so entries edited by earlier getViewAt calls are
        // dropped; each of the seven slots starts with an empty list under its own index.
        weekRows = new ArrayList<>();
        for (int i = 0; i < 7; i++) {
            weekRows.add(new Hashtable<Integer, ArrayList<PatternPromptDialog>>());
            weekRows.get(i).put(i, new ArrayList<PatternPromptDialog>());
        }

        database = DatabaseHelper.getInstance(context.getApplicationContext());
        // A missing settings record falls back to a new ItemCatalog, as in the constructor.
        settings = database.getSetupSettings(context.getApplicationContext());
        if (settings == null) {
            settings = new ItemCatalog(context);
        }
        // The privacy record is loaded here only, so getViewAt's color and privacy helpers can
        // read it once the first load has run.
        privacySetting = database.getExtra("WIDGET_PRIVACY");
        // The calendar built here is overwritten at once by WeekWidget.getCalendar(); when that
        // returns null a new one from the application context is created and shared, so this
        // settings-based instance is not kept.
        calendar = new MonthCalendar(context, settings);
        calendar = WeekWidget.getCalendar();
        if (calendar == null) {
            calendar = new MonthCalendar(context.getApplicationContext());
            WeekWidget.setCalendar(calendar);
        }
        defaultSchedule = database.loadCalendarSetup("DEFAULT");
        textStyles = database.getHighlights("0123456789");
        // Event styles, like markers, cover only the dates between the calendar's two grid bounds.
        eventStyles = database.getDecorsInRange(defaultSchedule.getDescription(), calendar.getGridBounds()[0], calendar.getGridBounds()[1]);
        backgroundColor = database.getExtra("BACKGROUND_COLOR");
        // Themes, styles and extras are read again, so changed settings take effect on the next
        // data change.
        colorThemes = SymbolFactory.buildSymbolTableFromResources(context);
        if (((EventsPromptDialog) settings.getItemsByName().get("THEME")).getValue().equals("dark")) {
            offStyle = database.getDecor("OFF_DARK");
        } else {
            offStyle = database.getDecor("OFF_LIGHT");
        }
        if (((EventsPromptDialog) settings.getItemsByName().get("THEME")).getValue().equals("dark")) {
            defaultStyle = database.getDecor("DEFAULT_DARK");
        } else {
            defaultStyle = database.getDecor("DEFAULT_LIGHT");
        }
        offsSetting = database.getExtra("OFFS");
        eventDisplaySetting = database.getExtra("EVENT_DISPLAY");
        blackoutSetting = database.getExtra("BLACKOUT");
        strikeModeSetting = database.getExtra("STRIKE_MODE");
        shiftTypes = database.getOvertimes();
        // Recomputed on each load, so a load after midnight moves the past boundary forward.
        pastThreshold = new CalendarDate(new MessageDialog().getToday()).getMidnightMillis();
        eventMarkers = database.getBonusesBetween(defaultSchedule.getDescription(), calendar.getGridBounds()[0], calendar.getGridBounds()[1]);
        // Same defaulting of the themed today colors as the constructor; afterwards todayColor is
        // read again from the database by theme, so a TODAY_COLOR extra is replaced here.
        todayColor = database.getExtra("TODAY_COLOR");
        if (todayColor == null) {
            AppState.todayColorDark = database.getExtra("TODAY_COLOR_DARK");
            if (AppState.todayColorDark == null) {
                AppState.todayColorDark = new Note("TODAY_COLOR_DARK", "#FFFFFF", "");
                database.insertExtra(AppState.todayColorDark);
            }
            AppState.todayColorLight = database.getExtra("TODAY_COLOR_LIGHT");
            if (AppState.todayColorLight == null) {
                AppState.todayColorLight = new Note("TODAY_COLOR_LIGHT", "#212121", "");
                database.insertExtra(AppState.todayColorLight);
            }
        }

        if (((EventsPromptDialog) settings.getItemsByName().get("THEME")).getValue().equals("dark")) {
            todayColor = database.getExtra("TODAY_COLOR_DARK");
        } else {
            todayColor = database.getExtra("TODAY_COLOR_LIGHT");
        }
        // Find the week row that contains the selected date
        Vector<Hashtable<String, String>> dates = calendar.getSecondaryWeekRows();
        int rowCount = dates.size();
        // Stays 0 when no row contains the selected date, so the widget then shows the first week
        // row.
        int row = 0;
        // The selected date is the key looked up in each row's table; the first row that holds it
        // wins.
        String targetDate = calendar.getSelectedDate();

        // Loop through all rows to find the row with the target date
        for (int i = 0; i < rowCount; i++) {
            // Get the hashtable of dates for the current row
            Hashtable<String, String> datesRow = dates.get(i);

            // Check if the date is found
            String date = datesRow.get(targetDate);
            if (date != null) {
                row = i;
                break;
            }
        }
        currentWeekIndex = row;
        // For each row index the calendar keeps the date strings of that week in display order;
        // index below is both the position in this list and the weekRows slot.
        Vector<String> daysOfRow = (Vector<String>) calendar.getDatesByRow().get(row);

        int index = 0;
        // ***** BEGIN POPULATING CALENDAR INFORMATION *****
        int daysOfRowLen = daysOfRow.size();
        while (index < daysOfRowLen) {
            String padded = daysOfRow.get(index);
            // Characters from index 8 on are the day number, and the regex strips leading zeros,
            // so "05" becomes "5" while "12" stays.
            String dayNum = padded.substring(8);
            String str00 = dayNum.replaceFirst("^0*", "");
            // dayDate supplies the day value used by the uuid-keyed lookups below.
            CalendarDate dayDate = new CalendarDate(padded);
            // Every database call in this loop uses defaultSchedule's description as the calendar
            // key; the calendar record and pay map are fetched again for each of the seven dates.
            ArrayList<Task2> records = database.loadTasks(defaultSchedule.getDescription(), padded);
            Calendar2 note = database.getNoteByDateAndCalendar(padded, defaultSchedule.getDescription());
            // The calendar record supplies the uuid under which the pay and date lookups are
            // keyed; a missing record throws here and ends loadData for the remaining days.
            Event cal = database.getCalendarByUuid(defaultSchedule.getDescription());
            // Pay map keyed first by uuid, then by date string.
            Hashtable<String, Hashtable<String, Lesson>> schedules = database.getPaydayMap(cal.getUuid());
            String str01 = cal.getUuid();
            CalendarDate day0;
            // day0 is set when any of the three checks finds this date: the first lookup by uuid
            // and date string, the pay map by uuid and date, or the last lookup by uuid and the
            // date's day value. A tag found by the first lookup is copied onto it. Otherwise, or
            // on any exception, day0 is null and the money indicator stays hidden.
            try {
                CalendarDate day;
                if (android.arch.lifecycle.d.f().get(str01) != null) {
                    day = (CalendarDate) ((Hashtable) android.arch.lifecycle.d.f().get(str01)).get(padded);
                } else {
                    day = null;
                }
                if (day != null || (schedules.get(str01) != null && schedules.get(str01).get(padded) != null)
                        || (android.arch.lifecycle.d.g().get(str01) != null && android.arch.lifecycle.d.g().get(str01) != null
                        && ((Hashtable) android.arch.lifecycle.d.g().get(str01)).get(dayDate.getDay()) != null)) {
                    day0 = new CalendarDate(padded);
                    if (day != null) {
                        day0.withTag(day.getTag());
                    }
                } else {
                    day0 = null;
                }
            } catch (Exception ex) {
                ex.printStackTrace();
                day0 = null;
            }
            CalendarDate upcoming;
            try {
                // upcoming comes from the lookup keyed by uuid and day value; it becomes the
                // entry's pending item, whose tag applySubtitleColor uses as a fallback color.
                if (android.arch.lifecycle.d.g().get(str01) != null) {
                    upcoming = (CalendarDate) ((Hashtable) android.arch.lifecycle.d.g().get(str01)).get(dayDate.getDay());
                } else {
                    upcoming = null;
                }
            } catch (Exception ex) {
                ex.printStackTrace();
                upcoming = null;
            }
            // Record count; it chooses between the single-record arm and the multi-record arm.
            int l = records.size();
            // Days with more than three records get their entries like two or three, and getViewAt
            // then gives that row a cell with no content set.
            if (l > 0) {
                // Both arms add one entry per record; they differ only in the second category: a
                // single record uses its shift's recurrence style, several records use
                // defaultStyle, which applyTextStyles then reads.
                switch (l)
                {
                    case 1:
                        for (Task2 task : records)
                        {
                            if (task != null)
                            {
                                // Only tasks labeled with the default schedule's description
                                // become shift entries; tasks from other calendars, null tasks and
                                // tasks whose shift can't be loaded each add an off-day entry
                                // instead, so the entry count still equals the record count.
                                if (task.getLabel().equals(defaultSchedule.getDescription()))
                                {
                                    // The task's owner identifies the shift to load; null from
                                    // loadShift turns this record into an off day.
                                    AlarmSlot shift = database.loadShift(task.getOwner());
                                    if (shift != null)
                                    {
                                        String str1;
                                        String str2;
                                        // TIME equal to R.string.hour12 picks the 12-hour start
                                        // and end strings, any other value the 24-hour ones.
                                        if (((EventsPromptDialog) settings.getItemsByName().get("TIME")).getValue().equals(context.getResources().getString(R.string.hour12)))
                                        {
                                            str1 = shift.getSpan().getStart().getTime12();
                                            str2 = shift.getSpan().getEnd().getTime12();
                                        }
                                        else
                                        {
                                            str1 = shift.getSpan().getStart().getTime24();
                                            str2 = shift.getSpan().getEnd().getTime24();
                                        }

                                        // The date's event style, when present, takes the place of
                                        // the shift's kind as the color string passed last to the
                                        // constructor.
                                        Category eventStyle = eventStyles.get(padded);
                                        String label = eventStyle == null ? shift.getKind() : eventStyle.getSortLabel();
                                        PatternPromptDialog entry = new PatternPromptDialog(padded, str00, shift.getTitle(), str1, str2, label);
                                        entry.setOrganizer(note);
                                        entry.setPrimaryItem(day0);
                                        entry.setHost(task);
                                        entry.setTrigger(shift);
                                        // The entry is added before its remaining fields are set;
                                        // the list holds the same object, so the setters below
                                        // still reach it.
                                        weekRows.get(index).get(index).add(entry);
                                        entry.setFirst(eventStyles.get(padded));
                                        // A single record takes its second category from the
                                        // shift's recurrence.
                                        entry.setSecond(shift.getRecurrence());
                                        entry.setFooter(shift.getLabel());
                                        entry.setPending(upcoming);
                                        entry.setLocation(" ");
                                        entry.setDate(" ");
                                        // Every shift entry of the day carries the full records
                                        // list, whose size applyCrossOutIcon checks for BLACKOUT
                                        // modes "1" and "2".
                                        entry.setItems(records);
                                        // The reminder is looked up by task uuid; null leaves the
                                        // reminder indicator hidden as far as this entry goes.
                                        entry.setReminder(shiftTypes.get(task.getUuid()));
                                    } else {
                                        // A default-schedule task whose shift can't be loaded is
                                        // shown as an off day.
                                        addOffDay(index, padded, str00, note, day0, null, upcoming);
                                    }
                                }
                                else
                                {
                                    addOffDay(index, padded, str00, note, day0, null, upcoming);
                                }
                            }
                            else
                            {
                                addOffDay(index, padded, str00, note, day0, null, upcoming);
                            }
                        }

                        break;

                    case 2:
                    case 3:
                    default:
                        for (Task2 task : records)
                        {
                            if (task != null)
                            {
                                if (task.getLabel().equals(defaultSchedule.getDescription()))
                                {
                                    AlarmSlot shift = database.loadShift(task.getOwner());
                                    if (shift != null)
                                    {
                                        String str1;
                                        String str2;
                                        if (((EventsPromptDialog) settings.getItemsByName().get("TIME")).getValue().equals(context.getResources().getString(R.string.hour12)))
                                        {
                                            str1 = shift.getSpan().getStart().getTime12();
                                            str2 = shift.getSpan().getEnd().getTime12();
                                        }
                                        else
                                        {
                                            str1 = shift.getSpan().getStart().getTime24();
                                            str2 = shift.getSpan().getEnd().getTime24();
                                        }

                                        Category eventStyle = eventStyles.get(padded);
                                        String label = eventStyle == null ? shift.getKind() : eventStyle.getSortLabel();
                                        PatternPromptDialog entry = new PatternPromptDialog(padded, str00, shift.getTitle(), str1, str2, label);
                                        entry.setOrganizer(note);
                                        entry.setPrimaryItem(day0);
                                        entry.setHost(task);
                                        entry.setTrigger(shift);
                                        weekRows.get(index).get(index).add(entry);
                                        entry.setFirst(eventStyles.get(padded));
                                        // With several records the second category is
                                        // defaultStyle, so their labels use the default font style
                                        // unless the date has an event style.
                                        entry.setSecond(defaultStyle);
                                        // The shift's label becomes the footer that clearShiftText
                                        // searches for "SHIFT" or "EVENT"; applyRowLabels reads
                                        // the same label through the trigger.
                                        entry.setFooter(shift.getLabel());
                                        entry.setPending(upcoming);
                                        entry.setLocation(" ");
                                        entry.setDate(" ");
                                        entry.setItems(records);
                                        entry.setReminder(shiftTypes.get(task.getUuid()));
                                    }
                                    else
                                    {
                                        addOffDay(index, padded, str00, note, day0, null, upcoming);
                                    }
                                }
                                else
                                {
                                    addOffDay(index, padded, str00, note, day0, null, upcoming);
                                }
                            }
                            else
                            {
                                addOffDay(index, padded, str00, note, day0, null, upcoming);
                            }
                        }

                        break;
                }
            }
            else
            {
                // A day with no records still gets one off-day entry, so getViewAt finds at least
                // one entry for it.
                addOffDay(index, padded, str00, note, day0, null, upcoming);
            }

            index++;
        }
    }

    /**
     * First load when the factory is created. If it throws, the trace is printed and weekRows
     * keeps its state at that point: the constructor's empty list before the seven slots are made,
     * or seven slots with some days empty afterwards.
     */
    @Override
    public final void onCreate() {
        try {
            loadData();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Called when the widget's collection data is marked changed; it reruns the full load so
     * getViewAt sees fresh entries, settings and today's boundary.
     */
    @Override
    public final void onDataSetChanged() {
        try {
            loadData();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Applies the WIDGET_PRIVACY setting after everything else. R.string.privHighlights blanks
     * every text view except the date and hides both marks; R.string.privClearHighlights does the
     * same, then resets circles to theme colors, makes label backgrounds transparent and reapplies
     * today's color and the PREV handling for out-of-range dates. Any other body only repeats the
     * invisible-mode clearing for dates outside the visible set.
     */
    @SuppressWarnings("deprecation")
    private void applyBlackoutStyle(PatternPromptDialog entry, RemoteViews rv) {
        if (privacySetting.getBody().equals(context.getResources().getString(R.string.privHighlights)))
        {
            // hide all text. dates, times, locations, rates etc
            rv.setTextViewText(R.id.time_1, " ");
            rv.setTextViewText(R.id.location_1, " ");
            rv.setTextViewText(R.id.rate_1, " ");
            rv.setTextViewText(R.id.overtime, " ");
            rv.setTextViewText(R.id.extra_1, " ");
            rv.setTextViewText(R.id.note_indicator_1, " ");
            rv.setTextViewText(R.id.money_indicator_1, " ");
            rv.setTextViewText(R.id.reminder_indicator_1, " ");
            rv.setTextViewText(R.id.note_indicator_1, " ");
            rv.setTextViewText(R.id.money_indicator_1, " ");

            // make indicators disappear
            rv.setViewVisibility(R.id.cross_1, View.GONE);
            rv.setViewVisibility(R.id.strike_1, View.GONE);
        }
        else if (privacySetting.getBody().equals(context.getResources().getString(R.string.privClearHighlights)))
        {
            // hide all text. dates, times, locations, rates etc
            rv.setTextViewText(R.id.time_1, " ");
            rv.setTextViewText(R.id.location_1, " ");
            rv.setTextViewText(R.id.rate_1, " ");
            rv.setTextViewText(R.id.overtime, " ");
            rv.setTextViewText(R.id.extra_1, " ");
            rv.setTextViewText(R.id.note_indicator_1, " ");
            rv.setTextViewText(R.id.money_indicator_1, " ");
            rv.setTextViewText(R.id.reminder_indicator_1, " ");
            rv.setTextViewText(R.id.note_indicator_1, " ");
            rv.setTextViewText(R.id.money_indicator_1, " ");

            // make indicators disappear
            rv.setViewVisibility(R.id.cross_1, View.GONE);
            rv.setViewVisibility(R.id.strike_1, View.GONE);

            int mainColor;
            if (((EventsPromptDialog) settings.getItemsByName().get("THEME")).getValue().equals(context.getResources().getString(R.string.dark_mode)))
            {
                rv.setInt(R.id.today_circle, context.getResources().getString(R.string.widgetCircle), context.getResources().getColor(R.color.marianblue));
                rv.setInt(R.id.font_guide, context.getResources().getString(R.string.widgetCircle), context.getResources().getColor(R.color.marianblue));
            }
            else
            {
                rv.setInt(R.id.today_circle, context.getResources().getString(R.string.widgetCircle), Color.parseColor(defaultStyle.getSortLabel()));
                rv.setInt(R.id.font_guide, context.getResources().getString(R.string.widgetCircle), Color.parseColor(defaultStyle.getSortLabel()));
            }

            // highlight today
            if (entry.getCode().equals(calendar.getTodayDate()))
            {
                // Today keeps the same todayColor and default color pair that getViewAt uses for
                // its circle and font guide.
                int tl = Color.parseColor(todayColor.getBody());
                mainColor = Color.parseColor(defaultStyle.getSortLabel());
                rv.setInt(R.id.today_circle, context.getResources().getString(R.string.widgetCircle), tl);
                rv.setInt(R.id.font_guide, context.getResources().getString(R.string.widgetCircle), mainColor);
            }

            // In this privacy mode the label rows lose their backgrounds, so only the circles
            // carry color.
            rv.setInt(R.id.time_1, context.getResources().getString(R.string.widgetCircle), context.getResources().getColor(R.color.color_transparent));
            rv.setInt(R.id.location_1, context.getResources().getString(R.string.widgetCircle), context.getResources().getColor(R.color.color_transparent));
            rv.setInt(R.id.rate_1, context.getResources().getString(R.string.widgetCircle), context.getResources().getColor(R.color.color_transparent));
            rv.setInt(R.id.overtime, context.getResources().getString(R.string.widgetCircle), context.getResources().getColor(R.color.color_transparent));

            // Outside the visible set the PREV mode decides again: dimmed uses the color in
            // R.string.investiture (dark) or the default sort label (light), blended 25 percent
            // toward white on every background; invisible clears all backgrounds, text, indicators
            // and marks.
            if (calendar.getVisibleDateSet().get(entry.getCode()) == null)
            {
                if (((EventsPromptDialog) settings.getItemsByName().get("PREV")).getValue().equals(context.getResources().getString(R.string.modeDimmed)))
                {
                    if (((EventsPromptDialog) settings.getItemsByName().get("THEME")).getValue().equals(context.getResources().getString(R.string.dark_mode)))
                    {
                        mainColor = dimColor(Color.parseColor(context.getResources().getString(R.string.investiture)), 0.25f);
                        rv.setInt(R.id.today_circle, context.getResources().getString(R.string.widgetCircle), mainColor);
                        rv.setInt(R.id.font_guide, context.getResources().getString(R.string.widgetCircle), mainColor);
                        rv.setInt(R.id.time_1, context.getResources().getString(R.string.widgetCircle), mainColor);
                        rv.setInt(R.id.location_1, context.getResources().getString(R.string.widgetCircle), mainColor);
                        rv.setInt(R.id.rate_1, context.getResources().getString(R.string.widgetCircle), mainColor);
                        rv.setInt(R.id.overtime, context.getResources().getString(R.string.widgetCircle), mainColor);
                    }
                    else
                    {
                        mainColor = Color.parseColor(defaultStyle.getSortLabel());
                        mainColor = dimColor(mainColor, 0.25f);
                        rv.setInt(R.id.today_circle, context.getResources().getString(R.string.widgetCircle), mainColor);
                        rv.setInt(R.id.font_guide, context.getResources().getString(R.string.widgetCircle), mainColor);
                        rv.setInt(R.id.time_1, context.getResources().getString(R.string.widgetCircle), mainColor);
                        rv.setInt(R.id.location_1, context.getResources().getString(R.string.widgetCircle), mainColor);
                        rv.setInt(R.id.rate_1, context.getResources().getString(R.string.widgetCircle), mainColor);
                        rv.setInt(R.id.overtime, context.getResources().getString(R.string.widgetCircle), mainColor);
                    }
                }
                else if (((EventsPromptDialog) settings.getItemsByName().get("PREV")).getValue().equals(context.getResources().getString(R.string.modeInvisible)))
                {
                    int color = context.getResources().getColor(R.color.color_transparent);
                    rv.setInt(R.id.today_circle, context.getResources().getString(R.string.widgetCircle), color);
                    rv.setInt(R.id.font_guide, context.getResources().getString(R.string.widgetCircle), color);
                    rv.setInt(R.id.time_1, context.getResources().getString(R.string.widgetCircle), color);
                    rv.setInt(R.id.location_1, context.getResources().getString(R.string.widgetCircle), color);
                    rv.setInt(R.id.rate_1, context.getResources().getString(R.string.widgetCircle), color);
                    rv.setInt(R.id.overtime, context.getResources().getString(R.string.widgetCircle), color);

                    rv.setTextViewText(R.id.date_1, " ");
                    rv.setTextViewText(R.id.time_1, " ");
                    rv.setTextViewText(R.id.location_1, " ");
                    rv.setTextViewText(R.id.rate_1, " ");
                    rv.setTextViewText(R.id.overtime, " ");
                    rv.setTextViewText(R.id.reminder_indicator_1, " ");
                    rv.setTextViewText(R.id.note_indicator_1, " ");
                    rv.setTextViewText(R.id.money_indicator_1, " ");
                    rv.setViewVisibility(R.id.cross_1, View.GONE);
                    rv.setViewVisibility(R.id.strike_1, View.GONE);
                }
            }
        }
        else
        {
            // hide days outside the visible month when they are set to invisible
            if (calendar.getVisibleDateSet().get(entry.getCode()) == null
                    && ((EventsPromptDialog) settings.getItemsByName().get("PREV")).getValue().equals(context.getResources().getString(R.string.modeInvisible)))
            {
                // Without a privacy mode the cell keeps its colors, and only out-of-range dates in
                // invisible mode are cleared; unlike the getViewAt branches this also blanks the
                // indicators and hides the marks set by applyCrossOutIcon.
                int color = context.getResources().getColor(R.color.color_transparent);
                rv.setInt(R.id.today_circle, context.getResources().getString(R.string.widgetCircle), color);
                rv.setInt(R.id.font_guide, context.getResources().getString(R.string.widgetCircle), color);
                rv.setInt(R.id.time_1, context.getResources().getString(R.string.widgetCircle), color);
                rv.setInt(R.id.location_1, context.getResources().getString(R.string.widgetCircle), color);
                rv.setInt(R.id.rate_1, context.getResources().getString(R.string.widgetCircle), color);
                rv.setInt(R.id.overtime, context.getResources().getString(R.string.widgetCircle), color);

                rv.setTextViewText(R.id.date_1, " ");
                rv.setTextViewText(R.id.time_1, " ");
                rv.setTextViewText(R.id.location_1, " ");
                rv.setTextViewText(R.id.rate_1, " ");
                rv.setTextViewText(R.id.overtime, " ");
                rv.setTextViewText(R.id.reminder_indicator_1, " ");
                rv.setTextViewText(R.id.note_indicator_1, " ");
                rv.setTextViewText(R.id.money_indicator_1, " ");
                rv.setViewVisibility(R.id.cross_1, View.GONE);
                rv.setViewVisibility(R.id.strike_1, View.GONE);
            }
        }
    }

    // blends the color towards white by the given amount
    private static int dimColor(int color, float amount) {
        // m is the share of the original channel that is kept; alpha passes through unchanged.
        float m = 1.0F - amount;

        float red = Color.red(color);
        float green = Color.green(color);
        float blue = Color.blue(color);
        float alpha = Color.alpha(color);

        // Each channel becomes amount*255 + m*channel, truncated by the int cast. With amount 0.25
        // a red of 200 gives (0.25 + 0.75*200/255)*255 = 213.75, so 213, and a red of 0 gives
        // 63.75, so 63. An amount of 1 gives white with the original alpha.
        float dz0 = amount + m * red / 255.0f;
        float dz1 = amount + m * green / 255.0f;
        float dz2 = amount + m * blue / 255.0f;

        float doz0 = dz0 * 255.0F;
        float doz1 = dz1 * 255.0F;
        float doz2 = dz2 * 255.0F;

        int dz3 = (int) doz0;
        int dz4 = (int) doz1;
        int dz5 = (int) doz2;

        return Color.argb((int) alpha, dz3, dz4, dz5);
    }

    /**
     * Hides the tag badge, then shows it when eventMarkers has an entry for entry 0's date code; a
     * null marker table throws here, the trace is printed, and the badge stays hidden.
     */
    private void updateBadgeVisibility(RemoteViews rv, ArrayList<PatternPromptDialog> shiftGroup) {
        try {
            rv.setViewVisibility(R.id.tag, View.GONE);
            PatternPromptDialog entry = shiftGroup.get(0);
            if (eventMarkers.get(entry.getCode()) != null)
                rv.setViewVisibility(R.id.tag, View.VISIBLE);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Returning null lets the widget host show its default loading view while cells are being
     * built.
     */
    @Override
    public final RemoteViews getLoadingView() {
        return null;
    }

    /**
     * Two view types, matching the two layouts getViewAt inflates: week_widget_day and
     * week_widget_today.
     */
    @Override
    public final int getViewTypeCount() {
        return 2;
    }

    /**
     * Each position reports the same id, 0.
     */
    @Override
    public final long getItemId(int i) {
        return 0;
    }

    @Override
    public final boolean hasStableIds() {
        return true;
    }

    /**
     * Fixed at seven cells, one per day; getViewAt returns null for each of them when loadData
     * didn't produce seven days.
     */
    @Override
    public final int getCount() {
        return 7;
    }

    /**
     * Clears the cached collections when the host releases the factory, printing any exception.
     * The settings' name and index maps are emptied in place.
     */
    @Override
    public final void onDestroy() {
        try {
            if (weekRows != null)
                weekRows.clear();

            if (eventStyles != null)
                eventStyles.clear();

            if (textStyles != null)
                textStyles.clear();

            // calendar is usually the MonthCalendar shared through WeekWidget, so clearAll empties
            // that shared instance as well.
            if (calendar != null)
                calendar.clearAll();

            if (settings != null) {
                if (settings.getItemsByName() != null)
                    settings.getItemsByName().clear();

                if (settings.getItemsByIndex() != null)
                    settings.getItemsByIndex().clear();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
