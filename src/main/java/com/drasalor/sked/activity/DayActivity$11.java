/*
 * Dispatches the shift row popup menu built by DayActivity.showShiftPopup. It holds the day's
 * loaded tasks, the host activity and the pressed row position, and the nested listeners
 * DayActivity$11$1 to $11$5 read these fields. Duplicate actions open a chooser, a picker or a
 * quick-create screen. Delete opens a one-action list dialog, and edit fills AppState with the
 * task and opens the shift or event editor. Add first checks the shift and event counts, and every
 * branch returns true.
 */
package com.drasalor.sked.activity;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.PopupMenu;
import android.view.MenuItem;

import com.drasalor.sked.R;
import com.drasalor.sked.dialog.CalendarChooser;
import com.drasalor.sked.dialog.EventsPromptDialog;
import com.drasalor.sked.dialog.ItemPickerDialog2;
import com.drasalor.sked.dialog.ListDialog6;
import com.drasalor.sked.dialog.ShiftsPromptDialog;
import com.drasalor.sked.model.AlarmSlot;
import com.drasalor.sked.model.EventDraft;
import com.drasalor.sked.model.Task2;
import com.drasalor.sked.state.AppState;
import com.drasalor.sked.util.Toaster;

import java.util.ArrayList;

final class DayActivity$11 implements PopupMenu.OnMenuItemClickListener {

  /**
   * items may be null and is the task list loaded when the popup opened; position indexes the
   * adapter's shift list, not items.
   */
  DayActivity$11(DayActivity dayActivity, ArrayList items, Activity activity, int position) {
    this.dayActivity = dayActivity;
    this.items = items;
    this.activity = activity;
    this.position = position;
  }

  /**
   * These fields are package visible so the nested result listeners can use them.
   */
  final DayActivity dayActivity;
  final ArrayList items;
  final Activity activity;
  final int position;

  @Override
  public final boolean onMenuItemClick(MenuItem item) {
    Intent intent;
    switch (item.getItemId()) {
      case R.id.duplicate_from_week:
        // Duplicating is only offered for a null list or fewer than two tasks. With two or more,
        // the item is consumed without any action.
        if (items != null && items.size() >= 2) {
          return true;
        }
        new CalendarChooser(activity, new DayActivity$11$5(this));
        return true;
      case R.id.cog_shift_duplicate_event:
        if (items != null && items.size() >= 2) {
          return true;
        }
        // The two quick-create cases break out of the switch instead of returning, so the shared
        // startActivity at the end launches them.
        intent = new Intent(activity, QuickEventActivity.class);
        break;
      case R.id.cog_shift_duplicate_shift:
        if (items != null && items.size() >= 2) {
          return true;
        }
        intent = new Intent(activity, QuickShiftActivity.class);
        break;
      case R.id.duplicate_from_901:
        if (items != null && items.size() >= 2) {
          return true;
        }
        new ItemPickerDialog2(activity, new DayActivity$11$4(this));
        return true;
      case R.id.cog_calendar_delete:
        if (items != null && items.size() > 0) {
          ArrayList<String> actionList = new ArrayList<>();
          // The single action's text depends on whether the pressed slot's label contains "SHIFT",
          // and the dialog title is that slot's title.
          actionList.add(((AlarmSlot) dayActivity.shiftAdapter.getShifts().get(position)).getLabel().contains("SHIFT") ? activity.getString(R.string.delete_shift) : activity.getString(R.string.delete_event));
          String leader = ((AlarmSlot) dayActivity.shiftAdapter.getShifts().get(position)).getTitle();
          new ListDialog6(activity, leader, actionList, new DayActivity$11$1(this));
        }
        return true;
      case R.id.cog_calendar_edit:
        // Set before the size check, so it stays set even when no editor opens.
        AppState.openedFromDay = true;
        if (items != null) {
          // the last occurrence of the day is the one opened for editing
          switch (items.size()) {
            // An empty list breaks out of the inner switch and reaches the toast below, the same
            // as a null list.
            case 0:
              break;
            // With one task index 0 is edited, with two index 1, with three index 2. Sizes above
            // three open nothing.
            case 1: {
              Task2 occurrence = (Task2) items.get(0);
              AppState.editedTask = occurrence;
              AppState.selectedSlot = occurrence.getTeam();
              AppState.editingTask = true;
              AlarmSlot team = occurrence.getTeam();
              // A slot labelled as a shift opens ShiftCreateNewActivity. Any other slot is wrapped
              // in an EventDraft and opened in EventCreateNewActivity with editMode set.
              if (team.getLabel().contains("SHIFT")) {
                AppState.openedFromDay = true;
                activity.startActivity(new Intent(activity, ShiftCreateNewActivity.class));
                return true;
              }
              AppState.editMode = true;
              AppState.selectedEvent = new EventDraft(team);
              activity.startActivity(new Intent(activity, EventCreateNewActivity.class));
              return true;
            }
            case 2: {
              Task2 occurrence = (Task2) items.get(1);
              AppState.editedTask = occurrence;
              AppState.selectedSlot = occurrence.getTeam();
              AppState.editingTask = true;
              AlarmSlot team = occurrence.getTeam();
              if (team.getLabel().contains("SHIFT")) {
                AppState.openedFromDay = true;
                activity.startActivity(new Intent(activity, ShiftCreateNewActivity.class));
                return true;
              }
              AppState.editMode = true;
              AppState.selectedEvent = new EventDraft(team);
              activity.startActivity(new Intent(activity, EventCreateNewActivity.class));
              return true;
            }
            case 3: {
              Task2 occurrence = (Task2) items.get(2);
              AppState.editedTask = occurrence;
              AppState.selectedSlot = occurrence.getTeam();
              AppState.editingTask = true;
              AlarmSlot team = occurrence.getTeam();
              if (team.getLabel().contains("SHIFT")) {
                AppState.openedFromDay = true;
                activity.startActivity(new Intent(activity, ShiftCreateNewActivity.class));
                return true;
              }
              AppState.editMode = true;
              AppState.selectedEvent = new EventDraft(team);
              activity.startActivity(new Intent(activity, EventCreateNewActivity.class));
              return true;
            }
            default:
              return true;
          }
        }
        // Reached only when items is null or empty.
        Toaster.showMessage(activity, activity.getString(R.string.jobcard_empty_notification));
        return true;
      case R.id.add_new:
        // When no work shifts are defined, the user gets the shifts prompt instead.
        if (AppState.workShiftCount > 0) {
          if (items != null) {
            // A pressed shift row opens the item picker; otherwise the calendar chooser opens if
            // events exist, else the events prompt.
            if (((AlarmSlot) dayActivity.shiftAdapter.getShifts().get(position)).getLabel().contains("SHIFT")) {
              new ItemPickerDialog2(activity, new DayActivity$11$2(this));
              return true;
            }
            if (AppState.eventCount > 0) {
              new CalendarChooser(activity, new DayActivity$11$3(this));
              return true;
            }
            EventsPromptDialog.showEventsPrompt(activity);
          }
          return true;
        }
        ShiftsPromptDialog.showShiftsPrompt(activity);
        return true;
      default:
        return true;
    }
    // Only the two quick-create cases reach this point, and both have assigned intent.
    activity.startActivity(intent);
    return true;
  }
}
