/*
 * Renders today's entries from the default calendar into home-screen widgets built from
 * RemoteViews. The onUpdate callback, the update broadcasts handled in onReceive, onEnabled and
 * options changes all end in updateWidgets. That method reads settings, decorations and today's
 * tasks through DatabaseHelper and turns the matching slots into three parallel lists of titles,
 * times and cell colors. For each widget id it then picks a layout by task count and runs the
 * static helpers in a fixed order, where later helpers overwrite text, colors and styles set by
 * earlier ones, before passing the views to AppWidgetManager. Any exception is printed and ends
 * the update for every id still pending.
 */
package com.drasalor.sked.widget;

import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.arch.lifecycle.d;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.style.StyleSpan;
import android.view.View;
import android.widget.RemoteViews;

import com.drasalor.sked.R;
import com.drasalor.sked.activity.SplashActivity;
import com.drasalor.sked.analytics.firebase.Analytics;
import com.drasalor.sked.analytics2.LocaleUtils;
import com.drasalor.sked.arrays.ThemeArrays;
import com.drasalor.sked.calendar.MonthCalendar;
import com.drasalor.sked.currency.CurrencyFormatter;
import com.drasalor.sked.database.DatabaseHelper;
import com.drasalor.sked.dialog.SelectionItem;
import com.drasalor.sked.dialog.EventsPromptDialog;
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

/**
 * Home screen widget showing today's shifts and events of the default calendar.
 *
 * <p>The widget supports configurable backgrounds, shift display formatting, event
 * font styles, weekday highlighting and privacy-aware rendering.
 */
public class DayWidget extends AppWidgetProvider {

