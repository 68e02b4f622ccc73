/*
 * Renders a home-screen widget whose two collection grids are fed by widget services, styled from
 * extras stored through DatabaseHelper and from theme settings. onUpdate builds one RemoteViews
 * per widget id. It seeds missing extras, chooses background, frame, header color and calendar
 * name, binds both grids, and wires the header buttons to broadcasts sent back to this provider.
 * onReceive handles those broadcasts by moving the static shared calendar a week back, a week
 * forward or to today when the USER extra body is "$". Otherwise it shows a toast. onReceive,
 * onEnabled and onAppWidgetOptionsChanged each redraw all instances and then tell both grids to
 * reload.
 */
package com.drasalor.sked.widget;

import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.RemoteViews;
import android.widget.Toast;

import com.crashlytics.android.Crashlytics;
import com.drasalor.sked.R;
import com.drasalor.sked.activity.SplashActivity;
import com.drasalor.sked.analytics.firebase.Analytics;
import com.drasalor.sked.analytics2.LocaleUtils;
import com.drasalor.sked.calendar.MonthCalendar;
import com.drasalor.sked.database.DatabaseHelper;
import com.drasalor.sked.dialog.EventsPromptDialog;
import com.drasalor.sked.model.Event;
import com.drasalor.sked.model.Note;
import com.drasalor.sked.service.WeekGridWidgetService;
import com.drasalor.sked.service.WeekdaysGridWidgetService1x4;
import com.drasalor.sked.settings.ItemCatalog;
import com.drasalor.sked.state.AppState;

public class WeekWidget_1x4 extends AppWidgetProvider {
    /**
     * Alias of WeekWidget's calendar, assigned by ensureCalendar. It stays null until that first
     * runs, so onUpdate and onReceive both call ensureCalendar before touching it.
     */
    private static MonthCalendar calendar;

    /**
     * The calendar is static and lazily created, so week navigation state persists across
     * broadcasts for as long as the process lives. It is WeekWidget's calendar: the grid of this
     * widget is drawn by the week factory, which reads that one, so the buttons move what is shown.
     */
    private static void ensureCalendar(Context context) {
        if (WeekWidget.getCalendar() == null) {
            WeekWidget.setCalendar(new MonthCalendar(context));
        }
        calendar = WeekWidget.getCalendar();
    }

    /**
     * Tells the launcher that both collections changed for every instance of this provider, which
     * makes their remote factories reload. The ComponentName built from package and class name
     * matches the one built from the class elsewhere.
     */
    private static void notifyGridsChanged(Context context) {
        AppWidgetManager manager = AppWidgetManager.getInstance(context);
        int[] ids = manager.getAppWidgetIds(
                new ComponentName(context.getPackageName(), WeekWidget_1x4.class.getName()));
        manager.notifyAppWidgetViewDataChanged(ids, R.id.gridview_1x4);
        manager.notifyAppWidgetViewDataChanged(ids, R.id.weekdates_1x4);
    }

