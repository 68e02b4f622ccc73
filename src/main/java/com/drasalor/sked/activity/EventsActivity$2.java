package com.drasalor.sked.activity;

import com.drasalor.sked.dialog.InputCallback;
import com.drasalor.sked.state.AppState;

final class EventsActivity$2 implements InputCallback {

  private EventsActivity owner;

  EventsActivity$2(EventsActivity owner) {

    this.owner = owner;
  }

  @Override
  public final void onInput(String[] order) {

    // order[0] is the value and order[1] the shown label; the array must hold at least two entries.
    AppState.eventAutoArrange.setExtra(order[1]);

    AppState.eventAutoArrange.setValue(order[0]);

    AppState.database.saveSetting(AppState.eventAutoArrange);

    // The setting is saved before the sort, so the new order is applied immediately.
    EventsActivity.sortAndDisplay(owner);
  }
}
