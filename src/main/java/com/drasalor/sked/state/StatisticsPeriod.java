/*
 * Holds the chart period as a spinner index and turns it into a first and last date string pair;
 * the index is read from and written to the extras table through AppState.database as a decimal
 * string. restore() must run before getDates() or getRange() return anything but nulls: it parses
 * the saved value and then works out the dates. setPeriod() only changes the number, so a caller
 * wanting new dates goes through setPeriodRange(), and through save() to keep the choice.
 */
package com.drasalor.sked.state;

import com.drasalor.sked.model.Note;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

/**
 * The period the charts show: the entry chosen in the range spinner (0 this month, 1 last month,
 * 2 this year, as R.array.date_ranges lists them) and its first and last dates. The choice is kept
 * in the extras table under "STATISTICS_PERIOD".
 */
public final class StatisticsPeriod {

    private static final String KEY = "STATISTICS_PERIOD";

    private int period;
    /**
     * Starts as two nulls; setPeriodRange replaces the whole array rather than filling it, so an
     * array handed out earlier keeps the dates it had.
     */
    private String[] dates = new String[2];

    /** Reads the saved choice and works out its dates. */
    public void restore() {
        // Reset first so that a missing row, a null value or an unparsable string all leave entry
        // 0 (this month); a parse failure is caught and logged, and the dates are still worked out
        // below.
        period = 0;
        try {
            Note saved = AppState.database.getExtra(KEY);
            if (saved != null && saved.getValue() != null) {
                period = Integer.parseInt(saved.getValue());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        setPeriodRange(period, dates);
    }

    /** Stores the choice. */
    public void save() {
        Note saved = AppState.database.getExtra(KEY);
        // The first save inserts a new row with the index as its value; later saves change the
        // value of the row getExtra returns and write that row back.
        if (saved == null) {
            AppState.database.insertExtra(new Note(0, KEY, KEY, String.valueOf(period), String.valueOf(period)));
        } else {
            saved.setValue(String.valueOf(period));
            AppState.database.updateExtra(saved);
        }
    }

    public void setPeriod(int period) {
        this.period = period;
    }

    /** The chosen entry of the range spinner. */
    public int getRangeSelection() {
        return period;
    }

    public String[] getRange() {
        return dates;
    }

    /** The first and last date ("yyyy-MM-dd") of the period. */
    public String[] getDates() {
        return dates;
    }

    /**
     * Works out the dates of the given entry from today; for an entry without fixed dates the
     * given range is kept.
     */
    public void setPeriodRange(int period, String[] range) {
        this.period = period;
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
        Calendar first = Calendar.getInstance();
        Calendar last = Calendar.getInstance();
        // Both calendars start at the current moment and only their day fields move, so the time
        // of day never shows: the format keeps the date part alone.
        switch (period) {
            case 0:
                first.set(Calendar.DAY_OF_MONTH, 1);
                last.set(Calendar.DAY_OF_MONTH, last.getActualMaximum(Calendar.DAY_OF_MONTH));
                break;
            // The day goes to 1 before the month steps back, so the result is always the first of
            // the previous month, even when today is the 31st and the previous month is shorter;
            // last then copies that instant and jumps to that month's final day.
            case 1:
                first.set(Calendar.DAY_OF_MONTH, 1);
                first.add(Calendar.MONTH, -1);
                last.setTimeInMillis(first.getTimeInMillis());
                last.set(Calendar.DAY_OF_MONTH, last.getActualMaximum(Calendar.DAY_OF_MONTH));
                break;
            case 2:
                // The maximum day of the year is 365 or 366, so the second date is the year's last
                // day in leap years too.
                first.set(Calendar.DAY_OF_YEAR, 1);
                last.set(Calendar.DAY_OF_YEAR, last.getActualMaximum(Calendar.DAY_OF_YEAR));
                break;
            // Any other index sets this.period but keeps the caller's pair only when both entries
            // are non-null, otherwise the earlier dates stay; either way the method returns before
            // the formatted assignment below.
            default:
                if (range != null && range[0] != null && range[1] != null) {
                    dates = new String[]{range[0], range[1]};
                }
                return;
        }
        dates = new String[]{format.format(first.getTime()), format.format(last.getTime())};
    }
}
