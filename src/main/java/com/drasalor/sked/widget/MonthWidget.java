/*
 * Drives a month-calendar home-screen widget whose instances all share one static MonthCalendar.
 * Broadcasts from the system, or from the widget's own prev, next and this-month buttons, are
 * handled on a background thread: the calendar is moved or reset, then every instance is redrawn.
 * onUpdate starts one background task per widget id that loads stored settings and inserts missing
 * defaults. Each task then builds RemoteViews on the main thread, wiring two remote grid adapters
 * and button broadcasts that loop back into onReceive. refreshLists follows each redraw so both
 * grids reload their rows.
 */
package com.drasalor.sked.widget;

import android.annotation.SuppressLint;
import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Color;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.RemoteViews;
import android.widget.Toast;

import com.drasalor.sked.R;
import com.drasalor.sked.activity.SplashActivity;
import com.drasalor.sked.analytics.firebase.Analytics;
import com.drasalor.sked.analytics2.LocaleUtils;
import com.drasalor.sked.calendar.MonthCalendar;
import com.drasalor.sked.database.DatabaseHelper;
import com.drasalor.sked.dialog.EventsPromptDialog;
import com.drasalor.sked.dialog.SelectionItem;
import com.drasalor.sked.model.Event;
import com.drasalor.sked.model.Note;
import com.drasalor.sked.service.MonthGridWidgetService;
import com.drasalor.sked.service.WeekdaysGridWidgetService;
import com.drasalor.sked.settings.ItemCatalog;
import com.drasalor.sked.state.AppState;

public class MonthWidget extends AppWidgetProvider {

    /**
     * Created lazily in onReceive or in onUpdate's loader, so it can be null until one of them has
     * run.
     */
    static MonthCalendar calendar;

    public static MonthCalendar getCalendar() {
        return calendar;
    }

    /**
     * Tells the system that the data behind both collection views changed on every MonthWidget
     * instance, so their remote factories refetch their rows.
     */
    private static void refreshLists(Context context)
    {
        AppWidgetManager mgr = AppWidgetManager.getInstance(context);
        int[] ids = mgr.getAppWidgetIds(new ComponentName(context.getPackageName(), MonthWidget.class.getName()));

        mgr.notifyAppWidgetViewDataChanged(ids, R.id.week_row_grid);
        mgr.notifyAppWidgetViewDataChanged(ids, R.id.events_grid);
    }

    public static void setCalendar(MonthCalendar calendar) {
        MonthWidget.calendar = calendar;
    }

    /**
     * The request code is the same for all buttons. Intent equality includes the action, though,
     * so each action string gets its own PendingIntent. Flags of 0 reuse an existing matching
     * PendingIntent as it is.
     */
    protected final PendingIntent createPendingIntent(Context context, String action)
    {
        Intent i = new Intent(context, getClass());
        i.setAction(action);

        return PendingIntent.getBroadcast(context, 5444, i, 0);
    }

    /**
     * A resize redraws every instance, not only appWidgetId. The grids are notified both before
     * and after onUpdate, whose view building finishes asynchronously.
     */
    @Override
    public void onAppWidgetOptionsChanged(Context context, AppWidgetManager appWidgetManager, int appWidgetId, Bundle newOptions) {
        super.onAppWidgetOptionsChanged(context, appWidgetManager, appWidgetId, newOptions);
        refreshLists(context);

        ComponentName cn = new ComponentName(context, MonthWidget.class);
        int[] ids = appWidgetManager.getAppWidgetIds(cn);
        onUpdate(context, appWidgetManager, ids);
        refreshLists(context);
    }

    @Override
    public void onDeleted(Context context, int[] appWidgetIds) {
        super.onDeleted(context, appWidgetIds);
        Analytics.getInstance(context).logEvent("month_widget_deleted");
    }

    /**
     * Runs when the first instance is placed; all current instances are drawn before the creation
     * event is logged.
     */
    @Override
    public void onEnabled(Context context) {
        super.onEnabled(context);
        AppWidgetManager mgr = AppWidgetManager.getInstance(context);
        ComponentName cn = new ComponentName(context, MonthWidget.class);
        onUpdate(context, mgr, mgr.getAppWidgetIds(cn));
        refreshLists(context);

        Analytics.getInstance(context).logEvent("month_widget_created");
    }

