/*
 * Draws the week home-screen widget and moves it from week to week. A single static MonthCalendar,
 * created lazily by ensureCalendar, holds the displayed period for the whole process and is shared
 * by all instances. onReceive shifts it for the arrow and today taps, and onUpdate then reads its
 * label while building each instance's RemoteViews. WeekGridWidgetService and
 * WeekdaysGridWidgetService fill the two list views, and every handled broadcast ends with
 * onUpdate followed by notifyGridsChanged, so the header is rebuilt before those services reload.
 * Navigation works only when the USER extra's body is "$"; otherwise onUpdate hides the buttons
 * and onReceive answers navigation actions with a toast.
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
import com.drasalor.sked.service.WeekdaysGridWidgetService;
import com.drasalor.sked.settings.ItemCatalog;
import com.drasalor.sked.state.AppState;

/**
 * Implementation of App Widget functionality.
 */
public class WeekWidget extends AppWidgetProvider {

    /**
     * Shared by every instance and every broadcast in this process. It stays null until
     * ensureCalendar or setCalendar assigns it, and a new process starts with a freshly built
     * calendar.
     */
    private static MonthCalendar calendar;

    /**
     * Builds a broadcast PendingIntent to this widget for the given action.
     */
    private PendingIntent buildActionIntent(Context context, String action) {
        // All three buttons use request code 5544, yet they still get three distinct
        // PendingIntents, because the action is part of intent equality.
        Intent i = new Intent(context, getClass());
        i.setAction(action);
        return PendingIntent.getBroadcast(context, 5544, i, 0);
    }

    public static MonthCalendar getCalendar() {
        return calendar;
    }

    /**
     * Must run before any use of calendar. It builds the calendar on first use and loads settings
     * from the database whenever the current ones are null, so a calendar passed to setCalendar
     * without settings gets them here.
     */
    private static void ensureCalendar(Context context) {
        if (calendar == null) {
            calendar = new MonthCalendar(context);
        }
        if (calendar.getSettings() == null) {
            DatabaseHelper db = DatabaseHelper.getInstance(context);
            calendar.setSettings(db.getSetupSettings(context));
        }
    }

    /**
     * Lets other code replace the shared calendar; onReceive and onUpdate then move and label the
     * replacement instead.
     */
    public static void setCalendar(MonthCalendar calendar) {
        WeekWidget.calendar = calendar;
    }

    /**
     * Makes the row services of both lists in all placed week widgets query again, for example
     * after the calendar moved a week.
     */
    private static void notifyGridsChanged(Context context) {
        AppWidgetManager appWidgetManager = AppWidgetManager.getInstance(context);
        ComponentName thisWidget = new ComponentName(context.getPackageName(), WeekWidget.class.getName());
        int[] appWidgetIds = appWidgetManager.getAppWidgetIds(thisWidget);
        appWidgetManager.notifyAppWidgetViewDataChanged(appWidgetIds, R.id.widget_day_calendar);
        appWidgetManager.notifyAppWidgetViewDataChanged(appWidgetIds, R.id.widget_monthcal);
    }

    @Override
    public void onAppWidgetOptionsChanged(Context context, AppWidgetManager appWidgetManager, int appWidgetId, Bundle newOptions) {
        super.onAppWidgetOptionsChanged(context, appWidgetManager, appWidgetId, newOptions);
        // The ids are looked up again from the provider component, so resizing one instance
        // redraws every week widget.
        onUpdate(context, appWidgetManager, appWidgetManager.getAppWidgetIds(new ComponentName(context, WeekWidget.class)));
        notifyGridsChanged(context);
    }

    @Override
    public void onDeleted(Context context, int[] appWidgetIds) {
        super.onDeleted(context, appWidgetIds);
        Analytics analytics = Analytics.getInstance(context);
        analytics.logEvent("week_widget_deleted");
    }

