/*
 * Builds a six-row, 42-cell month grid that starts on a day of the previous month, then indexes it
 * several ways: date text per cell, weekday column and name, week row, week-of-year per row, and
 * the dates that belong to the shown month. The constructor loads month names, start-day names and
 * week-number mode labels from resources, then calls refresh, which runs rebuildMonth
 * synchronously. UpdateAsync repeats the same computation on a background thread and pushes each
 * cell to its CalendarTile through progress updates. Both paths clear and refill the same shared
 * collections in place, read the START and NUMBER settings on every run, and move baseCalendar to
 * the 1st of its month.
 */
package com.drasalor.sked.calendar;

import android.content.Context;

import com.drasalor.sked.R;
import com.drasalor.sked.accounts.CalendarTile;
import com.drasalor.sked.analytics2.LocaleUtils;
import com.drasalor.sked.dialog.EventsPromptDialog;
import com.drasalor.sked.settings.ItemCatalog;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Hashtable;
import java.util.List;
import java.util.Locale;
import java.util.Vector;
import android.annotation.SuppressLint;
import android.os.AsyncTask;

public final class SkedCalendarCompact {
    /**
     * First and last of the 42 grid dates, rewritten by each rebuild; the array itself is reused,
     * so getGridBounds hands out a live view.
     */
    String[] gridBounds;
    /**
     * First and last date of the shown month inside the grid, taken from the first and last
     * entries of displayedDates.
     */
    String[] displayBounds;
    /**
     * The caller's Calendar object, not a copy; each rebuild sets its day to the 1st, and the
     * caller sees that change too.
     */
    Calendar baseCalendar;
    /**
     * All 42 cell dates as yyyy-MM-dd text in grid order, with index 0 being the top-left cell.
     */
    List<String> gridDates;
    Hashtable<String, CalendarTile> dayViews;
    /**
     * The yyyy-MM-dd pattern is what the split("-") parsing in the grid loops expects: year, month
     * and day in that order.
     */
    DateFormat dateFormat;
    /**
     * Snapshot taken in the constructor before refresh moves baseCalendar to the 1st, so baseDay
     * keeps the day originally passed in.
     */
    private String baseDateText;
    private int baseYear;
    private int baseMonth;
    private int baseDay;
    /**
     * Indexed by the 0-based Calendar.MONTH value when monthName is set.
     */
    String[] monthNames;
    /**
     * Seven tables, one per grid column (dayIndex % 7), each mapping a cell's date text to a short
     * weekday name such as "Mon".
     */
    Vector<Hashtable<String, String>> weekdayMaps;
    Vector<Hashtable<String, String>> weekRowMaps;
    /**
     * One entry per grid row, six in all, each taken from the row's first cell.
     */
    ArrayList<String> weekNumbers;
    private String[] startDayNames;
    /**
     * Maps each start-day name to its array position; rebuildMonth unboxes the lookup, so a START
     * value missing from this table throws NullPointerException.
     */
    Hashtable<String, Integer> startDayIndex;
    /**
     * Labels for the NUMBER setting: show WEEK_OF_YEAR as is, plus one, or minus one; any other
     * value also shows it as is but leaves weekRowMaps empty.
     */
    String keepWeekNumber;
    String plusOneWeekNumber;
    String minusOneWeekNumber;
    /**
     * Maps date text to its 0-based grid index, 0 to 41; the 42 consecutive dates are distinct, so
     * no entry is overwritten.
     */
    Hashtable<String, Integer> dateIndex;
    /**
     * Maps date text to the lowercase full English weekday name of its column.
     */
    Hashtable<String, String> weekdayNames;
    /**
     * Dates of the shown month, in order, without the leading and trailing cells from neighbouring
     * months.
     */
    Vector<String> displayedDates;
    ItemCatalog settings;
    /**
     * Copied from baseCalendar after the reset to the 1st, so dayOfMonth is 1 after every rebuild.
     */
    int year;
    int month;
    int dayOfMonth;
    String yearText;
    String monthName;
    private int daysInMonth;
    /**
     * Null until the first rebuild clones baseCalendar into it; daysInPreviousMonth then moves it
     * to the previous month, and the grid loop reuses it for week numbers.
     */
    Calendar scratchCalendar;

