/*
 * Pushes the stored widget settings (background style, background colour, theme, calendar display,
 * default calendar) from DatabaseHelper into RemoteViews for the day, week, 1x4 week, month and
 * note widget providers. updateAllWidgets is the public entry point. It applies the saved
 * language, gives WeekWidget and MonthWidget new MonthCalendar instances and runs DayWidget's
 * onUpdate. It then sends one styled RemoteViews to all ids of each other provider and broadcasts
 * ACTION_APPWIDGET_UPDATE. Last, it calls the private per-provider methods, which rebuild each
 * widget id with header label, collection adapters, click templates and navigation PendingIntents.
 * Each step of the first pass sits in its own try block, so one failing widget kind does not stop
 * the next.
 */
package com.drasalor.sked.widget;

import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.view.View;
import android.widget.RemoteViews;

import com.crashlytics.android.Crashlytics;
import com.drasalor.sked.R;
import com.drasalor.sked.activity.SplashActivity;
import com.drasalor.sked.analytics2.LocaleUtils;
import com.drasalor.sked.calendar.MonthCalendar;
import com.drasalor.sked.database.DatabaseHelper;
import com.drasalor.sked.dialog.EventsPromptDialog;
import com.drasalor.sked.model.Event;
import com.drasalor.sked.model.Note;
import com.drasalor.sked.service.MonthGridWidgetService;
import com.drasalor.sked.service.NoteWidgetRemoteService;
import com.drasalor.sked.service.WeekGridWidgetService;
import com.drasalor.sked.service.WeekdaysGridWidgetService;
import com.drasalor.sked.service.WeekdaysGridWidgetService1x4;
import com.drasalor.sked.settings.ItemCatalog;

/**
 * Declared abstract and holding only static methods, so it cannot be instantiated itself. No state
 * is kept between calls, and every call reads the settings afresh from DatabaseHelper.
 */
public abstract class WidgetUpdater {

