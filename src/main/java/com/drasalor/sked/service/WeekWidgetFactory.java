/*
 * Supplies seven rows for a one-by-seven week widget, each holding a three-character day label in
 * the order set by the START setting and colored by its highlight or by the theme. onCreate and
 * onDataSetChanged both call loadDays, which re-reads settings and highlights from the
 * DatabaseHelper singleton and rebuilds days. getViewAt reads days, dayKeys, dayColors and
 * settings by position, so they must be loaded before rows are requested. Exceptions are caught
 * and printed, and a failed row comes back as null.
 */
package com.drasalor.sked.service;

import android.appwidget.AppWidgetManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.widget.RemoteViews;
import android.widget.RemoteViewsService;

import com.drasalor.sked.R;
import com.drasalor.sked.analytics2.LocaleUtils;
import com.drasalor.sked.database.DatabaseHelper;
import com.drasalor.sked.dialog.ShiftsPromptDialog;
import com.drasalor.sked.model.Highlight;
import com.drasalor.sked.settings.ItemCatalog;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;

final class WeekWidgetFactory implements RemoteViewsService.RemoteViewsFactory {
	/**
	 * Labels in display order; getViewAt indexes it by position, so a list shorter than seven
	 * makes the later positions come back as null rows.
	 */
	private List<ShiftsPromptDialog> days = new ArrayList<ShiftsPromptDialog>();
	private Context appContext;
	private DatabaseHelper dataStore;
	private ItemCatalog settings;
	/**
	 * Highlight records keyed by the strings in dayKeys, plus a "sunday" entry whose color is used
	 * for every enabled day.
	 */
	private Hashtable<String, Highlight> dayColors;
	/**
	 * dayNames and dayKeys are always filled from the same START branch, so index i in each refers
	 * to the same weekday.
	 */
	private String[] dayNames;
	private String[] dayKeys;

