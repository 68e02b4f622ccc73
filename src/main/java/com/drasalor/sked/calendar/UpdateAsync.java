package com.drasalor.sked.calendar;

import android.annotation.SuppressLint;
import android.os.AsyncTask;

import com.drasalor.sked.accounts.CalendarTile;

import java.util.Calendar;
import java.util.Hashtable;
import java.util.Locale;

import static java.util.Calendar.DATE;
import static java.util.Calendar.DAY_OF_WEEK;
import static java.util.Calendar.MONTH;
import static java.util.Calendar.WEEK_OF_YEAR;
import static java.util.Calendar.YEAR;

/**
 * This task mirrors SkedCalendar.rebuildGrid but publishes each cell as it is built. Because it
 * writes the owner's tables from a background thread while the UI reads them, the order of the
 * clears and appends is the same as in the synchronous path.
 */
@SuppressLint("StaticFieldLeak")
class UpdateAsync extends AsyncTask<Void, CalendarEntry, Void> {

    final SkedCalendar owner;

    /**
     * The constructor is private, so instances can only be created from within this class.
     */
    private UpdateAsync(SkedCalendar calendar) {
        super();
        this.owner = calendar;
    }

    @Override
    protected Void doInBackground(Void... params) {

        owner.visibleDates.clear();
        owner.gridDates.clear();
        owner.weekNumbers.clear();
        owner.entriesByDate.clear();
        owner.dateIndex.clear();
        owner.dateLabels.clear();
        // These are static registries shared with the tiles, so they are cleared for the whole
        // process, not per calendar.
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

        // The order matters: calendar must be set to day 1 before the clone, and
        // daysInPreviousMonth moves weekCalendar to the previous month, which gridCalendar then
        // copies.
        owner.calendar.set(DATE, 1);
        owner.weekCalendar = (Calendar) owner.calendar.clone();
        Locale locale = Locale.getDefault();
        Locale.setDefault(locale);

        int  weekDay  = owner.calendar.get(DAY_OF_WEEK);
        int  pos      = owner.startDayIndex.get(owner.settings.getItemsByName().get("START").getValue());
        int  n;
        int  prevDays = owner.daysInPreviousMonth();
        int  day      = prevDays - (weekDay - 1) - (weekDay == 1 ? 7 : 0);

        owner.gridCalendar  =  (Calendar) owner.weekCalendar.clone();

        // First date shown in the grid, taken from the tail of the previous month.
        day += 1 + pos;
        // This is the same start-date adjustment as in rebuildGrid and must stay in step with it,
        // or the two paths draw different grids.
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
                owner.putWeekIndex(i + 1, key);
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
                // Published before the visibility filter, so each of the 42 cells is bound,
                // including those from adjacent months. dd carries no leading zero.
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
        // This assumes all 42 iterations completed; the task has no cancellation check.
        owner.gridBounds[0]     = owner.gridDates.get(0);
        owner.gridBounds[1]     = owner.gridDates.get(41);
        owner.visibleBounds[0]  = owner.visibleDates.get(0);
        owner.visibleBounds[1]  = owner.visibleDates.get(owner.visibleDates.size() - 1);
        owner.setDaysInMonth(owner.calendar.getActualMaximum(DATE));

        return null;
    }

    @Override
    protected void onProgressUpdate(CalendarEntry... values) {
        CalendarEntry entry = values[0];
        CalendarTile tile = CalendarTile.getTilesByPosition().get(entry.index);
        if (tile != null) {
            tile.bindTile(entry.date, entry.label, entry.index);
        }
    }
}
