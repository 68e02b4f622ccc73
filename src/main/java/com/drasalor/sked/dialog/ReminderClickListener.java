/*
 * Handles the remove button for the day. It reads the date's current task list. Several entries go
 * to ListPickerDialog. A single entry is confirmed through ListChoiceDialog when the ask setting
 * is "1", or otherwise removed at once by RefreshRunnable. A day without entries only refreshes
 * its tile. Every path ends in dismissDialog with pendingAction 5.
 */
package com.drasalor.sked.dialog;

import android.app.Activity;
import android.os.Handler;
import android.view.View;

import com.drasalor.sked.accounts.CalendarTile;
import com.drasalor.sked.model.Task2;
import com.drasalor.sked.state.AppState;

import java.util.ArrayList;

final class ReminderClickListener
        implements View.OnClickListener
{
    private DayDialog dayDialog;
    
    final Activity activity;

    ReminderClickListener(DayDialog dayDialog, Activity activity) {
        this.dayDialog = dayDialog;
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        this.dayDialog.pendingAction = 5;
        // Read fresh from the group index here, not taken from the list captured when the dialog
        // was built.
        ArrayList<Task2> entries = (ArrayList<Task2>) Task2.getGroupIndex().get(this.dayDialog.dayEntry.getDate());
        if ((entries != null) && (entries.size() > 0)) {
            // Two or more entries need a choice of which to remove; the dialog is dismissed and
            // the method returns early.
            if (entries.size() != 1) {
                ListPickerDialog.show(this.activity, entries, new ReminderCancelCallback(this));
                this.dayDialog.dismissDialog();
                return;
            }
            // Only the exact string "1" asks for confirmation first.
            if (AppState.ask.getValue().equals("1")) {
                ListChoiceDialog.showChoices(this.activity, entries, new ReminderDoneCallback(this));
            } else {
                // Posted with zero delay, so RefreshRunnable runs after this click handler, and
                // after the dismiss below.
                new Handler().postDelayed(new RefreshRunnable(this.dayDialog), 0L);
                CalendarTile.getHighlightedTiles().clear();
            }
        } else if (this.dayDialog.dayEntry != null) {
            this.dayDialog.dayEntry.refresh();
        }
        this.dayDialog.dismissDialog();
    }
}