    /**
     * Work runs in a fixed order: locale, calendars, DayWidget, one shared RemoteViews per
     * provider, a generic update broadcast, then the per-id passes. The per-id passes come last,
     * so the views they send replace the shared ones for the same ids.
     */
    public static void updateAllWidgets(Context context) {
        try {
            // Runs before any of the string and colour resources below are read, including the
            // R.string.black text that the theme checks compare against.
            LocaleUtils.applySavedLanguage(context);
            // Every later step uses conext, the application context, rather than the passed-in
            // context. The two setCalendar calls below are the exception.
            Context conext = context.getApplicationContext();

            // WeekWidget and MonthWidget each receive their own new MonthCalendar, built over its
            // own ItemCatalog from the passed context.
            WeekWidget.setCalendar(new MonthCalendar(context.getApplicationContext(), new ItemCatalog(context)));
            MonthWidget.setCalendar(new MonthCalendar(context.getApplicationContext(), new ItemCatalog(context)));
            try {
                AppWidgetManager appWidgetManager = AppWidgetManager.getInstance(conext);
                ComponentName thisWidget = new ComponentName(conext, DayWidget.class);
                // Ids of every placed DayWidget instance; the provider is only invoked when at
                // least one exists.
                int[] appWidgetIds = appWidgetManager.getAppWidgetIds(thisWidget);
                if (appWidgetIds != null && appWidgetIds.length > 0) {
                    // Calls onUpdate directly on a fresh DayWidget object, so the provider's
                    // update code runs on this thread instead of arriving through a broadcast.
                    new DayWidget().onUpdate(conext, appWidgetManager, appWidgetIds);
                }
            } catch (Exception ex) {
                // A failure in the DayWidget step is printed, and the week block still runs.
                ex.printStackTrace();
            }
            try {
                // The settings and both styling notes are read before checking whether any week
                // widget exists, so these reads happen even when none is placed.
                DatabaseHelper helper = DatabaseHelper.getInstance(conext.getApplicationContext());
                ItemCatalog items = helper.getSetupSettings(conext.getApplicationContext());
                // The body of BACKGROUND_COLOR is handed to Color.parseColor below. The body of
                // WIDGET_BACKGROUND names the style the switch matches.
                Note backgroundColor = helper.getExtra("BACKGROUND_COLOR");
                Note widgetBackground = helper.getExtra("WIDGET_BACKGROUND");

                AppWidgetManager appWidgetManager = AppWidgetManager.getInstance(conext);
                ComponentName thisWidget = new ComponentName(conext, WeekWidget.class);
                int[] appWidgetIds = appWidgetManager.getAppWidgetIds(thisWidget);
                // With no WeekWidget placed, nothing in this block is sent to the widget manager.
                if (appWidgetIds != null && appWidgetIds.length > 0) {
                    RemoteViews remoteViews;
                    // Style picks which footer shows. For example, "semi-transparent" hides
                    // week_widget_footer1 and shows week_widget_footer, while "transparent" hides
                    // both. A null note or body makes the String switch throw
                    // NullPointerException, which the catch below prints, skipping this widget
                    // kind.
                    switch (widgetBackground.getBody()) {
                        case "solid":
                            remoteViews = new RemoteViews(conext.getPackageName(), R.layout.widget_week_layout);
                            remoteViews.setViewVisibility(R.id.week_widget_footer1, View.VISIBLE);
                            remoteViews.setViewVisibility(R.id.week_widget_footer, View.GONE);
                            break;
                        case "semi-transparent":
                            remoteViews = new RemoteViews(conext.getPackageName(), R.layout.widget_week_layout);
                            remoteViews.setViewVisibility(R.id.week_widget_footer1, View.GONE);
                            remoteViews.setViewVisibility(R.id.week_widget_footer, View.VISIBLE);
                            break;
                        case "transparent":
                            remoteViews = new RemoteViews(conext.getPackageName(), R.layout.widget_week_layout);
                            remoteViews.setViewVisibility(R.id.week_widget_footer1, View.GONE);
                            remoteViews.setViewVisibility(R.id.week_widget_footer, View.GONE);
                            break;
                        // Any unknown style string falls back to the same footer state as "solid".
                        default:
                            remoteViews = new RemoteViews(conext.getPackageName(), R.layout.widget_week_layout);
                            remoteViews.setViewVisibility(R.id.week_widget_footer1, View.VISIBLE);
                            remoteViews.setViewVisibility(R.id.week_widget_footer, View.GONE);
                    }
                    // The default calendar is resolved in two steps: the description of the
                    // "DEFAULT" setup is passed as the uuid to getCalendarByUuid. The lookup runs
                    // even when the name stays hidden, but event is dereferenced only in the
                    // "show" branch.
                    Event event = helper.getCalendarByUuid(helper.loadCalendarSetup("DEFAULT").getDescription());
                    // The catalog entry stored under "CALENDAR" is cast to EventsPromptDialog to
                    // read its value. A missing entry or an entry of another type throws, ending
                    // this block.
                    if (((EventsPromptDialog) items.getItemsByName().get("CALENDAR")).getValue().equals("show")) {
                        remoteViews.setImageViewResource(R.id.calendar_dropdown_nav_view, R.drawable.ic_cal_dropdown_new);
                        remoteViews.setViewVisibility(R.id.calendar_dropdown_nav_view, View.VISIBLE);
                        remoteViews.setTextViewText(R.id.calendar_name_nav, event.getLabel());
                        remoteViews.setViewVisibility(R.id.calendar_name_nav, View.VISIBLE);
                    } else {
                        remoteViews.setViewVisibility(R.id.calendar_dropdown_nav_view, View.GONE);
                        // The name text is blanked as well as hidden, so no stale label remains in
                        // these views.
                        remoteViews.setTextViewText(R.id.calendar_name_nav, "");
                        remoteViews.setViewVisibility(R.id.calendar_name_nav, View.GONE);
                    }
                    // The THEME value is compared with the localized R.string.black text, so the
                    // comparison depends on the language applied at the start.
                    if (((EventsPromptDialog) items.getItemsByName().get("THEME")).getValue().equals(conext.getResources().getString(R.string.black))) {
                        // setInt calls, on the target view, the method whose name is read from the
                        // set_background_color string resource, passing the colour int. Both
                        // footers are coloured whether or not they are visible, so whichever one
                        // the switch kept shows the theme colour.
                        remoteViews.setInt(R.id.week_widget_footer1, conext.getResources().getString(R.string.set_background_color), conext.getResources().getColor(R.color.semiTransparentBlack));
                        remoteViews.setInt(R.id.week_widget_footer, conext.getResources().getString(R.string.set_background_color), conext.getResources().getColor(R.color.semiTransparentBlack));
                        remoteViews.setTextColor(R.id.widget_week_label, conext.getResources().getColor(R.color.primaryTextColor2));
                    } else {
                        // Color.parseColor accepts forms such as "#RRGGBB" or "#AARRGGBB"; a body
                        // of "#3366CC" gives opaque 0xFF3366CC. An unparsable or null body throws,
                        // and the catch drops this widget kind's update. The stored colour is used
                        // only in this non-black branch.
                        remoteViews.setInt(R.id.week_widget_footer1, conext.getResources().getString(R.string.set_background_color), Color.parseColor(backgroundColor.getBody()));
                        remoteViews.setInt(R.id.week_widget_footer, conext.getResources().getString(R.string.set_background_color), Color.parseColor(backgroundColor.getBody()));
                        remoteViews.setTextColor(R.id.widget_week_label, conext.getResources().getColor(R.color.primaryTextColor));
                    }

                    // Each button gets a broadcast PendingIntent aimed at WeekWidget with action
                    // prev_month, next_month or this_month. They differ by action, so they remain
                    // three separate PendingIntents despite sharing one request code.
                    remoteViews.setOnClickPendingIntent(R.id.prev_month_view, createWeekNavIntent(conext, "prev_month", WeekWidget.class));
                    remoteViews.setOnClickPendingIntent(R.id.next_month_view, createWeekNavIntent(conext, "next_month", WeekWidget.class));
                    remoteViews.setOnClickPendingIntent(R.id.calendar_icon_nav_view, createWeekNavIntent(conext, "this_month", WeekWidget.class));

                    // One RemoteViews goes to all week widget ids at once. updateAppWidget
                    // replaces each widget's whole view, and updateWeekWidgets later in this
                    // method sends a fuller one per id.
                    appWidgetManager.updateAppWidget(appWidgetIds, remoteViews);
                }
            } catch (Exception ex) {
                // The failure is only printed; the 1x4 block below runs regardless.
                ex.printStackTrace();
            }
            try {
                DatabaseHelper helper = DatabaseHelper.getInstance(conext.getApplicationContext());
                ItemCatalog items = helper.getSetupSettings(conext.getApplicationContext());
                Note backgroundColor = helper.getExtra("BACKGROUND_COLOR");
                Note widgetBackground = helper.getExtra("WIDGET_BACKGROUND");

                AppWidgetManager appWidgetManager = AppWidgetManager.getInstance(conext);
                // Same steps as the week block, applied to WeekWidget_1x4 ids. The layout is
                // widget_week_1x4_layout, which is addressed through the same view id names.
                ComponentName thisWidget = new ComponentName(conext, WeekWidget_1x4.class);
                int[] appWidgetIds = appWidgetManager.getAppWidgetIds(thisWidget);
                if (appWidgetIds != null && appWidgetIds.length > 0) {
                    RemoteViews remoteViews;
                    switch (widgetBackground.getBody()) {
                        case "solid":
                            remoteViews = new RemoteViews(conext.getPackageName(), R.layout.widget_week_1x4_layout);
                            remoteViews.setViewVisibility(R.id.week_widget_footer1, View.VISIBLE);
                            remoteViews.setViewVisibility(R.id.week_widget_footer, View.GONE);
                            break;
                        case "semi-transparent":
                            remoteViews = new RemoteViews(conext.getPackageName(), R.layout.widget_week_1x4_layout);
                            remoteViews.setViewVisibility(R.id.week_widget_footer1, View.GONE);
                            remoteViews.setViewVisibility(R.id.week_widget_footer, View.VISIBLE);
                            break;
                        case "transparent":
                            remoteViews = new RemoteViews(conext.getPackageName(), R.layout.widget_week_1x4_layout);
                            remoteViews.setViewVisibility(R.id.week_widget_footer1, View.GONE);
                            remoteViews.setViewVisibility(R.id.week_widget_footer, View.GONE);
                            break;
                        default:
                            remoteViews = new RemoteViews(conext.getPackageName(), R.layout.widget_week_1x4_layout);
                            remoteViews.setViewVisibility(R.id.week_widget_footer1, View.VISIBLE);
                            remoteViews.setViewVisibility(R.id.week_widget_footer, View.GONE);
                    }
                    Event event = helper.getCalendarByUuid(helper.loadCalendarSetup("DEFAULT").getDescription());
                    if (((EventsPromptDialog) items.getItemsByName().get("CALENDAR")).getValue().equals("show")) {
                        remoteViews.setImageViewResource(R.id.calendar_dropdown_nav_view, R.drawable.ic_cal_dropdown_new);
                        remoteViews.setViewVisibility(R.id.calendar_dropdown_nav_view, View.VISIBLE);
                        remoteViews.setTextViewText(R.id.calendar_name_nav, event.getLabel());
                        remoteViews.setViewVisibility(R.id.calendar_name_nav, View.VISIBLE);
                    } else {
                        remoteViews.setViewVisibility(R.id.calendar_dropdown_nav_view, View.GONE);
                        remoteViews.setTextViewText(R.id.calendar_name_nav, "");
                        remoteViews.setViewVisibility(R.id.calendar_name_nav, View.GONE);
                    }
                    if (((EventsPromptDialog) items.getItemsByName().get("THEME")).getValue().equals(conext.getResources().getString(R.string.black))) {
                        remoteViews.setInt(R.id.week_widget_footer1, conext.getResources().getString(R.string.set_background_color), conext.getResources().getColor(R.color.semiTransparentBlack));
                        remoteViews.setInt(R.id.week_widget_footer, conext.getResources().getString(R.string.set_background_color), conext.getResources().getColor(R.color.semiTransparentBlack));
                        remoteViews.setTextColor(R.id.widget_week_label, conext.getResources().getColor(R.color.primaryTextColor2));
                    } else {
                        remoteViews.setInt(R.id.week_widget_footer1, conext.getResources().getString(R.string.set_background_color), Color.parseColor(backgroundColor.getBody()));
                        remoteViews.setInt(R.id.week_widget_footer, conext.getResources().getString(R.string.set_background_color), Color.parseColor(backgroundColor.getBody()));
                        remoteViews.setTextColor(R.id.widget_week_label, conext.getResources().getColor(R.color.primaryTextColor));
                    }
                    // Targeting WeekWidget_1x4 sends these taps to that provider. The request code
                    // inside createWeekNavIntent matches WeekWidget's, but the component differs,
                    // so these are separate PendingIntents.
                    remoteViews.setOnClickPendingIntent(R.id.prev_month_view, createWeekNavIntent(conext, "prev_month", WeekWidget_1x4.class));
                    remoteViews.setOnClickPendingIntent(R.id.next_month_view, createWeekNavIntent(conext, "next_month", WeekWidget_1x4.class));
                    remoteViews.setOnClickPendingIntent(R.id.calendar_icon_nav_view, createWeekNavIntent(conext, "this_month", WeekWidget_1x4.class));
                    appWidgetManager.updateAppWidget(appWidgetIds, remoteViews);
                }
            } catch (Exception ex) {
                // Printed only; the month block still runs.
                ex.printStackTrace();
            }
            try {
                DatabaseHelper helper = DatabaseHelper.getInstance(conext.getApplicationContext());
                AppWidgetManager appWidgetManager = AppWidgetManager.getInstance(conext);
                ItemCatalog items = helper.getSetupSettings(conext.getApplicationContext());
                Note backgroundColor = helper.getExtra("BACKGROUND_COLOR");
                Note widgetBackground = helper.getExtra("WIDGET_BACKGROUND");
                // Differs from the week blocks in styling widget_month_label, colouring
                // horizontal_view in the black theme and applying the USER-based button
                // visibility.
                ComponentName monthWidgetComponentName = new ComponentName(conext, MonthWidget.class);
                int[] monthWidgetIds = appWidgetManager.getAppWidgetIds(monthWidgetComponentName);
                // Skipped entirely when no MonthWidget is placed.
                if (monthWidgetIds != null && monthWidgetIds.length > 0) {
                    RemoteViews remoteViews;
                    switch (widgetBackground.getBody()) {
                        case "solid":
                            remoteViews = new RemoteViews(conext.getPackageName(), R.layout.widget_month_layout);
                            remoteViews.setViewVisibility(R.id.week_widget_footer1, View.VISIBLE);
                            remoteViews.setViewVisibility(R.id.week_widget_footer, View.GONE);
                            break;
                        case "semi-transparent":
                            remoteViews = new RemoteViews(conext.getPackageName(), R.layout.widget_month_layout);
                            remoteViews.setViewVisibility(R.id.week_widget_footer1, View.GONE);
                            remoteViews.setViewVisibility(R.id.week_widget_footer, View.VISIBLE);
                            break;
                        case "transparent":
                            remoteViews = new RemoteViews(conext.getPackageName(), R.layout.widget_month_layout);
                            remoteViews.setViewVisibility(R.id.week_widget_footer1, View.GONE);
                            remoteViews.setViewVisibility(R.id.week_widget_footer, View.GONE);
                            break;
                        default:
                            remoteViews = new RemoteViews(conext.getPackageName(), R.layout.widget_month_layout);
                            remoteViews.setViewVisibility(R.id.week_widget_footer1, View.VISIBLE);
                            remoteViews.setViewVisibility(R.id.week_widget_footer, View.GONE);
                    }
                    Event event = helper.getCalendarByUuid(helper.loadCalendarSetup("DEFAULT").getDescription());
                    if (((EventsPromptDialog) items.getItemsByName().get("CALENDAR")).getValue().equals("show")) {
                        remoteViews.setImageViewResource(R.id.calendar_dropdown_nav_view, R.drawable.ic_cal_dropdown_new);
                        remoteViews.setViewVisibility(R.id.calendar_dropdown_nav_view, View.VISIBLE);
                        remoteViews.setTextViewText(R.id.calendar_name_nav, event.getLabel());
                        remoteViews.setViewVisibility(R.id.calendar_name_nav, View.VISIBLE);
                    } else {
                        remoteViews.setViewVisibility(R.id.calendar_dropdown_nav_view, View.GONE);
                        remoteViews.setTextViewText(R.id.calendar_name_nav, "");
                        remoteViews.setViewVisibility(R.id.calendar_name_nav, View.GONE);
                    }
                    if (((EventsPromptDialog) items.getItemsByName().get("THEME")).getValue().equals(conext.getResources().getString(R.string.black))) {
                        remoteViews.setInt(R.id.week_widget_footer1, conext.getResources().getString(R.string.set_background_color), conext.getResources().getColor(R.color.semiTransparentBlack));
                        remoteViews.setInt(R.id.week_widget_footer, conext.getResources().getString(R.string.set_background_color), conext.getResources().getColor(R.color.semiTransparentBlack));
                        remoteViews.setTextColor(R.id.widget_month_label, conext.getResources().getColor(R.color.primaryTextColor2));
                        // The weekday row keeps the header colour whole, as MonthWidget draws it
                        remoteViews.setInt(R.id.horizontal_view, conext.getResources().getString(R.string.set_background_color), conext.getResources().getColor(R.color.colorNavBlue));
                    } else {
                        // Outside the black theme, horizontal_view is not touched and keeps
                        // whatever background the layout gives it.
                        remoteViews.setInt(R.id.week_widget_footer1, conext.getResources().getString(R.string.set_background_color), Color.parseColor(backgroundColor.getBody()));
                        remoteViews.setInt(R.id.week_widget_footer, conext.getResources().getString(R.string.set_background_color), Color.parseColor(backgroundColor.getBody()));
                        remoteViews.setTextColor(R.id.widget_month_label, conext.getResources().getColor(R.color.primaryTextColor));
                    }
                    // Only the month views get this USER check. The week blocks leave the three
                    // navigation views at their layout visibility.
                    showMonthNavigation(remoteViews, helper);
                    // Month buttons use createMonthNavIntent, whose request code differs from the
                    // week one, with MonthWidget as the broadcast target.
                    remoteViews.setOnClickPendingIntent(R.id.prev_month_view, createMonthNavIntent(conext, "prev_month", MonthWidget.class));
                    remoteViews.setOnClickPendingIntent(R.id.next_month_view, createMonthNavIntent(conext, "next_month", MonthWidget.class));
                    remoteViews.setOnClickPendingIntent(R.id.calendar_icon_nav_view, createMonthNavIntent(conext, "this_month", MonthWidget.class));

                    appWidgetManager.updateAppWidget(monthWidgetIds, remoteViews);
                }
            } catch (Exception ex) {
                ex.printStackTrace();
                // This block alone also reports the exception to Crashlytics, besides printing it.
                Crashlytics.logException(ex);
            }
            try {
                DatabaseHelper helper = DatabaseHelper.getInstance(conext.getApplicationContext());
                ItemCatalog items = helper.getSetupSettings(conext.getApplicationContext());
                Note backgroundColor = helper.getExtra("BACKGROUND_COLOR");
                Note widgetBackground = helper.getExtra("WIDGET_BACKGROUND");

                AppWidgetManager appWidgetManager = AppWidgetManager.getInstance(conext);
                // Note widgets take a different layout per background style instead of toggling
                // footers. This pass sets no calendar name, label text or navigation buttons for
                // them.
                ComponentName thisWidget = new ComponentName(conext, NoteWidget.class);
                int[] appWidgetIds = appWidgetManager.getAppWidgetIds(thisWidget);
                if (appWidgetIds != null && appWidgetIds.length > 0) {
                    RemoteViews remoteViews;
                    // "solid" and unknown values both use widget_notes_layout; "semi-transparent"
                    // and "transparent" each have their own layout.
                    switch (widgetBackground.getBody()) {
                        case "solid":
                            remoteViews = new RemoteViews(conext.getPackageName(), R.layout.widget_notes_layout);
                            break;
                        case "semi-transparent":
                            remoteViews = new RemoteViews(conext.getPackageName(), R.layout.widget_notes_semi_layout);
                            break;
                        case "transparent":
                            remoteViews = new RemoteViews(conext.getPackageName(), R.layout.widget_notes_transparent_layout);
                            break;
                        default:
                            remoteViews = new RemoteViews(conext.getPackageName(), R.layout.widget_notes_layout);
                    }
                    // The header and list are coloured here, while the label only gets its text
                    // colour.
                    if (((EventsPromptDialog) items.getItemsByName().get("THEME")).getValue().equals(conext.getResources().getString(R.string.black))) {
                        remoteViews.setInt(R.id.show_widget_header_layout0, conext.getResources().getString(R.string.set_background_color), conext.getResources().getColor(R.color.semiTransparentBlack));
                        // In the black theme the list background is colorPrimaryDark. Otherwise
                        // the list is painted with the primaryTextColor2 resource, and only the
                        // header uses the stored BACKGROUND_COLOR.
                        remoteViews.setInt(R.id.list_widget, conext.getResources().getString(R.string.set_background_color), conext.getResources().getColor(R.color.colorPrimaryDark));
                        remoteViews.setTextColor(R.id.widget_month_label, conext.getResources().getColor(R.color.primaryTextColor2));
                    } else {
                        remoteViews.setInt(R.id.show_widget_header_layout0, conext.getResources().getString(R.string.set_background_color), Color.parseColor(backgroundColor.getBody()));
                        remoteViews.setInt(R.id.list_widget, conext.getResources().getString(R.string.set_background_color), conext.getResources().getColor(R.color.primaryTextColor2));
                        remoteViews.setTextColor(R.id.widget_month_label, conext.getResources().getColor(R.color.primaryTextColor));
                    }
                    appWidgetManager.updateAppWidget(appWidgetIds, remoteViews);
                }
            } catch (Exception ex) {
                ex.printStackTrace();
            }
            try {
                // A bare ACTION_APPWIDGET_UPDATE with no component and no widget id extras, sent
                // from the application context. If sending fails, the failure is printed and the
                // per-id passes below still run.
                Intent update = new Intent(AppWidgetManager.ACTION_APPWIDGET_UPDATE);
                conext.getApplicationContext().sendBroadcast(update);
            } catch (Exception e) {
                e.printStackTrace();
            }
            // Runs the week, 1x4, month and note passes in that order. The week methods catch
            // everything inside them. updateMonthWidgets and updateNoteWidgets look up ids before
            // their try, so an exception there reaches the outer catch and skips any call after
            // it.
            updateWeekWidgets(conext);
            updateWeek1x4Widgets(conext);
            updateMonthWidgets(conext);
            updateNoteWidgets(conext);
        } catch (Exception ex1) {
            // Reached by failures outside the inner try blocks, such as in applySavedLanguage, the
            // setCalendar calls or the id lookups of the month and note passes.
            ex1.printStackTrace();
        }
    }

