package com.drasalor.sked.summary;

import android.content.Context;

import com.drasalor.sked.R;
import com.drasalor.sked.accounts.CalendarTile;
import com.drasalor.sked.dialog.EventsPromptDialog;
import com.drasalor.sked.model.AlarmSlot;
import com.drasalor.sked.model.Task2;
import com.drasalor.sked.state.AppState;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Set;
import java.util.Vector;

/**
 * Methods used to generate the shift summary text.
 */

public abstract class ShiftSummary {

    /**
     * create shift summary message - detailed format
     *
     * @param context  the application's Context - required to get the application's resources.
     * @return String   the generated shift summary message.
     */
    public static String buildDetailedSummary(Context context, Vector<CalendarTile> calendarDates  ) {

        // variables for current and previous Tasks, labels and titles
        String lastTitle = "";                  // title of the last non-shift or empty entry
        // The previous group and title carry across dates, so consecutive days with the same shift
        // merge into one range.
        String previousGroup = "";              // either shift label or time span
        String compactString = "";              // the full summary string that will be returned
        String previousTitle = "";              // shift title
        String currentGroup = "";               // either shift label or time span
        String currentTitle = "";               // shift title

        String currentDate;                     // the date for the current calendar tile
        // Starts at -1 so the first new group gets key 0; the output loop relies on keys running
        // 0..n-1 without gaps.
        int group_id = -1;                      // the Hashtable ID for the current group of tasks

        // data structure for shift summary text
        // hierarchy is Hashtable: group->Hashtable: time span/label->Vector of String arrays [day, title]
        Hashtable<Integer, Hashtable<String, Vector<String[]>>> currentData
                = new Hashtable<Integer, Hashtable<String, Vector<String[]>>>();

        // get the list of Tasks for each of the dates selected
        for ( CalendarTile calendarTile : calendarDates ) {

            // get all Tasks for the currently selected date
            currentDate = calendarTile.getDate();
            // Tasks are fetched per tile, so the cost is one database query per selected date plus
            // slot lookups.
            ArrayList<Task2> dateTasks = AppState.database.loadTasks(AppState.currentUser.getUuid(), currentDate);

            // process the Tasks for the current date
            int numTasks = dateTasks.size();
            if ( numTasks > 0 ) {
                // sort the Tasks for each date according to their time of day
                if ( numTasks > 1 ) {
                    // Sorting only happens within a single date; the order across dates follows
                    // the order of the calendarDates vector.
                    Collections.sort( dateTasks, new Comparator<Task2>() {
                        @Override
                        public int compare(Task2 task2_a, Task2 task2_b) {
                            // The comparator fetches both slots on every comparison; each slot
                            // must have a span and a start, and Tasks without a slot sort first.
                            AlarmSlot slot_a = task2_a == null ? null : AppState.database.loadShift(task2_a.getOwner() );  // get the slot for each Task
                            AlarmSlot slot_b = task2_b == null ? null : AppState.database.loadShift(task2_b.getOwner() );
                            if (slot_a == null || slot_b == null) {
                                return (slot_a == null ? 0 : 1) - (slot_b == null ? 0 : 1);
                            }
                            String sort_key_a;
                            String sort_key_b;
                            // sort on sort_key first then on tie_breaker if the sort keys are equal
                            if (slot_a.getSpan().getStart().getSortKey().equals(slot_b.getSpan().getStart().getSortKey())) {
                                sort_key_a = slot_a.getSpan().getStart().getTieBreaker();
                                sort_key_b = slot_b.getSpan().getStart().getTieBreaker();
                            }
                            else {
                                sort_key_a = slot_a.getSpan().getStart().getSortKey();
                                sort_key_b = slot_b.getSpan().getStart().getSortKey();
                            }
                            // Ties are ordered by tie breaker, so two tasks starting at the same
                            // key keep a stable, deterministic order.
                            return sort_key_a.compareTo( sort_key_b );
                        }
                    } );
                }

                // go get the details for each sorted Task
                for (Task2 thisTask : dateTasks) {

                    // A null Task is summarised as a "no shift" entry rather than skipped, so
                    // every date still appears in the output.
                    if (thisTask != null) {

                        AlarmSlot thisAlarmSlot = AppState.database.loadShift( thisTask.getOwner() );
                        if (thisAlarmSlot != null) {
                            // shift and event slots are grouped by their time span
                            if (thisAlarmSlot.getLabel().contains("SHIFT") || thisAlarmSlot.getLabel().contains("EVENT")) {
                                // the time preference selects the short or the long span text
                                if (((EventsPromptDialog) AppState.itemCatalog.getItemsByName().get("TIME")).getValue().equals(context.getResources().getString(R.string.button_from_to_label))) {
                                    // Example: a start of 9:00 and an end of 17:00 give the group
                                    // key "9:00 ~ 17:00".
                                    currentGroup = thisAlarmSlot.getSpan().getStart().getShortText() + " ~ " + thisAlarmSlot.getSpan().getEnd().getShortText();

                                } else {
                                    currentGroup = thisAlarmSlot.getSpan().getStart().getLongText() + " ~ " + thisAlarmSlot.getSpan().getEnd().getLongText();
                                }

                                currentTitle = thisAlarmSlot.getTitle();
                                // the shift title is shown without a trailing space
                                String shiftTitle = thisAlarmSlot.getTitle();
                                // Throws on an empty title, because charAt(-1) is out of range;
                                // only one trailing space is removed.
                                if (shiftTitle.charAt(shiftTitle.length() - 1) == ' ') {
                                    shiftTitle = shiftTitle.substring(0, shiftTitle.length() - 1);
                                }
                                // A run continues only when both the span and the title match the
                                // previous entry; a matching span with a new title starts a new
                                // group.
                                if (currentGroup.equals(previousGroup) && previousTitle.equals(currentTitle)) {
                                    // if the shift's AlarmSlot has the same shift label as the previous shift then add it to the same group
                                    if (currentData.get(group_id).get(currentGroup) == null) {
                                        currentData.get(group_id).put(currentGroup, new Vector<String[]>());
                                        // Assumes dates shaped like yyyy-MM-dd: substring(8) is
                                        // the day, and leading zeros are stripped, so "2024-03-05"
                                        // gives "5".
                                        currentData.get(group_id).get(currentGroup).add(new String[] {currentDate.substring(8).replaceFirst("^0*", ""), shiftTitle});
                                    }
                                    else {
                                        currentData.get(group_id).get(currentGroup).add(new String[] {currentDate.substring(8).replaceFirst("^0*", ""), shiftTitle});
                                    }
                                }
                                else {
                                    // if the shift's AlarmSlot has a new shift label  then add it to a new group
                                    group_id++;
                                    currentData.put(group_id, new Hashtable<String, Vector<String[]>>());
                                    // add the current Task in a new group of Tasks which have the same shift
                                    if (currentData.get(group_id).get(currentGroup) == null) {
                                        currentData.get(group_id).put(currentGroup, new Vector<String[]>());
                                        currentData.get(group_id).get(currentGroup).add(new String[]{currentDate.substring(8).replaceFirst("^0*", ""), shiftTitle});
                                    }
                                    else {
                                        currentData.get(group_id).get(currentGroup).add(new String[]{currentDate.substring(8).replaceFirst("^0*", ""), shiftTitle});
                                    }
                                }
                                previousGroup = currentGroup;
                                // Stores the trimmed title, while currentTitle holds the untrimmed
                                // one. If a title ends in a space the two never match, so every
                                // such shift starts a new group.
                                previousTitle = shiftTitle;
                            }
                            else {
                                // non-shift tasks are grouped under the 'to do' label
                                currentGroup = context.getResources().getString(R.string.label_to_do);
                                currentTitle = thisAlarmSlot.getTitle();
                                // A to-do task joins the previous group only if the last entry was
                                // not a "no shift" placeholder, so placeholders and real tasks
                                // stay in separate runs.
                                if ((currentGroup.equals(previousGroup)) && previousTitle.equals(currentTitle)
                                        && !lastTitle.equals(context.getResources().getString(R.string.compact_no_shift))) {
                                    // lastTitle is set on this merge path and again after either
                                    // path below.
                                    lastTitle = thisAlarmSlot.getTitle();
                                    // if the Task has the same label and title as the previous one then add it to the same group
                                    if (currentData.get(group_id).get(currentGroup) == null) {
                                        currentData.get(group_id).put(currentGroup, new Vector<String[]>());
                                        currentData.get(group_id).get(currentGroup).add(new String[] {currentDate.substring(8).replaceFirst("^0*", ""), thisAlarmSlot.getTitle() });
                                    }
                                    else {
                                        currentData.get(group_id).get(currentGroup).add(new String[] {currentDate.substring(8).replaceFirst("^0*", ""), thisAlarmSlot.getTitle() });
                                    }
                                }
                                else {
                                    // otherwise add it to a new group
                                    group_id++;
                                    currentData.put(group_id, new Hashtable<String, Vector<String[]>>());
                                    if (currentData.get(group_id).get(currentGroup) == null) {
                                        currentData.get(group_id).put(currentGroup, new Vector<String[]>());
                                        currentData.get(group_id).get(currentGroup).add(new String[]{currentDate.substring(8).replaceFirst("^0*", ""), thisAlarmSlot.getTitle()});
                                    }
                                    else {
                                        currentData.get(group_id).get(currentGroup).add(new String[]{currentDate.substring(8).replaceFirst("^0*", ""), thisAlarmSlot.getTitle()});
                                    }
                                }
                                previousGroup = currentGroup;
                                previousTitle = currentTitle;
                                lastTitle = currentTitle;
                            }
                        }
                        else {
                            // the Task has no AlarmSlot
                            lastTitle = context.getResources().getString(R.string.compact_no_shift);
                            currentGroup = context.getResources().getString(R.string.label_to_do);
                            currentTitle = context.getResources().getString(R.string.compact_no_shift);
                            // Consecutive "no shift" entries merge into one range, for example
                            // days 3, 4 and 5 give "3~5".
                            if ( (currentGroup.equals(previousGroup)) && previousTitle.equals(currentTitle) ) {
                                // if the entry has the same label and title as the previous one then add it to the same group
                                if (currentData.get(group_id).get(currentGroup) == null) {
                                    currentData.get(group_id).put(currentGroup, new Vector<String[]>());
                                    currentData.get(group_id).get(currentGroup).add(new String[] {currentDate.substring(8).replaceFirst("^0*", ""), context.getResources().getString(R.string.compact_no_shift)});
                                }
                                else {
                                    currentData.get(group_id).get(currentGroup).add(new String[] {currentDate.substring(8).replaceFirst("^0*", ""), context.getResources().getString(R.string.compact_no_shift)});
                                }
                            }
                            else {
                                // otherwise add it to a new group
                                group_id++;
                                currentData.put(group_id, new Hashtable<String, Vector<String[]>>());
                                if (currentData.get(group_id).get(currentGroup) == null) {
                                    currentData.get(group_id).put(currentGroup, new Vector<String[]>());
                                    currentData.get(group_id).get(currentGroup).add(new String[]{currentDate.substring(8).replaceFirst("^0*", ""), context.getResources().getString(R.string.compact_no_shift)});
                                }
                                else {
                                    currentData.get(group_id).get(currentGroup).add(new String[]{currentDate.substring(8).replaceFirst("^0*", ""), context.getResources().getString(R.string.compact_no_shift)});
                                }
                            }
                            previousGroup = currentGroup;
                            previousTitle = currentTitle;
                        }
                    }
                    else {
                        // there is no Task in this entry
                        lastTitle = context.getResources().getString(R.string.compact_no_shift);
                        currentGroup = context.getResources().getString(R.string.label_to_do);
                        currentTitle = context.getResources().getString(R.string.compact_no_shift);
                        if ( (currentGroup.equals(previousGroup)) && previousTitle.equals(currentTitle) ) {
                            // if the entry has the same label and title as the previous one then add it to the same group
                            if (currentData.get(group_id).get(currentGroup) == null) {
                                currentData.get(group_id).put(currentGroup, new Vector<String[]>());
                                currentData.get(group_id).get(currentGroup).add(new String[] {currentDate.substring(8).replaceFirst("^0*", ""), context.getResources().getString(R.string.compact_no_shift)});
                            }
                            else {
                                currentData.get(group_id).get(currentGroup).add(new String[] {currentDate.substring(8).replaceFirst("^0*", ""), context.getResources().getString(R.string.compact_no_shift)});
                            }
                        }
                        else {
                            // otherwise add it to a new group
                            group_id++;
                            currentData.put(group_id, new Hashtable<String, Vector<String[]>>());
                            if (currentData.get(group_id).get(currentGroup) == null) {
                                currentData.get(group_id).put(currentGroup, new Vector<String[]>());
                                currentData.get(group_id).get(currentGroup).add(new String[]{currentDate.substring(8).replaceFirst("^0*", ""), context.getResources().getString(R.string.compact_no_shift)});
                            }
                            else {
                                currentData.get(group_id).get(currentGroup).add(new String[]{currentDate.substring(8).replaceFirst("^0*", ""), context.getResources().getString(R.string.compact_no_shift)});
                            }
                        }
                        previousGroup = currentGroup;
                        previousTitle = currentTitle;
                    }
                }
            }
            else {
                // there are no Tasks for this date
                lastTitle = context.getResources().getString(R.string.compact_no_shift);
                currentGroup = context.getResources().getString(R.string.label_to_do);
                currentTitle = context.getResources().getString(R.string.compact_no_shift);
                // On the very first date previousGroup is "", so this always takes the new-group
                // path and group_id becomes 0 before any get(group_id).
                if ( (currentGroup.equals(previousGroup)) && previousTitle.equals(currentTitle) ) {
                    // if the entry has the same label and title as the previous one then add it to the same group
                    if (currentData.get(group_id).get(currentGroup) == null) {
                        currentData.get(group_id).put(currentGroup, new Vector<String[]>());
                        currentData.get(group_id).get(currentGroup).add(new String[] {currentDate.substring(8).replaceFirst("^0*", ""), context.getResources().getString(R.string.compact_no_shift)});
                    }
                    else {
                        currentData.get(group_id).get(currentGroup).add(new String[] {currentDate.substring(8).replaceFirst("^0*", ""), context.getResources().getString(R.string.compact_no_shift)});
                    }
                }
                else {
                    // otherwise add it to a new group
                    group_id++;
                    currentData.put(group_id, new Hashtable<String, Vector<String[]>>());
                    if (currentData.get(group_id).get(currentGroup) == null) {
                        currentData.get(group_id).put(currentGroup, new Vector<String[]>());
                        currentData.get(group_id).get(currentGroup).add(new String[]{currentDate.substring(8).replaceFirst("^0*", ""), context.getResources().getString(R.string.compact_no_shift)});
                    }
                    else {
                        currentData.get(group_id).get(currentGroup).add(new String[]{currentDate.substring(8).replaceFirst("^0*", ""), context.getResources().getString(R.string.compact_no_shift)});
                    }
                }
                previousGroup = currentGroup;
                previousTitle = currentTitle;
            }
        }

        // build shift summary string from the data in the Hashtable structure (i.e. currentData)
        Set<Integer> groupKeys = currentData.keySet();
        Vector<String[]> currentGroupData;
        String key;

        // Relies on group keys being exactly 0..size-1, which holds because group_id only ever
        // increases by one.
        for ( int group = 0; group < groupKeys.size(); group++ ) {
            Hashtable<String, Vector<String[]>> oneGroup = currentData.get(group);
            // Hashtable key order is unspecified, but each group here holds a single key, so the
            // order does not matter.
            Enumeration<String> keys = oneGroup.keys();
            while( keys.hasMoreElements() ) {
                key = keys.nextElement();
                currentGroupData = oneGroup.get(key);

                // Example: days 3 to 7 with the title "Early" and the span "9:00 ~ 17:00" give
                // "3~7, Early - 9:00 ~ 17:00". A single day gives "3~3".
                compactString = compactString + currentGroupData.get(0)[0]
                        + "~"
                        + currentGroupData.get(currentGroupData.size()-1)[0]
                        + ", "
                        + currentGroupData.get(0)[1]
                        + " - " + key;
            }
            // One line per group. An empty calendarDates gives an empty string.
            compactString = compactString + "\n";
        }

        // The result ends with a newline after the last group.
        return( compactString );
    }

