/*
 * Splits a yyyy-MM-dd text into year, month and day, and precomputes, in the default time zone,
 * that day's midnight and 17:00 epoch values, a default-locale date text, a date-time text and a
 * yyyyMMdd form. Both constructors run the same steps; the second works on the caller's Calendar
 * and leaves it set to 17:00 of the parsed day. Nothing is recomputed later, so setDay changes
 * only the int day while every millisecond value and string keep the old day. withTag stores a
 * label and returns the same instance for chaining.
 */
package com.drasalor.sked.model;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public final class CalendarDate {
    private String dateString;
    private String yearText;
    private int year;
    private String monthText;
    private int month;
    private String dayText;
    private int day;
    private String displayDate;
    private String millisText;
    private String longDisplay;
    private long midnightMillis;
    private long eveningMillis;
    private long calendarMillis;
    private String tag;

    public long getCalendarMillis(){return calendarMillis;}

    public String getDateString() {
        return dateString;
    }

    public void setDay(int day) {
        this.day = day;
    }

    public String getYearText() {
        return yearText;
    }

    public int getYear() {
        return year;
    }

    public int getMonth() {
        return month;
    }

    public int getDay() {
        return day;
    }

    public long getMidnightMillis() {
        return midnightMillis;
    }

    public String getDisplayDate() {
        return displayDate;
    }

    public String getLongDisplay() {
        return longDisplay;
    }

    public String getMillisText() {
        return millisText;
    }

    public long getEveningMillis() {
        return eveningMillis;
    }

    private long startMillis;

    public CalendarDate withTag(String tag) {
        this.tag = tag;
        return this;
    }

    public String getTag() {
        return tag;
    }

    private String compactDate;

    /**
     * Parsing is by position: year from characters 0-3, month from 5-6 and day from 8 to the end;
     * the characters at 4 and 7 are never checked. Text shorter than 8 characters throws
     * StringIndexOutOfBoundsException and non-digits throw NumberFormatException.
     */
    public CalendarDate(String date) {
        this.dateString = date;
        this.yearText = date.substring(0, 4);
        this.year = Integer.valueOf(yearText);
        this.monthText = date.substring(5, 7);
        this.month = Integer.valueOf(monthText);
        this.dayText = date.substring(8);
        this.day = Integer.valueOf(dayText);
        Calendar calendar = Calendar.getInstance();
        // Read before any field is set, so this holds the moment of construction.
        this.calendarMillis = calendar.getTimeInMillis();
        calendar.set(year, month, day, 0, 0, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        this.startMillis = calendar.getTimeInMillis();
        // This three-field set keeps the hour, minute and second from the previous call, so the
        // time is still 00:00:00 and midnightMillis is local midnight of the parsed day.
        calendar.set(year, month-1, day);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        this.midnightMillis = calendar.getTimeInMillis();
        Date calendar_date = calendar.getTime();
        this.displayDate = DateFormat.getDateInstance().format(calendar_date);
        this.longDisplay = calendar.getTime().toLocaleString();
        this.millisText = String.valueOf(calendar.getTimeInMillis());
        // eveningMillis is 17:00 local time on the same day, and the yyyyMMdd text below is
        // formatted from this Calendar, which is still on the parsed day.
        calendar.set(year, month-1, day, 17, 0, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        this.eveningMillis = calendar.getTimeInMillis();
        SimpleDateFormat formatter_calendar =
                new SimpleDateFormat("yyyyMMdd", Locale.getDefault());
        Date time = calendar.getTime();
        this.compactDate = formatter_calendar.format(time);
    }

    public CalendarDate(String date, Calendar calendar) {
        this.dateString = date;
        this.yearText = date.substring(0, 4);
        this.year = Integer.valueOf(yearText);
        this.monthText = date.substring(5, 7);
        this.month = Integer.valueOf(monthText);
        this.dayText = date.substring(8);
        this.day = Integer.valueOf(dayText);
        // Here calendarMillis is whatever instant the caller's Calendar held, and the set calls
        // that follow change that Calendar in place.
        this.calendarMillis = calendar.getTimeInMillis();
        calendar.set(year, month, day, 0, 0, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        this.startMillis = calendar.getTimeInMillis();
        calendar.set(year, month-1, day);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        this.midnightMillis = calendar.getTimeInMillis();
        Date calendar_date = calendar.getTime();
        this.displayDate = DateFormat.getDateInstance().format(calendar_date);
        this.longDisplay = calendar.getTime().toLocaleString();
        this.millisText = String.valueOf(calendar.getTimeInMillis());
        calendar.set(year, month-1, day, 17, 0, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        this.eveningMillis = calendar.getTimeInMillis();
        SimpleDateFormat formatter_calendar =
                new SimpleDateFormat("yyyyMMdd", Locale.getDefault());
        Date time = calendar.getTime();
        this.compactDate = formatter_calendar.format(time);
    }
}
