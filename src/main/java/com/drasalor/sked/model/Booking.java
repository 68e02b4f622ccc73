/*
 * Models one booking: a title, notes, a CalendarDate, a TimeOfDay and the Moment built from the
 * two. The stored-record constructor rebuilds all three from text parts. The TimeValue constructor
 * makes a new booking with key -1 and a random UUID, and may move the date back one day before the
 * Moment is final. The slot is derived from date and time, so code that changes either must
 * rebuild it; setTime and setSlot each replace only their own field.
 */
package com.drasalor.sked.model;

import com.drasalor.sked.dialog.TimeValue;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Hashtable;
import java.util.Locale;
import java.util.UUID;

public final class Booking {
    private String title;
    private String notes;
    private int key;

    private TimeOfDay time;
    private CalendarDate date;
    private Moment slot;
    private int createdAt;

    public void setTime(TimeOfDay time) {
        this.time = time;
    }

    public void setSlot(Moment slot) {
        this.slot = slot;
    }
    public void setTitle(String title) {
        this.title = title;
    }
    public void setCreatedAt(int createdAt){this.createdAt = createdAt;}

    public String getUuid() {
        return uuid;
    }
    private  String uuid;

    public CalendarDate getDate() {
        return date;
    }

    public TimeOfDay getTime() {
        return time;
    }

    public Moment getSlot() {
        return slot;
    }

    public String getNotes() {
        return notes;
    }

    public String getTitle() {
        return title;
    }
    public int getCreatedAt(){return createdAt;}


    /**
     * Rebuilds a stored booking, with the date text going through CalendarDate's fixed-position
     * parse. The slot is built last because it reads both date and time.
     */
    public Booking(int key, String uuid, String date, String hour, String minute, String meridiem, String notes) {
        this.key = key;
        this.uuid = uuid;
        this.notes = notes;
        this.date = new CalendarDate(date);
        this.time = new TimeOfDay(hour, minute, meridiem);
        this.slot = new Moment(this.date, time);
    }

    /**
     * Builds the time from the TimeValue's digit and period texts, then runs the day-shift test on
     * its raw numeric fields.
     */
    public Booking(String date_text, TimeValue timeValue) {
        this.key = -1;
        this.uuid =
                UUID.randomUUID().toString();
        this.date = new CalendarDate(date_text);
        this.time = new TimeOfDay(timeValue.getHourDigits(),
                timeValue.getMinuteDigits(),
                timeValue.getPeriod());
        this.slot = new Moment(this.date, this.time);
        // Worked case for the test below: hour 12, period 0, minute 20 and offset 30 meet the
        // third clause because 20 < 30.
        int hours = timeValue.getHour();
        int minutes = timeValue.getMinute();
        int period = timeValue.getMeridiem();
        int offset = timeValue.getOffset();
        int hours12 = this.time.getHour12();
        // In these cases the date is moved back by one day
        if((hours == 12 && period == 0 && minutes == 0) ||
           (hours == 1 && offset == 90 && period == 0 && hours12 == 11)
           || (hours == 12 && period == 0 && minutes < offset)){
            // Calendar months are zero-based, hence getMonth()-1. A fixed 86,400,000 ms is then
            // subtracted and the result is reformatted as yyyy-MM-dd so CalendarDate can parse it
            // again.
            Calendar calendar = Calendar.getInstance();
            calendar.set(this.date.getYear(), this.date.getMonth()-1,
                    this.date.getDay(),this.time.getHour24(),this.time.getMinute());
            long epoch = calendar.getTimeInMillis();
            epoch -= 24L*60L*60L*1000L;
            calendar.setTimeInMillis(epoch);
            SimpleDateFormat formatter_calendar =
                    new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
            Date calendar_date = calendar.getTime();
            String shifted_date_text = formatter_calendar.format(calendar_date);
            // Date and slot are both replaced so the Moment's epoch value matches the shifted day.
            this.date = new CalendarDate(shifted_date_text);
            this.slot = new Moment(this.date, this.time);
        }
        // Notes receive the TimeValue's UUID, not free text.
        this.notes = timeValue.getUuid();
        long millis = System.currentTimeMillis();
        this.createdAt = (int) millis;
    }





    private static Hashtable<String, Booking> bookings =
            new Hashtable<String, Booking>();
}
