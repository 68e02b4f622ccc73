/*
 * On a long press of a shift row, opens the shift popup for that position and stores the row's
 * slot in AppState.selectedSlot. It returns false, so the press is not marked consumed.
 */
package com.drasalor.sked.activity;

import android.view.View;
import android.widget.AdapterView;

import com.drasalor.sked.model.AlarmSlot;
import com.drasalor.sked.state.AppState;

final class DayActivity$9$2 implements AdapterView.OnItemLongClickListener {

  DayActivity$9$2(DayActivity$9 loadTask) {
    this.loadTask = loadTask;
  }

  private DayActivity$9 loadTask;

  @Override
  public final boolean onItemLongClick(AdapterView<?> parent,
      View view, int position, long id) {
    DayActivity.showShiftPopup(loadTask.dayActivity, loadTask.dayActivity.activity, view, position);
    AppState.selectedSlot = (AlarmSlot) loadTask.dayActivity.shiftAdapter.getShifts().get(position);
    return false;
  }
}