    /**
     * Everything for today is gathered once, before the per-id loop, so every widget id receives
     * the same content; only the RemoteViews object is rebuilt per id. The whole body sits in one
     * try block. A missing setting, an unparseable color string or an index past the end of a list
     * therefore stops the method before updateAppWidget runs for the failing id and for every id
     * after it, and those widgets keep their previous content.
     */
    private void updateWidgets(Context context, AppWidgetManager appWidgetManager, int[] appWidgetIds) {

        try {

            d.g(context);

            // This call comes before every getResources().getString call in this method. Moving it
            // further down would let some of the resource comparisons below run before it.
            LocaleUtils.applySavedLanguage(context);

            // These lists are parallel: index i of shift, times and colors describes the i-th
            // rendered entry. They are filled once, in the order of inputShift after any
            // reordering, and the rendering helpers read them by position. colors holds color
            // strings that are later passed to Color.parseColor, so each entry must be in a format
            // parseColor accepts.
            ArrayList<String> shift = new ArrayList<>();
            ArrayList<String> times = new ArrayList<>();
            ArrayList<String> colors = new ArrayList<>();

            String dayNumber;
            String day;
            String shiftMark;

            // The symbol table is used only to turn the sync token of today's note into the glyph
            // shown as the shift mark.
            SymbolTable symbolTable = SymbolFactory.buildSymbolTableFromResources(context);

            DatabaseHelper databaseHelper = DatabaseHelper.getInstance(context.getApplicationContext());

            // These three extras are read once per update. widgetPrivacy and eventDisplay are
            // compared by their body text in the helpers, and the body of backgroundColor is
            // parsed as a color in the light theme. If getExtra returns null for one of them, the
            // later getBody call throws and the catch at the end of this method skips every id.
            Note widgetPrivacy = databaseHelper.getExtra("WIDGET_PRIVACY");
            Note backgroundColor = databaseHelper.getExtra("BACKGROUND_COLOR");
            Note eventDisplay = databaseHelper.getExtra("EVENT_DISPLAY");

            // The description of the DEFAULT setup entry serves as the calendar uuid throughout.
            // It selects the calendar, today's tasks, today's notes and the per-day decoration,
            // and each task's label is compared with it to decide whether the task is rendered.
            SelectionItem selectionDefault = databaseHelper.loadCalendarSetup("DEFAULT");
            Event event = databaseHelper.getCalendarByUuid(selectionDefault.getDescription());
            // The label is written into cell_label_text for every id. The CALENDAR setting only
            // controls whether it is visible.
            String label = event.getLabel();

            // When no stored settings exist, a new ItemCatalog is built from the context.
            // Otherwise the stored catalog gets its choice arrays from ThemeArrays. Later code
            // casts the THEME, TIME, CALENDAR and SHIFT_DISPLAY lookups to EventsPromptDialog,
            // which assumes those names exist in either case.
            ItemCatalog itemCatalog = databaseHelper.getSetupSettings(context.getApplicationContext());
            if (itemCatalog == null) {

                itemCatalog = new ItemCatalog(context);

            } else {
                itemCatalog.setChoices(new ThemeArrays(context));
            }

            // This local variable shadows the MonthCalendar class name, so inside this method
            // MonthCalendar means this instance. It supplies today's date string, which is the key
            // for tasks, notes, pay days and the first lookup table, and it maps dates to day
            // names in applyCellColors.
            MonthCalendar MonthCalendar = new MonthCalendar(context, itemCatalog);

            // This is the default text color. Only the no-task branch below replaces it, and
            // applyCellColors later writes the text colors of the same views again.
            String shiftTextColor = "#212121";

            // Highlight entries are keyed by day name. applyCellColors looks up today's name here
            // and, when that day is highlighted, reads the entry stored under "sunday".
            Hashtable<String, Highlight> monthColors = databaseHelper.getHighlights("0123456789");

            // This is the decoration set for today in the default calendar, or null when none
            // exists. When present, its colour replaces every task color below and its icon value
            // is parsed as a text color.
            Category background = databaseHelper.getDecor(MonthCalendar.getTodayDate(), selectionDefault.getDescription());

            // Both theme-dependent decorations are resolved in advance. activeDecoration is used
            // when the OFFS extra reads "enabled" and currentDecoration otherwise;
            // currentDecoration is also the fallback text color in applyCellColors. Only the exact
            // THEME value "dark" selects the dark variants.
            Category activeDecoration = databaseHelper.getDecor(((EventsPromptDialog) itemCatalog.getItemsByName().get("THEME")).getValue().equals("dark") ? "OFF_DARK" : "OFF_LIGHT");
            Category currentDecoration = databaseHelper.getDecor(((EventsPromptDialog) itemCatalog.getItemsByName().get("THEME")).getValue().equals("dark") ? "DEFAULT_DARK" : "DEFAULT_LIGHT");

            // The body of offDays is compared with the literal "enabled" in the no-task branch
            // here and again in applyEventLines.
            Note offDays = databaseHelper.getExtra("OFFS");

            // day is the date key for every lookup. weekdayInstance parses it to get the day
            // number shown in the widget, which is also the key for the second lookup table.
            day = MonthCalendar.getTodayDate();
            CalendarDate weekdayInstance = new CalendarDate(day);

            // These are today's tasks in the default calendar. Their count decides which
            // list-filling branch runs below and which layout is inflated for each id.
            ArrayList<Task2> inputShift = databaseHelper.loadTasks(selectionDefault.getDescription(), day);

            // The pay day map is keyed first by calendar uuid and then by date string, so
            // payDays.get(calendarUuid).get(day) finds an entry only for today.
            Hashtable<String, Hashtable<String, Lesson>> payDays = databaseHelper.getPaydayMap(event.getUuid());

            // holidayDate is assigned inside the condition below, as a side effect of its first
            // clause. applySubtitleColor later uses it to choose the pay text color. It stays null
            // when the first table has no entry for this calendar.
            CalendarDate holidayDate = null;
            String calendarUuid = event.getUuid();
            String payDateString;

            // the pay text is only shown when a pay date falls on today
            try {
                // The result is an empty string only when all three sources lack today: no entry
                // for the date in the first table, no pay day for the date, and no entry for the
                // day number in the second table. Example: a pay day stored for today with no
                // holiday makes the first clause true and the second false. The whole test is then
                // false and the currency symbol is shown. Because of short-circuiting, holidayDate
                // is assigned only when the first table holds an entry for this calendar.
                if ((d.f().get(calendarUuid) == null || (holidayDate = (CalendarDate) ((Hashtable) d.f().get(calendarUuid)).get(day)) == null)
                        && ((payDays.get(calendarUuid) == null || payDays.get(calendarUuid).get(day) == null) && (d.g().get(calendarUuid) == null
                        || d.g().get(calendarUuid) == null || ((Hashtable) d.g().get(calendarUuid)).get(weekdayInstance.getDay()) == null))) {
                    payDateString = "";
                } else {
                    payDateString = CurrencyFormatter.getCurrencySymbol(context, itemCatalog);
                }
            } catch (Exception e) {
                e.printStackTrace();
                payDateString = "";
            }

            CalendarDate recurringDate;
            try {
                // The key is weekdayInstance.getDay(), the same value shown as the day number, not
                // the full date string. A non-null recurringDate with a tag takes precedence over
                // holidayDate when applySubtitleColor picks the color.
                if (d.g().get(calendarUuid) != null) {
                    recurringDate = (CalendarDate) ((Hashtable) d.g().get(calendarUuid)).get(weekdayInstance.getDay());
                } else {
                    recurringDate = null;
                }
            } catch (Exception e) {
                e.printStackTrace();
                recurringDate = null;
            }

            // Concatenating with an empty string turns the numeric day into the text for
            // day_widget_day_number.
            dayNumber = "" + weekdayInstance.getDay();

            // Passing the same date as both start and end limits the result to today. Because the
            // map is keyed by date, get(day) returns today's note or null.
            Hashtable<String, Calendar2> mCalendarNotes = databaseHelper.loadNotesByDate(selectionDefault.getDescription(), day, day);

            Calendar2 mCalendarNote = mCalendarNotes.get(day);

            // Rules for the shift mark: no note gives blank_text; a note with no sync token, or
            // with a token that has no glyph in the symbol table, gives "*"; otherwise the glyph
            // is used. applyAccentColor may later recolor the mark using the same note.
            if (mCalendarNote != null) {

                if (mCalendarNote.getSyncToken() == null) {

                    shiftMark = "*";

                } else if (symbolTable.getGlyph(mCalendarNote.getSyncToken()) == null) {

                    shiftMark = "*";

                } else {

                    shiftMark = symbolTable.getGlyph(mCalendarNote.getSyncToken());
                }

            } else {

                shiftMark = context.getResources().getString(R.string.blank_text);

            }

            // Only the single-task branch sets this, from the slot's recurrence decoration. With
            // two or more tasks it stays null, so applyEventLines and applyCellColors fall back to
            // the day decoration or currentDecoration.
            Category shiftDecoration = null;

            if (inputShift.size() > 0) {

                int shiftSize = inputShift.size();

                // For more than three events, entries are added by the last branch below, because
                // the rendering branch for that case reads colors.get(0).
                if (shiftSize == 1) {

                    for (int c = 0; c < (shiftSize); c++) {

                        Task2 tempShift = inputShift.get(c);

                        // Tasks whose label differs from the default calendar uuid, and tasks
                        // whose slot cannot be loaded, add nothing to the three lists. The
                        // rendering below reads the lists by the size of inputShift, so every task
                        // is expected to pass both checks. If one fails, a later get on the lists
                        // throws and the update ends.
                        if (tempShift != null && tempShift.getLabel().equals(selectionDefault.getDescription())) {

                            AlarmSlot tempShiftItem = databaseHelper.loadShift(tempShift.getOwner());

                            if (tempShiftItem != null) {

                                shift.add(tempShiftItem.getTitle());
                                // The recurrence decoration of the single slot is kept for two
                                // uses: applyEventLines takes its typeface style, and
                                // applyCellColors takes its icon value as the text color.
                                shiftDecoration = tempShiftItem.getRecurrence();

                                // The TIME setting, compared with the 12-hour resource value,
                                // chooses which of the two string conversions formats the slot's
                                // start and end. With one task both times go into a single entry
                                // joined by a newline, so time_1 shows two lines.
                                if (((EventsPromptDialog) itemCatalog.getItemsByName().get("TIME")).getValue().equals(context.getResources().getString(R.string.time_format_12_value))) {
                                    times.add(tempShiftItem.getSpan().getStart().toTwentyFourHourString() + "\n" + tempShiftItem.getSpan().getEnd().toTwentyFourHourString());
                                } else {

                                    times.add(tempShiftItem.getSpan().getStart().toTwelveHourString() + "\n" + tempShiftItem.getSpan().getEnd().toTwelveHourString());
                                }

                                // The day decoration's colour takes precedence over the slot's
                                // kind value, which is otherwise parsed later as the cell color.
                                // With a day decoration set, every cell gets the same background.
                                if (background == null) {

                                    colors.add(tempShiftItem.getKind());

                                } else {

                                    colors.add(background.getColour());
                                }
                            }
                        }
                    }
                }


                if (shiftSize == 2) {

                    // The ordered pair is written back into inputShift. The loop below and
                    // applyShiftDisplay, which loads the slot of inputShift.get(0), then see the
                    // same order as the lists.
                    Task2[] shiftSet = orderEventPair(inputShift, databaseHelper);
                    inputShift.set(0, shiftSet[0]);
                    inputShift.set(1, shiftSet[1]);

                    for (int c = 0; c < (shiftSize); c++) {

                        Task2 tempShift = inputShift.get(c);

                        if (tempShift != null && tempShift.getLabel().equals(selectionDefault.getDescription())) {

                            AlarmSlot tempShiftItem = databaseHelper.loadShift(tempShift.getOwner());

                            if (tempShiftItem != null) {

                                shift.add(tempShiftItem.getTitle());

                                // With two or more tasks only the start time is stored, so each
                                // time line holds one value. This differs from the single-task
                                // case, which stores start and end.
                                if (((EventsPromptDialog) itemCatalog.getItemsByName().get("TIME")).getValue().equals(context.getResources().getString(R.string.time_format_12_value))) {
                                    times.add(tempShiftItem.getSpan().getStart().toTwentyFourHourString());
                                } else {

                                    times.add(tempShiftItem.getSpan().getStart().toTwelveHourString());
                                }

                                if (background == null) {

                                    colors.add(tempShiftItem.getKind());

                                } else {

                                    colors.add(background.getColour());
                                }
                            }
                        }
                    }
                }


                // Three or more tasks keep the order the database returned; nothing is sorted.
                // Every matching task still adds an entry, but the rendering reads at most the
                // first three.
                if (shiftSize >= 3) {

                    for (int c = 0; c < (shiftSize); c++) {

                        Task2 tempShift = inputShift.get(c);

                        if (tempShift != null && tempShift.getLabel().equals(selectionDefault.getDescription())) {

                            AlarmSlot tempShiftItem = databaseHelper.loadShift(tempShift.getOwner());

                            if (tempShiftItem != null) {

                                shift.add(tempShiftItem.getTitle());

                                if (((EventsPromptDialog) itemCatalog.getItemsByName().get("TIME")).getValue().equals(context.getResources().getString(R.string.time_format_12_value))) {
                                    times.add(tempShiftItem.getSpan().getStart().toTwentyFourHourString());
                                } else {

                                    times.add(tempShiftItem.getSpan().getStart().toTwelveHourString());
                                }

                                if (background == null) {

                                    colors.add(tempShiftItem.getKind());

                                } else {

                                    colors.add(background.getColour());
                                }
                            }
                        }
                    }
                }
            } else {


                // With no tasks, exactly one placeholder entry goes into each list so that index 0
                // exists for applyShiftDisplay's caller, the cell color and applyFontStyle. The
                // single space in times trims to length zero, so any style span on it is empty.
                if (background == null) {

                    // Without a day decoration, the OFFS extra chooses whether the label, cell
                    // color and text color come from the off-day decoration or the default
                    // decoration.
                    if (offDays.getBody().equals("enabled")) {

                        times.add(" ");
                        shift.add(activeDecoration.getName());
                        colors.add(activeDecoration.getColour());
                        shiftTextColor = activeDecoration.getIcon();

                    } else {

                        times.add(" ");
                        shift.add(currentDecoration.getName());
                        colors.add(currentDecoration.getColour());
                        shiftTextColor = currentDecoration.getIcon();

                    }

                } else {

                    // With a day decoration, its colour and icon value are used. The label still
                    // switches to the off-day decoration's name when OFFS reads "enabled".
                    times.add(" ");
                    shift.add(offDays.getBody().equals("enabled") ? activeDecoration.getName() : background.getName());
                    colors.add(background.getColour());
                    shiftTextColor = background.getIcon();

                }

            }


            int[] ids = appWidgetIds;

            // Each id gets its own RemoteViews, but all content comes from the values computed
            // above, so every instance of this widget shows the same day.
            for (int id : ids) {

                PendingIntent pendingIntent;

                // Tapping the content opens SplashActivity. Request code 0 and no distinguishing
                // extras mean the same PendingIntent is shared by every id.
                Intent onClickIntent = new Intent(context, SplashActivity.class);

                pendingIntent = PendingIntent.getActivity(context, 0, onClickIntent, 0);

                RemoteViews views;

                // The layout follows the raw task count. One, two and three tasks each have their
                // own layout, while zero and more than three tasks use the one-task layout. Those
                // last two cases are the only ones that apply the WIDGET_FRAME setting.
                if (inputShift.size() > 0) {

                    if (inputShift.size() == 1) {


                        // WIDGET_BACKGROUND chooses which of the two background views is visible.
                        // "solid" and any unrecognised value show the solid one,
                        // "semi-transparent" shows the semi one, and "transparent" hides both. The
                        // switch is repeated in each branch because each branch inflates its own
                        // RemoteViews.
                        String widgetBackground = databaseHelper.getExtra("WIDGET_BACKGROUND").getBody();

                        switch (widgetBackground) {
                            case "solid":

                                views = new RemoteViews(context.getPackageName(), R.layout.day_widget_one_shift);
                                views.setViewVisibility(R.id.day_widget_background_solid, View.VISIBLE);
                                views.setViewVisibility(R.id.day_widget_background_semi, View.GONE);

                                break;
                            case "semi-transparent":

                                views = new RemoteViews(context.getPackageName(), R.layout.day_widget_one_shift);
                                views.setViewVisibility(R.id.day_widget_background_solid, View.GONE);
                                views.setViewVisibility(R.id.day_widget_background_semi, View.VISIBLE);
                                break;
                            case "transparent":

                                views = new RemoteViews(context.getPackageName(), R.layout.day_widget_one_shift);
                                views.setViewVisibility(R.id.day_widget_background_solid, View.GONE);
                                views.setViewVisibility(R.id.day_widget_background_semi, View.GONE);

                                break;
                            default:

                                views = new RemoteViews(context.getPackageName(), R.layout.day_widget_one_shift);
                                views.setViewVisibility(R.id.day_widget_background_solid, View.VISIBLE);
                                views.setViewVisibility(R.id.day_widget_background_semi, View.GONE);

                                break;
                        }

                        views.setTextViewText(R.id.day_widget_day_number, dayNumber);

                        views.setEmptyView(R.id.day_widget_content, R.id.day_widget_empty_text);

                        // applyShiftDisplay writes titles and times before the cell colors are
                        // set. colors.get(0) is then required, so an empty colors list throws
                        // IndexOutOfBoundsException and ends the update for this and all later
                        // ids.
                        applyShiftDisplay(context, databaseHelper, dayNumber, itemCatalog, views, inputShift, shift, times, eventDisplay);
                        // setInt calls the View method whose name is stored in the
                        // remote_method_background_color resource, passing the int color. With one
                        // task, cell 1 takes the entry's color, cell 3 takes the panel background
                        // color, and cell 4 is hidden.
                        views.setInt(R.id.cell_background_1, context.getResources().getString(R.string.remote_method_background_color), Color.parseColor(colors.get(0)));
                        views.setInt(R.id.cell_background_3, context.getResources().getString(R.string.remote_method_background_color), context.getResources().getColor(R.color.statistics_panel_background));
                        views.setInt(R.id.cell_background_4, context.getResources().getString(R.string.remote_method_background_color), context.getResources().getColor(R.color.statistics_panel_background));
                        views.setViewVisibility(R.id.cell_background_1, View.VISIBLE);
                        views.setViewVisibility(R.id.cell_background_3, View.VISIBLE);
                        views.setViewVisibility(R.id.cell_background_4, View.GONE);

                    } else if (inputShift.size() == 2) {


                        String widgetBackground = databaseHelper.getExtra("WIDGET_BACKGROUND").getBody();

                        switch (widgetBackground) {
                            case "solid":

                                views = new RemoteViews(context.getPackageName(), R.layout.day_widget_two_shifts);
                                views.setViewVisibility(R.id.day_widget_background_solid, View.VISIBLE);
                                views.setViewVisibility(R.id.day_widget_background_semi, View.GONE);

                                break;
                            case "semi-transparent":

                                views = new RemoteViews(context.getPackageName(), R.layout.day_widget_two_shifts);
                                views.setViewVisibility(R.id.day_widget_background_solid, View.GONE);
                                views.setViewVisibility(R.id.day_widget_background_semi, View.VISIBLE);
                                break;
                            case "transparent":

                                views = new RemoteViews(context.getPackageName(), R.layout.day_widget_two_shifts);
                                views.setViewVisibility(R.id.day_widget_background_solid, View.GONE);
                                views.setViewVisibility(R.id.day_widget_background_semi, View.GONE);

                                break;
                            default:

                                views = new RemoteViews(context.getPackageName(), R.layout.day_widget_two_shifts);
                                views.setViewVisibility(R.id.day_widget_background_solid, View.VISIBLE);
                                views.setViewVisibility(R.id.day_widget_background_semi, View.GONE);

                                break;
                        }

                        views.setTextViewText(R.id.day_widget_day_number, dayNumber);

                        views.setEmptyView(R.id.day_widget_content, R.id.day_widget_empty_text);

                        applyShiftDisplay(context, databaseHelper, dayNumber, itemCatalog, views, inputShift, shift, times, eventDisplay);
                        // Two tasks fill cells 1 and 3 from the first two colors. Cell 4 is
                        // painted with the panel color and then hidden.
                        views.setInt(R.id.cell_background_1, context.getResources().getString(R.string.remote_method_background_color), Color.parseColor(colors.get(0)));
                        views.setInt(R.id.cell_background_3, context.getResources().getString(R.string.remote_method_background_color), Color.parseColor(colors.get(1)));
                        views.setInt(R.id.cell_background_4, context.getResources().getString(R.string.remote_method_background_color), context.getResources().getColor(R.color.statistics_panel_background));
                        views.setViewVisibility(R.id.cell_background_1, View.VISIBLE);
                        views.setViewVisibility(R.id.cell_background_3, View.VISIBLE);
                        views.setViewVisibility(R.id.cell_background_4, View.GONE);

                    } else if (inputShift.size() == 3) {


                        String widgetBackground = databaseHelper.getExtra("WIDGET_BACKGROUND").getBody();

                        switch (widgetBackground) {
                            case "solid":

                                views = new RemoteViews(context.getPackageName(), R.layout.day_widget_three_shifts);
                                views.setViewVisibility(R.id.day_widget_background_solid, View.VISIBLE);
                                views.setViewVisibility(R.id.day_widget_background_semi, View.GONE);

                                break;
                            case "semi-transparent":

                                views = new RemoteViews(context.getPackageName(), R.layout.day_widget_three_shifts);
                                views.setViewVisibility(R.id.day_widget_background_solid, View.GONE);
                                views.setViewVisibility(R.id.day_widget_background_semi, View.VISIBLE);
                                break;
                            case "transparent":

                                views = new RemoteViews(context.getPackageName(), R.layout.day_widget_three_shifts);
                                views.setViewVisibility(R.id.day_widget_background_solid, View.GONE);
                                views.setViewVisibility(R.id.day_widget_background_semi, View.GONE);

                                break;
                            default:

                                views = new RemoteViews(context.getPackageName(), R.layout.day_widget_three_shifts);
                                views.setViewVisibility(R.id.day_widget_background_solid, View.VISIBLE);
                                views.setViewVisibility(R.id.day_widget_background_semi, View.GONE);

                                break;
                        }

                        views.setTextViewText(R.id.day_widget_day_number, dayNumber);

                        views.setEmptyView(R.id.day_widget_content, R.id.day_widget_empty_text);

                        applyShiftDisplay(context, databaseHelper, dayNumber, itemCatalog, views, inputShift, shift, times, eventDisplay);
                        // With exactly three tasks each of the three cells takes its own list
                        // color, and all three stay visible.
                        views.setInt(R.id.cell_background_1, context.getResources().getString(R.string.remote_method_background_color), Color.parseColor(colors.get(0)));
                        views.setInt(R.id.cell_background_3, context.getResources().getString(R.string.remote_method_background_color), Color.parseColor(colors.get(1)));
                        views.setInt(R.id.cell_background_4, context.getResources().getString(R.string.remote_method_background_color), Color.parseColor(colors.get(2)));
                        views.setViewVisibility(R.id.cell_background_1, View.VISIBLE);
                        views.setViewVisibility(R.id.cell_background_3, View.VISIBLE);
                        views.setViewVisibility(R.id.cell_background_4, View.VISIBLE);

                    } else {


                        String widgetBackground = databaseHelper.getExtra("WIDGET_BACKGROUND").getBody();

                        switch (widgetBackground) {
                            case "solid":

                                // More than three tasks reuse the one-task layout. Only
                                // colors.get(0) paints a cell, while applyShiftDisplay still
                                // writes three titles into the text views.
                                views = new RemoteViews(context.getPackageName(), R.layout.day_widget_one_shift);
                                views.setViewVisibility(R.id.day_widget_background_solid, View.VISIBLE);
                                views.setViewVisibility(R.id.day_widget_background_semi, View.GONE);

                                break;
                            case "semi-transparent":

                                views = new RemoteViews(context.getPackageName(), R.layout.day_widget_one_shift);
                                views.setViewVisibility(R.id.day_widget_background_solid, View.GONE);
                                views.setViewVisibility(R.id.day_widget_background_semi, View.VISIBLE);
                                break;
                            case "transparent":

                                views = new RemoteViews(context.getPackageName(), R.layout.day_widget_one_shift);
                                views.setViewVisibility(R.id.day_widget_background_solid, View.GONE);
                                views.setViewVisibility(R.id.day_widget_background_semi, View.GONE);

                                break;
                            default:

                                views = new RemoteViews(context.getPackageName(), R.layout.day_widget_one_shift);
                                views.setViewVisibility(R.id.day_widget_background_solid, View.VISIBLE);
                                views.setViewVisibility(R.id.day_widget_background_semi, View.GONE);

                                break;
                        }

                        // When WIDGET_FRAME is missing, it is created with body "0" and stored, so
                        // the frame stays hidden and later updates find the extra. Only the body
                        // "1" shows the four frame edges. The one-, two- and three-task branches
                        // leave the frame views as their layouts define them.
                        Note auxFrame = databaseHelper.getExtra("WIDGET_FRAME");

                        if (auxFrame == null) {

                            auxFrame = new Note(context.getString(R.string.widget_frame_key), "0", context.getString(R.string.setting_calendar_display_hide));
                            databaseHelper.insertExtra(auxFrame);
                        }

                        if (auxFrame.getBody().equals("1")) {

                            views.setViewVisibility(R.id.day_widget_frame_top, View.VISIBLE);
                            views.setViewVisibility(R.id.day_widget_frame_bottom, View.VISIBLE);
                            views.setViewVisibility(R.id.day_widget_frame_left, View.VISIBLE);
                            views.setViewVisibility(R.id.day_widget_frame_right, View.VISIBLE);

                        } else {

                            views.setViewVisibility(R.id.day_widget_frame_top, View.GONE);
                            views.setViewVisibility(R.id.day_widget_frame_bottom, View.GONE);
                            views.setViewVisibility(R.id.day_widget_frame_left, View.GONE);
                            views.setViewVisibility(R.id.day_widget_frame_right, View.GONE);
                        }

                        views.setTextViewText(R.id.day_widget_day_number, dayNumber);

                        views.setEmptyView(R.id.day_widget_content, R.id.day_widget_empty_text);

                        applyShiftDisplay(context, databaseHelper, dayNumber, itemCatalog, views, inputShift, shift, times, eventDisplay);
                        views.setInt(R.id.cell_background_1, context.getResources().getString(R.string.remote_method_background_color), Color.parseColor(colors.get(0)));
                        views.setInt(R.id.cell_background_3, context.getResources().getString(R.string.remote_method_background_color), context.getResources().getColor(R.color.statistics_panel_background));
                        views.setInt(R.id.cell_background_4, context.getResources().getString(R.string.remote_method_background_color), context.getResources().getColor(R.color.statistics_panel_background));
                        views.setViewVisibility(R.id.cell_background_1, View.VISIBLE);
                        views.setViewVisibility(R.id.cell_background_3, View.VISIBLE);
                        views.setViewVisibility(R.id.cell_background_4, View.GONE);

                    }

                } else {


                    String widgetBackground = databaseHelper.getExtra("WIDGET_BACKGROUND").getBody();

                    switch (widgetBackground) {
                        case "solid":

                            // The empty-day branch uses the one-task layout, which displays the
                            // single placeholder entry built earlier.
                            views = new RemoteViews(context.getPackageName(), R.layout.day_widget_one_shift);
                            views.setViewVisibility(R.id.day_widget_background_solid, View.VISIBLE);
                            views.setViewVisibility(R.id.day_widget_background_semi, View.GONE);

                            break;
                        case "semi-transparent":

                            views = new RemoteViews(context.getPackageName(), R.layout.day_widget_one_shift);
                            views.setViewVisibility(R.id.day_widget_background_solid, View.GONE);
                            views.setViewVisibility(R.id.day_widget_background_semi, View.VISIBLE);
                            break;
                        case "transparent":

                            views = new RemoteViews(context.getPackageName(), R.layout.day_widget_one_shift);
                            views.setViewVisibility(R.id.day_widget_background_solid, View.GONE);
                            views.setViewVisibility(R.id.day_widget_background_semi, View.GONE);

                            break;
                        default:

                            views = new RemoteViews(context.getPackageName(), R.layout.day_widget_one_shift);
                            views.setViewVisibility(R.id.day_widget_background_solid, View.VISIBLE);
                            views.setViewVisibility(R.id.day_widget_background_semi, View.GONE);

                            break;
                    }

                    Note auxFrame = databaseHelper.getExtra("WIDGET_FRAME");

                    if (auxFrame == null) {

                        auxFrame = new Note(context.getString(R.string.widget_frame_key), "0", context.getString(R.string.setting_calendar_display_hide));
                        // The empty-day branch stores the same default frame extra when it is
                        // missing, so whichever of the two branches runs first creates it.
                        databaseHelper.insertExtra(auxFrame);
                    }

                    if (auxFrame.getBody().equals("1")) {

                        views.setViewVisibility(R.id.day_widget_frame_top, View.VISIBLE);
                        views.setViewVisibility(R.id.day_widget_frame_bottom, View.VISIBLE);
                        views.setViewVisibility(R.id.day_widget_frame_left, View.VISIBLE);
                        views.setViewVisibility(R.id.day_widget_frame_right, View.VISIBLE);

                    } else {

                        views.setViewVisibility(R.id.day_widget_frame_top, View.GONE);
                        views.setViewVisibility(R.id.day_widget_frame_bottom, View.GONE);
                        views.setViewVisibility(R.id.day_widget_frame_left, View.GONE);
                        views.setViewVisibility(R.id.day_widget_frame_right, View.GONE);
                    }

                    views.setTextViewText(R.id.day_widget_day_number, dayNumber);

                    views.setEmptyView(R.id.day_widget_content, R.id.day_widget_empty_text);
                    applyShiftDisplay(context, databaseHelper, dayNumber, itemCatalog, views, inputShift, shift, times, eventDisplay);
                    // Here colors.get(0) is the placeholder color chosen in the no-task branch:
                    // the day decoration's colour, or the off-day or default decoration's colour.
                    views.setInt(R.id.cell_background_1, context.getResources().getString(R.string.remote_method_background_color), Color.parseColor(colors.get(0)));
                    views.setInt(R.id.cell_background_3, context.getResources().getString(R.string.remote_method_background_color), context.getResources().getColor(R.color.statistics_panel_background));
                    views.setInt(R.id.cell_background_4, context.getResources().getString(R.string.remote_method_background_color), context.getResources().getColor(R.color.statistics_panel_background));
                    views.setViewVisibility(R.id.cell_background_1, View.VISIBLE);
                    views.setViewVisibility(R.id.cell_background_3, View.VISIBLE);
                    views.setViewVisibility(R.id.cell_background_4, View.GONE);
                }

                // The shift mark and pay text are written after the layout-specific code so they
                // apply to every layout. applyPrivacyStyle may later replace both with a single
                // space.
                views.setTextViewText(R.id.day_widget_shift_mark, shiftMark);

                views.setTextViewText(R.id.day_widget_payday_text, payDateString);

                // Only the exact show value makes the label visible. Otherwise INVISIBLE hides it
                // but, unlike GONE, keeps its space in the layout. The text is written in both
                // arms.
                if (((EventsPromptDialog) itemCatalog.getItemsByName().get("CALENDAR")).getValue().equals(context.getString(R.string.setting_calendar_value_show))) {

                    views.setTextViewText(R.id.cell_label_text, label);
                    views.setViewVisibility(R.id.cell_label_text, View.VISIBLE);

                } else {

                    views.setTextViewText(R.id.cell_label_text, label);
                    views.setViewVisibility(R.id.cell_label_text, View.INVISIBLE);
                }

                views.setOnClickPendingIntent(R.id.day_widget_content, pendingIntent);

                // In the dark theme both background views take the dark card color and
                // BACKGROUND_COLOR is ignored. In any other theme its body is parsed, so a body
                // that is not a color string throws IllegalArgumentException and stops the update.
                if (((EventsPromptDialog) itemCatalog.getItemsByName().get("THEME")).getValue().equals(context.getResources().getString(R.string.theme_dark_value))) {

                    views.setInt(R.id.day_widget_background_solid, context.getResources().getString(R.string.remote_method_background_color), context.getResources().getColor(R.color.dark_card_background));
                    views.setInt(R.id.day_widget_background_semi, context.getResources().getString(R.string.remote_method_background_color), context.getResources().getColor(R.color.dark_card_background));

                } else {

                    views.setInt(R.id.day_widget_background_solid, context.getResources().getString(R.string.remote_method_background_color), Color.parseColor(backgroundColor.getBody()));
                    views.setInt(R.id.day_widget_background_semi, context.getResources().getString(R.string.remote_method_background_color), Color.parseColor(backgroundColor.getBody()));
                }

                // This base text color is set before applyCellColors, which writes the text colors
                // of the same eight views on each of its paths. The later call therefore decides
                // the final color.
                int textColor = Color.parseColor(shiftTextColor);
                views.setTextColor(R.id.day_widget_day_number, textColor);
                views.setTextColor(R.id.day_widget_shift_1, textColor);
                views.setTextColor(R.id.day_widget_time_1, textColor);
                views.setTextColor(R.id.day_widget_shift_2, textColor);
                views.setTextColor(R.id.day_widget_time_2, textColor);
                views.setTextColor(R.id.day_widget_shift_3, textColor);
                views.setTextColor(R.id.day_widget_time_3, textColor);

                views.setTextColor(R.id.day_widget_shift_mark, textColor);

                // The order of the helpers matters. applyEventLines styles text, applyCellColors
                // sets text colors and may restyle through applyFontStyle, applyPrivacyStyle then
                // blanks or recolors, applyAccentColor recolors the mark, and applySubtitleColor
                // colors the pay text. Moving applyPrivacyStyle earlier would let the styling
                // helpers write titles back into a widget set to hide them.
                applyEventLines(context, views, inputShift, offDays, shift, times, background, activeDecoration, currentDecoration, shiftDecoration);

                // shiftDecoration is passed as the scheduleDecoration parameter, so only a
                // single-task day can give applyCellColors a slot-specific text color.
                applyCellColors(MonthCalendar, views, weekdayInstance, inputShift, shift, times, monthColors, background, currentDecoration, shiftDecoration, widgetPrivacy);

                applyPrivacyStyle(context, views, itemCatalog, backgroundColor, widgetPrivacy);

                // mCalendarNotes.get(day) is the same note that supplied the shift mark above, so
                // the mark's glyph and its color come from one record.
                applyAccentColor(views, mCalendarNotes.get(day));

                applySubtitleColor(itemCatalog, views, holidayDate, recurringDate);

                // The finished views are sent for this id only. An exception earlier in the loop
                // means nothing is sent for that id or any later one.
                appWidgetManager.updateAppWidget(id, views);
            }


        } catch (Exception e) {

            // Exceptions are only printed. Widgets that were not reached keep their previous
            // content until the next update.
            e.printStackTrace();
        }
    }



