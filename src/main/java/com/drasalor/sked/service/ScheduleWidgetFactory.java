/*
 * Supplies the single row of an app-widget collection that shows today's schedule for the calendar
 * setup loaded under "DEFAULT". loadData reads today's tasks, shifts, notes, decor colours and
 * settings from DatabaseHelper and builds one list of entries: one entry per task, or a single
 * off-day entry when there are no tasks. getViewAt turns that list into one RemoteViews row.
 * Inside getViewAt, applyEventText writes the text and stores the chosen strings back into the
 * first entry, applyTextStyles redraws those strings with font spans, the colour helpers run next,
 * and applyThemeBackground runs last so its privacy blanking wins. The constructor and loadData
 * read the same settings, but only loadData fills eventColors and privacySetting, so a row can be
 * built only after onCreate or onDataSetChanged has run. Failures are printed, and in getViewAt a
 * failure gives a null row.
 */
package com.drasalor.sked.service;

import android.appwidget.AppWidgetManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.text.SpannableString;
import android.text.style.StyleSpan;
import android.view.View;
import android.widget.RemoteViews;
import android.widget.RemoteViewsService;

import com.drasalor.sked.R;
import com.drasalor.sked.analytics2.LocaleUtils;
import com.drasalor.sked.calendar.MonthCalendar;
import com.drasalor.sked.currency.CurrencyFormatter;
import com.drasalor.sked.database.DatabaseHelper;
import com.drasalor.sked.dialog.EventsPromptDialog;
import com.drasalor.sked.dialog.PatternPromptDialog;
import com.drasalor.sked.dialog.SelectionItem;
import com.drasalor.sked.model.AlarmSlot;
import com.drasalor.sked.model.Calendar2;
import com.drasalor.sked.model.CalendarDate;
import com.drasalor.sked.model.Category;
import com.drasalor.sked.model.Event;
import com.drasalor.sked.model.Highlight;
import com.drasalor.sked.model.Lesson;
import com.drasalor.sked.model.Note;
import com.drasalor.sked.model.Task2;
import com.drasalor.sked.settings.ItemCatalog;
import com.drasalor.sked.theme.SymbolFactory;
import com.drasalor.sked.theme.SymbolTable;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.Vector;

/**
 * Implements the widget collection adapter for a list with exactly one row, since getCount returns
 * 1. That row uses one of two layouts, depending on whether the entry's date is today.
 */
final class ScheduleWidgetFactory implements RemoteViewsService.RemoteViewsFactory {

    /**
     * Widget id from the launching intent's EXTRA_APPWIDGET_ID extra, or
     * AppWidgetManager.INVALID_APPWIDGET_ID when the intent has no such extra.
     */
    private int                                                                appWidgetId             ;
    /**
     * loadData replaces this with a list holding exactly one Hashtable, whose key 0 maps to the
     * entries for today's date. getViewAt reads index i and key i, so the list position and the
     * table key must be the same number. It starts as an empty list, which getViewAt's size check
     * rejects until a load has run.
     */
    private ArrayList<Hashtable<Integer, ArrayList<PatternPromptDialog>>>      dayEntries = new ArrayList<>();
    /**
     * Index of the first row from getSecondaryWeekRows whose table has today's date code as a key,
     * or 0 when no row has it. Only loadData sets it.
     */
    private int                                                                todayPosition           ;
    /**
     * Holds the DEFAULT_DARK decor when the THEME item's value is the literal "dark", and the
     * DEFAULT_LIGHT decor otherwise. It supplies fallback colours, font names and sort labels, and
     * it is the second style of shift entries on days with several tasks.
     */
    private Category                                                           defaultStyleLight       ;
    /**
     * Holds the OFF_DARK decor when the THEME value is "dark", and the OFF_LIGHT decor otherwise.
     * Off-day entries use it for their title, style and font only while OFFS is "enabled".
     */
    private Category                                                           offDayStyleLight        ;
    /**
     * The EVENT_DISPLAY extra. Its body picks the branch of applyDisplayText, and a body of
     * "color" lets applyHiddenFields blank entries whose footer contains "EVENT".
     */
    private Note                                                               eventDisplaySetting     ;
    /**
     * The OFFS extra. A body of exactly "enabled" makes off days take the off-day decor for their
     * title, style and font instead of the default decor.
     */
    private Note                                                               offsSetting             ;
    /**
     * The BACKGROUND_COLOR extra. Its body is passed to Color.parseColor in several places, so
     * anything parseColor rejects throws there and the row comes back null.
     */
    private Note                                                               backgroundColor         ;
    /**
     * The WIDGET_PRIVACY extra, read only in loadData. applyThemeBackground compares its body with
     * two string resources to decide how much of the row to blank and recolour.
     */
    private Note                                                               privacySetting          ;
    /**
     * Glyph table built from resources. getViewAt passes the note's sync token to getGlyph to get
     * the icon text shown next to the title.
     */
    private SymbolTable                                                        themeSettings           ;
    /**
     * Context given at construction. It provides resources, strings and colours, and the package
     * name that every RemoteViews is built with.
     */
    private Context                                                            context                 ;
    /**
     * Setup settings from the database, or a new ItemCatalog when none are stored. Its name map
     * supplies THEME, TIME, SHIFT_DISPLAY and PREV, each cast to EventsPromptDialog, so a missing
     * key throws NullPointerException and an item of another type throws ClassCastException.
     */
    private ItemCatalog                                                  preferences             ;
    /**
     * Calendar setup loaded under "DEFAULT". Its description is the key for the decor range, the
     * task query, the note query and the calendar record, and task labels are compared with it.
     */
    private SelectionItem                                                 defaultProfile     ;
    /**
     * Month helper rebuilt with the current settings on every load. It provides today's date code,
     * the grid bounds for the decor query, the visible date set and the day-name lookup used for
     * highlights.
     */
    private MonthCalendar                                                 calendarHelper      ;
    /**
     * Decor for each date code within the grid bounds of the default calendar; only loadData fills
     * it. A decor found for a date overrides the shift's own style and the off-day colours.
     */
    private Hashtable<String, Category>                                        eventColors             ;
    /**
     * Highlights keyed by weekday name. applyTextColors and applyTextStyles look up the name that
     * getDayNameByDate gives for the entry's date, and applyTextColors also reads the "sunday" key
     * directly.
     */
    private Hashtable<String, Highlight>                             textStyles              ;

    /**
     * Shared DatabaseHelper, fetched again on every load from the application context.
     */
    private DatabaseHelper database ;

    /**
     * Reads the settings needed before the first load. All the steps run inside one try, so an
     * exception part way through leaves that field and every later field null. eventColors and
     * privacySetting are never set here, which is why getViewAt depends on loadData having run.
     */
    ScheduleWidgetFactory(Context context, Intent intent){

        try{

            this.context   = context;
            // The singleton and the setup settings are both requested with the application
            // context, the same way loadData does it.
            this.database   = DatabaseHelper.getInstance(context.getApplicationContext());

            final  ItemCatalog setup =
                    database.getSetupSettings(context.getApplicationContext());
            // A null result from the database is replaced with a new catalog, so the cast lookups
            // below work on that catalog instead of failing on a null reference.
            this.preferences = (setup == null) ? new ItemCatalog(context) : setup;

            // Same highlight query as in loadData, which replaces this table on every refresh.
            this.textStyles = database.getHighlights("0123456789");
            this.calendarHelper = new MonthCalendar(context,preferences);
            this.defaultProfile = database.loadCalendarSetup("DEFAULT");
            this.appWidgetId = intent.getIntExtra(AppWidgetManager.EXTRA_APPWIDGET_ID,AppWidgetManager.INVALID_APPWIDGET_ID);
            this.backgroundColor = database.getExtra("BACKGROUND_COLOR");

            // Built from resources here and rebuilt on each load; getViewAt reads glyphs from
            // whichever table the last successful step produced.
            this.themeSettings  = SymbolFactory.buildSymbolTableFromResources(context);

            // Both decor choices depend on the THEME value being exactly "dark". Any other value,
            // null excepted, picks the LIGHT decor, and a null value throws and ends the
            // constructor's work here.
            this.offDayStyleLight = ((EventsPromptDialog)preferences.getItemsByName().get("THEME")).getValue().equals("dark")?
                    database.getDecor("OFF_DARK"): database.getDecor("OFF_LIGHT");
            this.defaultStyleLight = ((EventsPromptDialog)preferences.getItemsByName().get("THEME")).getValue().equals("dark")?
                    database.getDecor("DEFAULT_DARK"): database.getDecor("DEFAULT_LIGHT");

            // Read here so addOffDayEntry would have it even without a load; loadData reads it
            // again.
            this.offsSetting = database.getExtra("OFFS");
            this.eventDisplaySetting = database.getExtra("EVENT_DISPLAY");


        } catch (Exception e){ e.printStackTrace();}

    }

    // Blends the colour towards white by the given ratio.
    private static int lighten(int color, float ratio){
        // Each channel c becomes c*(1-ratio) + 255*ratio, truncated to an int, and alpha is kept.
        // With ratio .65 a channel of 0 becomes 165 and a channel of 33 becomes 177. With ratio
        // .25 a channel of 0 becomes 63. A ratio of 0 leaves the colour unchanged up to float
        // rounding.
        float rr = Color.red(color);
        float inverse = 1.0f - ratio;

        // Green and blue are blended here; red uses the same formula inline in the return
        // statement.
        int g1 = (int)((Color.green(color) * inverse / 255.0f + ratio) * 255.0f);
        int b1 = (int)((Color.blue(color) * inverse / 255.0f + ratio) * 255.0f);

        // Alpha passes through unchanged, so a translucent input stays just as translucent after
        // blending.
        int alpha = Color.alpha(color);
        return Color.argb(alpha, (int)((rr * inverse / 255.0f + ratio) * 255.0f), g1, b1);
    }

    /**
     * Rebuilds dayEntries for today's date and refreshes every setting field from the database.
     * The result is one list of entries: one per task stored for the date when there are tasks,
     * and a single off-day entry otherwise. Exceptions outside the two inner try blocks propagate
     * to onCreate or onDataSetChanged, which print them. In that case dayEntries keeps the fresh
     * table made at the start, possibly with an empty list.
     */
    private void loadData(){
        android.arch.lifecycle.d.g(context);
        // Applies the saved language before any string resource is read below or in getViewAt, so
        // later getString calls return that language's text.
        LocaleUtils.applySavedLanguage(context);
        // The list is replaced rather than cleared, so a failed load can never leave entries from
        // an earlier load behind.
        dayEntries     = new ArrayList<>();
        // The bound i <= 0 makes this loop run once. It adds one table whose key 0 holds an empty
        // list, which matches getCount() and the single pass of the date loop below.
        for (int i = 0; i <=0; i++){
            dayEntries.add(new Hashtable<>());
            dayEntries.get(0).put(0, new ArrayList<>());
        }

        // The database and settings are fetched again on every load, so changes saved since the
        // last refresh take effect here.
        database   = DatabaseHelper.getInstance(context.getApplicationContext());
        final ItemCatalog setup = database.getSetupSettings(context.getApplicationContext());
        this.preferences = (setup == null) ? new ItemCatalog(context) : setup;

        // The privacy setting is read only here. Until a load succeeds it stays null, and
        // applyThemeBackground throws on it.
        this.privacySetting = database.getExtra("WIDGET_PRIVACY");

        // Recreated with the fresh settings; it supplies the grid bounds for the decor query that
        // follows.
        this.calendarHelper = new MonthCalendar(context,preferences);
        this.defaultProfile = database.loadCalendarSetup("DEFAULT");
        this.textStyles     = database.getHighlights("0123456789");
        // Decors are fetched once for the whole grid range and then looked up per date, both in
        // this loop and in addOffDayEntry.
        this.eventColors    = database.getDecorsInRange(defaultProfile.getDescription(),
                calendarHelper.getGridBounds()[0], calendarHelper.getGridBounds()[1]);
        this.backgroundColor = database.getExtra("BACKGROUND_COLOR");

        this.themeSettings   = SymbolFactory.buildSymbolTableFromResources(context);

        this.offDayStyleLight = ((EventsPromptDialog)preferences.getItemsByName().get("THEME")).getValue().equals("dark")?
                database.getDecor("OFF_DARK"): database.getDecor("OFF_LIGHT");
        this.defaultStyleLight = ((EventsPromptDialog)preferences.getItemsByName().get("THEME")).getValue().equals("dark")?
                database.getDecor("DEFAULT_DARK"): database.getDecor("DEFAULT_LIGHT");

        // Reloaded here because addOffDayEntry, called later in this method, reads both values.
        this.offsSetting = database.getExtra("OFFS");
        this.eventDisplaySetting = database.getExtra("EVENT_DISPLAY");

        // Week rows from the month helper, each a table keyed by date code. They are used only to
        // find today's row.
        Vector<Hashtable<String, String>>  secondaryWeekRows = calendarHelper.getSecondaryWeekRows();

        // Index of the week row that contains today.
        todayPosition = 0;

        // The scan stops at the first row that has today's code as a key. If none has it, the
        // index stays 0.
        for (int i = 0, size = secondaryWeekRows.size(); i < size; i++){

            Hashtable<String, String> currentWeek = secondaryWeekRows.get(i);
            String currentWeekEntry = currentWeek.get(calendarHelper.getTodayDate());
            if (currentWeekEntry != null){
                todayPosition = i;
                break;
            }
        }

        // Only today's date is processed, so the loop below runs once with i = 0. i is both the
        // index into dayEntries and the key into its table, which is why that list and key must be
        // 0.
        Vector<String> secondaryWeekCodes = new Vector<>();
        secondaryWeekCodes.add(calendarHelper.getTodayDate());

        for (int i = 0, size = secondaryWeekCodes.size(); i <size; i++){
            String currentWeekDate = secondaryWeekCodes.get(i);
            // Drops the first eight characters and then any leading zeros. A remainder of "07"
            // becomes "7", and a remainder of "00" becomes an empty string. A code shorter than
            // eight characters throws here, and the load ends.
            String currentEntryDate = currentWeekDate.substring(8);
            String currentEntryDay = currentEntryDate.replaceFirst("^0*", "");
            // menuDate is used only for its getDay() value, which is the key of the day-indexed
            // schedule lookups below.
            CalendarDate menuDate = new CalendarDate(currentWeekDate);
            // Tasks of the default calendar on this date. Their count picks the switch case below,
            // and an empty list produces one off-day entry.
            ArrayList<Task2> dateTasks = database.loadTasks(
                    defaultProfile.getDescription(),currentWeekDate);
            // The date's note in the default calendar. It is attached to every entry as organizer,
            // and when it is non-null getViewAt shows its glyph and applyEventColor colours it.
            Calendar2 note = database.getNoteByDateAndCalendar(currentWeekDate, defaultProfile.getDescription());
            // The lookup is given the profile description as the uuid. A null result throws at
            // getUuid, which aborts the load after dayEntries has been reset to an empty list.
            Event calendar =  database.getCalendarByUuid(defaultProfile.getDescription());
            // Payday table for this calendar, keyed first by calendar uuid and then by date code;
            // the test below only checks whether an entry exists.
            Hashtable<String, Hashtable<String, Lesson>> paydays =
                    database.getPaydayMap(calendar.getUuid());
            // overStyle and baseStyle stay null unless the lookups below succeed. Both are passed
            // to every entry made for the day.
            CalendarDate overStyle = null;
            String calendarUuid = calendar.getUuid();
            CalendarDate baseStyle  = null;

            // Guarded on its own, so a failing lookup loses only this extra styling and not the
            // whole load.
            try{

                CalendarDate tempOverride  = null;
                if (android.arch.lifecycle.d.f().get(calendarUuid)!=null){
                     tempOverride = (CalendarDate) ((Hashtable) android.arch.lifecycle.d.f().get(calendarUuid)).get(currentWeekDate);
                }

                // A day gets its own style when it has an override, a payday or an indexed schedule.
                if (tempOverride!=null ||
                        (paydays.get(calendarUuid)!=null && paydays.get(calendarUuid).get(currentWeekDate)!=null) ||
                        (android.arch.lifecycle.d.g().get(calendarUuid) != null && android.arch.lifecycle.d.g().get(calendarUuid)!=null
                                && ((Hashtable) android.arch.lifecycle.d.g().get(calendarUuid)).get(menuDate.getDay())!=null)) {
                    // overStyle holds the date code, plus the override's tag when there is an
                    // override. Its presence alone later makes the currency symbol visible and
                    // gives applyEventTitleColor a source for its colour.
                    overStyle = new CalendarDate(currentWeekDate);

                    if (tempOverride !=null){
                        overStyle.withTag(tempOverride.getTag());
                    }
                }
            }catch(Exception ex){ ex.printStackTrace(); overStyle = null; }

            // baseStyle is whatever the day-indexed table holds for menuDate.getDay(), or null.
            // applyEventTitleColor uses its tag when overStyle has none.
            try{
                baseStyle = android.arch.lifecycle.d.g().get(calendarUuid)!=null?
                             (CalendarDate) ((Hashtable) android.arch.lifecycle.d.g().get(calendarUuid)).get(menuDate.getDay()):null;
            }catch(Exception ex){ ex.printStackTrace(); baseStyle = null; }


            // One task is turned into an entry by the first case; two or more by the second.
            if (dateTasks.size() > 0) {
                // Both cases make exactly one entry per task in the list, so a day with three
                // tasks gets three entries. getViewAt renders only the first two of them.
                switch (dateTasks.size()){

                    case 1:
                        // A null task, a task from another calendar, or a task whose shift does
                        // not load becomes an off-day entry, so even a single foreign task still
                        // fills the row.
                        for (Task2 task : dateTasks) {
                            // Task labels are matched against the profile description with equals.
                            // A non-null task whose label is null throws, and the load stops.
                            if (task != null && task.getLabel().equals(defaultProfile.getDescription())) {
                                // The task's owner value is the key of the shift record; a null
                                // shift falls through to an off-day entry below.
                                AlarmSlot shift =
                                        database.loadShift(task.getOwner());

                                if (shift != null) {
                                    String startTime;
                                    String finishTime;

                                    // Only shift labels containing "SHIFT" show start and end
                                    // times. Any other label shows the button_7 string as the
                                    // start and a single space as the end.
                                    if(shift.getLabel() != null && shift.getLabel().contains("SHIFT")) {
                                        // A TIME value equal to the 12-hour resource string
                                        // selects getShortTime for both ends. Any other value
                                        // selects getLongTime.
                                        if (( (EventsPromptDialog) preferences.getItemsByName().get("TIME") )
                                                .getValue().equals( context.getResources().getString(R.string.settings_item_12_hour_value) )) {

                                            startTime = shift.getSpan().getStart().getShortTime();
                                            finishTime = shift.getSpan().getEnd().getShortTime();
                                        } else {

                                            startTime = shift.getSpan().getStart().getLongTime();
                                            finishTime = shift.getSpan().getEnd().getLongTime();
                                        }
                                    } else {

                                        // No times are taken from the span for labels without
                                        // "SHIFT"; the span is not read at all in that case.
                                        startTime = context.getResources().getString(R.string.button_7);
                                        finishTime = " ";
                                    }

                                    Category colorStyle = eventColors.get(currentWeekDate);
                                    // A decor colour stored for the date takes precedence over the
                                    // shift's own colour for the entry style.
                                    String style = colorStyle == null ? shift.getKind() : colorStyle.getSortLabel();
                                    // Arguments in order: date code, the zero-stripped day text,
                                    // the shift title, the two time strings and the style chosen
                                    // above.
                                    PatternPromptDialog entry = new PatternPromptDialog(currentWeekDate, currentEntryDay,
                                            shift.getTitle(), startTime, finishTime, style);
                                    // Every shift entry of the day shares the same note, overStyle
                                    // and baseStyle objects.
                                    entry.setOrganizer(note);
                                    entry.setPrimaryItem(overStyle);
                                    entry.setHost(task);
                                    entry.setTrigger(shift);
                                    // The entry is added before its remaining setters run. The
                                    // list holds the same object, so those setters still reach the
                                    // stored entry.
                                    dayEntries.get(i).get(i).add(entry);
                                    // first is the date's decor, or null. applyTextColors and
                                    // applyTextStyles give it priority over second and over the
                                    // default decor.
                                    entry.setFirst(eventColors.get(currentWeekDate));
                                    // With a single task, the shift's own recurrence style becomes
                                    // the second style. The multi-task case uses defaultStyleLight
                                    // instead.
                                    entry.setSecond(shift.getRecurrence());
                                    // The footer keeps the raw shift label so applyHiddenFields
                                    // can test it for "SHIFT" or "EVENT". A null label is stored
                                    // as is.
                                    entry.setFooter(shift.getLabel());
                                    entry.setPending(baseStyle);
                                    // Location and date start as a single space; the text helpers
                                    // in getViewAt overwrite them with the strings they display.
                                    entry.setLocation(" ");
                                    entry.setDate(" ");

                                } else {
                                    // The task belongs to the default calendar but has no loadable
                                    // shift, so the day shows as off for it.
                                    addOffDayEntry( i, currentWeekDate, currentEntryDay, note, overStyle, null, baseStyle );
                                }
                            } else {
                                // Foreign or null task: it still produces an off-day entry, and
                                // that entry counts toward the list size.
                                addOffDayEntry(i, currentWeekDate, currentEntryDay, note, overStyle, null, baseStyle);
                            }
                        }
                        break;
                    default:
                        // Every task is processed as in the single case. The only difference is
                        // the second style given to shift entries.
                        for (Task2 task : dateTasks) {
                            // The same label check as the single case; a mix of matching and
                            // foreign tasks produces a mix of shift and off-day entries.
                            if (task != null && task.getLabel().equals(defaultProfile.getDescription())) {

                                AlarmSlot shift =
                                        database.loadShift(task.getOwner());
                                if (shift != null) {
                                    String startTime;
                                    String finishTime;

                                    // The "SHIFT" test decides between real times and the button_7
                                    // text, exactly as in the single case.
                                    if(shift.getLabel() != null && shift.getLabel().contains("SHIFT")) {
                                        if (( (EventsPromptDialog) preferences.getItemsByName().get("TIME") )
                                                .getValue().equals(context.getResources().getString(R.string.settings_item_12_hour_value))) {

                                            startTime = shift.getSpan().getStart().getShortTime();
                                            finishTime = shift.getSpan().getEnd().getShortTime();
                                        } else {

                                            startTime = shift.getSpan().getStart().getLongTime();
                                            finishTime = shift.getSpan().getEnd().getLongTime();
                                        }
                                    } else {

                                        startTime = context.getResources().getString(R.string.button_7);
                                        finishTime = " ";
                                    }

                                    // A decor stored for the date again takes precedence over the
                                    // shift's kind as the entry style.
                                    Category colorStyle = eventColors.get(currentWeekDate);
                                    String style = colorStyle == null ? shift.getKind() : colorStyle.getSortLabel();
                                    PatternPromptDialog entry = new PatternPromptDialog(currentWeekDate, currentEntryDay,
                                            shift.getTitle(), startTime, finishTime, style);
                                    entry.setOrganizer(note);
                                    entry.setPrimaryItem(overStyle);
                                    entry.setHost(task);
                                    entry.setTrigger(shift);

                                    // The entry is added before its remaining setters run; later
                                    // setters still reach it through the shared reference.
                                    dayEntries.get(i).get(i).add(entry);
                                    entry.setFirst(eventColors.get(currentWeekDate));

                                    // Days with several tasks give every shift entry the theme's
                                    // default decor as second style, so applyTextStyles takes
                                    // their font from that decor's description.
                                    entry.setSecond(defaultStyleLight);
                                    entry.setFooter(shift.getLabel());

                                    entry.setPending(baseStyle);
                                    entry.setLocation(" ");
                                    entry.setDate(" ");
                                } else {
                                    // Missing shift: an off-day entry stands in at this task's
                                    // place in the list.
                                    addOffDayEntry(i, currentWeekDate, currentEntryDay, note, overStyle, null, baseStyle);
                                }
                            } else {
                                addOffDayEntry(i, currentWeekDate, currentEntryDay, note, overStyle, null, baseStyle);
                            }
                        }
                        break;
                }
            } else {
               // No tasks at all: the day gets exactly one off-day entry.
               addOffDayEntry(i, currentWeekDate, currentEntryDay, note, overStyle, null, baseStyle);
            }

        }

    }

