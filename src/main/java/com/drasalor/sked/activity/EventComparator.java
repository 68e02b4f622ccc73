package com.drasalor.sked.activity;

import com.drasalor.sked.model.EventDraft;

import java.util.Comparator;

/**
 * Orders drafts by their event title, using String.compareTo.
 */
final class EventComparator implements Comparator {

    private EventsActivity activity;

    EventComparator(EventsActivity eventsActivity) {
        this.activity = eventsActivity;
    }

    /**
     * The byte argument is ignored; it is the form the events screen calls.
     */
    EventComparator(EventsActivity eventsActivity, byte unused) {
        this(eventsActivity);
    }

    public final int compare(Object obj, Object obj2) {
        EventDraft eventCopy = (EventDraft) obj;
        return eventCopy.getEvent().getTitle().
                compareTo(((EventDraft) obj2).getEvent().getTitle());
    }
}
