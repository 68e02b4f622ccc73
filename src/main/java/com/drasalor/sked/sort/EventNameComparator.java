/*
 * Orders AlarmSlot objects by title with String.compareTo, so the order is case-sensitive; any
 * other argument type fails the cast.
 */
package com.drasalor.sked.sort;

import com.drasalor.sked.model.AlarmSlot;

import java.util.Comparator;

final class EventNameComparator implements Comparator {


    @Override
    public final int compare(final Object object1, final Object object2) {

        AlarmSlot event1 = (AlarmSlot) object1;
        AlarmSlot event2 = (AlarmSlot) object2;

        return event1.getTitle().compareTo(event2.getTitle());
    }

}
