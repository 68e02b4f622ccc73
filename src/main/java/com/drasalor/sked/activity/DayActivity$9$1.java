/*
 * On a long press of the note row, opens the note popup and records the current date's calendar
 * record in AppState.longPressedCalendar for the delete path. The choice comes later, after this
 * assignment, and the press is returned as not consumed.
 */
package com.drasalor.sked.activity;

import android.view.View;
import android.widget.AdapterView;

import com.drasalor.sked.model.Calendar2;
import com.drasalor.sked.state.AppState;

final class DayActivity$9$1 implements AdapterView.OnItemLongClickListener {

  DayActivity$9$1(DayActivity$9 loadTask) {
    this.loadTask = loadTask;
  }

  private DayActivity$9 loadTask;

  @Override
  public final boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
    DayActivity.showNotePopup(loadTask.dayActivity, loadTask.dayActivity.activity, view);
    AppState.longPressedCalendar = (Calendar2) Calendar2.getCalendars().get(loadTask.dayActivity.currentDate.getDateString());
    return false;
  }
}
