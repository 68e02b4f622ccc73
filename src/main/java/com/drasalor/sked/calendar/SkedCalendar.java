/*
 * Builds a six-row, seven-column month grid (42 cells) for an Android calendar view from a
 * Calendar cursor and two settings, "START" (first weekday of a row) and "NUMBER" (week-number
 * style). The constructor reads localized resources, records today's date and builds the grid for
 * the current month. nextMonth, previousMonth, setMonthYear and refreshIfChanged only move the
 * cursor, so refresh must follow them to rebuild. Each rebuild clears and refills the grid lists
 * and lookup tables, keyed by yyyy-MM-dd strings, and also clears CalendarTile's static
 * collections; the getters hand out those same live objects. UpdateAsync repeats the rebuild on a
 * worker thread and binds each cell to its tile on the UI thread as it goes.
 */
package com.drasalor.sked.calendar;

import android.content.Context;

import com.drasalor.sked.R;
import com.drasalor.sked.accounts.CalendarTile;
import com.drasalor.sked.analytics2.LocaleUtils;
import com.drasalor.sked.settings.ItemCatalog;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Hashtable;
import java.util.List;
import java.util.Locale;
import java.util.Vector;

import static java.util.Calendar.DATE;
import static java.util.Calendar.DAY_OF_MONTH;
import static java.util.Calendar.DAY_OF_WEEK;
import static java.util.Calendar.MONTH;
import static java.util.Calendar.WEEK_OF_YEAR;
import static java.util.Calendar.YEAR;
import android.annotation.SuppressLint;
import android.os.AsyncTask;

/**
 * Holds one month's grid at a time; every rebuild overwrites the previous month in the same
 * collection objects rather than allocating new ones.
 */
public final class SkedCalendar {

    /**
     * Date keys of all 42 cells in grid order, row by row, with neighbouring-month days included.
     */
    List<String>                        gridDates;
    /**
     * First and last entries of gridDates, so the span of the whole grid.
     */
    String[]                            gridBounds;
    /**
     * First and last entries of visibleDates.
     */
    String[]                            visibleBounds;
    /**
     * Keys of the cells that pass the row/day filter in the rebuild, which are the displayed
     * month's own dates.
     */
    Vector<String>                      visibleDates;
    String                              yearText;
    String                              monthName;
    /**
     * Cursor for the displayed month; each rebuild moves its date to the 1st, and the navigation
     * methods change its month and year.
     */
    Calendar                            calendar;
    /**
     * Scratch calendar: cloned from calendar at rebuild, moved to the previous month by
     * daysInPreviousMonth, then set to each row's first date to read its week of year.
     */
    Calendar                            weekCalendar;
    Hashtable<String, CalendarTile>     entriesByDate;
    DateFormat                          dateFormat;
    private String                      today;
    /**
     * Taken from the device clock at construction and not changed afterwards; refreshIfChanged
     * compares the displayed month against them.
     */
    private int                         currentYear, currentMonth, currentDay;
    String[]                            monthNames;
    private int                         daysInMonth;
    ArrayList<String>                   weekNumbers;
    /**
     * Seven maps, one per grid column, each mapping a date key to the short weekday name shown in
     * that column.
     */
    Vector<Hashtable<String, String>>   weekdayMaps;
    /**
     * Six maps, one per grid row, each mapping a date key to its row number as text; filled only
     * for the three week-number styles.
     */
    Vector<Hashtable<String, String>>   weekMaps;
    /**
     * Date key to its cell index, 0 to 41.
     */
    Hashtable<String, Integer>          dateIndex;
    /**
     * Localized weekday name to its index in week_day_names; turns the "START" setting into a
     * column offset.
     */
    Hashtable<String, Integer>          startDayIndex;
    /**
     * Date key to its lowercase full weekday name.
     */
    Hashtable<String, String>           dateLabels;
    /**
     * Grid cursor used by UpdateAsync in place of rebuildGrid's local copy.
     */
    Calendar                            gridCalendar;
    private String[]                    startDayNames;
    /**
     * Source of "START" and "NUMBER"; both are read on each rebuild, so a new catalog from
     * setSettings takes effect at the next refresh.
     */
    ItemCatalog                         settings;
    /**
     * Year, 0-based month and day of the displayed month as of the last rebuild; dayOfMonth is
     * always 1 because the rebuild sets the date first.
     */
    int                                 month, year, dayOfMonth;

