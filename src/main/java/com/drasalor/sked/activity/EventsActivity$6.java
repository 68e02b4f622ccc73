/*
 * Runnable that displayEvents posts when events exist: it shows the list, then builds a fresh
 * adapter over the list handed to displayEvents through LoadReOrderedAsync.
 */
package com.drasalor.sked.activity;

import com.drasalor.sked.model.EventDraft;

import java.util.ArrayList;

final class EventsActivity$6 implements Runnable {

  private EventsActivity owner;
  private ArrayList<EventDraft> eventTokens;

  EventsActivity$6(EventsActivity owner, ArrayList<EventDraft> eventTokens) {

    this.owner = owner;
    this.eventTokens = eventTokens;
  }

  @Override
  public final void run() {

    EventsActivity.showList(owner);

    new EventsActivity$LoadReOrderedAsync(owner, owner, eventTokens).execute();
  }
}
