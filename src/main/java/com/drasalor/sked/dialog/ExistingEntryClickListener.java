/*
 * Runs when the edit button is tapped, either directly or through the edit image. With one entry
 * it opens that entry's editor at once. With two or three entries it lists their titles and lets
 * EntryPickListener open the chosen one. A null or empty list shows a "nothing to edit" toast.
 * Both editing paths set entryPicked and AppState.editingTile before the dialog closes.
 */
package com.drasalor.sked.dialog;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.drasalor.sked.R;
import com.drasalor.sked.activity.EventCreateNewActivity;
import com.drasalor.sked.activity.ShiftCreateNewActivity;
import com.drasalor.sked.util.Toaster;
import com.drasalor.sked.model.AlarmSlot;
import com.drasalor.sked.model.EventDraft;
import com.drasalor.sked.model.Task2;
import com.drasalor.sked.state.AppState;

import java.util.ArrayList;

final class ExistingEntryClickListener
        implements View.OnClickListener
{
    private DayDialog dayDialog;
    /**
     * Package-level so that EntryPickListener can read the chosen task and start the editor on
     * this activity.
     */
    final ArrayList entries;
    final Activity activity;
    
    ExistingEntryClickListener(DayDialog dayDialog, ArrayList entries, Activity activity)
    {
        this.dayDialog = dayDialog;
        this.entries = entries;
        this.activity = activity;
    }
    
    @Override
    public final void onClick(View view)
    {
        if (this.entries != null)
        {
            switch (this.entries.size())
            {
                // An empty list breaks out of the switch and reaches the toast below, the same as
                // a null list.
                case 0:
                    break;
                case 1:
                {
                    // Setting entryPicked keeps DismissListener from refreshing the tile after
                    // this dismiss.
                    this.dayDialog.entryPicked = true;
                    AppState.editingTile = this.dayDialog.dayEntry;
                    Task2 task = (Task2) this.entries.get(0);
                    AppState.editedTask = task;
                    AppState.editingSlot = task.getTeam();
                    AppState.editingExisting = true;
                    AlarmSlot slot = task.getTeam();
                    Intent intent;
                    // The same label rule as in EntryPickListener: a "SHIFT" label goes to the
                    // shift editor, anything else goes to the event editor with a fresh
                    // EventDraft.
                    if (slot.getLabel().contains("SHIFT"))
                    {
                        AppState.editingShift = true;
                        intent = new Intent(this.activity, ShiftCreateNewActivity.class);
                    }
                    else
                    {
                        AppState.editMode = true;
                        AppState.selectedEvent = new EventDraft(slot);
                        intent = new Intent(this.activity, EventCreateNewActivity.class);
                    }
                    // The editor is started first and the day dialog closed afterwards.
                    this.activity.startActivity(intent);
                    this.dayDialog.dismissDialog();
                    return;
                }
                case 2:
                case 3:
                {
                    this.dayDialog.entryPicked = true;
                    AppState.editingTile = this.dayDialog.dayEntry;
                    ArrayList<String> titles = new ArrayList<>();
                    for (Object entry : this.entries) {
                        // An owner missing from the registry gets an empty title, so the positions
                        // still match entries.
                        AlarmSlot slot = (AlarmSlot) AlarmSlot.getRegistry().get(((Task2) entry).getOwner());
                        titles.add(slot != null ? slot.getTitle() : "");
                    }
                    new ListDialog6(this.activity, this.activity.getString(R.string.edit_which_title), titles, new EntryPickListener(this));
                    this.dayDialog.dismissDialog();
                    return;
                }
                // Four or more entries do nothing and leave the dialog open.
                default:
                    return;
            }
        }
        Toaster.show(this.activity, this.activity.getString(R.string.nothing_to_edit_message));
    }
}
