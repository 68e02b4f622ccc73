/*
 * Turns a clock time, given as hour, minute and AM/PM texts or read from a Calendar, into 12-hour
 * and 24-hour ints and fixed text forms. Every constructor derives hour24 the same way and then
 * builds displayTime ("hh:mm AM") and sortKey ("HH:mm"). The getters only return these stored
 * values, and the many alias getters each return one of those two strings. No method changes a
 * field after construction.
 */
package com.drasalor.sked.model;

import java.util.Calendar;

public final class TimeOfDay {
    private String hourText;
    private String minuteText;
    private String meridiem;
    private int hour12;
    private int minute;
    private int second;
    private String secondText;

    public String getSeconds() {
        return secondText;
    }

    public int getHour12() {
        return hour12;
    }

    public int getMinute() {
        return minute;
    }

    public String getHourText() {
        return hourText;
    }

    public String getMinuteText() {
        return minuteText;
    }

    public String getMeridiem() {
        return meridiem;
    }

    public int getPmFlag() {
        return pmFlag;
    }

    /**
     * 0 for AM and 1 for PM; this decides the 12-to-24-hour mapping.
     */
    private int pmFlag;


    public int getHour24() {
        return hour24;
    }

    private int hour24;

    public String getHour24Text() {
        return hour24Text;
    }

    private String hour24Text;

    public String getDisplayTime() {
        return displayTime;
    }
    public String getSortKey() {
        return sortKey;
    }

    // Names the callers use. The hour is the 24-hour value, so hours compare in time order. The
    // twelve-hour text is the display time ("09:05 AM") and the twenty-four-hour text is the
    // sort key ("21:05").

    public int getHour() {
        return hour24;
    }

    /**
     * Minutes since midnight, e.g. 21:05 gives 21*60+5 = 1265; getMinuteOfDay returns the same
     * number.
     */
    public int getTimeOfDay() {
        return hour24 * 60 + minute;
    }

    public int getMinuteOfDay() {
        return hour24 * 60 + minute;
    }

    // A time of day carries no date, so every time lies on day 0 and callers that order by day
    // index fall through to the time of day.
    public int getDayIndex() {
        return 0;
    }

    /**
     * Returns the same constant as getDayIndex.
     */
    public int getDay() {
        return 0;
    }

    public String toDefaultClockText() {
        return displayTime;
    }

    public String toAlternateClockText() {
        return sortKey;
    }

    public String getTime12() {
        return displayTime;
    }

    public String getTime24() {
        return sortKey;
    }

    public String getTwelveHourText() {
        return displayTime;
    }

    public String getTwentyFourHourText() {
        return sortKey;
    }

    public String getTwelveHour() {
        return displayTime;
    }

    public String getTwentyFourHour() {
        return sortKey;
    }

    public String toTwelveHourString() {
        return displayTime;
    }

    public String toTwentyFourHourString() {
        return sortKey;
    }

    public String format12Hour() {
        return displayTime;
    }

    public String format24Hour() {
        return sortKey;
    }

    public String getShortTime() {
        return displayTime;
    }

    public String getLongTime() {
        return sortKey;
    }

    public String getShortText() {
        return displayTime;
    }

    public String getLongText() {
        return sortKey;
    }

    // Orders two times with the same sort key ("HH:mm") by their seconds, zero-padded.
    public String getTieBreaker() {
        return (second < 10 ? "0" : "") + second;
    }
    private String displayTime;
    private String shortTime;
    private String hour24Time;
    private String sortKey;