    /**
     * super.onReceive runs first and dispatches standard widget broadcasts to onUpdate, onEnabled,
     * onDeleted and onAppWidgetOptionsChanged. The task below then handles the navigation actions,
     * and the update actions again, on a background thread.
     */
    @SuppressLint("StaticFieldLeak")
    @Override
    public void onReceive(final Context context, final Intent intent) {
        super.onReceive(context, intent);

        // goAsync keeps the broadcast alive after onReceive returns. The finally block must call
        // finish on every path, including the empty branch and any exception, or the receiver is
        // treated as still running.
        final BroadcastReceiver.PendingResult result = goAsync();

        new AsyncTask() {
            @Override
            protected final Object doInBackground(Object[] params) {
                try {
                // Only the system update action, REQUEST_WIDGET_UPDATE and the three navigation
                // actions do any work. Anything else, or a null intent or action, goes straight to
                // the finally block.
                if (intent == null || intent.getAction() == null || (!intent.getAction().equals(AppWidgetManager.ACTION_APPWIDGET_UPDATE)
                        && !intent.getAction().equals("com.drasalor.sked.REQUEST_WIDGET_UPDATE")
                        && !intent.getAction().equals("prev_month") && !intent.getAction().equals("next_month") && !intent.getAction().equals("this_month")))
                {
                }
                else
                {
                    // The process can start with no calendar, so one is built and given the setup
                    // settings before any navigation.
                    if (calendar == null)
                    {
                        calendar = new MonthCalendar(context);
                    }

                    if (calendar.getSettings() == null)
                    {
                        calendar.setSettings(DatabaseHelper.getInstance(context).getSetupSettings(context));
                    }

                    String action = intent.getAction();

                    Note user = DatabaseHelper.getInstance(context.getApplicationContext()).getExtra("USER");

                    if ( action != null ) {
                        // Only a USER note whose body is exactly "$" can move the month. For that
                        // user, "this_month" and both update actions take the default branch,
                        // which resets the calendar only if the month has changed; rebuild then
                        // recomputes its contents.
                        if ( user != null && user.getBody().equals("$") ) {
                            switch (action) {
                                case "prev_month":
                                    calendar.previousMonth();
                                    break;
                                case "next_month":
                                    calendar.nextMonth();
                                    break;
                                default:
                                    calendar.resetIfMonthChanged();
                                    break;
                            }
                            calendar.rebuild();
                        } else {
                            // Other users keep the calendar where it is: a tap on a navigation
                            // button only shows a message, and update actions change nothing
                            // before the redraw below.
                            switch (action) {
                                case "prev_month":
                                case "next_month":
                                case "this_month":
                                    // Shown on the main thread: a Toast needs a looper.
                                    new Handler(Looper.getMainLooper()).post(() -> Toast.makeText(context, context.getString(R.string.app_not_activated), Toast.LENGTH_SHORT).show());
                                    break;
                            }
                        }
                    }

                    // Redraws all instances after every handled action, moved or not, then
                    // refreshes the grids so they show the rebuilt month.
                    AppWidgetManager appWidgetManager = AppWidgetManager.getInstance(context);
                    ComponentName cn = new ComponentName(context, MonthWidget.class);
                    onUpdate(context, appWidgetManager, appWidgetManager.getAppWidgetIds(cn));
                    refreshLists(context);
                }
                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    result.finish();
                }
                return null;
            }
        }.execute();
        
    }