    @Override
    public void onEnabled(Context context) {
        super.onEnabled(context);
        AppWidgetManager appWidgetManager = AppWidgetManager.getInstance(context);
        int[] appWidgetIds = appWidgetManager.getAppWidgetIds(new ComponentName(context, WeekWidget.class));
        onUpdate(context, appWidgetManager, appWidgetIds);
        notifyGridsChanged(context);
        Analytics analytics = Analytics.getInstance(context);
        analytics.logEvent("week_widget_created");
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // A broadcast without an action returns before the base class sees it, so no lifecycle
        // method runs for it.
        if (intent == null || intent.getAction() == null) return;
        String action = intent.getAction();
        // Only these five actions move or redraw the widget. The three custom ones are sent by the
        // arrow and today buttons wired in onUpdate.
        boolean shouldHandle = action.equals(AppWidgetManager.ACTION_APPWIDGET_UPDATE)
                || action.equals("com.drasalor.sked.REQUEST_WIDGET_UPDATE")
                || action.equals("prev_month")
                || action.equals("next_month")
                || action.equals("this_month");
        // Any other action, including deleted, enabled and options-changed broadcasts, returns
        // here once the base class has dispatched it to onDeleted, onEnabled or
        // onAppWidgetOptionsChanged.
        super.onReceive(context, intent);
        if (!shouldHandle) return;
        // In a fresh process calendar may still be null, so it is built here before the switch
        // below uses it.
        ensureCalendar(context);

        DatabaseHelper dbHelper = DatabaseHelper.getInstance(context.getApplicationContext());


        // The USER extra gates navigation. With body "$" the calendar moves; otherwise navigation
        // actions only show a toast, and a plain update leaves the calendar where it is.
        Note isUser = dbHelper.getExtra("USER");
        if (action != null && isUser != null && isUser.getBody().equals("$")) {
            switch (action) {
                // Example: with body "$", a tap on the right arrow sends "next_month", which calls
                // nextWeek. rebuild then runs on the moved calendar, and the redraw below shows
                // its new label while the list services reload.
                case "prev_month":
                    calendar.previousWeek();
                    break;
                case "next_month":
                    calendar.nextWeek();
                    break;
                // Plain update broadcasts also go back to the current period.
                case "this_month":
                default:
                    calendar.goToToday();
                    break;
            }
            calendar.rebuild();

        } else {
            // Reached without "$" or with no USER extra at all. Each navigation action shows the
            // to_move_widget message, and update actions fall to default and change nothing.
            switch (action) {
                case "prev_month":

                    Toast.makeText(context, context.getString(R.string.to_move_widget), Toast.LENGTH_SHORT).show();
                    break;
                case "next_month":

                    Toast.makeText(context, context.getString(R.string.to_move_widget), Toast.LENGTH_SHORT).show();
                    break;
                case "this_month":
                    Toast.makeText(context, context.getString(R.string.to_move_widget), Toast.LENGTH_SHORT).show();
                    break;
                default:
                    break;
            }

        }

        // Every handled action, moved or not, ends with a redraw of all instances and a reload of
        // both lists. For an update broadcast the base class has already called onUpdate once
        // before this.
        AppWidgetManager appWidgetManager = AppWidgetManager.getInstance(context);
        int[] appWidgetIds = appWidgetManager.getAppWidgetIds(new ComponentName(context, WeekWidget.class));
        onUpdate(context, appWidgetManager, appWidgetIds);
        notifyGridsChanged(context);
    }

