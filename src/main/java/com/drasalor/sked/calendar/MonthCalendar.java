/*
 * Builds a six-by-seven month grid of yyyy-MM-dd date strings for the month held in cursor,
 * starting on the weekday chosen by the START setting. From that grid it derives day numbers, one
 * week number per row, weekday names per column, dates grouped by row, and the run of dates that
 * belong to the shown month. Both constructors load settings, record today's date and header
 * label, and call rebuild, which clears and refills the derived collections. nextWeek,
 * previousWeek and goToToday move cursor and rebuild by themselves; nextMonth, previousMonth and
 * resetIfMonthChanged only move cursor, so the caller must call rebuild afterwards. Getters hand
 * out the live collections, whose contents change on the next rebuild.
 */
package com.drasalor.sked.calendar;

import android.content.Context;

import com.crashlytics.android.Crashlytics;
import com.drasalor.sked.R;
import com.drasalor.sked.accounts.CalendarTile;
import com.drasalor.sked.analytics2.LocaleUtils;
import com.drasalor.sked.database.DatabaseHelper;
import com.drasalor.sked.dialog.EventsPromptDialog;
import com.drasalor.sked.model.CalendarDate;
import com.drasalor.sked.settings.ItemCatalog;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Hashtable;
import java.util.List;
import java.util.Locale;
import java.util.Vector;

public final class MonthCalendar {
	
	/**
	 * Month being shown; rebuild pins it to day 1 of its month, and the navigation methods move it
	 * to another date first.
	 */
	private Calendar cursor;
	/**
	 * gridDates holds the 42 cell dates in row order; dayNumbers holds the same cells' day of
	 * month with leading zeros dropped, index for index.
	 */
	private List<String> dayNumbers, gridDates;
	private Hashtable<String, CalendarTile> eventsByDate;
	/**
	 * todayDate is set only in the constructors, so it stays on the creation day if the object
	 * outlives midnight; selectedDate is the date the week steps start from.
	 */
	private String todayDate, selectedDate;
	private DateFormat dateFormat;
	private int todayYear;
	private String todayYearText;
	private int todayMonth;
	private int todayDay; 
	private String[] monthNames;
	private String todayMonthName;
	/**
	 * Seven tables, one per grid column, each mapping the dates in that column to their
	 * three-letter weekday name.
	 */
	private Vector<Hashtable<String, String>> weekdayNameMaps;
	/**
	 * Six tables keyed by date whose value is the row number as text; primary rows are filled from
	 * the cell index plus one, secondary rows from the cell index itself.
	 */
	private Vector<Hashtable<String, String>> primaryWeekRows;
	private Vector<Hashtable<String, String>> secondaryWeekRows;
	private Vector<Hashtable<String, String>> spareWeekRows;
	private ItemCatalog settings;
	private Context context;
	/**
	 * Maps each name in the weekStarts array to its position, which rebuild adds to the grid start
	 * day and mapWeekdayName reads as a day offset from Sunday.
	 */
	private Hashtable<String, Integer> weekStartIndex;
	private String[] weekStartNames;
	private ArrayList<String> weekNumbers;
	/**
	 * The three NUMBER setting values that show week numbers unchanged, plus one and minus one.
	 */
	private String numberModeDefault, numberModePlusOne, numberModeMinusOne;
	/**
	 * Row index to that row's dates in grid order; rebuild puts fresh vectors under keys 0 to 6
	 * but fills only rows 0 to 5.
	 */
	private Hashtable<Integer, Vector<String>> datesByRow;
	/**
	 * Each holds two dates: gridBounds the first and last cell, visibleBounds the first and last
	 * date of the shown month.
	 */
	private String[] gridBounds, visibleBounds;
	private Vector<String> visibleDates;
	private int displayedYear, displayedMonth, displayedDay;
	private String displayedYearText;
	private String displayedMonthName;
	private String monthLabel, headerLabel;
	/**
	 * visibleDateSet maps each date of the shown month to itself for lookup by key; dayNameByDate
	 * maps every grid date to its lowercase English weekday.
	 */
	private Hashtable<String, String> visibleDateSet, dayNameByDate;
	/**
	 * Scratch calendar, made in rebuild the same object as its local calendar.
	 */
	private Calendar previousMonth;
	private DatabaseHelper provider;
	