    /**
     * Appends an entry that shows no shift times for the given date. Its title and style come from
     * the date's decor when there is one, otherwise from the off-day or default decor depending on
     * OFFS. Host and trigger are always null. That sends the row through the no-host font branch
     * of applyTextStyles and keeps it out of the shift ordering in getViewAt.
     */
    private void addOffDayEntry(int i, String currentWeekDate, String currentEntryDay,
                                 Calendar2 note, CalendarDate overStyle,
                                 Task2 task, CalendarDate baseStyle){

        Category colorStyle = eventColors.get(currentWeekDate);
        String shiftTitle;
        String style;

        // Example with no decor and OFFS "enabled": the title text is offDayStyleLight.getColour()
        // and the style is its sort label.
        if(colorStyle == null){

            // OFFS must equal "enabled" exactly. A null offsSetting, possible only before a load,
            // throws here.
            if(offsSetting.getBody().equals("enabled")){
                shiftTitle = offDayStyleLight.getColour();
                style = offDayStyleLight.getSortLabel();

            } else {
                // With OFFS off, a date absent from the visible set whose default sort label is
                // "#FFFFFF" takes the BACKGROUND_COLOR body as its style. Every other case keeps
                // the default sort label.
                shiftTitle = defaultStyleLight.getColour();
                style = calendarHelper.getVisibleDateSet().get(currentWeekDate) == null?
                        defaultStyleLight.getSortLabel().equals("#FFFFFF")?
                                backgroundColor.getBody():
                                defaultStyleLight.getSortLabel():
                        defaultStyleLight.getSortLabel() ;

            }

        } else {
            // A date decor always supplies the style, but with OFFS enabled the title still comes
            // from the off-day decor.
            shiftTitle = offsSetting.getBody().equals("enabled")? offDayStyleLight.getColour(): colorStyle.getColour();
            style = colorStyle.getSortLabel();
        }

        PatternPromptDialog offDayEntry = new PatternPromptDialog(
                 currentWeekDate, currentEntryDay, shiftTitle, " ", " ",style);
        offDayEntry.setOrganizer(note);
        offDayEntry.setPrimaryItem(overStyle);
        offDayEntry.setHost(null);
        offDayEntry.setTrigger(null);
        // Same decor as used above, or null; applyTextColors and applyTextStyles test it to choose
        // colours and fonts.
        offDayEntry.setFirst(eventColors.get(currentWeekDate));
        // The footer "OFF_DAY" contains neither "SHIFT" nor "EVENT", so applyHiddenFields never
        // blanks an off-day row.
        offDayEntry.setFooter("OFF_DAY");

        offDayEntry.setPending(baseStyle);

        // Hint, location, note and date are set to a single space, so every text helper that reads
        // them finds a non-null value.
        offDayEntry.setHint(" ");
        offDayEntry.setLocation(" ");
        offDayEntry.setNote(" ");
        offDayEntry.setDate(" ");

        // Added last, after all setters; the entry is complete when it becomes visible in the
        // list.
        dayEntries.get(i).get(i).add(offDayEntry);
    }

    /**
     * Blanks every text slot except the title when the matching display setting is "color".
     * SHIFT_DISPLAY applies to entries whose footer contains "SHIFT", and EVENT_DISPLAY to those
     * containing "EVENT". A null footer throws, and getViewAt then returns null. It runs after the
     * colour helpers and before applyThemeBackground.
     */
    private void applyHiddenFields(RemoteViews rv, PatternPromptDialog entry) {
        // SHIFT_DISPLAY is compared with the literal "color" here. The text helpers compare the
        // same item with string resources instead, so which branch they take is a separate
        // decision.
        if( ((EventsPromptDialog)preferences.getItemsByName().get("SHIFT_DISPLAY")).getValue().equals("color")   ){
            if (entry.getFooter().contains("SHIFT")){
                rv.setTextViewText(R.id.textView_shift_time, " ");
                rv.setTextViewText(R.id.textView_shift_location, " ");
                rv.setTextViewText(R.id.textView_shift_note, " ");
                rv.setTextViewText(R.id.textView_shift_task, " ");
                rv.setTextViewText(R.id.textView_shift_additional_task, " ");
                rv.setTextViewText(R.id.textView_shift_icon,  " " );
                rv.setTextViewText(R.id.textView_shift_currency,  " " );
            }
        }

        // The event setting is an extra from the database rather than a catalog item; a null
        // setting, which a failed load can leave, throws here.
        if( eventDisplaySetting.getBody().equals("color") ){

            if ( entry.getFooter().contains("EVENT") ){

                rv.setTextViewText(R.id.textView_shift_time, " ");
                rv.setTextViewText(R.id.textView_shift_location, " ");
                rv.setTextViewText(R.id.textView_shift_note, " ");
                rv.setTextViewText(R.id.textView_shift_task, " ");
                rv.setTextViewText(R.id.textView_shift_additional_task, " ");
                rv.setTextViewText(R.id.textView_shift_icon,  " " );
                rv.setTextViewText(R.id.textView_shift_currency,  " " );
            }
        }
    }

    /**
     * Picks one text colour from the first entry and applies it to the title, time, location,
     * note, icon and currency views. With the weekday highlight enabled, the date decor or
     * highlight colours are used. Otherwise the order is date decor, then second style, then
     * default decor. Dates absent from the visible set are lightened by .65. The colour replaces
     * the theme colours getViewAt set for these six views, while textView_shift_task keeps its
     * earlier colour.
     */
    private void applyTextColors(RemoteViews rv, ArrayList<PatternPromptDialog> dayEntries) {


        PatternPromptDialog data = dayEntries.get(0);
        // The weekday name for the entry's date code is the key into textStyles.
        String weekDay =  calendarHelper.getDayNameByDate().get(data.getCode());
        // A day name missing from textStyles leaves textStyle null, which throws on getEnabled;
        // the exception reaches getViewAt, which returns null.
        Highlight textStyle = textStyles.get(weekDay);
        String style;
        int textColor;
        // getEnabled is compared with the exact string "TRUE". "true" or any other value takes the
        // else branch.
        if (textStyle.getEnabled().equals("TRUE")) {

            Category textStyleColor = data.getFirst();

            if (textStyleColor == null){
                // A date absent from the visible set, with no decor, uses a highlight colour
                // lightened by .65.
                if( calendarHelper.getVisibleDateSet().get(data.getCode()) == null )
                {
                    // In the dark theme white is swapped for black before lightening. White
                    // lightened by .65 stays near 255, while black becomes 165 per channel,
                    // #A5A5A5.
                    if( ((EventsPromptDialog)preferences.getItemsByName().get("THEME")).getValue().equals("dark") ) {
                        style = textStyle.getColorHex().equals("#FFFFFF")?"#000000": textStyle.getColorHex();
                    } else {
                        // With a non-dark theme the colour comes from the "sunday" highlight entry
                        // rather than from this day's entry.
                        style = textStyles.get("sunday").getColorHex();
                    }


                    textColor = lighten(Color.parseColor(style), .65f);
                } else {
                    // Visible dates without a decor use the "sunday" highlight colour unlightened,
                    // whatever the theme.
                    textColor = Color.parseColor(textStyles.get("sunday").getColorHex());
                }
            } else {
                if(  calendarHelper.getVisibleDateSet().get(data.getCode()) != null )
                {
                    // Visible dates with a decor use the decor's icon colour as is; getIcon must
                    // be a string that parseColor accepts.
                    textColor = Color.parseColor( textStyleColor.getIcon() );

                } else {
                    if( ((EventsPromptDialog)preferences.getItemsByName().get("THEME")).getValue().equals("dark") ) {
                        // Same white-to-black swap as above, this time on the decor's icon colour.
                        style = textStyleColor.getIcon().equals("#FFFFFF")?"#000000": textStyleColor.getIcon();
                    } else {
                        style = textStyleColor.getIcon();
                    }

                    textColor = lighten(Color.parseColor(style), .65f);
                }
            }

        } else{
            Category patternEntryStyle = data.getFirst();
            Category highlightStyle = data.getSecond();

            // With highlights off, the date decor's icon colour wins when there is a decor;
            // otherwise the second style, then the default decor.
            if(patternEntryStyle != null){
                if( calendarHelper.getVisibleDateSet().get(data.getCode()) == null )
                {
                    if( ((EventsPromptDialog)preferences.getItemsByName().get("THEME")).getValue().equals("dark") ) {
                        style = patternEntryStyle.getIcon().equals("#FFFFFF")?"#000000": patternEntryStyle.getIcon();
                    } else {
                        style = patternEntryStyle.getIcon();
                    }

                    // Example: icon "#212121" on a date absent from the visible set becomes 177
                    // per channel, #B1B1B1.
                    textColor = lighten(Color.parseColor(style), .65f);
                } else {
                    textColor = Color.parseColor(patternEntryStyle.getIcon());
                }

            } else {
                // No decor and no second style: this is the case of off-day entries, whose second
                // style addOffDayEntry never sets.
                if(highlightStyle == null){
                    if( calendarHelper.getVisibleDateSet().get(data.getCode()) == null )
                    {

                        // Only the dark theme combined with a white default icon turns black. In
                        // every other case the default icon colour itself is lightened.
                        if( ((EventsPromptDialog)preferences.getItemsByName().get("THEME")).getValue().equals("dark")
                                && defaultStyleLight.getIcon().equals("#FFFFFF") ) {
                            style = "#000000";
                        } else {
                            style = defaultStyleLight.getIcon();
                        }
                        textColor = lighten(Color.parseColor(style), .65f);
                    } else {
                        textColor = Color.parseColor(defaultStyleLight.getIcon());
                    }

                } else {
                    // The second style's icon colour is used, with the same lightening and
                    // dark-theme swap as the decor branch.
                    if( calendarHelper.getVisibleDateSet().get(data.getCode()) == null )
                    {
                        if( ((EventsPromptDialog)preferences.getItemsByName().get("THEME")).getValue().equals("dark")){
                            style = highlightStyle.getIcon().equals("#FFFFFF")?"#000000": highlightStyle.getIcon();
                        } else {
                            style = highlightStyle.getIcon();
                        }

                        textColor = lighten(Color.parseColor(style), .65f);
                    }else {
                        textColor = Color.parseColor(highlightStyle.getIcon());
                    }
                }
            }
        }

        // Six views get the same colour. textView_shift_task is not touched, so it keeps whatever
        // getViewAt set.
        rv.setTextColor(R.id.textView_shift_title,  textColor );
        rv.setTextColor(R.id.textView_shift_time, textColor);
        rv.setTextColor(R.id.textView_shift_location, textColor);
        rv.setTextColor(R.id.textView_shift_note, textColor);
        rv.setTextColor(R.id.textView_shift_icon, textColor);
        rv.setTextColor(R.id.textView_shift_currency, textColor);


    }