    /**
     * Two privacy values, matched against resource strings, change the widget; any other value
     * leaves it untouched. The highlights value replaces every text except the day number with a
     * single space and keeps all colors. The clear value blanks the same texts, then recolors them
     * and resets the cell backgrounds. In both modes the day number is neither blanked nor
     * recolored.
     */
    private static void applyPrivacyStyle(Context context, RemoteViews views, ItemCatalog itemCatalog, Note backgroundColor, Note widgetPrivacy) {

        if (widgetPrivacy.getBody().equals(context.getResources().getString(R.string.widget_privacy_highlights_value))) {

            views.setTextViewText(R.id.day_widget_shift_1, " ");
            views.setTextViewText(R.id.day_widget_time_1, " ");
            views.setTextViewText(R.id.day_widget_shift_2, " ");
            views.setTextViewText(R.id.day_widget_time_2, " ");
            views.setTextViewText(R.id.day_widget_shift_3, " ");
            views.setTextViewText(R.id.day_widget_time_3, " ");
            views.setTextViewText(R.id.day_widget_shift_mark, " ");
            views.setTextViewText(R.id.cell_label_text, " ");
            views.setTextViewText(R.id.day_widget_payday_text, " ");

        } else if (widgetPrivacy.getBody().equals(context.getResources().getString(R.string.widget_privacy_clear_value))) {

            views.setTextViewText(R.id.day_widget_shift_1, " ");
            views.setTextViewText(R.id.day_widget_time_1, " ");
            views.setTextViewText(R.id.day_widget_shift_2, " ");
            views.setTextViewText(R.id.day_widget_time_2, " ");
            views.setTextViewText(R.id.day_widget_shift_3, " ");
            views.setTextViewText(R.id.day_widget_time_3, " ");
            views.setTextViewText(R.id.day_widget_shift_mark, " ");
            views.setTextViewText(R.id.cell_label_text, " ");
            views.setTextViewText(R.id.day_widget_payday_text, " ");

            // In clear mode the text color equals the panel background color that cells 3 and 4
            // also receive below.
            int color = context.getResources().getColor(R.color.statistics_panel_background);
            views.setTextColor(R.id.cell_label_text, color);
            views.setTextColor(R.id.day_widget_shift_1, color);
            views.setTextColor(R.id.day_widget_time_1, color);
            views.setTextColor(R.id.day_widget_shift_2, color);
            views.setTextColor(R.id.day_widget_time_2, color);
            views.setTextColor(R.id.day_widget_shift_3, color);
            views.setTextColor(R.id.day_widget_time_3, color);
            views.setTextColor(R.id.day_widget_shift_mark, color);

            // In the light theme cell 1 gets the BACKGROUND_COLOR body, the same value
            // updateWidgets uses for the widget background. In the dark theme it gets the dark
            // dialog background color.
            if (((EventsPromptDialog) itemCatalog.getItemsByName().get("THEME")).getValue().equals("dark")) {

                views.setInt(R.id.cell_background_1, context.getResources().getString(R.string.remote_method_background_color), context.getResources().getColor(R.color.dialog_background_dark_theme));

            } else {

                views.setInt(R.id.cell_background_1, context.getResources().getString(R.string.remote_method_background_color), Color.parseColor(backgroundColor.getBody()));
            }

            views.setInt(R.id.cell_background_3, context.getResources().getString(R.string.remote_method_background_color), context.getResources().getColor(R.color.statistics_panel_background));
            views.setInt(R.id.cell_background_4, context.getResources().getString(R.string.remote_method_background_color), context.getResources().getColor(R.color.statistics_panel_background));
        }
    }