	/**
	 * Loads the setup settings when a database helper is available, captures today's date, month
	 * name and header label, allocates the fixed slots (seven columns, six rows) and ends with a
	 * rebuild for the current month.
	 */
	public MonthCalendar(Context context) { 
		
		LocaleUtils.applySavedLanguage(context);
		
		this.context = context;
		
		gridBounds = new String[2];
		visibleBounds = new String[2];
		visibleDates = new Vector<String>();
		// Local that shadows the provider field; the field gets the same getInstance result near
		// the end.
		DatabaseHelper provider = DatabaseHelper.getInstance(context);
		
		if (provider != null) {
			settings = provider.getSetupSettings(context.getApplicationContext());
		}
		
		cursor = Calendar.getInstance();
		cursor.setTimeInMillis(cursor.getTimeInMillis());
		dayNumbers = new ArrayList<String>();
		gridDates = new ArrayList<String>();
		eventsByDate = new Hashtable<String, CalendarTile>();
		// The yyyy-MM-dd pattern must stay in step with rebuild, which splits these strings on
		// dashes into year, month and day.
		dateFormat = new SimpleDateFormat("yyyy-MM-dd", java.util.Locale.getDefault());
		todayDate = dateFormat.format(cursor.getTime());
		selectedDate = todayDate;
		todayYear = cursor.get(Calendar.YEAR);
		todayYearText = String.valueOf(todayYear);
		todayMonth = cursor.get(Calendar.MONTH);
		todayDay = cursor.get(Calendar.DAY_OF_MONTH);
		// Indexed by Calendar.MONTH, which counts from 0 for the first month, so the array needs
		// twelve names in calendar order.
		monthNames = context.getResources().getStringArray(R.array.months);
		weekdayNameMaps = new Vector<Hashtable<String, String>>();
		weekdayNameMaps.add(new Hashtable<String, String>());
		weekdayNameMaps.add(new Hashtable<String, String>());
		weekdayNameMaps.add(new Hashtable<String, String>());
		weekdayNameMaps.add(new Hashtable<String, String>());
		weekdayNameMaps.add(new Hashtable<String, String>());
		weekdayNameMaps.add(new Hashtable<String, String>());
		weekdayNameMaps.add(new Hashtable<String, String>());
		primaryWeekRows = new Vector<Hashtable<String, String>>();
		primaryWeekRows.add(new Hashtable<String, String>());
		primaryWeekRows.add(new Hashtable<String, String>());
		primaryWeekRows.add(new Hashtable<String, String>());
		primaryWeekRows.add(new Hashtable<String, String>());
		primaryWeekRows.add(new Hashtable<String, String>());
		primaryWeekRows.add(new Hashtable<String, String>());
		secondaryWeekRows = new Vector<Hashtable<String, String>>();
		secondaryWeekRows.add(new Hashtable<String, String>());
		secondaryWeekRows.add(new Hashtable<String, String>());
		secondaryWeekRows.add(new Hashtable<String, String>());
		secondaryWeekRows.add(new Hashtable<String, String>());
		secondaryWeekRows.add(new Hashtable<String, String>());
		secondaryWeekRows.add(new Hashtable<String, String>());
		spareWeekRows = new Vector<Hashtable<String, String>>();
		spareWeekRows.add(new Hashtable<String, String>());
		spareWeekRows.add(new Hashtable<String, String>());
		spareWeekRows.add(new Hashtable<String, String>());
		spareWeekRows.add(new Hashtable<String, String>());
		spareWeekRows.add(new Hashtable<String, String>());
		spareWeekRows.add(new Hashtable<String, String>());
		weekNumbers = new ArrayList<String>();
		// Order matters: mapWeekdayName treats index 0 as a Sunday start and each later index as
		// one day later. If a name repeats, the loop below keeps its last index.
		weekStartNames = context.getResources().getStringArray(R.array.weekStarts);
		int length = weekStartNames.length;
		weekStartIndex = new Hashtable<String, Integer>();
		
		for (int i = 0; i < length; i++) {
			weekStartIndex.put(weekStartNames[i], i);
		}
		
		numberModeDefault = context.getResources().getString(R.string.month);
		numberModePlusOne = context.getResources().getString(R.string.monthPlusOne);
		numberModeMinusOne = context.getResources().getString(R.string.monthMinusOne);
		todayMonthName = monthNames[todayMonth];		
				
		if (settings != null) {
			
			// Requires a MONTH item that is an EventsPromptDialog. A value equal to the wordMode
			// string gives the full month name, any other value the first three characters, e.g.
			// "September 2024" versus "Sep 2024". A month name shorter than three characters makes
			// substring throw, and nothing here catches it.
			if (((EventsPromptDialog)settings.getItemsByName().get("MONTH")).getValue().equals(context.getResources().getString(R.string.wordMode))) {
				headerLabel = todayMonthName + " " + todayYearText;
			} else {
				headerLabel = todayMonthName.substring(0, 3) + " " + todayYearText;
			}
		}
		
		datesByRow = new Hashtable<Integer, Vector<String>>();
		
		for (int i = 0; i < 7; i++) {
			datesByRow.put(i, new Vector<String>());
		}
		
		visibleDateSet = new Hashtable<String, String>();
		dayNameByDate = new Hashtable<String, String>();
		this.provider = DatabaseHelper.getInstance(context);
		
		// Fills the grid at once, so the getters have data right after construction unless rebuild
		// logs a failure.
		rebuild();
	}
	