    @Override
    public void onUpdate(Context context, AppWidgetManager appWidgetManager, int[] appWidgetIds) {
        super.onUpdate(context, appWidgetManager, appWidgetIds);

        // One try covers the whole loop, so a failure for any widget, such as a missing
        // WIDGET_BACKGROUND extra, leaves that id and all later ids unchanged.
        try {
            LocaleUtils.applySavedLanguage(context);
            for (int appWidgetId : appWidgetIds) {


                // The data URI built from the intent itself carries the widget id, which keeps
                // each instance's adapter intent distinct; the day-list intent takes the same URI
                // from mIntent.
                Intent mIntent = new Intent(context, WeekGridWidgetService.class);
                mIntent.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, appWidgetId);
                mIntent.setData(Uri.parse(mIntent.toUri(Intent.URI_INTENT_SCHEME)));
                Intent extraIntent = new Intent(context, WeekdaysGridWidgetService.class);
                extraIntent.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, appWidgetId);
                extraIntent.setData(Uri.parse(mIntent.toUri(Intent.URI_INTENT_SCHEME)));


                DatabaseHelper dbHelper = DatabaseHelper.getInstance(context.getApplicationContext());
                
                ItemCatalog settings = 	dbHelper.getSetupSettings(context.getApplicationContext());
                Note backColor = dbHelper.getExtra("BACKGROUND_COLOR");
                Note widgetBackground = dbHelper.getExtra("WIDGET_BACKGROUND");

                Note isUser = dbHelper.getExtra("USER");

                // A missing USER extra is inserted with empty remaining fields, so it does not
                // equal "$" and navigation stays off for a first-time instance.
                if(isUser == null) {
                    isUser = new Note("USER", "", "");
                    dbHelper.insertExtra(isUser);
                }

                Note frameOption = dbHelper.getExtra("WIDGET_FRAME");
                // Seeding the frame option keeps frameOption non-null below. The seeded "0" is
                // read by the frame switch as no frame.
                if (null == frameOption) {
                    frameOption = new Note(context.getString(R.string.widget_frame_option), "0", context.getString(R.string.light));
                    dbHelper.insertExtra(frameOption);
                }

                // The dark and light header colors are loaded into AppState only when no
                // HEADER_COLOR extra exists, and each is seeded if absent: #FFFFFF for dark,
                // #212121 for light. When HEADER_COLOR exists this block is skipped, and the
                // lookups below can return null.
                if( null == dbHelper.getExtra("HEADER_COLOR")) {
                    AppState.headerColorDark = dbHelper.getExtra("HEADER_COLOR_DARK");
                    if( null == AppState.headerColorDark) {
                        AppState.headerColorDark = new Note("HEADER_COLOR_DARK", "#FFFFFF", "");
                        dbHelper.insertExtra(AppState.headerColorDark);
                    }
                    AppState.headerColorLight = dbHelper.getExtra("HEADER_COLOR_LIGHT");
                    if( null == AppState.headerColorLight) {
                        AppState.headerColorLight = new Note("HEADER_COLOR_LIGHT", "#212121", "");
                        dbHelper.insertExtra(AppState.headerColorLight);

                    }
                }

                ensureCalendar(context);
                Note headerColor;

                // The theme is read first from the shared calendar's settings and compared with
                // the literal "dark". If that throws, for example on a null item or value, the
                // settings just read from the database are used instead.
                try {

                    ItemCatalog calSetting = 	calendar.getSettings();
                    EventsPromptDialog calSettingTemp =  (EventsPromptDialog) calSetting.getItemsByName().get("THEME");
                    if(calSettingTemp.getValue().equals("dark")) {
                        headerColor = dbHelper.getExtra("HEADER_COLOR_DARK");
                    } else {
                        headerColor = dbHelper.getExtra("HEADER_COLOR_LIGHT");
                    }

                } catch (Exception e) {
                    e.printStackTrace();

                    EventsPromptDialog settingTemp =  (EventsPromptDialog) settings.getItemsByName().get("THEME");
                    if(settingTemp.getValue().equals("dark")) {
                        headerColor = dbHelper.getExtra("HEADER_COLOR_DARK");
                    } else {
                        headerColor = dbHelper.getExtra("HEADER_COLOR_LIGHT");
                    }


                }

                RemoteViews rv = null;

                // WIDGET_BACKGROUND picks which background layer shows. "semi-transparent" shows
                // only widget_layout_trans, "transparent" hides both layers, and "solid" or any
                // other value shows only widget_layout. A null extra or body throws here and ends
                // the loop.
                switch(widgetBackground.getBody()) {

                    case "semi-transparent":
                        String packageName1 = context.getPackageName();
                        rv = new RemoteViews(packageName1, R.layout.week_widget);
                        rv.setViewVisibility(R.id.widget_layout, View.GONE);
                        rv.setViewVisibility(R.id.widget_layout_trans, View.VISIBLE);
                        break;

                    case "transparent":
                        String packageName2 = context.getPackageName();
                        rv = new RemoteViews(packageName2, R.layout.week_widget);
                        rv.setViewVisibility(R.id.widget_layout, View.GONE);
                        rv.setViewVisibility(R.id.widget_layout_trans, View.GONE);
                        break;

                    case "solid":
                        String packageName = context.getPackageName();
                        rv = new RemoteViews(packageName, R.layout.week_widget);
                        rv.setViewVisibility(R.id.widget_layout, View.VISIBLE);
                        rv.setViewVisibility(R.id.widget_layout_trans, View.GONE);
                        break;

                    default:
                        String packageName3 = context.getPackageName();
                        rv = new RemoteViews(packageName3, R.layout.week_widget);
                        rv.setViewVisibility(R.id.widget_layout, View.VISIBLE);
                        rv.setViewVisibility(R.id.widget_layout_trans, View.GONE);
                }
                // Only the value "1" shows the four frame edges; any other value, including the
                // seeded "0", hides them. Placing the default label first does not change which
                // case matches.
                switch(frameOption.getBody()) {
                    default:
                        rv.setViewVisibility(R.id.lef_widget_frame, View.GONE);
                        rv.setViewVisibility(R.id.top_widget_frame, View.GONE);
                        rv.setViewVisibility(R.id.right_widget_frame, View.GONE);
                        rv.setViewVisibility(R.id.bot_widget_frame, View.GONE);
                        break;

                    case "1":
                        rv.setViewVisibility(R.id.lef_widget_frame, View.VISIBLE);
                        rv.setViewVisibility(R.id.top_widget_frame, View.VISIBLE);
                        rv.setViewVisibility(R.id.right_widget_frame, View.VISIBLE);
                        rv.setViewVisibility(R.id.bot_widget_frame, View.VISIBLE);
                        break;
                }

                // This matches the gate in onReceive: the arrows and the today button are shown
                // only for "$", so without it the widget offers no way to send the navigation
                // broadcasts.
                if(isUser.getBody().equals("$")) {
                    rv.setViewVisibility(R.id.widget_views_nav_imgv, View.VISIBLE);
                    rv.setViewVisibility(R.id.left_arrow, View.VISIBLE);
                    rv.setViewVisibility(R.id.right_arrow, View.VISIBLE);
                } else {
                    rv.setViewVisibility(R.id.widget_views_nav_imgv, View.GONE);
                    rv.setViewVisibility(R.id.left_arrow, View.GONE);
                    rv.setViewVisibility(R.id.right_arrow, View.GONE);
                }

                // Same rule as the today widget: the calendar label shows only for the CALENDAR
                // value "show" and a calendar found for the DEFAULT setup's description.
                Event defaultCalendar = dbHelper.getCalendarByUuid(dbHelper.loadCalendarSetup("DEFAULT").getDescription());

                EventsPromptDialog showCalendarSetting =  (EventsPromptDialog) settings.getItemsByName().get("CALENDAR");

                if(showCalendarSetting.getValue().equals("show") && defaultCalendar != null) {
                    rv.setImageViewResource(R.id.icon_calendar, R.drawable.ic_calendar_general_11);
                    rv.setViewVisibility(R.id.icon_calendar, View.VISIBLE);
                    rv.setTextViewText(R.id.cal_label, defaultCalendar.getLabel());
                    rv.setViewVisibility(R.id.cal_label, View.VISIBLE);

                } else {
                    rv.setViewVisibility(R.id.icon_calendar, View.GONE);
                    rv.setTextViewText(R.id.cal_label, "");
                    rv.setViewVisibility(R.id.cal_label, View.GONE);

                }
                
                // The label comes from the shared calendar, so it reflects any week change made in
                // onReceive just before this redraw.
                rv.setTextViewText(R.id.month_label, calendar.getMonthLabel());

                // A null headerColor, or a body that Color.parseColor rejects, falls back to
                // resource colors chosen by comparing THEME with the localized theme_dark string.
                try {
               	    
               	    rv.setTextColor(R.id.month_label, Color.parseColor(headerColor.getBody()));
                    
                } catch (Exception e) {
               	    e.printStackTrace();
               	    
               	    EventsPromptDialog settingTemp =  (EventsPromptDialog) settings.getItemsByName().get("THEME");

               	    if(settingTemp.getValue().equals(context.getResources().getString(R.string.theme_dark))) {
               	     rv.setTextColor(R.id.month_label, context.getResources().getColor(R.color.white_dark));
               	    } else {
               	     rv.setTextColor(R.id.month_label, context.getResources().getColor(R.color.grey_dark));
               	    }
                }

                // WeekGridWidgetService fills widget_monthcal and WeekdaysGridWidgetService fills
                // widget_day_calendar; widget_empt shows while the first has no rows.
                rv.setRemoteAdapter(appWidgetId, R.id.widget_monthcal, mIntent);
                rv.setRemoteAdapter(appWidgetId, R.id.widget_day_calendar, extraIntent);
                rv.setEmptyView(R.id.widget_monthcal, R.id.widget_empt);
                
                // The dark theme paints all three layers with darkBackground and uses the dark
                // arrow icons. Otherwise all three layers take the BACKGROUND_COLOR extra, which
                // throws and ends the loop if that extra is missing or is not a color string.
                EventsPromptDialog settingTemp =  (EventsPromptDialog) settings.getItemsByName().get("THEME");

                if(settingTemp.getValue().equals(context.getResources().getString(R.string.theme_dark))) {
                	// setInt uses reflection to call the method whose name is held in the
                	// set_background_color string resource.
                	rv.setInt(R.id.widget_layout, context.getResources().getString(R.string.set_background_color), context.getResources().getColor(R.color.darkBackground));
                    rv.setInt(R.id.widget_layout_trans, context.getResources().getString(R.string.set_background_color), context.getResources().getColor(R.color.darkBackground));
                	rv.setInt(R.id.widget_views_nav_layout, context.getResources().getString(R.string.set_background_color), context.getResources().getColor(R.color.darkBackground));
                	rv.setImageViewResource(R.id.left_arrow, R.drawable.btn_left_dark);
                    rv.setImageViewResource(R.id.right_arrow, R.drawable.btn_right_dark);
                    rv.setImageViewResource(R.id.widget_views_nav_imgv, R.drawable.btn_arrows_dark);

                } else {
                	rv.setInt(R.id.widget_layout, context.getResources().getString(R.string.set_background_color), Color.parseColor(backColor.getBody()));
                    rv.setInt(R.id.widget_layout_trans, context.getResources().getString(R.string.set_background_color), Color.parseColor(backColor.getBody()));
                    rv.setInt(R.id.widget_views_nav_layout, context.getResources().getString(R.string.set_background_color), Color.parseColor(backColor.getBody()));

                    rv.setImageViewResource(R.id.left_arrow, R.drawable.btn_left);
                    rv.setImageViewResource(R.id.right_arrow, R.drawable.btn_right);
                    rv.setImageViewResource(R.id.widget_views_nav_imgv, R.drawable.btn_arrows);
                }

                // List item taps use this activity intent as their template, so tapping a row
                // opens SplashActivity.
                Intent configIntent = new Intent(context, SplashActivity.class);
                PendingIntent eventInt = PendingIntent.getActivity(context, 2341, configIntent, 0);
               

                rv.setPendingIntentTemplate(R.id.widget_monthcal, eventInt);

                
                mIntent.setData(Uri.parse(mIntent.toUri(Intent.URI_INTENT_SCHEME)));

                // Each button sends its action back to this provider's onReceive, which moves the
                // shared calendar when allowed and then redraws.
                rv.setOnClickPendingIntent(R.id.left_arrow, buildActionIntent(context, "prev_month"));
                rv.setOnClickPendingIntent(R.id.right_arrow, buildActionIntent(context, "next_month"));
                rv.setOnClickPendingIntent(R.id.widget_views_nav_imgv, buildActionIntent(context, "this_month"));

                // Pushes this id's views; the month label and both adapters reach the screen
                // together in this call.
                appWidgetManager.updateAppWidget(appWidgetId, rv);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