    /**
     * The Context is used only during construction, for the saved language and the resource
     * lookups; settings is kept and read again on every rebuild.
     */
    public SkedCalendarCompact(Context context, Calendar baseCalendar, ItemCatalog settings) {
        LocaleUtils.applySavedLanguage(context);

        gridBounds = new String[2];
        displayBounds = new String[2];
        displayedDates = new Vector<>();
        this.settings = settings;
        this.baseCalendar = baseCalendar;
        gridDates = new ArrayList<>();
        dayViews = new Hashtable<>();
        dateFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
        baseDateText = dateFormat.format(baseCalendar.getTime());
        baseYear = baseCalendar.get(Calendar.YEAR);
        baseMonth = baseCalendar.get(Calendar.MONTH);
        baseDay = baseCalendar.get(Calendar.DAY_OF_MONTH);
        monthNames = context.getResources().getStringArray(R.array.skedcalendar_monthname_array);
        
        weekdayMaps = new Vector<>();
        weekdayMaps.add(new Hashtable<String, String>());
        weekdayMaps.add(new Hashtable<String, String>());
        weekdayMaps.add(new Hashtable<String, String>());
        weekdayMaps.add(new Hashtable<String, String>());
        weekdayMaps.add(new Hashtable<String, String>());
        weekdayMaps.add(new Hashtable<String, String>());
        weekdayMaps.add(new Hashtable<String, String>());
        
        // Exactly six entries are needed because putDayInWeekRow indexes them 0 to 5 for grid
        // positions 1 to 42.
        weekRowMaps = new Vector<>();
        weekRowMaps.add(new Hashtable<String, String>());
        weekRowMaps.add(new Hashtable<String, String>());
        weekRowMaps.add(new Hashtable<String, String>());
        weekRowMaps.add(new Hashtable<String, String>());
        weekRowMaps.add(new Hashtable<String, String>());
        weekRowMaps.add(new Hashtable<String, String>());
        
        weekNumbers = new ArrayList<>();
        // recordWeekdayName compares START with entries 0 to 6 in turn, and entry i puts weekday i
        // (Sunday being 0) in column 0, so this array's order has to run Sunday to Saturday.
        startDayNames = context.getResources().getStringArray(R.array.skedcalendar_startday_array);
        int startDayCount = startDayNames.length;
        startDayIndex = new Hashtable<>();
        
        // Duplicate names would keep the later position.
        for (int dayIndex = 0; dayIndex < startDayCount; dayIndex++) {
            startDayIndex.put(startDayNames[dayIndex], dayIndex);
        }
        
        keepWeekNumber = context.getResources().getString(R.string.skedcalendar_numweek_continue);
        plusOneWeekNumber = context.getResources().getString(R.string.skedcalendar_numweek_plusone);
        minusOneWeekNumber = context.getResources().getString(R.string.skedcalendar_numweek_minusone);
        dateIndex = new Hashtable<>();
        weekdayNames = new Hashtable<>();
        // Fills every table before the constructor returns, so the getters have data at once; it
        // also sets scratchCalendar, which daysInPreviousMonth needs.
        refresh();
    }

    /**
     * Takes a 1-based position, so callers pass dayIndex + 1. Positions 1 to 7 go to row 0, 8 to
     * 14 to row 1, and so on. Position 43 and above is dropped.
     */
    final void putDayInWeekRow(int position, String dateText) {
        Hashtable<String, String> weekRowMap;
        String weekRowKey;

        // Only upper bounds are tested, so a position of 0 or below also lands in row 0; each
        // map's value is its own row number as text.
        if (position < 8) {
            weekRowMap = weekRowMaps.get(0);
            weekRowKey = "0";
        } else if (position < 15) {
            weekRowMap = weekRowMaps.get(1);
            weekRowKey = "1";
        } else if (position < 22) {
            weekRowMap = weekRowMaps.get(2);
            weekRowKey = "2";
        } else if (position < 29) {
            weekRowMap = weekRowMaps.get(3);
            weekRowKey = "3";
        } else if (position < 36) {
            weekRowMap = weekRowMaps.get(4);
            weekRowKey = "4";
        } else {
            // Row 5 is written here and the method returns early, skipping the shared put below;
            // positions of 43 and above fall through with no write.
            if (position < 43) {
                weekRowMaps.get(5).put(dateText, "5");
            }
            return;
        }

        weekRowMap.put(dateText, weekRowKey);
    }