    /**
     * The first four arms choose the decoration whose description sets the typeface style. The
     * empty-day arm writes its own label and returns. For one or two tasks, the full entries from
     * shift and times are written into the first views, replacing what applyShiftDisplay set
     * there. Three or more tasks leave the text unchanged. Exceptions are printed, and the views
     * keep whatever was written before.
     */
    private static void applyEventLines(Context context, RemoteViews views, ArrayList<Task2> inputShift, Note offDays, ArrayList<String> shift, ArrayList<String> times, Category background, Category activeDecoration, Category currentDecoration, Category shiftDecoration) {

        try {

            Category decoration;

            // Order of precedence: the single-task recurrence decoration, then the day decoration,
            // then the empty-day handling, then currentDecoration. On an empty day with a day
            // decoration, the second arm wins and nothing is written, because neither size check
            // at the end matches zero.
            if (shiftDecoration != null) {

                decoration = shiftDecoration;

            } else if (background != null) {

                decoration = background;

            } else if (inputShift == null || inputShift.size() == 0) {

                // no events today: show the off-day or default label
                Category emptyDecoration = offDays.getBody().equals("enabled") ? activeDecoration : currentDecoration;

                int style;

                // The description maps to one of four Typeface constants. Any other value returns
                // without touching the views, leaving the unstyled text in place.
                switch (emptyDecoration.getDescription()) {
                    case "normal":
                        style = Typeface.NORMAL;
                        break;
                    case "italic":
                        style = Typeface.ITALIC;
                        break;
                    case "bold":
                        style = Typeface.BOLD;
                        break;
                    case "boldItalic":
                        style = Typeface.BOLD_ITALIC;
                        break;
                    default:
                        return;
                }

                String labelText = emptyDecoration.getName();
                SpannableString fontSpan = new SpannableString(labelText);
                // The span runs from index 0 to the trimmed length. For "Late " (length 5, trimmed
                // 4) it covers the first four characters. For a text that is only spaces, the span
                // covers nothing.
                fontSpan.setSpan(new StyleSpan(style), 0, labelText.trim().length(), 0);
                views.setTextViewText(R.id.day_widget_shift_1, fontSpan);

                // The blank_text resource replaces the single-space placeholder in time_1, styled
                // over its trimmed length.
                String emptyText = context.getResources().getString(R.string.blank_text);
                SpannableString timeSpan = new SpannableString(emptyText);
                timeSpan.setSpan(new StyleSpan(style), 0, emptyText.trim().length(), 0);
                views.setTextViewText(R.id.day_widget_time_1, timeSpan);

                return;

            } else {

                decoration = currentDecoration;
            }

            int style;

            // The style of a day decoration, or of currentDecoration, applies to every written
            // entry. The same four names are recognised as in the empty-day arm.
            switch (decoration.getDescription()) {
                case "normal":
                    style = Typeface.NORMAL;
                    break;
                case "italic":
                    style = Typeface.ITALIC;
                    break;
                case "bold":
                    style = Typeface.BOLD;
                    break;
                case "boldItalic":
                    style = Typeface.BOLD_ITALIC;
                    break;
                default:
                    return;
            }

            if (inputShift.size() == 1) {

                // For one task, times.get(0) holds start and end joined by a newline, for example
                // an 11-character text of two 5-character times. The trimmed length is also 11, so
                // the whole text is styled.
                SpannableString fontSpan = new SpannableString(shift.get(0));
                fontSpan.setSpan(new StyleSpan(style), 0, shift.get(0).trim().length(), 0);
                views.setTextViewText(R.id.day_widget_shift_1, fontSpan);

                SpannableString timeSpan = new SpannableString(times.get(0));
                timeSpan.setSpan(new StyleSpan(style), 0, times.get(0).trim().length(), 0);
                views.setTextViewText(R.id.day_widget_time_1, timeSpan);

            } else if (inputShift.size() == 2) {

                // Two tasks style both title and time views for each entry. The third view pair is
                // left as applyShiftDisplay set it.
                SpannableString fontSpan = new SpannableString(shift.get(0));
                fontSpan.setSpan(new StyleSpan(style), 0, shift.get(0).trim().length(), 0);
                views.setTextViewText(R.id.day_widget_shift_1, fontSpan);

                SpannableString timeSpan = new SpannableString(times.get(0));
                timeSpan.setSpan(new StyleSpan(style), 0, times.get(0).trim().length(), 0);
                views.setTextViewText(R.id.day_widget_time_1, timeSpan);

                fontSpan = new SpannableString(shift.get(1));
                fontSpan.setSpan(new StyleSpan(style), 0, shift.get(1).trim().length(), 0);
                views.setTextViewText(R.id.day_widget_shift_2, fontSpan);

                timeSpan = new SpannableString(times.get(1));
                timeSpan.setSpan(new StyleSpan(style), 0, times.get(1).trim().length(), 0);
                views.setTextViewText(R.id.day_widget_time_2, timeSpan);
            }

        } catch (Exception e) {

            e.printStackTrace();

        }

    }


