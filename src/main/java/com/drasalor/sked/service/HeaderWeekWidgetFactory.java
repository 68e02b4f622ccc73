/*
 * Builds the seven rows of a widget's day-of-week header, one RemoteViews per day, each showing a
 * short day label in a chosen color. onCreate and onDataSetChanged both run loadDays, which
 * re-reads settings, highlights and header colors from the DatabaseHelper singleton and rebuilds
 * days in the order set by the START setting. getViewAt then reads days, dayKeys, dayColors,
 * settings and headerColor by position, so those fields must be loaded before any row is
 * requested. Exceptions are caught and printed, which leaves a field as it was or returns a row as
 * null.
 */
package com.drasalor.sked.service;

import android.appwidget.AppWidgetManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.widget.RemoteViews;
import android.widget.RemoteViewsService;

import com.crashlytics.android.Crashlytics;
import com.drasalor.sked.R;
import com.drasalor.sked.analytics2.LocaleUtils;
import com.drasalor.sked.database.DatabaseHelper;
import com.drasalor.sked.dialog.ShiftsPromptDialog;
import com.drasalor.sked.model.Highlight;
import com.drasalor.sked.model.Note;
import com.drasalor.sked.settings.ItemCatalog;
import com.drasalor.sked.state.AppState;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;

final class HeaderWeekWidgetFactory implements RemoteViewsService.RemoteViewsFactory {
	/**
	 * Labels in display order; getViewAt indexes it by position, so a list shorter than seven
	 * makes the later positions come back as null rows.
	 */
	private List<ShiftsPromptDialog> days = new ArrayList<ShiftsPromptDialog>();
	private Context appContext;
	private DatabaseHelper dataStore;
	/**
	 * Header text color record, set only in loadDays, so it stays null until onCreate has run; a
	 * null here sends getViewAt into its theme fallback.
	 */
	private Note headerColor;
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

	HeaderWeekWidgetFactory(Context appContext, Intent intent) {
		try {
			this.appContext = appContext;

			dataStore = DatabaseHelper.getInstance(this.appContext
					.getApplicationContext());
			settings = dataStore.getSetupSettings(this.appContext
					.getApplicationContext());
			dayColors = dataStore.getHighlights("0123456789");

			// Each branch compares the saved START value with a localized spinner string; if none
			// matches, dayNames and dayKeys keep their previous values, which are null on first
			// construction.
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
					R.layout.week_widget_item);
			// Throws when days has fewer than position + 1 entries; the outer catch then makes
			// this row null.
			ShiftsPromptDialog dayItem = days.get(position);

			// When the DAY setting equals the single-initial string, only the first character of
			// the stored label is shown, so a stored "Wed" appears as "W".
			row.setTextViewText(
					R.id.text,
					settings.getItemsByName().get("DAY").getValue()
							.equals(appContext.getResources().getString(R.string.day_singleInitial)) ? dayItem
							.getLabel().substring(0, 1) : dayItem.getLabel());

			// A key missing from dayColors throws a NullPointerException here and the row comes
			// back null. An enabled day takes the color of the "sunday" highlight, whatever
			// weekday this row shows.
			if (dayColors.get(dayKeys[position]).getEnabled().equals("TRUE")) {
				row.setTextColor(R.id.text,
						Color.parseColor(dayColors.get("sunday").getColor()));
			} else {
				// Color.parseColor throws IllegalArgumentException for an unrecognized color
				// string, and a null headerColor throws NullPointerException; both reach the catch
				// below.
				try {
					row.setTextColor(R.id.text,
							Color.parseColor(headerColor.getValue()));
				} catch (Exception e) {
					e.printStackTrace();
					// The failure is reported to Crashlytics before a theme-based color is chosen.
					Crashlytics.logException(e);
					// Fall back to the theme's text color
					if (settings
							.getItemsByName()
							.get("THEME")
							.getValue()
							.equals(appContext.getResources().getString(
									R.string.theme_light))) {
						// Light theme and any unrecognized theme value both get dark text; only
						// the dark theme gets light text.
						row.setTextColor(R.id.text, appContext.getResources()
								.getColor(R.color.setup_darkText));
					} else if (settings
							.getItemsByName()
							.get("THEME")
							.getValue()
							.equals(appContext.getResources().getString(
									R.string.theme_dark))) {
						row.setTextColor(R.id.text, appContext.getResources()
								.getColor(R.color.setup_lightText));
					} else {
						row.setTextColor(R.id.text, appContext.getResources()
								.getColor(R.color.setup_darkText));
					}
				}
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
		// Fills every field that getViewAt depends on before the host asks for rows.
		loadDays();
	}

	@Override
	public void onDataSetChanged() {
		try {
			// loadDays catches its own exceptions, so this catch only sees what escapes it.
			loadDays();
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	@Override
	public void onDestroy() {
		if (days != null) {
			// Emptied on teardown; a later loadDays assigns a new list rather than reusing this
			// one.
			days.clear();
		}
	}

	private void loadDays() {
		try {
			// Applies the saved language first, so the day-name arrays loaded below resolve in
			// that language.
			LocaleUtils.applySavedLanguage(appContext);
			// A fresh list on each call, so repeated refreshes never append a second week.
			days = new ArrayList<ShiftsPromptDialog>();

			dataStore = DatabaseHelper.getInstance(appContext
					.getApplicationContext());
			// The HEADER_COLOR extra only decides whether defaults are seeded; headerColor is
			// overwritten from the theme a few lines later.
			headerColor = dataStore.getExtra("HEADER_COLOR");
			settings = dataStore.getSetupSettings(appContext
					.getApplicationContext());
			dayColors = dataStore.getHighlights("0123456789");

			// Store default header colors when none are saved yet
			if (headerColor == null) {
				// The dark and light records go into the shared AppState fields, and each missing
				// one is inserted with its default (#FFFFFF for dark, #212121 for light), so the
				// theme lookup below finds a stored value.
				AppState.headerColorDark = dataStore
						.getExtra("HEADER_COLOR_DARK");
				if (AppState.headerColorDark == null) {
					AppState.headerColorDark = new Note(
							"HEADER_COLOR_DARK", "#FFFFFF", "");
					dataStore.insertExtra(AppState.headerColorDark);
				}

				AppState.headerColorLight = dataStore
						.getExtra("HEADER_COLOR_LIGHT");
				if (AppState.headerColorLight == null) {
					AppState.headerColorLight = new Note(
							"HEADER_COLOR_LIGHT", "#212121", "");
					dataStore.insertExtra(AppState.headerColorLight);
				}
			}

			// Compared with the literal "dark" rather than the theme resource string used in
			// getViewAt; any other value selects the light header color.
			if (settings.getItemsByName().get("THEME").getValue()
					.equals("dark")) {
				headerColor = dataStore.getExtra("HEADER_COLOR_DARK");
			} else {
				headerColor = dataStore.getExtra("HEADER_COLOR_LIGHT");
			}

			// Same START selection as the constructor, repeated here so a changed start day takes
			// effect on refresh.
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
				// Names longer than two characters are cut to three, so a name such as "Monday"
				// becomes "Mon"; shorter names are kept whole. If dayNames is still null, the
				// first iteration throws and days stays empty.
				if (dayNames[i].length() > 2)
					days.add(new ShiftsPromptDialog(dayNames[i]
							.substring(0, 3)));
				else
					days.add(new ShiftsPromptDialog(dayNames[i]));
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