	WeekWidgetFactory(Context appContext, Intent intent) {
		try {
			this.appContext = appContext;

			dataStore = DatabaseHelper.getInstance(this.appContext
					.getApplicationContext());
			settings = dataStore.getSetupSettings(this.appContext
					.getApplicationContext());
			dayColors = dataStore.getHighlights("0123456789");

			// Each branch compares the saved START value with a localized spinner string; with no
			// match both arrays keep their previous values, null on first construction.
			if (settings
					.getItemsByName()
					.get("START")
					.getValue()
					.equals(this.appContext.getResources().getString(
							R.string.spinner_startMonday))) {
				dayNames = this.appContext.getResources().getStringArray(
						R.array.daysOfTheWeekMonday);
				dayKeys = this.appContext.getResources().getStringArray(
						R.array.daysOfTheWeekMondayKeys);
			} else if (settings
					.getItemsByName()
					.get("START")
					.getValue()
					.equals(this.appContext.getResources().getString(
							R.string.spinner_startSunday))) {
				dayNames = this.appContext.getResources().getStringArray(
						R.array.daysOfTheWeekSunday);
				dayKeys = this.appContext.getResources().getStringArray(
						R.array.daysOfTheWeekSundayKeys);
			} else if (settings
					.getItemsByName()
					.get("START")
					.getValue()
					.equals(this.appContext.getResources().getString(
							R.string.spinner_startTuesday))) {
				dayNames = this.appContext.getResources().getStringArray(
						R.array.daysOfTheWeekTuesday);
				dayKeys = this.appContext.getResources().getStringArray(
						R.array.daysOfTheWeekTuesdayKeys);
			} else if (settings
					.getItemsByName()
					.get("START")
					.getValue()
					.equals(this.appContext.getResources().getString(
							R.string.spinner_startWednesday))) {
				dayNames = this.appContext.getResources().getStringArray(
						R.array.daysOfTheWeekWednesday);
				dayKeys = this.appContext.getResources().getStringArray(
						R.array.daysOfTheWeekWednesdayKeys);
			} else if (settings
					.getItemsByName()
					.get("START")
					.getValue()
					.equals(this.appContext.getResources().getString(
							R.string.spinner_startThursday))) {
				dayNames = this.appContext.getResources().getStringArray(
						R.array.daysOfTheWeekThursday);
				dayKeys = this.appContext.getResources().getStringArray(
						R.array.daysOfTheWeekThursdayKeys);
			} else if (settings
					.getItemsByName()
					.get("START")
					.getValue()
					.equals(this.appContext.getResources().getString(
							R.string.spinner_startFriday))) {
				dayNames = this.appContext.getResources().getStringArray(
						R.array.daysOfTheWeekFriday);
				dayKeys = this.appContext.getResources().getStringArray(
						R.array.daysOfTheWeekFridayKeys);
			} else if (settings
					.getItemsByName()
					.get("START")
					.getValue()
					.equals(this.appContext.getResources().getString(
							R.string.spinner_startSaturday))) {
				dayNames = this.appContext.getResources().getStringArray(
						R.array.daysOfTheWeekSaturday);
				dayKeys = this.appContext.getResources().getStringArray(
						R.array.daysOfTheWeekSaturdayKeys);
			}

			intent.getIntExtra(
					AppWidgetManager.EXTRA_APPWIDGET_ID,
					AppWidgetManager.INVALID_APPWIDGET_ID);
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	@Override
	public int getCount() {
		// Fixed at seven no matter how many entries loadDays managed to add.
		return 7;
	}

	@Override
	public RemoteViews getLoadingView() {
		// You can create a custom loading view (for instance when getViewAt()
		// is slow.) If you
		// return null here, you will get the default loading view.
		return null;
	}

	@Override
	public RemoteViews getViewAt(int position) {
		try {
			RemoteViews row = new RemoteViews(appContext.getPackageName(),
					R.layout.week_1x7_widget_item);
			// Throws when days has fewer than position + 1 entries; the outer catch then makes
			// this row null.
			ShiftsPromptDialog dayItem = days.get(position);

			// With the single-initial DAY setting a stored "Tue" shows as "T"; otherwise the full
			// three-character label is shown.
			row.setTextViewText(
					R.id.text,
					settings.getItemsByName().get("DAY").getValue()
							.equals(appContext.getResources().getString(R.string.day_singleInitial)) ? dayItem
							.getLabel().substring(0, 1) : dayItem.getLabel());

			// A key missing from dayColors throws here and the row comes back null. An enabled day
			// takes the "sunday" highlight's color whatever weekday it is; otherwise light and
			// unrecognized themes get dark text and only the dark theme gets light text.
			if (dayColors.get(dayKeys[position]).getEnabled().equals("TRUE")) {
				row.setTextColor(R.id.text,
						Color.parseColor(dayColors.get("sunday").getColor()));
			} else if (settings.getItemsByName().get("THEME").getValue()
					.equals(appContext.getResources().getString(R.string.theme_light))) {
				row.setTextColor(R.id.text, appContext.getResources().getColor(
						R.color.setup_darkText));
			} else if (settings.getItemsByName().get("THEME").getValue()
					.equals(appContext.getResources().getString(R.string.theme_dark))) {
				row.setTextColor(R.id.text, appContext.getResources().getColor(
						R.color.setup_lightText));
			} else {
				row.setTextColor(R.id.text, appContext.getResources().getColor(
						R.color.setup_darkText));
			}

			return row;

		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;

	}

	@Override
	public int getViewTypeCount() {
		return 2;
	}

	@Override
	public boolean hasStableIds() {
		return true;
	}

	@Override
	public void onCreate() {
		// Fills the fields getViewAt depends on before the host asks for rows.
		loadDays();
	}

	@Override
	public void onDataSetChanged() {

		// No catch here, since loadDays handles its own exceptions.
		loadDays();

	}

	@Override
	public void onDestroy() {
		if (days != null) {
			// Emptied on teardown; the next loadDays assigns a new list.
			days.clear();
		}
	}

	private void loadDays() {
		try {
			// Applies the saved language first, so the day-name arrays below resolve in that
			// language.
			LocaleUtils.applySavedLanguage(appContext);
			// A fresh list on each call, so repeated refreshes never append a second week.
			days = new ArrayList<ShiftsPromptDialog>();

			dataStore = DatabaseHelper.getInstance(appContext
					.getApplicationContext());
			settings = dataStore.getSetupSettings(appContext
					.getApplicationContext());
			dayColors = dataStore.getHighlights("0123456789");

			// Same START selection as the constructor, repeated so a changed start day takes
			// effect on refresh; no match leaves the previous arrays in place.
			if (settings
					.getItemsByName()
					.get("START")
					.getValue()
					.equals(appContext.getResources().getString(
							R.string.spinner_startMonday))) {
				dayNames = appContext.getResources().getStringArray(
						R.array.daysOfTheWeekMonday);
				dayKeys = appContext.getResources().getStringArray(
						R.array.daysOfTheWeekMondayKeys);
			} else if (settings
					.getItemsByName()
					.get("START")
					.getValue()
					.equals(appContext.getResources().getString(
							R.string.spinner_startSunday))) {
				dayNames = appContext.getResources().getStringArray(
						R.array.daysOfTheWeekSunday);
				dayKeys = appContext.getResources().getStringArray(
						R.array.daysOfTheWeekSundayKeys);
			} else if (settings
					.getItemsByName()
					.get("START")
					.getValue()
					.equals(appContext.getResources().getString(
							R.string.spinner_startTuesday))) {
				dayNames = appContext.getResources().getStringArray(
						R.array.daysOfTheWeekTuesday);
				dayKeys = appContext.getResources().getStringArray(
						R.array.daysOfTheWeekTuesdayKeys);
			} else if (settings
					.getItemsByName()
					.get("START")
					.getValue()
					.equals(appContext.getResources().getString(
							R.string.spinner_startWednesday))) {
				dayNames = appContext.getResources().getStringArray(
						R.array.daysOfTheWeekWednesday);
				dayKeys = appContext.getResources().getStringArray(
						R.array.daysOfTheWeekWednesdayKeys);
			} else if (settings
					.getItemsByName()
					.get("START")
					.getValue()
					.equals(appContext.getResources().getString(
							R.string.spinner_startThursday))) {
				dayNames = appContext.getResources().getStringArray(
						R.array.daysOfTheWeekThursday);
				dayKeys = appContext.getResources().getStringArray(
						R.array.daysOfTheWeekThursdayKeys);
			} else if (settings
					.getItemsByName()
					.get("START")
					.getValue()
					.equals(appContext.getResources().getString(
							R.string.spinner_startFriday))) {
				dayNames = appContext.getResources().getStringArray(
						R.array.daysOfTheWeekFriday);
				dayKeys = appContext.getResources().getStringArray(
						R.array.daysOfTheWeekFridayKeys);
			} else if (settings
					.getItemsByName()
					.get("START")
					.getValue()
					.equals(appContext.getResources().getString(
							R.string.spinner_startSaturday))) {
				dayNames = appContext.getResources().getStringArray(
						R.array.daysOfTheWeekSaturday);
				dayKeys = appContext.getResources().getStringArray(
						R.array.daysOfTheWeekSaturdayKeys);
			}

			for (int i = 0; i < 7; i++) {
				// Every name is cut to its first three characters, so "Thursday" becomes "Thu". A
				// name shorter than three characters throws into the catch, leaving only the
				// entries added before it.
				days.add(new ShiftsPromptDialog(dayNames[i].substring(0, 3)));
			}

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public long getItemId(int arg0) {
		return 0;
	}
}