    /**
     * Rebuilds each MonthWidget id on its own. It binds the day grid to MonthGridWidgetService and
     * the weekday row to WeekdaysGridWidgetService, and styles header and footers as the first
     * pass does. It then adds a click template so grid cells broadcast to MonthWidget.
     */
    private static void updateMonthWidgets(Context context) {
        AppWidgetManager appWidgetManager = AppWidgetManager.getInstance(context);
        ComponentName monthWidgetComponentName = new ComponentName(context, MonthWidget.class);
        // Looked up outside the try, so a failure here propagates to the outer catch in
        // updateAllWidgets.
        int[] monthWidgetIds = appWidgetManager.getAppWidgetIds(monthWidgetComponentName);

        try {
            // An empty id array sends nothing. Each iteration builds and sends a complete
            // RemoteViews for one widget.
            for (int widgetId : monthWidgetIds) {
                Intent intent = new Intent(context, MonthGridWidgetService.class);
                // Example: for widget id 7, toUri writes this extra into the intent: URI set as
                // data below, so the adapter intents for ids 7 and 8 compare as different.
                intent.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, widgetId);
                // When intents are compared, the extras are ignored, so we need to embed the extras
                // into the data so that the extras will not be ignored.
                intent.setData(Uri.parse(intent.toUri(Intent.URI_INTENT_SCHEME)));

                // hvIntent feeds the weekday row, horizontal_view, and carries the same widget id
                // extra.
                Intent hvIntent = new Intent(context, WeekdaysGridWidgetService.class);
                hvIntent.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, widgetId);
                // The data is taken from intent's URI, not hvIntent's, so both adapter intents
                // carry the same data string. Their component classes differ, so they still
                // compare as distinct intents.
                hvIntent.setData(Uri.parse(intent.toUri(Intent.URI_INTENT_SCHEME)));

                // Settings are re-read from the database in every iteration, so n month widgets
                // mean n reads of the same rows.
                DatabaseHelper helper = DatabaseHelper.getInstance(context.getApplicationContext());
                RemoteViews remoteViews;
                Note widgetBackground = helper.getExtra("WIDGET_BACKGROUND");
                // Same style-to-footer mapping as the first pass; a null style note throws and
                // ends the loop through the catch below.
                switch (widgetBackground.getBody()) {
                    case "solid":
                        remoteViews = new RemoteViews(context.getPackageName(), R.layout.widget_month_layout);
                        remoteViews.setViewVisibility(R.id.week_widget_footer1, View.VISIBLE);
                        remoteViews.setViewVisibility(R.id.week_widget_footer, View.GONE);
                        break;
                    case "semi-transparent":
                        remoteViews = new RemoteViews(context.getPackageName(), R.layout.widget_month_layout);
                        remoteViews.setViewVisibility(R.id.week_widget_footer1, View.GONE);
                        remoteViews.setViewVisibility(R.id.week_widget_footer, View.VISIBLE);
                        break;
                    case "transparent":
                        remoteViews = new RemoteViews(context.getPackageName(), R.layout.widget_month_layout);
                        remoteViews.setViewVisibility(R.id.week_widget_footer1, View.GONE);
                        remoteViews.setViewVisibility(R.id.week_widget_footer, View.GONE);
                        break;
                    default:
                        remoteViews = new RemoteViews(context.getPackageName(), R.layout.widget_month_layout);
                        remoteViews.setViewVisibility(R.id.week_widget_footer1, View.VISIBLE);
                        remoteViews.setViewVisibility(R.id.week_widget_footer, View.GONE);
                }
                ItemCatalog items = helper.getSetupSettings(context.getApplicationContext());
                Note backgroundColor = helper.getExtra("BACKGROUND_COLOR");

                // mCal is built only to supply the header text set below.
                MonthCalendar mCal = new MonthCalendar(context, items);
                // As in the first pass, event is dereferenced only when CALENDAR is "show", so a
                // missing calendar matters only then.
                Event event = helper.getCalendarByUuid(helper.loadCalendarSetup("DEFAULT").getDescription());
                if (((EventsPromptDialog) items.getItemsByName().get("CALENDAR")).getValue().equals("show")) {
                    remoteViews.setImageViewResource(R.id.calendar_dropdown_nav_view, R.drawable.ic_cal_dropdown_new);
                    remoteViews.setViewVisibility(R.id.calendar_dropdown_nav_view, View.VISIBLE);
                    remoteViews.setTextViewText(R.id.calendar_name_nav, event.getLabel());
                    remoteViews.setViewVisibility(R.id.calendar_name_nav, View.VISIBLE);
                } else {
                    remoteViews.setViewVisibility(R.id.calendar_dropdown_nav_view, View.GONE);
                    remoteViews.setTextViewText(R.id.calendar_name_nav, "");
                    remoteViews.setViewVisibility(R.id.calendar_name_nav, View.GONE);
                }
                // The month label text comes from getHeaderLabel(); the shared views sent by
                // updateAllWidgets left it unset.
                remoteViews.setTextViewText(R.id.widget_month_label, mCal.getHeaderLabel());

                // Set up the collection
                remoteViews.setRemoteAdapter(widgetId, R.id.month_widget_calendar_gridview,
                        intent);
                // Both collections are registered under this widget id. The weekday row's
                // background is set further down, and only in the black theme.
                remoteViews.setRemoteAdapter(widgetId, R.id.horizontal_view, hvIntent);
                // empty_layout is shown in place of the grid while the grid adapter reports no
                // items.
                remoteViews.setEmptyView(R.id.month_widget_calendar_gridview, R.id.empty_layout);
                if (((EventsPromptDialog) items.getItemsByName().get("THEME")).getValue().equals(context.getResources().getString(R.string.black))) {
                    remoteViews.setInt(R.id.week_widget_footer1, context.getResources().getString(R.string.set_background_color), context.getResources().getColor(R.color.semiTransparentBlack));
                    remoteViews.setInt(R.id.week_widget_footer, context.getResources().getString(R.string.set_background_color), context.getResources().getColor(R.color.semiTransparentBlack));
                    remoteViews.setTextColor(R.id.widget_month_label, context.getResources().getColor(R.color.primaryTextColor2));
                    // The weekday row keeps the header colour whole, as MonthWidget draws it
                    remoteViews.setInt(R.id.horizontal_view, context.getResources().getString(R.string.set_background_color), context.getResources().getColor(R.color.colorNavBlue));
                } else {
                    remoteViews.setInt(R.id.week_widget_footer1, context.getResources().getString(R.string.set_background_color), Color.parseColor(backgroundColor.getBody()));
                    remoteViews.setInt(R.id.week_widget_footer, context.getResources().getString(R.string.set_background_color), Color.parseColor(backgroundColor.getBody()));
                    remoteViews.setTextColor(R.id.widget_month_label, context.getResources().getColor(R.color.primaryTextColor));
                }
                // Same USER-based visibility as the first month pass, so the per-id views keep the
                // buttons in the same state.
                showMonthNavigation(remoteViews, helper);
                remoteViews.setOnClickPendingIntent(R.id.prev_month_view, createMonthNavIntent(context, "prev_month", MonthWidget.class));
                remoteViews.setOnClickPendingIntent(R.id.next_month_view, createMonthNavIntent(context, "next_month", MonthWidget.class));
                remoteViews.setOnClickPendingIntent(R.id.calendar_icon_nav_view, createMonthNavIntent(context, "this_month", MonthWidget.class));

                // This section makes it possible for items to have individualized behavior.
                // It does this by setting up a pending intent template. Individuals items are unable
                // to set their own pending intents. Instead, the one pending intent template is used
                // as a template for all items in the collection.
                Intent clickIntentTemplate = new Intent(context, MonthWidget.class);
                // The template carries this widget's id, so a cell tap reaching MonthWidget
                // includes which widget it came from.
                clickIntentTemplate.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, widgetId);
                // This sets data on the adapter intent, not on clickIntentTemplate, after
                // setRemoteAdapter has already been called with it, so the template stays without
                // data and the widget id is used as its request code.
                intent.setData(Uri.parse(intent.toUri(Intent.URI_INTENT_SCHEME)));
                // FLAG_UPDATE_CURRENT with the widget id as request code gives each month widget
                // its own PendingIntent, so its EXTRA_APPWIDGET_ID extra stays that widget's id.
                PendingIntent clickPendingIntentTemplate = PendingIntent.getBroadcast(context, widgetId,
                        clickIntentTemplate,
                        PendingIntent.FLAG_UPDATE_CURRENT);
                // The template is set on the grid only. horizontal_view gets none here, so its
                // rows send no click broadcast from this method.
                remoteViews.setPendingIntentTemplate(R.id.month_widget_calendar_gridview,
                        clickPendingIntentTemplate);