    /**
     * Writes the day number, the event titles and the event times according to the display
     * setting. Abbreviated modes take the first 1 or 3 characters of each title, so substring
     * requires titles at least that long. Time-less modes hide the time views with GONE; the
     * others make them VISIBLE. One or two events use the SHIFT_DISPLAY setting only if the first
     * one's slot type contains "SHIFT"; otherwise the EVENT_DISPLAY extra. No events leave the views
     * as set by the caller.
     */
    private static void applyShiftDisplay(Context context, DatabaseHelper databaseHelper, String dayNumber, ItemCatalog itemCatalog, RemoteViews views, ArrayList<Task2> inputShift, ArrayList<String> shift, ArrayList<String> times, Note eventDisplay) {

        // With more than two tasks, SHIFT_DISPLAY applies without checking slot types, and only
        // the first three entries are written. Entries past the third stay only in the lists.
        if (inputShift.size() > 2) {


            // Letter mode keeps the first character of each title, so "Morning" becomes "M". The
            // time views are set to GONE, so the layout gives their space to the titles.
            if (((EventsPromptDialog) itemCatalog.getItemsByName().get("SHIFT_DISPLAY")).getValue().equals(context.getResources().getString(R.string.shift_display_letter_value))) {


                if (inputShift.size() > 1) {

                    views.setTextViewText(R.id.day_widget_day_number, dayNumber);
                    views.setTextViewText(R.id.day_widget_shift_1, shift.get(0).substring(0, 1));
                    views.setTextViewText(R.id.day_widget_time_1, " ");
                    views.setTextViewText(R.id.day_widget_shift_2, shift.get(1).substring(0, 1));
                    views.setTextViewText(R.id.day_widget_time_2, " ");
                    views.setTextViewText(R.id.day_widget_shift_3, shift.get(2).substring(0, 1));
                    views.setTextViewText(R.id.day_widget_time_3, " ");
                    views.setViewVisibility(R.id.day_widget_time_1, View.GONE);
                    views.setViewVisibility(R.id.day_widget_time_2, View.GONE);
                    views.setViewVisibility(R.id.day_widget_time_3, View.GONE);

                } else {

                    views.setTextViewText(R.id.day_widget_day_number, dayNumber);
                    views.setTextViewText(R.id.day_widget_shift_1, shift.get(0).substring(0, 1));
                    views.setTextViewText(R.id.day_widget_time_1, " ");
                    views.setTextViewText(R.id.day_widget_shift_2, " ");
                    views.setTextViewText(R.id.day_widget_time_2, " ");
                    views.setTextViewText(R.id.day_widget_shift_3, " ");
                    views.setTextViewText(R.id.day_widget_time_3, " ");
                    views.setViewVisibility(R.id.day_widget_time_1, View.GONE);
                    views.setViewVisibility(R.id.day_widget_time_2, View.GONE);
                    views.setViewVisibility(R.id.day_widget_time_3, View.GONE);
                }


            } else if (((EventsPromptDialog) itemCatalog.getItemsByName().get("SHIFT_DISPLAY")).getValue().equals(context.getResources().getString(R.string.shift_display_abbr_value))) {


                // Abbreviated mode keeps three characters, so "Morning" becomes "Mor". A
                // two-character title makes substring throw StringIndexOutOfBoundsException.
                // Because this method has no catch, the exception reaches updateWidgets and ends
                // the update.
                if (inputShift.size() > 1) {

                    views.setTextViewText(R.id.day_widget_day_number, dayNumber);
                    views.setTextViewText(R.id.day_widget_shift_1, shift.get(0).substring(0, 3));
                    views.setTextViewText(R.id.day_widget_time_1, " ");
                    views.setTextViewText(R.id.day_widget_shift_2, shift.get(1).substring(0, 3));
                    views.setTextViewText(R.id.day_widget_time_2, " ");
                    views.setTextViewText(R.id.day_widget_shift_3, shift.get(2).substring(0, 3));
                    views.setTextViewText(R.id.day_widget_time_3, " ");
                    views.setViewVisibility(R.id.day_widget_time_1, View.GONE);
                    views.setViewVisibility(R.id.day_widget_time_2, View.GONE);
                    views.setViewVisibility(R.id.day_widget_time_3, View.GONE);

                } else {

                    views.setTextViewText(R.id.day_widget_day_number, dayNumber);
                    views.setTextViewText(R.id.day_widget_shift_1, shift.get(0).substring(0, 3));
                    views.setTextViewText(R.id.day_widget_time_1, " ");
                    views.setTextViewText(R.id.day_widget_shift_2, " ");
                    views.setTextViewText(R.id.day_widget_time_2, " ");
                    views.setTextViewText(R.id.day_widget_shift_3, " ");
                    views.setTextViewText(R.id.day_widget_time_3, " ");
                    views.setViewVisibility(R.id.day_widget_time_1, View.GONE);
                    views.setViewVisibility(R.id.day_widget_time_2, View.GONE);
                    views.setViewVisibility(R.id.day_widget_time_3, View.GONE);
                }


            } else if (((EventsPromptDialog) itemCatalog.getItemsByName().get("SHIFT_DISPLAY")).getValue().equals(context.getResources().getString(R.string.shift_display_name_value))) {


                // Name mode writes the titles unchanged and hides the time views.
                if (inputShift.size() > 1) {

                    views.setTextViewText(R.id.day_widget_day_number, dayNumber);
                    views.setTextViewText(R.id.day_widget_shift_1, shift.get(0));
                    views.setTextViewText(R.id.day_widget_time_1, " ");
                    views.setTextViewText(R.id.day_widget_shift_2, shift.get(1));
                    views.setTextViewText(R.id.day_widget_time_2, " ");
                    views.setTextViewText(R.id.day_widget_shift_3, shift.get(2));
                    views.setTextViewText(R.id.day_widget_time_3, " ");
                    views.setViewVisibility(R.id.day_widget_time_1, View.GONE);
                    views.setViewVisibility(R.id.day_widget_time_2, View.GONE);
                    views.setViewVisibility(R.id.day_widget_time_3, View.GONE);

                } else {

                    views.setTextViewText(R.id.day_widget_day_number, dayNumber);
                    views.setTextViewText(R.id.day_widget_shift_1, shift.get(0));
                    views.setTextViewText(R.id.day_widget_time_1, " ");
                    views.setTextViewText(R.id.day_widget_shift_2, " ");
                    views.setTextViewText(R.id.day_widget_time_2, " ");
                    views.setTextViewText(R.id.day_widget_shift_3, " ");
                    views.setTextViewText(R.id.day_widget_time_3, " ");
                    views.setViewVisibility(R.id.day_widget_time_1, View.GONE);
                    views.setViewVisibility(R.id.day_widget_time_2, View.GONE);
                    views.setViewVisibility(R.id.day_widget_time_3, View.GONE);
                }


            } else if (((EventsPromptDialog) itemCatalog.getItemsByName().get("SHIFT_DISPLAY")).getValue().equals(context.getResources().getString(R.string.shift_display_time_value))) {


                // Time mode blanks the titles and shows only start times, because with three or
                // more tasks updateWidgets stored start times only.
                if (inputShift.size() > 1) {

                    views.setTextViewText(R.id.day_widget_day_number, dayNumber);
                    views.setTextViewText(R.id.day_widget_shift_1, " ");
                    views.setTextViewText(R.id.day_widget_time_1, times.get(0));
                    views.setTextViewText(R.id.day_widget_shift_2, " ");
                    views.setTextViewText(R.id.day_widget_time_2, times.get(1));
                    views.setTextViewText(R.id.day_widget_shift_3, " ");
                    views.setTextViewText(R.id.day_widget_time_3, times.get(2));
                    views.setViewVisibility(R.id.day_widget_time_1, View.VISIBLE);
                    views.setViewVisibility(R.id.day_widget_time_2, View.VISIBLE);
                    views.setViewVisibility(R.id.day_widget_time_3, View.VISIBLE);

                } else {

                    views.setTextViewText(R.id.day_widget_day_number, dayNumber);
                    views.setTextViewText(R.id.day_widget_shift_1, " ");
                    views.setTextViewText(R.id.day_widget_time_1, times.get(0));
                    views.setTextViewText(R.id.day_widget_shift_2, " ");
                    views.setTextViewText(R.id.day_widget_time_2, " ");
                    views.setTextViewText(R.id.day_widget_shift_3, " ");
                    views.setTextViewText(R.id.day_widget_time_3, " ");
                    views.setViewVisibility(R.id.day_widget_time_1, View.VISIBLE);
                    views.setViewVisibility(R.id.day_widget_time_2, View.VISIBLE);
                    views.setViewVisibility(R.id.day_widget_time_3, View.VISIBLE);
                }


            } else if (((EventsPromptDialog) itemCatalog.getItemsByName().get("SHIFT_DISPLAY")).getValue().equals(context.getResources().getString(R.string.shift_display_letter_time_value))) {


                // Letter-and-time mode pairs the first character of each title with its start
                // time, and all three time views are visible.
                if (inputShift.size() > 1) {

                    views.setTextViewText(R.id.day_widget_day_number, dayNumber);
                    views.setTextViewText(R.id.day_widget_shift_1, shift.get(0).substring(0, 1));
                    views.setTextViewText(R.id.day_widget_time_1, times.get(0));
                    views.setTextViewText(R.id.day_widget_shift_2, shift.get(1).substring(0, 1));
                    views.setTextViewText(R.id.day_widget_time_2, times.get(1));
                    views.setTextViewText(R.id.day_widget_shift_3, shift.get(2).substring(0, 1));
                    views.setTextViewText(R.id.day_widget_time_3, times.get(2));
                    views.setViewVisibility(R.id.day_widget_time_1, View.VISIBLE);
                    views.setViewVisibility(R.id.day_widget_time_2, View.VISIBLE);
                    views.setViewVisibility(R.id.day_widget_time_3, View.VISIBLE);


                } else {

                    views.setTextViewText(R.id.day_widget_day_number, dayNumber);
                    views.setTextViewText(R.id.day_widget_shift_1, shift.get(0).substring(0, 1));
                    views.setTextViewText(R.id.day_widget_time_1, times.get(0));
                    views.setTextViewText(R.id.day_widget_shift_2, " ");
                    views.setTextViewText(R.id.day_widget_time_2, " ");
                    views.setTextViewText(R.id.day_widget_shift_3, " ");
                    views.setTextViewText(R.id.day_widget_time_3, " ");
                    views.setViewVisibility(R.id.day_widget_time_1, View.VISIBLE);
                    views.setViewVisibility(R.id.day_widget_time_2, View.VISIBLE);
                    views.setViewVisibility(R.id.day_widget_time_3, View.VISIBLE);

                }

            } else if (((EventsPromptDialog) itemCatalog.getItemsByName().get("SHIFT_DISPLAY")).getValue().equals(context.getResources().getString(R.string.shift_display_abbr_time_value))) {


                // Abbreviated-and-time mode combines the three-character rule with the time views.
                // The length requirement on titles still applies.
                if (inputShift.size() > 1) {

                    views.setTextViewText(R.id.day_widget_day_number, dayNumber);
                    views.setTextViewText(R.id.day_widget_shift_1, shift.get(0).substring(0, 3));
                    views.setTextViewText(R.id.day_widget_time_1, times.get(0));
                    views.setTextViewText(R.id.day_widget_shift_2, shift.get(1).substring(0, 3));
                    views.setTextViewText(R.id.day_widget_time_2, times.get(1));
                    views.setTextViewText(R.id.day_widget_shift_3, shift.get(2).substring(0, 3));
                    views.setTextViewText(R.id.day_widget_time_3, times.get(2));
                    views.setViewVisibility(R.id.day_widget_time_1, View.VISIBLE);
                    views.setViewVisibility(R.id.day_widget_time_2, View.VISIBLE);
                    views.setViewVisibility(R.id.day_widget_time_3, View.VISIBLE);


                } else {

                    views.setTextViewText(R.id.day_widget_day_number, dayNumber);
                    views.setTextViewText(R.id.day_widget_shift_1, shift.get(0).substring(0, 3));
                    views.setTextViewText(R.id.day_widget_time_1, times.get(0));
                    views.setTextViewText(R.id.day_widget_shift_2, " ");
                    views.setTextViewText(R.id.day_widget_time_2, " ");
                    views.setTextViewText(R.id.day_widget_shift_3, " ");
                    views.setTextViewText(R.id.day_widget_time_3, " ");
                    views.setViewVisibility(R.id.day_widget_time_1, View.VISIBLE);
                    views.setViewVisibility(R.id.day_widget_time_2, View.VISIBLE);
                    views.setViewVisibility(R.id.day_widget_time_3, View.VISIBLE);

                }


            } else if (((EventsPromptDialog) itemCatalog.getItemsByName().get("SHIFT_DISPLAY")).getValue().equals(context.getResources().getString(R.string.shift_display_name_time_value))) {


                // Name-and-time mode writes each full title with its start time.
                if (inputShift.size() > 1) {

                    views.setTextViewText(R.id.day_widget_day_number, dayNumber);
                    views.setTextViewText(R.id.day_widget_shift_1, shift.get(0));
                    views.setTextViewText(R.id.day_widget_time_1, times.get(0));
                    views.setTextViewText(R.id.day_widget_shift_2, shift.get(1));
                    views.setTextViewText(R.id.day_widget_time_2, times.get(1));
                    views.setTextViewText(R.id.day_widget_shift_3, shift.get(2));
                    views.setTextViewText(R.id.day_widget_time_3, times.get(2));
                    views.setViewVisibility(R.id.day_widget_time_1, View.VISIBLE);
                    views.setViewVisibility(R.id.day_widget_time_2, View.VISIBLE);
                    views.setViewVisibility(R.id.day_widget_time_3, View.VISIBLE);


                } else {

                    views.setTextViewText(R.id.day_widget_day_number, dayNumber);
                    views.setTextViewText(R.id.day_widget_shift_1, shift.get(0));
                    views.setTextViewText(R.id.day_widget_time_1, times.get(0));
                    views.setTextViewText(R.id.day_widget_shift_2, " ");
                    views.setTextViewText(R.id.day_widget_time_2, " ");
                    views.setTextViewText(R.id.day_widget_shift_3, " ");
                    views.setTextViewText(R.id.day_widget_time_3, " ");
                    views.setViewVisibility(R.id.day_widget_time_1, View.VISIBLE);
                    views.setViewVisibility(R.id.day_widget_time_2, View.VISIBLE);
                    views.setViewVisibility(R.id.day_widget_time_3, View.VISIBLE);
                }


            } else if (((EventsPromptDialog) itemCatalog.getItemsByName().get("SHIFT_DISPLAY")).getValue().equals(context.getResources().getString(R.string.shift_display_color_value))) {


                // Color mode writes a single space into every title and time view, so only the
                // cell background colors set by the caller carry information. The time views are
                // still made VISIBLE.
                if (inputShift.size() > 1) {

                    views.setTextViewText(R.id.day_widget_day_number, dayNumber);
                    views.setTextViewText(R.id.day_widget_shift_1, " ");
                    views.setTextViewText(R.id.day_widget_time_1, " ");
                    views.setTextViewText(R.id.day_widget_shift_2, " ");
                    views.setTextViewText(R.id.day_widget_time_2, " ");
                    views.setTextViewText(R.id.day_widget_shift_3, " ");
                    views.setTextViewText(R.id.day_widget_time_3, " ");
                    views.setViewVisibility(R.id.day_widget_time_1, View.VISIBLE);
                    views.setViewVisibility(R.id.day_widget_time_2, View.VISIBLE);
                    views.setViewVisibility(R.id.day_widget_time_3, View.VISIBLE);

                } else {

                    views.setTextViewText(R.id.day_widget_day_number, dayNumber);
                    views.setTextViewText(R.id.day_widget_shift_1, " ");
                    views.setTextViewText(R.id.day_widget_time_1, " ");
                    views.setTextViewText(R.id.day_widget_shift_2, " ");
                    views.setTextViewText(R.id.day_widget_time_2, " ");
                    views.setTextViewText(R.id.day_widget_shift_3, " ");
                    views.setTextViewText(R.id.day_widget_time_3, " ");
                    views.setViewVisibility(R.id.day_widget_time_1, View.VISIBLE);
                    views.setViewVisibility(R.id.day_widget_time_2, View.VISIBLE);
                    views.setViewVisibility(R.id.day_widget_time_3, View.VISIBLE);

                }
            }

        } else if (inputShift.size() > 0) {

            // For one or two tasks, the slot summary of the first task decides which setting
            // applies. If it contains "SHIFT", SHIFT_DISPLAY from the catalog is used; otherwise
            // the EVENT_DISPLAY extra's body is compared with the same resource values. Only the
            // first task is checked, even if the second task's slot has a different summary. If
            // that slot cannot be loaded, the getSummary call throws.
            if (databaseHelper.loadShift(inputShift.get(0).getOwner()).getSummary().contains("SHIFT")) {

                if (((EventsPromptDialog) itemCatalog.getItemsByName().get("SHIFT_DISPLAY")).getValue().equals(context.getResources().getString(R.string.shift_display_letter_value))) {


                    // In this branch, a size greater than one means exactly two tasks, so the
                    // third view pair is blanked.
                    if (inputShift.size() > 1) {

                        views.setTextViewText(R.id.day_widget_day_number, dayNumber);
                        views.setTextViewText(R.id.day_widget_shift_1, shift.get(0).substring(0, 1));
                        views.setTextViewText(R.id.day_widget_time_1, " ");
                        views.setTextViewText(R.id.day_widget_shift_2, shift.get(1).substring(0, 1));
                        views.setTextViewText(R.id.day_widget_time_2, " ");
                        views.setTextViewText(R.id.day_widget_shift_3, " ");
                        views.setTextViewText(R.id.day_widget_time_3, " ");
                        views.setViewVisibility(R.id.day_widget_time_1, View.GONE);
                        views.setViewVisibility(R.id.day_widget_time_2, View.GONE);
                        views.setViewVisibility(R.id.day_widget_time_3, View.GONE);

                    } else {

                        // With one task, views 2 and 3 get a single space, and the time views are
                        // hidden as in the two-task arm.
                        views.setTextViewText(R.id.day_widget_day_number, dayNumber);
                        views.setTextViewText(R.id.day_widget_shift_1, shift.get(0).substring(0, 1));
                        views.setTextViewText(R.id.day_widget_time_1, " ");
                        views.setTextViewText(R.id.day_widget_shift_2, " ");
                        views.setTextViewText(R.id.day_widget_time_2, " ");
                        views.setTextViewText(R.id.day_widget_shift_3, " ");
                        views.setTextViewText(R.id.day_widget_time_3, " ");
                        views.setViewVisibility(R.id.day_widget_time_1, View.GONE);
                        views.setViewVisibility(R.id.day_widget_time_2, View.GONE);
                        views.setViewVisibility(R.id.day_widget_time_3, View.GONE);
                    }


                } else if (((EventsPromptDialog) itemCatalog.getItemsByName().get("SHIFT_DISPLAY")).getValue().equals(context.getResources().getString(R.string.shift_display_abbr_value))) {


                    if (inputShift.size() > 1) {

                        views.setTextViewText(R.id.day_widget_day_number, dayNumber);
                        // Both titles must have at least three characters here. The same applies
                        // to the abbreviated-and-time mode.
                        views.setTextViewText(R.id.day_widget_shift_1, shift.get(0).substring(0, 3));
                        views.setTextViewText(R.id.day_widget_time_1, " ");
                        views.setTextViewText(R.id.day_widget_shift_2, shift.get(1).substring(0, 3));
                        views.setTextViewText(R.id.day_widget_time_2, " ");
                        views.setTextViewText(R.id.day_widget_shift_3, " ");
                        views.setTextViewText(R.id.day_widget_time_3, " ");
                        views.setViewVisibility(R.id.day_widget_time_1, View.GONE);
                        views.setViewVisibility(R.id.day_widget_time_2, View.GONE);
                        views.setViewVisibility(R.id.day_widget_time_3, View.GONE);

                    } else {

                        views.setTextViewText(R.id.day_widget_day_number, dayNumber);
                        views.setTextViewText(R.id.day_widget_shift_1, shift.get(0).substring(0, 3));
                        views.setTextViewText(R.id.day_widget_time_1, " ");
                        views.setTextViewText(R.id.day_widget_shift_2, " ");
                        views.setTextViewText(R.id.day_widget_time_2, " ");
                        views.setTextViewText(R.id.day_widget_shift_3, " ");
                        views.setTextViewText(R.id.day_widget_time_3, " ");
                        views.setViewVisibility(R.id.day_widget_time_1, View.GONE);
                        views.setViewVisibility(R.id.day_widget_time_2, View.GONE);
                        views.setViewVisibility(R.id.day_widget_time_3, View.GONE);
                    }


                } else if (((EventsPromptDialog) itemCatalog.getItemsByName().get("SHIFT_DISPLAY")).getValue().equals(context.getResources().getString(R.string.shift_display_name_value))) {


                    if (inputShift.size() > 1) {

                        views.setTextViewText(R.id.day_widget_day_number, dayNumber);
                        views.setTextViewText(R.id.day_widget_shift_1, shift.get(0));
                        views.setTextViewText(R.id.day_widget_time_1, " ");
                        views.setTextViewText(R.id.day_widget_shift_2, shift.get(1));
                        views.setTextViewText(R.id.day_widget_time_2, " ");
                        views.setTextViewText(R.id.day_widget_shift_3, " ");
                        views.setTextViewText(R.id.day_widget_time_3, " ");
                        views.setViewVisibility(R.id.day_widget_time_1, View.GONE);
                        views.setViewVisibility(R.id.day_widget_time_2, View.GONE);
                        views.setViewVisibility(R.id.day_widget_time_3, View.GONE);

                    } else {

                        views.setTextViewText(R.id.day_widget_day_number, dayNumber);
                        views.setTextViewText(R.id.day_widget_shift_1, shift.get(0));
                        views.setTextViewText(R.id.day_widget_time_1, " ");
                        views.setTextViewText(R.id.day_widget_shift_2, " ");
                        views.setTextViewText(R.id.day_widget_time_2, " ");
                        views.setTextViewText(R.id.day_widget_shift_3, " ");
                        views.setTextViewText(R.id.day_widget_time_3, " ");
                        views.setViewVisibility(R.id.day_widget_time_1, View.GONE);
                        views.setViewVisibility(R.id.day_widget_time_2, View.GONE);
                        views.setViewVisibility(R.id.day_widget_time_3, View.GONE);
                    }


                } else if (((EventsPromptDialog) itemCatalog.getItemsByName().get("SHIFT_DISPLAY")).getValue().equals(context.getResources().getString(R.string.shift_display_time_value))) {


                    // With two tasks, each time view shows a start time. With one task, time_1
                    // shows start and end on two lines.
                    if (inputShift.size() > 1) {

                        views.setTextViewText(R.id.day_widget_day_number, dayNumber);
                        views.setTextViewText(R.id.day_widget_shift_1, " ");
                        views.setTextViewText(R.id.day_widget_time_1, times.get(0));
                        views.setTextViewText(R.id.day_widget_shift_2, " ");
                        views.setTextViewText(R.id.day_widget_time_2, times.get(1));
                        views.setTextViewText(R.id.day_widget_shift_3, " ");
                        views.setTextViewText(R.id.day_widget_time_3, " ");
                        views.setViewVisibility(R.id.day_widget_time_1, View.VISIBLE);
                        views.setViewVisibility(R.id.day_widget_time_2, View.VISIBLE);
                        views.setViewVisibility(R.id.day_widget_time_3, View.VISIBLE);

                    } else {

                        views.setTextViewText(R.id.day_widget_day_number, dayNumber);
                        views.setTextViewText(R.id.day_widget_shift_1, " ");
                        views.setTextViewText(R.id.day_widget_time_1, times.get(0));
                        views.setTextViewText(R.id.day_widget_shift_2, " ");
                        views.setTextViewText(R.id.day_widget_time_2, " ");
                        views.setTextViewText(R.id.day_widget_shift_3, " ");
                        views.setTextViewText(R.id.day_widget_time_3, " ");
                        views.setViewVisibility(R.id.day_widget_time_1, View.VISIBLE);
                        views.setViewVisibility(R.id.day_widget_time_2, View.VISIBLE);
                        views.setViewVisibility(R.id.day_widget_time_3, View.VISIBLE);
                    }


                } else if (((EventsPromptDialog) itemCatalog.getItemsByName().get("SHIFT_DISPLAY")).getValue().equals(context.getResources().getString(R.string.shift_display_letter_time_value))) {


                    if (inputShift.size() > 1) {

                        // Letter-and-time mode for shift slots keeps the time views visible even
                        // for the unused third pair, which holds a single space.
                        views.setTextViewText(R.id.day_widget_day_number, dayNumber);
                        views.setTextViewText(R.id.day_widget_shift_1, shift.get(0).substring(0, 1));
                        views.setTextViewText(R.id.day_widget_time_1, times.get(0));
                        views.setTextViewText(R.id.day_widget_shift_2, shift.get(1).substring(0, 1));
                        views.setTextViewText(R.id.day_widget_time_2, times.get(1));
                        views.setTextViewText(R.id.day_widget_shift_3, " ");
                        views.setTextViewText(R.id.day_widget_time_3, " ");
                        views.setViewVisibility(R.id.day_widget_time_1, View.VISIBLE);
                        views.setViewVisibility(R.id.day_widget_time_2, View.VISIBLE);
                        views.setViewVisibility(R.id.day_widget_time_3, View.VISIBLE);


                    } else {

                        views.setTextViewText(R.id.day_widget_day_number, dayNumber);
                        views.setTextViewText(R.id.day_widget_shift_1, shift.get(0).substring(0, 1));
                        views.setTextViewText(R.id.day_widget_time_1, times.get(0));
                        views.setTextViewText(R.id.day_widget_shift_2, " ");
                        views.setTextViewText(R.id.day_widget_time_2, " ");
                        views.setTextViewText(R.id.day_widget_shift_3, " ");
                        views.setTextViewText(R.id.day_widget_time_3, " ");
                        views.setViewVisibility(R.id.day_widget_time_1, View.VISIBLE);
                        views.setViewVisibility(R.id.day_widget_time_2, View.VISIBLE);
                        views.setViewVisibility(R.id.day_widget_time_3, View.VISIBLE);

                    }

                } else if (((EventsPromptDialog) itemCatalog.getItemsByName().get("SHIFT_DISPLAY")).getValue().equals(context.getResources().getString(R.string.shift_display_abbr_time_value))) {


                    if (inputShift.size() > 1) {

                        views.setTextViewText(R.id.day_widget_day_number, dayNumber);
                        views.setTextViewText(R.id.day_widget_shift_1, shift.get(0).substring(0, 3));
                        views.setTextViewText(R.id.day_widget_time_1, times.get(0));
                        views.setTextViewText(R.id.day_widget_shift_2, shift.get(1).substring(0, 3));
                        views.setTextViewText(R.id.day_widget_time_2, times.get(1));
                        views.setTextViewText(R.id.day_widget_shift_3, " ");
                        views.setTextViewText(R.id.day_widget_time_3, " ");
                        views.setViewVisibility(R.id.day_widget_time_1, View.VISIBLE);
                        views.setViewVisibility(R.id.day_widget_time_2, View.VISIBLE);
                        views.setViewVisibility(R.id.day_widget_time_3, View.VISIBLE);


                    } else {

                        views.setTextViewText(R.id.day_widget_day_number, dayNumber);
                        views.setTextViewText(R.id.day_widget_shift_1, shift.get(0).substring(0, 3));
                        views.setTextViewText(R.id.day_widget_time_1, times.get(0));
                        views.setTextViewText(R.id.day_widget_shift_2, " ");
                        views.setTextViewText(R.id.day_widget_time_2, " ");
                        views.setTextViewText(R.id.day_widget_shift_3, " ");
                        views.setTextViewText(R.id.day_widget_time_3, " ");
                        views.setViewVisibility(R.id.day_widget_time_1, View.VISIBLE);
                        views.setViewVisibility(R.id.day_widget_time_2, View.VISIBLE);
                        views.setViewVisibility(R.id.day_widget_time_3, View.VISIBLE);

                    }


                } else if (((EventsPromptDialog) itemCatalog.getItemsByName().get("SHIFT_DISPLAY")).getValue().equals(context.getResources().getString(R.string.shift_display_name_time_value))) {


                    if (inputShift.size() > 1) {

                        // Name-and-time mode for two shift slots shows both full titles with their
                        // start times.
                        views.setTextViewText(R.id.day_widget_day_number, dayNumber);
                        views.setTextViewText(R.id.day_widget_shift_1, shift.get(0));
                        views.setTextViewText(R.id.day_widget_time_1, times.get(0));
                        views.setTextViewText(R.id.day_widget_shift_2, shift.get(1));
                        views.setTextViewText(R.id.day_widget_time_2, times.get(1));
                        views.setTextViewText(R.id.day_widget_shift_3, " ");
                        views.setTextViewText(R.id.day_widget_time_3, " ");
                        views.setViewVisibility(R.id.day_widget_time_1, View.VISIBLE);
                        views.setViewVisibility(R.id.day_widget_time_2, View.VISIBLE);
                        views.setViewVisibility(R.id.day_widget_time_3, View.VISIBLE);


                    } else {

                        views.setTextViewText(R.id.day_widget_day_number, dayNumber);
                        views.setTextViewText(R.id.day_widget_shift_1, shift.get(0));
                        views.setTextViewText(R.id.day_widget_time_1, times.get(0));
                        views.setTextViewText(R.id.day_widget_shift_2, " ");
                        views.setTextViewText(R.id.day_widget_time_2, " ");
                        views.setTextViewText(R.id.day_widget_shift_3, " ");
                        views.setTextViewText(R.id.day_widget_time_3, " ");
                        views.setViewVisibility(R.id.day_widget_time_1, View.VISIBLE);
                        views.setViewVisibility(R.id.day_widget_time_2, View.VISIBLE);
                        views.setViewVisibility(R.id.day_widget_time_3, View.VISIBLE);
                    }


                } else if (((EventsPromptDialog) itemCatalog.getItemsByName().get("SHIFT_DISPLAY")).getValue().equals(context.getResources().getString(R.string.shift_display_color_value))) {

                    if (inputShift.size() > 1) {

                        // Color mode for shift slots matches the three-task color mode: every text
                        // is a single space.
                        views.setTextViewText(R.id.day_widget_day_number, dayNumber);
                        views.setTextViewText(R.id.day_widget_shift_1, " ");
                        views.setTextViewText(R.id.day_widget_time_1, " ");
                        views.setTextViewText(R.id.day_widget_shift_2, " ");
                        views.setTextViewText(R.id.day_widget_time_2, " ");
                        views.setTextViewText(R.id.day_widget_shift_3, " ");
                        views.setTextViewText(R.id.day_widget_time_3, " ");
                        views.setViewVisibility(R.id.day_widget_time_1, View.VISIBLE);
                        views.setViewVisibility(R.id.day_widget_time_2, View.VISIBLE);
                        views.setViewVisibility(R.id.day_widget_time_3, View.VISIBLE);

                    } else {

                        views.setTextViewText(R.id.day_widget_day_number, dayNumber);
                        views.setTextViewText(R.id.day_widget_shift_1, " ");
                        views.setTextViewText(R.id.day_widget_time_1, " ");
                        views.setTextViewText(R.id.day_widget_shift_2, " ");
                        views.setTextViewText(R.id.day_widget_time_2, " ");
                        views.setTextViewText(R.id.day_widget_shift_3, " ");
                        views.setTextViewText(R.id.day_widget_time_3, " ");
                        views.setViewVisibility(R.id.day_widget_time_1, View.VISIBLE);
                        views.setViewVisibility(R.id.day_widget_time_2, View.VISIBLE);
                        views.setViewVisibility(R.id.day_widget_time_3, View.VISIBLE);

                    }
                }


            } else {


                // For events that are not shifts, the same display modes are matched against the
                // EVENT_DISPLAY extra's body. A body that matches no resource value leaves the
                // views exactly as the caller set them.
                if (eventDisplay.getBody().equals(context.getResources().getString(R.string.shift_display_letter_value))) {


                    if (inputShift.size() > 1) {

                        views.setTextViewText(R.id.day_widget_day_number, dayNumber);
                        views.setTextViewText(R.id.day_widget_shift_1, shift.get(0).substring(0, 1));
                        views.setTextViewText(R.id.day_widget_time_1, " ");
                        views.setTextViewText(R.id.day_widget_shift_2, shift.get(1).substring(0, 1));
                        views.setTextViewText(R.id.day_widget_time_2, " ");
                        views.setTextViewText(R.id.day_widget_shift_3, " ");
                        views.setTextViewText(R.id.day_widget_time_3, " ");
                        views.setViewVisibility(R.id.day_widget_time_1, View.GONE);
                        views.setViewVisibility(R.id.day_widget_time_2, View.GONE);
                        views.setViewVisibility(R.id.day_widget_time_3, View.GONE);

                    } else {

                        views.setTextViewText(R.id.day_widget_day_number, dayNumber);
                        views.setTextViewText(R.id.day_widget_shift_1, shift.get(0).substring(0, 1));
                        views.setTextViewText(R.id.day_widget_time_1, " ");
                        views.setTextViewText(R.id.day_widget_shift_2, " ");
                        views.setTextViewText(R.id.day_widget_time_2, " ");
                        views.setTextViewText(R.id.day_widget_shift_3, " ");
                        views.setTextViewText(R.id.day_widget_time_3, " ");
                        views.setViewVisibility(R.id.day_widget_time_1, View.GONE);
                        views.setViewVisibility(R.id.day_widget_time_2, View.GONE);
                        views.setViewVisibility(R.id.day_widget_time_3, View.GONE);
                    }


                } else if (eventDisplay.getBody().equals(context.getResources().getString(R.string.shift_display_abbr_value))) {


                    // Abbreviated event titles follow the three-character rule, so a short event
                    // title throws here as well.
                    if (inputShift.size() > 1) {

                        views.setTextViewText(R.id.day_widget_day_number, dayNumber);
                        views.setTextViewText(R.id.day_widget_shift_1, shift.get(0).substring(0, 3));
                        views.setTextViewText(R.id.day_widget_time_1, " ");
                        views.setTextViewText(R.id.day_widget_shift_2, shift.get(1).substring(0, 3));
                        views.setTextViewText(R.id.day_widget_time_2, " ");
                        views.setTextViewText(R.id.day_widget_shift_3, " ");
                        views.setTextViewText(R.id.day_widget_time_3, " ");
                        views.setViewVisibility(R.id.day_widget_time_1, View.GONE);
                        views.setViewVisibility(R.id.day_widget_time_2, View.GONE);
                        views.setViewVisibility(R.id.day_widget_time_3, View.GONE);

                    } else {

                        views.setTextViewText(R.id.day_widget_day_number, dayNumber);
                        views.setTextViewText(R.id.day_widget_shift_1, shift.get(0).substring(0, 3));
                        views.setTextViewText(R.id.day_widget_time_1, " ");
                        views.setTextViewText(R.id.day_widget_shift_2, " ");
                        views.setTextViewText(R.id.day_widget_time_2, " ");
                        views.setTextViewText(R.id.day_widget_shift_3, " ");
                        views.setTextViewText(R.id.day_widget_time_3, " ");
                        views.setViewVisibility(R.id.day_widget_time_1, View.GONE);
                        views.setViewVisibility(R.id.day_widget_time_2, View.GONE);
                        views.setViewVisibility(R.id.day_widget_time_3, View.GONE);
                    }


                } else if (eventDisplay.getBody().equals(context.getResources().getString(R.string.shift_display_name_value))) {


                    if (inputShift.size() > 1) {

                        views.setTextViewText(R.id.day_widget_day_number, dayNumber);
                        views.setTextViewText(R.id.day_widget_shift_1, shift.get(0));
                        views.setTextViewText(R.id.day_widget_time_1, " ");
                        views.setTextViewText(R.id.day_widget_shift_2, shift.get(1));
                        views.setTextViewText(R.id.day_widget_time_2, " ");
                        views.setTextViewText(R.id.day_widget_shift_3, " ");
                        views.setTextViewText(R.id.day_widget_time_3, " ");
                        views.setViewVisibility(R.id.day_widget_time_1, View.GONE);
                        views.setViewVisibility(R.id.day_widget_time_2, View.GONE);
                        views.setViewVisibility(R.id.day_widget_time_3, View.GONE);

                    } else {

                        views.setTextViewText(R.id.day_widget_day_number, dayNumber);
                        views.setTextViewText(R.id.day_widget_shift_1, shift.get(0));
                        views.setTextViewText(R.id.day_widget_time_1, " ");
                        views.setTextViewText(R.id.day_widget_shift_2, " ");
                        views.setTextViewText(R.id.day_widget_time_2, " ");
                        views.setTextViewText(R.id.day_widget_shift_3, " ");
                        views.setTextViewText(R.id.day_widget_time_3, " ");
                        views.setViewVisibility(R.id.day_widget_time_1, View.GONE);
                        views.setViewVisibility(R.id.day_widget_time_2, View.GONE);
                        views.setViewVisibility(R.id.day_widget_time_3, View.GONE);
                    }


                } else if (eventDisplay.getBody().equals(context.getResources().getString(R.string.shift_display_time_value))) {


                    // The event time mode shows start times for two events and start plus end for
                    // one, matching what updateWidgets stored.
                    if (inputShift.size() > 1) {

                        views.setTextViewText(R.id.day_widget_day_number, dayNumber);
                        views.setTextViewText(R.id.day_widget_shift_1, " ");
                        views.setTextViewText(R.id.day_widget_time_1, times.get(0));
                        views.setTextViewText(R.id.day_widget_shift_2, " ");
                        views.setTextViewText(R.id.day_widget_time_2, times.get(1));
                        views.setTextViewText(R.id.day_widget_shift_3, " ");
                        views.setTextViewText(R.id.day_widget_time_3, " ");
                        views.setViewVisibility(R.id.day_widget_time_1, View.VISIBLE);
                        views.setViewVisibility(R.id.day_widget_time_2, View.VISIBLE);
                        views.setViewVisibility(R.id.day_widget_time_3, View.VISIBLE);

                    } else {

                        views.setTextViewText(R.id.day_widget_day_number, dayNumber);
                        views.setTextViewText(R.id.day_widget_shift_1, " ");
                        views.setTextViewText(R.id.day_widget_time_1, times.get(0));
                        views.setTextViewText(R.id.day_widget_shift_2, " ");
                        views.setTextViewText(R.id.day_widget_time_2, " ");
                        views.setTextViewText(R.id.day_widget_shift_3, " ");
                        views.setTextViewText(R.id.day_widget_time_3, " ");
                        views.setViewVisibility(R.id.day_widget_time_1, View.VISIBLE);
                        views.setViewVisibility(R.id.day_widget_time_2, View.VISIBLE);
                        views.setViewVisibility(R.id.day_widget_time_3, View.VISIBLE);
                    }


                } else if (eventDisplay.getBody().equals(context.getResources().getString(R.string.shift_display_letter_time_value))) {


                    // Letter-and-time for events uses the same one-character rule as for shifts.
                    if (inputShift.size() > 1) {

                        views.setTextViewText(R.id.day_widget_day_number, dayNumber);
                        views.setTextViewText(R.id.day_widget_shift_1, shift.get(0).substring(0, 1));
                        views.setTextViewText(R.id.day_widget_time_1, times.get(0));
                        views.setTextViewText(R.id.day_widget_shift_2, shift.get(1).substring(0, 1));
                        views.setTextViewText(R.id.day_widget_time_2, times.get(1));
                        views.setTextViewText(R.id.day_widget_shift_3, " ");
                        views.setTextViewText(R.id.day_widget_time_3, " ");
                        views.setViewVisibility(R.id.day_widget_time_1, View.VISIBLE);
                        views.setViewVisibility(R.id.day_widget_time_2, View.VISIBLE);
                        views.setViewVisibility(R.id.day_widget_time_3, View.VISIBLE);

                    } else {

                        views.setTextViewText(R.id.day_widget_day_number, dayNumber);
                        views.setTextViewText(R.id.day_widget_shift_1, shift.get(0).substring(0, 1));
                        views.setTextViewText(R.id.day_widget_time_1, times.get(0));
                        views.setTextViewText(R.id.day_widget_shift_2, " ");
                        views.setTextViewText(R.id.day_widget_time_2, " ");
                        views.setTextViewText(R.id.day_widget_shift_3, " ");
                        views.setTextViewText(R.id.day_widget_time_3, " ");
                        views.setViewVisibility(R.id.day_widget_time_1, View.VISIBLE);
                        views.setViewVisibility(R.id.day_widget_time_2, View.VISIBLE);
                        views.setViewVisibility(R.id.day_widget_time_3, View.VISIBLE);

                    }

                } else if (eventDisplay.getBody().equals(context.getResources().getString(R.string.shift_display_abbr_time_value))) {


                    if (inputShift.size() > 1) {

                        views.setTextViewText(R.id.day_widget_day_number, dayNumber);
                        views.setTextViewText(R.id.day_widget_shift_1, shift.get(0).substring(0, 3));
                        views.setTextViewText(R.id.day_widget_time_1, times.get(0));
                        views.setTextViewText(R.id.day_widget_shift_2, shift.get(1).substring(0, 3));
                        views.setTextViewText(R.id.day_widget_time_2, times.get(1));
                        views.setTextViewText(R.id.day_widget_shift_3, " ");
                        views.setTextViewText(R.id.day_widget_time_3, " ");
                        views.setViewVisibility(R.id.day_widget_time_1, View.VISIBLE);
                        views.setViewVisibility(R.id.day_widget_time_2, View.VISIBLE);
                        views.setViewVisibility(R.id.day_widget_time_3, View.VISIBLE);


                    } else {

                        views.setTextViewText(R.id.day_widget_day_number, dayNumber);
                        views.setTextViewText(R.id.day_widget_shift_1, shift.get(0).substring(0, 3));
                        views.setTextViewText(R.id.day_widget_time_1, times.get(0));
                        views.setTextViewText(R.id.day_widget_shift_2, " ");
                        views.setTextViewText(R.id.day_widget_time_2, " ");
                        views.setTextViewText(R.id.day_widget_shift_3, " ");
                        views.setTextViewText(R.id.day_widget_time_3, " ");
                        views.setViewVisibility(R.id.day_widget_time_1, View.VISIBLE);
                        views.setViewVisibility(R.id.day_widget_time_2, View.VISIBLE);
                        views.setViewVisibility(R.id.day_widget_time_3, View.VISIBLE);

                    }


                } else if (eventDisplay.getBody().equals(context.getResources().getString(R.string.shift_display_name_time_value))) {


                    // Name-and-time for events writes full titles with their time text.
                    if (inputShift.size() > 1) {

                        views.setTextViewText(R.id.day_widget_day_number, dayNumber);
                        views.setTextViewText(R.id.day_widget_shift_1, shift.get(0));
                        views.setTextViewText(R.id.day_widget_time_1, times.get(0));
                        views.setTextViewText(R.id.day_widget_shift_2, shift.get(1));
                        views.setTextViewText(R.id.day_widget_time_2, times.get(1));
                        views.setTextViewText(R.id.day_widget_shift_3, " ");
                        views.setTextViewText(R.id.day_widget_time_3, " ");
                        views.setViewVisibility(R.id.day_widget_time_1, View.VISIBLE);
                        views.setViewVisibility(R.id.day_widget_time_2, View.VISIBLE);
                        views.setViewVisibility(R.id.day_widget_time_3, View.VISIBLE);


                    } else {

                        views.setTextViewText(R.id.day_widget_day_number, dayNumber);
                        views.setTextViewText(R.id.day_widget_shift_1, shift.get(0));
                        views.setTextViewText(R.id.day_widget_time_1, times.get(0));
                        views.setTextViewText(R.id.day_widget_shift_2, " ");
                        views.setTextViewText(R.id.day_widget_time_2, " ");
                        views.setTextViewText(R.id.day_widget_shift_3, " ");
                        views.setTextViewText(R.id.day_widget_time_3, " ");
                        views.setViewVisibility(R.id.day_widget_time_1, View.VISIBLE);
                        views.setViewVisibility(R.id.day_widget_time_2, View.VISIBLE);
                        views.setViewVisibility(R.id.day_widget_time_3, View.VISIBLE);
                    }


                } else if (eventDisplay.getBody().equals(context.getResources().getString(R.string.shift_display_color_value))) {

                    // In color mode for events, every text is blank and the cell colors carry the
                    // information.
                    if (inputShift.size() > 1) {

                        views.setTextViewText(R.id.day_widget_day_number, dayNumber);
                        views.setTextViewText(R.id.day_widget_shift_1, " ");
                        views.setTextViewText(R.id.day_widget_time_1, " ");
                        views.setTextViewText(R.id.day_widget_shift_2, " ");
                        views.setTextViewText(R.id.day_widget_time_2, " ");
                        views.setTextViewText(R.id.day_widget_shift_3, " ");
                        views.setTextViewText(R.id.day_widget_time_3, " ");
                        views.setViewVisibility(R.id.day_widget_time_1, View.VISIBLE);
                        views.setViewVisibility(R.id.day_widget_time_2, View.VISIBLE);
                        views.setViewVisibility(R.id.day_widget_time_3, View.VISIBLE);

                    } else {

                        views.setTextViewText(R.id.day_widget_day_number, dayNumber);
                        views.setTextViewText(R.id.day_widget_shift_1, " ");
                        views.setTextViewText(R.id.day_widget_time_1, " ");
                        views.setTextViewText(R.id.day_widget_shift_2, " ");
                        views.setTextViewText(R.id.day_widget_time_2, " ");
                        views.setTextViewText(R.id.day_widget_shift_3, " ");
                        views.setTextViewText(R.id.day_widget_time_3, " ");
                        views.setViewVisibility(R.id.day_widget_time_1, View.VISIBLE);
                        views.setViewVisibility(R.id.day_widget_time_2, View.VISIBLE);
                        views.setViewVisibility(R.id.day_widget_time_3, View.VISIBLE);

                    }
                }
            }
        }
    }


