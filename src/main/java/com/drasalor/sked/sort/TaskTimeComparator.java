package com.drasalor.sked.sort;

import com.drasalor.sked.model.EventDraft;

import java.util.Comparator;

/**
 * Orders drafts by the start time of day of their event, earliest first.
 */
public final class TaskTimeComparator implements Comparator<EventDraft> {


    @Override
    public final int compare(final EventDraft task1, final EventDraft task2) {
        return Integer.compare(task1.getEvent().getSpan().getStart().getMinuteOfDay(),
                task2.getEvent().getSpan().getStart().getMinuteOfDay());
    }

}