    /**
     * Takes a 0-based grid position; its column is position % 7, and the weekday shown there is
     * (start index + column) mod 7, counting Sunday as 0. For example, with startDayNames[1] and
     * position 9, column 2 gets "Wed" in weekdayMaps.get(2) and "wednesday" in weekdayNames.
     */
    final void recordWeekdayName(int position, String dateText) {
        String weekdayName;
        Hashtable<String, String> weekdayMap;

        // Reads the START setting on every call, 42 times per rebuild; a value matching none of
        // startDayNames[0] to [6] records nothing for this cell.
        String startDay = ((EventsPromptDialog) settings.getItemsByName().get("START")).getValue();

        // Columns run Sunday to Saturday.
        if (startDay.equals(startDayNames[0])) {
            // The column picks the branch; the seven start-day blocks differ only in which weekday
            // each column holds.
            int weekdayOffset = position % 7;
            
            if (weekdayOffset == 0) {
                weekdayMap = weekdayMaps.get(0);
                weekdayName = "Sun";
                weekdayMap.put(dateText, weekdayName);
                weekdayNames.put(dateText, "sunday");
            }
            else if (weekdayOffset == 1) {
                weekdayMap = weekdayMaps.get(1);
                weekdayName = "Mon";
                weekdayMap.put(dateText, weekdayName);
                weekdayNames.put(dateText, "monday");
            }
            else if (weekdayOffset == 2) {
                weekdayMap = weekdayMaps.get(2);
                weekdayName = "Tue";
                weekdayMap.put(dateText, weekdayName);
                weekdayNames.put(dateText, "tuesday");
            }
            else if (weekdayOffset == 3) {
                weekdayMap = weekdayMaps.get(3);
                weekdayName = "Wed";
                weekdayMap.put(dateText, weekdayName);
                weekdayNames.put(dateText, "wednesday");
            }
            else if (weekdayOffset == 4) {
                weekdayMap = weekdayMaps.get(4);
                weekdayName = "Thu";
                weekdayMap.put(dateText, weekdayName);
                weekdayNames.put(dateText, "thursday");
            }
            else if (weekdayOffset == 5) {
                weekdayMap = weekdayMaps.get(5);
                weekdayName = "Fri";
                weekdayMap.put(dateText, weekdayName);
                weekdayNames.put(dateText, "friday");
            }
            else if (weekdayOffset == 6) {
                weekdayMap = weekdayMaps.get(6);
                weekdayName = "Sat";
                weekdayMap.put(dateText, weekdayName);
                weekdayNames.put(dateText, "saturday");
            }
        }
        else if (startDay.equals(startDayNames[1])) {
            int weekdayOffset = position % 7;
            
            if (weekdayOffset == 0) {
                weekdayMap = weekdayMaps.get(0);
                weekdayName = "Mon";
                weekdayMap.put(dateText, weekdayName);
                weekdayNames.put(dateText, "monday");
            }
            else if (weekdayOffset == 1) {
                weekdayMap = weekdayMaps.get(1);
                weekdayName = "Tue";
                weekdayMap.put(dateText, weekdayName);
                weekdayNames.put(dateText, "tuesday");
            }
            else if (weekdayOffset == 2) {
                weekdayMap = weekdayMaps.get(2);
                weekdayName = "Wed";
                weekdayMap.put(dateText, weekdayName);
                weekdayNames.put(dateText, "wednesday");
            }
            else if (weekdayOffset == 3) {
                weekdayMap = weekdayMaps.get(3);
                weekdayName = "Thu";
                weekdayMap.put(dateText, weekdayName);
                weekdayNames.put(dateText, "thursday");
            }
            else if (weekdayOffset == 4) {
                weekdayMap = weekdayMaps.get(4);
                weekdayName = "Fri";
                weekdayMap.put(dateText, weekdayName);
                weekdayNames.put(dateText, "friday");
            }
            else if (weekdayOffset == 5) {
                weekdayMap = weekdayMaps.get(5);
                weekdayName = "Sat";
                weekdayMap.put(dateText, weekdayName);
                weekdayNames.put(dateText, "saturday");
            }
            else if (weekdayOffset == 6) {
                weekdayMap = weekdayMaps.get(6);
                weekdayName = "Sun";
                weekdayMap.put(dateText, weekdayName);
                weekdayNames.put(dateText, "sunday");
            }
        }
        else if (startDay.equals(startDayNames[2])) {
            int weekdayOffset = position % 7;
            
            if (weekdayOffset == 0) {
                weekdayMap = weekdayMaps.get(0);
                weekdayName = "Tue";
                weekdayMap.put(dateText, weekdayName);
                weekdayNames.put(dateText, "tuesday");
            }
            else if (weekdayOffset == 1) {
                weekdayMap = weekdayMaps.get(1);
                weekdayName = "Wed";
                weekdayMap.put(dateText, weekdayName);
                weekdayNames.put(dateText, "wednesday");
            }
            else if (weekdayOffset == 2) {
                weekdayMap = weekdayMaps.get(2);
                weekdayName = "Thu";
                weekdayMap.put(dateText, weekdayName);
                weekdayNames.put(dateText, "thursday");
            }
            else if (weekdayOffset == 3) {
                weekdayMap = weekdayMaps.get(3);
                weekdayName = "Fri";
                weekdayMap.put(dateText, weekdayName);
                weekdayNames.put(dateText, "friday");
            }
            else if (weekdayOffset == 4) {
                weekdayMap = weekdayMaps.get(4);
                weekdayName = "Sat";
                weekdayMap.put(dateText, weekdayName);
                weekdayNames.put(dateText, "saturday");
            }
            else if (weekdayOffset == 5) {
                weekdayMap = weekdayMaps.get(5);
                weekdayName = "Sun";
                weekdayMap.put(dateText, weekdayName);
                weekdayNames.put(dateText, "sunday");
            }
            else if (weekdayOffset == 6) {
                weekdayMap = weekdayMaps.get(6);
                weekdayName = "Mon";
                weekdayMap.put(dateText, weekdayName);
                weekdayNames.put(dateText, "monday");
            }
        }
        else if (startDay.equals(startDayNames[3])) {
            int weekdayOffset = position % 7;
            
            if (weekdayOffset == 0) {
                weekdayMap = weekdayMaps.get(0);
                weekdayName = "Wed";
                weekdayMap.put(dateText, weekdayName);
                weekdayNames.put(dateText, "wednesday");
            }
            else if (weekdayOffset == 1) {
                weekdayMap = weekdayMaps.get(1);
                weekdayName = "Thu";
                weekdayMap.put(dateText, weekdayName);
                weekdayNames.put(dateText, "thursday");
            }
            else if (weekdayOffset == 2) {
                weekdayMap = weekdayMaps.get(2);
                weekdayName = "Fri";
                weekdayMap.put(dateText, weekdayName);
                weekdayNames.put(dateText, "friday");
            }
            else if (weekdayOffset == 3) {
                weekdayMap = weekdayMaps.get(3);
                weekdayName = "Sat";
                weekdayMap.put(dateText, weekdayName);
                weekdayNames.put(dateText, "saturday");
            }
            else if (weekdayOffset == 4) {
                weekdayMap = weekdayMaps.get(4);
                weekdayName = "Sun";
                weekdayMap.put(dateText, weekdayName);
                weekdayNames.put(dateText, "sunday");
            }
            else if (weekdayOffset == 5) {
                weekdayMap = weekdayMaps.get(5);
                weekdayName = "Mon";
                weekdayMap.put(dateText, weekdayName);
                weekdayNames.put(dateText, "monday");
            }
            else if (weekdayOffset == 6) {
                weekdayMap = weekdayMaps.get(6);
                weekdayName = "Tue";
                weekdayMap.put(dateText, weekdayName);
                weekdayNames.put(dateText, "tuesday");
            }
        }
        else if (startDay.equals(startDayNames[4])) {
            int weekdayOffset = position % 7;
            
            if (weekdayOffset == 0) {
                weekdayMap = weekdayMaps.get(0);
                weekdayName = "Thu";
                weekdayMap.put(dateText, weekdayName);
                weekdayNames.put(dateText, "thursday");
            }
            else if (weekdayOffset == 1) {
                weekdayMap = weekdayMaps.get(1);
                weekdayName = "Fri";
                weekdayMap.put(dateText, weekdayName);
                weekdayNames.put(dateText, "friday");
            }
            else if (weekdayOffset == 2) {
                weekdayMap = weekdayMaps.get(2);
                weekdayName = "Sat";
                weekdayMap.put(dateText, weekdayName);
                weekdayNames.put(dateText, "saturday");
            }
            else if (weekdayOffset == 3) {
                weekdayMap = weekdayMaps.get(3);
                weekdayName = "Sun";
                weekdayMap.put(dateText, weekdayName);
                weekdayNames.put(dateText, "sunday");
            }
            else if (weekdayOffset == 4) {
                weekdayMap = weekdayMaps.get(4);
                weekdayName = "Mon";
                weekdayMap.put(dateText, weekdayName);
                weekdayNames.put(dateText, "monday");
            }
            else if (weekdayOffset == 5) {
                weekdayMap = weekdayMaps.get(5);
                weekdayName = "Tue";
                weekdayMap.put(dateText, weekdayName);
                weekdayNames.put(dateText, "tuesday");
            }
            else if (weekdayOffset == 6) {
                weekdayMap = weekdayMaps.get(6);
                weekdayName = "Wed";
                weekdayMap.put(dateText, weekdayName);
                weekdayNames.put(dateText, "wednesday");
            }
        }
        else if (startDay.equals(startDayNames[5])) {
            int weekdayOffset = position % 7;
            
            if (weekdayOffset == 0) {
                weekdayMap = weekdayMaps.get(0);
                weekdayName = "Fri";
                weekdayMap.put(dateText, weekdayName);
                weekdayNames.put(dateText, "friday");
            }
            else if (weekdayOffset == 1) {
                weekdayMap = weekdayMaps.get(1);
                weekdayName = "Sat";
                weekdayMap.put(dateText, weekdayName);
                weekdayNames.put(dateText, "saturday");
            }
            else if (weekdayOffset == 2) {
                weekdayMap = weekdayMaps.get(2);
                weekdayName = "Sun";
                weekdayMap.put(dateText, weekdayName);
                weekdayNames.put(dateText, "sunday");
            }
            else if (weekdayOffset == 3) {
                weekdayMap = weekdayMaps.get(3);
                weekdayName = "Mon";
                weekdayMap.put(dateText, weekdayName);
                weekdayNames.put(dateText, "monday");
            }
            else if (weekdayOffset == 4) {
                weekdayMap = weekdayMaps.get(4);
                weekdayName = "Tue";
                weekdayMap.put(dateText, weekdayName);
                weekdayNames.put(dateText, "tuesday");
            }
            else if (weekdayOffset == 5) {
                weekdayMap = weekdayMaps.get(5);
                weekdayName = "Wed";
                weekdayMap.put(dateText, weekdayName);
                weekdayNames.put(dateText, "wednesday");
            }
            else if (weekdayOffset == 6) {
                weekdayMap = weekdayMaps.get(6);
                weekdayName = "Thu";
                weekdayMap.put(dateText, weekdayName);
                weekdayNames.put(dateText, "thursday");
            }
        }
        else if (startDay.equals(startDayNames[6])) {
            int weekdayOffset = position % 7;
            
            if (weekdayOffset == 0) {
                weekdayMap = weekdayMaps.get(0);
                weekdayName = "Sat";
                weekdayMap.put(dateText, weekdayName);
                weekdayNames.put(dateText, "saturday");
            }
            else if (weekdayOffset == 1) {
                weekdayMap = weekdayMaps.get(1);
                weekdayName = "Sun";
                weekdayMap.put(dateText, weekdayName);
                weekdayNames.put(dateText, "sunday");
            }
            else if (weekdayOffset == 2) {
                weekdayMap = weekdayMaps.get(2);
                weekdayName = "Mon";
                weekdayMap.put(dateText, weekdayName);
                weekdayNames.put(dateText, "monday");
            }
            else if (weekdayOffset == 3) {
                weekdayMap = weekdayMaps.get(3);
                weekdayName = "Tue";
                weekdayMap.put(dateText, weekdayName);
                weekdayNames.put(dateText, "tuesday");
            }
            else if (weekdayOffset == 4) {
                weekdayMap = weekdayMaps.get(4);
                weekdayName = "Wed";
                weekdayMap.put(dateText, weekdayName);
                weekdayNames.put(dateText, "wednesday");
            }
            else if (weekdayOffset == 5) {
                weekdayMap = weekdayMaps.get(5);
                weekdayName = "Thu";
                weekdayMap.put(dateText, weekdayName);
                weekdayNames.put(dateText, "thursday");
            }
            else if (weekdayOffset == 6) {
                weekdayMap = weekdayMaps.get(6);
                weekdayName = "Fri";
                weekdayMap.put(dateText, weekdayName);
                weekdayNames.put(dateText, "friday");
            }
        }
    }

