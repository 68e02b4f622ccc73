/*
 * Supplies the one row of a single-day widget: the label of the first day of the week as set by
 * START, colored by its highlight or by the theme. onCreate and onDataSetChanged both call
 * loadDays, which re-reads settings and highlights from the DatabaseHelper singleton and rebuilds
 * days with a single entry. getViewAt reads that entry together with dayKeys, dayColors and
 * settings, so they must be loaded before the row is requested. Exceptions are caught and printed,
 * and a failed row comes back as null.
 */
package com.drasalor.sked.service;

import android.appwidget.AppWidgetManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.widget.RemoteViews;
import android.widget.RemoteViewsService;

import com.drasalor.sked.R;
import com.drasalor.sked.database.DatabaseHelper;
import com.drasalor.sked.analytics2.LocaleUtils;
import com.drasalor.sked.dialog.ShiftsPromptDialog;
import com.drasalor.sked.model.Highlight;
import com.drasalor.sked.settings.ItemCatalog;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;

final class SingleDayWidgetFactory implements RemoteViewsService.RemoteViewsFactory {
	/**
	 * Holds at most one label; getViewAt uses position as its index, which getCount limits to 0.
	 */
	private List<ShiftsPromptDialog> days = new ArrayList<ShiftsPromptDialog>();
	private Context appContext;
	private DatabaseHelper dataStore;
	private ItemCatalog settings;
	/**
	 * Highlight records keyed by the strings in dayKeys, plus a "sunday" entry whose color is used
	 * whenever the shown day is enabled.
	 */
	private Hashtable<String, Highlight> dayColors;
	/**
	 * dayNames and dayKeys are always filled from the same START branch, so index 0 in each refers
	 * to the same weekday.
	 */
	private String[] dayNames;
	private String[] dayKeys;

	SingleDayWidgetFactory(Context appContext, Intent intent) {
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
		// One row, matching the single entry loadDays adds; if that entry is missing, getViewAt
		// returns null.
		return 1;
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
					R.layout.week_widget_item);
			// An empty days list, left by a failed loadDays, throws here and the row is returned
			// as null.
			ShiftsPromptDialog dayItem = days.get(position);

			// With the single-initial DAY setting a stored "Mon" shows as "M"; otherwise the full
			// three-character label is shown.
			row.setTextViewText(
					R.id.text,
					settings.getItemsByName().get("DAY").getValue()
							.equals(appContext.getResources().getString(R.string.day_singleInitial)) ? dayItem
							.getLabel().substring(0, 1) : dayItem.getLabel());

			// A key missing from dayColors throws here and the row comes back null. An enabled day
			// takes the "sunday" highlight's color; otherwise light and unrecognized themes get
			// dark text and only the dark theme gets light text.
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
		// Fills the fields getViewAt depends on before the host asks for the row.
		loadDays();
	}

	@Override
	public void onDataSetChanged() {
		try {
			loadDays();
		} catch (Exception e) {
			e.printStackTrace();
		}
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
			// A fresh list on each call, so a refresh still leaves exactly one entry.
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

			// Only the first day of the week is shown
			for (int i = 0; i <= 0; i++) {
				// The loop body runs once. substring(0, 3) needs a name of at least three
				// characters, so a first name such as "Sunday" gives "Sun"; a shorter name or a
				// null dayNames throws into the catch and leaves days empty.
				days.add(new ShiftsPromptDialog(dayNames[0].substring(0, 3)));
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
