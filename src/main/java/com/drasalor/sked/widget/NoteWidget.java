/*
 * Builds a notes-list widget synchronously on the calling thread. buildViews reads settings and
 * colours from the database and lays out background, frame and theme. It counts the DEFAULT
 * calendar's notes within the grid range for the subtitle, then binds the list to a remote
 * service. updateAll applies the result to each id, and onReceive and onUpdate route update
 * broadcasts to it.
 */
package com.drasalor.sked.widget;

import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Color;
import android.net.Uri;
import android.view.View;
import android.widget.RemoteViews;

import com.drasalor.sked.R;
import com.drasalor.sked.activity.SplashActivity;
import com.drasalor.sked.analytics.firebase.Analytics;
import com.drasalor.sked.analytics2.LocaleUtils;
import com.drasalor.sked.calendar.MonthCalendar;
import com.drasalor.sked.database.DatabaseHelper;
import com.drasalor.sked.dialog.EventsPromptDialog;
import com.drasalor.sked.model.Note;
import com.drasalor.sked.service.NoteWidgetRemoteService;
import com.drasalor.sked.settings.ItemCatalog;

public class NoteWidget extends AppWidgetProvider {

    /**
     * A new MonthCalendar is built from config on every call instead of using MonthWidget's shared
     * static one.
     */
    @SuppressWarnings("deprecation")
    private static RemoteViews buildViews(Context context, int appWidgetId)
    {
        DatabaseHelper store = DatabaseHelper.getInstance(context.getApplicationContext());
        ItemCatalog config = store.getSetupSettings(context.getApplicationContext());
        Note backgroundColor = store.getExtra("BACKGROUND_COLOR");
        Note widgetBackground = store.getExtra("WIDGET_BACKGROUND");
        MonthCalendar calendar = new MonthCalendar(context, config);
        RemoteViews rv;

        // Same background rules as the month widget, but with no default row here: a missing
        // WIDGET_BACKGROUND throws and the update stops.
        switch (widgetBackground.getBody()) {
            case "transparent":
                rv = new RemoteViews(context.getPackageName(), R.layout.notes_widget);
                rv.setViewVisibility(R.id.widget_bg_hollow, View.GONE);
                rv.setViewVisibility(R.id.widget_bg_hollow_internal, View.GONE);
                break;
            case "semi-transparent":
                rv = new RemoteViews(context.getPackageName(), R.layout.notes_widget);
                rv.setViewVisibility(R.id.widget_bg_hollow, View.GONE);
                rv.setViewVisibility(R.id.widget_bg_hollow_internal, View.VISIBLE);
                break;
            case "solid":
                rv = new RemoteViews(context.getPackageName(), R.layout.notes_widget);
                rv.setViewVisibility(R.id.widget_bg_hollow, View.VISIBLE);
                rv.setViewVisibility(R.id.widget_bg_hollow_internal, View.GONE);
                break;
            default:
                rv = new RemoteViews(context.getPackageName(), R.layout.notes_widget);
                rv.setViewVisibility(R.id.widget_bg_hollow, View.VISIBLE);
                rv.setViewVisibility(R.id.widget_bg_hollow_internal, View.GONE);
                break;
        }

        Note widgetFrame = store.getExtra("WIDGET_FRAME");

        // A missing frame row is created with body "0", which hides every edge.
        if ( widgetFrame == null ) {
            Resources res = context.getResources();
            widgetFrame = new Note(res.getString(R.string.widgetFrameName), "0", res.getString(R.string.widgetFrameDescription));
            store.insertExtra(widgetFrame);
        }

        switch ( widgetFrame.getBody() ) {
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

        Intent editIntent = new Intent(context, SplashActivity.class);
        PendingIntent editPendingIntent = PendingIntent.getActivity(context, 2342, editIntent, 0);
        rv.setPendingIntentTemplate(R.id.listView3, editPendingIntent);

        // In the dark theme the list takes the contrast colour and the title headerColorText.
        // Otherwise both layers use the parsed BACKGROUND_COLOR, the list takes headerColorText,
        // and the title takes headerColorText2.
        String theme = ((EventsPromptDialog) config.getItemsByName().get("THEME")).getValue();
        if ( theme.equals(context.getResources().getString(R.string.toggleButtonDark)) ) {
            rv.setInt(R.id.widget_bg_hollow, context.getResources().getString(R.string.background), context.getResources().getColor(R.color.colorNavBlue));
            rv.setInt(R.id.widget_bg_hollow_internal, context.getResources().getString(R.string.background), context.getResources().getColor(R.color.colorNavBlue));
            rv.setInt(R.id.listView3, context.getResources().getString(R.string.background), context.getResources().getColor(R.color.colorWindowBackgroundContrast));
            rv.setTextColor(R.id.widget_header_title, context.getResources().getColor(R.color.headerColorText));
        } else {
            rv.setInt(R.id.widget_bg_hollow, context.getResources().getString(R.string.background), Color.parseColor(backgroundColor.getBody()));
            rv.setInt(R.id.widget_bg_hollow_internal, context.getResources().getString(R.string.background), Color.parseColor(backgroundColor.getBody()));
            rv.setInt(R.id.listView3, context.getResources().getString(R.string.background), context.getResources().getColor(R.color.headerColorText));
            rv.setTextColor(R.id.widget_header_title, context.getResources().getColor(R.color.headerColorText2));
        }

        rv.setTextViewText(R.id.widget_header_title, calendar.getHeaderLabel());
        // Counts notes for the DEFAULT calendar's uuid between the first two grid bounds, and a
        // missing DEFAULT setup throws here. Any count above zero shows the fixed item_count
        // string, and zero shows the empty-events text.
        int eventCount = store.loadNotesByCalendar(store.loadCalendarSetup("DEFAULT").getDescription(), calendar.getGridBounds()[0], calendar.getGridBounds()[1]).size();

        rv.setTextViewText(R.id.widget_subtitle,
            eventCount == 0 ? context.getResources().getString(R.string.empty_view_text_events_widget) :
                context.getResources().getString(R.string.item_count));

        Intent notesIntent = new Intent(context, NoteWidgetRemoteService.class);
        notesIntent.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, appWidgetId);
        // The data URI keeps each widget's adapter intent distinct, because extras take no part in
        // Intent equality.
        notesIntent.setData(Uri.parse(notesIntent.toUri(Intent.URI_INTENT_SCHEME)));
        rv.setRemoteAdapter(appWidgetId, R.id.listView3, notesIntent);
        rv.setEmptyView(R.id.listView3, R.id.empty_view);

        return rv;
    }

