/*
 * Dispatches the items of the per-row popup menu, and every branch acts on AppState.selectedEvent,
 * set by a long-press listener just before the menu opens. The four move items edit the list
 * returned by the adapter, notify the adapter and start an ItemCleanupTask. The ad item opens a
 * dialog whose callback deletes the event. Pattern and repeat set shared flags and open
 * EventCreateNewActivity. Delete writes the event back to the database and reloads.
 */
package com.drasalor.sked.activity;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.PopupMenu;
import android.view.MenuItem;

import com.drasalor.sked.R;
import com.drasalor.sked.dialog.SkuDetails;
import com.drasalor.sked.state.AppState;
import com.drasalor.sked.util.Toaster;

final class EventsActivity$9 implements PopupMenu.OnMenuItemClickListener {

  /**
   * Package-visible so the purchase callback can reach the activity's adapter and eventType.
   */
  final EventsActivity owner;

  private Activity activity;

  EventsActivity$9(EventsActivity owner, Activity activity) {

    this.owner = owner;
    this.activity = activity;
  }

  @Override
  public final boolean onMenuItemClick(MenuItem item) {

    switch (item.getItemId()) {
      case R.id.move_top:

        // With one or no stored events of this type there is nothing to reorder, so a warning
        // toast shows instead. eventCount is the value cached by the last loadAd, displayEvents or
        // purchase callback.
        if (AppState.eventCount > 1) {

          // removes selected from it's current position
          owner.adapter.getItems().remove(AppState.selectedEvent);

          // insert selected back into the list
          owner.adapter
              .getItems()
              .add(
                  0,
                  AppState.selectedEvent);

          // updates the table
          owner.adapter.notifyDataSetChanged();

          // Started after every reorder, only once the adapter has been notified.
          new ItemCleanupTask(owner.adapter).execute();
        } else {
          Toaster.showWarning(activity, activity.getResources().getString(R.string.not_enough_events));
        }
        return true;
      case R.id.move_up:

        if (AppState.eventCount > 1) {

          // The event's padding is used as its current list index. For padding 3 the target is 2;
          // for padding 0 the target is -1, and the event stays where it is.
          int destination = (AppState.selectedEvent.getEvent().getPadding() - 1);

          if (destination >= 0) {

            // removes selected from it's current position
            owner.adapter.getItems().remove(AppState.selectedEvent);

            // inserts selected into its new position
            owner.adapter.getItems().add(destination, AppState.selectedEvent);

            // updates the table
            owner.adapter.notifyDataSetChanged();

            new ItemCleanupTask(owner.adapter).execute();
          }
        } else {
          Toaster.showWarning(activity, activity.getResources().getString(R.string.not_enough_events));
        }
        return true;
      case R.id.move_down:

        if (AppState.eventCount > 1) {

          int destination = (AppState.selectedEvent.getEvent().getPadding() + 1);

          // The bound is checked against the full list before removal. In a list of 4, padding 3
          // gives 4 and nothing moves. Padding 1 gives 2: removing B from [A,B,C,D] and inserting
          // it at 2 yields [A,C,B,D].
          if (destination < owner.adapter.getItems().size()) {

            // removes selected from it's current position
            owner.adapter.getItems().remove(AppState.selectedEvent);

            // inserts selected into its new position
            owner.adapter.getItems().add(destination, AppState.selectedEvent);

            // updates the table
            owner.adapter.notifyDataSetChanged();

            new ItemCleanupTask(owner.adapter).execute();
          }
        } else {
          Toaster.showWarning(activity, activity.getResources().getString(R.string.not_enough_events));
        }
        return true;
      case R.id.move_bottom:

        if (AppState.eventCount > 1) {

          // removes selected from it's current position
          owner.adapter.getItems().remove(AppState.selectedEvent);

          // move it to the bottom
          owner.adapter.getItems().add(AppState.selectedEvent);

          // updates the table
          owner.adapter.notifyDataSetChanged();

          new ItemCleanupTask(owner.adapter).execute();
        } else {
          Toaster.showWarning(activity, activity.getResources().getString(R.string.not_enough_events));
        }
        return true;
      case R.id.ad:
        // The callback holds this listener, so once a purchase is reported it can reach the
        // activity through owner.
        SkuDetails.showPurchaseDialog(
            activity,
            AppState.selectedEvent,
            new EventsActivity$9$1(this));
        return true;
      case R.id.pattern:
        // All three flags stay set in the shared AppState when the new screen starts; repeat below
        // sets only editMode.
        AppState.usePattern = true;
        AppState.editMode = true;
        AppState.copyPattern = true;
        activity.startActivity(new Intent(activity, EventCreateNewActivity.class));
        return true;
      case R.id.repeat:
        AppState.editMode = true;
        activity.startActivity(new Intent(activity, EventCreateNewActivity.class));
        return true;
      // The event is not removed from the database here; it is rewritten with summary EVENT and
      // padding -1.
      case R.id.delete:

        // clears the events shown by the adapter
        owner.adapter.getItems().clear();

        // sets the event type to EVENT
        AppState.selectedEvent.getEvent().setSummary("EVENT");

        // resets the event's position
        AppState.selectedEvent.getEvent().withPadding(-1);

        // updates the database
        AppState.database.updateShift(AppState.selectedEvent.getEvent());

        // Both database writes finish before loadAd, so its recount and reload see the stored
        // changes.
        AppState.database.updateShiftListPosition(AppState.selectedEvent.getEvent());

        // displays available events
        owner.loadAd();
        return true;
      default:
        break;
    }

    // Unknown items also return true, which marks the click as handled.
    return true;
  }
}