    /**
     * Everything is rebuilt from stored extras and settings for each id on every call. Nothing
     * from earlier RemoteViews is kept.
     */
    @Override
    public void onUpdate(Context context, AppWidgetManager appWidgetManager,
                         int[] appWidgetIds) {

        super.onUpdate(context, appWidgetManager, appWidgetIds);
        try {
            LocaleUtils.applySavedLanguage(context);
            for (int appWidgetId : appWidgetIds) {
                Intent gridviewIntent = new Intent(context, WeekGridWidgetService.class);
                gridviewIntent.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, appWidgetId);
                // Intent.filterEquals ignores extras, so turning the intent into its own data URI
                // makes each widget id's service intent distinct. Without this the system could
                // hand every widget the same adapter.
                gridviewIntent.setData(Uri.parse(gridviewIntent.toUri(Intent.URI_INTENT_SCHEME)));

                Intent gridviewIntent2 = new Intent(context, WeekdaysGridWidgetService1x4.class);
                gridviewIntent2.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, appWidgetId);
                gridviewIntent2.setData(Uri.parse(gridviewIntent.toUri(Intent.URI_INTENT_SCHEME)));

                DatabaseHelper db = DatabaseHelper.getInstance(context.getApplicationContext());
                ItemCatalog settings = db.getSetupSettings(context.getApplicationContext());
                Note backgroundColor = db.getExtra("BACKGROUND_COLOR");
                Note background = db.getExtra("WIDGET_BACKGROUND");

                // An empty USER body is stored when the note is missing, so the later "$" check
                // has a non-null note and navigation stays hidden.
                Note noPrompt = db.getExtra("USER");
                if (noPrompt == null) {
                    noPrompt = new Note("USER", "", "");
                    db.insertExtra(noPrompt);
                }

                // A missing frame setting is stored with body "0". The frame switch below sends
                // that value to its default branch, which hides every frame edge.
                Note frame = db.getExtra("WIDGET_FRAME");
                if (frame == null) {
                    String noFrameLabel = context.getString(R.string.none);
                    String noFrameDesc = context.getString(R.string.no_frame_description);
                    frame = new Note(noFrameLabel, "0", noFrameDesc);
                    db.insertExtra(frame);
                }


                Note headerColorObj;
                // The dark and light header colors are seeded only when HEADER_COLOR is absent:
                // "#FFFFFF" for dark, "#212121" for light. Both are also kept in AppState.
                if (db.getExtra("HEADER_COLOR") == null) {

                    if ((AppState.headerColorDark = db.getExtra("HEADER_COLOR_DARK")) == null) {
                        AppState.headerColorDark = new Note("HEADER_COLOR_DARK", "#FFFFFF", "");
                        db.insertExtra(AppState.headerColorDark);
                    }
                    if ((AppState.headerColorLight = db.getExtra("HEADER_COLOR_LIGHT")) == null) {
                        AppState.headerColorLight = new Note("HEADER_COLOR_LIGHT", "#212121", "");
                        db.insertExtra(AppState.headerColorLight);
                    }


                }

                ensureCalendar(context);
                // The theme here comes from the shared calendar's settings, while later theme
                // checks read the settings loaded at the top of the loop. A THEME of "dark"
                // selects the dark header color.
                if (((EventsPromptDialog) calendar.getSettings().getItemsByName().get("THEME"))
                        .getValue().equals("dark")) {
                    headerColorObj = db.getExtra("HEADER_COLOR_DARK");
                } else {
                    headerColorObj = db.getExtra("HEADER_COLOR_LIGHT");
                }
                RemoteViews rv;
                Intent clickIntent = new Intent(context, SplashActivity.class);
                // Request code 0 and no flags; tapping the logo holder opens SplashActivity.
                final PendingIntent clickPI = PendingIntent.getActivity(context, 0, clickIntent, 0);
                // Every branch inflates the same layout and differs only in which background
                // container is visible. "solid" and unknown values show the opaque one,
                // "semi-transparent" the translucent one, and "transparent" neither. A missing
                // WIDGET_BACKGROUND note makes getBody throw into the outer catch.
                switch (background.getBody()) {
                    case "solid":
                        String packageName = context.getPackageName();
                        rv = new RemoteViews(packageName, R.layout.widget_week_1x4);
                        rv.setViewVisibility(R.id.grid_layout_1x4, View.VISIBLE);
                        rv.setViewVisibility(R.id.grid_layout_transparent_1x4, View.GONE);
                        break;
                    case "semi-transparent":
                        String packageName2 = context.getPackageName();
                        rv = new RemoteViews(packageName2, R.layout.widget_week_1x4);
                        rv.setViewVisibility(R.id.grid_layout_1x4, View.GONE);
                        rv.setViewVisibility(R.id.grid_layout_transparent_1x4, View.VISIBLE);
                        break;
                    case "transparent":
                        String packageName3 = context.getPackageName();
                        rv = new RemoteViews(packageName3, R.layout.widget_week_1x4);
                        rv.setViewVisibility(R.id.grid_layout_1x4, View.GONE);
                        rv.setViewVisibility(R.id.grid_layout_transparent_1x4, View.GONE);
                        break;
                    default:
                        String packageName4 = context.getPackageName();
                        rv = new RemoteViews(packageName4, R.layout.widget_week_1x4);
                        rv.setViewVisibility(R.id.grid_layout_1x4, View.VISIBLE);
                        rv.setViewVisibility(R.id.grid_layout_transparent_1x4, View.GONE);
                        break;
                }

                // Only the body "1" shows the four frame edges. Any other value, including the
                // seeded "0", hides them all.
                switch (frame.getBody()) {
                    case "1":
                        rv.setViewVisibility(R.id.widgetFrameLeft, View.VISIBLE);
                        rv.setViewVisibility(R.id.widgetFrameRight, View.VISIBLE);
                        rv.setViewVisibility(R.id.widgetFrameBottom, View.VISIBLE);
                        rv.setViewVisibility(R.id.widgetFrameTopShared, View.VISIBLE);
                        break;
                    default:
                        rv.setViewVisibility(R.id.widgetFrameLeft, View.GONE);
                        rv.setViewVisibility(R.id.widgetFrameRight, View.GONE);
                        rv.setViewVisibility(R.id.widgetFrameBottom, View.GONE);
                        rv.setViewVisibility(R.id.widgetFrameTopShared, View.GONE);
                        break;
                }


                // "$" marks the unlocked user, which enables week navigation
                if (noPrompt.getBody().equals("$")) {
                    rv.setViewVisibility(R.id.head_left_1x4, View.VISIBLE);
                    rv.setViewVisibility(R.id.head_forward_1x4, View.VISIBLE);
                    rv.setViewVisibility(R.id.head_return_1x4, View.VISIBLE);
                } else {
                    rv.setViewVisibility(R.id.head_left_1x4, View.GONE);
                    rv.setViewVisibility(R.id.head_forward_1x4, View.GONE);
                    rv.setViewVisibility(R.id.head_return_1x4, View.GONE);
                }


                // The month view stays hidden at this size; the month label goes to
                // month_widgetmid_1x4 below.
                rv.setViewVisibility(R.id.month_1x4, View.GONE);
                rv.setOnClickPendingIntent(R.id.logo_holder_1x4, clickPI);

                // The DEFAULT setup's description serves as the uuid of the calendar whose label
                // may appear in the header.
                Event event = db.getCalendarByUuid(db.loadCalendarSetup("DEFAULT").getDescription());


                // Only the value "show" displays the icon and name. Otherwise the name is also
                // cleared, so no stale text stays in the view.
                if (((EventsPromptDialog) settings.getItemsByName().get("CALENDAR")).getValue().equals("show")) {

                    rv.setImageViewResource(R.id.calendarIconWidget, R.drawable.ic_calendar_24);
                    rv.setViewVisibility(R.id.calendarIconWidget, View.VISIBLE);
                    rv.setTextViewText(R.id.calendarNameTop1x4, event.getLabel());
                    rv.setViewVisibility(R.id.calendarNameTop1x4, View.VISIBLE);
                } else {
                    rv.setViewVisibility(R.id.calendarIconWidget, View.GONE);
                    rv.setTextViewText(R.id.calendarNameTop1x4, "");
                    rv.setViewVisibility(R.id.calendarNameTop1x4, View.GONE);

                }

                rv.setTextViewText(R.id.month_widgetmid_1x4, calendar.getMonthLabel());
                // If the chosen header color note is missing, or its body is not a string
                // Color.parseColor accepts, the failure is logged and a theme color is used
                // instead. A dark theme gets text_primary_light_theme; any other theme gets
                // text_primary_dark_theme.
                try {
                    rv.setTextColor(R.id.month_widgetmid_1x4, Color.parseColor(headerColorObj.getBody()));
                } catch (Exception e) {
                    e.printStackTrace();
                    Crashlytics.logException(e);
                    rv.setTextColor(R.id.month_widgetmid_1x4,
                            ((EventsPromptDialog) settings.getItemsByName().get("THEME"))
                                    .getValue().equals(context.getResources().getString(R.string.dark)) ?
                                    context.getResources().getColor(R.color.text_primary_light_theme) :
                                    context.getResources().getColor(R.color.text_primary_dark_theme));
                }

                // Each grid is bound, per widget id, to its own service intent. The empty view
                // shows while the first grid has no items.
                rv.setRemoteAdapter(appWidgetId, R.id.gridview_1x4, gridviewIntent);
                rv.setRemoteAdapter(appWidgetId, R.id.weekdates_1x4, gridviewIntent2);
                rv.setEmptyView(R.id.gridview_1x4, R.id.empty_view_1x4);

                // The setter name called on both background containers is read from
                // R.string.bgcolor. A dark theme gets a fixed black_37 background and the _fav
                // arrow icons. Otherwise BACKGROUND_COLOR is parsed, and a missing or unparseable
                // value throws into the outer catch.
                if (((EventsPromptDialog) settings.getItemsByName().get("THEME")).getValue()
                        .equals(context.getResources().getString(R.string.dark))) {
                    rv.setInt(R.id.grid_layout_1x4, context.getResources()
                            .getString(R.string.bgcolor), context.getResources().getColor(R.color.black_37));
                    rv.setInt(R.id.grid_layout_transparent_1x4, context.getResources()
                            .getString(R.string.bgcolor), context.getResources().getColor(R.color.black_37));

                    rv.setImageViewResource(R.id.head_left_1x4, R.drawable.ic_leftarrow_fav);
                    rv.setImageViewResource(R.id.head_forward_1x4, R.drawable.ic_rightarrow_fav);
                    rv.setImageViewResource(R.id.head_return_1x4, R.drawable.ic_return_fav);
                } else {
                    rv.setInt(R.id.grid_layout_1x4, context.getResources()
                            .getString(R.string.bgcolor), Color.parseColor(backgroundColor.getBody()));
                    rv.setInt(R.id.grid_layout_transparent_1x4, context.getResources()
                            .getString(R.string.bgcolor), Color.parseColor(backgroundColor.getBody()));


                    rv.setImageViewResource(R.id.head_left_1x4, R.drawable.ic_leftarrow);
                    rv.setImageViewResource(R.id.head_forward_1x4, R.drawable.ic_rightarrow);
                    rv.setImageViewResource(R.id.head_return_1x4, R.drawable.ic_return);
                }
                // Grid item clicks broadcast to this provider. The template carries the widget id
                // and sets no action. When no action is filled in, onReceive leaves the calendar
                // as it is and only redraws.
                Intent clickIntentTemplate = new Intent(context, WeekWidget_1x4.class);

                clickIntentTemplate.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, appWidgetId);
                gridviewIntent.setData(Uri.parse(gridviewIntent.toUri(Intent.URI_INTENT_SCHEME)));