    /**
     * Localized labels the "NUMBER" value is compared with to choose plain, plus-one or minus-one
     * week numbering.
     */
    String sameWeekLabel, nextWeekLabel, previousWeekLabel;

    /**
     * items must hold a "START" value found in week_day_names and a "NUMBER" value, because the
     * constructor ends by building a grid.
     */
    public SkedCalendar(Context context, ItemCatalog items) {

        LocaleUtils.applySavedLanguage(context);
        gridBounds          =   new String[2];
        visibleBounds       =   new String[2];
        visibleDates        =   new Vector<>();
        settings            =   items;
        calendar            =   Calendar.getInstance();
        calendar.setTimeInMillis(calendar.getTimeInMillis());
        gridDates           =   new ArrayList<>();
        entriesByDate       =   new Hashtable<>();
        // Every map key uses this pattern, which is why the rebuild can split a key on "-" into
        // year, month and day.
        dateFormat          =   new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
        today               =   dateFormat.format(calendar.getTime());
        currentYear         =   calendar.get(YEAR);
        currentMonth        =   calendar.get(MONTH);
        currentDay          =   calendar.get(DAY_OF_MONTH);
        monthNames          =   context.getResources().getStringArray(R.array.month_names);

        // Seven maps, matching the seven values of position % 7 in putDayLabel.
        weekdayMaps         =   new Vector<>();
        weekdayMaps.add(new Hashtable<>());
        weekdayMaps.add(new Hashtable<>());
        weekdayMaps.add(new Hashtable<>());
        weekdayMaps.add(new Hashtable<>());
        weekdayMaps.add(new Hashtable<>());
        weekdayMaps.add(new Hashtable<>());
        weekdayMaps.add(new Hashtable<>());

        // Six maps, one per grid row, filled by putWeekIndex for cell indices 0 to 41.
        weekMaps            =   new Vector<>();
        weekMaps.add(new Hashtable<>());
        weekMaps.add(new Hashtable<>());
        weekMaps.add(new Hashtable<>());
        weekMaps.add(new Hashtable<>());
        weekMaps.add(new Hashtable<>());
        weekMaps.add(new Hashtable<>());

        weekNumbers         =   new ArrayList<>();
        startDayNames       =   context.getResources().getStringArray(R.array.week_day_names);
        int i               =   0;
        int n               =   startDayNames.length;
        startDayIndex       =   new Hashtable<>();
        while (i < n) {
            // The array index is read with the old i before i++ increments it, so each name maps
            // to its own position; a repeated name keeps the later position.
            startDayIndex.put(startDayNames[i], i++);
        }

        sameWeekLabel       =   context.getResources().getString(R.string.week);
        nextWeekLabel       =   context.getResources().getString(R.string.next_week);
        previousWeekLabel   =   context.getResources().getString(R.string.previous_week);
        dateIndex           =   new Hashtable<>();
        dateLabels          =   new Hashtable<>();
        // Builds the first grid synchronously, so the getters return filled data as soon as the
        // constructor returns.
        refresh();
    }

    /**
     * Rebuilds on the calling thread from the cursor's current month and the current settings.
     */
    public final void refresh() {
        rebuildGrid();
    }

    /**
     * Overwritten with the displayed month's length at the end of every rebuild.
     */
    public final void setDaysInMonth(int days) {
        daysInMonth = days;
    }

    /**
     * Moves the cursor without rebuilding; month is 0-based as in Calendar, and refresh must be
     * called to see the change.
     */
    public final void setMonthYear(int month, int year) {
        calendar.set(MONTH, month);
        calendar.set(YEAR, year);
    }

    public final void setSettings(ItemCatalog items) {
        settings = items;
    }

    public final void setMonthNames(String[] strings) {
        monthNames = strings;
    }

    // Records which of the six grid rows a date falls in.
    void putWeekIndex(int day, String key) {

        String pos;
        // Row is the cell index divided by 7, e.g. cell 23 goes to row 3; any index below 7,
        // negative ones included, goes to row 0, and 42 or more records nothing.
        if (day < 7) {
             pos = "0";
             weekMaps.get(0).put(key, pos);
        } else if (day >= 7 && day < 14) {
            pos = "1";
            weekMaps.get(1).put(key, pos);
        } else if (day >= 14 && day < 21) {
            pos = "2";
            weekMaps.get(2).put(key, pos);
        } else if (day >= 21 && day < 28) {
            pos = "3";
            weekMaps.get(3).put(key, pos);
        } else if (day >= 28 && day < 35) {
            pos = "4";
            weekMaps.get(4).put(key, pos);
        } else if (day >= 35 && day < 42) {
            weekMaps.get(5).put(key, "5");
        }
    }

