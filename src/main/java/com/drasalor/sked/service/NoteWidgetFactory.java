/*
 * Feeds a home-screen collection widget with the notes of the DEFAULT calendar that fall inside
 * the month grid's date range. loadData reads the locale, settings, calendar setup and notes
 * through DatabaseHelper into fields; getCount and getViewAt read the resulting items list, and
 * onCreate and onDataSetChanged reload it. A failure while loading is printed and leaves items as
 * it was, so items may stay null and the count zero.
 */
package com.drasalor.sked.service;

import android.appwidget.AppWidgetManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.widget.RemoteViews;
import android.widget.RemoteViewsService;

import com.drasalor.sked.R;
import com.drasalor.sked.calendar.MonthCalendar;
import com.drasalor.sked.database.DatabaseHelper;
import com.drasalor.sked.dialog.SelectionItem;
import com.drasalor.sked.dialog.EventsPromptDialog;
import com.drasalor.sked.analytics2.LocaleUtils;
import com.drasalor.sked.model.CalendarDate;
import com.drasalor.sked.model.Calendar2;
import com.drasalor.sked.settings.ItemCatalog;

import java.util.ArrayList;

final class NoteWidgetFactory implements RemoteViewsService.RemoteViewsFactory {
    private Context context;
    private ArrayList<Calendar2> items;
    private int appWidgetId;
    private DatabaseHelper database;
    private SelectionItem calendarRecord;
    private MonthCalendar calendarHelper;
    private ItemCatalog settings;

    NoteWidgetFactory(Context context, Intent intent) {
        this.context = context;
        // Falls back to AppWidgetManager.INVALID_APPWIDGET_ID when the intent carries no id.
        appWidgetId = intent.getIntExtra("appWidgetId", AppWidgetManager.INVALID_APPWIDGET_ID);
        //  Load data.
        loadData();
    }

    /**
     * Order matters: the settings must be loaded before MonthCalendar is built from them, and the
     * calendar setup before its description selects notes, which are limited to getGridBounds()[0]
     * through [1].
     */
    private void loadData() {
        try {
            // Apply the saved locale.
            LocaleUtils.applySavedLanguage(context);
            // Get database object
            database = DatabaseHelper.getInstance(context.getApplicationContext());
            // Get setup settings
            settings = database.getSetupSettings(context.getApplicationContext());
            // Get calendar object
            calendarHelper = new MonthCalendar(context, settings);
            // Get calendar preference
            calendarRecord = database.loadCalendarSetup("DEFAULT");
            // Get the items of this calendar within the date range
            items = database.loadNotesByCalendar(calendarRecord.getDescription(), calendarHelper.getGridBounds()[0], calendarHelper.getGridBounds()[1]);
        } catch (Exception exception) {
            // Exceptions are caught here, so callers never receive one from loading.
            exception.printStackTrace();
        }
    }

    @Override
    public final int getCount() {
        // Null items, as after a failed first load, count as zero rows, so the widget shows
        // nothing.
        return items == null ? 0 : items.size();
    }

    @Override
    public final long getItemId(int pos) {
        // Every row reports the same id; hasStableIds returns false, so the host does not rely on
        // these ids.
        return -1;
    }

    @Override
    public final RemoteViews getLoadingView() {
        // Returning null lets the host use its default loading view.
        return null;
    }

    @Override
    public final RemoteViews getViewAt(int pos) {
        // pos must be below getCount; the item's getColor value is parsed as the header date and
        // getName becomes the description.
        Calendar2 calendar = items.get(pos);
        CalendarDate date = new CalendarDate(calendar.getColor());
        RemoteViews views = new RemoteViews(context.getPackageName(), R.layout.cardview_skeleton);
        views.setTextViewText(R.id.header_text, date.getDisplayDate());
        String description = calendar.getName();
        // A null or empty name shows the no_label string instead.
        if (description == null || description.equals(""))
            description = context.getString(R.string.no_label);
        else description = calendar.getName();
        views.setTextViewText(R.id.description, description);
        Intent i = new Intent();
        // An empty fill-in intent that the host merges into the widget's click template for the
        // card.
        views.setOnClickFillInIntent(R.id.card_view, i);
        // The THEME setting is cast to EventsPromptDialog to read its value; only "dark" selects
        // the first header color, and any other value selects the second.
        String styleId = ((EventsPromptDialog) settings.getItemsByName().get("THEME")).getValue();
        if (styleId.equals("dark")) {
            views.setTextColor(R.id.header_text, Color.parseColor("#FFFFFF"));
        } else {
            views.setTextColor(R.id.header_text, Color.parseColor("#212121"));
        }
        return views;
    }

    @Override
    public final int getViewTypeCount() {
        return 1;
    }

    @Override
    public final boolean hasStableIds() {
        return false;
    }

    @Override
    public final void onCreate() {
        // Called when the factory is first created.
        try {
            loadData();
        } catch (Exception exception) {
            exception.printStackTrace();
        }
    }

    @Override
    public final void onDataSetChanged() {
        // Called on start and when notifyAppWidgetViewDataChanged is called
        // ... refresh.
        try {
            // RemoteViewsService calls this off the UI thread, so the database reads here do not
            // block the widget host.
            loadData();
        } catch (Exception exception) {
            exception.printStackTrace();
        }
    }

    @Override
    public final void onDestroy() {
        // Release the loaded items.
        if (items != null) {
            // Clearing the list rather than nulling it makes getCount return zero if the factory
            // is queried again.
            items.clear();
        }
    }
}
