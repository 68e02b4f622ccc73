package com.drasalor.sked.activity;

import com.drasalor.sked.model.EventDraft;

import java.util.Comparator;

/**
 * Orders drafts by their event date, earliest first, using the date type's compareTo.
 */
final class EventComparator implements Comparator {

    private EventsActivity activity;

    EventComparator(EventsActivity eventsActivity) {
        this.activity = eventsActivity;
    }

    public final int compare(Object obj, Object obj2) {
        EventDraft eventCopy = (EventDraft) obj;
        return eventCopy.getEvent().getDate().
                compareTo(((EventDraft) obj2).getEvent().getDate());
    }
}