	/**
	 * Same setup as the other constructor. The passed catalog decides only the header label, while
	 * the settings field is still loaded from the database.
	 */
	public MonthCalendar(Context context, ItemCatalog settings) { 
		
		LocaleUtils.applySavedLanguage(context);
		
		this.context = context;
		gridBounds = new String[2];
		visibleBounds = new String[2];
		visibleDates = new Vector<String>();
		DatabaseHelper provider = DatabaseHelper.getInstance(context);
			
		if (provider != null) {
			this.settings = provider.getSetupSettings(context.getApplicationContext());
		}
		
		cursor = Calendar.getInstance();
		cursor.setTimeInMillis(cursor.getTimeInMillis());
		dayNumbers = new ArrayList<String>();
		gridDates = new ArrayList<String>();
		eventsByDate = new Hashtable<String, CalendarTile>();
		dateFormat = new SimpleDateFormat("yyyy-MM-dd", java.util.Locale.getDefault());
		todayDate = dateFormat.format(cursor.getTime());
		selectedDate = todayDate;
		todayYear = cursor.get(Calendar.YEAR);
		todayYearText = String.valueOf(todayYear);
		todayMonth = cursor.get(Calendar.MONTH);
		todayDay = cursor.get(Calendar.DAY_OF_MONTH);
		monthNames = context.getResources().getStringArray(R.array.months);
		weekdayNameMaps = new Vector<Hashtable<String, String>>();
		weekdayNameMaps.add(new Hashtable<String, String>());
		weekdayNameMaps.add(new Hashtable<String, String>());
		weekdayNameMaps.add(new Hashtable<String, String>());
		weekdayNameMaps.add(new Hashtable<String, String>());
		weekdayNameMaps.add(new Hashtable<String, String>());
		weekdayNameMaps.add(new Hashtable<String, String>());
		weekdayNameMaps.add(new Hashtable<String, String>());
		primaryWeekRows = new Vector<Hashtable<String, String>>();
		primaryWeekRows.add(new Hashtable<String, String>());
		primaryWeekRows.add(new Hashtable<String, String>());
		primaryWeekRows.add(new Hashtable<String, String>());
		primaryWeekRows.add(new Hashtable<String, String>());
		primaryWeekRows.add(new Hashtable<String, String>());
		primaryWeekRows.add(new Hashtable<String, String>());
		secondaryWeekRows = new Vector<Hashtable<String, String>>();
		secondaryWeekRows.add(new Hashtable<String, String>());
		secondaryWeekRows.add(new Hashtable<String, String>());
		secondaryWeekRows.add(new Hashtable<String, String>());
		secondaryWeekRows.add(new Hashtable<String, String>());
		secondaryWeekRows.add(new Hashtable<String, String>());
		secondaryWeekRows.add(new Hashtable<String, String>());
		spareWeekRows = new Vector<Hashtable<String, String>>();
		spareWeekRows.add(new Hashtable<String, String>());
		spareWeekRows.add(new Hashtable<String, String>());
		spareWeekRows.add(new Hashtable<String, String>());
		spareWeekRows.add(new Hashtable<String, String>());
		spareWeekRows.add(new Hashtable<String, String>());
		spareWeekRows.add(new Hashtable<String, String>());
		weekNumbers = new ArrayList<String>();
		weekStartNames = context.getResources().getStringArray(R.array.weekStarts);
		int length = weekStartNames.length;
		weekStartIndex = new Hashtable<String, Integer>();
		
		for (int i = 0; i < length; i++) {
			weekStartIndex.put(weekStartNames[i], i);
		}

		numberModeDefault = context.getResources().getString(R.string.month);
		numberModePlusOne = context.getResources().getString(R.string.monthPlusOne);
		numberModeMinusOne = context.getResources().getString(R.string.monthMinusOne);
		todayMonthName = monthNames[todayMonth];	
		
		// settings here is the parameter, which shadows the field, so a null catalog leaves
		// headerLabel unset even when the database supplied settings.
		if (settings != null) {
			
			if (((EventsPromptDialog)settings.getItemsByName().get("MONTH")).getValue().equals(context.getResources().getString(R.string.wordMode))) {
				headerLabel = todayMonthName + " " + todayYearText;
			} else {
				headerLabel = todayMonthName.substring(0, 3) + " " + todayYearText;
			}
		}
		
		datesByRow = new Hashtable<Integer, Vector<String>>();
		
		for (int i = 0; i < 7; i++) {
			datesByRow.put(i, new Vector<String>());
		}		
		
		visibleDateSet = new Hashtable<String, String>();
		dayNameByDate = new Hashtable<String, String>();
		this.provider = DatabaseHelper.getInstance(context);
		
		rebuild();
	}
	
	/**
	 * Sorts a position into one of six rows of seven and stores the row number as text, keyed by
	 * date. Positions of 42 or more are dropped, and negatives fall into row 0. rebuild passes the
	 * cell index plus one, so cell 6 lands in row 1, cell 41 (position 42) in no row, and row 0
	 * holds only cells 0 to 5.
	 */
	private void addToPrimaryWeekRow(int number, String date) {
	
		if (number < 7) { 
			primaryWeekRows.get(0).put(date, "0"); 
		} else if (number >= 7 && number < 14) {
			primaryWeekRows.get(1).put(date, "1"); 			
		} else if (number >= 14 && number < 21) {
			primaryWeekRows.get(2).put(date, "2"); 
		} else if (number >= 21 && number < 28) {
			primaryWeekRows.get(3).put(date, "3"); 
		} else if (number >= 28 && number < 35) {
			primaryWeekRows.get(4).put(date, "4"); 
		} else if (number >= 35 && number < 42) {
			primaryWeekRows.get(5).put(date, "5"); 
		}
	}
	
	/**
	 * Same six-row split as addToPrimaryWeekRow, but called with the cell index itself, so cells 0
	 * to 6 form row 0 and cells 35 to 41 form row 5. A date seen twice overwrites its entry.
	 */
	private void addToSecondaryWeekRow(int number, String date) {
		
		if (number < 7) {
			secondaryWeekRows.get(0).put(date, "0"); 
		} else if (number >= 7 && number < 14) {
			secondaryWeekRows.get(1).put(date, "1"); 			
		} else if (number >= 14 && number < 21) {
			secondaryWeekRows.get(2).put(date, "2"); 
		} else if (number >= 21 && number < 28) {
			secondaryWeekRows.get(3).put(date, "3"); 
		} else if (number >= 28 && number < 35) {
			secondaryWeekRows.get(4).put(date, "4"); 
		} else if (number >= 35 && number < 42) {
			secondaryWeekRows.get(5).put(date, "5");
		}
	}
	
	/**
	 * Appends the date to its row's vector in grid order (cells 0 to 6 to row 0, up to row 5);
	 * unlike the tables, a repeated date would be stored twice.
	 */
	private void addToDatesByRow(int number, String date) {
		
		if (number < 7) { 
			datesByRow.get(0).add(date);
		} else if (number >= 7 && number < 14) {
			datesByRow.get(1).add(date);
		} else if (number >= 14 && number < 21) {
			datesByRow.get(2).add(date);
		} else if (number >= 21 && number < 28) {
			datesByRow.get(3).add(date);
		} else if (number >= 28 && number < 35) {
			datesByRow.get(4).add(date);
		} else if (number >= 35 && number < 42) {
			datesByRow.get(5).add(date);
		}
	}
	