    /**
     * Applies the WIDGET_PRIVACY setting. The set_23_button3 value blanks every text slot except
     * the title. The set_24_button4 value blanks the same slots and also sets background colours,
     * with extra handling for today and for dates absent from the visible set. Any other value
     * leaves the row as built. getViewAt calls it last, so everything here overrides earlier text
     * and colours.
     */
    private void applyThemeBackground(PatternPromptDialog entry, RemoteViews rv) {

        // A null privacySetting, possible when no load has succeeded, throws here, and getViewAt
        // returns null.
        if(privacySetting.getBody().equals( context.getResources().getString(R.string.set_23_button3) )){


            rv.setTextViewText(R.id.textView_shift_time, " ");
            rv.setTextViewText(R.id.textView_shift_location, " ");
            rv.setTextViewText(R.id.textView_shift_note, " ");
            rv.setTextViewText(R.id.textView_shift_task, " ");
            rv.setTextViewText(R.id.textView_shift_additional_task, " ");
            rv.setTextViewText(R.id.textView_shift_icon,  " " );
            rv.setTextViewText(R.id.textView_shift_currency,  " " );

        } else if(privacySetting.getBody().equals( context.getResources().getString(R.string.set_24_button4) )){

            // The second privacy value clears the same seven text slots as the first before
            // recolouring the backgrounds.
            rv.setTextViewText(R.id.textView_shift_time, " ");
            rv.setTextViewText(R.id.textView_shift_location, " ");
            rv.setTextViewText(R.id.textView_shift_note, " ");
            rv.setTextViewText(R.id.textView_shift_task, " ");
            rv.setTextViewText(R.id.textView_shift_additional_task, " ");
            rv.setTextViewText(R.id.textView_shift_icon,  " " );
            rv.setTextViewText(R.id.textView_shift_currency,  " " );

            if (((EventsPromptDialog) preferences.getItemsByName().get("THEME")).getValue()
                    .equals(context.getResources().getString(R.string.settings_item_dark_theme_value))) {

                // setInt calls, on the view, the method whose name is the creator_2_edit_text_6
                // string, passing the colour. Every background call in this class goes through
                // that same name.
                rv.setInt(R.id.textView_date, context.getResources().getString(R.string.creator_2_edit_text_6),
                        context.getResources().getColor(R.color.material_grey_400));

                rv.setInt(R.id.textView_today, context.getResources().getString(R.string.creator_2_edit_text_6),
                        context.getResources().getColor(R.color.material_grey_400));

            } else {
                rv.setInt(R.id.textView_date, context.getResources().getString(R.string.creator_2_edit_text_6),
                        context.getResources().getColor(R.color.material_grey_850));

                rv.setInt(R.id.textView_today, context.getResources().getString(R.string.creator_2_edit_text_6),
                        context.getResources().getColor(R.color.material_grey_850));
            }

            // Today's row overrides the two colours just set. The dark theme gives the date grey
            // 850 and today grey 400; the light theme gives the date blue 500 and today grey 850.
            if (entry.getCode().equals(calendarHelper.getTodayDate())) {
                if (((EventsPromptDialog) preferences.getItemsByName().get("THEME")).getValue()
                        .equals(context.getResources().getString(R.string.settings_item_dark_theme_value))) {

                    rv.setInt(R.id.textView_date, context.getResources().getString(R.string.creator_2_edit_text_6),
                            context.getResources().getColor(R.color.material_grey_850));

                    rv.setInt(R.id.textView_today, context.getResources().getString(R.string.creator_2_edit_text_6),
                            context.getResources().getColor(R.color.material_grey_400));

                } else {

                    rv.setInt(R.id.textView_date, context.getResources().getString(R.string.creator_2_edit_text_6),
                            context.getResources().getColor(R.color.material_dormer_blue_500));

                    rv.setInt(R.id.textView_today, context.getResources().getString(R.string.creator_2_edit_text_6),
                            context.getResources().getColor(R.color.material_grey_850));
                }
            }

            // The location, note and task backgrounds become white in either theme.
            rv.setInt(R.id.textView_shift_location, context.getResources().getString(R.string.creator_2_edit_text_6),
                    context.getResources().getColor(R.color.material_white));

            rv.setInt(R.id.textView_shift_note, context.getResources().getString(R.string.creator_2_edit_text_6),
                    context.getResources().getColor(R.color.material_white));

            rv.setInt(R.id.textView_shift_task, context.getResources().getString(R.string.creator_2_edit_text_6),
                    context.getResources().getColor(R.color.material_white));

            // Dates absent from the visible set are recoloured or blanked again by the PREV
            // setting, on top of the colours above.
            if (calendarHelper.getVisibleDateSet().get(entry.getCode()) == null) {

                if(((EventsPromptDialog) preferences.getItemsByName().get("PREV"))
                        .getValue().equals(context.getResources().getString(R.string.set_43_button2))){

                    int color;
                    if(((EventsPromptDialog) preferences.getItemsByName().get("THEME"))
                            .getValue().equals(context.getResources().getString(R.string.settings_item_dark_theme_value))){

                        // The dark theme lightens the general_ui_color_12 resource colour by .25;
                        // a channel of 0 becomes 63. The light theme lightens the BACKGROUND_COLOR
                        // body instead.
                        color = lighten(Color.parseColor( context.getResources().getString(R.string.general_ui_color_12) ) , .25f );

                        // All five backgrounds take the same dimmed colour, replacing the white
                        // and grey values set above.
                        rv.setInt(R.id.textView_date, context.getResources().getString(R.string.creator_2_edit_text_6), color);
                        rv.setInt(R.id.textView_today, context.getResources().getString(R.string.creator_2_edit_text_6), color);
                        rv.setInt(R.id.textView_shift_location, context.getResources().getString(R.string.creator_2_edit_text_6), color);
                        rv.setInt(R.id.textView_shift_note, context.getResources().getString(R.string.creator_2_edit_text_6), color);
                        rv.setInt(R.id.textView_shift_task, context.getResources().getString(R.string.creator_2_edit_text_6), color);

                    } else {

                        color = lighten(Color.parseColor( backgroundColor.getBody() ) , .25f );

                        rv.setInt(R.id.textView_date, context.getResources().getString(R.string.creator_2_edit_text_6),color);
                        rv.setInt(R.id.textView_today, context.getResources().getString(R.string.creator_2_edit_text_6),color);
                        rv.setInt(R.id.textView_shift_location, context.getResources().getString(R.string.creator_2_edit_text_6),color);
                        rv.setInt(R.id.textView_shift_note, context.getResources().getString(R.string.creator_2_edit_text_6),color);
                        rv.setInt(R.id.textView_shift_task, context.getResources().getString(R.string.creator_2_edit_text_6),color);
                    }

                } else if (((EventsPromptDialog) preferences.getItemsByName().get("PREV")).getValue().equals(context.getResources().getString(R.string.set_44_button3))) {


                    // The set_44_button3 PREV value makes all five backgrounds white and also
                    // clears the title, leaving a blank white row.
                    int color = context.getResources().getColor(R.color.material_white);

                    rv.setInt(R.id.textView_date, context.getResources().getString(R.string.creator_2_edit_text_6), color);
                    rv.setInt(R.id.textView_today, context.getResources().getString(R.string.creator_2_edit_text_6), color);
                    rv.setInt(R.id.textView_shift_location, context.getResources().getString(R.string.creator_2_edit_text_6), color);
                    rv.setInt(R.id.textView_shift_note, context.getResources().getString(R.string.creator_2_edit_text_6), color);
                    rv.setInt(R.id.textView_shift_task, context.getResources().getString(R.string.creator_2_edit_text_6), color);

                    rv.setTextViewText(R.id.textView_shift_title, " ");
                    rv.setTextViewText(R.id.textView_shift_time, " ");
                    rv.setTextViewText(R.id.textView_shift_location, " ");
                    rv.setTextViewText(R.id.textView_shift_note, " ");
                    rv.setTextViewText(R.id.textView_shift_task, " ");
                }
            }

        }

    }