    public final int daysInPreviousMonth() {
        // Relies on weekCalendar having been cloned from calendar after its date was set to 1, so
        // changing the month cannot roll past a short month. It leaves weekCalendar in the
        // previous month, which the rebuild then clones as its grid cursor; in the first month it
        // jumps to the last month of the year before.
        if (calendar.get(MONTH) == calendar.getActualMinimum(MONTH)) {
            weekCalendar.set(calendar.get(YEAR) - 1, calendar.getActualMaximum(MONTH), 1);
        } else {
            weekCalendar.set(MONTH, calendar.get(MONTH) - 1);
        }
        return weekCalendar.getActualMaximum(DATE);
    }

    // Labels a grid cell with its weekday, depending on the configured first day of the week.
    final void putDayLabel(int position, String key) {

        // Each branch matches "START" to one index k of startDayNames and gives column c the
        // weekday (k + c) mod 7, counting 0 as Sunday; e.g. k = 1 and position 9 give column 2,
        // "Wed" and "wednesday". A value matching none of the names writes nothing.
        if (settings.getItemsByName().get("START").getValue().equals(startDayNames[0])) {

            if (position % 7 == 0) {
                weekdayMaps.get(0).put(key, "Sun");
                dateLabels.put(key, "sunday");
            }
            if (position % 7 == 1) {
                weekdayMaps.get(1).put(key, "Mon");
                dateLabels.put(key, "monday");
            }
            if (position % 7 == 2) {
                weekdayMaps.get(2).put(key, "Tue");
                dateLabels.put(key, "tuesday");
            }
            if (position % 7 == 3) {
                weekdayMaps.get(3).put(key, "Wed");
                dateLabels.put(key, "wednesday");
            }
            if (position % 7 == 4) {
                weekdayMaps.get(4).put(key, "Thu");
                dateLabels.put(key, "thursday");
            }
            if (position % 7 == 5) {
                weekdayMaps.get(5).put(key, "Fri");
                dateLabels.put(key, "friday");
            }
            if (position % 7 == 6) {
                weekdayMaps.get(6).put(key, "Sat");
                dateLabels.put(key, "saturday");
            }

        } else if (settings.getItemsByName().get("START").getValue().equals(startDayNames[1])) {

            if (position % 7 == 0) {
                weekdayMaps.get(0).put(key, "Mon");
                dateLabels.put(key, "monday");
            }
            if (position % 7 == 1) {
                weekdayMaps.get(1).put(key, "Tue");
                dateLabels.put(key, "tuesday");
            }
            if (position % 7 == 2) {
                weekdayMaps.get(2).put(key, "Wed");
                dateLabels.put(key, "wednesday");
            }
            if (position % 7 == 3) {
                weekdayMaps.get(3).put(key, "Thu");
                dateLabels.put(key, "thursday");
            }
            if (position % 7 == 4) {
                weekdayMaps.get(4).put(key, "Fri");
                dateLabels.put(key, "friday");
            }
            if (position % 7 == 5) {
                weekdayMaps.get(5).put(key, "Sat");
                dateLabels.put(key, "saturday");
            }
            if (position % 7 == 6) {
                weekdayMaps.get(6).put(key, "Sun");
                dateLabels.put(key, "sunday");
            }

        } else if (settings.getItemsByName().get("START").getValue().equals(startDayNames[2])) {

            if (position % 7 == 0) {
                weekdayMaps.get(0).put(key, "Tue");
                dateLabels.put(key, "tuesday");
            }
            if (position % 7 == 1) {
                weekdayMaps.get(1).put(key, "Wed");
                dateLabels.put(key, "wednesday");
            }
            if (position % 7 == 2) {
                weekdayMaps.get(2).put(key, "Thu");
                dateLabels.put(key, "thursday");
            }
            if (position % 7 == 3) {
                weekdayMaps.get(3).put(key, "Fri");
                dateLabels.put(key, "friday");
            }
            if (position % 7 == 4) {
                weekdayMaps.get(4).put(key, "Sat");
                dateLabels.put(key, "saturday");
            }
            if (position % 7 == 5) {
                weekdayMaps.get(5).put(key, "Sun");
                dateLabels.put(key, "sunday");
            }
            if (position % 7 == 6) {
                weekdayMaps.get(6).put(key, "Mon");
                dateLabels.put(key, "monday");
            }

        } else if (settings.getItemsByName().get("START").getValue().equals(startDayNames[3])) {

            if (position % 7 == 0) {
                weekdayMaps.get(0).put(key, "Wed");
                dateLabels.put(key, "wednesday");
            }
            if (position % 7 == 1) {
                weekdayMaps.get(1).put(key, "Thu");
                dateLabels.put(key, "thursday");
            }
            if (position % 7 == 2) {
                weekdayMaps.get(2).put(key, "Fri");
                dateLabels.put(key, "friday");
            }
            if (position % 7 == 3) {
                weekdayMaps.get(3).put(key, "Sat");
                dateLabels.put(key, "saturday");
            }
            if (position % 7 == 4) {
                weekdayMaps.get(4).put(key, "Sun");
                dateLabels.put(key, "sunday");
            }
            if (position % 7 == 5) {
                weekdayMaps.get(5).put(key, "Mon");
                dateLabels.put(key, "monday");
            }
            if (position % 7 == 6) {
                weekdayMaps.get(6).put(key, "Tue");
                dateLabels.put(key, "tuesday");
            }

        } else if (settings.getItemsByName().get("START").getValue().equals(startDayNames[4])) {

            if (position % 7 == 0) {
                weekdayMaps.get(0).put(key, "Thu");
                dateLabels.put(key, "thursday");
            }
            if (position % 7 == 1) {
                weekdayMaps.get(1).put(key, "Fri");
                dateLabels.put(key, "friday");
            }
            if (position % 7 == 2) {
                weekdayMaps.get(2).put(key, "Sat");
                dateLabels.put(key, "saturday");
            }
            if (position % 7 == 3) {
                weekdayMaps.get(3).put(key, "Sun");
                dateLabels.put(key, "sunday");
            }
            if (position % 7 == 4) {
                weekdayMaps.get(4).put(key, "Mon");
                dateLabels.put(key, "monday");
            }
            if (position % 7 == 5) {
                weekdayMaps.get(5).put(key, "Tue");
                dateLabels.put(key, "tuesday");
            }
            if (position % 7 == 6) {
                weekdayMaps.get(6).put(key, "Wed");
                dateLabels.put(key, "wednesday");
            }

        } else if (settings.getItemsByName().get("START").getValue().equals(startDayNames[5])) {

            if (position % 7 == 0) {
                weekdayMaps.get(0).put(key, "Fri");
                dateLabels.put(key, "friday");
            }
            if (position % 7 == 1) {
                weekdayMaps.get(1).put(key, "Sat");
                dateLabels.put(key, "saturday");
            }
            if (position % 7 == 2) {
                weekdayMaps.get(2).put(key, "Sun");
                dateLabels.put(key, "sunday");
            }
            if (position % 7 == 3) {
                weekdayMaps.get(3).put(key, "Mon");
                dateLabels.put(key, "monday");
            }
            if (position % 7 == 4) {
                weekdayMaps.get(4).put(key, "Tue");
                dateLabels.put(key, "tuesday");
            }
            if (position % 7 == 5) {
                weekdayMaps.get(5).put(key, "Wed");
                dateLabels.put(key, "wednesday");
            }
            if (position % 7 == 6) {
                weekdayMaps.get(6).put(key, "Thu");
                dateLabels.put(key, "thursday");
            }

        } else if (settings.getItemsByName().get("START").getValue().equals(startDayNames[6])) {

            if (position % 7 == 0) {
                weekdayMaps.get(0).put(key, "Sat");
                dateLabels.put(key, "saturday");
            }
            if (position % 7 == 1) {
                weekdayMaps.get(1).put(key, "Sun");
                dateLabels.put(key, "sunday");
            }
            if (position % 7 == 2) {
                weekdayMaps.get(2).put(key, "Mon");
                dateLabels.put(key, "monday");
            }
            if (position % 7 == 3) {
                weekdayMaps.get(3).put(key, "Tue");
                dateLabels.put(key, "tuesday");
            }
            if (position % 7 == 4) {
                weekdayMaps.get(4).put(key, "Wed");
                dateLabels.put(key, "wednesday");
            }
            if (position % 7 == 5) {
                weekdayMaps.get(5).put(key, "Thu");
                dateLabels.put(key, "thursday");
            }
            if (position % 7 == 6) {
                weekdayMaps.get(6).put(key, "Fri");
                dateLabels.put(key, "friday");
            }
        }
    }