	/**
	 * Labels a cell by its column n % 7 and the START setting. If START equals weekStartNames[k],
	 * column c gets the weekday k + c days after Sunday, wrapping after Saturday; with k = 1,
	 * column 0 is Mon and column 6 is Sun. The abbreviation goes into that column's table and the
	 * lowercase name into dayNameByDate. A START value matching none of the names records nothing.
	 * The names are compared in order, so the array needs seven entries unless an earlier one
	 * matches.
	 */
	private void mapWeekdayName(int number, String date) {
		
		if (((EventsPromptDialog)settings.getItemsByName().get("START")).getValue().equals(weekStartNames[0])) {
			
			int adjustedNumber = number % 7;
			
			if (adjustedNumber == 0) { 
				weekdayNameMaps.get(0).put(date, "Sun");
				dayNameByDate.put(date, "sunday");
			} else if (adjustedNumber == 1) {
				weekdayNameMaps.get(1).put(date, "Mon");
				dayNameByDate.put(date, "monday");
			} else if (adjustedNumber == 2) {	
				weekdayNameMaps.get(2).put(date, "Tue");
				dayNameByDate.put(date, "tuesday");
			} else if (adjustedNumber == 3) {
				weekdayNameMaps.get(3).put(date, "Wed");
				dayNameByDate.put(date, "wednesday");				
			} else if (adjustedNumber == 4) {
				weekdayNameMaps.get(4).put(date, "Thu");
				dayNameByDate.put(date, "thursday");
			} else if (adjustedNumber == 5) {
				weekdayNameMaps.get(5).put(date, "Fri"); 
				dayNameByDate.put(date, "friday");				
			} else if (adjustedNumber == 6) {
				weekdayNameMaps.get(6).put(date, "Sat");
				dayNameByDate.put(date, "saturday");
			}
		} else if (((EventsPromptDialog)settings.getItemsByName().get("START")).getValue().equals(weekStartNames[1])) {
			
			int adjustedNumber = number % 7;
			
			if (adjustedNumber == 0) {
				weekdayNameMaps.get(0).put(date, "Mon");
				dayNameByDate.put(date, "monday");
			} else if (adjustedNumber == 1) {
				weekdayNameMaps.get(1).put(date, "Tue");
				dayNameByDate.put(date, "tuesday");				
			} else if (adjustedNumber == 2) {
				weekdayNameMaps.get(2).put(date, "Wed");
				dayNameByDate.put(date, "wednesday");				
			} else if (adjustedNumber == 3) {
				weekdayNameMaps.get(3).put(date, "Thu");
				dayNameByDate.put(date, "thursday");				
			} else if (adjustedNumber == 4) {
				weekdayNameMaps.get(4).put(date, "Fri");
				dayNameByDate.put(date, "friday");				
			} else if (adjustedNumber == 5) {
				weekdayNameMaps.get(5).put(date, "Sat");
				dayNameByDate.put(date, "saturday");				
			} else if (adjustedNumber == 6) {
				weekdayNameMaps.get(6).put(date, "Sun");
				dayNameByDate.put(date, "sunday");				
			}		
		} else if (((EventsPromptDialog)settings.getItemsByName().get("START")).getValue().equals(weekStartNames[2])) {
			
			int adjustedNumber = number % 7;
			
			if (adjustedNumber == 0) {
				weekdayNameMaps.get(0).put(date, "Tue");
				dayNameByDate.put(date, "tuesday");				
			} else if (adjustedNumber == 1) { 
				weekdayNameMaps.get(1).put(date, "Wed");
				dayNameByDate.put(date, "wednesday");				
			} else if (adjustedNumber == 2) {	
				weekdayNameMaps.get(2).put(date, "Thu");
				dayNameByDate.put(date, "thursday");				
			} else if (adjustedNumber == 3) {
				weekdayNameMaps.get(3).put(date, "Fri");
				dayNameByDate.put(date, "friday");				
			} else if (adjustedNumber == 4) {
				weekdayNameMaps.get(4).put(date, "Sat");
				dayNameByDate.put(date, "saturday");				
			} else if (adjustedNumber == 5) {
				weekdayNameMaps.get(5).put(date, "Sun");
				dayNameByDate.put(date, "sunday");				
			} else if (adjustedNumber == 6) {
				weekdayNameMaps.get(6).put(date, "Mon");
				dayNameByDate.put(date, "monday");				
			}		
		} else if (((EventsPromptDialog)settings.getItemsByName().get("START")).getValue().equals(weekStartNames[3])) {
			
			int adjustedNumber = number % 7;
			
			if (adjustedNumber == 0) {	
				weekdayNameMaps.get(0).put(date, "Wed");
				dayNameByDate.put(date, "wednesday");				
			} else if (adjustedNumber == 1) {
				weekdayNameMaps.get(1).put(date, "Thu");
				dayNameByDate.put(date, "thursday");				
			} else if (adjustedNumber == 2) {	
				weekdayNameMaps.get(2).put(date, "Fri");
				dayNameByDate.put(date, "friday");				
			} else if (adjustedNumber == 3) {
				weekdayNameMaps.get(3).put(date, "Sat");
				dayNameByDate.put(date, "saturday");				
			} else if (adjustedNumber == 4) {	
				weekdayNameMaps.get(4).put(date, "Sun");
				dayNameByDate.put(date, "sunday");				
			} else if (adjustedNumber == 5) {
				weekdayNameMaps.get(5).put(date, "Mon");
				dayNameByDate.put(date, "monday");				
			} else if (adjustedNumber == 6) {
				weekdayNameMaps.get(6).put(date, "Tue");
				dayNameByDate.put(date, "tuesday");				
			}		
		} else if (((EventsPromptDialog)settings.getItemsByName().get("START")).getValue().equals(weekStartNames[4])) {
			
			int adjustedNumber = number % 7;
			
			if (adjustedNumber == 0) {
				weekdayNameMaps.get(0).put(date, "Thu");
				dayNameByDate.put(date, "thursday");				
			} else if (adjustedNumber == 1) {	
				weekdayNameMaps.get(1).put(date, "Fri");
				dayNameByDate.put(date, "friday");				
			} else if (adjustedNumber == 2) {	
				weekdayNameMaps.get(2).put(date, "Sat");
				dayNameByDate.put(date, "saturday");				
			} else if (adjustedNumber == 3) {
				weekdayNameMaps.get(3).put(date, "Sun");
				dayNameByDate.put(date, "sunday");				
			} else if (adjustedNumber == 4) {
				weekdayNameMaps.get(4).put(date, "Mon");
				dayNameByDate.put(date, "monday");				
			} else if (adjustedNumber == 5) {
				weekdayNameMaps.get(5).put(date, "Tue");
				dayNameByDate.put(date, "tuesday");				
			} else if (adjustedNumber == 6) {
				weekdayNameMaps.get(6).put(date, "Wed");
				dayNameByDate.put(date, "wednesday");				
			}		
		} else if (((EventsPromptDialog)settings.getItemsByName().get("START")).getValue().equals(weekStartNames[5])) {
			
			int adjustedNumber = number % 7;
			
			if (adjustedNumber == 0) {
				weekdayNameMaps.get(0).put(date, "Fri");
				dayNameByDate.put(date, "friday");				
			} else if (adjustedNumber == 1) {	
				weekdayNameMaps.get(1).put(date, "Sat");
				dayNameByDate.put(date, "saturday");				
			} else if (adjustedNumber == 2) {
				weekdayNameMaps.get(2).put(date, "Sun");
				dayNameByDate.put(date, "sunday");				
			} else if (adjustedNumber == 3) {
				weekdayNameMaps.get(3).put(date, "Mon");
				dayNameByDate.put(date, "monday");				
			} else if (adjustedNumber == 4) {	
				weekdayNameMaps.get(4).put(date, "Tue");
				dayNameByDate.put(date, "tuesday");				
			} else if (adjustedNumber == 5) {
				weekdayNameMaps.get(5).put(date, "Wed");
				dayNameByDate.put(date, "wednesday");				
			} else if (adjustedNumber == 6) {
				weekdayNameMaps.get(6).put(date, "Thu");
				dayNameByDate.put(date, "thursday");				
			}		
		} else if (((EventsPromptDialog)settings.getItemsByName().get("START")).getValue().equals(weekStartNames[6])) {
			
			int adjustedNumber = number % 7;
			
			if (adjustedNumber == 0) {
				weekdayNameMaps.get(0).put(date, "Sat");
				dayNameByDate.put(date, "saturday");				
			} else if (adjustedNumber == 1) {
				weekdayNameMaps.get(1).put(date, "Sun");
				dayNameByDate.put(date, "sunday");				
			} else if (adjustedNumber == 2) {	
				weekdayNameMaps.get(2).put(date, "Mon");
				dayNameByDate.put(date, "monday");				
			} else if (adjustedNumber == 3) {
				weekdayNameMaps.get(3).put(date, "Tue");
				dayNameByDate.put(date, "tuesday");				
			} else if (adjustedNumber == 4) {	
				weekdayNameMaps.get(4).put(date, "Wed");
				dayNameByDate.put(date, "wednesday");				
			} else if (adjustedNumber == 5) {
				weekdayNameMaps.get(5).put(date, "Thu");
				dayNameByDate.put(date, "thursday");				
			} else if (adjustedNumber == 6) {	
				weekdayNameMaps.get(6).put(date, "Fri");
				dayNameByDate.put(date, "friday");				

			}		
		}		
	}
	
