/*
 * Long-press handler that loadAd installs when no events are stored. It stores the pressed item in
 * the shared AppState.selectedEvent, which every popup action reads, then opens the popup menu
 * anchored on the pressed row.
 */
package com.drasalor.sked.activity;

import android.app.Activity;
import android.view.View;
import android.widget.AdapterView;

import com.drasalor.sked.model.EventDraft;
import com.drasalor.sked.state.AppState;

final class EventsActivity$4 implements AdapterView.OnItemLongClickListener {

  private EventsActivity owner;
  private Activity activity;

  EventsActivity$4(EventsActivity owner, Activity activity) {

    this.owner = owner;
    this.activity = activity;
  }

  @Override
  public final boolean onItemLongClick(AdapterView<?> parent, View view, int position,
              long id) {

    AppState.selectedEvent = (EventDraft) parent.getAdapter().getItem(position);

    EventsActivity.showPopupMenu(owner, activity, view);
    // Returning true consumes the long press, so the short-click listener does not also fire.
    return true;
  }
}