    /**
     * When today's note has an owner id, that value is parsed as a color for the shift mark.
     * Because this runs after applyPrivacyStyle, it also recolors the single-space mark in clear
     * mode. A value that is not a color string throws IllegalArgumentException, which the catch in
     * updateWidgets handles.
     */
    private static void applyAccentColor(RemoteViews views, Calendar2 calendarInstanceNote) {

        if (calendarInstanceNote != null) {

            if (calendarInstanceNote.getOwnerId() != null) {

                views.setTextColor(R.id.day_widget_shift_mark, Color.parseColor(calendarInstanceNote.getOwnerId()));

            }
        }
    }

    /**
     * The style name maps to a Typeface constant in the same way as in applyEventLines, and
     * unknown names return without changes. The full title and time of each entry are rewritten
     * with the style, for up to three entries; four or more tasks are left unchanged. Its only
     * caller is the highlighted-day path of applyCellColors.
     */
    private static void applyFontStyle(RemoteViews views, ArrayList<Task2> inputShift, ArrayList<String> shift, ArrayList<String> times, String trim) {

        int style;

        switch (trim) {
            case "normal":
                style = Typeface.NORMAL;
                break;
            case "italic":
                style = Typeface.ITALIC;
                break;
            case "bold":
                style = Typeface.BOLD;
                break;
            case "boldItalic":
                style = Typeface.BOLD_ITALIC;
                break;
            default:
                return;
        }

        // Zero tasks is handled like one, because updateWidgets put a placeholder at index 0 of
        // both lists on an empty day.
        if (inputShift.size() == 1 || inputShift.size() == 0) {

            SpannableString fontSpan = new SpannableString(shift.get(0));
            fontSpan.setSpan(new StyleSpan(style), 0, shift.get(0).trim().length(), 0);
            views.setTextViewText(R.id.day_widget_shift_1, fontSpan);

            SpannableString timeSpan = new SpannableString(times.get(0));
            timeSpan.setSpan(new StyleSpan(style), 0, times.get(0).trim().length(), 0);
            views.setTextViewText(R.id.day_widget_time_1, timeSpan);

        } else if (inputShift.size() == 2) {

            SpannableString fontSpan = new SpannableString(shift.get(0));
            fontSpan.setSpan(new StyleSpan(style), 0, shift.get(0).trim().length(), 0);
            views.setTextViewText(R.id.day_widget_shift_1, fontSpan);

            SpannableString timeSpan = new SpannableString(times.get(0));
            timeSpan.setSpan(new StyleSpan(style), 0, times.get(0).trim().length(), 0);
            views.setTextViewText(R.id.day_widget_time_1, timeSpan);

            fontSpan = new SpannableString(shift.get(1));
            fontSpan.setSpan(new StyleSpan(style), 0, shift.get(1).trim().length(), 0);
            views.setTextViewText(R.id.day_widget_shift_2, fontSpan);

            timeSpan = new SpannableString(times.get(1));
            timeSpan.setSpan(new StyleSpan(style), 0, times.get(1).trim().length(), 0);
            views.setTextViewText(R.id.day_widget_time_2, timeSpan);

        } else if (inputShift.size() == 3) {

            // Three tasks restyle all three view pairs, so in this path even the three-task layout
            // gets full titles.
            SpannableString fontSpan = new SpannableString(shift.get(0));
            fontSpan.setSpan(new StyleSpan(style), 0, shift.get(0).trim().length(), 0);
            views.setTextViewText(R.id.day_widget_shift_1, fontSpan);

            SpannableString timeSpan = new SpannableString(times.get(0));
            timeSpan.setSpan(new StyleSpan(style), 0, times.get(0).trim().length(), 0);
            views.setTextViewText(R.id.day_widget_time_1, timeSpan);

            fontSpan = new SpannableString(shift.get(1));
            fontSpan.setSpan(new StyleSpan(style), 0, shift.get(1).trim().length(), 0);
            views.setTextViewText(R.id.day_widget_shift_2, fontSpan);

            timeSpan = new SpannableString(times.get(1));
            timeSpan.setSpan(new StyleSpan(style), 0, times.get(1).trim().length(), 0);
            views.setTextViewText(R.id.day_widget_time_2, timeSpan);

            fontSpan = new SpannableString(shift.get(2));
            fontSpan.setSpan(new StyleSpan(style), 0, shift.get(2).trim().length(), 0);
            views.setTextViewText(R.id.day_widget_shift_3, fontSpan);

            timeSpan = new SpannableString(times.get(2));
            timeSpan.setSpan(new StyleSpan(style), 0, times.get(2).trim().length(), 0);
            views.setTextViewText(R.id.day_widget_time_3, timeSpan);
        }
    }