    /**
     * Parses string parts. minuteText is used as given, so it must already be two digits for the
     * texts to line up; "5" would give "09:5 AM".
     */
    public TimeOfDay(String hourText, String minuteText, String meridiem) {
        this.hourText = hourText;
        this.minuteText = minuteText;
        this.meridiem = meridiem;
        if(meridiem.equals("AM") || meridiem.equals("0")){
            pmFlag = 0;
        }
        else if(meridiem.equals("PM") || meridiem.equals("1")){
            pmFlag = 1;
        }
        // This second check overrides the first, so "AM" and "0" yield pmFlag 0 and any other
        // value is treated as PM here.
        if(meridiem.equals("AM") || meridiem.equals("0")){
            pmFlag = 0;
        }
        else{
            pmFlag = 1;
        }
        // Integer.valueOf throws NumberFormatException for non-numeric hour or minute text.
        hour12 = Integer.valueOf(hourText);
        minute = Integer.valueOf(minuteText);
        // Hours 1-11 with PM gain 12, 12 AM becomes 0 and anything else is kept, so 12 PM stays 12
        // and "9" PM becomes 21.
        if(hour12 < 12 && pmFlag == 1){
            hour24 = hour12+12;
        }
        else if(hour12 == 12 && pmFlag == 0){
            hour24 = 0;
        }
        else{
            hour24 = hour12;
        }
        hour24Text = String.valueOf(hour24);
        // This constructor has no seconds, so second is 0 and secondText is the single digit "0".
        second = 0;
        secondText = "0";
        // Below 10, a leading zero is added only when hourText lacks one: "7" and "07" both give
        // "07:15 AM". The sortKey branches pad hour24 to two digits; with "0" AM, hour24Text is
        // "0" and the third branch gives "00:15".
        if(hour12 < 10){
            if(hourText.charAt(0) == '0') {
                this.displayTime = hourText + ":" + minuteText + " " + meridiem;
                shortTime = hourText + ":" + minuteText;
            }
            else {
                this.displayTime = "0" + hourText + ":" + minuteText + " " + meridiem;
                shortTime = "0" + hourText + ":" + minuteText;
            }
            if(hour24 < 10 && hour24Text.charAt(0) != '0') {
                sortKey = "0" + hour24Text + ":" + minuteText;
            }
            else if(hour24Text.charAt(0) != '0') {
                sortKey = hour24Text + ":" + minuteText;
            }
            else {
                sortKey = "0" + hour24Text + ":" + minuteText;
            }
        }
        else {
            // Hours 10-12 need no display padding. For 12 AM, hour24Text is "0", which the else
            // branch pads to "00:30", while 10 PM gives "22:30".
            this.displayTime = hourText + ":" + minuteText + " " + meridiem;
            shortTime = hourText + ":" + minuteText;
            hour24Time = hour24Text + ":" + minuteText;
            if(hour24Text.charAt(0) != '0') {
                sortKey = hour24Text + ":" + minuteText;
            }
            else{
                sortKey = "0" + hour24Text + ":" + minuteText;
            }
        }
    }
    /**
     * Same steps with seconds added, but only the first meridiem check runs, so a meridiem other
     * than "AM", "0", "PM" or "1" leaves pmFlag at its default 0.
     */
    public TimeOfDay(String hourText, String minuteText, String secondText, String meridiem) {
        this.hourText = hourText;
        this.minuteText = minuteText;
        this.meridiem = meridiem;
        if(meridiem.equals("AM") || meridiem.equals("0")){
            pmFlag = 0;
        }
        else if(meridiem.equals("PM") || meridiem.equals("1")){
            pmFlag = 1;
        }
        hour12 = Integer.valueOf(hourText);
        minute = Integer.valueOf(minuteText);
        if(hour12 < 12 && pmFlag == 1){
            hour24 = hour12+12;
        }
        else if(hour12 == 12 && pmFlag == 0){
            hour24 = 0;
        }
        else{
            hour24 = hour12;
        }
        hour24Text = String.valueOf(hour24);
        // secondText is kept as given and second is its parsed value, which getTieBreaker pads to
        // two digits.
        this.secondText = secondText;
        second = Integer.valueOf(secondText);
        if(hour12 < 10){
            if(hourText.charAt(0) == '0') {
                this.displayTime = hourText + ":" + minuteText + " " + meridiem;
                shortTime = hourText + ":" + minuteText;
            }
            else {
                this.displayTime = "0" + hourText + ":" + minuteText + " " + meridiem;
                shortTime = "0" + hourText + ":" + minuteText;
            }
            if(hour24 < 10 && hour24Text.charAt(0) != '0') {
                sortKey = "0" + hour24Text + ":" + minuteText;
            }
            else if(hour24Text.charAt(0) != '0') {
                sortKey = hour24Text + ":" + minuteText;
            }
            else {
                sortKey = "0" + hour24Text + ":" + minuteText;
            }
        }
        else {
            this.displayTime = hourText + ":" + minuteText + " " + meridiem;
            shortTime = hourText + ":" + minuteText;
            hour24Time = hour24Text + ":" + minuteText;
            if(hour24Text.charAt(0) != '0') {
                sortKey = hour24Text + ":" + minuteText;
            }
            else{
                sortKey = "0" + hour24Text + ":" + minuteText;
            }
        }
    }
    /**
     * Reads the time from a Calendar. The minute is zero-padded here but hourText and secondText
     * are not; 21:05:07 gives hourText "9", displayTime "09:05 PM", sortKey "21:05" and secondText
     * "7".
     */
    public TimeOfDay(Calendar calendar) {
        // Calendar.HOUR gives 0–11, so noon and midnight arrive as 0 and are mapped to 12.
        hour12 = calendar.get(Calendar.HOUR) == 0 ? 12 : calendar.get(Calendar.HOUR); // there is also HOUR_OF_DAY for calendar object
        minute = calendar.get(Calendar.MINUTE);
        second = calendar.get(Calendar.SECOND);
        // AM_PM is 0 for AM and 1 for PM, matching pmFlag, and meridiem is set to the matching
        // text.
        pmFlag = calendar.get(Calendar.AM_PM);
        hourText = String.valueOf(hour12);
        minuteText = (minute < 10 ? "0" : "") + minute;
        secondText = String.valueOf(second);
        if (pmFlag == 0)
            meridiem = "AM";
        else
            meridiem = "PM";
        // Midnight arrives as hour12 12 with pmFlag 0, so hour24 is 0 and the texts become "12:00
        // AM" and "00:00".
        if(hour12 < 12 && pmFlag == 1){
            hour24 = hour12+12;
        }
        else if(hour12 == 12 && pmFlag == 0){
            hour24 = 0;
        }
        else{
            hour24 = hour12;
        }
        hour24Text = String.valueOf(hour24);
        if(hour12 < 10){
            if(hourText.charAt(0) == '0') {
                this.displayTime = hourText + ":" + minuteText + " " + meridiem;
                shortTime = hourText + ":" + minuteText;
            }
            else {
                this.displayTime = "0" + hourText + ":" + minuteText + " " + meridiem;
                shortTime = "0" + hourText + ":" + minuteText;
            }
            if(hour24 < 10 && hour24Text.charAt(0) != '0') {
                sortKey = "0" + hour24Text + ":" + minuteText;
            }
            else if(hour24Text.charAt(0) != '0') {
                sortKey = hour24Text + ":" + minuteText;
            }
            else {
                sortKey = "0" + hour24Text + ":" + minuteText;
            }
        }
        else {
            this.displayTime = hourText + ":" + minuteText + " " + meridiem;
            shortTime = hourText + ":" + minuteText;
            hour24Time = hour24Text + ":" + minuteText;
            if(hour24Text.charAt(0) != '0') {
                sortKey = hour24Text + ":" + minuteText;
            }
            else{
                sortKey = "0" + hour24Text + ":" + minuteText;
            }
        }
    }
}