    /**
     * Redraws the time, location and note views from the first entry's stored getTime, getLocation
     * and getDate strings, with a normal, italic, bold or bold-italic StyleSpan. The font name
     * comes from the weekday highlight when it is enabled. Otherwise it comes from the date decor,
     * from the off-day or default decor for entries without a host, or from the second style. The
     * text helpers store their strings first, so this must run after applyEventText. Exceptions
     * are printed and swallowed, so a styling failure keeps the row.
     */
    private void applyTextStyles(ArrayList<PatternPromptDialog>dayEntries, RemoteViews rv){


        try{
            // Only the first entry is read; with two shifts that is the earlier one after
            // getViewAt's ordering.
            PatternPromptDialog data = dayEntries.get(0);
            Category patternEntryStyle = data.getFirst();

            String fontStyle;


            // Entries whose repeat flag is false keep the text applyEventText and the PREV
            // handling wrote, unstyled.
            if(data.isRepeat()) {

                String weekDay =  calendarHelper.getDayNameByDate().get(data.getCode());
                Highlight textStyle = textStyles.get(weekDay);

                final  SpannableString gridDate, shiftDate, note, task, additionalTask;

                // Enabled highlights take precedence over every decor for the font, just as they
                // do for the colour in applyTextColors.
                if(textStyle.getEnabled().equals("TRUE")) {

                    fontStyle = textStyle.getFontStyle();
                    // Only "normal", "italic", "bold" and "boldItalic" match. Any other font name,
                    // null excepted, applies no span and leaves the views as they were; null
                    // throws and is swallowed.
                    switch (fontStyle){
                        case "normal":

                            // The span runs from 0 to the trimmed length. For " ab" (length 3,
                            // trimmed 2) it covers " a". The trimmed length never exceeds the full
                            // length, so the range stays inside the text.
                            gridDate = new SpannableString(data.getTime());
                            gridDate.setSpan(new StyleSpan(Typeface.NORMAL),
                                    0,
                                    data.getTime().trim().length(),
                                    0);
                            // Setting a styled SpannableString replaces the plain text
                            // applyEventText wrote in the time view.
                            rv.setTextViewText(R.id.textView_shift_time, gridDate);


                            // The location view is redrawn from getLocation, which the text
                            // helpers set to the hint, message or a space depending on the mode.
                            shiftDate = new SpannableString(data.getLocation());
                            shiftDate.setSpan(new StyleSpan(Typeface.NORMAL),
                                    0,
                                    data.getLocation().trim().length(),
                                    0);
                            rv.setTextViewText(R.id.textView_shift_location, shiftDate);



                            // The note view is redrawn from getDate. With two entries the helpers
                            // store the second entry's text there, so the note slot keeps showing
                            // it.
                            note = new  SpannableString(data.getDate());
                            note.setSpan(new StyleSpan(Typeface.NORMAL),
                                    0,
                                    data.getDate().trim().length(),
                                    0);
                            rv.setTextViewText(R.id.textView_shift_note, note);



                            break;
                        // Same three views as the normal case, with Typeface.ITALIC.
                        case "italic":

                            gridDate = new SpannableString(data.getTime());
                            gridDate.setSpan(new StyleSpan(Typeface.ITALIC),
                                    0,
                                    data.getTime().trim().length(),
                                    0);
                            rv.setTextViewText(R.id.textView_shift_time, gridDate);


                            shiftDate = new SpannableString(data.getLocation());
                            shiftDate.setSpan(new StyleSpan(Typeface.ITALIC),
                                    0,
                                    data.getLocation().trim().length(),
                                    0);
                            rv.setTextViewText(R.id.textView_shift_location, shiftDate);



                            note = new  SpannableString(data.getDate());
                            note.setSpan(new StyleSpan(Typeface.ITALIC),
                                    0,
                                    data.getDate().trim().length(),
                                    0);
                            rv.setTextViewText(R.id.textView_shift_note, note);




                            break;
                        // Same three views with Typeface.BOLD.
                        case "bold":
                            gridDate = new SpannableString(data.getTime());
                            gridDate.setSpan(new StyleSpan(Typeface.BOLD),
                                    0,
                                    data.getTime().trim().length(),
                                    0);
                            rv.setTextViewText(R.id.textView_shift_time, gridDate);

                            shiftDate = new SpannableString(data.getLocation());
                            shiftDate.setSpan(new StyleSpan(Typeface.BOLD),
                                    0,
                                    data.getLocation().trim().length(),
                                    0);
                            rv.setTextViewText(R.id.textView_shift_location, shiftDate);



                            note = new  SpannableString(data.getDate());
                            note.setSpan(new StyleSpan(Typeface.BOLD),
                                    0,
                                    data.getDate().trim().length(),
                                    0);
                            rv.setTextViewText(R.id.textView_shift_note, note);


                            break;
                        // Same three views with Typeface.BOLD_ITALIC, the last recognised name.
                        case "boldItalic":

                            gridDate = new SpannableString(data.getTime());
                            gridDate.setSpan(new StyleSpan(Typeface.BOLD_ITALIC),
                                    0,
                                    data.getTime().trim().length(),
                                    0);
                            rv.setTextViewText(R.id.textView_shift_time, gridDate);



                            shiftDate = new SpannableString(data.getLocation());
                            shiftDate.setSpan(new StyleSpan(Typeface.BOLD_ITALIC),
                                    0,
                                    data.getLocation().trim().length(),
                                    0);
                            rv.setTextViewText(R.id.textView_shift_location, shiftDate);



                            note = new  SpannableString(data.getDate());
                            note.setSpan(new StyleSpan(Typeface.BOLD_ITALIC),
                                    0,
                                    data.getDate().trim().length(),
                                    0);
                            rv.setTextViewText(R.id.textView_shift_note, note);



                            break;
                    }
                } else {

                    // With the weekday highlight off and no date decor, the font depends on
                    // whether the entry has a host task.
                    if (patternEntryStyle == null)
                    {
                        // A null host marks an off-day entry. OFFS "enabled" takes the off-day
                        // decor's description as the font name; otherwise the default decor's is
                        // used.
                        if (data.getHost() == null){
                            if (offsSetting.getBody().equals("enabled")){

                                fontStyle = offDayStyleLight.getDescription();

                                // The off-day decor's description is used as the font name, so it
                                // must be one of the four recognised names for any span to apply.
                                switch (fontStyle){
                                    case "normal":
                                        gridDate = new SpannableString(data.getTime());
                                        gridDate.setSpan(new StyleSpan(Typeface.NORMAL),
                                                0,
                                                data.getTime().trim().length(),
                                                0);

                                        rv.setTextViewText(R.id.textView_shift_time, gridDate);


                                        // Here the span variables named task and additionalTask
                                        // still target the location and note views.
                                        task = new SpannableString(data.getLocation());
                                        task.setSpan(new StyleSpan(Typeface.NORMAL),
                                                0,
                                                data.getLocation().trim().length(),
                                                0);
                                        rv.setTextViewText(R.id.textView_shift_location, task);


                                        additionalTask = new SpannableString(data.getDate());
                                        additionalTask.setSpan(new StyleSpan(Typeface.NORMAL),
                                                0,
                                                data.getDate().trim().length(),
                                                0);
                                        rv.setTextViewText(R.id.textView_shift_note, additionalTask);


                                        break;
                                    case "italic":

                                        gridDate = new SpannableString(data.getTime());
                                        gridDate.setSpan(new StyleSpan(Typeface.ITALIC),
                                                0,
                                                data.getTime().trim().length(),
                                                0);
                                        rv.setTextViewText(R.id.textView_shift_time, gridDate);


                                        task = new SpannableString(data.getLocation());
                                        task.setSpan(new StyleSpan(Typeface.ITALIC),
                                                0,
                                                data.getLocation().trim().length(),
                                                0);
                                        rv.setTextViewText(R.id.textView_shift_location, task);


                                        additionalTask = new SpannableString(data.getDate());
                                        additionalTask.setSpan(new StyleSpan(Typeface.ITALIC),
                                                0,
                                                data.getDate().trim().length(),
                                                0);
                                        rv.setTextViewText(R.id.textView_shift_note, additionalTask);


                                        break;
                                    case "bold":

                                        gridDate = new SpannableString(data.getTime());
                                        gridDate.setSpan(new StyleSpan(Typeface.BOLD),
                                                0,
                                                data.getTime().trim().length(),
                                                0);
                                        rv.setTextViewText(R.id.textView_shift_time, gridDate);


                                        task = new SpannableString(data.getLocation());
                                        task.setSpan(new StyleSpan(Typeface.BOLD),
                                                0,
                                                data.getLocation().trim().length(),
                                                0);
                                        rv.setTextViewText(R.id.textView_shift_location, task);


                                        additionalTask = new SpannableString(data.getDate());
                                        additionalTask.setSpan(new StyleSpan(Typeface.BOLD),
                                                0,
                                                data.getDate().trim().length(),
                                                0);
                                        rv.setTextViewText(R.id.textView_shift_note, additionalTask);


                                        break;
                                    case "boldItalic":

                                        gridDate = new SpannableString(data.getTime());
                                        gridDate.setSpan(new StyleSpan(Typeface.BOLD_ITALIC),
                                                0,
                                                data.getTime().trim().length(),
                                                0);
                                        rv.setTextViewText(R.id.textView_shift_time, gridDate);


                                        task = new SpannableString(data.getLocation());
                                        task.setSpan(new StyleSpan(Typeface.BOLD_ITALIC),
                                                0,
                                                data.getLocation().trim().length(),
                                                0);
                                        rv.setTextViewText(R.id.textView_shift_location, task);


                                        additionalTask = new SpannableString(data.getDate());
                                        additionalTask.setSpan(new StyleSpan(Typeface.BOLD_ITALIC),
                                                0,
                                                data.getDate().trim().length(),
                                                0);
                                        rv.setTextViewText(R.id.textView_shift_note, additionalTask);


                                        break;
                                }
                            } else {

                                // With OFFS off, off days share the default decor's font with
                                // shift entries that have no second style.
                                fontStyle = defaultStyleLight.getDescription();

                                switch (fontStyle){
                                    case "normal":
                                        gridDate = new SpannableString(data.getTime());
                                        gridDate.setSpan(new StyleSpan(Typeface.NORMAL),
                                                0,
                                                data.getTime().trim().length(),
                                                0);
                                        rv.setTextViewText(R.id.textView_shift_time, gridDate);


                                        task = new SpannableString(data.getLocation());
                                        task.setSpan(new StyleSpan(Typeface.NORMAL),
                                                0,
                                                data.getLocation().trim().length(),
                                                0);
                                        rv.setTextViewText(R.id.textView_shift_location, task);


                                        additionalTask = new SpannableString(data.getDate());
                                        additionalTask.setSpan(new StyleSpan(Typeface.NORMAL),
                                                0,
                                                data.getDate().trim().length(),
                                                0);
                                        rv.setTextViewText(R.id.textView_shift_note, additionalTask);


                                        break;
                                    case "italic":

                                        gridDate = new SpannableString(data.getTime());
                                        gridDate.setSpan(new StyleSpan(Typeface.ITALIC),
                                                0,
                                                data.getTime().trim().length(),
                                                0);
                                        rv.setTextViewText(R.id.textView_shift_time, gridDate);


                                        task = new SpannableString(data.getLocation());
                                        task.setSpan(new StyleSpan(Typeface.ITALIC),
                                                0,
                                                data.getLocation().trim().length(),
                                                0);
                                        rv.setTextViewText(R.id.textView_shift_location, task);


                                        additionalTask = new SpannableString(data.getDate());
                                        additionalTask.setSpan(new StyleSpan(Typeface.ITALIC),
                                                0,
                                                data.getDate().trim().length(),
                                                0);
                                        rv.setTextViewText(R.id.textView_shift_note, additionalTask);


                                        break;
                                    case "bold":

                                        gridDate = new SpannableString(data.getTime());
                                        gridDate.setSpan(new StyleSpan(Typeface.BOLD),
                                                0,
                                                data.getTime().trim().length(),
                                                0);
                                        rv.setTextViewText(R.id.textView_shift_time, gridDate);


                                        task = new SpannableString(data.getLocation());
                                        task.setSpan(new StyleSpan(Typeface.BOLD),
                                                0,
                                                data.getLocation().trim().length(),
                                                0);
                                        rv.setTextViewText(R.id.textView_shift_location, task);


                                        additionalTask = new SpannableString(data.getDate());
                                        additionalTask.setSpan(new StyleSpan(Typeface.BOLD),
                                                0,
                                                data.getDate().trim().length(),
                                                0);
                                        rv.setTextViewText(R.id.textView_shift_note, additionalTask);


                                        break;
                                    case "boldItalic":

                                        gridDate = new SpannableString(data.getTime());
                                        gridDate.setSpan(new StyleSpan(Typeface.BOLD_ITALIC),
                                                0,
                                                data.getTime().trim().length(),
                                                0);
                                        rv.setTextViewText(R.id.textView_shift_time, gridDate);


                                        task = new SpannableString(data.getLocation());
                                        task.setSpan(new StyleSpan(Typeface.BOLD_ITALIC),
                                                0,
                                                data.getLocation().trim().length(),
                                                0);
                                        rv.setTextViewText(R.id.textView_shift_location, task);


                                        additionalTask = new SpannableString(data.getDate());
                                        additionalTask.setSpan(new StyleSpan(Typeface.BOLD_ITALIC),
                                                0,
                                                data.getDate().trim().length(),
                                                0);
                                        rv.setTextViewText(R.id.textView_shift_note, additionalTask);


                                        break;
                                }
                            }
                        } else {

                            // Shift entries take the second style's description as the font, or
                            // the default decor's when second is null.
                            if (data.getSecond() == null){


                                // With second null, the font is the default decor's description.
                                // On multi-task days, where second is the default decor, it is
                                // that same description.
                                fontStyle = defaultStyleLight.getDescription();

                                switch (fontStyle){
                                    case "normal":

                                        gridDate = new SpannableString(data.getTime());
                                        gridDate.setSpan(new StyleSpan(Typeface.NORMAL),
                                                0,
                                                data.getTime().trim().length(),
                                                0);
                                        rv.setTextViewText(R.id.textView_shift_time, gridDate);


                                        task = new SpannableString(data.getLocation());
                                        task.setSpan(new StyleSpan(Typeface.NORMAL),
                                                0,
                                                data.getLocation().trim().length(),
                                                0);
                                        rv.setTextViewText(R.id.textView_shift_location, task);

                                        additionalTask = new SpannableString(data.getDate());
                                        additionalTask.setSpan(new StyleSpan(Typeface.NORMAL),
                                                0,
                                                data.getDate().trim().length(),
                                                0);
                                        rv.setTextViewText(R.id.textView_shift_note, additionalTask);

                                        break;
                                    case "italic":

                                        gridDate = new SpannableString(data.getTime());
                                        gridDate.setSpan(new StyleSpan(Typeface.ITALIC),
                                                0,
                                                data.getTime().trim().length(),
                                                0);
                                        rv.setTextViewText(R.id.textView_shift_time, gridDate);


                                        task = new SpannableString(data.getLocation());
                                        task.setSpan(new StyleSpan(Typeface.ITALIC),
                                                0,
                                                data.getLocation().trim().length(),
                                                0);
                                        rv.setTextViewText(R.id.textView_shift_location, task);


                                        additionalTask = new SpannableString(data.getDate());
                                        additionalTask.setSpan(new StyleSpan(Typeface.ITALIC),
                                                0,
                                                data.getDate().trim().length(),
                                                0);
                                        rv.setTextViewText(R.id.textView_shift_note, additionalTask);


                                        break;
                                    case "bold":

                                        gridDate = new SpannableString(data.getTime());
                                        gridDate.setSpan(new StyleSpan(Typeface.BOLD),
                                                0,
                                                data.getTime().trim().length(),
                                                0);
                                        rv.setTextViewText(R.id.textView_shift_time, gridDate);


                                        task = new SpannableString(data.getLocation());
                                        task.setSpan(new StyleSpan(Typeface.BOLD),
                                                0,
                                                data.getLocation().trim().length(),
                                                0);
                                        rv.setTextViewText(R.id.textView_shift_location, task);


                                        additionalTask = new SpannableString(data.getDate());
                                        additionalTask.setSpan(new StyleSpan(Typeface.BOLD),
                                                0,
                                                data.getDate().trim().length(),
                                                0);
                                        rv.setTextViewText(R.id.textView_shift_note, additionalTask);


                                        break;
                                    case "boldItalic":

                                        gridDate = new SpannableString(data.getTime());
                                        gridDate.setSpan(new StyleSpan(Typeface.BOLD_ITALIC),
                                                0,
                                                data.getTime().trim().length(),
                                                0);
                                        rv.setTextViewText(R.id.textView_shift_time, gridDate);


                                        task = new SpannableString(data.getLocation());
                                        task.setSpan(new StyleSpan(Typeface.BOLD_ITALIC),
                                                0,
                                                data.getLocation().trim().length(),
                                                0);
                                        rv.setTextViewText(R.id.textView_shift_location, task);


                                        additionalTask = new SpannableString(data.getDate());
                                        additionalTask.setSpan(new StyleSpan(Typeface.BOLD_ITALIC),
                                                0,
                                                data.getDate().trim().length(),
                                                0);
                                        rv.setTextViewText(R.id.textView_shift_note, additionalTask);

                                        break;
                                }

                            } else {


                                // With a single task, second is the shift's recurrence style, so
                                // that style's description chooses the font.
                                fontStyle =   data.getSecond().getDescription();

                                switch (fontStyle){
                                    case "normal":

                                        gridDate = new SpannableString(data.getTime());
                                        gridDate.setSpan(new StyleSpan(Typeface.NORMAL),
                                                0,
                                                data.getTime().trim().length(),
                                                0);
                                        rv.setTextViewText(R.id.textView_shift_time, gridDate);


                                        task = new SpannableString(data.getLocation());
                                        task.setSpan(new StyleSpan(Typeface.NORMAL),
                                                0,
                                                data.getLocation().trim().length(),
                                                0);
                                        rv.setTextViewText(R.id.textView_shift_location, task);


                                        additionalTask = new SpannableString(data.getDate());
                                        additionalTask.setSpan(new StyleSpan(Typeface.NORMAL),
                                                0,
                                                data.getDate().trim().length(),
                                                0);
                                        rv.setTextViewText(R.id.textView_shift_note, additionalTask);


                                        break;
                                    case "italic":

                                        gridDate = new SpannableString(data.getTime());
                                        gridDate.setSpan(new StyleSpan(Typeface.ITALIC),
                                                0,
                                                data.getTime().trim().length(),
                                                0);
                                        rv.setTextViewText(R.id.textView_shift_time, gridDate);


                                        task = new SpannableString(data.getLocation());
                                        task.setSpan(new StyleSpan(Typeface.ITALIC),
                                                0,
                                                data.getLocation().trim().length(),
                                                0);
                                        rv.setTextViewText(R.id.textView_shift_location, task);


                                        additionalTask = new SpannableString(data.getDate());
                                        additionalTask.setSpan(new StyleSpan(Typeface.ITALIC),
                                                0,
                                                data.getDate().trim().length(),
                                                0);
                                        rv.setTextViewText(R.id.textView_shift_note, additionalTask);


                                        break;
                                    case "bold":

                                        gridDate = new SpannableString(data.getTime());
                                        gridDate.setSpan(new StyleSpan(Typeface.BOLD),
                                                0,
                                                data.getTime().trim().length(),
                                                0);
                                        rv.setTextViewText(R.id.textView_shift_time, gridDate);


                                        task = new SpannableString(data.getLocation());
                                        task.setSpan(new StyleSpan(Typeface.BOLD),
                                                0,
                                                data.getLocation().trim().length(),
                                                0);
                                        rv.setTextViewText(R.id.textView_shift_location, task);


                                        additionalTask = new SpannableString(data.getDate());
                                        additionalTask.setSpan(new StyleSpan(Typeface.BOLD),
                                                0,
                                                data.getDate().trim().length(),
                                                0);
                                        rv.setTextViewText(R.id.textView_shift_note, additionalTask);


                                        break;
                                    case "boldItalic":

                                        gridDate = new SpannableString(data.getTime());
                                        gridDate.setSpan(new StyleSpan(Typeface.BOLD_ITALIC),
                                                0,
                                                data.getTime().trim().length(),
                                                0);
                                        rv.setTextViewText(R.id.textView_shift_time, gridDate);


                                        task = new SpannableString(data.getLocation());
                                        task.setSpan(new StyleSpan(Typeface.BOLD_ITALIC),
                                                0,
                                                data.getLocation().trim().length(),
                                                0);
                                        rv.setTextViewText(R.id.textView_shift_location, task);


                                        additionalTask = new SpannableString(data.getDate());
                                        additionalTask.setSpan(new StyleSpan(Typeface.BOLD_ITALIC),
                                                0,
                                                data.getDate().trim().length(),
                                                0);
                                        rv.setTextViewText(R.id.textView_shift_note, additionalTask);


                                        break;
                                }
                            }

                        }

                    } else {


                        // A date decor's description takes precedence over every source except an
                        // enabled highlight.
                        fontStyle =   patternEntryStyle.getDescription();

                        // An unmatched decor description leaves the views with the plain text
                        // applyEventText wrote.
                        switch (fontStyle){
                            case "normal":
                                gridDate = new SpannableString(data.getTime());
                                gridDate.setSpan(new StyleSpan(Typeface.NORMAL),
                                        0,
                                        data.getTime().trim().length(),
                                        0);
                                rv.setTextViewText(R.id.textView_shift_time, gridDate);


                                task = new SpannableString(data.getLocation());
                                task.setSpan(new StyleSpan(Typeface.NORMAL),
                                        0,
                                        data.getLocation().trim().length(),
                                        0);
                                rv.setTextViewText(R.id.textView_shift_location, task);

                                additionalTask = new SpannableString(data.getDate());
                                additionalTask.setSpan(new StyleSpan(Typeface.NORMAL),
                                        0,
                                        data.getDate().trim().length(),
                                        0);
                                rv.setTextViewText(R.id.textView_shift_note, additionalTask);


                                break;
                            case "italic":
                                gridDate = new SpannableString(data.getTime());
                                gridDate.setSpan(new StyleSpan(Typeface.ITALIC),
                                        0,
                                        data.getTime().trim().length(),
                                        0);
                                rv.setTextViewText(R.id.textView_shift_time, gridDate);


                                task = new SpannableString(data.getLocation());
                                task.setSpan(new StyleSpan(Typeface.ITALIC),
                                        0,
                                        data.getLocation().trim().length(),
                                        0);
                                rv.setTextViewText(R.id.textView_shift_location, task);


                                additionalTask = new SpannableString(data.getDate());
                                additionalTask.setSpan(new StyleSpan(Typeface.ITALIC),
                                        0,
                                        data.getDate().trim().length(),
                                        0);
                                rv.setTextViewText(R.id.textView_shift_note, additionalTask);


                                break;
                            case "bold":
                                gridDate = new SpannableString(data.getTime());
                                gridDate.setSpan(new StyleSpan(Typeface.BOLD),
                                        0,
                                        data.getTime().trim().length(),
                                        0);
                                rv.setTextViewText(R.id.textView_shift_time, gridDate);


                                task = new SpannableString(data.getLocation());
                                task.setSpan(new StyleSpan(Typeface.BOLD),
                                        0,
                                        data.getLocation().trim().length(),
                                        0);
                                rv.setTextViewText(R.id.textView_shift_location, task);


                                additionalTask = new SpannableString(data.getDate());
                                additionalTask.setSpan(new StyleSpan(Typeface.BOLD),
                                        0,
                                        data.getDate().trim().length(),
                                        0);
                                rv.setTextViewText(R.id.textView_shift_note, additionalTask);


                                break;
                            case "boldItalic":
                                gridDate = new SpannableString(data.getTime());
                                gridDate.setSpan(new StyleSpan(Typeface.BOLD_ITALIC),
                                        0,
                                        data.getTime().trim().length(),
                                        0);
                                rv.setTextViewText(R.id.textView_shift_time, gridDate);


                                task = new SpannableString(data.getLocation());
                                task.setSpan(new StyleSpan(Typeface.BOLD_ITALIC),
                                        0,
                                        data.getLocation().trim().length(),
                                        0);
                                rv.setTextViewText(R.id.textView_shift_location, task);

                                additionalTask = new SpannableString(data.getDate());
                                additionalTask.setSpan(new StyleSpan(Typeface.BOLD_ITALIC),
                                        0,
                                        data.getDate().trim().length(),
                                        0);
                                rv.setTextViewText(R.id.textView_shift_note, additionalTask);



                                break;
                        }

                    }

                }



            }



        } catch (Exception e ) { e.printStackTrace(); }



    }

    /**
     * Colours the icon view from the note's owner id, parsed as a colour. Dates absent from the
     * visible set get it lightened by .65, other dates get it unchanged. Without a note it keeps
     * the colour applyTextColors set. An owner id that parseColor rejects throws, and getViewAt
     * returns null.
     */
    private void applyEventColor(RemoteViews rv, PatternPromptDialog data) {
        if (data.getOrganizer() != null) {
            String colorStyle = data.getOrganizer().getOwnerId();
            int color;
            // Example: an owner id of "#000000" on a date absent from the visible set gives an
            // icon of #A5A5A5.
            color = calendarHelper.getVisibleDateSet().get(data.getCode()) == null ?
                    lighten(Color.parseColor(colorStyle),.65f): Color.parseColor(colorStyle);

            rv.setTextColor(R.id.textView_shift_icon, color);
        }
    }

    /**
     * Sends a lone entry whose shift label contains "EVENT" to applyDisplayText, which follows
     * EVENT_DISPLAY. Every other case goes to applyShiftText, which follows SHIFT_DISPLAY. That
     * includes two or more entries and entries without a shift, such as off days. Both helpers
     * write the views and store the shown strings back into the first entry.
     */
    private void applyEventText(RemoteViews rv, ArrayList<PatternPromptDialog> dayEntries) {

        if(dayEntries.size() <= 1){
            PatternPromptDialog data = dayEntries.get(0);
            if( data.getTrigger() != null ) {
                // A shift whose label is null throws here, and getViewAt returns a null row.
                if (data.getTrigger().getLabel().contains("EVENT")) {
                    applyDisplayText(rv, dayEntries);

                } else {
                    applyShiftText(rv, dayEntries);
                }
            } else {
                applyShiftText(rv, dayEntries);
            }
        } else {
            // Two or more entries always use the shift settings, even when both are events.
            applyShiftText(rv, dayEntries);
        }
    }

    /**
     * Sets the currency view's colour. The colour is the tag of the date's own style
     * (primaryItem), else the tag of the day-schedule style (pending), else "#212121". It is
     * lightened by .65 only when the entry has its own style and the date is absent from the
     * visible set.
     */
    private void applyEventTitleColor(RemoteViews rv, PatternPromptDialog data) {

        CalendarDate labelReference = data.getPrimaryItem();

        if (labelReference != null) {

            String style ;
            int color;

            // Dates absent from the visible set pick the same tag as visible dates; only the
            // lightening below differs.
            if (calendarHelper.getVisibleDateSet().get(data.getCode()) == null) {


                if (labelReference.getTag() != null){
                    style = labelReference.getTag();

                } else {

                    CalendarDate parentReference = data.getPending();

                    if (parentReference != null && parentReference.getTag() != null){
                        style = parentReference.getTag();
                    } else {


                        // The fallback is "#212121" for either THEME value.
                        style = ((EventsPromptDialog)preferences.getItemsByName().get("THEME")).getValue().equals("dark")?
                                "#212121":"#212121" ;
                    }


                }



               // Example: the fallback "#212121" lightened by .65 becomes 177 per channel,
               // #B1B1B1.
               color = lighten(Color.parseColor( style ),.65f);
            } else {
                if (labelReference.getTag() != null){
                    style = labelReference.getTag();

                } else {

                    CalendarDate parentReference = data.getPending();

                    if (parentReference != null && parentReference.getTag() != null){
                        style = parentReference.getTag();
                    } else {


                        style = ((EventsPromptDialog)preferences.getItemsByName().get("THEME")).getValue().equals("dark")?
                                "#212121":"#212121" ;
                    }


                }
                // Visible dates use the chosen tag unlightened.
                color = Color.parseColor( style );
            }

            rv.setTextColor(R.id.textView_shift_currency, color) ;
        } else {

            // Without a date style the pending tag or the fallback is used as is, never lightened,
            // even on dates absent from the visible set.
            CalendarDate parentReference = data.getPending();
            String style;
            if (parentReference != null && parentReference.getTag() != null){
                style = parentReference.getTag();
            } else {

                style =  ((EventsPromptDialog)preferences.getItemsByName().get("THEME")).getValue().equals("dark")?
                        "#212121":"#212121" ;
            }

            int color = Color.parseColor( style );

            rv.setTextColor(R.id.textView_shift_currency, color) ;
        }
    }