    public final void nextMonth() {
        // Wrapping from the last month to the first also resets the day to 1; otherwise only MONTH
        // changes. The grid is not rebuilt here.
        if (calendar.get(MONTH) == calendar.getActualMaximum(MONTH)) {
            calendar.set(calendar.get(YEAR) + 1, calendar.getActualMinimum(MONTH), 1);
        } else {
            calendar.set(MONTH, calendar.get(MONTH) + 1);
        }
    }

    public final void previousMonth() {
        // Mirror of nextMonth: wrapping back to the last month of the previous year resets the day
        // to 1, and refresh must follow.
        if (calendar.get(MONTH) == calendar.getActualMinimum(MONTH)) {
            calendar.set(calendar.get(YEAR) - 1, calendar.getActualMaximum(MONTH), 1);
        } else {
            calendar.set(MONTH, calendar.get(MONTH) - 1);
        }
    }

    public static String nowTimestamp() {
        // Formats the current instant with the default locale; reads no instance state.
        return new SimpleDateFormat("yyyy/MM/dd HH:mm:ss", Locale.getDefault()).format(new Date());
    }

    private void rebuildGrid() {

        // Clears every per-grid collection, including CalendarTile's static tile collections, so
        // no tile or date from the previous month stays indexed.
        visibleDates.clear();
        gridDates.clear();
        weekNumbers.clear();
        entriesByDate.clear();
        dateIndex.clear();
        dateLabels.clear();
        CalendarTile.getHighlightedTiles().clear();
        CalendarTile.getSelectedTiles().clear();
        CalendarTile.getTilesByDate().clear();
        CalendarTile.getInitializedDates().clear();
        CalendarTile.getPendingTiles().clear();
        CalendarTile.getAllTiles().clear();

        for (Hashtable<String, String> hashtable : weekdayMaps) {
            hashtable.clear();
        }
        for (Hashtable<String, String> hashtable : weekMaps) {
            hashtable.clear();
        }

        // The 1st gives DAY_OF_WEEK of the month's first day and lets daysInPreviousMonth change
        // the clone's month without overflow.
        calendar.set(DATE, 1);
        weekCalendar = (Calendar) calendar.clone();
        Locale locale = Locale.getDefault();
        Locale.setDefault(locale);

        // Calendar numbers weekdays 1 (Sunday) to 7 (Saturday).
        int  weekDay    =   calendar.get(DAY_OF_WEEK);
        // Column offset of the chosen first weekday; unboxing throws NullPointerException if the
        // setting's value is not one of startDayNames.
        int  pos        =   startDayIndex.get(settings.getItemsByName().get("START").getValue());
        int  n;
        // Besides returning the previous month's length, this call moves weekCalendar into the
        // previous month.
        int  prevDays   =   daysInPreviousMonth();
        int  day        =   prevDays - (weekDay - 1) - (weekDay == 1 ? 7 : 0);

        Calendar startCal = (Calendar) weekCalendar.clone();

        // First date shown in the grid, taken from the tail of the previous month.
        day     +=   1 + pos;
        // Worked example: month starting Wednesday (weekDay 4) after a 30-day month, Sunday start
        // (pos 0): day = 30 - 3 = 27, plus 1 gives 28, kept, so cells 0 to 2 are the 28th to 30th
        // and the 1st lands in column 3. With a Monday start, a month beginning Monday after 31
        // days gives 32, which is over 30 and not 31, so 25 is used and the 1st lands at cell 7. A
        // day past the previous month's end is pulled back one week.
        n        =   (day > 1) && (day < 7) ? day - 7 : (day == 30) ? (day > prevDays) ? day - 7 : day
        : (day > 30) ? (day == prevDays) ? day : day - 7 : (day > prevDays) ? day - 7 : day;
        day     =   n;

        // startCal is a clone of weekCalendar, which now sits in the previous month, so this picks
        // a date of that month.
        startCal.set(DATE, day);

        year             =   calendar.get(YEAR);
        month            =   calendar.get(MONTH);
        dayOfMonth       =   calendar.get(DATE);
        yearText         =   String.valueOf(year);
        // monthNames is indexed by the 0-based month, so the array needs an entry for every month.
        monthName        =   monthNames[month];
        final int last   =   42;

        String weekNumberType = settings.getItemsByName().get("NUMBER").getValue();

        // Only these three styles fill weekMaps and shift the week number; any other value takes
        // the second loop with plain WEEK_OF_YEAR and leaves weekMaps empty.
        if (weekNumberType.equals(sameWeekLabel) || weekNumberType.equals(nextWeekLabel) ||  weekNumberType.equals(previousWeekLabel)) {

            for (int i = 0; i < last; i++) {

                // The key is taken before advancing, so cell i holds the start date plus i days.
                String key  = dateFormat.format(startCal.getTime());
                startCal.add(DATE, 1);
                gridDates.add(key);
                putDayLabel(i, key);
                putWeekIndex(i, key);
                String[]    dateParts   = key.split("-");
                // Month and day text with leading zeros removed; dd also serves as the
                // day-of-month number for the visibility test.
                String      yy          = dateParts[0], mm = dateParts[1].replaceFirst("^0*", ""),  dd = dateParts[2].replaceFirst("^0*", "");

                // Runs once per row at its first cell, giving six week numbers, each read from the
                // date in column 0.
                if (i % 7 == 0) {

                    // mm - 1 turns the key's 1-based month back into Calendar's 0-based MONTH.
                    weekCalendar.set(Integer.valueOf(yy), Integer.valueOf(mm) - 1, Integer.valueOf(dd));

                    if (weekNumberType.equals(sameWeekLabel)) {
                        weekNumbers.add(String.valueOf(weekCalendar.get(WEEK_OF_YEAR)));
                    }
                    if (weekNumberType.equals(nextWeekLabel)) {
                        weekNumbers.add(String.valueOf(weekCalendar.get(WEEK_OF_YEAR) + 1));
                    }
                    if (weekNumberType.equals(previousWeekLabel)) {
                        weekNumbers.add(String.valueOf(weekCalendar.get(WEEK_OF_YEAR) - 1));
                    }
                }

                int currentDay = Integer.valueOf(dd);

                // Drops neighbouring-month cells. In row 0 previous-month days are 22 or more and
                // current-month days at most 7; after cell 28 next-month days are below 20 and
                // current-month days 23 or more. E.g. cell 2 showing 30 is dropped, cell 36
                // showing 6 is dropped.
                if (((i <= 6) && (currentDay >= 20)) || ((i > 28) && (currentDay > 0) && (currentDay < 20))) {
                    // skip
                } else {
                    visibleDates.add(key);
                }

                // Every cell is indexed, whether visible or not.
                dateIndex.put(key, i);
            }
        } else {

            // Same walk as above, without putWeekIndex and with unshifted week numbers.
            for (int i = 0; i < last; i++) {

                String key  = dateFormat.format(startCal.getTime());
                startCal.add(DATE, 1);
                gridDates.add(key);
                putDayLabel(i, key);
                String[]    dateParts   = key.split("-");
                String      yy          = dateParts[0], mm = dateParts[1].replaceFirst("^0*", ""),  dd = dateParts[2].replaceFirst("^0*", "");
                if (i % 7 == 0) {
                    weekCalendar.set(Integer.valueOf(yy), Integer.valueOf(mm) - 1, Integer.valueOf(dd));
                    weekNumbers.add(String.valueOf(weekCalendar.get(WEEK_OF_YEAR)));
                }
                int currentDay = Integer.valueOf(dd);

                if (((i <= 6) && (currentDay >= 20)) || ((i > 28) && (currentDay > 0) && (currentDay < 20))) {
                    // skip
                } else {
                    visibleDates.add(key);
                }

                dateIndex.put(key, i);
            }
        }

        // Index 41 is the last of the 42 cells; visibleBounds require at least one visible date.
        gridBounds[0] = gridDates.get(0);
        gridBounds[1] = gridDates.get(41);
        visibleBounds[0] = visibleDates.get(0);
        visibleBounds[1] = visibleDates.get(visibleDates.size() - 1);
        // Length of the displayed month, read from calendar while it still sits on the 1st.
        setDaysInMonth(calendar.getActualMaximum(DATE));
    }

