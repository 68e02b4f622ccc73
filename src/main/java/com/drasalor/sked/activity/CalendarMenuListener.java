/*
 * Handles the popup menu for a calendar row on CalendarsActivity, always acting on
 * AppState.selectedCalendar rather than on the menu's view. Delete asks for confirmation, then
 * removes the calendar's table row, its records and its sync row, and drops it from the in-memory
 * lists. The primary calendar, matched against a string resource id, cannot be deleted. The four
 * position items reorder the activity's adapter list in memory and then start a
 * CalendarPositionTask with that adapter. The remaining items open the edit or sync screens, start
 * the typed-confirmation delete flow, set the default calendar, or start a sync.
 */
package com.drasalor.sked.activity;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.PopupMenu;
import android.view.MenuItem;

import com.drasalor.sked.R;
import com.drasalor.sked.analytics.firebase.Analytics;
import com.drasalor.sked.dialog.ConfirmItemDialog;
import com.drasalor.sked.dialog.ItemConfirmListener2;
import com.drasalor.sked.dialog.ListDialog;
import com.drasalor.sked.dialog.MessageDialog2;
import com.drasalor.sked.dialog.MessageDialogListener;
import com.drasalor.sked.model.Event;
import com.drasalor.sked.state.AppState;
import com.drasalor.sked.sync.SyncHelper;
import com.drasalor.sked.util.Toaster;

import java.util.ArrayList;

final class CalendarMenuListener implements PopupMenu.OnMenuItemClickListener {
    /**
     * activity supplies resources and calendarAdapter, and hostActivity is the context for
     * dialogs, toasts and intents; DeleteCalendarDataListener reads both fields.
     */
    final CalendarsActivity activity;
    final Activity hostActivity;

    CalendarMenuListener(CalendarsActivity calendarsActivity, Activity activity) {
        this.activity = calendarsActivity;
        this.hostActivity = activity;
    }

