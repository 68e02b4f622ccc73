/*
 * Runs once the day dialog has closed and turns its pendingAction into the next screen. The value
 * 1 starts adding or replacing a shift through ItemPickerDialog2, and 3 does the same for time off
 * through CalendarChooser. The value 0 opens DayNoteActivity, 4 opens PendingItemsDialog, 7 does
 * nothing, 5 only restyles the tile, and any other value refreshes it. When a day already has
 * entries, the choice goes through ListDialog6 and picker classes that keep this listener as their
 * parent to reach the dialog, the entries and the activity.
 */
package com.drasalor.sked.dialog;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;

import com.drasalor.sked.R;
import com.drasalor.sked.accounts.CalendarTile;
import com.drasalor.sked.activity.DayNoteActivity;
import com.drasalor.sked.model.AlarmSlot;
import com.drasalor.sked.model.Task2;
import com.drasalor.sked.state.AppState;

import java.util.ArrayList;

final class DismissListener
        implements DialogInterface.OnDismissListener
{
    final DayDialog dayDialog;
    /**
     * The date's task list as DayDialog read it. It may be null, and its order is the index order
     * that every picker uses to choose the task to delete.
     */
    final ArrayList entries;
    final Activity activity;
    
    DismissListener(DayDialog dayDialog, ArrayList entries, Activity activity)
    {
        this.dayDialog = dayDialog;
        this.entries = entries;
        this.activity = activity;
    }
    
    /**
     * Returns "" when the task's owner is not in the registry, so each title stays at the same
     * index as its entry.
     */
    private static String titleOf(Object entry)
    {
        AlarmSlot slot = (AlarmSlot) AlarmSlot.getRegistry().get(((Task2) entry).getOwner());
        return slot != null ? slot.getTitle() : "";
    }
    
    @Override
    public final void onDismiss(DialogInterface dialogInterface)
    {
        if (this.dayDialog.pendingAction == 1) {
            // A null or empty list needs no choice, so the tile is selected and the picker opens
            // directly.
            if ((this.entries != null) && (this.entries.size() != 0))
            {
                Task2 firstEntry = (Task2) this.entries.get(0);
                if (firstEntry != null)
                {
                    // If the first entry's owner is not a registered slot, the picker also opens
                    // without asking whether to add or replace.
                    if (AlarmSlot.getRegistry().get(firstEntry.getOwner()) == null)
                    {
                        if (this.dayDialog.dayEntry != null) {
                            CalendarTile.getSelectedTiles().add(this.dayDialog.dayEntry);
                        }
                        new ItemPickerDialog2(this.activity);
                        return;
                    }
                    // One entry: the add-or-replace options are shown, and DismissEntryPicker
                    // handles the answer.
                    if (this.entries.size() == 1)
                    {
                        ArrayList<String> options = new ArrayList<>();
                        options.add(this.activity.getResources().getString(R.string.add_another_label));
                        options.add(this.activity.getResources().getString(R.string.replace_label));
                        new ListDialog6(this.activity, this.activity.getString(R.string.add_or_replace_title), options, new DismissEntryPicker(this));
                    }
                    // Two entries: the same options are shown, and DismissShiftPicker then asks
                    // which of the two to replace.
                    if (this.entries.size() == 2)
                    {
                        ArrayList<String> options = new ArrayList<>();
                        options.add(this.activity.getResources().getString(R.string.add_another_label));
                        options.add(this.activity.getResources().getString(R.string.replace_label));
                        new ListDialog6(this.activity, this.activity.getString(R.string.add_or_replace_title), options, new DismissShiftPicker(this));
                    }
                    else if (this.entries.size() == 3)
                    {
                        // Three entries skip the add option and go straight to choosing which one
                        // to replace. The titles keep entry order, so the chosen index is the task
                        // that gets removed.
                        ArrayList<String> titles = new ArrayList<>();
                        for (Object entry : this.entries) {
                            titles.add(titleOf(entry));
                        }
                        new ListDialog6(this.activity, this.activity.getString(R.string.replace_which_title), titles, new DismissThreeShiftPicker(this));
                    }
                }
                else
                {
                    // A null first element is treated like an empty day.
                    if (this.dayDialog.dayEntry != null) {
                        CalendarTile.getSelectedTiles().add(this.dayDialog.dayEntry);
                    }
                    new ItemPickerDialog2(this.activity);
                }
            }
            else
            {
                if (this.dayDialog.dayEntry != null) {
                    CalendarTile.getSelectedTiles().add(this.dayDialog.dayEntry);
                }
                new ItemPickerDialog2(this.activity);
            }
        }
        else
        {
            if (this.dayDialog.pendingAction == 0)
            {
                // 0 comes from CloseClickListener.
                this.activity.startActivity(new Intent(this.activity, DayNoteActivity.class));
                return;
            }
            if (this.dayDialog.pendingAction == 3)
            {
                // The time-off flow mirrors the shift flow but uses CalendarChooser; an empty or
                // missing list opens it directly.
                if ((this.entries == null) || (this.entries.size() == 0))
                {
                    if (this.dayDialog.dayEntry != null) {
                        CalendarTile.getSelectedTiles().add(this.dayDialog.dayEntry);
                    }
                    new CalendarChooser(this.activity);
                    return;
                }
                // One, two and three entries go to DismissTimeOffPicker, DismissTimeOffShiftPicker
                // and DismissTimeOffThreePicker; more than three opens nothing.
                if (this.entries.size() == 1)
                {
                    ArrayList<String> options = new ArrayList<>();
                    options.add(this.activity.getResources().getString(R.string.add_another_label));
                    options.add(this.activity.getResources().getString(R.string.replace_label));
                    new ListDialog6(this.activity, this.activity.getString(R.string.add_or_replace_title), options, new DismissTimeOffPicker(this));
                    return;
                }
                if (this.entries.size() == 2)
                {
                    ArrayList<String> options = new ArrayList<>();
                    options.add(this.activity.getResources().getString(R.string.add_another_label));
                    options.add(this.activity.getResources().getString(R.string.replace_label));
                    new ListDialog6(this.activity, this.activity.getString(R.string.add_or_replace_title), options, new DismissTimeOffShiftPicker(this));
                    return;
                }
                if (this.entries.size() == 3)
                {
                    ArrayList<String> titles = new ArrayList<>();
                    for (Object entry : this.entries) {
                        titles.add(titleOf(entry));
                    }
                    new ListDialog6(this.activity, this.activity.getString(R.string.replace_which_title), titles, new DismissTimeOffThreePicker(this));
                    return;
                }
            }
            else
            {
                // 4 comes from ExpensesClickListener when patterns exist.
                if (this.dayDialog.pendingAction == 4)
                {
                    if (this.dayDialog.dayEntry != null) {
                        CalendarTile.getSelectedTiles().add(this.dayDialog.dayEntry);
                    }
                    new PendingItemsDialog(this.activity);
                    return;
                }
                // 7, set by RotationClickListener, leaves the tile untouched.
                if (this.dayDialog.pendingAction != 7) {
                    // 5 restyles the tile only when the tile and its date info both exist.
                    if (this.dayDialog.pendingAction != 5)
                    {
                        // The default case, which includes the constructor's 2. It refreshes the
                        // tile unless the dialog was suppressed, an entry was picked for editing,
                        // or sharing was started.
                        if ((!AppState.suppressDayDialog) && (this.dayDialog.dayEntry != null) && (!this.dayDialog.entryPicked) && (!this.dayDialog.shareRequested)) {
                            this.dayDialog.dayEntry.refresh();
                        }
                    }
                    else if ((this.dayDialog.dayEntry != null) && (this.dayDialog.dayEntry.getDateInfo() != null))
                    {
                        this.dayDialog.dayEntry.refreshDayStyle();
                    }
                }
            }
        }
    }
}