    /**
     * Chooses the final text color of the eight text views. A highlighted weekday takes
     * precedence, followed by the slot decoration, then the day decoration, then
     * currentDecoration. Example: one task with recurrence decoration R, privacy not "hide" and no
     * highlight gives tempDecor = R, and R's icon value colors all text. The same day with privacy
     * "hide" clears both decorations and falls through to currentDecoration's icon value.
     */
    private void applyCellColors(MonthCalendar MonthCalendar, RemoteViews views, CalendarDate weekdayInstance, ArrayList<Task2> inputShift, ArrayList<String> shift, ArrayList<String> times, Hashtable<String, Highlight> monthColors, Category background, Category currentDecoration, Category scheduleDecoration, Note widgetPrivacy) {

        Category tempDecor = null;

        // The privacy body "hide" removes both the day and slot decorations, so the text color
        // falls back to the highlight entry or currentDecoration.
        boolean dayOverRide = widgetPrivacy.getBody().equals("hide");

        if (dayOverRide) {

            background = null;
            scheduleDecoration = null;
        }

        // With tasks, tempDecor is the single-task recurrence decoration, which is null for two or
        // more tasks. Without tasks, the day decoration is ignored here, even though the no-task
        // branch in updateWidgets used its colour and icon value.
        if (inputShift != null && inputShift.size() != 0) {

            tempDecor = scheduleDecoration;

        } else {

            background = null;
        }


        // Today's day name comes from getDayNameByDate, keyed by the date string, and selects the
        // highlight entry. A missing name or entry throws NullPointerException. When highlighted,
        // the color and font style come from the entry stored under "sunday" if no day decoration
        // applies; otherwise they come from the day decoration.
        if (monthColors.get(MonthCalendar.getDayNameByDate().get(weekdayInstance.getDateString())).getHighlighted().equals("TRUE")) {

            if (background == null) {

                int parseColor = Color.parseColor(monthColors.get("sunday").getColor());
                views.setTextColor(R.id.day_widget_day_number, parseColor);
                views.setTextColor(R.id.day_widget_shift_1, parseColor);
                views.setTextColor(R.id.day_widget_time_1, parseColor);
                views.setTextColor(R.id.day_widget_shift_2, parseColor);
                views.setTextColor(R.id.day_widget_time_2, parseColor);
                views.setTextColor(R.id.day_widget_shift_3, parseColor);
                views.setTextColor(R.id.day_widget_time_3, parseColor);
                views.setTextColor(R.id.day_widget_shift_mark, parseColor);

                applyFontStyle(views, inputShift, shift, times, monthColors.get("sunday").getFontStyle());

            } else {

                int parseColor = Color.parseColor(background.getIcon());
                views.setTextColor(R.id.day_widget_day_number, parseColor);
                views.setTextColor(R.id.day_widget_shift_1, parseColor);
                views.setTextColor(R.id.day_widget_time_1, parseColor);
                views.setTextColor(R.id.day_widget_shift_2, parseColor);
                views.setTextColor(R.id.day_widget_time_2, parseColor);
                views.setTextColor(R.id.day_widget_shift_3, parseColor);
                views.setTextColor(R.id.day_widget_time_3, parseColor);
                views.setTextColor(R.id.day_widget_shift_mark, parseColor);

                applyFontStyle(views, inputShift, shift, times, background.getDescription());

            }

        } else if (tempDecor == null) {

            // Not highlighted and no slot decoration: the day decoration's icon value is used when
            // one remains, otherwise currentDecoration's.
            if (background == null) {

                int parseColor = Color.parseColor(currentDecoration.getIcon());
                views.setTextColor(R.id.day_widget_day_number, parseColor);
                views.setTextColor(R.id.day_widget_shift_1, parseColor);
                views.setTextColor(R.id.day_widget_time_1, parseColor);
                views.setTextColor(R.id.day_widget_shift_2, parseColor);
                views.setTextColor(R.id.day_widget_time_2, parseColor);
                views.setTextColor(R.id.day_widget_shift_3, parseColor);
                views.setTextColor(R.id.day_widget_time_3, parseColor);
                views.setTextColor(R.id.day_widget_shift_mark, parseColor);

            } else {

                int parseColor = Color.parseColor(background.getIcon());
                views.setTextColor(R.id.day_widget_day_number, parseColor);
                views.setTextColor(R.id.day_widget_shift_1, parseColor);
                views.setTextColor(R.id.day_widget_time_1, parseColor);
                views.setTextColor(R.id.day_widget_shift_2, parseColor);
                views.setTextColor(R.id.day_widget_time_2, parseColor);
                views.setTextColor(R.id.day_widget_shift_3, parseColor);
                views.setTextColor(R.id.day_widget_time_3, parseColor);
                views.setTextColor(R.id.day_widget_shift_mark, parseColor);
            }

        } else {

            // A slot decoration's icon value colors all text when the day is not highlighted, even
            // if a day decoration is also set.
            int parseColor = Color.parseColor(tempDecor.getIcon());
            views.setTextColor(R.id.day_widget_day_number, parseColor);
            views.setTextColor(R.id.day_widget_shift_1, parseColor);
            views.setTextColor(R.id.day_widget_time_1, parseColor);
            views.setTextColor(R.id.day_widget_shift_2, parseColor);
            views.setTextColor(R.id.day_widget_time_2, parseColor);
            views.setTextColor(R.id.day_widget_shift_3, parseColor);
            views.setTextColor(R.id.day_widget_time_3, parseColor);
            views.setTextColor(R.id.day_widget_shift_mark, parseColor);
        }
    }