	/**
	 * Moves previousMonth back one month and returns that month's length. It relies on rebuild
	 * having set previousMonth to a copy of cursor on day 1: from day 1, lowering the month cannot
	 * overflow, whereas from 31 March a lenient Calendar would turn 31 February into early March.
	 * January wraps to December of the year before. Example: a cursor in March 2024 gives February
	 * 2024 and returns 29.
	 */
	private int daysInPreviousMonth() {
		
		if (cursor.get(Calendar.MONTH) == cursor.getActualMinimum(Calendar.MONTH)) {
			previousMonth.set(cursor.get(Calendar.YEAR) - 1, cursor.getActualMaximum(Calendar.MONTH), 1);
		} else {
			previousMonth.set(Calendar.MONTH, cursor.get(Calendar.MONTH) - 1);
		}
		
		int days = previousMonth.getActualMaximum(Calendar.DAY_OF_MONTH);		
		return days;
	}
	
	public final Hashtable<String, String> getDayNameByDate() {
		return dayNameByDate;
	}
	
	/**
	 * Takes effect at the next rebuild; headerLabel keeps the value computed in the constructor.
	 */
	public final void setSettings(ItemCatalog settings) {
		this.settings = settings;
	}
	
	public final String getMonthLabel() {
		return monthLabel;
	}

	/**
	 * Steps the selected date forward one week and shows the month that date falls in.
	 */
	public final void nextWeek() {
		
		try {			
			// The date moves by seven calendar days from local midnight, so a daylight saving
			// change does not shift the day. Rebuilding then resets cursor to day 1 of that date's month.
			CalendarDate date = new CalendarDate(selectedDate);
			long millis = date.getMidnightMillis();
			Calendar calendar = Calendar.getInstance();
			calendar.setTimeInMillis(millis);
			calendar.add(Calendar.DAY_OF_MONTH, 7);
			selectedDate = new SimpleDateFormat("yyyy-MM-dd", java.util.Locale.getDefault()).format(calendar.getTime());
			cursor.setTimeInMillis(calendar.getTimeInMillis());						
			rebuild();
		} catch (Exception e) {
			e.printStackTrace();
			Crashlytics.logException(e);
		}
	}
	
