/*
 * Receives the result of the time range dialog opened from the grid tile at the captured position.
 * Confirming clears an existing day at that position. Choosing a slot fills the position and
 * records it in dayPatterns under dayKeys.get(position). Each change resets the selection to -1,
 * refreshes the grid and rebuilds the pattern name.
 */
package com.drasalor.sked.activity;

import com.drasalor.sked.dialog.SelectionListener4;
import com.drasalor.sked.model.AlarmSlot;

final class PatternWeekdayLoader$4$1 implements SelectionListener4 {
    private PatternWeekdayLoader$4 owner;
    /**
     * Grid index of the tapped tile, also used to look up the day key in dayKeys.
     */
    private int position;

    PatternWeekdayLoader$4$1(final PatternWeekdayLoader$4 listener, final int index) {
        owner = listener;
        position = index;
    }

    public final void onConfirm() {
        //	If there is already an entry in this slot, we need to remove it
        if (!owner.owner.activity.adapter.getDays().get(position).getInitial().equals("+")) {
            owner.owner.activity.adapter.getDays().remove(position);
            owner.owner.activity.dayPatterns.remove(owner.owner.activity.dayKeys.get(position));
            owner.owner.activity.adapter.notifyDataSetChanged();
            PatternWeekdayActivity.updateSelection(owner.owner.activity, -1);
            owner.owner.activity.nameField.setText(PatternWeekdayActivity.buildPatternName(owner.owner.activity));
        }
    }

    public final void onItemSelected(AlarmSlot location) {
        if (!location.getInitial().equals("-")) {
            // The tapped tile is the trailing '+', so removing it and then appending the slot and
            // newEntry keeps '+' last: [A, +] at position 1 becomes [A, C, +].
            owner.owner.activity.adapter.getDays().remove(position);
            owner.owner.activity.adapter.getDays().add(location);
            // The key is read from dayKeys at the tapped position, so dayPatterns stays keyed by
            // the same position as the grid.
            owner.owner.activity.dayPatterns.put(owner.owner.activity.dayKeys.get(position), location);
            owner.owner.activity.adapter.getDays().add(owner.owner.activity.newEntry);
            owner.owner.activity.adapter.notifyDataSetChanged();
            PatternWeekdayActivity.updateSelection(owner.owner.activity, -1);
            owner.owner.activity.nameField.setText(PatternWeekdayActivity.buildPatternName(owner.owner.activity));
        } else {
            //	If there is already an entry in this slot, we need to remove it
            if (!owner.owner.activity.adapter.getDays().get(position).getInitial().equals("+")) {
                owner.owner.activity.adapter.getDays().remove(position);
                owner.owner.activity.dayPatterns.remove(owner.owner.activity.dayKeys.get(position));
                owner.owner.activity.adapter.notifyDataSetChanged();
                PatternWeekdayActivity.updateSelection(owner.owner.activity, -1);
                owner.owner.activity.nameField.setText(PatternWeekdayActivity.buildPatternName(owner.owner.activity));
            }
        }
    }
}
