/*
 * Draws the today home-screen widget: a header with the month label, an optional default-calendar
 * label, and two list views whose rows come from TodayGridWidgetService and
 * WeekdaysGridWidgetService1x4. Options changes, enabling and every received broadcast end the
 * same way: onUpdate runs for all instances of this provider, then notifyGridsChanged runs, so the
 * header is rebuilt before the services are told to reload their rows. onUpdate reads settings,
 * colors and the default calendar from the DatabaseHelper singleton on each pass and keeps no
 * state between calls. Item taps come back to onReceive as broadcasts, which triggers the same
 * redraw.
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

import com.drasalor.sked.R;
import com.drasalor.sked.activity.SplashActivity;
import com.drasalor.sked.analytics.firebase.Analytics;
import com.drasalor.sked.analytics2.LocaleUtils;
import com.drasalor.sked.calendar.MonthCalendar;
import com.drasalor.sked.database.DatabaseHelper;
import com.drasalor.sked.dialog.EventsPromptDialog;
import com.drasalor.sked.model.Event;
import com.drasalor.sked.model.Note;
import com.drasalor.sked.service.TodayGridWidgetService;
import com.drasalor.sked.service.WeekdaysGridWidgetService1x4;
import com.drasalor.sked.settings.ItemCatalog;

/**
 * Implementation of App Widget functionality.
 */
public class TodayWidget extends AppWidgetProvider {

    /**
     * Tells the launcher that the row data of both list views changed in every placed instance, so
     * their remote-view services query again; the adapters themselves were attached earlier by
     * onUpdate.
     */
    private static void notifyGridsChanged(Context context) {
        AppWidgetManager appWidgetManager = AppWidgetManager.getInstance(context);
        ComponentName thisWidget = new ComponentName(context.getPackageName(), TodayWidget.class.getName());
        int[] appWidgetIds = appWidgetManager.getAppWidgetIds(thisWidget);
        appWidgetManager.notifyAppWidgetViewDataChanged(appWidgetIds, R.id.widget_day_calendar);
        appWidgetManager.notifyAppWidgetViewDataChanged(appWidgetIds, R.id.widget_monthcal);
    }

    @Override
    public void onAppWidgetOptionsChanged(Context context, AppWidgetManager appWidgetManager, int appWidgetId, Bundle newOptions) {
        super.onAppWidgetOptionsChanged(context, appWidgetManager, appWidgetId, newOptions);
        // The ids are looked up again from the provider component, so resizing one instance
        // redraws all instances, not only appWidgetId.
        onUpdate(context, appWidgetManager, appWidgetManager.getAppWidgetIds(new ComponentName(context, TodayWidget.class)));
        notifyGridsChanged(context);
    }

    @Override
    public void onDeleted(Context context, int[] appWidgetIds) {
        super.onDeleted(context, appWidgetIds);
        Analytics analytics = Analytics.getInstance(context);
        analytics.logEvent("today_widget_deleted");
    }

    @Override
    public void onEnabled(Context context) {
        super.onEnabled(context);
        AppWidgetManager appWidgetManager = AppWidgetManager.getInstance(context);
        int[] appWidgetIds = appWidgetManager.getAppWidgetIds(new ComponentName(context, TodayWidget.class));
        onUpdate(context, appWidgetManager, appWidgetIds);
        notifyGridsChanged(context);
        Analytics analytics = Analytics.getInstance(context);
        analytics.logEvent("today_widget_created");
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // The base class first dispatches the standard widget actions to onUpdate, onDeleted,
        // onEnabled or onAppWidgetOptionsChanged. The lines after it then redraw all instances for
        // any action, including the item-click broadcasts built in onUpdate.
        super.onReceive(context, intent);
        AppWidgetManager appWidgetManager = AppWidgetManager.getInstance(context);
        int[] appWidgetIds = appWidgetManager.getAppWidgetIds(new ComponentName(context, TodayWidget.class));
        onUpdate(context, appWidgetManager, appWidgetIds);
        notifyGridsChanged(context);
    }