	/**
	 * Mirror of nextWeek seven days back. Crossing into the previous month makes the rebuilt grid
	 * show that month, e.g. stepping from 3 March lands on 24 or 25 February, depending on the
	 * year.
	 */
	public final void previousWeek() {
		
		try {
			CalendarDate date = new CalendarDate(selectedDate);
			long millis = date.getMidnightMillis();
			Calendar calendar = Calendar.getInstance();
			calendar.setTimeInMillis(millis);
			calendar.add(Calendar.DAY_OF_MONTH, -7);
			selectedDate = new SimpleDateFormat("yyyy-MM-dd", java.util.Locale.getDefault()).format(calendar.getTime());
			cursor.setTimeInMillis(calendar.getTimeInMillis());
			rebuild();
		} catch (Exception e) {
			e.printStackTrace();
			Crashlytics.logException(e);
		}
	}
	
	/**
	 * Returns to todayDate as captured at construction. cursor lands on that date's midnight, and
	 * rebuild then pins it to day 1.
	 */
	public final void goToToday() {
		
		try {
			selectedDate = todayDate;
			CalendarDate calendarDate = new CalendarDate(todayDate);
			cursor.setTimeInMillis(calendarDate.getMidnightMillis());
			rebuild();
		} catch (Exception e) {
			e.printStackTrace();
			Crashlytics.logException(e);
		}
	}
		
