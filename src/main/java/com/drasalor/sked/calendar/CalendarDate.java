/*
 * Builds a six-week, 42-cell month grid for a calendar view, along with the figures around it: the
 * displayed month's name and year, today's date, one week number per row, and the first and last
 * dates of the month. The constructor captures today, loads month and start-day names from
 * resources and runs refresh once. Callers move the shared Calendar with nextMonth, previousMonth,
 * setMonthYear or resetIfNotCurrentMonth, and must then call refresh. refresh clears and rebuilds
 * the grid lists and maps from that Calendar and from the START and NUMBER settings.
 */
package com.drasalor.sked.calendar;

import android.content.Context;

import com.drasalor.sked.R;
import com.drasalor.sked.accounts.CalendarTile;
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

public final class CalendarDate {
  /**
   * Produces yyyy-MM-dd strings, which the refresh loops split on '-' to read the year, month and
   * day back.
   */
  private DateFormat dateFormat;
  /**
   * Holds the displayed month; the navigation methods move it, and refresh pins it to day 1 before
   * building the grid.
   */
  private Calendar calendar;
  /**
   * A clone of calendar stepped back one month to find the grid's first cell, then reused as
   * scratch to read each row's week number.
   */
  private Calendar prevMonthCalendar;
  private String todayText;
  private String displayYearText;
  private String displayMonthName;
  
  /**
   * The today fields are captured once in the constructor and never updated, so
   * resetIfNotCurrentMonth compares against the day this object was built.
   */
  private int todayYear;
  private int todayMonth;
  private int todayDay;
  
  private int displayYear;
  private int displayMonth;
  private int displayDay;
  private int daysInMonth;
  
  /**
   * First and last of the 42 grid cells, including the spill-over days from neighbouring months.
   */
  private String[] edgeDates = new String[2];
  /**
   * First and last entries of dates, which is the displayed month's own span once spill-over cells
   * are filtered out.
   */
  private String[] rangeDates = new String[2];
  /**
   * All 42 cell dates in grid order, row by row.
   */
  private List<String> gridDates;
  private Hashtable<String, CalendarTile> eventsByDate;
  
  /**
   * The grid dates kept after the spill-over filter in refresh.
   */
  private Vector<String> dates = new Vector<String>();
  /**
   * Seven maps, one per grid column, each mapping a date to its weekday abbreviation.
   */
  private Vector<Hashtable<String, String>> weekdayMaps;
  /**
   * Six maps, one per grid row, mapping a date to its row index as text; they are only filled when
   * the NUMBER setting matches one of the week-number offset strings.
   */
  private Vector<Hashtable<String, String>> weekRowMaps;
  /**
   * One week number per grid row, added at each row's first cell, so it holds six entries after
   * refresh.
   */
  private ArrayList<String> weekNumbers;
  
  private String[] monthNames;
  private String[] startDayNames;
  
  /**
   * Maps each start-day name to its position in startDayNames; refresh adds that position to the
   * grid's first day.
   */
  private Hashtable<String, Integer> startDayIndex;
  private String weekNumberOffsetZero;
  private String weekNumberOffsetUp;
  private String weekNumberOffsetDown;
  
  private ItemCatalog settings;
  
  public CalendarDate(Context context, ItemCatalog settings) {
    this.settings = settings;
    calendar = Calendar.getInstance();
    calendar.setTimeInMillis(calendar.getTimeInMillis());
    gridDates = new ArrayList<String>();
    eventsByDate = new Hashtable<String, CalendarTile>();
    dateFormat = new SimpleDateFormat("yyyy-MM-dd", 
        Locale.getDefault());
    todayText = dateFormat.format(calendar.getTime());
    todayYear = calendar.get(Calendar.YEAR);
    todayMonth = calendar.get(Calendar.MONTH);
    todayDay = calendar.get(Calendar.DAY_OF_MONTH);
    
    monthNames = context.getResources().getStringArray(R.array.monthNames);
    weekdayMaps = new Vector<Hashtable<String, String>>();
    weekdayMaps.add(new Hashtable<String, String>());
    weekdayMaps.add(new Hashtable<String, String>());
    weekdayMaps.add(new Hashtable<String, String>());
    weekdayMaps.add(new Hashtable<String, String>());
    weekdayMaps.add(new Hashtable<String, String>());
    weekdayMaps.add(new Hashtable<String, String>());
    weekdayMaps.add(new Hashtable<String, String>());
    
    weekRowMaps = new Vector<Hashtable<String, String>>();
    weekRowMaps.add(new Hashtable<String, String>());
    weekRowMaps.add(new Hashtable<String, String>());
    weekRowMaps.add(new Hashtable<String, String>());
    weekRowMaps.add(new Hashtable<String, String>());
    weekRowMaps.add(new Hashtable<String, String>());
    weekRowMaps.add(new Hashtable<String, String>());
    
    weekNumbers = new ArrayList<String>();
    
    startDayNames = context.getResources().getStringArray(R.array.startDayNames);
    int i = 0;
    int len = startDayNames.length;
    startDayIndex = new Hashtable<String, Integer>();
    
    // Position 0 is the first name in the array; mapDateToWeekday treats that name as a
    // Sunday-first week and position 1 as Monday-first.
    while (i < len) {
      startDayIndex.put(startDayNames[i], i);
      i++;
    }
    
    weekNumberOffsetZero = context.getResources().getString(R.string.weekNumberOffsetZero);
    weekNumberOffsetUp = context.getResources().getString(R.string.weekNumberOffsetUp);
    weekNumberOffsetDown = context.getResources().getString(R.string.weekNumberOffsetDown);
    
    // Builds the initial grid, so the getters hold values right after construction.
    refresh();
  }
  
