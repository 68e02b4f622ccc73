/*
 * Handles the two-entry sort dialog on the events screen. It sorts the list returned by the
 * adapter and hands it to displayEvents, which recounts the stored events and reloads the list.
 */
package com.drasalor.sked.activity;

import com.drasalor.sked.dialog.IndexSelectListener;
import com.drasalor.sked.model.EventDraft;

import java.util.ArrayList;
import java.util.Collections;

final class EventsActivity$1 implements IndexSelectListener {

  private EventsActivity owner;

  EventsActivity$1(EventsActivity owner) {

    this.owner = owner;
  }

  @Override
  public final void onIndexSelected(int index) {

    ArrayList<EventDraft> temp = owner.adapter.getItems();

    // Indices 0 and 1 follow the order of the two strings added to the dialog menu; any other
    // index leaves the list as it is.
    switch (index) {
      case 0:

        EventComparator eventsAscending = new EventComparator(owner, (byte) 0);

        Collections.sort(temp, eventsAscending);

        owner.displayEvents(temp);

        break;
      case 1:

        // Uses the same comparator as case 0 and then reverses, so the result is the exact reverse
        // of case 0.
        EventComparator eventsDescending = new EventComparator(owner, (byte) 0);

        Collections.sort(temp, eventsDescending);

        Collections.reverse(temp);

        owner.displayEvents(temp);

        break;
      default:
        break;
    }
  }
}
