package com.drasalor.sked.calendar;

import android.annotation.SuppressLint;
import android.os.AsyncTask;

import com.drasalor.sked.accounts.CalendarTile;
import com.drasalor.sked.dialog.EventsPromptDialog;

import java.util.Calendar;
import java.util.Hashtable;
import java.util.Locale;

// Rebuilds the month grid in the background and rebinds each tile as its date is computed.
@SuppressLint("StaticFieldLeak")
class UpdateAsync extends AsyncTask<Void, DayUpdate, Void> {
    /**
     * Writes directly into the owner's package-private tables while running on a background
     * thread.
     */
    final SkedCalendarCompact owner;

    private UpdateAsync(SkedCalendarCompact owner) {
        this.owner = owner;
    }

    /**
     * Same grid algorithm as rebuildMonth. It also clears the shared CalendarTile caches and
     * publishes each cell as it is computed.
     */
    @Override
    protected Void doInBackground(Void... voids) {
        String dateText;

        owner.displayedDates.clear();
        owner.gridDates.clear();
        owner.weekNumbers.clear();
        owner.dayViews.clear();
        owner.dateIndex.clear();
        owner.weekdayNames.clear();
        // The static tile collections are emptied so stale highlights and selections do not
        // survive into the new month.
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

        // Must come before the DAY_OF_WEEK read and the clone, as in rebuildMonth.
        owner.baseCalendar.set(Calendar.DAY_OF_MONTH, 1);
        owner.scratchCalendar = (Calendar) owner.baseCalendar.clone();
        Locale.setDefault(Locale.getDefault());

        int firstWeekday = owner.baseCalendar.get(Calendar.DAY_OF_WEEK);
        String startDay = ((EventsPromptDialog) owner.settings.getItemsByName().get("START")).getValue();
        int startIndex = owner.startDayIndex.get(startDay);
        int previousMonthDays = owner.daysInPreviousMonth();
        // Same Sunday rule: a month starting on Sunday gets a full previous-month row.
        int day = previousMonthDays - (firstWeekday - 1) - (firstWeekday == 1 ? 7 : 0);
        Calendar displayedDay = (Calendar) owner.scratchCalendar.clone();
        int firstGridDay = day + 1 + startIndex;
        boolean shouldAdjustWeek;

        // Same one-week pull-back rule as rebuildMonth; both copies must stay in step.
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
                // The position is 1-based, so the 42nd cell gets no row entry.
                owner.putDayInWeekRow(dayIndex + 1, dateText);

                String[] dateParts = dateText.split("-");
                String yearNumber = dateParts[0];
                String monthNumber = dateParts[1].replaceFirst("^0*", "");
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

                // A new object per cell, because progress values are delivered later on the UI
                // thread and must not share state.
                DayUpdate dayUpdate = new DayUpdate(owner, dayIndex, dayNumber, dateText);
                publishProgress(dayUpdate);

                int dayNumberInt = Integer.valueOf(dayNumber);
                // The inverse of rebuildMonth's test; both must classify neighbour-month days the
                // same way.
                if ((dayIndex <= 6 && dayNumberInt >= 20) || (dayIndex > 28 && dayNumberInt > 0 && dayNumberInt < 20)) {
                    // Leading or trailing day from a neighbouring month.
                } else {
                    owner.displayedDates.add(dateText);
                }

                owner.dateIndex.put(dateText, dayIndex);
            }
        } else {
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

        owner.gridBounds[0] = owner.gridDates.get(0);
        owner.gridBounds[1] = owner.gridDates.get(41);
        // Throws if no dates were classed as displayed.
        owner.displayBounds[0] = owner.displayedDates.get(0);
        owner.displayBounds[1] = owner.displayedDates.get(owner.displayedDates.size() - 1);
        owner.setDaysInMonth(owner.baseCalendar.getActualMaximum(Calendar.DAY_OF_MONTH));

        return null;
    }

    @Override
    protected void onProgressUpdate(DayUpdate... dayUpdates) {
        DayUpdate dayUpdate = dayUpdates[0];
        CalendarTile target = (CalendarTile) CalendarTile.getTilesByPosition().get(dayUpdate.index);

        // A missing tile for this position is skipped quietly.
        if (target != null) {
            target.bindTile(dayUpdate.date, dayUpdate.dayNumber, dayUpdate.index);
        }
    }
}