  /**
   * The column is dayIndex % 7, and its label depends on the START setting: Sunday-first for
   * startDayNames[0], Monday-first for startDayNames[1], and nothing is recorded for any other
   * value. Example: in a Monday-first week, cell 13 is column 6 and is labelled Sun.
   */
  private void mapDateToWeekday(int dayIndex, String date) {
    if (((EventsPromptDialog)settings.getItemsByName().get("START")).getValue().equals(startDayNames[0])) {
      switch (dayIndex % 7) {
        case 0: weekdayMaps.get(0).put(date, "Sun"); break;
        case 1: weekdayMaps.get(1).put(date, "Mon"); break;
        case 2: weekdayMaps.get(2).put(date, "Tue"); break;
        case 3: weekdayMaps.get(3).put(date, "Wed"); break;
        case 4: weekdayMaps.get(4).put(date, "Thu"); break;
        case 5: weekdayMaps.get(5).put(date, "Fri"); break;
        case 6: weekdayMaps.get(6).put(date, "Sat"); break;
      }
    } else if (((EventsPromptDialog)settings.getItemsByName().get("START")).getValue().equals(startDayNames[1])) {
      switch (dayIndex % 7) {
        case 0: weekdayMaps.get(0).put(date, "Mon"); break;
        case 1: weekdayMaps.get(1).put(date, "Tue"); break;
        case 2: weekdayMaps.get(2).put(date, "Wed"); break;
        case 3: weekdayMaps.get(3).put(date, "Thu"); break;
        case 4: weekdayMaps.get(4).put(date, "Fri"); break;
        case 5: weekdayMaps.get(5).put(date, "Sat"); break;
        case 6: weekdayMaps.get(6).put(date, "Sun"); break;
      }
    }
  }
  
