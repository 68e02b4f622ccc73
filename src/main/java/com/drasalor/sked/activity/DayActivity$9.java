/*
 * Loads one day's data off the UI thread and binds it to DayActivity's lists. In the background it
 * fetches the current date's note for the selected calendar, or makes a placeholder record with id
 * "EMPTY". It then loads the day's tasks, maps each to its registered AlarmSlot and reorders two
 * or three slots by end time. onPostExecute builds fresh adapters, attaches long-press handlers,
 * sizes the shift list and shows the view that applyTheme hid.
 */
package com.drasalor.sked.activity;

import android.os.AsyncTask;
import android.view.View;

import com.drasalor.sked.R;
import com.drasalor.sked.adapters.NumberedNoteAdapter;
import com.drasalor.sked.adapters.ShiftListAdapter;
import com.drasalor.sked.model.AlarmSlot;
import com.drasalor.sked.model.Calendar2;
import com.drasalor.sked.model.Task2;
import com.drasalor.sked.state.AppState;

import java.util.ArrayList;

final class DayActivity$9 extends AsyncTask<Void, Void, Void> {
    /**
     * Holds exactly one record for the note list: the stored note or the placeholder.
     */
    private ArrayList<Calendar2> days;
    private ArrayList<Task2> occurrences;
    /**
     * Holds one slot per task for the shift list, or only the placeholder entry when the day has
     * none.
     */
    private ArrayList<AlarmSlot> entries;

    DayActivity$9(DayActivity dayActivity) {
        this.dayActivity = dayActivity;
    }

    /**
     * Package visible so the long-press listeners DayActivity$9$1 and DayActivity$9$2 can reach
     * the activity.
     */
    final DayActivity dayActivity;