    public final boolean refreshIfChanged() {

        // Compares the last built month with the month recorded at construction; on a difference
        // the cursor jumps to the present instant but the grid stays as it was, so a true result
        // calls for refresh.
        if (month == currentMonth && year == currentYear) {
            return false;
        }
        calendar.setTimeInMillis(System.currentTimeMillis());
        return true;
    }

    public final Calendar getCalendar() {
        // Live cursor; changes to it shape the next rebuild.
        return calendar;
    }

    public final String getToday() {
        return today;
    }

    public final String[] getGridBounds() {
        // The same array on every call, rewritten in place by each rebuild.
        return gridBounds;
    }

    public final List<String> getGridDates() {
        // Live list, cleared and refilled by each rebuild rather than replaced.
        return gridDates;
    }

    public final int getCurrentDay() {
        // Day of month at construction time, not a day of the displayed month.
        return currentDay;
    }

    public final int getCurrentMonth() {
        return currentMonth;
    }

    public final int getCurrentYear() {
        return currentYear;
    }

    public final int getMonth() {
        // 0-based month of the last rebuilt grid.
        return month;
    }

    public final int getYear() {
        return year;
    }

    public final Vector<Hashtable<String, String>> getWeekdayMaps() {
        return weekdayMaps;
    }

    public final String getYearText() {
        return yearText;
    }

