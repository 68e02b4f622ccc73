package com.drasalor.sked.activity;

import com.drasalor.sked.accounts.CalendarTile;
import com.drasalor.sked.model.CalendarDate;
import com.drasalor.sked.model.Moment;
import com.drasalor.sked.model.TimeOfDay;

import java.util.Comparator;
import java.util.Date;

/**
 * Orders CalendarTile items by their date, passed in as Object and cast.
 */
final class NoteTimeComparator implements Comparator {
    /**
     * Compares Note objects by their time values
     */

    // reference to main activity
    private MultipleDayNoteActivity activity;

    private NoteTimeComparator (MultipleDayNoteActivity mainActivity) {
        this.activity = mainActivity;
    }

    /**
     * The byte argument is ignored and only exists to reach the private constructor.
     */
    NoteTimeComparator (MultipleDayNoteActivity mainActivity, byte unused) {
        this(mainActivity);
    }

    /**
     * Throws ClassCastException if either argument is not a CalendarTile.
     */
    @Override
    public final int compare (Object obj1, Object obj2) {
        // initialize Note 1
        CalendarTile note1 = (CalendarTile) obj1;

        // initialize Note 2
        CalendarTile note2 = (CalendarTile) obj2;

        // initialize time points of Notes
        String date1 = note1.getDate();

        String date2 = note2.getDate();

        // initialize date of each Note
        CalendarDate date010 = new CalendarDate(date1);

        CalendarDate date011 = new CalendarDate(date2);

        // initialize time of each Note
        TimeOfDay time010 = new TimeOfDay("00", "00", "AM");

        TimeOfDay time011 = new TimeOfDay("00", "00", "AM");

        // initialize time points of each Note
        Long time010Moment = new Moment(date010, time010).getEpochMillis();

        Long time011Moment = new Moment(date011, time011).getEpochMillis();

        // return comparison
        Date d210 = new Date(time010Moment);

        Date d211 = new Date(time011Moment);

        return d210.compareTo(d211);
    }
}
