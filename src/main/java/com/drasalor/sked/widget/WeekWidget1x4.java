/*
 * Builds and refreshes a home-screen app widget that shows a month-and-year header, an optional
 * calendar-event row and two grids whose items come from two separate widget services. Every
 * lifecycle callback here funnels into onUpdate, which rebuilds the RemoteViews for every instance
 * of this provider from the stored settings. After a rebuild, notifyWidgetDataChanged marks both
 * grids stale so their services reload their items. Creation and deletion also pass an event
 * string to a.a(context).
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
import com.drasalor.sked.ab.h;
import com.drasalor.sked.ab.p;
import com.drasalor.sked.activity.SplashActivity;
import com.drasalor.sked.b.d;
import com.drasalor.sked.c.a.a;
import com.drasalor.sked.g.c;
import com.drasalor.sked.i.b;
import com.drasalor.sked.service.WeekGridWidgetService;
import com.drasalor.sked.service.WeekdaysGridWidgetService1x4;

public class WeekWidget1x4
    extends AppWidgetProvider
{
    /**
     * Finds every instance of this provider and notifies both grid ids, since onUpdate attaches an
     * adapter to each of the two grids for every instance and layout variant.
     */
    private static void notifyWidgetDataChanged( Context context )
    {
        AppWidgetManager appWidgetManager =  AppWidgetManager.getInstance(context);
        ComponentName thisWidget = new ComponentName(context.getPackageName(), WeekWidget1x4.class.getName());
        int[] ids = appWidgetManager.getAppWidgetIds(thisWidget);
        appWidgetManager.notifyAppWidgetViewDataChanged(ids, R.id.event_days_grid_view_1x4);
        appWidgetManager.notifyAppWidgetViewDataChanged(ids, R.id.event_days_grid_view);
    }


    @Override
    public void onAppWidgetOptionsChanged(Context context, AppWidgetManager appWidgetManager, int appWidgetId, Bundle newOptions)
    {
        super.onAppWidgetOptionsChanged(context, appWidgetManager, appWidgetId, newOptions);
        // Rebuilds all instances of this provider, not just appWidgetId, so that a resize redraws
        // with the current settings and then reloads both grids.
        onUpdate(context, appWidgetManager, appWidgetManager.getAppWidgetIds(new ComponentName(context, WeekWidget1x4.class)));
        notifyWidgetDataChanged( context );
    }


    @Override
    public void onDeleted(Context context, int[] appWidgetIds)
    {
        super.onDeleted(context, appWidgetIds);
        // Only the event string is passed on; the host removes the deleted views itself.
        a.a(context).a("week_1x4_widget_deleted");
    }


    @Override
    public void onEnabled(Context context)
    {
        super.onEnabled(context);
        AppWidgetManager appWidgetManager =  AppWidgetManager.getInstance(context);
        // Runs when the first instance is placed, building the views for every existing id before
        // the grids are asked to load.
        onUpdate(context, appWidgetManager, appWidgetManager.getAppWidgetIds(new ComponentName(context, WeekWidget1x4.class)));
        notifyWidgetDataChanged( context );
        a.a(context).a("week_1x4_widget_created");
    }


    @Override
    public void onReceive(Context context, Intent intent)
    {
        // The superclass dispatches the standard widget actions to the callbacks above. This
        // method then also rebuilds all instances for every broadcast that reaches it, including
        // item clicks sent through the grid template built in onUpdate.
        super.onReceive(context, intent);
        AppWidgetManager appWidgetManager =  AppWidgetManager.getInstance(context);
        onUpdate(context, appWidgetManager, appWidgetManager.getAppWidgetIds(new ComponentName(context, WeekWidget1x4.class)));
        notifyWidgetDataChanged( context );
    }


	@Override
	public void onUpdate( Context context, AppWidgetManager appWidgetManager, int[] appWidgetIds )
	{
		super.onUpdate( context, appWidgetManager, appWidgetIds );

        // Any exception, such as a malformed stored colour, stops the pass at the failing
        // instance. Instances already updated keep their new views, and the rest keep their
        // previous ones.
        try
        {
            // Called once per pass, before any instance is built.
            d.l(context);

            // Each instance gets its own RemoteViews and its own service intents, and those
            // intents carry its id.
            for (int appWidgetId : appWidgetIds)
            {
                Intent gridViewServiceIntent = new Intent(context, WeekGridWidgetService.class);
                // The id extra tells the service which widget instance it is filling.
                gridViewServiceIntent.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, appWidgetId);
                // Tells the AppWidgetManager if the intents are the same or not (by checking intent.filterEquals)
                gridViewServiceIntent.setData(Uri.parse(gridViewServiceIntent.toUri(Intent.URI_INTENT_SCHEME)));

                Intent gridViewServiceIntent1x4 = new Intent(context, WeekdaysGridWidgetService1x4.class);
                gridViewServiceIntent1x4.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, appWidgetId);
                // Tells the AppWidgetManager if the intents are the same or not (by checking intent.filterEquals)
                gridViewServiceIntent1x4.setData(Uri.parse(gridViewServiceIntent.toUri(Intent.URI_INTENT_SCHEME)));


                // Settings are read again on each iteration, so every instance in one pass
                // reflects the values stored at that moment.
                com.drasalor.sked.k.a.a settingsDataSource = com.drasalor.sked.k.a.a.a( context.getApplicationContext() );
                com.drasalor.sked.i.a appSettings = settingsDataSource.b( context.getApplicationContext() );
                // appearanceTheme.b() is later parsed as a colour in the light theme, and
                // widgetBackground.b() picks the layout.
                p appearanceTheme = settingsDataSource.f( "BACKGROUND_COLOR" );
                p widgetBackground = settingsDataSource.f( "WIDGET_BACKGROUND" );

                c calendarRenderer = new c( context, appSettings );

                // A tap on the root layout opens SplashActivity.
                PendingIntent pendingIntent = PendingIntent.getActivity( context, 0, new Intent( context, SplashActivity.class ), 0 );

                RemoteViews remoteView;
                // Any value other than "transparent" or "semi-transparent" falls through to the
                // solid layout. A null value would throw a NullPointerException in this switch on
                // a String, which the catch below handles.
                switch( widgetBackground.b() )
                {
                    // transparent background
                    case "transparent":
                        remoteView = new RemoteViews( context.getPackageName(), R.layout.widget_week_layout_1x4_transparent );
                        break;

                    // semi-transparent background
                    case "semi-transparent":
                        remoteView = new RemoteViews( context.getPackageName(), R.layout.widget_week_layout_1x4_semi_transparent );
                        break;

                    case "solid":
                    default:
                        // this is also the default layout
                        remoteView = new RemoteViews( context.getPackageName(), R.layout.widget_week_layout_1x4 );
                        break;
                }

                // main_layout is assumed to exist in all three layout variants.
                remoteView.setOnClickPendingIntent( R.id.main_layout, pendingIntent );

                // The event shown is the one found via the c() value of the "DEFAULT" entry, and
                // its e() supplies the row text.
                h calendarEvent = settingsDataSource.g( settingsDataSource.l( "DEFAULT" ).c() );

                // check to see if user wants to display the calendar event and if so, show it
                if( ( ( b ) appSettings.b().get( "CALENDAR" ) ).a().equals( "show" ) )
                {
                    remoteView.setImageViewResource( R.id.calendar_event_icon, R.drawable.ic_calendar_event_grey600_24dp );
                    remoteView.setViewVisibility( R.id.calendar_event_icon, View.VISIBLE );
                    remoteView.setTextViewText( R.id.calendar_event_text, calendarEvent.e() );
                    remoteView.setViewVisibility( R.id.calendar_event_text, View.VISIBLE );
                }
                else
                {
                    // Any setting other than exactly "show", compared case-sensitively, hides both
                    // the icon and the text.
                    remoteView.setViewVisibility( R.id.calendar_event_icon, View.GONE );
                    remoteView.setTextViewText( R.id.calendar_event_text, "" );
                    remoteView.setViewVisibility( R.id.calendar_event_text, View.GONE );
                }

                // The header text is whatever calendarRenderer.n() returns for the current
                // settings.
                remoteView.setTextViewText( R.id.current_month_and_year_text_view, calendarRenderer.n() );

                // The remote adapters supply the views shown by the grids; their data comes from the services named in the intents.
                remoteView.setRemoteAdapter( appWidgetId, R.id.event_days_grid_view, gridViewServiceIntent );
                // The narrow grid is fed by the weekdays service, and the other grid by
                // WeekGridWidgetService.
                remoteView.setRemoteAdapter( appWidgetId, R.id.event_days_grid_view_1x4, gridViewServiceIntent1x4 );

                // This sets the empty view that will be displayed when the user has no events in their calendar, in the weekly grid view.
                remoteView.setEmptyView( R.id.event_days_grid_view, R.id.no_events_for_selected_week_layout );

                // check if theme is dark, and if so, set the month and year text to night HUD text color
                if( ( ( b ) appSettings.b().get( "THEME" ) ).a().equals( context.getResources().getString( R.string.theme_dark ) ) )
                {
                    // setInt calls the method whose name is held in the set_background_color
                    // string resource. The dark theme uses a fixed resource colour and ignores the
                    // stored BACKGROUND_COLOR.
                    remoteView.setInt( R.id.main_layout, context.getResources().getString( R.string.set_background_color ), context.getResources().getColor( R.color.windowBackgroundColor ) );
                    remoteView.setTextColor( R.id.current_month_and_year_text_view, context.getResources().getColor( R.color.hudTextColorNight ) );
                }
                // theme is light
                else
                {
                    // Color.parseColor accepts forms such as "#RRGGBB" or "#AARRGGBB". An
                    // unparsable stored value throws IllegalArgumentException, which ends the pass
                    // in the catch below.
                    remoteView.setInt( R.id.main_layout, context.getResources().getString( R.string.set_background_color ), Color.parseColor( appearanceTheme.b() ) );
                    remoteView.setTextColor( R.id.current_month_and_year_text_view, context.getResources().getColor( R.color.hudTextColor ) );
                }

                // Clicks on grid items are broadcast back to this widget provider.
                Intent eventButtonClickIntent = new Intent( context, WeekWidget1x4.class );
                // Every instance uses request code 0 with FLAG_UPDATE_CURRENT, so they all share
                // one broadcast PendingIntent. Its id extra ends up as the id of the last instance
                // built in the pass. Only event_days_grid_view receives this template.
                eventButtonClickIntent.putExtra( AppWidgetManager.EXTRA_APPWIDGET_ID, appWidgetId );

                // Tells the AppWidgetManager if the intents are the same or not (by checking intent.filterEquals)
                gridViewServiceIntent.setData( Uri.parse( gridViewServiceIntent.toUri( Intent.URI_INTENT_SCHEME )    ) );

                // Make it possible to distinguish the individual on-click
                // action of a given item
                remoteView.setPendingIntentTemplate( R.id.event_days_grid_view, PendingIntent.getBroadcast( context, 0, eventButtonClickIntent, PendingIntent.FLAG_UPDATE_CURRENT ) );

                // Replaces the whole view set for this id rather than merging it with the previous
                // one.
                appWidgetManager.updateAppWidget(appWidgetId, remoteView);
            }

        }
        catch( Exception e )
        {
            // The failure is only logged; no fallback views are pushed.
            e.printStackTrace();
        }
	} // onUpdate()


} // WeekWidget1x4