    /**
     * Writes the title, time, location, note and task views for an event entry according to the
     * EVENT_DISPLAY body, which is matched against eight string resources. A value matching none
     * writes nothing. Each branch also stores its choice into the first entry with setTime,
     * setLocation and setDate, which applyTextStyles reads back. Branches distinguish one entry
     * from two or more and read only the first two entries.
     */
    private void applyDisplayText(RemoteViews rv, ArrayList<PatternPromptDialog> dayEntries) {

        // First mode, single letters. One entry: the time shows the message's first character, so
        // "Morning" gives "M". Two or more: the time is blank, and location and note show the
        // first letters of the two messages.
        if( eventDisplaySetting.getBody().equals( context.getResources().getString(R.string.set_31_button1) ) ) {

            if (dayEntries.size() <= 1) {

                PatternPromptDialog entry = dayEntries.get(0);
                rv.setTextViewText(R.id.textView_shift_title, entry.getTitle());
                String time;
                if (entry.getMessage() != null && entry.getMessage().length() > 0) {

                    time = entry.getMessage().substring(0, 1);
                    rv.setTextViewText(R.id.textView_shift_time, time);
                } else {

                    rv.setTextViewText(R.id.textView_shift_time, " ");
                    time = " ";
                }

                // The stored time is the letter shown. Hint and note are stored as single spaces.
                entry.setTime(time);
                entry.setHint(" ");
                entry.setNote(" ");
                rv.setTextViewText(R.id.textView_shift_location, " ");
                rv.setTextViewText(R.id.textView_shift_note, " ");
                rv.setTextViewText(R.id.textView_shift_task, " ");

            } else {

                // With three or more entries, only the first two are read.
                PatternPromptDialog entry1 = dayEntries.get(0);
                PatternPromptDialog entry2 = dayEntries.get(1);

                entry1.setTime(" ");
                rv.setTextViewText(R.id.textView_shift_time, " ");
                rv.setTextViewText(R.id.textView_shift_title, entry1.getTitle());
                rv.setTextViewText(R.id.textView_shift_task, " ");
                String hint1;
                if ((entry1.getMessage() != null) && (entry1.getMessage().length() > 0)) {

                    hint1 = entry1.getMessage().substring(0, 1);
                    entry1.setHint(hint1);

                } else {
                    entry1.setHint(" ");
                    hint1 = " ";
                }

                rv.setTextViewText(R.id.textView_shift_location, hint1);

                if (entry2.getMessage() != null && entry2.getMessage().length() > 0) {
                    String hint2 = entry2.getMessage().substring(0, 1);

                    // The second entry's letter is stored in entry1's date, because
                    // applyTextStyles redraws only the first entry's stored strings.
                    entry1.setDate(hint2);
                    rv.setTextViewText(R.id.textView_shift_note, hint2);
                } else {

                    entry1.setDate(" ");
                    rv.setTextViewText(R.id.textView_shift_note, " ");
                }

            }

        } else if ( eventDisplaySetting.getBody().equals( context.getResources().getString(R.string.set_32_button2) ) ) {

            // Second mode, prefixes of up to three characters. "Morning" gives "Mor", while a
            // message of length 2 or less, such as "AM", is shown whole. Two entries put the two
            // prefixes in the location and note views.
            if (dayEntries.size() > 1) {

                PatternPromptDialog entry1 = dayEntries.get(0);
                PatternPromptDialog entry2 = dayEntries.get(1);
                rv.setTextViewText(R.id.textView_shift_title, entry1.getTitle());

                String hint1;
                entry1.setTime(" ");

                if ((entry1.getMessage() != null)) {

                    hint1 = entry1.getMessage();
                    hint1 = hint1.length() > 2 ?  hint1.substring(0, 3) : hint1;
                    entry1.setLocation(hint1);

                } else {

                    entry1.setLocation(" ");
                    hint1 = " ";
                }
                rv.setTextViewText(R.id.textView_shift_location, hint1);

                // A null second message leaves both the note view and entry1's stored date
                // untouched.
                if ((entry2.getMessage() != null)) {

                    String hint2 = entry2.getMessage();
                    // entry1 stores the second full message as its date before truncation. A later
                    // redraw of the note by applyTextStyles therefore shows the full message
                    // rather than the prefix.
                    entry1.setDate(hint2);
                    hint2 =  hint2.length() > 2 ?  hint2.substring(0, 3) : hint2;
                    rv.setTextViewText(R.id.textView_shift_note, hint2);
                }

                rv.setTextViewText(R.id.textView_shift_time, " ");
                rv.setTextViewText(R.id.textView_shift_task, " ");


            } else {

                PatternPromptDialog entry1 = dayEntries.get(0);
                rv.setTextViewText(R.id.textView_shift_title, entry1.getTitle());

                String time1;

                if ((entry1.getMessage() != null)) {

                    time1 = entry1.getMessage();
                    // The full message is stored as the time and the prefix is shown. For
                    // "Evening" the view shows "Eve" while the entry keeps "Evening".
                    entry1.setTime(time1);
                    time1 = time1.length() > 2 ?  time1.substring(0, 3) : time1;

                } else {

                    entry1.setTime(" ");
                    time1 = " ";
                }

                rv.setTextViewText(R.id.textView_shift_time, time1);

                entry1.setLocation(" ");

                entry1.setDate(" ");

                rv.setTextViewText(R.id.textView_shift_location, " ");

                rv.setTextViewText(R.id.textView_shift_note, " ");
                rv.setTextViewText(R.id.textView_shift_task, " ");

            }

        } else if (eventDisplaySetting.getBody().equals( context.getResources().getString(R.string.set_33_button3) )) {


            // Third mode, whole messages with no truncation. Two entries put entry1's message in
            // the location view and entry2's in the note view.
            if (dayEntries.size() > 1) {

                PatternPromptDialog entry1 = dayEntries.get(0);
                PatternPromptDialog entry2 = dayEntries.get(1);

                entry1.setTime(" ");

                rv.setTextViewText(R.id.textView_shift_title, entry1.getTitle());

                // A null first message stores a space as the location but leaves the location view
                // unwritten.
                if ((entry1.getMessage() != null)) {

                    String roomHint = entry1.getMessage();
                    entry1.setLocation(roomHint);
                    rv.setTextViewText(R.id.textView_shift_location, roomHint);

                } else {
                    entry1.setLocation(" ");
                }

                String careTaker2;
                if ((entry2.getMessage() != null)) {

                    careTaker2 = entry2.getMessage();
                    entry1.setDate(careTaker2);

                } else {

                    entry1.setDate(" ");
                    careTaker2 = " ";
                }
                rv.setTextViewText(R.id.textView_shift_note, careTaker2);

                rv.setTextViewText(R.id.textView_shift_time, " ");
                rv.setTextViewText(R.id.textView_shift_task, " ");

            } else {

                PatternPromptDialog entry1 = dayEntries.get(0);
                rv.setTextViewText(R.id.textView_shift_title, entry1.getTitle());

                String time1;
                if ((entry1.getMessage() != null)) {

                    // A lone entry shows its whole message as the time; location and note are
                    // stored and shown as spaces.
                    time1 = entry1.getMessage();
                    entry1.setTime(time1);
                } else{

                    time1 = " ";
                    entry1.setTime(" ");
                }
                rv.setTextViewText(R.id.textView_shift_time, time1);


                entry1.setLocation(" ");
                entry1.setDate(" ");

                rv.setTextViewText(R.id.textView_shift_location, " ");

                rv.setTextViewText(R.id.textView_shift_note, " ");


                rv.setTextViewText(R.id.textView_shift_task, " ");

            }

        } else if (eventDisplaySetting.getBody().equals( context.getResources().getString(R.string.set_34_button4) )) {


            // Fourth mode: no time. The location comes from entry1's hint, and the note slot is
            // filled from the stored notes.
            if (dayEntries.size() > 1) {

                PatternPromptDialog entry1 = dayEntries.get(0);
                PatternPromptDialog entry2 = dayEntries.get(1);

                entry1.setTime(" ");

                rv.setTextViewText(R.id.textView_shift_title, entry1.getTitle());

                String roomHint;
                if ((entry1.getHint() != null)) {

                    roomHint = entry1.getHint();
                    entry1.setLocation(roomHint);

                } else {
                    entry1.setLocation(" ");
                    roomHint = " ";
                }
                rv.setTextViewText(R.id.textView_shift_location, roomHint);


                String shiftUntil2;
                if ((entry2.getHint() != null)) {

                    shiftUntil2 = entry1.getNote();
                    entry1.setDate(shiftUntil2);

                } else {

                    shiftUntil2 = " ";
                    entry1.setDate(" ");
                }
                rv.setTextViewText(R.id.textView_shift_note, shiftUntil2);

                rv.setTextViewText(R.id.textView_shift_time, " ");
                rv.setTextViewText(R.id.textView_shift_task, " ");

            } else {

                PatternPromptDialog entry1 = dayEntries.get(0);
                rv.setTextViewText(R.id.textView_shift_title, entry1.getTitle());

                String roomHint1;
                entry1.setTime(" ");

                // A lone entry shows its hint in the location view and its note in the note view,
                // each replaced by a space when null.
                if ((entry1.getHint() != null)) {

                    roomHint1 = entry1.getHint();

                    entry1.setLocation(roomHint1);
                } else {
                    roomHint1 = " ";
                    entry1.setLocation(" ");
                }

                rv.setTextViewText(R.id.textView_shift_location, roomHint1);

                String shiftUntil1;

                if ((entry1.getNote() != null)) {

                    shiftUntil1 = entry1.getNote();

                    entry1.setDate(shiftUntil1);
                    rv.setTextViewText(R.id.textView_shift_note, shiftUntil1);
                } else {
                    entry1.setDate(" ");
                    rv.setTextViewText(R.id.textView_shift_note, " ");
                }

                rv.setTextViewText(R.id.textView_shift_time, " ");
                rv.setTextViewText(R.id.textView_shift_task, " ");

            }

        } else if (eventDisplaySetting.getBody().equals( context.getResources().getString(R.string.set_35_button5) )) {


            // Fifth mode: the first letters of both messages joined by "/", so "Early" and "Late"
            // give "E/L". Location and note show the two hints.
            if (dayEntries.size() > 1) {

                PatternPromptDialog entry1 = dayEntries.get(0);
                PatternPromptDialog entry2 = dayEntries.get(1);

                rv.setTextViewText(R.id.textView_shift_title, entry1.getTitle());

                String shiftHour;

                if ((entry1.getMessage() != null)) {

                    // Once entry1's message is non-null, both messages are cut with substring(0,
                    // 1). An empty first message, or a null or empty second one, throws, and
                    // getViewAt returns null.
                    String hour1 = entry1.getMessage().substring(0, 1);
                    String hour2 = entry2.getMessage().substring(0, 1);
                    shiftHour = hour1 + "/" + hour2;
                    entry1.setTime(shiftHour);
                } else {

                    shiftHour = " ";
                    entry1.setTime(" ");
                }
                rv.setTextViewText(R.id.textView_shift_time, shiftHour);


                String roomHint1;
                if ((entry1.getHint() != null)) {

                    roomHint1 = entry1.getHint();

                    entry1.setLocation(roomHint1);

                } else {
                    roomHint1 = " ";
                    entry1.setLocation(" ");
                }
                rv.setTextViewText(R.id.textView_shift_location, roomHint1);

                String roomHint2;
                if ((entry2.getHint() != null)) {

                    roomHint2 = entry2.getHint();
                    entry1.setDate(roomHint2);

                } else {
                    roomHint2 = " ";
                    entry1.setDate(" ");
                }
                rv.setTextViewText(R.id.textView_shift_note, roomHint2);

                rv.setTextViewText(R.id.textView_shift_task, " ");

            } else {

                PatternPromptDialog entry1 = dayEntries.get(0);
                rv.setTextViewText(R.id.textView_shift_title, entry1.getTitle());


                String time1;
                if ((entry1.getMessage() != null)) {

                    // A lone entry shows the first letter of its message as the time; an empty
                    // message throws here.
                    time1 = entry1.getMessage().substring(0, 1);
                    entry1.setTime(time1);

                } else {
                    time1 = " ";
                    entry1.setTime(" ");
                }
                rv.setTextViewText(R.id.textView_shift_time, time1);


                String roomHint1;
                if ((entry1.getHint() != null)) {

                    roomHint1 = entry1.getHint();
                    entry1.setLocation(roomHint1);
                } else {
                    roomHint1 = " ";
                    entry1.setLocation(" ");
                }
                rv.setTextViewText(R.id.textView_shift_location, roomHint1);

                String roomHint2;
                if ((entry1.getNote() != null)) {

                    roomHint2 = entry1.getNote();
                    entry1.setDate(roomHint2);
                    rv.setTextViewText(R.id.textView_shift_note, roomHint2);
                } else {
                    entry1.setDate(" ");
                    rv.setTextViewText(R.id.textView_shift_note, " ");
                }

                rv.setTextViewText(R.id.textView_shift_task, " ");

            }

        } else if (eventDisplaySetting.getBody().equals( context.getResources().getString(R.string.set_32_button6) )) {


            // Sixth mode: three-character prefixes of both messages joined by "/", so "Morning"
            // and "Evening" give "Mor/Eve". Location and note show the two hints.
            if (dayEntries.size() > 1) {

                PatternPromptDialog entry1 = dayEntries.get(0);
                PatternPromptDialog entry2 = dayEntries.get(1);


                rv.setTextViewText(R.id.textView_shift_title, entry1.getTitle());

                String shiftHour1;
                if ((entry1.getMessage() != null)) {

                    shiftHour1 = entry1.getMessage();
                    shiftHour1 = shiftHour1.length() > 2 ?  shiftHour1.substring(0, 3) : shiftHour1;

                } else {
                    shiftHour1 = " ";
                }

                String roomHint1;
                if ((entry1.getHint() != null)) {

                    roomHint1 = entry1.getHint();
                    entry1.setLocation(roomHint1);
                } else {
                    entry1.setLocation(" ");
                    roomHint1 = " ";
                }
                rv.setTextViewText(R.id.textView_shift_location, roomHint1);

                String shiftHour2;
                if (entry2.getMessage() != null) {

                    shiftHour2 = entry2.getMessage();
                    shiftHour2 = shiftHour2.length() > 2 ? shiftHour2.substring(0, 3) : shiftHour2;
                } else {
                    shiftHour2 = " ";
                }

                String roomHint2;
                if ((entry2.getHint() != null)) {

                    roomHint2 = entry2.getHint();
                    entry1.setDate(roomHint2);
                } else {
                    entry1.setDate(" ");
                    roomHint2 = " ";
                }
                rv.setTextViewText(R.id.textView_shift_note, roomHint2);

                // A null message turns its half into a space, so "Morning" with no second message
                // gives "Mor/ ".
                String shiftHours = shiftHour1 + "/" + shiftHour2;
                entry1.setTime(shiftHours);
                rv.setTextViewText(R.id.textView_shift_time, shiftHours);
                rv.setTextViewText(R.id.textView_shift_task, " ");


            } else {

                PatternPromptDialog entry1 = dayEntries.get(0);
                rv.setTextViewText(R.id.textView_shift_title, entry1.getTitle());

                String roomHint;
                // A lone entry shows the prefix but stores the full message as its time. roomHint
                // is then reused to hold the hint.
                if ((entry1.getMessage() != null)) {

                    roomHint = entry1.getMessage();
                    entry1.setTime(roomHint);
                    roomHint = roomHint.length() > 2 ?  roomHint.substring(0, 3) : roomHint;

                } else {
                    entry1.setTime(" ");
                    roomHint = " ";
                }
                rv.setTextViewText(R.id.textView_shift_time, roomHint);

                if ((entry1.getHint() != null)) {


                    roomHint = entry1.getHint();
                    entry1.setLocation(roomHint);
                } else {
                    entry1.setLocation(" ");
                    roomHint = " ";
                }

                rv.setTextViewText(R.id.textView_shift_location, roomHint);

                if (entry1.getNote() != null) {

                    String room = entry1.getNote();
                    entry1.setDate(room);
                    rv.setTextViewText(R.id.textView_shift_note, room);
                } else {
                    entry1.setDate(" ");
                    rv.setTextViewText(R.id.textView_shift_note, " ");
                }

                rv.setTextViewText(R.id.textView_shift_task, " ");

            }

        } else if (eventDisplaySetting.getBody().equals( context.getResources().getString(R.string.set_33_button7) )) {



            // Seventh mode: like the sixth for two entries, but both halves start as a space and
            // are replaced only for non-null messages.
            if (dayEntries.size() > 1) {

                PatternPromptDialog entry1 = dayEntries.get(0);
                PatternPromptDialog entry2 = dayEntries.get(1);

                String shiftHour1 = " ";
                String shiftHour2 = " ";
                rv.setTextViewText(R.id.textView_shift_title, entry1.getTitle());

                if ((entry1.getMessage() != null)) {

                    shiftHour1 = entry1.getMessage();
                    shiftHour1 = shiftHour1.length() > 2 ?  shiftHour1.substring(0, 3) : shiftHour1;
                }

                String roomHint1;
                if ((entry1.getHint() != null)) {


                    roomHint1 = entry1.getHint();
                    entry1.setLocation(roomHint1);
                } else {
                    entry1.setLocation(" ");
                    roomHint1 = " ";
                }
                rv.setTextViewText(R.id.textView_shift_location, roomHint1);

                if (entry2.getMessage() != null) {

                    shiftHour2 = entry2.getMessage();
                    shiftHour2 = shiftHour2.length() > 2 ?  shiftHour2.substring(0, 3) : shiftHour2;
                }

                String roomHint2;
                if ((entry2.getHint() != null)) {


                    roomHint2 = entry2.getHint();
                    entry1.setDate(roomHint2);
                } else {
                    entry1.setDate(" ");
                    roomHint2 = " ";
                }

                rv.setTextViewText(R.id.textView_shift_note, roomHint2);

                String shiftHours = shiftHour1 + "/" + shiftHour2;
                entry1.setTime(shiftHours);
                rv.setTextViewText(R.id.textView_shift_time, shiftHours);
                rv.setTextViewText(R.id.textView_shift_task, " ");

            } else {

                PatternPromptDialog entry1 = dayEntries.get(0);
                rv.setTextViewText(R.id.textView_shift_title, entry1.getTitle());

                String shiftHour1;

                // A lone entry in this mode shows its whole message as the time, with no
                // truncation.
                if ((entry1.getMessage() != null)) {

                    shiftHour1 = entry1.getMessage();
                    entry1.setTime( shiftHour1 );
                } else {
                    entry1.setTime(" ");
                    shiftHour1 = " ";
                }
                rv.setTextViewText(R.id.textView_shift_time, shiftHour1);


                String roomHint1;
                if ((entry1.getHint() != null)) {


                    roomHint1 = entry1.getHint();
                    entry1.setLocation(roomHint1);

                } else {
                    entry1.setLocation(" ");
                    roomHint1 = " ";
                }
                rv.setTextViewText(R.id.textView_shift_location, roomHint1);


                if (entry1.getNote() != null) {

                    String shiftHour = entry1.getNote();
                    entry1.setDate(shiftHour);
                    rv.setTextViewText(R.id.textView_shift_note, shiftHour);

                } else {
                    entry1.setDate(" ");
                    rv.setTextViewText(R.id.textView_shift_note, " ");

                }

            }

        } else if (eventDisplaySetting.getBody().equals( context.getResources().getString(R.string.set_29_button8) )) {


            // Eighth mode: title only. Every other slot and every stored string becomes a space.
            int size =  dayEntries.size();


            PatternPromptDialog entry1 = dayEntries.get(0);


            rv.setTextViewText(R.id.textView_shift_title, entry1.getTitle());

            rv.setTextViewText(R.id.textView_shift_time, " ");
            rv.setTextViewText(R.id.textView_shift_location, " ");
            rv.setTextViewText(R.id.textView_shift_note, " ");
            rv.setTextViewText(R.id.textView_shift_task, " ");

            entry1.setTime(" ");
            entry1.setLocation(" ");
            entry1.setDate(" ");

        }

    }