  /**
   * Requires the START and NUMBER items in settings to be EventsPromptDialog instances, and
   * START's value to be a key of startDayIndex, because the lookup result is unboxed to int.
   */
  public final void refresh() {
    dates.clear();
    gridDates.clear();
    weekNumbers.clear();
    eventsByDate.clear();
    
    for (Hashtable<String, String> map : weekdayMaps) {
      map.clear();
    }
    
    for (Hashtable<String, String> map : weekRowMaps) {
      map.clear();
    }
    
    int weekday;
    int i = 0;
    
    // Day 1 makes DAY_OF_WEEK below the weekday of the month's first day. It also keeps the
    // one-month step back from rolling over, since day 1 exists in every month.
    calendar.set(Calendar.DAY_OF_MONTH, 1);
    prevMonthCalendar = (Calendar)calendar.clone();
    String date;
    
    Locale.setDefault(Locale.getDefault());
    // Calendar numbers weekdays from 1 for Sunday to 7 for Saturday.
    weekday = calendar.get(Calendar.DAY_OF_WEEK);
    
    int startDay = startDayIndex.get(((EventsPromptDialog)settings.getItemsByName().get("START")).getValue());
    
    // January steps back to December of the previous year; any other month is simply decremented.
    if (calendar.get(Calendar.MONTH) == calendar.getActualMinimum(Calendar.MONTH)) {
      prevMonthCalendar.set(calendar.get(Calendar.YEAR) - 1, 
          calendar.getActualMaximum(Calendar.MONTH), 1);
    } else {
      prevMonthCalendar.set(Calendar.MONTH, calendar.get(Calendar.MONTH) - 1);
    }
    
    // Day, counted in the previous month, on which the 42-day grid starts
    int startDate = prevMonthCalendar.getActualMaximum(Calendar.DATE) - (weekday-1);
    // Example: for a 31-day previous month, a Sunday-first setting and a month starting on Sunday,
    // the start is 31 - 0 - 7 + 1 = 25, so cells 0 to 6 hold the 25th to the 31st and the 1st
    // lands in cell 7.
    if (weekday == 1) {
      startDate -= 7;
    }
    
    // Adding the start-day position makes a Monday-first grid begin one day later. Example: the
    // 1st is a Wednesday (weekday 4), the previous month has 31 days and the week is Sunday-first,
    // giving 31 - 3 + 1 = 29. No check below fires, so the grid runs 29, 30, 31 and puts the 1st
    // in cell 3.
    startDate += 1 + startDay;
    // In the listed cases, mainly when the computed day runs past the previous month's last day,
    // the start moves back seven days. Example: Monday-first, a month starting on Monday and a
    // 31-day previous month give 31 - 1 + 2 = 32, which is not 31, so the start becomes 25 and the
    // first row is a full previous week.
    if (startDate > 1 && startDate < 7) {
      startDate -= 7;
    } else if (startDate == 30) {
      if (startDate > prevMonthCalendar.getActualMaximum(Calendar.DATE)) {
        startDate -= 7;
      }
    } else if (startDate > 30) {
      if (startDate != prevMonthCalendar.getActualMaximum(Calendar.DATE)) {
        startDate -= 7;
      }
    } else if (startDate > prevMonthCalendar.getActualMaximum(Calendar.DATE)) {
      startDate -= 7;
    }
    
    Calendar gridDate = (Calendar)prevMonthCalendar.clone();
    gridDate.set(Calendar.DAY_OF_MONTH, startDate);
    
    // calendar still sits on day 1 of the displayed month here, so displayDay is 1.
    displayYear = calendar.get(Calendar.YEAR);
    displayMonth = calendar.get(Calendar.MONTH);
    displayDay = calendar.get(Calendar.DAY_OF_MONTH);
    displayYearText = String.valueOf(displayYear);
    displayMonthName = monthNames[displayMonth];
    
    String numberSetting = ((EventsPromptDialog)settings.getItemsByName().get("NUMBER")).getValue();
    int day;
    
    // If NUMBER equals one of the three offset strings, the first loop also fills weekRowMaps and
    // applies the offset; any other value takes the second loop, which records plain week numbers.
    if (numberSetting.equals(weekNumberOffsetZero)
        || numberSetting.equals(weekNumberOffsetUp)
        || numberSetting.equals(weekNumberOffsetDown)) {
      while (i < 42) {
        date = dateFormat.format(gridDate.getTime());
        // The calendar is advanced at once because date already holds this cell's text.
        gridDate.add(Calendar.DAY_OF_MONTH, 1);
        gridDates.add(date);
        mapDateToWeekday(i, date);
        // Row buckets here are keyed on i, so indices 0 to 6 fall into the first row, and so on.
        if (i < 7) {
          weekRowMaps.get(0).put(date, "0");
        } else if (i < 14) {
          weekRowMaps.get(1).put(date, "1");
        } else if (i < 21) {
          weekRowMaps.get(2).put(date, "2");
        } else if (i < 28) {
          weekRowMaps.get(3).put(date, "3");
        } else if (i < 35) {
          weekRowMaps.get(4).put(date, "4");
        } else if (i < 42) {
          weekRowMaps.get(5).put(date, "5");
        }
        
        String[] values = date.split("-");
        String year = values[0];
        String month;
        String dayText;
        
        // At each row's first cell, the date is parsed back into prevMonthCalendar to read that
        // row's WEEK_OF_YEAR, which follows the calendar's locale week rules.
        if (i % 7 == 0) {
          month = values[1].replaceFirst("^0*", "");
          dayText = values[2].replaceFirst("^0*", "");
          prevMonthCalendar.set(
              Integer.valueOf(year), 
              Integer.valueOf(month)-1, 
              Integer.valueOf(dayText));
          
          // Example: a row that starts in week 10 is recorded as 10, 11 or 9, depending on which
          // offset string NUMBER holds.
          if (numberSetting.equals(weekNumberOffsetZero)) {
            weekNumbers.add(String.valueOf(prevMonthCalendar.get(Calendar.WEEK_OF_YEAR)));
          } if (numberSetting.equals(weekNumberOffsetUp)) {
            weekNumbers.add(String.valueOf(prevMonthCalendar.get(Calendar.WEEK_OF_YEAR) + 1));
          } if (numberSetting.equals(weekNumberOffsetDown)) {
            weekNumbers.add(String.valueOf(prevMonthCalendar.get(Calendar.WEEK_OF_YEAR) - 1));
          }
        }
        
        // First-row cells with a day of 20 or more, and cells past index 28 with a day below 20,
        // are left out of dates, which drops the neighbouring months' days. Example: in a grid
        // starting 29, 30, 31, cells 0 to 2 are skipped and the 1st in cell 3 is kept.
        day = Integer.valueOf(values[2]);
        if (i > 6 || day < 20) {
          if (i <= 28 || day <= 0 || day >= 20) {
            dates.add(date);
          }
        }
        
        i++;
      }
    } else {
      // Same walk as the loop above, but without row maps or week-number offsets.
      while (i < 42) {
        date = dateFormat.format(gridDate.getTime());
        gridDate.add(Calendar.DAY_OF_MONTH, 1);
        gridDates.add(date);
        mapDateToWeekday(i, date);
        
        String[] values = date.split("-");
        String year = values[0];
        String month;
        String dayText;
        
        if (i % 7 == 0) {
          month = values[1].replaceFirst("^0*", "");
          dayText = values[2].replaceFirst("^0*", "");
          prevMonthCalendar.set(
              Integer.valueOf(year), 
              Integer.valueOf(month)-1, 
              Integer.valueOf(dayText));
          
          weekNumbers.add(String.valueOf(prevMonthCalendar.get(Calendar.WEEK_OF_YEAR)));
        }
        
        day = Integer.valueOf(values[2]);
        if (i > 6 || day < 20) {
          if (i <= 28 || day <= 0 || day >= 20) {
            dates.add(date);
          }
        }
        
        i++;
      }
    }
    
    edgeDates[0] = gridDates.get(0);
    edgeDates[1] = gridDates.get(41);
    
    // Taken from the filtered dates, so these mark the displayed month's first and last day rather
    // than the grid corners.
    rangeDates[0] = dates.get(0);
    rangeDates[1] = dates.get(dates.size()-1);
    
    daysInMonth = calendar.getActualMaximum(Calendar.DAY_OF_MONTH);
  }
  