                // The widget id as request code gives each widget its own template, so its extras
                // keep that widget's id.
                PendingIntent clickPendingIntentTemplate = PendingIntent.getBroadcast(context, appWidgetId, clickIntentTemplate, PendingIntent.FLAG_UPDATE_CURRENT);
                rv.setPendingIntentTemplate(R.id.gridview_1x4, clickPendingIntentTemplate);


                // These three share request code 5544 but stay distinct PendingIntents because
                // their actions differ. onReceive maps them to previous week, next week and today.
                rv.setOnClickPendingIntent(R.id.head_left_1x4, createPendingIntent(context, "prev_month"));
                rv.setOnClickPendingIntent(R.id.head_forward_1x4, createPendingIntent(context, "next_month"));
                rv.setOnClickPendingIntent(R.id.head_return_1x4, createPendingIntent(context, "this_month"));
// Instruct the widget manager to update the widget
                appWidgetManager.updateAppWidget(appWidgetId, rv);
            }
        } catch (Exception e) {
            // An exception for one widget ends the whole loop, so ids after it keep their old
            // views until the next update.
            e.printStackTrace();
        }
    }

    /**
     * super.onReceive first dispatches standard widget broadcasts, such as updates, to onUpdate.
     * An update broadcast therefore redraws twice: once there and once below.
     */
    @Override
    public void onReceive(Context context, Intent intent) {
        super.onReceive(context, intent);
        ensureCalendar(context);

        String action = intent.getAction();


        DatabaseHelper db = DatabaseHelper.getInstance(context.getApplicationContext());
        Note noPrompt = db.getExtra("USER");


        // Navigation runs only for a USER body of "$". Any other non-null action from such a user,
        // including standard widget broadcasts, falls to default and returns the calendar to
        // today.
        if (null != action && noPrompt != null && noPrompt.getBody().equals("$")) {
            switch (action) {
                case "prev_month":
                    calendar.previousWeek();
                    break;

                case "next_month":
                    calendar.nextWeek();

                    break;

                case "this_month":
                default:
                    calendar.goToToday();
                    break;
            }
            // rebuild runs after each move and before the redraw reads the month label and the
            // grids reload.
            calendar.rebuild();
        } else if (null != action) {
            switch (action) {
                case "prev_month":
                case "next_month":
                case "this_month":
                    Toast.makeText(context, context.getString(R.string.personalization_prompt), Toast.LENGTH_SHORT).show();
                    break;
                default:
                    break;
            }
        }


        AppWidgetManager manager = AppWidgetManager.getInstance(context);
        int[] ids = manager.getAppWidgetIds(
                new ComponentName(context, WeekWidget_1x4.class));

        // The redraw comes first and the notify second, so both the header label and the grids
        // reflect the new week.
        onUpdate(context, manager, ids);

        notifyGridsChanged(context);
    }

    /**
     * Called when the first instance is added. It redraws all instances, refreshes their grids and
     * logs a creation event.
     */
    @Override
    public void onEnabled(Context context) {
        super.onEnabled(context);
        AppWidgetManager manager = AppWidgetManager.getInstance(context);

        final int[] appWidgetIds = manager.getAppWidgetIds(
                new ComponentName(context, WeekWidget_1x4.class));

        onUpdate(context, manager, appWidgetIds);

        notifyGridsChanged(context);
        Analytics.getInstance(context).logEvent("week_widget_created");
    }

    /**
     * Only logs an event; the shared calendar and stored extras are kept.
     */
    @Override
    public void onDeleted(Context context, int[] appWidgetIds) {
        super.onDeleted(context, appWidgetIds);
        Analytics.getInstance(context).logEvent("week_widget_deleted");
    }

    /**
     * getClass() resolves to this provider at runtime. Flags 0 reuse an existing matching
     * PendingIntent as it is.
     */
    private PendingIntent createPendingIntent(Context context, String action) {
        Intent intent = new Intent(context, getClass());
        intent.setAction(action);
        return PendingIntent.getBroadcast(context, 5544, intent, 0);
    }

    /**
     * A resize of one widget redraws every instance of this provider, not only appWidgetId.
     */
    @Override
    public void onAppWidgetOptionsChanged(Context context, AppWidgetManager appWidgetManager, int appWidgetId, Bundle newOptions) {
        super.onAppWidgetOptionsChanged(context, appWidgetManager, appWidgetId, newOptions);
        // Redraw the appwidgets


        ComponentName widget = new ComponentName(context, WeekWidget_1x4.class);
        onUpdate(context, appWidgetManager, appWidgetManager.getAppWidgetIds(widget));

        notifyGridsChanged(context);
    }


}