    /**
     * Recomputes the 42-cell grid for baseCalendar's month and refills every shared table;
     * UpdateAsync.doInBackground repeats the same steps, so the two have to be kept in step.
     */
    private void rebuildMonth() {
        String dayText;

        // Clearing in place empties the collections while any references already handed out by the
        // getters stay valid.
        displayedDates.clear();
        gridDates.clear();
        weekNumbers.clear();
        dayViews.clear();
        dateIndex.clear();
        weekdayNames.clear();

        for (Hashtable<String, String> weekdayMap : weekdayMaps) {
            weekdayMap.clear();
        }

        for (Hashtable<String, String> weekRowMap : weekRowMaps) {
            weekRowMap.clear();
        }

        // Has to come before the clone: daysInPreviousMonth only changes the month of
        // scratchCalendar, and a day such as the 31st would otherwise roll past a shorter previous
        // month.
        baseCalendar.set(Calendar.DAY_OF_MONTH, 1);
        scratchCalendar = (Calendar) baseCalendar.clone();
        Locale.setDefault(Locale.getDefault());
        // 1 for Sunday through 7 for Saturday, for the 1st of the month.
        int firstWeekday = baseCalendar.get(Calendar.DAY_OF_WEEK);

        String startDay = ((EventsPromptDialog) settings.getItemsByName().get("START")).getValue();

        // START is re-read on every rebuild, so a changed setting takes effect at the next
        // refresh; the index, 0 to 6, shifts the first column that many days on from Sunday.
        int startIndex = startDayIndex.get(startDay);
        // Has to follow the clone above, since it moves scratchCalendar; it returns 28 to 31.
        int previousMonthDays = daysInPreviousMonth();
        // day + 1 is the Sunday before the 1st, a full week earlier when the 1st is itself a
        // Sunday, so the 1st never sits in the first cell. For March 2023 (the 1st a Wednesday, so
        // firstWeekday 4, after a 28-day February) day is 28 - 3 = 25, giving Sunday 26 February.
        int day = previousMonthDays - (firstWeekday - 1) - (firstWeekday == 1 ? 7 : 0);

        // scratchCalendar now points at the previous month
        Calendar displayedDay = (Calendar) scratchCalendar.clone();
        // Adding startIndex moves the start to the chosen first weekday; with a Monday start
        // (index 1) the March 2023 example becomes 27.
        int firstGridDay = day + 1 + startIndex;
        boolean shouldAdjustWeek;

        // For months of 28 to 31 days, firstGridDay here lies between 22 and previousMonthDays +
        // 6, and over that range every branch adjusts exactly when firstGridDay is past the
        // previous month's last day. Example: May 2023 with a Monday start gives 30 - 1 + 1 + 1 =
        // 31 against a 30-day April, so it drops to 24 April.
        if (firstGridDay > 1 && firstGridDay < 7) {
            shouldAdjustWeek = true;
        } else if (firstGridDay == 30) {
            shouldAdjustWeek = firstGridDay > previousMonthDays;
        } else if (firstGridDay > 30) {
            shouldAdjustWeek = firstGridDay != previousMonthDays;
        } else {
            shouldAdjustWeek = firstGridDay > previousMonthDays;
        }

        // After this the 1st always lands at grid index 1 to 7, and each row-0 cell before it is
        // from the previous month with a day number of at least 22; the displayedDates filter
        // below depends on this.
        if (shouldAdjustWeek) {
            firstGridDay -= 7;
        }

        displayedDay.set(Calendar.DAY_OF_MONTH, firstGridDay);
        // dayOfMonth is always 1 here because of the reset above.
        year = baseCalendar.get(Calendar.YEAR);
        month = baseCalendar.get(Calendar.MONTH);
        dayOfMonth = baseCalendar.get(Calendar.DAY_OF_MONTH);
        yearText = String.valueOf(year);
        monthName = monthNames[month];

        // Any value other than the three labels takes the else branch, which numbers weeks plainly
        // and fills no week rows.
        String weekNumberMode = ((EventsPromptDialog) settings.getItemsByName().get("NUMBER")).getValue();

        int dayIndex;

        if (weekNumberMode.equals(keepWeekNumber)
                || weekNumberMode.equals(plusOneWeekNumber)
                || weekNumberMode.equals(minusOneWeekNumber)) {
            // Six rows of seven; each date is formatted before the calendar advances, so index 0
            // is firstGridDay itself.
            for (dayIndex = 0; dayIndex < 42; dayIndex++) {
                String dateText = dateFormat.format(displayedDay.getTime());
                displayedDay.add(Calendar.DAY_OF_MONTH, 1);
                gridDates.add(dateText);

                recordWeekdayName(dayIndex, dateText);
                // recordWeekdayName takes the 0-based index, while putDayInWeekRow takes it
                // 1-based.
                putDayInWeekRow(dayIndex + 1, dateText);

                // Parsing depends on the yyyy-MM-dd pattern; stripping leading zeros turns "03"
                // into "3", which becomes the cell's day text.
                String[] dateParts = dateText.split("-");
                String yearNumber = dateParts[0];
                String monthNumber = dateParts[1].replaceFirst("^0*", "");
                dayText = dateParts[2].replaceFirst("^0*", "");

                // Cells 0, 7, ..., 35 start a row, giving six week numbers. WEEK_OF_YEAR follows
                // scratchCalendar's own first-day-of-week rules, not the START setting, and the
                // plus-one and minus-one modes are not wrapped, so week 1 shown minus one reads
                // "0".
                if (dayIndex % 7 == 0) {
                    scratchCalendar.set(Integer.valueOf(yearNumber), Integer.valueOf(monthNumber) - 1, Integer.valueOf(dayText));

                    if (weekNumberMode.equals(keepWeekNumber)) {
                        weekNumbers.add(String.valueOf(scratchCalendar.get(Calendar.WEEK_OF_YEAR)));
                    }

                    if (weekNumberMode.equals(plusOneWeekNumber)) {
                        weekNumbers.add(String.valueOf(scratchCalendar.get(Calendar.WEEK_OF_YEAR) + 1));
                    }

                    if (weekNumberMode.equals(minusOneWeekNumber)) {
                        weekNumbers.add(String.valueOf(scratchCalendar.get(Calendar.WEEK_OF_YEAR) - 1));
                    }
                }

                // Leading and trailing days from neighbouring months are not listed as displayed dates.
                int dayNumber = Integer.valueOf(dayText);
                // Row-0 cells with day 20 or more are the previous month (they are at least 22,
                // while this month's days there are at most 7), and cells from index 29 on with a
                // day under 20 are the next month (this month's day at index 29 is at least 23).
                // For March 2023 with a Sunday start, 26 to 28 February at indices 0 to 2 and 1
                // April onward from index 34 are left out.
                if ((dayIndex > 6 || dayNumber < 20) && (dayIndex <= 28 || dayNumber <= 0 || dayNumber >= 20)) {
                    displayedDates.add(dateText);
                }

                dateIndex.put(dateText, dayIndex);
            }
        } else {
            // Same walk as above, but without putDayInWeekRow, so weekRowMaps stay empty in this
            // mode, and with WEEK_OF_YEAR unchanged.
            for (dayIndex = 0; dayIndex < 42; dayIndex++) {
                String dateText = dateFormat.format(displayedDay.getTime());
                displayedDay.add(Calendar.DAY_OF_MONTH, 1);
                gridDates.add(dateText);

                recordWeekdayName(dayIndex, dateText);

                String[] dateParts = dateText.split("-");
                String yearNumber = dateParts[0];
                String monthNumber = dateParts[1].replaceFirst("^0*", "");
                dayText = dateParts[2].replaceFirst("^0*", "");

                if (dayIndex % 7 == 0) {
                    scratchCalendar.set(Integer.valueOf(yearNumber), Integer.valueOf(monthNumber) - 1, Integer.valueOf(dayText));
                    weekNumbers.add(String.valueOf(scratchCalendar.get(Calendar.WEEK_OF_YEAR)));
                }

                int dayNumber = Integer.valueOf(dayText);
                if ((dayIndex > 6 || dayNumber < 20) && (dayIndex <= 28 || dayNumber <= 0 || dayNumber >= 20)) {
                    displayedDates.add(dateText);
                }

                dateIndex.put(dateText, dayIndex);
            }
        }

        // Index 41 is the last of the 42 cells; displayedDates has entries here because the 1st
        // always lands inside the grid.
        gridBounds[0] = gridDates.get(0);
        gridBounds[1] = gridDates.get(41);
        displayBounds[0] = displayedDates.get(0);
        displayBounds[1] = displayedDates.get(displayedDates.size() - 1);
        // Taken while baseCalendar still holds the shown month.
        daysInMonth = baseCalendar.getActualMaximum(Calendar.DAY_OF_MONTH);
    }