    /**
     * The pay text color comes from the first available source: the tag of recurringDate, then the
     * tag of holidayDate, then the theme, which gives "#FFFFFF" for "dark" and "#212121"
     * otherwise. Tags are parsed as colors, so a tag that is not a color string throws
     * IllegalArgumentException. Example: a holiday with a tag and no recurring entry uses the
     * holiday's tag.
     */
    private static void applySubtitleColor(ItemCatalog itemCatalog, RemoteViews views, CalendarDate holidayDate, CalendarDate recurringDate) {

        views.setTextColor(R.id.day_widget_payday_text,
                Color.parseColor(recurringDate != null && recurringDate.getTag() != null
                        ? recurringDate.getTag()
                        : holidayDate != null && holidayDate.getTag() != null
                        ? holidayDate.getTag()
                        : ((EventsPromptDialog) itemCatalog.getItemsByName().get("THEME"))
                        .getValue()
                        .equals("dark")
                        ? "#FFFFFF"
                        : "#212121"
        ));
    }


    /**
     * Orders two events of the same calendar so the earlier one comes first.
     */
    private static Task2[] orderEventPair(ArrayList<Task2> inputShift, DatabaseHelper databaseHelper) {


        // Only the first two entries are read. The caller invokes this method only when inputShift
        // holds exactly two tasks.
        Task2 firstShift = inputShift.get(0);
        Task2 secondShift = inputShift.get(1);

        AlarmSlot firstItem = databaseHelper.loadShift(firstShift.getOwner());
        AlarmSlot secondItem = databaseHelper.loadShift(secondShift.getOwner());


        // If either slot cannot be loaded, the tasks are returned in their original order.
        if (firstItem != null && secondItem != null) {

            // On the same start day, a later start hour on the first slot swaps the tasks. Only
            // hours are compared, so starts at 9:50 and 9:10 keep their order, as do equal hours.
            if (firstItem.getSpan().getStart().getDay() == secondItem.getSpan().getStart().getDay() && (firstItem.getSpan().getStart().getHour() > secondItem.getSpan().getStart().getHour())) {

                Task2 shiftSave = firstShift;
                firstShift = secondShift;
                secondShift = shiftSave;

            } else {

                // In this arm only the local slot variables trade places, not the tasks. The day
                // check below therefore compares the original first slot's day against the
                // original second slot's day.
                AlarmSlot altFirstItem = firstItem;

                firstItem = secondItem;
                secondItem = altFirstItem;
            }

            // After the hour swap the slots are unchanged and their days are equal, so this check
            // is false. After the slot swap it is true exactly when the original first task starts
            // on a later day. Example: days 12 and 11 give 12 > 11, so the result is [second,
            // first]. Days 11 and 12 give false and keep the order.
            if (secondItem.getSpan().getStart().getDay() > firstItem.getSpan().getStart().getDay()) {

                Task2 shiftSave = firstShift;
                firstShift = secondShift;
                secondShift = shiftSave;

            }
        }

        // A new two-element array is returned, and updateWidgets writes its entries back into
        // inputShift.
        return new Task2[]{firstShift, secondShift};
    }


    /**
     * Re-renders only the id whose options changed, through the same full update path used for
     * every other callback.
     */
    @Override
    public void onAppWidgetOptionsChanged(Context context, AppWidgetManager appWidgetManager, int appWidgetId, Bundle newOptions) {
        super.onAppWidgetOptionsChanged(context, appWidgetManager, appWidgetId, newOptions);


        updateWidgets(context, appWidgetManager, new int[]{appWidgetId});
    }

    /**
     * The analytics event is logged after the base class has handled the deletion. Nothing in this
     * class's stored settings is removed.
     */
    @Override
    public void onDeleted(Context context, int[] appWidgetIds) {
        super.onDeleted(context, appWidgetIds);

        Analytics.getInstance(context).logEvent("day_widget_deleted");
    }

    /**
     * Runs when the first instance of this provider is placed. It renders every current id of this
     * provider through onUpdate and then logs the creation event.
     */
    @Override
    public void onEnabled(Context context) {
        super.onEnabled(context);

        AppWidgetManager mgr = AppWidgetManager.getInstance(context);
        ComponentName cn = new ComponentName(context, DayWidget.class);

        onUpdate(context, mgr, mgr.getAppWidgetIds(cn));

        Analytics.getInstance(context).logEvent("day_widget_created");
    }

    /**
     * A null intent, or an intent with no action, is ignored completely; even super.onReceive is
     * not called, so no callback is dispatched.
     */
    @Override
    public void onReceive(Context context, Intent intent) {
        if (intent != null) {

            if (intent.getAction() != null) {

                // Only these two actions are handled here. Other widget broadcasts go to
                // super.onReceive alone, which dispatches them to callbacks such as onDeleted or
                // onEnabled. For ACTION_APPWIDGET_UPDATE, the super call already runs onUpdate for
                // the ids in the intent before all ids are updated below.
                if (intent.getAction().equals(AppWidgetManager.ACTION_APPWIDGET_UPDATE) || intent.getAction().equals("com.drasalor.sked.REQUEST_WIDGET_UPDATE")) {

                    // For the custom action, the AppWidgetProvider base class has no handler, so
                    // the onUpdate call below is the only rendering that happens.
                    super.onReceive(context, intent);

                    // The ids are taken from the provider's ComponentName rather than from the
                    // intent, so every instance is refreshed, not just the ids the broadcast
                    // named.
                    AppWidgetManager mgr = AppWidgetManager.getInstance(context);
                    ComponentName cn = new ComponentName(context, DayWidget.class);

                    onUpdate(context, mgr, mgr.getAppWidgetIds(cn));
                } else {
                    // Every other action goes to the base class unchanged, which routes the
                    // standard widget broadcasts to the matching callbacks.
                    super.onReceive(context, intent);
                }
            }
        }
    }

    /**
     * Initialize given widgets.
     */
    @Override
    public void onUpdate(Context context, AppWidgetManager appWidgetManager,
                         int[] appWidgetIds) {
        // The base call comes first, then all content is computed and pushed for exactly the ids
        // the framework passed in.
        super.onUpdate(context, appWidgetManager, appWidgetIds);

        updateWidgets(context, appWidgetManager, appWidgetIds);

    }
}
