/*
 * Long-press handler that LoadReOrderedAsync attaches to the reloaded list. It stores the pressed
 * item in AppState.selectedEvent and opens the popup menu, taking the activity references from the
 * task's package-visible fields.
 */
package com.drasalor.sked.activity;

import android.view.View;
import android.widget.AdapterView;

import com.drasalor.sked.model.EventDraft;
import com.drasalor.sked.state.AppState;

final class EventsActivity$LoadReOrderedAsync$1 implements AdapterView.OnItemLongClickListener {

  private EventsActivity$LoadReOrderedAsync task;

  EventsActivity$LoadReOrderedAsync$1(EventsActivity$LoadReOrderedAsync task) {

    this.task = task;
  }

  @Override
  public final boolean onItemLongClick(
      AdapterView<?> parent, View view, int position, long id) {

    AppState.selectedEvent = (EventDraft) parent.getAdapter().getItem(position);

    EventsActivity.showPopupMenu(task.owner, task.activity, view);
    return true;
  }
}