    /**
     * Returns the length of the month before baseCalendar's and leaves scratchCalendar in that
     * month, which rebuildMonth then clones as displayedDay. scratchCalendar has to be set
     * already; the else branch changes only the month, so its day should be the 1st, or a lenient
     * Calendar turns a 31 March 2023 copy into 3 March instead of February.
     */
    final int daysInPreviousMonth() {
        // January wraps to the last month of the previous year, day 1.
        if (baseCalendar.get(Calendar.MONTH) == baseCalendar.getActualMinimum(Calendar.MONTH)) {
            scratchCalendar.set(baseCalendar.get(Calendar.YEAR) - 1,
                    baseCalendar.getActualMaximum(Calendar.MONTH),
                    1);
        } else {
            scratchCalendar.set(Calendar.MONTH, baseCalendar.get(Calendar.MONTH) - 1);
        }

        return scratchCalendar.getActualMaximum(Calendar.DAY_OF_MONTH);
    }

    /**
     * Live list refilled in place by each rebuild: six entries as text, including any plus-one or
     * minus-one shift.
     */
    public final ArrayList<String> getWeekNumbers() {
        return weekNumbers;
    }

    /**
     * Live list of all 42 cell dates, cleared and refilled by each rebuild.
     */
    public final List<String> getGridDates() {
        return gridDates;
    }