    /**
     * create shift summary message - brief format
     *
     * @param context  the application's Context - required to get the application's resources.
     * @return String   the generated shift summary message.
     */
    public static String buildBriefSummary(Context context, Vector<CalendarTile> calendarDates  ) {

        // variables for current and previous Tasks, labels and titles
        String lastTitle = "";                  // title of the last non-shift or empty entry
        // There is no previous-title tracking here, so the brief format merges shifts by time span
        // alone, even when their titles differ.
        String previousGroup = "";              // either shift label or time span
        String compactString = "";              // the full summary string that will be returned
        String currentGroup = "";               // either shift label or time span

        String currentDate;                     // the date for the current calendar tile
        int group_id = -1;                      // the Hashtable ID for the current group of tasks

        // data structure for shift summary text
        // hierarchy is Hashtable: group->Hashtable: time span/label->Vector of String arrays [day, title]
        Hashtable<Integer, Hashtable<String, Vector<String[]>>> currentData
                = new Hashtable<Integer, Hashtable<String, Vector<String[]>>>();

        // get the list of Tasks for each of the dates selected
        for ( CalendarTile calendarTile : calendarDates ) {

            // get all Tasks for the currently selected date
            currentDate = calendarTile.getDate();
            // One tasks query per date, as in the detailed format.
            ArrayList<Task2> dateTasks = AppState.database.loadTasks(AppState.currentUser.getUuid(), currentDate);

            // process the Tasks for the current date
            int numTasks = dateTasks.size();
            if ( numTasks > 0 ) {
                // sort the Tasks for each date according to their time of day
                if ( numTasks > 1 ) {
                    // Same ordering as the detailed format: sort key first, then tie breaker.
                    // Tasks without a slot likewise sort first.
                    Collections.sort( dateTasks, new Comparator<Task2>() {
                        @Override
                        public int compare(Task2 task2_a, Task2 task2_b) {
                            AlarmSlot slot_a = task2_a == null ? null : AppState.database.loadShift(task2_a.getOwner() );  // get the slot for each Task
                            AlarmSlot slot_b = task2_b == null ? null : AppState.database.loadShift(task2_b.getOwner() );
                            if (slot_a == null || slot_b == null) {
                                return (slot_a == null ? 0 : 1) - (slot_b == null ? 0 : 1);
                            }
                            String sort_key_a;
                            String sort_key_b;
                            // sort on sort_key first then on tie_breaker if the sort keys are equal
                            if (slot_a.getSpan().getStart().getSortKey().equals(slot_b.getSpan().getStart().getSortKey())) {
                                sort_key_a = slot_a.getSpan().getStart().getTieBreaker();
                                sort_key_b = slot_b.getSpan().getStart().getTieBreaker();
                            }
                            else {
                                sort_key_a = slot_a.getSpan().getStart().getSortKey();
                                sort_key_b = slot_b.getSpan().getStart().getSortKey();
                            }
                            return sort_key_a.compareTo( sort_key_b );
                        }
                    } );
                }

                // go get the details for each sorted Task
                for (Task2 thisTask : dateTasks) {

                    if (thisTask != null) {

                        AlarmSlot thisAlarmSlot = AppState.database.loadShift( thisTask.getOwner() );
                        if (thisAlarmSlot != null) {
                            // shift slots are grouped by their time span
                            if (thisAlarmSlot.getLabel().contains("SHIFT")) {
                                // the time preference selects the short or the long span text
                                if (((EventsPromptDialog) AppState.itemCatalog.getItemsByName().get("TIME")).getValue().equals(context.getResources().getString(R.string.button_from_to_label))) {
                                    currentGroup = thisAlarmSlot.getSpan().getStart().getShortText() + " ~ " + thisAlarmSlot.getSpan().getEnd().getShortText();

                                } else {
                                    currentGroup = thisAlarmSlot.getSpan().getStart().getLongText() + " ~ " + thisAlarmSlot.getSpan().getEnd().getLongText();
                                }

                                // the shift title is shown without a trailing space
                                String shiftTitle = thisAlarmSlot.getTitle();
                                // An empty title throws here too, because the last character is
                                // read without a length check.
                                if (shiftTitle.charAt(shiftTitle.length() - 1) == ' ') {
                                    shiftTitle = shiftTitle.substring(0, shiftTitle.length() - 1);
                                }
                                // Only the span is compared. Adjacent shifts with the same hours
                                // but different titles share a group, and only the first title is
                                // printed.
                                if ( currentGroup.equals(previousGroup) ) {
                                    // if the shift's AlarmSlot has the same shift label as the previous shift then add it to the same group
                                    if (currentData.get(group_id).get(currentGroup) == null) {
                                        currentData.get(group_id).put(currentGroup, new Vector<String[]>());
                                        currentData.get(group_id).get(currentGroup).add(new String[] {currentDate.substring(8).replaceFirst("^0*", ""), shiftTitle});
                                    }
                                    else {
                                        currentData.get(group_id).get(currentGroup).add(new String[] {currentDate.substring(8).replaceFirst("^0*", ""), shiftTitle});
                                    }
                                }
                                else {
                                    // if the shift's AlarmSlot has a new shift label  then add it to a new group
                                    group_id++;
                                    currentData.put(group_id, new Hashtable<String, Vector<String[]>>());
                                    // add the current Task in a new group of Tasks which have the same shift
                                    if (currentData.get(group_id).get(currentGroup) == null) {
                                        currentData.get(group_id).put(currentGroup, new Vector<String[]>());
                                        currentData.get(group_id).get(currentGroup).add(new String[]{currentDate.substring(8).replaceFirst("^0*", ""), shiftTitle});
                                    }
                                    else {
                                        currentData.get(group_id).get(currentGroup).add(new String[]{currentDate.substring(8).replaceFirst("^0*", ""), shiftTitle});
                                    }
                                }
                                previousGroup = currentGroup;
                            }
                            else {
                                // non-shift tasks are grouped under the 'to do' label
                                currentGroup = context.getResources().getString(R.string.label_to_do);
                                // A to-do task only extends a run that did not end with a "no
                                // shift" placeholder.
                                if ( currentGroup.equals(previousGroup)
                                        && !lastTitle.equals(context.getResources().getString(R.string.compact_no_shift)) ) {
                                    // As in the detailed format, lastTitle is set on this merge
                                    // path and again after either path below.
                                    lastTitle = thisAlarmSlot.getTitle();
                                    // if the Task has the same label as the previous one then add it to the same group
                                    if (currentData.get(group_id).get(currentGroup) == null) {
                                        currentData.get(group_id).put(currentGroup, new Vector<String[]>());
                                        currentData.get(group_id).get(currentGroup).add(new String[]{currentDate.substring(8).replaceFirst("^0*", ""), thisAlarmSlot.getTitle()});
                                    }
                                    else {
                                        currentData.get(group_id).get(currentGroup).add(new String[]{currentDate.substring(8).replaceFirst("^0*", ""), thisAlarmSlot.getTitle()});
                                    }
                                }
                                else {
                                    // otherwise add it to a new group
                                    group_id++;
                                    currentData.put(group_id, new Hashtable<String, Vector<String[]>>());
                                    if (currentData.get(group_id).get(currentGroup) == null) {
                                        currentData.get(group_id).put(currentGroup, new Vector<String[]>());
                                        currentData.get(group_id).get(currentGroup).add(new String[]{currentDate.substring(8).replaceFirst("^0*", ""), thisAlarmSlot.getTitle()});
                                    }
                                    else {
                                        currentData.get(group_id).get(currentGroup).add(new String[]{currentDate.substring(8).replaceFirst("^0*", ""), thisAlarmSlot.getTitle()});
                                    }
                                }
                                previousGroup = currentGroup;
                                lastTitle = thisAlarmSlot.getTitle();
                            }
                        }
                        else {
                            // the Task has no AlarmSlot
                            lastTitle = context.getResources().getString(R.string.compact_no_shift);
                            currentGroup = context.getResources().getString(R.string.label_to_do);
                            // Entries with a missing slot merge with any previous to-do group,
                            // including one holding real tasks, because lastTitle is not checked
                            // here.
                            if ( currentGroup.equals(previousGroup) ) {
                                // if the entry has the same label as the previous one then add it to the same group
                                if (currentData.get(group_id).get(currentGroup) == null) {
                                    currentData.get(group_id).put(currentGroup, new Vector<String[]>());
                                    currentData.get(group_id).get(currentGroup).add(new String[]{ currentDate.substring(8).replaceFirst("^0*", ""), context.getResources().getString(R.string.compact_no_shift) });
                                }
                                else {
                                    currentData.get(group_id).get(currentGroup).add(new String[]{ currentDate.substring(8).replaceFirst("^0*", ""), context.getResources().getString(R.string.compact_no_shift) });
                                }
                            }
                            else {
                                // otherwise add it to a new group
                                group_id++;
                                currentData.put(group_id, new Hashtable<String, Vector<String[]>>());
                                if (currentData.get(group_id).get(currentGroup) == null) {
                                    currentData.get(group_id).put(currentGroup, new Vector<String[]>());
                                    currentData.get(group_id).get(currentGroup).add(new String[]{currentDate.substring(8).replaceFirst("^0*", ""), context.getResources().getString(R.string.compact_no_shift)});
                                }
                                else {
                                    currentData.get(group_id).get(currentGroup).add(new String[]{currentDate.substring(8).replaceFirst("^0*", ""), context.getResources().getString(R.string.compact_no_shift)});
                                }
                            }
                            previousGroup = currentGroup;
                        }
                    }
                    else {
                        // there is no Task in this entry
                        lastTitle = context.getResources().getString(R.string.compact_no_shift);
                        currentGroup = context.getResources().getString(R.string.label_to_do);
                        if ( currentGroup.equals(previousGroup) ) {
                            // if the entry has the same label as the previous one then add it to the same group
                            if (currentData.get(group_id).get(currentGroup) == null) {
                                currentData.get(group_id).put(currentGroup, new Vector<String[]>());
                                currentData.get(group_id).get(currentGroup).add(new String[] {currentDate.substring(8).replaceFirst("^0*", ""), context.getResources().getString(R.string.compact_no_shift)});
                            }
                            else {
                                currentData.get(group_id).get(currentGroup).add(new String[] {currentDate.substring(8).replaceFirst("^0*", ""), context.getResources().getString(R.string.compact_no_shift)});
                            }
                        }
                        else {
                            // otherwise add it to a new group
                            group_id++;
                            currentData.put(group_id, new Hashtable<String, Vector<String[]>>());
                            if (currentData.get(group_id).get(currentGroup) == null) {
                                currentData.get(group_id).put(currentGroup, new Vector<String[]>());
                                currentData.get(group_id).get(currentGroup).add(new String[]{currentDate.substring(8).replaceFirst("^0*", ""), context.getResources().getString(R.string.compact_no_shift)});
                            }
                            else {
                                currentData.get(group_id).get(currentGroup).add(new String[]{currentDate.substring(8).replaceFirst("^0*", ""), context.getResources().getString(R.string.compact_no_shift)});
                            }
                        }
                        previousGroup = currentGroup;
                    }
                }
            }
            else {
                // there are no Tasks for this date
                lastTitle = context.getResources().getString(R.string.compact_no_shift);
                currentGroup = context.getResources().getString(R.string.label_to_do);
                // The first date always opens group 0, because previousGroup starts as "".
                if ( currentGroup.equals(previousGroup) ) {
                    // if the entry has the same label as the previous one then add it to the same group
                    if (currentData.get(group_id).get(currentGroup) == null) {
                        currentData.get(group_id).put(currentGroup, new Vector<String[]>());
                        currentData.get(group_id).get(currentGroup).add(new String[] {currentDate.substring(8).replaceFirst("^0*", ""), context.getResources().getString(R.string.compact_no_shift)});
                    }
                    else {
                        currentData.get(group_id).get(currentGroup).add(new String[] {currentDate.substring(8).replaceFirst("^0*", ""), context.getResources().getString(R.string.compact_no_shift)});
                    }
                }
                else {
                    // otherwise add it to a new group
                    group_id++;
                    currentData.put(group_id, new Hashtable<String, Vector<String[]>>());
                    if (currentData.get(group_id).get(currentGroup) == null) {
                        currentData.get(group_id).put(currentGroup, new Vector<String[]>());
                        currentData.get(group_id).get(currentGroup).add(new String[]{currentDate.substring(8).replaceFirst("^0*", ""), context.getResources().getString(R.string.compact_no_shift)});
                    }
                    else {
                        currentData.get(group_id).get(currentGroup).add(new String[]{currentDate.substring(8).replaceFirst("^0*", ""), context.getResources().getString(R.string.compact_no_shift)});
                    }
                }
                previousGroup = currentGroup;
            }
        }

        // build shift summary string from the data in the Hashtable structure (i.e. currentData)
        Set<Integer> groupKeys = currentData.keySet();
        Vector<String[]> currentGroupData;
        String key;

        // Relies on contiguous group keys starting at 0, which the increment-only group_id
        // guarantees.
        for ( int group = 0; group < groupKeys.size(); group++ ) {
            Hashtable<String, Vector<String[]>> oneGroup = currentData.get(group);
            Enumeration<String> keys = oneGroup.keys();
            while( keys.hasMoreElements() ) {
                key = keys.nextElement();
                currentGroupData = oneGroup.get(key);
                // Prints only the first entry's title and the group key, with no day range.
                // Example: "Early - 9:00 ~ 17:00".
                compactString = compactString + currentGroupData.get(0)[1] + " - " + key;
            }
            // One line per group. An empty calendarDates yields an empty string.
            compactString = compactString + "\n";
        }

        return( compactString );
    }
}
