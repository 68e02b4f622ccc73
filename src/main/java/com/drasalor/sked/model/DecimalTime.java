/*
 * Converts between an hours value whose fraction holds minutes as hundredths (2.45 means 2 hours
 * 45 minutes) and separate hours and minutes.
 */
package com.drasalor.sked.model;

public final class DecimalTime {

    private int hours;
    private int minutes;
    private double decimalTime;
    private double wholeHours;
    private double minuteFraction;

    public DecimalTime(double decimal){

        // The cast truncates toward zero. For 2.45, hours is 2; the remainder, near 0.45, times
        // 100 rounds to 45 minutes; decimalTime becomes 2 + 0.45.
        int hours = (int) decimal;
        double dblHours = (double)hours;
        double dblMinutes = decimal - dblHours;

        // round minutes
        dblMinutes  = dblMinutes * 100;
        int minutes = (int)Math.round(dblMinutes);

        this.hours = hours;
        this.minutes = minutes;
        this.wholeHours = dblHours;
        this.minuteFraction = ((double)minutes) * 0.01;

        this.decimalTime = wholeHours + minuteFraction;

    }

    /**
     * Minutes are not range-checked, so 75 minutes gives a fraction of 0.75.
     */
    public DecimalTime(int hours, int minutes){

        this.hours = hours;
        this.minutes = minutes;
        this.wholeHours = (double)hours;
        this.minuteFraction = Math.round(minutes) * 0.01;

        this.decimalTime = this.wholeHours + this.minuteFraction;

    }

    public final int getHours(){ return hours; }

    public final int getMinutes(){ return minutes; }

    public final double getDecimalTime(){ return decimalTime; }

}