                // Instruct the widget manager to update the widget
                appWidgetManager.updateAppWidget(widgetId, remoteViews);
            }
        } catch (Exception e) {
            // An exception for one widget id leaves the loop, so ids after it are not updated in
            // this call.
            e.printStackTrace();
        }
    }

    /**
     * Same per-id rebuild as updateMonthWidgets, for WeekWidget: WeekGridWidgetService fills the
     * grid, and WeekdaysGridWidgetService fills week_horizontal_view. Unlike the month path, the
     * id lookup is inside the try, and no navigation visibility or weekday row colour is set.
     */
    private static void updateWeekWidgets(Context context) {
        try {
            AppWidgetManager appWidgetManager = AppWidgetManager.getInstance(context);
            ComponentName weekWidgetComponentName = new ComponentName(context, WeekWidget.class);
            // Inside the try, so a lookup failure is printed here and does not reach
            // updateAllWidgets.
            int[] weekWidgetIds = appWidgetManager.getAppWidgetIds(weekWidgetComponentName);

            // One full RemoteViews per id; with no week widgets the loop body never runs.
            for (int widgetId : weekWidgetIds) {
                Intent intent = new Intent(context, WeekGridWidgetService.class);
                // The widget id extra is what makes each week widget's adapter intent unique once
                // it is copied into the data below.
                intent.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, widgetId);
                // When intents are compared, the extras are ignored, so we need to embed the extras
                // into the data so that the extras will not be ignored.
                intent.setData(Uri.parse(intent.toUri(Intent.URI_INTENT_SCHEME)));

                // As in the month path, hvIntent takes its data from intent's URI, and its
                // different service class keeps it distinct.
                Intent hvIntent = new Intent(context, WeekdaysGridWidgetService.class);
                hvIntent.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, widgetId);
                hvIntent.setData(Uri.parse(intent.toUri(Intent.URI_INTENT_SCHEME)));

                DatabaseHelper helper = DatabaseHelper.getInstance(context.getApplicationContext());
                ItemCatalog items = helper.getSetupSettings(context.getApplicationContext());
                Note backgroundColor = helper.getExtra("BACKGROUND_COLOR");
                Note widgetBackground = helper.getExtra("WIDGET_BACKGROUND");

                // mCal here only supplies the text of widget_week_label.
                MonthCalendar mCal = new MonthCalendar(context, items);
                RemoteViews remoteViews;
                switch (widgetBackground.getBody()) {
                    case "solid":
                        remoteViews = new RemoteViews(context.getPackageName(), R.layout.widget_week_layout);
                        remoteViews.setViewVisibility(R.id.week_widget_footer1, View.VISIBLE);
                        remoteViews.setViewVisibility(R.id.week_widget_footer, View.GONE);
                        break;
                    case "semi-transparent":
                        remoteViews = new RemoteViews(context.getPackageName(), R.layout.widget_week_layout);
                        remoteViews.setViewVisibility(R.id.week_widget_footer1, View.GONE);
                        remoteViews.setViewVisibility(R.id.week_widget_footer, View.VISIBLE);
                        break;
                    case "transparent":
                        remoteViews = new RemoteViews(context.getPackageName(), R.layout.widget_week_layout);
                        remoteViews.setViewVisibility(R.id.week_widget_footer1, View.GONE);
                        remoteViews.setViewVisibility(R.id.week_widget_footer, View.GONE);
                        break;
                    default:
                        remoteViews = new RemoteViews(context.getPackageName(), R.layout.widget_week_layout);
                        remoteViews.setViewVisibility(R.id.week_widget_footer1, View.VISIBLE);
                        remoteViews.setViewVisibility(R.id.week_widget_footer, View.GONE);
                }
                Event event = helper.getCalendarByUuid(helper.loadCalendarSetup("DEFAULT").getDescription());
                if (((EventsPromptDialog) items.getItemsByName().get("CALENDAR")).getValue().equals("show")) {
                    remoteViews.setImageViewResource(R.id.calendar_dropdown_nav_view, R.drawable.ic_cal_dropdown_new);
                    remoteViews.setViewVisibility(R.id.calendar_dropdown_nav_view, View.VISIBLE);
                    remoteViews.setTextViewText(R.id.calendar_name_nav, event.getLabel());
                    remoteViews.setViewVisibility(R.id.calendar_name_nav, View.VISIBLE);
                } else {
                    remoteViews.setViewVisibility(R.id.calendar_dropdown_nav_view, View.GONE);
                    remoteViews.setTextViewText(R.id.calendar_name_nav, "");
                    remoteViews.setViewVisibility(R.id.calendar_name_nav, View.GONE);
                }
                // Sets the header text that the shared first-pass views did not include.
                remoteViews.setTextViewText(R.id.widget_week_label, mCal.getHeaderLabel());

                // Set up the collection
                remoteViews.setRemoteAdapter(widgetId, R.id.week_widget_calendar_gridview,
                        intent);
                // The weekday row uses the week_horizontal_view id, unlike horizontal_view in the
                // month layout.
                remoteViews.setRemoteAdapter(widgetId, R.id.week_horizontal_view, hvIntent);
                // week_empty_layout replaces the grid while the grid adapter reports no items.
                remoteViews.setEmptyView(R.id.week_widget_calendar_gridview, R.id.week_empty_layout);
                // The theme branch matches the first week pass, so the per-id views keep the same
                // footer and label colours.
                if (((EventsPromptDialog) items.getItemsByName().get("THEME")).getValue().equals(context.getResources().getString(R.string.black))) {
                    remoteViews.setInt(R.id.week_widget_footer1, context.getResources().getString(R.string.set_background_color), context.getResources().getColor(R.color.semiTransparentBlack));
                    remoteViews.setInt(R.id.week_widget_footer, context.getResources().getString(R.string.set_background_color), context.getResources().getColor(R.color.semiTransparentBlack));
                    remoteViews.setTextColor(R.id.widget_week_label, context.getResources().getColor(R.color.primaryTextColor2));
                } else {
                    remoteViews.setInt(R.id.week_widget_footer1, context.getResources().getString(R.string.set_background_color), Color.parseColor(backgroundColor.getBody()));
                    remoteViews.setInt(R.id.week_widget_footer, context.getResources().getString(R.string.set_background_color), Color.parseColor(backgroundColor.getBody()));
                    remoteViews.setTextColor(R.id.widget_week_label, context.getResources().getColor(R.color.primaryTextColor));
                }
                // Navigation taps broadcast to WeekWidget with the three actions. Visibility of
                // these buttons is left as the layout defines it.
                remoteViews.setOnClickPendingIntent(R.id.prev_month_view, createWeekNavIntent(context, "prev_month", WeekWidget.class));
                remoteViews.setOnClickPendingIntent(R.id.next_month_view, createWeekNavIntent(context, "next_month", WeekWidget.class));
                remoteViews.setOnClickPendingIntent(R.id.calendar_icon_nav_view, createWeekNavIntent(context, "this_month", WeekWidget.class));

                // This section makes it possible for items to have individualized behavior.
                // It does this by setting up a pending intent template. Individuals items are unable
                // to set their own pending intents. Instead, the one pending intent template is used
                // as a template for all items in the collection.
                Intent clickIntentTemplate = new Intent(context, WeekWidget.class);
                clickIntentTemplate.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, widgetId);
                // As in the month path, this sets data on the adapter intent, not on the template,
                // so the widget id as request code keeps each week widget's click template apart.
                intent.setData(Uri.parse(intent.toUri(Intent.URI_INTENT_SCHEME)));
                // The widget id as request code keeps the templates of different week widgets
                // apart. FLAG_UPDATE_CURRENT refreshes the extras of an existing match on each
                // run.
                PendingIntent clickPendingIntentTemplate = PendingIntent.getBroadcast(context, widgetId,
                        clickIntentTemplate,
                        PendingIntent.FLAG_UPDATE_CURRENT);
                // Only the grid gets the click template; week_horizontal_view rows get none here.
                remoteViews.setPendingIntentTemplate(R.id.week_widget_calendar_gridview,
                        clickPendingIntentTemplate);

                // Instruct the widget manager to update the widget
                appWidgetManager.updateAppWidget(widgetId, remoteViews);
            }
        } catch (Exception e) {
            // A failure ends the loop, so remaining week widgets keep their earlier views until
            // the next call.
            e.printStackTrace();
        }
    }

    /**
     * Same rebuild as updateWeekWidgets for WeekWidget_1x4 ids. It differs in layout, in the
     * weekday row service WeekdaysGridWidgetService1x4, and in the provider that navigation and
     * click broadcasts target. The day grid still uses WeekGridWidgetService.
     */
    private static void updateWeek1x4Widgets(Context context) {
        try {
            AppWidgetManager appWidgetManager = AppWidgetManager.getInstance(context);
            ComponentName weekWidgetComponentName = new ComponentName(context, WeekWidget_1x4.class);
            // Looked up inside the try, so a failure is printed here.
            int[] weekWidgetIds = appWidgetManager.getAppWidgetIds(weekWidgetComponentName);
            for (int widgetId : weekWidgetIds) {
                Intent intent = new Intent(context, WeekGridWidgetService.class);
                intent.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, widgetId);
                // When intents are compared, the extras are ignored, so we need to embed the extras
                // into the data so that the extras will not be ignored.
                intent.setData(Uri.parse(intent.toUri(Intent.URI_INTENT_SCHEME)));

                // The 1x4 layout's weekday row is served by its own service class, unlike the full
                // week widget's.
                Intent hvIntent = new Intent(context, WeekdaysGridWidgetService1x4.class);
                hvIntent.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, widgetId);
                // Data again comes from the grid intent's URI; the distinct service class keeps
                // the two adapter intents apart.
                hvIntent.setData(Uri.parse(intent.toUri(Intent.URI_INTENT_SCHEME)));

                DatabaseHelper helper = DatabaseHelper.getInstance(context.getApplicationContext());
                ItemCatalog items = helper.getSetupSettings(context.getApplicationContext());
                Note backgroundColor = helper.getExtra("BACKGROUND_COLOR");
                Note widgetBackground = helper.getExtra("WIDGET_BACKGROUND");

                // Supplies only the header label text below.
                MonthCalendar mCal = new MonthCalendar(context, items);
                RemoteViews remoteViews;

                switch (widgetBackground.getBody()) {
                    case "solid":
                        remoteViews = new RemoteViews(context.getPackageName(), R.layout.widget_week_1x4_layout);
                        remoteViews.setViewVisibility(R.id.week_widget_footer1, View.VISIBLE);
                        remoteViews.setViewVisibility(R.id.week_widget_footer, View.GONE);
                        break;
                    case "semi-transparent":
                        remoteViews = new RemoteViews(context.getPackageName(), R.layout.widget_week_1x4_layout);
                        remoteViews.setViewVisibility(R.id.week_widget_footer1, View.GONE);
                        remoteViews.setViewVisibility(R.id.week_widget_footer, View.VISIBLE);
                        break;
                    case "transparent":
                        remoteViews = new RemoteViews(context.getPackageName(), R.layout.widget_week_1x4_layout);
                        remoteViews.setViewVisibility(R.id.week_widget_footer1, View.GONE);
                        remoteViews.setViewVisibility(R.id.week_widget_footer, View.GONE);
                        break;
                    default:
                        remoteViews = new RemoteViews(context.getPackageName(), R.layout.widget_week_1x4_layout);
                        remoteViews.setViewVisibility(R.id.week_widget_footer1, View.VISIBLE);
                        remoteViews.setViewVisibility(R.id.week_widget_footer, View.GONE);
                }
                Event event = helper.getCalendarByUuid(helper.loadCalendarSetup("DEFAULT").getDescription());
                if (((EventsPromptDialog) items.getItemsByName().get("CALENDAR")).getValue().equals("show")) {
                    remoteViews.setImageViewResource(R.id.calendar_dropdown_nav_view, R.drawable.ic_cal_dropdown_new);
                    remoteViews.setViewVisibility(R.id.calendar_dropdown_nav_view, View.VISIBLE);
                    remoteViews.setTextViewText(R.id.calendar_name_nav, event.getLabel());
                    remoteViews.setViewVisibility(R.id.calendar_name_nav, View.VISIBLE);
                } else {
                    remoteViews.setViewVisibility(R.id.calendar_dropdown_nav_view, View.GONE);
                    remoteViews.setTextViewText(R.id.calendar_name_nav, "");
                    remoteViews.setViewVisibility(R.id.calendar_name_nav, View.GONE);
                }
                remoteViews.setTextViewText(R.id.widget_week_label, mCal.getHeaderLabel());

                // Set up the collection
                remoteViews.setRemoteAdapter(widgetId, R.id.week_widget_calendar_gridview,
                        intent);
                // The weekday row uses the same week_horizontal_view id as the full week layout.
                remoteViews.setRemoteAdapter(widgetId, R.id.week_horizontal_view, hvIntent);
                remoteViews.setEmptyView(R.id.week_widget_calendar_gridview, R.id.week_empty_layout);
                if (((EventsPromptDialog) items.getItemsByName().get("THEME")).getValue().equals(context.getResources().getString(R.string.black))) {
                    remoteViews.setInt(R.id.week_widget_footer1, context.getResources().getString(R.string.set_background_color), context.getResources().getColor(R.color.semiTransparentBlack));
                    remoteViews.setInt(R.id.week_widget_footer, context.getResources().getString(R.string.set_background_color), context.getResources().getColor(R.color.semiTransparentBlack));
                    remoteViews.setTextColor(R.id.widget_week_label, context.getResources().getColor(R.color.primaryTextColor2));
                } else {
                    remoteViews.setInt(R.id.week_widget_footer1, context.getResources().getString(R.string.set_background_color), Color.parseColor(backgroundColor.getBody()));
                    remoteViews.setInt(R.id.week_widget_footer, context.getResources().getString(R.string.set_background_color), Color.parseColor(backgroundColor.getBody()));
                    remoteViews.setTextColor(R.id.widget_week_label, context.getResources().getColor(R.color.primaryTextColor));
                }
                // Targeting WeekWidget_1x4 sends navigation taps to the 1x4 provider rather than
                // to WeekWidget.
                remoteViews.setOnClickPendingIntent(R.id.prev_month_view, createWeekNavIntent(context, "prev_month", WeekWidget_1x4.class));
                remoteViews.setOnClickPendingIntent(R.id.next_month_view, createWeekNavIntent(context, "next_month", WeekWidget_1x4.class));
                remoteViews.setOnClickPendingIntent(R.id.calendar_icon_nav_view, createWeekNavIntent(context, "this_month", WeekWidget_1x4.class));

                // This section makes it possible for items to have individualized behavior.
                // It does this by setting up a pending intent template. Individuals items are unable
                // to set their own pending intents. Instead, the one pending intent template is used
                // as a template for all items in the collection.
                Intent clickIntentTemplate = new Intent(context, WeekWidget_1x4.class);
                clickIntentTemplate.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, widgetId);
                // This sets data on the adapter intent rather than the template, so the widget id
                // as request code gives each 1x4 week widget its own click PendingIntent.
                intent.setData(Uri.parse(intent.toUri(Intent.URI_INTENT_SCHEME)));
                // The widget id as request code separates this template from other 1x4 widgets.
                // The component separates it from WeekWidget templates that share the same id
                // numbers.
                PendingIntent clickPendingIntentTemplate = PendingIntent.getBroadcast(context, widgetId,
                        clickIntentTemplate,
                        PendingIntent.FLAG_UPDATE_CURRENT);
                remoteViews.setPendingIntentTemplate(R.id.week_widget_calendar_gridview,
                        clickPendingIntentTemplate);

                // Instruct the widget manager to update the widget
                appWidgetManager.updateAppWidget(widgetId, remoteViews);
            }
        } catch (Exception e) {
            // Printed only; ids after the failing one keep their previous views.
            e.printStackTrace();
        }
    }

    /**
     * Builds a broadcast PendingIntent to the given provider. Provider class and action are its
     * only distinguishing content, and no extras are attached.
     */
    private static PendingIntent createWeekNavIntent(Context context, String action, Class<?> provider) {
        // The broadcast goes to the provider whose buttons these are, which moves its range.
        Intent noIntent = new Intent(context, provider);
        noIntent.setAction(action);
        // Request code 5544 with flags 0: an existing PendingIntent with the same component,
        // action and code is returned unchanged, and a new one is created otherwise. Example:
        // WeekWidget with "prev_month" and WeekWidget_1x4 with "prev_month" differ by component,
        // so they yield two PendingIntents.
        return PendingIntent.getBroadcast(context, 5544, noIntent, 0);
    }

    /**
     * Month counterpart of createWeekNavIntent, identical apart from request code 5444.
     */
    private static PendingIntent createMonthNavIntent(Context context, String action, Class<?> provider) {
        Intent noIntent = new Intent(context, provider);
        noIntent.setAction(action);
        // Since the component is MonthWidget and the code differs too, the month buttons do not
        // match any PendingIntent made by createWeekNavIntent.
        return PendingIntent.getBroadcast(context, 5444, noIntent, 0);
    }

    /** The month navigation buttons show only to the "$" user, as MonthWidget shows them. */
    private static void showMonthNavigation(RemoteViews remoteViews, DatabaseHelper helper) {
        // Reads the USER note on each call, so the buttons follow its current value.
        Note user = helper.getExtra("USER");
        // Example: a USER note with body "$" gives View.VISIBLE; any other body, or no USER note
        // at all, gives View.GONE. A note whose body is null throws NullPointerException to the
        // caller's catch.
        int navigation = user != null && user.getBody().equals("$") ? View.VISIBLE : View.GONE;
        // All three navigation views share one visibility value, so they appear or vanish
        // together.
        remoteViews.setViewVisibility(R.id.prev_month_view, navigation);
        remoteViews.setViewVisibility(R.id.next_month_view, navigation);
        remoteViews.setViewVisibility(R.id.calendar_icon_nav_view, navigation);
    }

    /**
     * Rebuilds each NoteWidget id. It binds list_widget to NoteWidgetRemoteService, makes a header
     * tap open SplashActivity, and adds a template so list rows broadcast to NoteWidget.
     */
    private static void updateNoteWidgets(Context context) {
        AppWidgetManager appWidgetManager = AppWidgetManager.getInstance(context);
        ComponentName thisWidget = new ComponentName(context, NoteWidget.class);
        // Looked up before the try, so a failure here propagates to the outer catch in
        // updateAllWidgets.
        int[] widgetIds = appWidgetManager.getAppWidgetIds(thisWidget);
        try {
            for (int widgetId : widgetIds) {
                DatabaseHelper helper = DatabaseHelper.getInstance(context.getApplicationContext());
                Note widgetBackground = helper.getExtra("WIDGET_BACKGROUND");
                RemoteViews remoteViews;
                // The adapter intent carries the widget id, which is written into its data on the
                // next line, as in the grid methods.
                Intent intent = new Intent(context, NoteWidgetRemoteService.class);
                intent.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, widgetId);
                // When intents are compared, the extras are ignored, so we need to embed the extras
                // into the data so that the extras will not be ignored.
                intent.setData(Uri.parse(intent.toUri(Intent.URI_INTENT_SCHEME)));
                Intent otherIntent = new Intent(context, SplashActivity.class);
                // Request code 0 and flags 0 give one PendingIntent for SplashActivity, reused
                // unchanged by every note widget.
                PendingIntent pendingIntent = PendingIntent.getActivity(context, 0, otherIntent, 0);
                // Same style-to-layout mapping as the first note pass; a null style note throws
                // and ends the loop.
                switch (widgetBackground.getBody()) {
                    case "solid":
                        remoteViews = new RemoteViews(context.getPackageName(), R.layout.widget_notes_layout);
                        break;
                    case "semi-transparent":
                        remoteViews = new RemoteViews(context.getPackageName(), R.layout.widget_notes_semi_layout);
                        break;
                    case "transparent":
                        remoteViews = new RemoteViews(context.getPackageName(), R.layout.widget_notes_transparent_layout);
                        break;
                    default:
                        remoteViews = new RemoteViews(context.getPackageName(), R.layout.widget_notes_layout);
                }
                // The header click is set before the header is recoloured below; the later setInt
                // changes only its background.
                remoteViews.setOnClickPendingIntent(R.id.show_widget_header_layout0, pendingIntent);
                ItemCatalog items = helper.getSetupSettings(context.getApplicationContext());
                Note backgroundColor = helper.getExtra("BACKGROUND_COLOR");
                // Here MonthCalendar supplies the text of the note widget's label, which the first
                // note pass did not set.
                MonthCalendar mCal = new MonthCalendar(context, items);
                remoteViews.setTextViewText(R.id.widget_month_label, mCal.getHeaderLabel());

                // The list adapter is registered for this widget id.
                remoteViews.setRemoteAdapter(widgetId, R.id.list_widget, intent);
                // empty_layout shows instead of the list while the adapter has no items.
                remoteViews.setEmptyView(R.id.list_widget, R.id.empty_layout);
                if (((EventsPromptDialog) items.getItemsByName().get("THEME")).getValue().equals(context.getResources().getString(R.string.black))) {
                    remoteViews.setInt(R.id.show_widget_header_layout0, context.getResources().getString(R.string.set_background_color), context.getResources().getColor(R.color.semiTransparentBlack));
                    // Same colour choices as the first note pass, so both passes agree on header
                    // and list colours.
                    remoteViews.setInt(R.id.list_widget, context.getResources().getString(R.string.set_background_color), context.getResources().getColor(R.color.colorPrimaryDark));
                    remoteViews.setTextColor(R.id.widget_month_label, context.getResources().getColor(R.color.primaryTextColor2));
                } else {
                    remoteViews.setInt(R.id.show_widget_header_layout0, context.getResources().getString(R.string.set_background_color), Color.parseColor(backgroundColor.getBody()));
                    remoteViews.setInt(R.id.list_widget, context.getResources().getString(R.string.set_background_color), context.getResources().getColor(R.color.primaryTextColor2));
                    remoteViews.setTextColor(R.id.widget_month_label, context.getResources().getColor(R.color.primaryTextColor));
                }
                // listIntent targets NoteWidget and carries this widget's id as an extra. It is
                // the base into which row click intents are merged.
                Intent listIntent = new Intent(context, NoteWidget.class);
                listIntent.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, widgetId);
                intent.setData(Uri.parse(intent.toUri(Intent.URI_INTENT_SCHEME)));
                PendingIntent listPendingIntent = PendingIntent.getBroadcast(
                        context, 0, listIntent, PendingIntent.FLAG_UPDATE_CURRENT);
                // The template is attached to list_widget, where the list adapter lives, so the
                // list rows use it.
                remoteViews.setPendingIntentTemplate(R.id.list_widget, listPendingIntent);
                // Instruct the widget manager to update the widget
                appWidgetManager.updateAppWidget(widgetId, remoteViews);
            }
        } catch (Exception e) {
            // A failure ends the loop, so later note widgets are not rebuilt in this call.
            e.printStackTrace();
        }
    }
}
