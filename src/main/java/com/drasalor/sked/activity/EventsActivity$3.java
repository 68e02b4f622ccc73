/*
 * Runnable that loadAd posts when events exist: it shows the list, hides the empty message, then
 * starts an EventsLoadTask bound to the activity.
 */
package com.drasalor.sked.activity;

final class EventsActivity$3 implements Runnable {

  private EventsActivity owner;

  EventsActivity$3(EventsActivity owner) {

    this.owner = owner;
  }

  @Override
  public final void run() {

    EventsActivity.showList(owner);

    new EventsLoadTask(owner, owner).execute();
  }
}