    /**
     * Follows the same eight modes as applyDisplayText, but reads the SHIFT_DISPLAY item from the
     * settings catalog instead of the EVENT_DISPLAY extra. Every entry list that is not a lone
     * EVENT entry comes through here, including off-day rows and any list of two or more. The
     * strings stored into the first entry feed applyTextStyles, and a value matching no resource
     * writes nothing.
     */
    private void applyShiftText(RemoteViews rv, ArrayList<PatternPromptDialog> dayEntries) {

        // The catalog item is cast on every comparison. A missing SHIFT_DISPLAY key throws, and
        // getViewAt returns a null row.
        if( ((EventsPromptDialog) preferences.getItemsByName().get("SHIFT_DISPLAY"))
                .getValue().equals(  context.getResources().getString(R.string.set_31_button1) ) ) {

            if (dayEntries.size() <= 1) {

                PatternPromptDialog entry = dayEntries.get(0);
                rv.setTextViewText(R.id.textView_shift_title, entry.getTitle());
                String time;
                if (entry.getMessage() != null && entry.getMessage().length() > 0) {

                    // One entry: only the first character is shown, so "Night" gives "N". Both the
                    // length check and the null check guard the substring.
                    time = entry.getMessage().substring(0, 1);
                    rv.setTextViewText(R.id.textView_shift_time, time);
                } else {

                    rv.setTextViewText(R.id.textView_shift_time, " ");
                    time = " ";
                }

                entry.setTime(time);
                entry.setHint(" ");
                entry.setNote(" ");
                rv.setTextViewText(R.id.textView_shift_location, " ");
                rv.setTextViewText(R.id.textView_shift_note, " ");
                rv.setTextViewText(R.id.textView_shift_task, " ");

            } else {

                // Two or more: the time is blank, and the first letters of the two messages go to
                // location and note, for example "D" and "N" for "Day" and "Night".
                PatternPromptDialog entry1 = dayEntries.get(0);
                PatternPromptDialog entry2 = dayEntries.get(1);

                entry1.setTime(" ");
                rv.setTextViewText(R.id.textView_shift_time, " ");
                rv.setTextViewText(R.id.textView_shift_title, entry1.getTitle());
                rv.setTextViewText(R.id.textView_shift_task, " ");
                String hint1;
                if ((entry1.getMessage() != null) && (entry1.getMessage().length() > 0)) {

                    hint1 = entry1.getMessage().substring(0, 1);
                    entry1.setHint(hint1);

                } else {
                    entry1.setHint(" ");
                    hint1 = " ";
                }

                rv.setTextViewText(R.id.textView_shift_location, hint1);

                // The second letter is stored in entry1's date so that applyTextStyles, which
                // reads only the first entry, redraws it in the note view.
                if (entry2.getMessage() != null && entry2.getMessage().length() > 0) {
                    String hint2 = entry2.getMessage().substring(0, 1);

                    entry1.setDate(hint2);
                    rv.setTextViewText(R.id.textView_shift_note, hint2);
                } else {

                    entry1.setDate(" ");
                    rv.setTextViewText(R.id.textView_shift_note, " ");
                }

            }

        } else if ( ((EventsPromptDialog) preferences.getItemsByName().get("SHIFT_DISPLAY"))
                .getValue().equals( context.getResources().getString(R.string.set_32_button2) ) ) {

            // Two entries: location and note get prefixes of up to three characters, for example
            // "Lat" for "Late" and "PM" for "PM".
            if (dayEntries.size() > 1) {

                PatternPromptDialog entry1 = dayEntries.get(0);
                PatternPromptDialog entry2 = dayEntries.get(1);
                rv.setTextViewText(R.id.textView_shift_title, entry1.getTitle());

                String hint1;
                entry1.setTime(" ");

                if ((entry1.getMessage() != null)) {

                    hint1 = entry1.getMessage();
                    hint1 = hint1.length() > 2 ?  hint1.substring(0, 3) : hint1;
                    entry1.setLocation(hint1);

                } else {

                    entry1.setLocation(" ");
                    hint1 = " ";
                }
                rv.setTextViewText(R.id.textView_shift_location, hint1);

                // When the second message is null, neither the note view nor entry1's stored date
                // is written.
                if ((entry2.getMessage() != null)) {

                    String hint2 = entry2.getMessage();
                    // The untruncated second message is stored, so a redraw by applyTextStyles
                    // shows it in full.
                    entry1.setDate(hint2);
                    hint2 =  hint2.length() > 2 ?  hint2.substring(0, 3) : hint2;
                    rv.setTextViewText(R.id.textView_shift_note, hint2);
                }

                rv.setTextViewText(R.id.textView_shift_time, " ");
                rv.setTextViewText(R.id.textView_shift_task, " ");


            } else {

                PatternPromptDialog entry1 = dayEntries.get(0);
                rv.setTextViewText(R.id.textView_shift_title, entry1.getTitle());

                String time1;

                if ((entry1.getMessage() != null)) {

                    time1 = entry1.getMessage();
                    // The full message is stored as time before the prefix is cut, so "Early" is
                    // kept while "Ear" is shown.
                    entry1.setTime(time1);
                    time1 = time1.length() > 2 ?  time1.substring(0, 3) : time1;

                } else {

                    entry1.setTime(" ");
                    time1 = " ";
                }

                rv.setTextViewText(R.id.textView_shift_time, time1);

                entry1.setLocation(" ");

                entry1.setDate(" ");

                rv.setTextViewText(R.id.textView_shift_location, " ");

                rv.setTextViewText(R.id.textView_shift_note, " ");
                rv.setTextViewText(R.id.textView_shift_task, " ");

            }

        } else if (((EventsPromptDialog) preferences.getItemsByName().get("SHIFT_DISPLAY"))
                .getValue().equals( context.getResources().getString(R.string.set_33_button3) )) {


            // Whole messages: two entries show entry1's in location and entry2's in note, with no
            // length limit.
            if (dayEntries.size() > 1) {

                PatternPromptDialog entry1 = dayEntries.get(0);
                PatternPromptDialog entry2 = dayEntries.get(1);

                entry1.setTime(" ");

                rv.setTextViewText(R.id.textView_shift_title, entry1.getTitle());

                // When the first message is null, a space is stored but the location view keeps
                // the layout's text.
                if ((entry1.getMessage() != null)) {

                    String roomHint = entry1.getMessage();
                    entry1.setLocation(roomHint);
                    rv.setTextViewText(R.id.textView_shift_location, roomHint);

                } else {
                    entry1.setLocation(" ");
                }

                String careTaker2;
                if ((entry2.getMessage() != null)) {

                    careTaker2 = entry2.getMessage();
                    entry1.setDate(careTaker2);

                } else {

                    entry1.setDate(" ");
                    careTaker2 = " ";
                }
                rv.setTextViewText(R.id.textView_shift_note, careTaker2);

                rv.setTextViewText(R.id.textView_shift_time, " ");
                rv.setTextViewText(R.id.textView_shift_task, " ");

            } else {

                PatternPromptDialog entry1 = dayEntries.get(0);
                rv.setTextViewText(R.id.textView_shift_title, entry1.getTitle());

                String time1;
                if ((entry1.getMessage() != null)) {

                    // A lone entry shows and stores its whole message as the time.
                    time1 = entry1.getMessage();
                    entry1.setTime(time1);
                } else{

                    time1 = " ";
                    entry1.setTime(" ");
                }
                rv.setTextViewText(R.id.textView_shift_time, time1);


                entry1.setLocation(" ");
                entry1.setDate(" ");

                rv.setTextViewText(R.id.textView_shift_location, " ");

                rv.setTextViewText(R.id.textView_shift_note, " ");


                rv.setTextViewText(R.id.textView_shift_task, " ");

            }

        } else if ( ((EventsPromptDialog) preferences.getItemsByName().get("SHIFT_DISPLAY"))
                    .getValue().equals( context.getResources().getString(R.string.set_34_button4) )) {


            // Hint-based mode with no time: location from entry1's hint, note slot from the stored
            // notes.
            if (dayEntries.size() > 1) {

                PatternPromptDialog entry1 = dayEntries.get(0);
                PatternPromptDialog entry2 = dayEntries.get(1);

                entry1.setTime(" ");

                rv.setTextViewText(R.id.textView_shift_title, entry1.getTitle());

                String roomHint;
                if ((entry1.getHint() != null)) {

                    roomHint = entry1.getHint();
                    entry1.setLocation(roomHint);

                } else {
                    entry1.setLocation(" ");
                    roomHint = " ";
                }
                rv.setTextViewText(R.id.textView_shift_location, roomHint);


                String shiftUntil2;
                if ((entry2.getHint() != null)) {

                    shiftUntil2 = entry1.getNote();
                    entry1.setDate(shiftUntil2);

                } else {

                    shiftUntil2 = " ";
                    entry1.setDate(" ");
                }
                rv.setTextViewText(R.id.textView_shift_note, shiftUntil2);

                rv.setTextViewText(R.id.textView_shift_time, " ");
                rv.setTextViewText(R.id.textView_shift_task, " ");

            } else {

                PatternPromptDialog entry1 = dayEntries.get(0);
                rv.setTextViewText(R.id.textView_shift_title, entry1.getTitle());

                String roomHint1;
                entry1.setTime(" ");

                // A lone entry: the hint goes to location and the note to the note view, each
                // replaced by a space when null.
                if ((entry1.getHint() != null)) {

                    roomHint1 = entry1.getHint();

                    entry1.setLocation(roomHint1);
                } else {
                    roomHint1 = " ";
                    entry1.setLocation(" ");
                }

                rv.setTextViewText(R.id.textView_shift_location, roomHint1);

                String shiftUntil1;

                if ((entry1.getNote() != null)) {

                    shiftUntil1 = entry1.getNote();

                    entry1.setDate(shiftUntil1);
                    rv.setTextViewText(R.id.textView_shift_note, shiftUntil1);
                } else {
                    entry1.setDate(" ");
                    rv.setTextViewText(R.id.textView_shift_note, " ");
                }

                rv.setTextViewText(R.id.textView_shift_time, " ");
                rv.setTextViewText(R.id.textView_shift_task, " ");

            }

        } else if ( ((EventsPromptDialog) preferences.getItemsByName().get("SHIFT_DISPLAY"))
                        .getValue().equals( context.getResources().getString(R.string.set_35_button5) )) {


            // Two entries: the first letters of both messages joined by "/", for example "A/B" for
            // "Alpha" and "Bravo".
            if (dayEntries.size() > 1) {

                PatternPromptDialog entry1 = dayEntries.get(0);
                PatternPromptDialog entry2 = dayEntries.get(1);

                rv.setTextViewText(R.id.textView_shift_title, entry1.getTitle());

                String shiftHour;

                // A null first message blanks the time entirely, whatever the second message
                // holds.
                if ((entry1.getMessage() != null)) {

                    // A null second message leaves its half blank. An empty message throws, and
                    // getViewAt returns a null row.
                    String hour1 = entry1.getMessage().substring(0, 1);
                    String hour2 = entry2.getMessage() != null ? entry2.getMessage().substring(0, 1) : " ";
                    shiftHour = hour1 + "/" + hour2;
                    entry1.setTime(shiftHour);
                } else {

                    shiftHour = " ";
                    entry1.setTime(" ");
                }
                rv.setTextViewText(R.id.textView_shift_time, shiftHour);


                String roomHint1;
                if ((entry1.getHint() != null)) {

                    roomHint1 = entry1.getHint();

                    entry1.setLocation(roomHint1);

                } else {
                    roomHint1 = " ";
                    entry1.setLocation(" ");
                }
                rv.setTextViewText(R.id.textView_shift_location, roomHint1);

                String roomHint2;
                // The second entry's hint is stored as entry1's date so applyTextStyles can redraw
                // it in the note view.
                if ((entry2.getHint() != null)) {

                    roomHint2 = entry2.getHint();
                    entry1.setDate(roomHint2);

                } else {
                    roomHint2 = " ";
                    entry1.setDate(" ");
                }
                rv.setTextViewText(R.id.textView_shift_note, roomHint2);

                rv.setTextViewText(R.id.textView_shift_task, " ");

            } else {

                PatternPromptDialog entry1 = dayEntries.get(0);
                rv.setTextViewText(R.id.textView_shift_title, entry1.getTitle());


                String time1;
                if ((entry1.getMessage() != null)) {

                    // A lone entry shows the first letter of its message; an empty string throws
                    // here and the row comes back null.
                    time1 = entry1.getMessage().substring(0, 1);
                    entry1.setTime(time1);

                } else {
                    time1 = " ";
                    entry1.setTime(" ");
                }
                rv.setTextViewText(R.id.textView_shift_time, time1);


                String roomHint1;
                if ((entry1.getHint() != null)) {

                    roomHint1 = entry1.getHint();
                    entry1.setLocation(roomHint1);
                } else {
                    roomHint1 = " ";
                    entry1.setLocation(" ");
                }
                rv.setTextViewText(R.id.textView_shift_location, roomHint1);

                String roomHint2;
                if ((entry1.getNote() != null)) {

                    roomHint2 = entry1.getNote();
                    entry1.setDate(roomHint2);
                    rv.setTextViewText(R.id.textView_shift_note, roomHint2);
                } else {
                    entry1.setDate(" ");
                    rv.setTextViewText(R.id.textView_shift_note, " ");
                }

                rv.setTextViewText(R.id.textView_shift_task, " ");

            }

        } else if ( ((EventsPromptDialog) preferences.getItemsByName().get("SHIFT_DISPLAY"))
                            .getValue().equals( context.getResources().getString(R.string.set_32_button6) )) {


            // Two entries: prefixes of up to three characters joined by "/", for example "Mon/Eve"
            // for "Monday" and "Evening".
            if (dayEntries.size() > 1) {

                PatternPromptDialog entry1 = dayEntries.get(0);
                PatternPromptDialog entry2 = dayEntries.get(1);


                rv.setTextViewText(R.id.textView_shift_title, entry1.getTitle());

                String shiftHour1;
                if ((entry1.getMessage() != null)) {

                    shiftHour1 = entry1.getMessage();
                    shiftHour1 = shiftHour1.length() > 2 ?  shiftHour1.substring(0, 3) : shiftHour1;

                } else {
                    shiftHour1 = " ";
                }

                String roomHint1;
                if ((entry1.getHint() != null)) {

                    roomHint1 = entry1.getHint();
                    entry1.setLocation(roomHint1);
                } else {
                    entry1.setLocation(" ");
                    roomHint1 = " ";
                }
                rv.setTextViewText(R.id.textView_shift_location, roomHint1);

                String shiftHour2;
                if (entry2.getMessage() != null) {

                    shiftHour2 = entry2.getMessage();
                    shiftHour2 = shiftHour2.length() > 2 ? shiftHour2.substring(0, 3) : shiftHour2;
                } else {
                    shiftHour2 = " ";
                }

                String roomHint2;
                if ((entry2.getHint() != null)) {

                    roomHint2 = entry2.getHint();
                    entry1.setDate(roomHint2);
                } else {
                    entry1.setDate(" ");
                    roomHint2 = " ";
                }
                rv.setTextViewText(R.id.textView_shift_note, roomHint2);

                // The joined string is both stored and shown, so applyTextStyles redraws the same
                // text.
                String shiftHours = shiftHour1 + "/" + shiftHour2;
                entry1.setTime(shiftHours);
                rv.setTextViewText(R.id.textView_shift_time, shiftHours);
                rv.setTextViewText(R.id.textView_shift_task, " ");


            } else {

                PatternPromptDialog entry1 = dayEntries.get(0);
                rv.setTextViewText(R.id.textView_shift_title, entry1.getTitle());

                String roomHint;
                if ((entry1.getMessage() != null)) {

                    // A lone entry shows the prefix and stores the full message; roomHint is
                    // reused for the hint afterwards.
                    roomHint = entry1.getMessage();
                    entry1.setTime(roomHint);
                    roomHint = roomHint.length() > 2 ?  roomHint.substring(0, 3) : roomHint;

                } else {
                    entry1.setTime(" ");
                    roomHint = " ";
                }
                rv.setTextViewText(R.id.textView_shift_time, roomHint);

                if ((entry1.getHint() != null)) {


                    roomHint = entry1.getHint();
                    entry1.setLocation(roomHint);
                } else {
                    entry1.setLocation(" ");
                    roomHint = " ";
                }

                rv.setTextViewText(R.id.textView_shift_location, roomHint);

                if (entry1.getNote() != null) {

                    String room = entry1.getNote();
                    entry1.setDate(room);
                    rv.setTextViewText(R.id.textView_shift_note, room);
                } else {
                    entry1.setDate(" ");
                    rv.setTextViewText(R.id.textView_shift_note, " ");
                }

                rv.setTextViewText(R.id.textView_shift_task, " ");

            }

        } else if ( ((EventsPromptDialog) preferences.getItemsByName().get("SHIFT_DISPLAY"))
                    .getValue().equals( context.getResources().getString(R.string.set_33_button7) )) {



            // Both halves start as a space, so a null message in either entry shows as a blank
            // half such as " /Eve".
            if (dayEntries.size() > 1) {

                PatternPromptDialog entry1 = dayEntries.get(0);
                PatternPromptDialog entry2 = dayEntries.get(1);

                String shiftHour1 = " ";
                String shiftHour2 = " ";
                rv.setTextViewText(R.id.textView_shift_title, entry1.getTitle());

                if ((entry1.getMessage() != null)) {

                    shiftHour1 = entry1.getMessage();
                    shiftHour1 = shiftHour1.length() > 2 ?  shiftHour1.substring(0, 3) : shiftHour1;
                }

                String roomHint1;
                if ((entry1.getHint() != null)) {


                    roomHint1 = entry1.getHint();
                    entry1.setLocation(roomHint1);
                } else {
                    entry1.setLocation(" ");
                    roomHint1 = " ";
                }
                rv.setTextViewText(R.id.textView_shift_location, roomHint1);

                if (entry2.getMessage() != null) {

                    shiftHour2 = entry2.getMessage();
                    shiftHour2 = shiftHour2.length() > 2 ?  shiftHour2.substring(0, 3) : shiftHour2;
                }

                String roomHint2;
                if ((entry2.getHint() != null)) {


                    roomHint2 = entry2.getHint();
                    entry1.setDate(roomHint2);
                } else {
                    entry1.setDate(" ");
                    roomHint2 = " ";
                }

                rv.setTextViewText(R.id.textView_shift_note, roomHint2);

                String shiftHours = shiftHour1 + "/" + shiftHour2;
                entry1.setTime(shiftHours);
                rv.setTextViewText(R.id.textView_shift_time, shiftHours);
                rv.setTextViewText(R.id.textView_shift_task, " ");

            } else {

                PatternPromptDialog entry1 = dayEntries.get(0);
                rv.setTextViewText(R.id.textView_shift_title, entry1.getTitle());

                String shiftHour1;

                if ((entry1.getMessage() != null)) {

                    // A lone entry shows its whole message as the time, with its hint and note in
                    // the other two slots.
                    shiftHour1 = entry1.getMessage();
                    entry1.setTime( shiftHour1 );
                } else {
                    entry1.setTime(" ");
                    shiftHour1 = " ";
                }
                rv.setTextViewText(R.id.textView_shift_time, shiftHour1);


                String roomHint1;
                if ((entry1.getHint() != null)) {


                    roomHint1 = entry1.getHint();
                    entry1.setLocation(roomHint1);

                } else {
                    entry1.setLocation(" ");
                    roomHint1 = " ";
                }
                rv.setTextViewText(R.id.textView_shift_location, roomHint1);


                if (entry1.getNote() != null) {

                    String shiftHour = entry1.getNote();
                    entry1.setDate(shiftHour);
                    rv.setTextViewText(R.id.textView_shift_note, shiftHour);

                } else {
                    entry1.setDate(" ");
                    rv.setTextViewText(R.id.textView_shift_note, " ");

                }

            }

        } else if ( ((EventsPromptDialog) preferences.getItemsByName().get("SHIFT_DISPLAY"))
                    .getValue().equals( context.getResources().getString(R.string.set_29_button8) )) {


            // Title only: every other slot and every stored string becomes a single space.
            int size =  dayEntries.size();


            PatternPromptDialog entry1 = dayEntries.get(0);


            rv.setTextViewText(R.id.textView_shift_title, entry1.getTitle());

            rv.setTextViewText(R.id.textView_shift_time, " ");
            rv.setTextViewText(R.id.textView_shift_location, " ");
            rv.setTextViewText(R.id.textView_shift_note, " ");
            rv.setTextViewText(R.id.textView_shift_task, " ");

            entry1.setTime(" ");
            entry1.setLocation(" ");
            entry1.setDate(" ");

        }

    }