    /**
     * Each id gets its own AsyncTask. loadSettings reads and seeds the database off the main
     * thread, and onPostExecute applies the views on the main thread. Exceptions are printed, and
     * the affected widget keeps its previous views.
     */
    @SuppressLint("StaticFieldLeak")
    @Override
    public void onUpdate(final Context context, final AppWidgetManager appWidgetManager, final int[] appWidgetIds)
    {
        try
        {
            super.onUpdate(context, appWidgetManager, appWidgetIds);
            // Applies the saved language so resource strings read while building views come from
            // the chosen locale.
            LocaleUtils.applySavedLanguage(context);

            for (final int widgetId : appWidgetIds)
            {
                new AsyncTask()
                {
                    // These fields carry what loadSettings read in the background over to
                    // onPostExecute. A value left null by a failed or partial load makes
                    // onPostExecute throw, and that widget is skipped.
                    private ItemCatalog config;
                    private Note widgetBackground;
                    private Note widgetFrame;
                    private DatabaseHelper database;
                    private Event calendarEvent;
                    private SelectionItem defaultCalendar;
                    private Note user;
                    private Note headerColor;
                    private Note backgroundColor;

                    // Missing USER and WIDGET_FRAME rows are inserted with an empty body and "0",
                    // so later reads find them. WIDGET_BACKGROUND and BACKGROUND_COLOR are only
                    // read and can stay null.
                    private Void loadSettings() {
                        try {
                            database = DatabaseHelper.getInstance(context.getApplicationContext());
                            config = database.getSetupSettings(context);

                            widgetBackground = database.getExtra("WIDGET_BACKGROUND");

                            user = database.getExtra("USER");

                            if (user == null) {
                                user = new Note("USER", "", "");
                                database.insertExtra(user);
                            }

                            widgetFrame = database.getExtra("WIDGET_FRAME");

                            if (widgetFrame == null) {
                                Resources res = context.getResources();
                                widgetFrame = new Note(res.getString(R.string.widgetFrameName), "0", res.getString(R.string.widgetFrameDescription));
                                database.insertExtra(widgetFrame);
                            }

                            // Without HEADER_COLOR, make sure the dark and light header colors exist.
                            {
                                // With no HEADER_COLOR row, the dark and light header rows are
                                // seeded with #FFFFFF and #212121 and mirrored into AppState.
                                // headerColor is then replaced below by the theme's choice either
                                // way.
                                headerColor = database.getExtra("HEADER_COLOR");

                                if (headerColor == null) {
                                    AppState.headerColorDark = database.getExtra("HEADER_COLOR_DARK");

                                    if (AppState.headerColorDark == null) {
                                        AppState.headerColorDark = new Note("HEADER_COLOR_DARK", "#FFFFFF", "");
                                        database.insertExtra(AppState.headerColorDark);
                                    }

                                    AppState.headerColorLight = database.getExtra("HEADER_COLOR_LIGHT");

                                    if (AppState.headerColorLight == null) {
                                        AppState.headerColorLight = new Note("HEADER_COLOR_LIGHT", "#212121", "");
                                        database.insertExtra(AppState.headerColorLight);
                                    }
                                }
                            }

                            // Same lazy setup as in onReceive, since onUpdate can run before any
                            // broadcast has built the shared calendar.
                            if (MonthWidget.calendar == null) {
                                MonthWidget.calendar = new MonthCalendar(context);
                            }

                            if (MonthWidget.calendar.getSettings() == null) {
                                MonthWidget.calendar.setSettings(DatabaseHelper.getInstance(context).getSetupSettings(context));
                            }

                            // The theme comes from the shared calendar's settings first; if that
                            // lookup throws, the freshly loaded config is used. A theme of exactly
                            // "dark" selects HEADER_COLOR_DARK, and any other value selects
                            // HEADER_COLOR_LIGHT.
                            try {
                                String theme = ((EventsPromptDialog)calendar.getSettings().getItemsByName().get("THEME")).getValue();

                                headerColor = theme.equals("dark") ? database.getExtra("HEADER_COLOR_DARK") : database.getExtra("HEADER_COLOR_LIGHT");
                            } catch ( Exception e ) {
                                e.printStackTrace();
                                String theme = ((EventsPromptDialog)config.getItemsByName().get("THEME")).getValue();

                                headerColor = theme.equals("dark") ? database.getExtra("HEADER_COLOR_DARK") : database.getExtra("HEADER_COLOR_LIGHT");
                            }

                            backgroundColor = database.getExtra("BACKGROUND_COLOR");
                            // The DEFAULT setup keeps the calendar's uuid in its description. With
                            // no such setup, calendarEvent stays null.
                            defaultCalendar = database.loadCalendarSetup("DEFAULT");

                            if (defaultCalendar != null) {
                                calendarEvent = database.getCalendarByUuid(defaultCalendar.getDescription());
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                        return null;
                    }

                    @Override
                    protected Object doInBackground(Object[] params) {
                        return loadSettings();
                    }

                    @Override
                    protected void onPostExecute(Object result)
                    {
                        try {
                            // Each service intent carries the widget id, and the intent turned
                            // into its own data URI makes intents for different widgets compare
                            // unequal. Intent equality ignores extras, so without this the system
                            // could share one adapter between widgets.
                            Intent serviceIntent = new Intent(context, MonthGridWidgetService.class);
                            serviceIntent.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, widgetId);
                            serviceIntent.setData(Uri.parse(serviceIntent.toUri(Intent.URI_INTENT_SCHEME)));

                            Intent serviceIntent2 = new Intent(context, WeekdaysGridWidgetService.class);
                            serviceIntent2.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, widgetId);
                            serviceIntent2.setData(Uri.parse(serviceIntent.toUri(Intent.URI_INTENT_SCHEME)));

                            RemoteViews rv;

                            // transparent hides both background layers and semi-transparent shows
                            // only the inner one. solid, or any other body including an empty one,
                            // shows only the outer layer.
                            switch (widgetBackground.getBody()) {
                                case "transparent":
                                    rv = new RemoteViews(context.getPackageName(), R.layout.month_widget);
                                    rv.setViewVisibility(R.id.widget_bg_hollow, View.GONE);
                                    rv.setViewVisibility(R.id.widget_bg_hollow_internal, View.GONE);
                                    break;
                                case "semi-transparent":
                                    rv = new RemoteViews(context.getPackageName(), R.layout.month_widget);
                                    rv.setViewVisibility(R.id.widget_bg_hollow, View.GONE);
                                    rv.setViewVisibility(R.id.widget_bg_hollow_internal, View.VISIBLE);
                                    break;
                                case "solid":
                                    rv = new RemoteViews(context.getPackageName(), R.layout.month_widget);
                                    rv.setViewVisibility(R.id.widget_bg_hollow, View.VISIBLE);
                                    rv.setViewVisibility(R.id.widget_bg_hollow_internal, View.GONE);
                                    break;
                                default:
                                    rv = new RemoteViews(context.getPackageName(), R.layout.month_widget);
                                    rv.setViewVisibility(R.id.widget_bg_hollow, View.VISIBLE);
                                    rv.setViewVisibility(R.id.widget_bg_hollow_internal, View.GONE);
                                    break;
                            }

                            // A frame body of "1" shows all four edges; "0" or any other value
                            // hides them.
                            switch (widgetFrame.getBody()) {
                                case "0":
                                default:
                                    rv.setViewVisibility(R.id.widget_top_edge, View.GONE);
                                    rv.setViewVisibility(R.id.widget_bottom_edge, View.GONE);
                                    rv.setViewVisibility(R.id.widget_left_edge, View.GONE);
                                    rv.setViewVisibility(R.id.widget_right_edge, View.GONE);
                                    break;
                                case "1":
                                    rv.setViewVisibility(R.id.widget_top_edge, View.VISIBLE);
                                    rv.setViewVisibility(R.id.widget_bottom_edge, View.VISIBLE);
                                    rv.setViewVisibility(R.id.widget_left_edge, View.VISIBLE);
                                    rv.setViewVisibility(R.id.widget_right_edge, View.VISIBLE);
                                    break;
                            }

                            // The navigation buttons appear only for the same "$" USER that
                            // onReceive lets move the month.
                            if ( user.getBody().equals("$") ) {
                                rv.setViewVisibility(R.id.prev_month, View.VISIBLE);
                                rv.setViewVisibility(R.id.next_month, View.VISIBLE);
                                rv.setViewVisibility(R.id.this_month, View.VISIBLE);
                            } else {
                                rv.setViewVisibility(R.id.prev_month, View.GONE);
                                rv.setViewVisibility(R.id.next_month, View.GONE);
                                rv.setViewVisibility(R.id.this_month, View.GONE);
                            }

                            // CALENDAR must be present in config, otherwise getValue is called on
                            // null and this widget is not updated.
                            String showCalendar = ((EventsPromptDialog)config.getItemsByName().get("CALENDAR")).getValue();

                            if ( showCalendar.equals("show") && calendarEvent != null ) {
                                rv.setImageViewResource(R.id.imageView2, R.drawable.ic_calendar);
                                rv.setViewVisibility(R.id.imageView2, View.VISIBLE);
                                // With "show" and a loaded calendarEvent, its label is displayed;
                                // without a default calendar the name is hidden.
                                rv.setTextViewText(R.id.calendar_name, calendarEvent.getLabel());
                                rv.setViewVisibility(R.id.calendar_name, View.VISIBLE);
                            } else {
                                rv.setViewVisibility(R.id.imageView2, View.GONE);
                                rv.setTextViewText( R.id.calendar_name, "");
                                rv.setViewVisibility(R.id.calendar_name, View.GONE);
                            }

                            rv.setTextViewText(R.id.widget_header_title, calendar.getMonthLabel());

                            // If headerColor is null or its body isn't a colour parseColor
                            // accepts, the title falls back to the resource header colour for the
                            // theme.
                            try {
                                int hc = Color.parseColor(headerColor.getBody());
                                rv.setTextColor(R.id.widget_header_title, hc);
                            } catch( Exception e ) { e.printStackTrace();
                                String theme = ((EventsPromptDialog)this.config.getItemsByName().get("THEME")).getValue();
                                rv.setTextColor(R.id.widget_header_title, theme.equals(context.getResources().getString(R.string.toggleButtonDark)) ? context.getResources().getColor(R.color.headerColorText) : context.getResources().getColor(R.color.headerColorText2));
                            }

                            // Both grids read from the services set up above, and empty_view
                            // replaces events_grid while it has no items.
                            rv.setRemoteAdapter(widgetId, R.id.events_grid, serviceIntent);
                            rv.setRemoteAdapter(widgetId, R.id.week_row_grid, serviceIntent2);
                            rv.setEmptyView(R.id.events_grid, R.id.empty_view);

                            // The dark branch runs only when THEME equals the toggleButtonDark
                            // string. setInt calls the view method whose name is held in the
                            // background string resource. Outside the dark theme,
                            // BACKGROUND_COLOR's body is parsed, so a missing or unparsable value
                            // throws and the widget is not updated.
                            String theme = ((EventsPromptDialog)config.getItemsByName().get("THEME")).getValue();
                            if ( theme.equals(context.getResources().getString(R.string.toggleButtonDark)) ) {
                                rv.setInt(R.id.widget_bg_hollow, context.getResources().getString(R.string.background), context.getResources().getColor(R.color.colorNavBlue));
                                rv.setInt(R.id.widget_bg_hollow_internal, context.getResources().getString(R.string.background), context.getResources().getColor(R.color.colorNavBlue));
                                // The weekday row keeps the header colour whole, so the red Sun/Sat read over any wallpaper
                                rv.setInt(R.id.week_row_grid, context.getResources().getString(R.string.background), context.getResources().getColor(R.color.colorNavBlue));
                                rv.setImageViewResource( R.id.prev_month, R.drawable.ic_chevron_left_dark_variant_24px);
                                rv.setImageViewResource( R.id.next_month, R.drawable.ic_chevron_right_dark_variant_24px);
                                rv.setImageViewResource( R.id.this_month, R.drawable.ic_home_dark_variant_24px);
                            } else {
                                rv.setInt(R.id.widget_bg_hollow, context.getResources().getString(R.string.background), Color.parseColor(backgroundColor.getBody()));
                                rv.setInt(R.id.widget_bg_hollow_internal, context.getResources().getString(R.string.background), Color.parseColor(backgroundColor.getBody()));
                                rv.setImageViewResource( R.id.prev_month, R.drawable.ic_chevron_left_dark_24px);
                                rv.setImageViewResource( R.id.next_month, R.drawable.ic_chevron_right_dark_24px);
                                rv.setImageViewResource( R.id.this_month, R.drawable.ic_home_dark_24px);
                            }

                            // Item clicks in events_grid open SplashActivity, with each item's
                            // fill-in intent merged into this template.
                            Intent editIntent = new Intent(context, SplashActivity.class);
                            PendingIntent editPendingIntent = PendingIntent.getActivity(context, 2340, editIntent, 0);
                            rv.setPendingIntentTemplate(R.id.events_grid, editPendingIntent);
                            serviceIntent.setData(Uri.parse(serviceIntent.toUri(Intent.URI_INTENT_SCHEME)));

                            // Each button broadcasts its action back to this provider, where
                            // onReceive moves the calendar.
                            rv.setOnClickPendingIntent(R.id.prev_month, createPendingIntent(context, "prev_month"));
                            rv.setOnClickPendingIntent(R.id.next_month, createPendingIntent(context, "next_month"));
                            rv.setOnClickPendingIntent(R.id.this_month, createPendingIntent(context, "this_month"));

                            // Replaces this widget's entire view set, and the grids then load
                            // their rows through the adapters set above.
                            appWidgetManager.updateAppWidget(widgetId, rv);
                        } catch( Exception e) { e.printStackTrace(); }
                    }
                }.execute();
            }
        }
        catch( Exception e )
        {
            e.printStackTrace();
        }
    }
}