  /**
   * Changes only the month that resetIfNotCurrentMonth compares with today; calendar and the grid
   * are left as they are.
   */
  public final void setDisplayMonth(int displayMonth) {
    this.displayMonth = displayMonth;
  }
  
  /**
   * Moves calendar only; call refresh afterwards to rebuild the grid and the display fields.
   */
  public final void setMonthYear(int month, int year) {
    calendar.set(Calendar.MONTH, month);
    calendar.set(Calendar.YEAR, year);
  }
  
  /**
   * December wraps to January 1 of the next year; any other month is simply incremented.
   */
  public final void nextMonth() {
    if (calendar.get(Calendar.MONTH) == calendar.getActualMaximum(Calendar.MONTH)) {
      calendar.set(calendar.get(Calendar.YEAR) + 1, 
          calendar.getActualMinimum(Calendar.MONTH), 1);
    } else {
      calendar.set(Calendar.MONTH, calendar.get(Calendar.MONTH) + 1);
    }
  }
  
  public final void previousMonth() {
    if (calendar.get(Calendar.MONTH) == calendar.getActualMinimum(Calendar.MONTH)) {
      calendar.set(calendar.get(Calendar.YEAR) - 1, 
          calendar.getActualMaximum(Calendar.MONTH), 1);
    } else {
      calendar.set(Calendar.MONTH, calendar.get(Calendar.MONTH) - 1);
    }
  }
  
  /**
   * Compares the month shown at the last refresh with the month captured at construction. When
   * they differ, it moves calendar to the current time and returns true so the caller can refresh.
   */
  public final boolean resetIfNotCurrentMonth() {
    if (displayMonth != todayMonth || displayYear != todayYear) {
      calendar.setTimeInMillis(System.currentTimeMillis());
      return true;
    }
    
    return false;
  }
  
  public final String getTodayText() {
    return todayText;
  }

  public final int getTodayYear() {
    return todayYear;
  }

  public final String getDisplayYearText() {
    return displayYearText;
  }
  
  public final String getDisplayMonthName() {
    return displayMonthName;
  }
  
  public final String[] getRangeDates() {
    return rangeDates;
  }
  
  public final int getDaysInMonth() {
    return daysInMonth;
  }
}
