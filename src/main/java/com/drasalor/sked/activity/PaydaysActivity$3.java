/*
 * Dispatches the payday popup menu for the row whose Lesson a long press stored in
 * AppState.selectedPayday. Move items reorder the adapter's list in memory, refresh the list, then
 * run a PaydayPositionUpdater over the adapter. Edit opens PaydayActivity in edit mode, and remove
 * opens a TimeValue dialog whose callback deletes the payday. When AppState.paydayCount is one or
 * zero, any move item ends in the invalid-selection toast.
 */
package com.drasalor.sked.activity;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.PopupMenu;
import android.view.MenuItem;

import com.drasalor.sked.R;
import com.drasalor.sked.dialog.TimeValue;
import com.drasalor.sked.state.AppState;
import com.drasalor.sked.task.PaydayPositionUpdater;
import com.drasalor.sked.util.Toaster;

final class PaydaysActivity$3 implements PopupMenu.OnMenuItemClickListener {

    /**
     * Package-visible because the delete callback reaches the host activity and the owning
     * activity through these fields.
     */
    final Activity hostActivity;
    final PaydaysActivity owner;

    PaydaysActivity$3(PaydaysActivity owner, Activity hostActivity) {
        this.owner = owner;
        this.hostActivity = hostActivity;
    }

    @Override
    public final boolean onMenuItemClick(MenuItem item) {

        switch (item.getItemId()) {
            case R.id.move_pd_up_top:

                // can it move?
                if (AppState.paydayCount > 1) {

                    // List.remove(Object) drops the first element equal to the selected payday
                    // before it is reinserted at the front, so it is not listed twice.
                    owner.adapter.getAssignments().remove(AppState.selectedPayday);
                    owner.adapter.getAssignments().add(0, AppState.selectedPayday);

                    owner.adapter.notifyDataSetChanged();

                    (new PaydayPositionUpdater(owner.adapter)).execute();

                    return true;
                }

                break;
            case R.id.move_pd_down_bottom:

                if (AppState.paydayCount > 1) {

                    owner.adapter.getAssignments().remove(AppState.selectedPayday);
                    owner.adapter.getAssignments().add(AppState.selectedPayday);

                    owner.adapter.notifyDataSetChanged();

                    (new PaydayPositionUpdater(owner.adapter)).execute();

                    return true;
                }

                break;
            case R.id.remove_payday:

                TimeValue.showTimeDialog(hostActivity, AppState.selectedPayday, new PaydaysActivity$3$1(this));

                return true;
            case R.id.move_pd_up_bottom:

                // can it move?
                if (AppState.paydayCount > 1) {

                    // Moves one step toward the end using the Lesson's stored index, which must
                    // match its row position. With four rows and index 1, the check 2 < 4 passes
                    // and the payday goes back in at 2, after its former neighbour; at index 3
                    // nothing moves.
                    int assignmentsSize = owner.adapter.getAssignments().size();
                    int lastPosition = AppState.selectedPayday.getIndex() + 1;

                    if (lastPosition < assignmentsSize) {

                        owner.adapter.getAssignments().remove(AppState.selectedPayday);
                        owner.adapter.getAssignments().add(AppState.selectedPayday.getIndex() + 1, AppState.selectedPayday);

                        owner.adapter.notifyDataSetChanged();

                        (new PaydayPositionUpdater(owner.adapter)).execute();

                    }

                    // Returns true even when nothing moved, so the last row gets no toast.
                    return true;
                }

                break;
            case R.id.move_pd_down_top:

                if (AppState.paydayCount > 1) {

                    // Moves one step toward the front: index 2 is removed and reinserted at 1;
                    // index 0 fails the check and stays put without a toast.
                    if ((AppState.selectedPayday.getIndex() - 1) >= 0) {

                        owner.adapter.getAssignments().remove(AppState.selectedPayday);
                        owner.adapter.getAssignments().add(AppState.selectedPayday.getIndex() - 1, AppState.selectedPayday);

                        owner.adapter.notifyDataSetChanged();

                        (new PaydayPositionUpdater(owner.adapter)).execute();

                    }

                    return true;
                }

                break;
            case R.id.edit_payday:

                // editMode is set before the screen starts, alongside the selected payday the long
                // press stored.
                AppState.editMode = true;

                Intent i = new Intent(hostActivity, PaydayActivity.class);
                hostActivity.startActivity(i);

                return true;
            default:
                return true;
        }

        // Fewer than two paydays, nothing to move
        Toaster.showSecondary(hostActivity, hostActivity.getResources().getString(R.string.invalid_menu_selection));

        return true;
    }
}
