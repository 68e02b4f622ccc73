/*
 * Callback that the popup's ad item passes to SkuDetails.showPurchaseDialog. When onPurchase runs,
 * it deletes the event and its tasks from the database and refreshes the stored count. The screen
 * then switches to the empty message or drops just that one row.
 */
package com.drasalor.sked.activity;

import com.drasalor.sked.dialog.PurchaseListener;
import com.drasalor.sked.model.EventDraft;
import com.drasalor.sked.state.AppState;

import java.util.ArrayList;

final class EventsActivity$9$1 implements PurchaseListener {

  private EventsActivity$9 parent;

  EventsActivity$9$1(EventsActivity$9 parent) {

    this.parent = parent;
  }

  @Override
  public final void onPurchase(EventDraft event) {

    AppState.eventsChanged = true;

    AppState.database.deleteShift(event.getEvent());

    AppState.database.deleteTasksForShift(event.getEvent());

    // The assignment refreshes AppState.eventCount for the current eventType, so the move actions
    // that follow check the new count.
    if ((AppState.eventCount = AppState.database.countShiftsInCategory(parent.owner.eventType)) == 0) {

      parent.owner.applyTheme();
    } else {

      // Retrieves a list of events
      ArrayList<EventDraft> temp = parent.owner.adapter.getItems();

      // removes the event from the list
      temp.remove(event);

      // updates the table
      parent.owner.adapter.notifyDataSetChanged();
    }
  }
}