    /**
     * An exception for one id ends the loop, so later ids in the array are not updated in that
     * pass.
     */
    private void updateAll(Context ctx, int[] ids) {

        try {
            LocaleUtils.applySavedLanguage(ctx);

            AppWidgetManager mgr = AppWidgetManager.getInstance(ctx);
            for (int id : ids) {
                mgr.updateAppWidget(id, buildViews(ctx, id));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onDeleted(Context context, int[] appWidgetIds) {
        super.onDeleted(context, appWidgetIds);
        Analytics.getInstance(context).logEvent("note_widget_deleted");
    }

    @Override
    public void onEnabled(Context context) {
        super.onEnabled(context);
        Analytics.getInstance(context).logEvent("note_widget_created");
    }

    @Override
    public void onReceive(Context context, Intent intent) {

        // Other actions, including delete and enable broadcasts, go to super alone, which
        // dispatches them to onDeleted and onEnabled.
        if ( intent != null && intent.getAction() != null && (intent.getAction().equals(AppWidgetManager.ACTION_APPWIDGET_UPDATE) ||
                intent.getAction().equals("com.drasalor.sked.REQUEST_WIDGET_UPDATE") ) )
        {
            // For ACTION_APPWIDGET_UPDATE carrying widget ids, super already calls onUpdate, which
            // rebuilds those ids, and updateAll then rebuilds every instance again.
            // REQUEST_WIDGET_UPDATE is handled only by the explicit updateAll.
            super.onReceive(context, intent);
            AppWidgetManager mgr = AppWidgetManager.getInstance(context);
            int[] ids = mgr.getAppWidgetIds(new ComponentName(context, NoteWidget.class));
            updateAll(context, ids);
        } else if (intent != null) {
            // A null intent skips super as well and is dropped.
            super.onReceive(context, intent);
        }
    }

    @Override
    public void onUpdate(Context ctx, AppWidgetManager mgr, int[] ids) {
        // Views are built and applied first; the base provider's onUpdate does nothing further.
        updateAll(ctx, ids);
        super.onUpdate(ctx, mgr, ids);
    }
}
