/*
 * Long-press handler that displayEvents installs for the empty-list case. Like the one loadAd
 * sets, it stores the pressed item in AppState.selectedEvent before opening the popup menu, whose
 * actions work on that shared field.
 */
package com.drasalor.sked.activity;

import android.app.Activity;
import android.view.View;
import android.widget.AdapterView;

import com.drasalor.sked.model.EventDraft;
import com.drasalor.sked.state.AppState;

final class EventsActivity$7 implements AdapterView.OnItemLongClickListener {

  private EventsActivity owner;
  private Activity activity;

  EventsActivity$7(EventsActivity owner, Activity activity) {

    this.owner = owner;
    this.activity = activity;
  }

  @Override
  public final boolean onItemLongClick(AdapterView<?> parent, View view, int position,
              long id) {

    AppState.selectedEvent = (EventDraft) parent.getAdapter().getItem(position);

    EventsActivity.showPopupMenu(owner, activity, view);
    return true;
  }
}