    /**
     * The widget list always has one row, matching the single table loadData builds.
     */
    @Override
    public int getCount() { return 1; }

    /**
     * Every row reports id 0. With one row and hasStableIds true, that id stays unique.
     */
    @Override
    public long getItemId(int i) {return 0;}

    /**
     * Returning null lets the widget host show its default loading view.
     */
    @Override
    public RemoteViews getLoadingView() { return null; }

    /**
     * Builds the single row of the widget from the one day loadData prepares. Whenever any step
     * throws, the method returns null.
     */
    @Override
    public RemoteViews getViewAt(int i) {
        RemoteViews rv = null;
        try{
            // A row is built only when dayEntries holds exactly getCount() tables. Before the
            // first load the list is empty, so null is returned.
            if (dayEntries != null && dayEntries.size() == getCount()){

                if (dayEntries.size() != 0){
                    int position = i;

                    // position equals i, so the list index and the table key are the same. With
                    // one table keyed 0, any i other than 0 throws or yields null and ends in the
                    // catch.
                    ArrayList<PatternPromptDialog> dayEntries         = this.dayEntries.get(i).get(position);
                    // An empty list, left by a load that failed after the reset, throws on get(0),
                    // giving a null row.
                    PatternPromptDialog data = dayEntries.get(0);

                    // Today's date gets the _today layout and every other date the plain one;
                    // these two layouts are why getViewTypeCount returns 2.
                    if (!data.getCode().equals(calendarHelper.getTodayDate())){
                        rv = new RemoteViews(context.getPackageName(),R.layout.single_widget_text_field_view);
                    } else {
                        rv = new RemoteViews(context.getPackageName(),R.layout.single_widget_text_field_view_today);
                    }


                    // One entry is rendered alone; two or more as the earlier two, in start order.
                    int dayEntriesSize = dayEntries.size();
                    if ( dayEntriesSize > 0){
                        if (dayEntriesSize == 1){

                            // Text is written first, because the text helpers also store the
                            // strings that applyTextStyles later redraws.
                            applyEventText(rv,dayEntries);
                            data = dayEntries.get(0);


                            // Theme colours for the five text views. applyTextColors later
                            // replaces them for every view except textView_shift_task.
                            if (((EventsPromptDialog)preferences.getItemsByName().get("THEME"))
                                    .getValue().equals(context.getResources().getString(R.string.settings_item_dark_theme_value))){

                                rv.setTextColor(R.id.textView_shift_title, context.getResources().getColor(R.color.material_grey_850));
                                rv.setTextColor(R.id.textView_shift_time, context.getResources().getColor(R.color.material_grey_850));
                                rv.setTextColor(R.id.textView_shift_location, context.getResources().getColor(R.color.material_grey_850));
                                rv.setTextColor(R.id.textView_shift_note, context.getResources().getColor(R.color.material_grey_850));
                                rv.setTextColor(R.id.textView_shift_task, context.getResources().getColor(R.color.material_grey_850));

                                // A note shows its glyph from themeSettings. Without a note, the
                                // icon view gets the general_ui_color_23 text, white colour and
                                // INVISIBLE, which keeps its space in the layout.
                                if (data.getOrganizer()!= null){
                                    rv.setTextViewText(R.id.textView_shift_icon, themeSettings.getGlyph(data.getOrganizer().getSyncToken()));
                                    rv.setTextColor(R.id.textView_shift_icon, context.getResources().getColor(R.color.material_grey_850));
                                    rv.setViewVisibility(R.id.textView_shift_icon, View.VISIBLE);
                                } else {
                                    rv.setTextViewText(R.id.textView_shift_icon, context.getString(R.string.general_ui_color_23));
                                    rv.setTextColor(R.id.textView_shift_icon, context.getResources().getColor(R.color.material_white));
                                    rv.setViewVisibility(R.id.textView_shift_icon, View.INVISIBLE);
                                }

                                // The currency symbol appears only when the date has its own
                                // style, that is an override, a payday or a day-indexed schedule
                                // entry found by loadData.
                                if (data.getPrimaryItem() == null){
                                    rv.setTextViewText(R.id.textView_shift_currency, context.getString(R.string.general_ui_color_23));

                                    rv.setTextColor(R.id.textView_shift_currency, context.getResources().getColor(R.color.material_white));
                                    rv.setViewVisibility(R.id.textView_shift_currency, View.INVISIBLE);
                                } else {

                                    rv.setTextViewText(R.id.textView_shift_currency,  CurrencyFormatter.getCurrencySymbol(context, preferences) );
                                    rv.setTextColor(R.id.textView_shift_currency, context.getResources().getColor(R.color.material_grey_850));
                                    rv.setViewVisibility(R.id.textView_shift_currency, View.VISIBLE);
                                }

                            } else {

                                rv.setTextColor(R.id.textView_shift_title, context.getResources().getColor(R.color.material_dormer_blue_500));
                                rv.setTextColor(R.id.textView_shift_time, context.getResources().getColor(R.color.material_dormer_blue_500));
                                rv.setTextColor(R.id.textView_shift_location, context.getResources().getColor(R.color.material_dormer_blue_500));
                                rv.setTextColor(R.id.textView_shift_note, context.getResources().getColor(R.color.material_dormer_blue_500));
                                rv.setTextColor(R.id.textView_shift_task, context.getResources().getColor(R.color.material_dormer_blue_500));

                                if (data.getOrganizer()!= null){
                                    rv.setTextViewText(R.id.textView_shift_icon, themeSettings.getGlyph(data.getOrganizer().getSyncToken()));
                                    rv.setTextColor(R.id.textView_shift_icon, context.getResources().getColor( R.color.material_dormer_blue_500));
                                    rv.setViewVisibility(R.id.textView_shift_icon, View.VISIBLE);
                                } else {
                                    rv.setTextViewText(R.id.textView_shift_icon, context.getString(R.string.general_ui_color_23));
                                    rv.setTextColor(R.id.textView_shift_icon, context.getResources().getColor(R.color.material_white));
                                    rv.setViewVisibility(R.id.textView_shift_icon, View.INVISIBLE);
                                }

                                if (data.getPrimaryItem() == null){
                                    rv.setTextViewText(R.id.textView_shift_currency, context.getString(R.string.general_ui_color_23));

                                    rv.setTextColor(R.id.textView_shift_currency, context.getResources().getColor(R.color.material_white));
                                    rv.setViewVisibility(R.id.textView_shift_currency, View.INVISIBLE);
                                } else {
                                    rv.setTextViewText(R.id.textView_shift_currency,  CurrencyFormatter.getCurrencySymbol(context,preferences) );
                                    rv.setTextColor(R.id.textView_shift_currency, context.getResources().getColor(R.color.material_dormer_blue_500));
                                    rv.setViewVisibility(R.id.textView_shift_currency, View.VISIBLE);
                                }

                            }


                            String colorStyle;
                            int accentColor;

                            // Today's date view takes the theme accent. Other dates use the
                            // entry's tag parsed as a colour, so a null tag or one parseColor
                            // rejects throws.
                            if (data.getCode().equals(calendarHelper.getTodayDate())){


                                if (((EventsPromptDialog)preferences.getItemsByName().get("THEME"))
                                        .getValue().equals(context.getResources().getString(R.string.settings_item_dark_theme_value))){
                                    colorStyle = context.getResources().getString(R.string.creator_2_edit_text_6);
                                    accentColor = context.getResources().getColor(R.color.material_grey_850);
                                } else {
                                    colorStyle = context.getResources().getString(R.string.creator_2_edit_text_6);
                                    accentColor = context.getResources().getColor(R.color.material_dormer_blue_500);
                                }

                            }
                            else {

                                colorStyle = context.getResources().getString(R.string.creator_2_edit_text_6);
                                accentColor = Color.parseColor(data.getTag());
                            }

                            rv.setInt(R.id.textView_date, colorStyle,  accentColor);
                            // The today view and the three lower slots always take the tag colour;
                            // on today's row only the date view gets the accent.
                            rv.setInt(R.id.textView_today, context.getResources().getString(R.string.creator_2_edit_text_6),  Color.parseColor(data.getTag()));

                            rv.setInt(R.id.textView_shift_location, context.getResources().getString(R.string.creator_2_edit_text_6),  Color.parseColor(data.getTag()));
                            rv.setInt(R.id.textView_shift_note, context.getResources().getString(R.string.creator_2_edit_text_6),  Color.parseColor(data.getTag()));
                            rv.setInt(R.id.textView_shift_task, context.getResources().getString(R.string.creator_2_edit_text_6),  Color.parseColor(data.getTag()));

                            // Marks the entry for applyTextStyles; the branches below can clear
                            // the flag again.
                            data.setRepeat(true);
                            // Dates absent from the visible set are dimmed or blanked according to
                            // the PREV setting.
                            if (calendarHelper.getVisibleDateSet().get(data.getCode()) == null){



                                if(((EventsPromptDialog) preferences.getItemsByName().get("PREV"))
                                        .getValue().equals(context.getResources().getString(R.string.set_43_button2))){

                                    int color ;

                                    if (((EventsPromptDialog)preferences.getItemsByName().get("THEME"))
                                            .getValue().equals(context.getResources().getString(R.string.settings_item_dark_theme_value))){

                                        // In the dark theme the text views turn blue grey 900,
                                        // except the task view, which gets blue grey 75.
                                        rv.setTextColor(R.id.textView_shift_title, context.getResources().getColor(R.color.material_blue_grey_900));
                                        rv.setTextColor(R.id.textView_shift_time, context.getResources().getColor(R.color.material_blue_grey_900));
                                        rv.setTextColor(R.id.textView_shift_location, context.getResources().getColor(R.color.material_blue_grey_900));
                                        rv.setTextColor(R.id.textView_shift_note, context.getResources().getColor(R.color.material_blue_grey_900));
                                        rv.setTextColor(R.id.textView_shift_task, context.getResources().getColor(R.color.material_blue_grey_75));
                                        rv.setTextColor(R.id.textView_shift_icon, context.getResources().getColor(R.color.material_blue_grey_900));
                                        rv.setTextColor(R.id.textView_shift_currency, context.getResources().getColor(R.color.material_blue_grey_900));

                                        // An off-day entry has no trigger, so it takes
                                        // general_ui_color_12 lightened by .25. A shift entry uses
                                        // its tag only when the tag is "#FFFFFF", and
                                        // BACKGROUND_COLOR otherwise, also lightened by .25.
                                        if (data.getTrigger() == null){

                                            color  = Color.parseColor(context.getResources().getString(R.string.general_ui_color_12));
                                            color = lighten(color, .25f);
                                            rv.setInt(R.id.textView_date, colorStyle, color);
                                            rv.setInt(R.id.textView_today, colorStyle, color);
                                            rv.setInt(R.id.textView_shift_location, colorStyle, color);
                                            rv.setInt(R.id.textView_shift_note, colorStyle, color);
                                        } else {

                                            String style = data.getTag();
                                            // Example: a tag of "#FFFFFF" stays white after
                                            // lightening, while a tag of "#336699" is replaced by
                                            // the BACKGROUND_COLOR body before lightening.
                                            style = style.equals("#FFFFFF")? style : backgroundColor.getBody();

                                            color  = Color.parseColor(style);
                                            color = lighten(color, .25f);
                                            rv.setInt(R.id.textView_date, colorStyle, color);
                                            rv.setInt(R.id.textView_today, colorStyle, color);
                                            rv.setInt(R.id.textView_shift_location, colorStyle, color);
                                            rv.setInt(R.id.textView_shift_note, colorStyle, color);
                                        }

                                    } else {

                                        rv.setTextColor(R.id.textView_shift_title, context.getResources().getColor(R.color.material_blue_grey_75));
                                        rv.setTextColor(R.id.textView_shift_time, context.getResources().getColor(R.color.material_blue_grey_75));
                                        rv.setTextColor(R.id.textView_shift_location, context.getResources().getColor(R.color.material_blue_grey_75));
                                        rv.setTextColor(R.id.textView_shift_note, context.getResources().getColor(R.color.material_blue_grey_75));
                                        rv.setTextColor(R.id.textView_shift_task, context.getResources().getColor(R.color.material_blue_grey_75));
                                        rv.setTextColor(R.id.textView_shift_icon, context.getResources().getColor(R.color.material_blue_grey_75));
                                        rv.setTextColor(R.id.textView_shift_currency, context.getResources().getColor(R.color.material_blue_grey_75));

                                        data.getTrigger();

                                        // The light theme lightens the tag itself by .25, so
                                        // "#000000" becomes #3F3F3F.
                                        color = Color.parseColor(data.getTag());
                                        color = lighten(color, .25f);

                                        rv.setInt(R.id.textView_date, colorStyle, color);
                                        rv.setInt(R.id.textView_today, colorStyle,color);
                                        rv.setInt(R.id.textView_shift_location, colorStyle, color);
                                        rv.setInt(R.id.textView_shift_note, colorStyle, color);
                                    }

                                    // The task background gets the same dimmed colour in either
                                    // theme.
                                    rv.setInt(R.id.textView_shift_task, colorStyle, color);
                                    data.setRepeat(true);
                                } else if (((EventsPromptDialog) preferences.getItemsByName().get("PREV"))
                                        .getValue().equals( context.getResources().getString(R.string.set_44_button3))){

                                    int color  = context.getResources().getColor(R.color.material_white);

                                    rv.setInt(R.id.textView_date, context.getResources().getString(R.string.creator_2_edit_text_6),  color);
                                    rv.setInt(R.id.textView_today, context.getResources().getString(R.string.creator_2_edit_text_6),  color);
                                    rv.setInt(R.id.textView_shift_location, context.getResources().getString(R.string.creator_2_edit_text_6), color);
                                    rv.setInt(R.id.textView_shift_note, context.getResources().getString(R.string.creator_2_edit_text_6),  color);
                                    rv.setInt(R.id.textView_shift_task, context.getResources().getString(R.string.creator_2_edit_text_6),  color);

                                    rv.setTextViewText(R.id.textView_shift_title, " ");
                                    rv.setTextViewText(R.id.textView_shift_time, " ");
                                    rv.setTextViewText(R.id.textView_shift_location, " ");
                                    rv.setTextViewText(R.id.textView_shift_note, " ");
                                    rv.setTextViewText(R.id.textView_shift_task, " ");
                                }

                                // This runs after both PREV branches. For dates absent from the
                                // visible set the flag therefore ends false whatever was set
                                // above, and applyTextStyles leaves those rows unstyled.
                                data.setRepeat(false);
                            } else {

                                // Visible dates keep the flag true, so their text is redrawn with
                                // spans.
                                data.setRepeat(true);
                            }



                            // Order matters here. applyTextStyles redraws text, applyTextColors
                            // overwrites six text colours, applyEventColor and
                            // applyEventTitleColor then override the icon and currency colours,
                            // and applyHiddenFields blanks slots before applyThemeBackground runs.
                            applyTextStyles(dayEntries,rv);
                            applyTextColors(rv,dayEntries);
                            applyEventColor(rv,data);
                            applyEventTitleColor(rv,data);
                            applyHiddenFields(rv,data);


                        } else {

                            // Only the first two entries are shown. Later ones stay in the list
                            // but are never read for this row.
                            PatternPromptDialog entry1 = dayEntries.get(0);
                            PatternPromptDialog entry2 = dayEntries.get(1);

                            // Off-day entries have null triggers, so a pair that includes one
                            // keeps the stored order.
                            AlarmSlot shift1 = entry1.getTrigger();
                            AlarmSlot shift2 = entry2.getTrigger();

                            // Orders the two shifts by start day, then by start time.
                            if (shift1 != null && shift2 != null){
                                // Example: shift1 on day 3 at minute 600 and shift2 on day 3 at
                                // minute 480 swap, putting 480 first. shift1 on day 4 and shift2
                                // on day 3 swap through the second test. Both tests read shift1
                                // and shift2, not the swapped entries, and they cannot both be
                                // true, since the first needs equal days and the second a later
                                // day.
                                if (shift1.getSpan().getStart().getDayIndex() == shift2.getSpan().getStart().getDayIndex()
                                        && shift1.getSpan().getStart().getMinuteOfDay() > shift2.getSpan().getStart().getMinuteOfDay()) {
                                    PatternPromptDialog swap = entry2;
                                    entry2 = entry1;
                                    entry1 = swap;
                                }
                                if (shift1.getSpan().getStart().getDayIndex() > shift2.getSpan().getStart().getDayIndex()) {
                                    PatternPromptDialog swap = entry2;
                                    entry2 = entry1;
                                    entry1 = swap;
                                }
                            }

                            // The order is written back into the list, because applyEventText,
                            // applyTextStyles and applyTextColors read positions 0 and 1.
                            dayEntries.set(0,entry1);
                            dayEntries.set(1,entry2);
                            // data now refers to the earlier entry; the icon, currency and privacy
                            // steps below all use it.
                            data = dayEntries.get(0);
                            applyEventText(rv,dayEntries);

                            if (((EventsPromptDialog)preferences.getItemsByName().get("THEME"))
                                    .getValue().equals(context.getResources().getString(R.string.settings_item_dark_theme_value))){

                                rv.setTextColor(R.id.textView_shift_title, context.getResources().getColor(R.color.material_grey_850));
                                rv.setTextColor(R.id.textView_shift_time, context.getResources().getColor(R.color.material_grey_850));
                                rv.setTextColor(R.id.textView_shift_location, context.getResources().getColor(R.color.material_grey_850));
                                rv.setTextColor(R.id.textView_shift_note, context.getResources().getColor(R.color.material_grey_850));
                                rv.setTextColor(R.id.textView_shift_task, context.getResources().getColor(R.color.material_grey_850));

                                if (data.getOrganizer()!= null){
                                    rv.setTextViewText(R.id.textView_shift_icon, themeSettings.getGlyph(data.getOrganizer().getSyncToken()));
                                    rv.setTextColor(R.id.textView_shift_icon, context.getResources().getColor( R.color.material_grey_850));
                                    rv.setViewVisibility(R.id.textView_shift_icon, View.VISIBLE);
                                } else {
                                    rv.setTextViewText(R.id.textView_shift_icon, context.getString(R.string.general_ui_color_23));
                                    rv.setTextColor(R.id.textView_shift_icon, context.getResources().getColor(R.color.material_white));
                                    rv.setViewVisibility(R.id.textView_shift_icon, View.INVISIBLE);
                                }

                                if (data.getPrimaryItem() == null){
                                    rv.setTextViewText(R.id.textView_shift_currency, context.getString(R.string.general_ui_color_23));

                                    rv.setTextColor(R.id.textView_shift_currency, context.getResources().getColor(R.color.material_white));
                                    rv.setViewVisibility(R.id.textView_shift_currency, View.INVISIBLE);
                                } else {
                                    rv.setTextViewText(R.id.textView_shift_currency,  CurrencyFormatter.getCurrencySymbol(context, preferences) );
                                    rv.setTextColor(R.id.textView_shift_currency, context.getResources().getColor(R.color.material_grey_850));
                                    rv.setViewVisibility(R.id.textView_shift_currency, View.VISIBLE);
                                }

                            } else {

                                rv.setTextColor(R.id.textView_shift_title, context.getResources().getColor(R.color.material_dormer_blue_500));
                                rv.setTextColor(R.id.textView_shift_time, context.getResources().getColor(R.color.material_dormer_blue_500));
                                rv.setTextColor(R.id.textView_shift_location, context.getResources().getColor(R.color.material_dormer_blue_500));
                                rv.setTextColor(R.id.textView_shift_note, context.getResources().getColor(R.color.material_dormer_blue_500));
                                rv.setTextColor(R.id.textView_shift_task, context.getResources().getColor(R.color.material_dormer_blue_500));

                                if (data.getOrganizer()!= null){
                                    rv.setTextViewText(R.id.textView_shift_icon, themeSettings.getGlyph(data.getOrganizer().getSyncToken()));
                                    rv.setTextColor(R.id.textView_shift_icon, context.getResources().getColor( R.color.material_dormer_blue_500));
                                    rv.setViewVisibility(R.id.textView_shift_icon, View.VISIBLE);
                                } else {
                                    rv.setTextViewText(R.id.textView_shift_icon, context.getString(R.string.general_ui_color_23));
                                    rv.setTextColor(R.id.textView_shift_icon, context.getResources().getColor(R.color.material_white));
                                    rv.setViewVisibility(R.id.textView_shift_icon, View.INVISIBLE);
                                }

                                if (data.getPrimaryItem() == null){
                                    rv.setTextViewText(R.id.textView_shift_currency, context.getString(R.string.general_ui_color_23));

                                    rv.setTextColor(R.id.textView_shift_currency, context.getResources().getColor(R.color.material_white));
                                    rv.setViewVisibility(R.id.textView_shift_currency, View.INVISIBLE);
                                } else {
                                    rv.setTextViewText(R.id.textView_shift_currency,  CurrencyFormatter.getCurrencySymbol(context, preferences) );
                                    rv.setTextColor(R.id.textView_shift_currency, context.getResources().getColor(R.color.material_dormer_blue_500));
                                    rv.setViewVisibility(R.id.textView_shift_currency, View.VISIBLE);
                                }

                            }


                            // Dark theme: the date, today and task backgrounds become grey 400.
                            // Light theme: they take the default decor's sort label, which
                            // parseColor must accept.
                            if (((EventsPromptDialog)preferences.getItemsByName().get("THEME"))
                                    .getValue().equals(context.getResources().getString(R.string.settings_item_dark_theme_value))){

                                rv.setInt(R.id.textView_date, context.getResources().getString(R.string.creator_2_edit_text_6), context.getResources().getColor(R.color.material_grey_400));
                                rv.setInt(R.id.textView_today, context.getResources().getString(R.string.creator_2_edit_text_6),
                                        context.getResources().getColor(R.color.material_grey_400));
                                rv.setInt(R.id.textView_shift_task, context.getResources().getString(R.string.creator_2_edit_text_6),
                                        context.getResources().getColor(R.color.material_grey_400));


                            } else {


                                rv.setInt(R.id.textView_date,  context.getResources().getString(R.string.creator_2_edit_text_6), Color.parseColor(defaultStyleLight.getSortLabel()));
                                rv.setInt(R.id.textView_today,  context.getResources().getString(R.string.creator_2_edit_text_6), Color.parseColor(defaultStyleLight.getSortLabel()));
                                rv.setInt(R.id.textView_shift_task,  context.getResources().getString(R.string.creator_2_edit_text_6), Color.parseColor(defaultStyleLight.getSortLabel()));
                            }

                            // Each lower slot carries its own entry's tag colour, so the two
                            // shifts are told apart by background.
                            rv.setInt(R.id.textView_shift_location, context.getResources().getString(R.string.creator_2_edit_text_6), Color.parseColor (entry1.getTag()));
                            rv.setInt(R.id.textView_shift_note,  context.getResources().getString(R.string.creator_2_edit_text_6), Color.parseColor (entry2.getTag()));


                            // The date and today views are set again from entry1's decor or the
                            // default decor, overriding the theme colours just applied.
                            Category style = entry1.getFirst();
                            if (style == null){
                                rv.setInt(R.id.textView_date,  context.getResources().getString(R.string.creator_2_edit_text_6),
                                        Color.parseColor(defaultStyleLight.getSortLabel()));

                                rv.setInt(R.id.textView_today,  context.getResources().getString(R.string.creator_2_edit_text_6),
                                        Color.parseColor(defaultStyleLight.getSortLabel()));
                            } else {
                                int color = Color.parseColor (style.getSortLabel());

                                rv.setInt(R.id.textView_date,  context.getResources().getString(R.string.creator_2_edit_text_6), color);
                                rv.setInt(R.id.textView_today,  context.getResources().getString(R.string.creator_2_edit_text_6), color);
                            }

                            // On today's row the date view alone is set to the accent, over the
                            // decor colour.
                            if (data.getCode().equals(calendarHelper.getTodayDate())){
                                String colorStyle;
                                int accentColor;


                                if (((EventsPromptDialog)preferences.getItemsByName().get("THEME"))
                                        .getValue().equals(context.getResources().getString(R.string.settings_item_dark_theme_value))){
                                    colorStyle = context.getResources().getString(R.string.creator_2_edit_text_6);
                                    accentColor = context.getResources().getColor(R.color.material_grey_850);
                                } else {
                                    colorStyle = context.getResources().getString(R.string.creator_2_edit_text_6);
                                    accentColor = context.getResources().getColor(R.color.material_dormer_blue_500);
                                }

                                rv.setInt(R.id.textView_date, colorStyle,  accentColor);
                            }

                            // Both entries are flagged, although applyTextStyles reads only
                            // entry1.
                            entry1.setRepeat(true);
                            entry2.setRepeat(true);
                            if (calendarHelper.getVisibleDateSet().get(data.getCode()) == null){

                                // repeatSecond remains false only in the blanking branch, so
                                // entry2 loses its flag exactly when the row is cleared.
                                boolean repeatSecond = false;

                                if(((EventsPromptDialog) preferences.getItemsByName().get("PREV")).getValue().equals(context.getResources().getString(R.string.set_43_button2))){

                                    if(((EventsPromptDialog) preferences.getItemsByName().get("THEME")).getValue().equals(context.getResources().getString(R.string.settings_item_dark_theme_value))){

                                        rv.setTextColor(R.id.textView_shift_title, context.getResources().getColor(R.color.material_blue_grey_900));
                                        rv.setTextColor(R.id.textView_shift_time, context.getResources().getColor(R.color.material_blue_grey_900));
                                        rv.setTextColor(R.id.textView_shift_location, context.getResources().getColor(R.color.material_blue_grey_900));
                                        rv.setTextColor(R.id.textView_shift_note, context.getResources().getColor(R.color.material_blue_grey_900));
                                        rv.setTextColor(R.id.textView_shift_task, context.getResources().getColor(R.color.material_blue_grey_75));
                                        rv.setTextColor(R.id.textView_shift_icon, context.getResources().getColor(R.color.material_blue_grey_900));
                                        rv.setTextColor(R.id.textView_shift_currency, context.getResources().getColor(R.color.material_blue_grey_900));

                                        // With a shift first, each lower slot lightens its own tag
                                        // by .25, and the date, today and task views use
                                        // general_ui_color_12 lightened by .25.
                                        if (entry1.getTrigger() != null){

                                            int color1 = Color.parseColor (entry1.getTag());
                                            int color2 = Color.parseColor (entry2.getTag());

                                            // Example: a general_ui_color_12 channel of 0 becomes
                                            // 63 after the .25 blend.
                                            int color  = lighten(Color.parseColor(context.getResources().getString(R.string.general_ui_color_12)), .25f);
                                            color1 = lighten(color1, .25f);
                                            color2 = lighten(color2, .25f);
                                            rv.setInt(R.id.textView_date,  context.getResources().getString(R.string.creator_2_edit_text_6), color);
                                            rv.setInt(R.id.textView_today,  context.getResources().getString(R.string.creator_2_edit_text_6), color);
                                            rv.setInt(R.id.textView_shift_location,  context.getResources().getString(R.string.creator_2_edit_text_6), color1);
                                            rv.setInt(R.id.textView_shift_note,  context.getResources().getString(R.string.creator_2_edit_text_6), color2);
                                            rv.setInt(R.id.textView_shift_task,  context.getResources().getString(R.string.creator_2_edit_text_6), color);
                                        } else {

                                            // Without a trigger on entry1, all five backgrounds
                                            // share the dimmed general_ui_color_12 colour.
                                            int color  = Color.parseColor(context.getResources().getString(R.string.general_ui_color_12));
                                            color = lighten(color, .25f);
                                            rv.setInt(R.id.textView_date,  context.getResources().getString(R.string.creator_2_edit_text_6), color);
                                            rv.setInt(R.id.textView_today,  context.getResources().getString(R.string.creator_2_edit_text_6), color);
                                            rv.setInt(R.id.textView_shift_location,  context.getResources().getString(R.string.creator_2_edit_text_6), color);
                                            rv.setInt(R.id.textView_shift_note,  context.getResources().getString(R.string.creator_2_edit_text_6), color);
                                            rv.setInt(R.id.textView_shift_task,  context.getResources().getString(R.string.creator_2_edit_text_6), color);
                                        }

                                    } else {

                                        rv.setTextColor(R.id.textView_shift_title, context.getResources().getColor(R.color.material_blue_grey_75));
                                        rv.setTextColor(R.id.textView_shift_time, context.getResources().getColor(R.color.material_blue_grey_75));
                                        rv.setTextColor(R.id.textView_shift_location, context.getResources().getColor(R.color.material_blue_grey_75));
                                        rv.setTextColor(R.id.textView_shift_note, context.getResources().getColor(R.color.material_blue_grey_75));
                                        rv.setTextColor(R.id.textView_shift_task, context.getResources().getColor(R.color.material_blue_grey_75));
                                        rv.setTextColor(R.id.textView_shift_icon, context.getResources().getColor(R.color.material_blue_grey_75));
                                        rv.setTextColor(R.id.textView_shift_currency, context.getResources().getColor(R.color.material_blue_grey_75));


                                        if (entry1.getTrigger() != null){

                                            int color1  = Color.parseColor (entry1.getTag());
                                            int color2 = Color.parseColor (entry2.getTag());

                                            // The light theme dims BACKGROUND_COLOR for the date,
                                            // today and task views instead of the resource colour.
                                            int color  = lighten(Color.parseColor(backgroundColor.getBody()), .25f);
                                            color1 = lighten(color1, .25f);
                                            color2 = lighten(color2, .25f);

                                            rv.setInt(R.id.textView_date,  context.getResources().getString(R.string.creator_2_edit_text_6), color);
                                            rv.setInt(R.id.textView_today,  context.getResources().getString(R.string.creator_2_edit_text_6), color);
                                            rv.setInt(R.id.textView_shift_location,  context.getResources().getString(R.string.creator_2_edit_text_6), color1);
                                            rv.setInt(R.id.textView_shift_note,  context.getResources().getString(R.string.creator_2_edit_text_6), color2);
                                            rv.setInt(R.id.textView_shift_task,  context.getResources().getString(R.string.creator_2_edit_text_6), color);
                                        } else {


                                            // The light theme without a trigger lightens entry1's
                                            // tag for all five backgrounds.
                                            int color  = Color.parseColor (entry1.getTag());
                                            color = lighten(color, .25f);
                                            rv.setInt(R.id.textView_date,  context.getResources().getString(R.string.creator_2_edit_text_6), color);
                                            rv.setInt(R.id.textView_today,  context.getResources().getString(R.string.creator_2_edit_text_6), color);
                                            rv.setInt(R.id.textView_shift_location,  context.getResources().getString(R.string.creator_2_edit_text_6), color);
                                            rv.setInt(R.id.textView_shift_note,  context.getResources().getString(R.string.creator_2_edit_text_6), color);
                                            rv.setInt(R.id.textView_shift_task,  context.getResources().getString(R.string.creator_2_edit_text_6), color);
                                        }

                                    }

                                    repeatSecond = true;
                                    entry1.setRepeat(true);
                                } else if (((EventsPromptDialog) preferences.getItemsByName().get("PREV")).getValue().equals(context.getResources().getString(R.string.set_44_button3))){

                                    // This PREV value whitens all five backgrounds and clears the
                                    // visible text.
                                    int color = context.getResources().getColor(R.color.material_white);

                                    rv.setInt(R.id.textView_date,  context.getResources().getString(R.string.creator_2_edit_text_6), color);
                                    rv.setInt(R.id.textView_today,  context.getResources().getString(R.string.creator_2_edit_text_6), color);
                                    rv.setInt(R.id.textView_shift_location,  context.getResources().getString(R.string.creator_2_edit_text_6), color);
                                    rv.setInt(R.id.textView_shift_note,  context.getResources().getString(R.string.creator_2_edit_text_6), color);
                                    rv.setInt(R.id.textView_shift_task,  context.getResources().getString(R.string.creator_2_edit_text_6), color);

                                    rv.setTextViewText(R.id.textView_shift_title, " ");
                                    rv.setTextViewText(R.id.textView_shift_time, " ");
                                    rv.setTextViewText(R.id.textView_shift_location, " ");
                                    rv.setTextViewText(R.id.textView_shift_note, " ");
                                    rv.setTextViewText(R.id.textView_shift_task, " ");

                                    // Blanked rows clear entry1's flag, so applyTextStyles does
                                    // not redraw text over the blanks; entry2 gets false through
                                    // repeatSecond.
                                    entry1.setRepeat(false);
                                } else {

                                    // Any other PREV value keeps both entries flagged for styling.
                                    repeatSecond = true;
                                    entry1.setRepeat(true);
                                }

                                entry2.setRepeat(repeatSecond);
                            }


                            applyTextStyles(dayEntries,rv);
                            applyTextColors(rv,dayEntries);
                            // The icon and currency colours come from entry1, the earlier shift.
                            applyEventColor(rv,entry1);
                            applyEventTitleColor(rv,entry1);
                            applyHiddenFields(rv,entry1);

                        }

                        // This runs last on both paths, with data as the first entry after
                        // ordering, so privacy blanking overrides all earlier text and colours.
                        applyThemeBackground(data, rv);
                    }

                }

            }
        } catch (Exception e) { e.printStackTrace(); rv = null; }


        // Null when the size check failed or any step threw.
        return rv;

    }