    private Void loadData() {
        try {
            // Short pause before the queries; an interruption is only printed and loading
            // continues.
            Thread.sleep(100L);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
        days = new ArrayList<>();
        // dayRecord is written here on the worker thread and read later by the note menu to tell a
        // stored note from the placeholder.
        dayActivity.dayRecord = AppState.database.getNoteByDateAndCalendar(dayActivity.currentDate.getDateString(), AppState.selectedCalendar.getUuid());
        if (dayActivity.dayRecord == null) {
            // The placeholder gets the id "EMPTY", which DayActivity$10 checks before deleting,
            // and a fixed etag.
            dayActivity.dayRecord = new Calendar2(dayActivity.getString(R.string.no_calendars), dayActivity.currentDate.getDateString());
            dayActivity.dayRecord.setId("EMPTY");
            dayActivity.dayRecord.setEtag("0123456789");
        }
        days.add(dayActivity.dayRecord);
        // The range starts and ends on the current date, so only that day's tasks load.
        occurrences = AppState.database.loadTasksInRange(AppState.selectedCalendar.getUuid(),
                new String[]{dayActivity.currentDate.getDateString(), dayActivity.currentDate.getDateString()});
        entries = new ArrayList<>();
        if (occurrences != null) {
            int orderedSize = occurrences.size();
            if (orderedSize > 0) {
                for (Task2 occurrence : occurrences) {
                    // Each task's owner key is looked up in the AlarmSlot registry. An unknown key
                    // adds null, and then the pair or triple keeps its loaded order.
                    entries.add(AlarmSlot.getRegistry().get(occurrence.getOwner()));
                }
                // order the entries by their end time
                switch (orderedSize) {
                    // Two slots are ordered by end hour, and by end minute when hours match.
                    // Example: ends 17:30 then 09:00 fail the equal-hour check, the 17 > 9 check
                    // swaps them, and the result is 09:00, 17:30.
                    case 2: {
                        AlarmSlot schedule = entries.get(0);
                        AlarmSlot schedule2 = entries.get(1);

                        if (schedule != null && schedule2 != null) {
                            if (schedule.getSpan().getEnd().getHour24() == schedule2.getSpan().getEnd().getHour24() && schedule.getSpan().getEnd().getMinute() > schedule2.getSpan().getEnd().getMinute()) {
                                AlarmSlot temp = schedule2;
                                schedule2 = schedule;
                                schedule = temp;
                            }

                            if (schedule.getSpan().getEnd().getHour24() > schedule2.getSpan().getEnd().getHour24()) {
                                AlarmSlot temp = schedule2;
                                schedule2 = schedule;
                                schedule = temp;
                            }
                        }

                        ArrayList<AlarmSlot> preShifts = new ArrayList<>();
                        preShifts.add(0, schedule);
                        preShifts.add(1, schedule2);

                        entries = preShifts;
                        // Returning here skips the placeholder append at the end, so a day with
                        // tasks shows only its slots.
                        return null;
                    }
                    // Three slots go through a fixed series of pairwise swaps on end hour and
                    // minute. Example: ends 08:00, 12:00, 18:00 in that order; the <= hour check
                    // swaps the first two, the hours-differ check swaps them back, and the order
                    // stays 08:00, 12:00, 18:00.
                    case 3: {
                        AlarmSlot schedule = entries.get(0);
                        AlarmSlot schedule2 = entries.get(1);
                        AlarmSlot schedule3 = entries.get(2);

                        if (schedule != null && schedule2 != null && schedule3 != null) {
                            if (schedule.getSpan().getEnd().getHour24() == schedule2.getSpan().getEnd().getHour24() && schedule.getSpan().getEnd().getMinute() > schedule2.getSpan().getEnd().getMinute()) {
                                AlarmSlot temp = schedule2;
                                schedule2 = schedule;
                                schedule = temp;
                            }
                            if (schedule.getSpan().getEnd().getHour24() <= schedule2.getSpan().getEnd().getHour24()) {
                                AlarmSlot temp = schedule2;
                                schedule2 = schedule;
                                schedule = temp;
                            }

                            if (schedule.getSpan().getEnd().getHour24() == schedule3.getSpan().getEnd().getHour24() && schedule.getSpan().getEnd().getMinute() > schedule3.getSpan().getEnd().getMinute()) {
                                AlarmSlot temp = schedule3;
                                schedule3 = schedule;
                                schedule = temp;
                            }
                            if (schedule.getSpan().getEnd().getHour24() > schedule3.getSpan().getEnd().getHour24()) {
                                AlarmSlot temp = schedule3;
                                schedule3 = schedule;
                                schedule = temp;
                            }

                            if (schedule2.getSpan().getEnd().getHour24() != schedule.getSpan().getEnd().getHour24() || schedule2.getSpan().getEnd().getMinute() <= schedule.getSpan().getEnd().getMinute()) {
                                AlarmSlot temp = schedule2;
                                schedule2 = schedule;
                                schedule = temp;
                            }
                            if (schedule.getSpan().getEnd().getHour24() > schedule2.getSpan().getEnd().getHour24()) {
                                AlarmSlot temp = schedule2;
                                schedule2 = schedule;
                                schedule = temp;
                            }
                        }

                        ArrayList<AlarmSlot> preShifts = new ArrayList<>();
                        preShifts.add(0, schedule);
                        preShifts.add(1, schedule2);
                        preShifts.add(2, schedule3);

                        entries = preShifts;
                        return null;
                    }
                    // Four or more tasks keep their loaded order and also get no placeholder.
                    default:
                        return null;
                }
            }
        }
        // Reached only when the task query returned null or an empty list, so the shift list shows
        // the placeholder row.
        entries.add(dayActivity.placeholderEntry);
        return null;
    }

    @Override
    protected Void doInBackground(Void... voids) {
        return loadData();
    }

    @Override
    protected void onPostExecute(Void aVoid) {
        // Runs on the UI thread. Each load replaces both adapters, and the menu listeners later
        // edit these adapters' lists directly.
        dayActivity.noteAdapter = new NumberedNoteAdapter(dayActivity.activity, days);
        dayActivity.noteList.setAdapter(dayActivity.noteAdapter);
        dayActivity.noteList.setOnItemLongClickListener(new DayActivity$9$1(this));
        dayActivity.shiftAdapter = new ShiftListAdapter(dayActivity.activity, entries);
        dayActivity.shiftList.setAdapter(dayActivity.shiftAdapter);
        dayActivity.shiftList.setOnItemLongClickListener(new DayActivity$9$2(this));
        // Sized only after the adapter is set, because setListHeight measures the adapter's rows.
        DayActivity.setListHeight(dayActivity.shiftList);
        // Undoes the GONE set by applyTheme once the new data is bound.
        dayActivity.scrollView.setVisibility(View.VISIBLE);
    }
}
