/*
 * Handles the note row's popup menu. Delete asks for confirmation through ChoiceDialog2 and passes
 * the result to DayActivity$10$1. Edit turns on day-note mode and opens DayNoteActivity.
 */
package com.drasalor.sked.activity;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.PopupMenu;
import android.view.MenuItem;

import com.drasalor.sked.R;
import com.drasalor.sked.dialog.ChoiceDialog2;
import com.drasalor.sked.state.AppState;

final class DayActivity$10 implements PopupMenu.OnMenuItemClickListener {

  DayActivity$10(DayActivity dayActivity, Activity activity) {
    this.dayActivity = dayActivity;
    this.activity = activity;
  }

  /**
   * Package visible so DayActivity$10$1 can reach the activity's note adapter and current date.
   */
  final DayActivity dayActivity;
  private Activity activity;

  @Override
  public final boolean onMenuItemClick(MenuItem item) {
    switch (item.getItemId()) {
      case R.id.cog_calendar_delete:
        // The "EMPTY" id marks the record DayActivity$9 makes when the day has no stored note, so
        // there is nothing to delete.
        if (!dayActivity.dayRecord.getId().equals("EMPTY")) {
          new ChoiceDialog2().showChoice(activity, AppState.longPressedCalendar, new DayActivity$10$1(this));
        }
        return true;
      case R.id.cog_calendar_edit:
        AppState.dayNoteMode = true;
        activity.startActivity(new Intent(activity, DayNoteActivity.class));
        return true;
      default:
        // Every menu item, known or not, is reported as handled.
        return true;
    }
  }
}