	/**
	 * Recomputes every derived collection for cursor's month. Everything is cleared first, so a
	 * failure part way through leaves the collections partly filled. Any exception is logged to
	 * Crashlytics and not rethrown.
	 */
	public final void rebuild() {
		
		try {
			visibleDates.clear();
			dayNumbers.clear();
			gridDates.clear();
			weekNumbers.clear();
			eventsByDate.clear();
			visibleDateSet.clear();
			dayNameByDate.clear();
			
			for (Hashtable<String, String> week : weekdayNameMaps) {
				week.clear();
			}
			
			for (Hashtable<String, String> week : primaryWeekRows) {
				week.clear();
			}
			
			for (Hashtable<String, String> week : spareWeekRows) {
				week.clear();
			}
			
			for (Hashtable<String, String> week : secondaryWeekRows) {
				week.clear();
			}
			
			// Rows get new vectors rather than being cleared, so a vector taken from getDatesByRow
			// before this call keeps the old month's dates.
			for (int i = 0; i < 7; i++) {
				datesByRow.put(i, new Vector<String>());
			}	
			
			// Day 1 is both the anchor for the weekday of the 1st below and what keeps
			// daysInPreviousMonth from overflowing.
			cursor.set(Calendar.DAY_OF_MONTH, 1);
			Calendar calendar = (Calendar)cursor.clone();
			// previousMonth and calendar are one object: daysInPreviousMonth moves it to the prior
			// month, and the week-number step later overwrites it. That happens only after
			// startingDayCalendar has been cloned from it.
			previousMonth = calendar;
			
			java.util.Locale locale = java.util.Locale.getDefault();
			Locale.setDefault(locale);							
			// Weekday of the 1st, from 1 for Sunday to 7 for Saturday.
			int currentFirstDayOfWeek = cursor.get(Calendar.DAY_OF_WEEK);		
			int startIndex = 0;
			
			// The lookup throws when settings is null, START is absent, or its value is not a key,
			// since unboxing a null Integer fails. The catch reloads settings and the week start
			// table and tries once more. A second failure falls through to the outer catch.
			try {
				startIndex = weekStartIndex.get(((EventsPromptDialog)settings.getItemsByName().get("START")).getValue());
			} catch (Exception e) {
				e.printStackTrace();
				Crashlytics.logException(e);
				
				if (provider == null) {
					provider = DatabaseHelper.getInstance(context);
				}
				
				settings = provider.getSetupSettings(context);			
				weekNumbers = new ArrayList<String>();
				weekStartNames = context.getResources().getStringArray(R.array.weekStarts);
				int length = weekStartNames.length;
				weekStartIndex = new Hashtable<String, Integer>();
				
				for (int i = 0; i < length; i++) {
					weekStartIndex.put(weekStartNames[i], i);
				}	
				
				startIndex = weekStartIndex.get(((EventsPromptDialog)settings.getItemsByName().get("START")).getValue());
			}
			
			int previousDaysOfMonthMax = daysInPreviousMonth();			
	
			// The first cell is counted back from the 1st, then shifted by startIndex. March 2024
			// begins on a Friday (6) after a 29-day February: 29 - 5 = 24, plus 1 is 25, and with
			// a Sunday start (0) the grid opens on Sunday 25 February. A month that starts on
			// Sunday subtracts an extra 7, so September 2024 with a Sunday start opens on 25
			// August with a full leading week.
			int startingDayOfGrid = previousDaysOfMonthMax - (currentFirstDayOfWeek - 1) - (currentFirstDayOfWeek == 1 ? 7 : 0);
			Calendar startingDayCalendar = (Calendar)previousMonth.clone();
			startingDayOfGrid++;
			startingDayOfGrid += startIndex;
			
			// For start indexes 0 to 6, the start day lies between 22 and 37, and this test steps
			// back a week exactly when it passes the previous month's last day. Example: July 2024
			// starts on a Monday after a 30-day June; a Tuesday start (2) gives 30 - 1 + 1 + 2 =
			// 32, which becomes 25, Tuesday 25 June. Left at 32, the lenient set would land on 2
			// July and skip the 1st. After this step the 1st always sits in cells 1 to 7.
			if ((startingDayOfGrid > 1 && startingDayOfGrid < 7) || 
					(startingDayOfGrid == 30 ? startingDayOfGrid > previousDaysOfMonthMax :
					startingDayOfGrid > 30 ? startingDayOfGrid != previousDaysOfMonthMax :
					startingDayOfGrid > previousDaysOfMonthMax)) {
				
				startingDayOfGrid = startingDayOfGrid - 7;
			}	
			
			// Set on the clone, so this is a day of the previous month; the loop advances this
			// copy cell by cell while calendar stays free for week numbers.
			startingDayCalendar.set(Calendar.DAY_OF_MONTH, startingDayOfGrid);
			// cursor sits on day 1 here, so displayedDay is always 1.
			displayedYear = cursor.get(Calendar.YEAR);
			displayedMonth = cursor.get(Calendar.MONTH);
			displayedDay = cursor.get(Calendar.DAY_OF_MONTH);
			displayedYearText = String.valueOf(displayedYear);
			displayedMonthName = monthNames[displayedMonth];	
			
			if (settings != null) {
				
				// This test compares with the literal "word", while the constructors compare with
				// the wordMode resource string.
				if (((EventsPromptDialog)settings.getItemsByName().get("MONTH")).getValue().equals("word")) {
					monthLabel = displayedMonthName + " " + displayedYearText;
				} else {
					monthLabel = displayedMonthName.substring(0, 3) + " " + displayedYearText;
				}
			}		
			
			int row = 0;
						
			// The NUMBER item must be present; its value picks between the loop with offset week
			// numbers and the plain loop below.
			String numberMode = ((EventsPromptDialog)settings.getItemsByName().get("NUMBER")).getValue();
			
			if (numberMode.equals(numberModeDefault) || numberMode.equals(numberModePlusOne) || numberMode.equals(numberModeMinusOne)) {
					
				// 42 cells, six rows of seven; add carries startingDayCalendar across month and
				// year ends.
				for (int n = 0; n < 42; n++) {			
					// row is n + 1 and feeds only the primary rows.
					row = n;
					++row;
					String currentDay = dateFormat.format(startingDayCalendar.getTime());		
					startingDayCalendar.add(Calendar.DAY_OF_MONTH, 1);				
					gridDates.add(currentDay);
					mapWeekdayName(n, currentDay);
					addToDatesByRow(n, currentDay);
					addToPrimaryWeekRow(row, currentDay);
					addToSecondaryWeekRow(n, currentDay);
									
					// Splitting the yyyy-MM-dd text gives year, month and day. Stripping leading
					// zeros turns "03" into "3", and no day or month is all zeros, so none comes
					// out empty.
					String[] parts = currentDay.split("-");
					String yearAndMonth = parts[0];
					String month = parts[1].replaceFirst("^0*", "");			
					String dayOfMonth = parts[2].replaceFirst("^0*", "");		
					dayNumbers.add(dayOfMonth);		
					
					// On the first cell of each row (0, 7, ..., 35), calendar is moved to that
					// date to read its week of year, giving six numbers. WEEK_OF_YEAR follows the
					// week rules calendar inherited from cursor's default-locale instance, not the
					// START setting. The plus-one and minus-one modes shift the number, so week 1
					// reads 2 or 0.
					if (n % 7 == 0) {				
						calendar.set(Integer.valueOf(yearAndMonth), Integer.valueOf(month) - 1, Integer.valueOf(dayOfMonth));
												
						if (numberMode.equals(numberModeDefault)) {
							weekNumbers.add(String.valueOf(calendar.get(Calendar.WEEK_OF_YEAR)));									
						}
						
						if (numberMode.equals(numberModePlusOne)) {
							weekNumbers.add(String.valueOf(calendar.get(Calendar.WEEK_OF_YEAR) + 1));									
						}
						
						if (numberMode.equals(numberModeMinusOne)) {
							weekNumbers.add(String.valueOf(calendar.get(Calendar.WEEK_OF_YEAR) - 1));
						}				
					}	
					
					// Keeps only dates of the shown month. Previous-month days appear only in
					// cells 0 to 6 and are at least 22; next-month days start at cell 29 or later
					// and are at most 13. In-month days are at most 7 in the first row and at
					// least 23 from cell 29 on, so the cut at 20 separates them exactly. For March
					// 2024 with a Sunday start, cells 0 to 4 (25 to 29 February) and 36 to 41 (1
					// to 6 April) drop out.
					int previousCheck = Integer.valueOf(dayOfMonth);
					
					if ((n <= 6 && previousCheck >= 20) ||
							(n > 28 && previousCheck < 20 && previousCheck > 0)) {
						//do nothing because the row is too far before or too far after the current month to show	
					} else {
						visibleDates.add(currentDay);
						visibleDateSet.put(currentDay, currentDay);
					}			
				}		
				
			} else {
						
				// Reached when NUMBER holds any other value: the same cell pass, but week numbers
				// are recorded without an offset.
				for (int n = 0; n < 42; n++) {						
					String currentDay = dateFormat.format(startingDayCalendar.getTime());		
					startingDayCalendar.add(Calendar.DAY_OF_MONTH, 1);										
					gridDates.add(currentDay);
					mapWeekdayName(n, currentDay);
					addToDatesByRow(n, currentDay);
					addToPrimaryWeekRow(n + 1, currentDay);
					addToSecondaryWeekRow(n, currentDay);					
					String[] parts = currentDay.split("-");
					String yearAndMonth = parts[0];
					String month = parts[1].replaceFirst("^0*", "");			
					String dayOfMonth = parts[2].replaceFirst("^0*", "");		
					dayNumbers.add(dayOfMonth);				
					
					if (n % 7 == 0) {				
						calendar.set(Integer.valueOf(yearAndMonth), Integer.valueOf(month) - 1, Integer.valueOf(dayOfMonth));
						weekNumbers.add(String.valueOf(calendar.get(Calendar.WEEK_OF_YEAR)));
					}	
					
					// Same month filter as in the branch above.
					int previousCheck = Integer.valueOf(dayOfMonth);
					
					if ((n <= 6 && previousCheck >= 20) ||
							(n > 28 && previousCheck < 20 && previousCheck > 0)) {
						//do nothing because the row is too far before or too far after the current month to show	
					} else {
						visibleDates.add(currentDay);
						visibleDateSet.put(currentDay, currentDay);
					}			
				}		
			}
										
			// Cell 41 is the last of the 42. visibleDates.get(0) throws if no date passed the
			// filter, and the catch below only logs it.
			gridBounds[0] = gridDates.get(0);
			gridBounds[1] = gridDates.get(41);		
			visibleBounds[0] = visibleDates.get(0);
			visibleBounds[1] = visibleDates.get(visibleDates.size() - 1);
		} catch (Exception e) {
			e.printStackTrace();
			Crashlytics.logException(e);
		}
	}
		
