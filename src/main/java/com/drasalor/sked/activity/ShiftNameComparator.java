/*
 * Orders alarm slots by title with String.compareTo, which compares character codes, so it is
 * case-sensitive: "Night" sorts before "day" because capital letters come first.
 */
package com.drasalor.sked.activity;

import com.drasalor.sked.model.AlarmSlot;

import java.util.Comparator;

final class ShiftNameComparator implements Comparator
{
    private ShiftsActivity activity;

    private ShiftNameComparator(ShiftsActivity activity) {
        this.activity = activity;
    }

    ShiftNameComparator(ShiftsActivity shiftActivity, byte b) {
        this(shiftActivity);
    }

    @Override
    public final int compare(final Object o, final Object o2) {
        return ((AlarmSlot)o).getTitle().compareTo(((AlarmSlot)o2).getTitle());
    }
}
