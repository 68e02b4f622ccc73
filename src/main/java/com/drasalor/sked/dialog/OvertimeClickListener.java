/*
 * Closes the day dialog with pendingAction 5 and opens OvertimeActivity only when the day's first
 * entry is a registered slot that is not an event. Otherwise it refreshes the tile and shows an
 * "add a shift first" toast.
 */
package com.drasalor.sked.dialog;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.drasalor.sked.R;
import com.drasalor.sked.activity.OvertimeActivity;
import com.drasalor.sked.util.Toaster;
import com.drasalor.sked.model.AlarmSlot;
import com.drasalor.sked.model.Task2;

import java.util.ArrayList;

final class OvertimeClickListener
        implements View.OnClickListener
{
    private DayDialog dayDialog;
    private ArrayList entries;
    private Activity activity;

    OvertimeClickListener(DayDialog dayDialog, ArrayList entries, Activity activity) {
        this.dayDialog = dayDialog;
        this.entries = entries;
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        // 5 makes DismissListener only restyle the tile, so no follow-up dialog competes with this
        // screen or the toast.
        this.dayDialog.pendingAction = 5;
        this.dayDialog.dismissDialog();
        // A null or empty task list goes straight to the refresh and the toast.
        if ((this.entries != null) && (this.entries.size() > 0)) {
            AlarmSlot slot = null;
            Task2 task = (Task2) this.entries.get(0);
            if (task != null) {
                slot = (AlarmSlot) AlarmSlot.getRegistry().get(task.getOwner());
            }
            // Only the first entry is checked. For example, if entry 0's label contains "EVENT",
            // the request is refused even when entry 1 is a shift.
            if ((slot == null) || (slot.getLabel().contains("EVENT"))) {
                if (this.dayDialog.dayEntry != null) {
                    this.dayDialog.dayEntry.refresh();
                }
                Toaster.show(this.activity, this.activity.getResources().getString(R.string.add_shift_first_message));
                return;
            }
            Intent intent = new Intent(this.activity, OvertimeActivity.class);
            this.activity.startActivity(intent);
        } else {
            if (this.dayDialog.dayEntry != null) {
                this.dayDialog.dayEntry.refresh();
            }
            Toaster.show(this.activity, this.activity.getResources().getString(R.string.add_shift_first_message));
        }
    }
}