    @Override
    public void onUpdate(Context context, AppWidgetManager appWidgetManager, int[] appWidgetIds) {
        super.onUpdate(context, appWidgetManager, appWidgetIds);

        // One try wraps the whole loop, so an exception for one widget id, such as a missing
        // setting or color, leaves that id and every later id in the array showing its previous
        // views.
        try {
            LocaleUtils.applySavedLanguage(context);
            for (int widgetId : appWidgetIds) {


                // Setting the data to the intent's own URI form puts the widget id into the data.
                // Intents for different ids then no longer compare equal, so each instance gets
                // its own adapter; extras alone are not part of that comparison.
                Intent mIntent = new Intent(context, TodayGridWidgetService.class);
                mIntent.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, widgetId);
                mIntent.setData(Uri.parse(mIntent.toUri(Intent.URI_INTENT_SCHEME)));
                Intent extraIntent = new Intent(context, WeekdaysGridWidgetService1x4.class);
                extraIntent.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, widgetId);
                extraIntent.setData(Uri.parse(mIntent.toUri(Intent.URI_INTENT_SCHEME)));

                // Settings and extras are read fresh on every pass, so a value saved elsewhere
                // shows on the next redraw.
                DatabaseHelper dbHelper = DatabaseHelper.getInstance(context.getApplicationContext());
                
                ItemCatalog settings = 	dbHelper.getSetupSettings(context.getApplicationContext());
                Note backColor = dbHelper.getExtra("BACKGROUND_COLOR");
                dbHelper.getExtra("WIDGET_BACKGROUND");
                MonthCalendar calendar = new MonthCalendar(context, settings);
                Intent config = new Intent(context, SplashActivity.class);
                // Tapping the header opens SplashActivity.
                PendingIntent pend = PendingIntent.getActivity(context, 0, config, 0);
                String packName = context.getPackageName();
                RemoteViews remoteViews = new RemoteViews(packName, R.layout.appwidget_todaycal);
                
                remoteViews.setOnClickPendingIntent(R.id.header_widget, pend);

                // loadCalendarSetup("DEFAULT") must return a setup with a uuid, or the catch below
                // stops drawing; without its calendar the label is hidden.
                Event defaultCalendar = dbHelper.getCalendarByUuid(dbHelper.loadCalendarSetup("DEFAULT").getDescription());
                
                
                // The icon and label are shown only when the CALENDAR item's value is "show" and a
                // default calendar was found; otherwise both are hidden and the label text is
                // cleared.
                EventsPromptDialog showCalendarSetting =  (EventsPromptDialog) settings.getItemsByName().get("CALENDAR");
                
                if(showCalendarSetting.getValue().equals("show") && defaultCalendar != null) {
                    remoteViews.setImageViewResource(R.id.icon_calendar, R.drawable.ic_calendar_general_11);
                    remoteViews.setViewVisibility(R.id.icon_calendar, View.VISIBLE);
                    remoteViews.setTextViewText(R.id.cal_label, defaultCalendar.getLabel());
                    remoteViews.setViewVisibility(R.id.cal_label, View.VISIBLE);

                } else {
                    remoteViews.setViewVisibility(R.id.icon_calendar, View.GONE);
                    remoteViews.setTextViewText(R.id.cal_label, "");
                    remoteViews.setViewVisibility(R.id.cal_label, View.GONE);

                }
                
                remoteViews.setTextViewText(R.id.month_label, calendar.getHeaderLabel());

                // The month list is filled by TodayGridWidgetService and the day list by
                // WeekdaysGridWidgetService1x4; widget_empt shows while the month list has no
                // rows.
                remoteViews.setRemoteAdapter(widgetId, R.id.widget_monthcal, mIntent);
                remoteViews.setRemoteAdapter(widgetId, R.id.widget_day_calendar, extraIntent);
                remoteViews.setEmptyView(R.id.widget_monthcal, R.id.widget_empt);
                
                int headerColor;
           	    
                // THEME is compared with the localized theme_dark string. The dark branch uses
                // resource colors. The other branch parses the BACKGROUND_COLOR extra's body with
                // Color.parseColor, which throws for a missing extra or for a value that is not a
                // color string such as "#RRGGBB", and that ends the loop through the outer catch.
                EventsPromptDialog theme =  (EventsPromptDialog) settings.getItemsByName().get("THEME");
           	    
           	    if(theme.getValue().equals(context.getResources().getString(R.string.theme_dark))) {
           	       	// setInt uses reflection to call, on the header view, the method whose name is
           	       	// held in the set_background_color string resource.
           	       	remoteViews.setInt(R.id.header_widget, context.getResources().getString(R.string.set_background_color), context.getResources().getColor(R.color.darkBackground));
           	       headerColor = context.getResources().getColor(R.color.white_dark);

           	    } else {
           	    	remoteViews.setInt(R.id.header_widget, context.getResources().getString(R.string.set_background_color), Color.parseColor(backColor.getBody()));
           	    headerColor = context.getResources().getColor(R.color.grey_dark);

           	    }
                
                remoteViews.setTextColor(R.id.month_label, headerColor);

                // List item taps use this broadcast as their template. It returns to this
                // provider's onReceive, which redraws every instance and reloads both lists.
                Intent myIntent = new Intent(context, TodayWidget.class);
                myIntent.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, widgetId);
                mIntent.setData(Uri.parse(mIntent.toUri(Intent.URI_INTENT_SCHEME)));
                PendingIntent dayIntent = PendingIntent.getBroadcast(context, 0, myIntent, 0x8000000);
                remoteViews.setPendingIntentTemplate(R.id.widget_monthcal, dayIntent);

                // Nothing built above reaches the screen until this call pushes the views for this
                // id.
                appWidgetManager.updateAppWidget(widgetId, remoteViews);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