    /**
     * Runs the whole rebuild synchronously on the calling thread and re-reads START and NUMBER, so
     * call it after changing settings or baseCalendar.
     */
    public final void refresh() {
        rebuildMonth();
    }

    /**
     * Overwritten by the next rebuild, which recomputes the value from baseCalendar.
     */
    public final void setDaysInMonth(int daysInMonth) {
        this.daysInMonth = daysInMonth;
    }

    /**
     * Takes effect only at the next refresh or UpdateAsync run, both of which read START and
     * NUMBER from it.
     */
    public final void setSettings(ItemCatalog settings) {
        this.settings = settings;
    }

    /**
     * Returns the reused two-element array holding the first and last grid date.
     */
    public final String[] getGridBounds() {
        return gridBounds;
    }

    /**
     * Returns the weekday column tables, the same object as getWeekdayMaps, not dateFormat.
     */
    public final Vector<Hashtable<String, String>> getDateFormat() {
        return getWeekdayMaps();
    }

    public final Vector<Hashtable<String, String>> getWeekdayMaps() {
        return weekdayMaps;
    }

    /**
     * Set by the last rebuild from the 4-digit year of baseCalendar.
     */
    public final String getYearText() {
        return yearText;
    }

    /**
     * Set by the last rebuild from monthNames.
     */
    public final String getMonthName() {
        return monthName;
    }