    public final String getMonthName() {
        return monthName;
    }

    public final ArrayList<String> getWeekNumbers() {
        return weekNumbers;
    }

    public final Vector<Hashtable<String, String>> getDateFormat() {
        // Returns the weekday column maps, the same object getWeekdayMaps returns.
        return getWeekdayMaps();
    }

    public final Vector<Hashtable<String, String>> getDays() {
        // Returns the weekday column maps, the same object getWeekdayMaps returns.
        return getWeekdayMaps();
    }

    public final Vector<Hashtable<String, String>> getShareDateFormat() {
        // Returns the weekday column maps, the same object getWeekdayMaps returns.
        return getWeekdayMaps();
    }

    public final int getDay() {
        // Same value as getCurrentDay.
        return getCurrentDay();
    }

    public final Hashtable<String, String> getDayNames() {
        // Returns the date-to-weekday-name table, the same object getDateLabels returns.
        return getDateLabels();
    }

    public final String getTodayDate() {
        return getToday();
    }

    public final Hashtable<String, String> getDateLabels() {
        return dateLabels;
    }

    /**
     * The task keeps a strong reference to its SkedCalendar in owner for its whole run; the lint
     * warning about that is suppressed.
     */
    @SuppressLint("StaticFieldLeak")
    static class UpdateAsync extends AsyncTask<Void, CalendarEntry, Void> {

