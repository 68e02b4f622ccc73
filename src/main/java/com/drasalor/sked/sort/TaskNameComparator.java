/*
 * Orders EventDraft objects by the title of their wrapped event with String.compareTo, so
 * sortTasks' name keys follow case-sensitive order.
 */
package com.drasalor.sked.sort;

import com.drasalor.sked.model.EventDraft;

import java.util.Comparator;

final class TaskNameComparator implements Comparator {


    @Override
    public final int compare(final Object object1, final Object object2) {
        EventDraft task1 = (EventDraft) object1;
        EventDraft task2 = (EventDraft) object2;

        return task1.getEvent().getTitle().compareTo(task2.getEvent().getTitle());
    }

}