    // Rebuilds the month grid in the background and rebinds each tile as its date is computed.
    @SuppressLint("StaticFieldLeak")
    static class UpdateAsync extends AsyncTask<Void, DayUpdate, Void> {
        /**
         * Strong reference held for the task's lifetime; doInBackground writes straight into this
         * instance's fields and tables.
         */
        final SkedCalendarCompact owner;

        /**
         * Private, so only code inside SkedCalendarCompact can create the task.
         */
        private UpdateAsync(SkedCalendarCompact owner) {
            this.owner = owner;
        }

        @Override
        protected Void doInBackground(Void... voids) {
            String dateText;

            owner.displayedDates.clear();
            owner.gridDates.clear();
            owner.weekNumbers.clear();
            owner.dayViews.clear();
            owner.dateIndex.clear();
            owner.weekdayNames.clear();
            // Unlike rebuildMonth, CalendarTile's static collections are emptied here as well.
            CalendarTile.getHighlightedTiles().clear();
            CalendarTile.getSelectedTiles().clear();
            CalendarTile.getTilesByDate().clear();
            CalendarTile.getInitializedDates().clear();
            CalendarTile.getPendingTiles().clear();
            CalendarTile.getAllTiles().clear();

            for (Hashtable<String, String> weekdayMap : owner.weekdayMaps) {
                weekdayMap.clear();
            }

            for (Hashtable<String, String> weekRowMap : owner.weekRowMaps) {
                weekRowMap.clear();
            }

            // Same order as rebuildMonth: reset to the 1st, clone, then daysInPreviousMonth.
            owner.baseCalendar.set(Calendar.DAY_OF_MONTH, 1);
            owner.scratchCalendar = (Calendar) owner.baseCalendar.clone();
            Locale.setDefault(Locale.getDefault());

            int firstWeekday = owner.baseCalendar.get(Calendar.DAY_OF_WEEK);
            String startDay = ((EventsPromptDialog) owner.settings.getItemsByName().get("START")).getValue();
            int startIndex = owner.startDayIndex.get(startDay);
            int previousMonthDays = owner.daysInPreviousMonth();
            // Same derivation as rebuildMonth: day + 1 is the Sunday before the 1st.
            int day = previousMonthDays - (firstWeekday - 1) - (firstWeekday == 1 ? 7 : 0);
            Calendar displayedDay = (Calendar) owner.scratchCalendar.clone();
            int firstGridDay = day + 1 + startIndex;
            boolean shouldAdjustWeek;

            // Same adjustment as rebuildMonth: steps back a week when firstGridDay is past the
            // previous month's end.
            if (firstGridDay > 1 && firstGridDay < 7) {
                shouldAdjustWeek = true;
            } else if (firstGridDay == 30) {
                shouldAdjustWeek = firstGridDay > previousMonthDays;
            } else if (firstGridDay > 30) {
                shouldAdjustWeek = firstGridDay != previousMonthDays;
            } else {
                shouldAdjustWeek = firstGridDay > previousMonthDays;
            }

            if (shouldAdjustWeek) {
                firstGridDay -= 7;
            }

            displayedDay.set(Calendar.DAY_OF_MONTH, firstGridDay);
            owner.year = owner.baseCalendar.get(Calendar.YEAR);
            owner.month = owner.baseCalendar.get(Calendar.MONTH);
            owner.dayOfMonth = owner.baseCalendar.get(Calendar.DAY_OF_MONTH);
            owner.yearText = String.valueOf(owner.year);
            owner.monthName = owner.monthNames[owner.month];

            String weekNumberMode = ((EventsPromptDialog) owner.settings.getItemsByName().get("NUMBER")).getValue();

            int dayIndex;

            if (weekNumberMode.equals(owner.keepWeekNumber)
                    || weekNumberMode.equals(owner.plusOneWeekNumber)
                    || weekNumberMode.equals(owner.minusOneWeekNumber)) {
                for (dayIndex = 0; dayIndex < 42; dayIndex++) {
                    dateText = owner.dateFormat.format(displayedDay.getTime());
                    displayedDay.add(Calendar.DAY_OF_MONTH, 1);
                    owner.gridDates.add(dateText);
                    owner.recordWeekdayName(dayIndex, dateText);
                    // The position is 1-based.
                    owner.putDayInWeekRow(dayIndex + 1, dateText);

                    String[] dateParts = dateText.split("-");
                    String yearNumber = dateParts[0];
                    String monthNumber = dateParts[1].replaceFirst("^0*", "");
                    // The day text with leading zeros stripped, for example "5" for 2023-03-05;
                    // this is what the tile receives.
                    String dayNumber = dateParts[2].replaceFirst("^0*", "");

                    if (dayIndex % 7 == 0) {
                        owner.scratchCalendar.set(Integer.valueOf(yearNumber),
                                Integer.valueOf(monthNumber) - 1,
                                Integer.valueOf(dayNumber));

                        if (weekNumberMode.equals(owner.keepWeekNumber)) {
                            owner.weekNumbers.add(String.valueOf(owner.scratchCalendar.get(Calendar.WEEK_OF_YEAR)));
                        }
                        if (weekNumberMode.equals(owner.plusOneWeekNumber)) {
                            owner.weekNumbers.add(String.valueOf(owner.scratchCalendar.get(Calendar.WEEK_OF_YEAR) + 1));
                        }
                        if (weekNumberMode.equals(owner.minusOneWeekNumber)) {
                            owner.weekNumbers.add(String.valueOf(owner.scratchCalendar.get(Calendar.WEEK_OF_YEAR) - 1));
                        }
                    }

                    // Published before displayedDates and dateIndex are updated for this cell; the
                    // UI thread receives it through onProgressUpdate.
                    DayUpdate dayUpdate = new DayUpdate(owner, dayIndex, dayNumber, dateText);
                    publishProgress(dayUpdate);

                    int dayNumberInt = Integer.valueOf(dayNumber);
                    // The negation of rebuildMonth's inclusion test, so both paths keep the same
                    // dates.
                    if ((dayIndex <= 6 && dayNumberInt >= 20) || (dayIndex > 28 && dayNumberInt > 0 && dayNumberInt < 20)) {
                        // Leading or trailing day from a neighbouring month.
                    } else {
                        owner.displayedDates.add(dateText);
                    }

                    owner.dateIndex.put(dateText, dayIndex);
                }
            } else {
                // Plain week numbers and no week rows, as in rebuildMonth's else branch.
                for (dayIndex = 0; dayIndex < 42; dayIndex++) {
                    dateText = owner.dateFormat.format(displayedDay.getTime());
                    displayedDay.add(Calendar.DAY_OF_MONTH, 1);
                    owner.gridDates.add(dateText);
                    owner.recordWeekdayName(dayIndex, dateText);

                    String[] dateParts = dateText.split("-");
                    String yearNumber = dateParts[0];
                    String monthNumber = dateParts[1].replaceFirst("^0*", "");
                    String dayNumber = dateParts[2].replaceFirst("^0*", "");

                    if (dayIndex % 7 == 0) {
                        owner.scratchCalendar.set(Integer.valueOf(yearNumber),
                                Integer.valueOf(monthNumber) - 1,
                                Integer.valueOf(dayNumber));
                        owner.weekNumbers.add(String.valueOf(owner.scratchCalendar.get(Calendar.WEEK_OF_YEAR)));
                    }

                    DayUpdate dayUpdate = new DayUpdate(owner, dayIndex, dayNumber, dateText);
                    publishProgress(dayUpdate);

                    int dayNumberInt = Integer.valueOf(dayNumber);
                    if ((dayIndex <= 6 && dayNumberInt >= 20) || (dayIndex > 28 && dayNumberInt > 0 && dayNumberInt < 20)) {
                        // Leading or trailing day from a neighbouring month.
                    } else {
                        owner.displayedDates.add(dateText);
                    }

                    owner.dateIndex.put(dateText, dayIndex);
                }
            }

            // Runs on the worker thread after all 42 cells have been published.
            owner.gridBounds[0] = owner.gridDates.get(0);
            owner.gridBounds[1] = owner.gridDates.get(41);
            owner.displayBounds[0] = owner.displayedDates.get(0);
            owner.displayBounds[1] = owner.displayedDates.get(owner.displayedDates.size() - 1);
            // Uses setDaysInMonth where rebuildMonth assigns the field directly; the result is the
            // same.
            owner.setDaysInMonth(owner.baseCalendar.getActualMaximum(Calendar.DAY_OF_MONTH));

            return null;
        }

        @Override
        protected void onProgressUpdate(DayUpdate... dayUpdates) {
            // Runs on the UI thread; each publishProgress call above passes a single DayUpdate, so
            // only element 0 is read.
            DayUpdate dayUpdate = dayUpdates[0];
            // Looks up the tile by its 0-based grid index; a position with no tile is skipped.
            CalendarTile target = (CalendarTile) CalendarTile.getTilesByPosition().get(dayUpdate.index);

            if (target != null) {
                // Binds with the full date text, the stripped day number and the grid index.
                target.bind(dayUpdate.date, dayUpdate.dayNumber, dayUpdate.index);
            }
        }
    }
}