    /**
     * The two layouts are the plain one and the one for today's date.
     */
    @Override
    public int getViewTypeCount() {return  2; }

    @Override
    public boolean hasStableIds() {return true;}

    /**
     * Builds the data when the factory is created. A failure is printed, and getViewAt then
     * returns null rows until a later onDataSetChanged succeeds.
     */
    @Override
    public void onCreate() {

        try{
           loadData();

        } catch (Exception e) {e.printStackTrace();}

    }

    /**
     * Rebuilds the entries and every setting whenever the host signals a data change, so edits to
     * settings also appear.
     */
    @Override
    public void onDataSetChanged() {
        try{
            loadData();

        } catch (Exception e) {e.printStackTrace();}
    }

    /**
     * Clears the collections this factory filled. Each is null-checked because a failed
     * constructor or load can leave it unset.
     */
    @Override
    public void onDestroy() {
        try{
            if (dayEntries != null) {dayEntries.clear();}
            if (eventColors != null) {eventColors.clear();}
            if (textStyles != null) {textStyles.clear();}
            if (calendarHelper != null) {calendarHelper.clearAll();}

            if (preferences != null) {
                // Empties both lookup maps of the catalog held in preferences, after checking each
                // for null.
                if (preferences.getItemsByName() != null) { preferences.getItemsByName().clear();}
                if (preferences.getItemsByIndex() != null) { preferences.getItemsByIndex().clear();}
            }

        } catch (Exception e){ e.printStackTrace();}
    }
}