        final SkedCalendar owner;

        /**
         * Private, so only code inside SkedCalendar can create the task.
         */
        private UpdateAsync(SkedCalendar calendar) {
            super();
            this.owner = calendar;
        }

        @Override
        protected Void doInBackground(Void... params) {

            // Repeats rebuildGrid step for step on AsyncTask's worker thread, writing into owner's
            // collections and CalendarTile's static ones.
            owner.visibleDates.clear();
            owner.gridDates.clear();
            owner.weekNumbers.clear();
            owner.entriesByDate.clear();
            owner.dateIndex.clear();
            owner.dateLabels.clear();
            CalendarTile.getHighlightedTiles().clear();
            CalendarTile.getSelectedTiles().clear();
            CalendarTile.getTilesByDate().clear();
            CalendarTile.getInitializedDates().clear();
            CalendarTile.getPendingTiles().clear();
            CalendarTile.getAllTiles().clear();

            for (Hashtable<String, String> hashtable : owner.weekdayMaps) {
                hashtable.clear();
            }
            for (Hashtable<String, String> hashtable : owner.weekMaps) {
                hashtable.clear();
            }

            owner.calendar.set(DATE, 1);
            owner.weekCalendar = (Calendar) owner.calendar.clone();
            Locale locale = Locale.getDefault();
            Locale.setDefault(locale);

            int  weekDay  = owner.calendar.get(DAY_OF_WEEK);
            int  pos      = owner.startDayIndex.get(owner.settings.getItemsByName().get("START").getValue());
            int  n;
            int  prevDays = owner.daysInPreviousMonth();
            int  day      = prevDays - (weekDay - 1) - (weekDay == 1 ? 7 : 0);

            // Kept on owner instead of a local, so the grid cursor stays reachable after the task
            // ends.
            owner.gridCalendar  =  (Calendar) owner.weekCalendar.clone();

            // First date shown in the grid, taken from the tail of the previous month.
            day += 1 + pos;
            n    = (day > 1) && (day < 7) ? day - 7 : (day == 30) ? (day > prevDays) ? day - 7 : day
                    : (day > 30) ? (day == prevDays) ? day : day - 7 : (day > prevDays) ? day - 7 : day;
            day  =  n;

            owner.gridCalendar.set(DATE, day);
            owner.year  =  owner.calendar.get(YEAR);
            owner.month      =  owner.calendar.get(MONTH);
            owner.dayOfMonth     =  owner.calendar.get(DATE);
            owner.yearText    =  String.valueOf(owner.year);
            owner.monthName   =  owner.monthNames[owner.month];

            String weekNumberType = owner.settings.getItemsByName().get("NUMBER").getValue();

            if (weekNumberType.equals(owner.sameWeekLabel) || weekNumberType.equals(owner.nextWeekLabel) ||  weekNumberType.equals(owner.previousWeekLabel)) {

                for (int i = 0; i < 42; i++) {

                    String key  = owner.dateFormat.format(owner.gridCalendar.getTime());
                    owner.gridCalendar.add(DATE, 1);
                    owner.gridDates.add(key);
                    owner.putDayLabel(i, key);
                    owner.putWeekIndex(i, key);
                    String[]    fields = key.split("-");
                    String      yy = fields[0], mm = fields[1].replaceFirst("^0*", ""), dd = fields[2].replaceFirst("^0*", "");

                    if (i % 7 == 0) {

                        owner.weekCalendar.set(Integer.valueOf(yy), Integer.valueOf(mm) - 1, Integer.valueOf(dd));

                        if (weekNumberType.equals(owner.sameWeekLabel)) {
                            owner.weekNumbers.add(String.valueOf(owner.weekCalendar.get(WEEK_OF_YEAR)));
                        }
                        if (weekNumberType.equals(owner.nextWeekLabel)) {
                            owner.weekNumbers.add(String.valueOf(owner.weekCalendar.get(WEEK_OF_YEAR) + 1));
                        }
                        if (weekNumberType.equals(owner.previousWeekLabel)) {
                            owner.weekNumbers.add(String.valueOf(owner.weekCalendar.get(WEEK_OF_YEAR) - 1));
                        }
                    }
                    // One progress event per cell with its index, day text and key; AsyncTask
                    // hands each to onProgressUpdate on the UI thread.
                    publishProgress(new CalendarEntry(owner, i, dd, key));

                    int currentDay = Integer.valueOf(dd);

                    if (((i <= 6) && (currentDay >= 20)) || ((i > 28) && (currentDay > 0) && (currentDay < 20))) {
                        // skip
                    } else {
                        owner.visibleDates.add(key);
                    }

                    owner.dateIndex.put(key, i);
                }
            } else {

                for (int i = 0; i < 42; i++) {

                    String key  = owner.dateFormat.format(owner.gridCalendar.getTime());
                    owner.gridCalendar.add(DATE, 1);
                    owner.gridDates.add(key);
                    owner.putDayLabel(i, key);
                    String[]    fields = key.split("-");
                    String      yy = fields[0], mm = fields[1].replaceFirst("^0*", ""), dd = fields[2].replaceFirst("^0*", "");
                    if (i % 7 == 0) {
                        owner.weekCalendar.set(Integer.valueOf(yy), Integer.valueOf(mm) - 1, Integer.valueOf(dd));
                        owner.weekNumbers.add(String.valueOf(owner.weekCalendar.get(WEEK_OF_YEAR)));
                    }

                    publishProgress(new CalendarEntry(owner, i, dd, key));

                    int currentDay = Integer.valueOf(dd);

                    if (((i <= 6) && (currentDay >= 20)) || ((i > 28) && (currentDay > 0) && (currentDay < 20))) {
                        // skip
                    } else {
                        owner.visibleDates.add(key);
                    }

                    owner.dateIndex.put(key, i);
                }
            }
            // Same bounds as in rebuildGrid, computed after all 42 cells are walked.
            owner.gridBounds[0]     = owner.gridDates.get(0);
            owner.gridBounds[1]     = owner.gridDates.get(41);
            owner.visibleBounds[0]  = owner.visibleDates.get(0);
            owner.visibleBounds[1]  = owner.visibleDates.get(owner.visibleDates.size() - 1);
            owner.setDaysInMonth(owner.calendar.getActualMaximum(DATE));

            // The result is unused; the per-cell work reaches the UI through progress events.
            return null;
        }

        @Override
        protected void onProgressUpdate(CalendarEntry... values) {
            // Each publishProgress call passes a single entry, so values[0] is the only one.
            CalendarEntry entry = values[0];
            // Tiles are looked up by cell index; a cell with no registered tile is skipped.
            CalendarTile tile = CalendarTile.getTilesByPosition().get(entry.index);
            if (tile != null) {
                tile.bind(entry.date, entry.label, entry.index);
            }
        }
    }
}
