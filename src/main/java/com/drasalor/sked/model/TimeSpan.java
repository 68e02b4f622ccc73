/*
 * Computes how long it is from a start TimeOfDay to an end TimeOfDay, wrapping past midnight when
 * the end is earlier, and stores the result as hours, minutes and several derived forms. The
 * constructor first converts both 12-hour times to 24-hour hours, then picks one branch by
 * comparing meridiems, hours and minutes; each branch adjusts the hour count with its own carry
 * rules. The results are computed once, and setStart and setEnd do not recompute them.
 */
package com.drasalor.sked.model;

public final class TimeSpan {

    private int hours;
    private int minutes;
    private int totalMinutes;
    private TimeOfDay end;
    private TimeOfDay start;
    private String text;
    private String hoursText;
    private String minutesText;
    private double hoursWithMinuteHundredths;
    private double decimalHours;

    public TimeSpan(TimeOfDay start, TimeOfDay end){
        this.end = end;
        this.start = start;

        int startHour = start.getHour12(),
            startMinute = start.getMinute(),
            endHour = end.getHour12(),
            endMinute = end.getMinute();

        String startMeridiem = start.getMeridiem(),
                endMeridiem = end.getMeridiem();

        int diffHours = 0,
            diffMinutes = 0;

        // convert 12 hour format to 24 hour format
        if(startHour < 12 && startMeridiem.equals("PM")){
            startHour += 12;
        } else if(startHour == 12 && startMeridiem.equals("AM")){
            startHour = 0;
        }

        if(endHour < 12 && endMeridiem.equals("PM")){
            endHour += 12;
        } else if(endHour == 12 && endMeridiem.equals("AM")){
            endHour = 0;
        }

        // A start on the hour becomes minute 60, so 60 - startMinute + endMinute reduces to
        // endMinute. The startMinute == 60 tests below depend on this, and a start at :00 can
        // never equal an end minute.
        if(startMinute == 0){ startMinute = 60; }

        if(startMeridiem.equals(endMeridiem) && startHour < endHour && startMinute == 60 && endMinute == 0){

            diffHours = endHour - startHour; diffMinutes = 0;

        } else if(startMeridiem.equals(endMeridiem) && startHour == endHour && startMinute == 60 && endMinute == 0){

            // An identical on-the-hour start and end in the same meridiem counts as a full 24-hour
            // day.
            diffHours = 24; diffMinutes = 0; // full day

        } else if(startMeridiem.equals(endMeridiem) && startHour < endHour && startMinute != endMinute){

            // diff in hours
            diffHours = Math.abs(endHour - startHour);

            // diff in minutes
            diffMinutes = Math.abs(60 - startMinute + endMinute);

            // For 9:30 AM to 10:15 AM, hours start at 1 and minutes at 60 - 30 + 15 = 45. Since 30
            // + 15 < 60 and 30 >= 15, the hour drops to 0, giving 0 hrs 45 mins. For 9:15 to
            // 10:30, minutes are 75 and the hour rises to 2 here; the overflow step then yields 1
            // hr 15 mins.
            if(startMinute != 60) {
                if (startMinute > 0 && startMinute + endMinute < 60) {
                    if (startMinute >= endMinute) { diffHours--; } else { diffHours++; }
                } else {
                    if (startMinute >= endMinute) { // less 1 hour
                        if (startMinute > endMinute) { diffHours--; }
                    } else { // increase by an hour
                        diffHours++;
                    }
                }
            }

            // minutes overflowed past an hour
            if(diffMinutes >= 60){
                diffHours--;
                diffMinutes = diffMinutes - 60;
            }

        } else if(startMeridiem.equals(endMeridiem) && startHour == endHour && startMinute == endMinute){

            diffHours = 24; diffMinutes = 0; // full day

        } else if(startMeridiem.equals(endMeridiem) && startHour != endHour && startMinute == endMinute){

            // hours
            if(startHour <= endHour){ diffHours = Math.abs(endHour - startHour); }
            else { diffHours = 24 - Math.abs(endHour - startHour); }

            // minutes
            diffMinutes = 0;

        } else if(startMeridiem.equals(endMeridiem) && startHour == endHour){

            // Same hour with an earlier end minute wraps to the next day: 3:40 PM to 3:10 PM gives
            // 23 hrs and 60 - 40 + 10 = 30 mins. A later end, such as 3:10 to 3:40, gives 90
            // minutes, which the next lines turn into 0 hrs 30 mins.
            if(startMinute > endMinute && startMinute != 60){ diffHours = 23; } else { diffHours = Math.abs(endHour - startHour); }

            if (startMinute == endMinute) { diffMinutes = 0; } else { diffMinutes = Math.abs(60 - startMinute + endMinute); }

            if(diffMinutes >= 60){ diffHours = 0; diffMinutes = diffMinutes - 60; }

        } else if(startMeridiem.equals(endMeridiem) && startHour > endHour){

            // hours
            diffHours = 24 - Math.abs(endHour - startHour);

            // minutes
            diffMinutes = Math.abs(60 - startMinute + endMinute);

            // 10:30 AM to 9:15 AM starts at 24 - 1 = 23 hours and 45 minutes. Because 30 >= 15 and
            // their sum is under 60, the hour drops, giving 22 hrs 45 mins.
            if(startMinute > 0 && startMinute + endMinute < 60){
                if(startMinute >= endMinute){ diffHours--; } else { diffHours++; }
            } else {
                if(startMinute < endMinute) { diffHours++; }
            }

            if(diffMinutes >= 60){
                diffHours--;
                diffMinutes = diffMinutes - 60;
            }

        } else if(!startMeridiem.equals(endMeridiem) && startHour > endHour){

            // hours
            diffHours = 24 - Math.abs(endHour - startHour);

            // minutes
            diffMinutes = Math.abs(60 - startMinute + endMinute);

            // Going from PM to AM, 10:45 PM to 1:15 AM starts at 24 - 21 = 3 hours and 60 - 45 +
            // 15 = 30 minutes. The adjustment below drops the hour, giving 2 hrs 30 mins.
            if(diffMinutes >= 60){ diffMinutes = diffMinutes - 60; if(startMinute < endMinute && startMinute + endMinute >= 60){ diffHours--; } }

            if(startMinute > 0 && startMinute + endMinute < 60) {
                if(startMinute != endMinute && startMinute > endMinute) {
                    diffHours--;
                }
            } else {
                if(startMinute != endMinute) {
                    if(startMinute < endMinute) {
                        diffHours++;
                    } else if(startMinute != 60) {
                        diffHours--;
                    }
                }
            }

        } else if(!startMeridiem.equals(endMeridiem) && startHour < endHour){

            // hours
            diffHours = Math.abs(endHour - startHour);

            // minutes
            diffMinutes = Math.abs(60 - startMinute + endMinute);

            // 9:00 AM to 5:00 PM gives 17 - 9 = 8 hours and 0 minutes. 12:00 AM to 11:59 PM gives
            // 23 hrs 59 mins. Neither is adjusted, because the start minute is 60.
            if(startMinute > 0 && startMinute + endMinute < 60){
                if(startMinute > endMinute) { diffHours--; }
            } else {
                if(startMinute != 60 && startMinute > endMinute) { diffHours--; }
            }

            if(diffMinutes >= 60){ diffMinutes = diffMinutes - 60;}

        }

        this.hours = diffHours;
        this.minutes = diffMinutes;
        // Here hours and minutes are still the int fields; the double locals declared below shadow
        // them only after that point, which keeps minutes/60 in floating point.
        this.text = hours + " hrs " + minutes + " mins";
        this.totalMinutes = hours * 60 + minutes;
        this.hoursText = String.valueOf(hours);
        this.minutesText = String.valueOf(minutes);
        double hours = this.hours;
        double minutes = this.minutes;
        // For 1 hr 15 mins, hoursWithMinuteHundredths is 1.15 (the same form DecimalTime uses) and
        // decimalHours is 1.25.
        this.hoursWithMinuteHundredths = hours + minutes * 0.01;
        this.decimalHours = hours + minutes/60;
    }

    public final TimeOfDay getEnd() { return end; }

    public final void setEnd(TimeOfDay end) { this.end = end; }

    public final TimeOfDay getStart() { return start; }

    public final void setStart(TimeOfDay start) { this.start = start; }

    public final int getHours() { return hours; }

    public final int getMinutes() { return minutes; }

    public final int getTotalMinutes() { return totalMinutes; }

    public final String getText() { return text; }

    public final String getHoursText() { return hoursText; }

    public final String getMinutesText() { return minutesText; }

    public final double getHoursWithMinuteHundredths() { return hoursWithMinuteHundredths; }

    public final double getDecimalHours() { return decimalHours; }

}
