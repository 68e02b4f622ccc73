/*
 * Orders schedule slots and task drafts. sortEvents and sortTasks read a string key from AppState,
 * sort the caller's list in place with Collections.sort and return that same reference, so the
 * caller's list changes even if the result is ignored. orderPair and orderTriple instead compare
 * the span ends of two or three AlarmSlot objects by hour and minute and return the references in
 * a new array, without touching the slots.
 */
package com.drasalor.sked.sort;

import com.drasalor.sked.model.AlarmSlot;
import com.drasalor.sked.model.EventDraft;
import com.drasalor.sked.state.AppState;

import java.util.ArrayList;
import java.util.Collections;

public abstract class Sorter {

    /**
     * Sorts the list in place by AppState.shiftAutoArrange and returns that same list; an unknown key
     * leaves the order unchanged, and any exception is logged and the list returned as it stands.
     */
    public static ArrayList<AlarmSlot> sortEvents(final ArrayList<AlarmSlot> alarmSlots) {

        try {
            // A null key makes the string switch throw NullPointerException, which the catch below
            // turns into returning the list unsorted.
            switch (AppState.shiftAutoArrange.getValue()) {
                case "nameAscending": {
                    Collections.sort(alarmSlots, new EventNameComparator());
                    break;
                }
                case "nameDescending": {
                    Collections.sort(alarmSlots, new EventNameComparator());
                    // Descending reverses the stable ascending sort, so slots with equal titles
                    // also come out in the opposite of their original order.
                    Collections.reverse(alarmSlots);
                    break;
                }
                case "timeAscending": {
                    Collections.sort(alarmSlots, new EventTimeComparator());
                    break;
                }
                case "timeDescending": {
                    Collections.sort(alarmSlots, new EventTimeComparator());
                    Collections.reverse(alarmSlots);
                    break;
                }
                default: {

                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return alarmSlots;
    }

    /**
     * Returns the two slots ordered by span end, earlier first: ends 14:30 and 14:10 are swapped
     * on minutes, ends 16:00 and 09:00 on hours. If either is null both come back in their given
     * positions.
     */
    public static AlarmSlot[] orderPair(AlarmSlot first, AlarmSlot second) {

        if (first == null || second == null) {
            return new AlarmSlot[] {first, second};
        }

        // first sort time ending
        // first check hours, if equal check minutes

        if (first.getSpan().getEnd().getHour24() == second.getSpan().getEnd().getHour24()) {
            // Equal hours fall back to minutes; after this swap the hour test below cannot fire,
            // since the hours are equal.
            if (first.getSpan().getEnd().getMinute() > second.getSpan().getEnd().getMinute()) {
                // swap
                AlarmSlot temp = first;
                first = second;
                second = temp;
            }
        }

        if (first.getSpan().getEnd().getHour24() > second.getSpan().getEnd().getHour24()) {
            // swap
            AlarmSlot temp = first;
            first = second;
            second = temp;
        }


        return new AlarmSlot[] {first, second};
    }

    /**
     * Rearranges three slots by span end through a fixed series of compare-and-swap steps and
     * returns them in a new array; if any is null, the three are returned as given. Traced with
     * ends 09:00, 10:00, 11:00: the hour step below swaps the first two to 10:00, 09:00, 11:00,
     * the step comparing second with first swaps them back, and the result is 09:00, 10:00, 11:00.
     */
    public static AlarmSlot[] orderTriple(AlarmSlot first, AlarmSlot second,
                                          AlarmSlot third) {

        if (first == null || second == null || third == null) {
            return new AlarmSlot[] {first, second, third};
        }

        // first sort time ending
        // first check hours, if equal check minutes

        AlarmSlot temp;

        if (first.getSpan().getEnd().getHour24() == second.getSpan().getEnd().getHour24()) {
            if (first.getSpan().getEnd().getMinute() > second.getSpan().getEnd().getMinute()) {
                // swap
                temp = first;
                first = second;
                second = temp;
            }
        }

        // This swap fires when first ends no later than second by hour, so the later hour is in
        // first for the comparisons with third that follow.
        if (first.getSpan().getEnd().getHour24() <= second.getSpan().getEnd().getHour24()) {
            // swap
            temp = first;
            first = second;
            second = temp;
        }

        if (first.getSpan().getEnd().getHour24() == third.getSpan().getEnd().getHour24()) {
            if (first.getSpan().getEnd().getMinute() > third.getSpan().getEnd().getMinute()) {
                // swap
                temp = first;
                first = third;
                third = temp;
            }
        }


        if (first.getSpan().getEnd().getHour24() > third.getSpan().getEnd().getHour24()) {
            // swap
            temp = first;
            first = third;
            third = temp;
        }

        // When the hours differ the two always trade places; with equal hours they trade only when
        // second's minute is at most first's.
        if (second.getSpan().getEnd().getHour24() == first.getSpan().getEnd().getHour24()) {
            if (second.getSpan().getEnd().getMinute() <= first.getSpan().getEnd().getMinute()) {
                // swap
                temp = second;
                second = first;
                first = temp;
            }
        } else {
            // swap
            temp = second;
            second = first;
            first = temp;
        }

        // A final hour check puts the earlier of first and second in front; third is not compared
        // again.
        if (first.getSpan().getEnd().getHour24() > second.getSpan().getEnd().getHour24()) {
            // swap
            temp = first;
            first = second;
            second = temp;
        }


        return new AlarmSlot[] {first, second, third};
    }

    /**
     * Same in-place rules as sortEvents, keyed on AppState.eventAutoArrange; the name keys order by
     * title and the time keys by start time.
     */
    public static ArrayList<EventDraft> sortTasks(final ArrayList<EventDraft> tasks) {

        try {
            // Same handling as sortEvents: a null key is caught and the list comes back unchanged.
            switch (AppState.eventAutoArrange.getValue()) {
                case "nameAscending": {
                    Collections.sort(tasks, new TaskNameComparator());
                    break;
                }
                case "nameDescending": {
                    Collections.sort(tasks, new TaskNameComparator());
                    // As with events, equal titles reverse their original relative order.
                    Collections.reverse(tasks);
                    break;
                }
                case "timeAscending": {
                    Collections.sort(tasks, new TaskTimeComparator());
                    break;
                }
                case "timeDescending": {
                    Collections.sort(tasks, new TaskTimeComparator());
                    Collections.reverse(tasks);
                    break;
                }
                default: {

                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return tasks;
    }

}