	/**
	 * Advances cursor one month without rebuilding; December wraps to January of the next year.
	 * Setting the month keeps the current day, so this relies on cursor being at day 1, as rebuild
	 * leaves it: from 31 January, a lenient Calendar would carry 31 February into March.
	 */
	public final void nextMonth() {
		
		if (cursor.get(Calendar.MONTH) == cursor.getActualMaximum(Calendar.MONTH) ) {
			cursor.set(cursor.get(Calendar.YEAR) + 1, cursor.getActualMinimum(Calendar.MONTH), 1);
		} else {
			cursor.set(Calendar.MONTH, cursor.get(Calendar.MONTH) + 1);
		}		
	}
	
	/**
	 * Mirror of nextMonth one month back, with January wrapping to December of the year before.
	 * The same day-1 reliance holds, and the caller must still call rebuild.
	 */
	public final void previousMonth() {
		
		if (cursor.get(Calendar.MONTH) == cursor.getActualMinimum(Calendar.MONTH)) {
			cursor.set(cursor.get(Calendar.YEAR) - 1, cursor.getActualMaximum(Calendar.MONTH), 1);
		} else {
			cursor.set(Calendar.MONTH, cursor.get(Calendar.MONTH) - 1);
		}		
	}
	
	/**
	 * Compares the last rebuilt month with today's month as captured at construction. On a
	 * mismatch, cursor jumps to the current time and true is returned. The grid, selectedDate and
	 * todayDate stay as they were until the caller rebuilds.
	 */
	public final boolean resetIfMonthChanged() {
		
		if (displayedMonth != todayMonth || displayedYear != todayYear) {
			cursor.setTimeInMillis(System.currentTimeMillis());		
			return true;
		}
		
		return false;
	}
	
	public final String getTodayDate() {
		return todayDate;
	}
	
	/**
	 * Returns the live array, overwritten by each successful rebuild.
	 */
	public final String[] getGridBounds() {
		return gridBounds;
	}
	
	public final List<String> getGridDates() {
		return gridDates;
	} 
	
	public final ItemCatalog getSettings() {
		return settings;
	}
		
	public final String[] getVisibleBounds() {
		return visibleBounds;
	}
	
	public final List<String> getDayNumbers() {
		return dayNumbers;
	}
	
	public final String getHeaderLabel() {
		return headerLabel;
	}
	
	public final Hashtable<Integer, Vector<String>> getDatesByRow() {
		return datesByRow;
	}
	
	public final Vector<Hashtable<String, String>> getSecondaryWeekRows() {
		return secondaryWeekRows;
	}
	
	public final Hashtable<String, String> getVisibleDateSet() {
		return visibleDateSet;
	}
	
	/**
	 * Empties every collection and the settings catalog's maps. The weekday and row vectors
	 * themselves are emptied, not just their tables, so a later rebuild finds no column or row
	 * slots and ends in an exception that its catch only logs.
	 */
	public final void clearAll() {
		
		if (dayNumbers != null) {
			dayNumbers.clear();
		}
		
		if (gridDates != null) {
			gridDates.clear();
		}
		
		if (weekNumbers != null) {
			weekNumbers.clear();
		}
		
		if (eventsByDate != null) {
			eventsByDate.clear();
		}
		
		if (weekdayNameMaps != null) {
			weekdayNameMaps.clear();
		}
		
		if (primaryWeekRows != null) {
			primaryWeekRows.clear();
		}
		
		if (secondaryWeekRows != null) {
			secondaryWeekRows.clear();
		} 

		if (spareWeekRows != null) {
			spareWeekRows.clear();
		}
		
		if (weekStartIndex != null) {
			weekStartIndex.clear();
		}
		
		if (visibleDates != null) {
			visibleDates.clear();
		}
		
		if (visibleDateSet != null) {
			visibleDateSet.clear();
		}
		
		if (datesByRow != null) {
			datesByRow.clear();
		}
		
		if (dayNameByDate != null) {
			dayNameByDate.clear();
		}
		
		if (settings != null) {
			
			// Clears the maps the catalog returns by name and by index, leaving later START, MONTH
			// and NUMBER lookups on this catalog empty.
			if (settings.getItemsByName() != null) {
				settings.getItemsByName().clear();
			}
			
			if (settings.getItemsByIndex() != null) {
				settings.getItemsByIndex().clear();
			}
		}
	}

	public final String getSelectedDate() {
		return selectedDate;
	}
}