    @Override
    public boolean onMenuItemClick(MenuItem menuItem) {
        switch (menuItem.getItemId()) {
            case R.id.action_delete:
                // The primary calendar is recognised by its uuid equalling the primary_calendar_id
                // string; for it only a toast is shown.
                if (!AppState.selectedCalendar.getUuid().equals(this.activity.getResources().getString(R.string.primary_calendar_id))) {
                    new ConfirmItemDialog(hostActivity, AppState.selectedCalendar, new ItemConfirmListener2() {
                        // Removes the calendar's rows and sync record, then reloads the calendar list.
                        @Override
                        public void onConfirm(Event calendar) {
                            AppState.dataChanged = true;
                            // Each table delete has its own try block, so a failure only prints a
                            // stack trace and the remaining cleanup still runs.
                            try {
                                AppState.database.getWritableDatabase()
                                        .delete("_calendar_table", "_calendar_id = ? ", new String[]{String.valueOf(calendar.getKey())});
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            AppState.database.deleteCalendarRecords(calendar);
                            // The sync row is matched by the calendar's getFallback value.
                            String syncUuid = calendar.getFallback();
                            try {
                                AppState.database.getWritableDatabase().delete("_sync_table", "_sync_uuid = ? ", new String[]{syncUuid});
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            // The setup item's description holds the default calendar's uuid. If
                            // the deleted calendar was the default, it is replaced with a fixed
                            // literal id and saved.
                            if (calendar.getUuid().equals(AppState.selectionItem.getDescription())) {
                                AppState.selectionItem.setDescription("0123456789");
                                AppState.database.updateCalendarSetup(AppState.selectionItem);
                            }
                            // The static list is pruned and then replaced by a fresh database
                            // query, after the count has been re-read, so both reflect the
                            // deletion.
                            Event.getEventList().remove(calendar);
                            AppState.calendarCount = AppState.database.countCalendars();
                            AppState.database.refreshCalendars();
                            Event.setEventList(AppState.database.getCalendars());
                            // The adapter keeps its own list, so the calendar is removed there too
                            // before the view is refreshed.
                            activity.calendarAdapter.getItems().remove(calendar);
                            activity.calendarAdapter.notifyDataSetChanged();
                        }
                    });
                } else {
                    Toaster.show(this.activity, this.activity.getResources().getString(R.string.cannot_delete_calendar));
                }
                return true;
            case R.id.action_edit:
                // Raised before starting CalendarCreateNewActivity, the same screen the create
                // action in CalendarsActivity opens.
                AppState.editing = true;
                hostActivity.startActivity(new Intent(hostActivity, CalendarCreateNewActivity.class));
                return true;
            case R.id.action_edit_calendar:
                // The action list has a single entry, delete; choosing it continues in
                // DeleteCalendarDataListener.
                ArrayList<String> arrayList = new ArrayList<>();

                arrayList.add(this.activity.getResources().getString(R.string.button_delete));
                ListDialog.showList(this.activity, this.activity.getResources().getString(R.string.dialog_select_action), arrayList, new DeleteCalendarDataListener(this));
                return true;
            case R.id.action_calendar_position_top:
                // Reordering needs more than one calendar; with one, a toast explains this and
                // nothing moves.
                if (AppState.calendarCount > 1) {
                    // Remove then insert at index 0 moves the calendar to the top. The changed
                    // order is flagged, shown, and handed to CalendarPositionTask.
                    this.activity.calendarAdapter.getItems().remove(AppState.selectedCalendar);
                    this.activity.calendarAdapter.getItems().add(0, AppState.selectedCalendar);
                    AppState.calendarsChanged = true;

                    this.activity.calendarAdapter.notifyDataSetChanged();

                    com.drasalor.sked.task.CalendarPositionTask cpt = new com.drasalor.sked.task.CalendarPositionTask(this.activity.calendarAdapter);
                    cpt.execute();
                } else {
                    Toaster.show(hostActivity, hostActivity.getResources().getString(R.string.single_calendar));
                }
                return true;
            case R.id.action_calendar_position_move_up:
                if (AppState.calendarCount > 1) {
                    // Example: a calendar whose getPosition() is 3 is removed and reinserted at
                    // index 2. At position 0 the check fails and nothing happens.
                    if (AppState.selectedCalendar.getPosition() - 1 >= 0) {
                        this.activity.calendarAdapter.getItems().remove(AppState.selectedCalendar);
                        this.activity.calendarAdapter.getItems().add(AppState.selectedCalendar.getPosition() - 1, AppState.selectedCalendar);
                        AppState.calendarsChanged = true;

                        this.activity.calendarAdapter.notifyDataSetChanged();

                        com.drasalor.sked.task.CalendarPositionTask cpt = new com.drasalor.sked.task.CalendarPositionTask(this.activity.calendarAdapter);
                        cpt.execute();
                    }
                } else {
                    Toaster.show(hostActivity, hostActivity.getResources().getString(R.string.single_calendar));
                }
                return true;
            case R.id.action_calendar_position_bottom:
                if (AppState.calendarCount > 1) {
                    this.activity.calendarAdapter.getItems().remove(AppState.selectedCalendar);
                    // add without an index appends, so the calendar ends up last.
                    this.activity.calendarAdapter.getItems().add(AppState.selectedCalendar);
                    AppState.calendarsChanged = true;

                    this.activity.calendarAdapter.notifyDataSetChanged();

                    com.drasalor.sked.task.CalendarPositionTask cpt = new com.drasalor.sked.task.CalendarPositionTask(this.activity.calendarAdapter);
                    cpt.execute();
                } else {
                    Toaster.show(hostActivity, hostActivity.getResources().getString(R.string.single_calendar));
                }
                return true;
            case R.id.action_calendar_position_move_down:
                if (AppState.calendarCount > 1) {
                    // Example: with 5 items, position 3 moves to index 4, while position 4 fails
                    // the check (5 < 5 is false) and stays put.
                    if (AppState.selectedCalendar.getPosition() + 1 < this.activity.calendarAdapter.getItems().size()) {
                        this.activity.calendarAdapter.getItems().remove(AppState.selectedCalendar);
                        this.activity.calendarAdapter.getItems().add(AppState.selectedCalendar.getPosition() + 1, AppState.selectedCalendar);
                        AppState.calendarsChanged = true;

                        this.activity.calendarAdapter.notifyDataSetChanged();

                        com.drasalor.sked.task.CalendarPositionTask cpt = new com.drasalor.sked.task.CalendarPositionTask(this.activity.calendarAdapter);
                        cpt.execute();
                    }
                } else {
                    Toaster.show(hostActivity, hostActivity.getResources().getString(R.string.single_calendar));
                }
                return true;
            case R.id.action_settings:
                this.activity.startActivity(new Intent(hostActivity, SyncActivity.class));
                return true;
            case R.id.action_transfer_calendar:
                // If the selected calendar is already the default, a toast says so and no dialog
                // opens.
                if (AppState.selectedCalendar.getUuid().equals(AppState.selectionItem.getDescription())) {
                    String alert = AppState.selectedCalendar.getLabel() + " " + hostActivity.getResources().getString(R.string.is_default_calendar);
                    Toaster.show(hostActivity, alert);
                } else {
                    MessageDialog2.showListDialog(hostActivity, this.activity.getResources().getString(R.string.title_default_calendar), this.activity.getResources().getString(R.string.message_default_calendar), new MessageDialogListener() {
                        @Override
                        public void onPositive() {
                            AppState.calendarsChanged = true;
                            // Confirming stores the uuid as the default in the setup item and
                            // persists it. It also makes the selected calendar
                            // AppState.currentUser, whose uuid BonusActivity puts on new memos.
                            AppState.selectionItem.setDescription(AppState.selectedCalendar.getUuid());
                            AppState.database.updateCalendarSetup(AppState.selectionItem);
                            activity.calendarAdapter.notifyDataSetChanged();
                            AppState.currentUser = AppState.selectedCalendar;

                            Toaster.show(hostActivity, activity.getResources().getString(R.string.calendar_default_set));
                        }

                        // Declining or cancelling leaves the default unchanged.
                        @Override
                        public void onNegative() {
                        }

                        @Override
                        public void onCancel() {
                        }
                    });
                }
                return true;
            case R.id.action_sync_now:
                // The sync starts first; the analytics event is logged afterwards.
                SyncHelper.syncNow(hostActivity);

                Analytics.getInstance(hostActivity).logEvent("sync_settings_sync_now");
                return true;
            default:
                // Unknown items are still reported as handled.
                return true;
        }
    }
}
