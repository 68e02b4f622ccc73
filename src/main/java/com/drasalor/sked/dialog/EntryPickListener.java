/*
 * Handles the choice from the list that ExistingEntryClickListener shows for days with two or
 * three entries. The chosen index picks the task from the same entries list and stores it and its
 * team in AppState with editingExisting set. It then opens the shift editor when the team's label
 * contains "SHIFT", and otherwise the event editor with an EventDraft of the slot. The three cases
 * differ only in the index they read, and any other index does nothing.
 */
package com.drasalor.sked.dialog;

import android.content.Intent;

import com.drasalor.sked.activity.EventCreateNewActivity;
import com.drasalor.sked.activity.ShiftCreateNewActivity;
import com.drasalor.sked.model.AlarmSlot;
import com.drasalor.sked.model.EventDraft;
import com.drasalor.sked.model.Task2;
import com.drasalor.sked.state.AppState;

final class EntryPickListener
        implements IndexSelectListener
{
    private ExistingEntryClickListener parent;
    
    EntryPickListener(ExistingEntryClickListener parent)
    {
        this.parent = parent;
    }
    
    @Override
    public final void onIndexSelected(int index)
    {
        Task2 task;
        AlarmSlot slot;
        Intent intent;
        switch (index)
        {
            // Index 0 is the first title listed, and the titles were built in entry order.
            case 0:
                task = (Task2) this.parent.entries.get(0);
                // AppState carries the task and its team into the editor activity.
                AppState.editedTask = task;
                AppState.editingSlot = task.getTeam();
                AppState.editingExisting = true;
                slot = task.getTeam();
                // The label test chooses the editor: "SHIFT" anywhere in the label opens
                // ShiftCreateNewActivity and sets editingShift.
                if (slot.getLabel().contains("SHIFT"))
                {
                    AppState.editingShift = true;
                    intent = new Intent(this.parent.activity, ShiftCreateNewActivity.class);
                    this.parent.activity.startActivity(intent);
                }
                else
                {
                    // A slot without "SHIFT" in its label sets editMode and a new EventDraft of
                    // the slot before EventCreateNewActivity starts.
                    AppState.editMode = true;
                    AppState.selectedEvent = new EventDraft(slot);
                    intent = new Intent(this.parent.activity, EventCreateNewActivity.class);
                    this.parent.activity.startActivity(intent);
                }
                break;
            // Index 1 reads the second task, which follows the same steps.
            case 1:
                task = (Task2) this.parent.entries.get(1);
                AppState.editedTask = task;
                AppState.editingSlot = task.getTeam();
                AppState.editingExisting = true;
                slot = task.getTeam();
                if (slot.getLabel().contains("SHIFT"))
                {
                    AppState.editingShift = true;
                    intent = new Intent(this.parent.activity, ShiftCreateNewActivity.class);
                    this.parent.activity.startActivity(intent);
                }
                else
                {
                    AppState.editMode = true;
                    AppState.selectedEvent = new EventDraft(slot);
                    intent = new Intent(this.parent.activity, EventCreateNewActivity.class);
                    this.parent.activity.startActivity(intent);
                }
                break;
            // Index 2 can only come from a three-entry list.
            case 2:
                task = (Task2) this.parent.entries.get(2);
                AppState.editedTask = task;
                AppState.editingSlot = task.getTeam();
                AppState.editingExisting = true;
                slot = task.getTeam();
                if (slot.getLabel().contains("SHIFT"))
                {
                    AppState.editingShift = true;
                    intent = new Intent(this.parent.activity, ShiftCreateNewActivity.class);
                    this.parent.activity.startActivity(intent);
                }
                else
                {
                    AppState.editMode = true;
                    AppState.selectedEvent = new EventDraft(slot);
                    intent = new Intent(this.parent.activity, EventCreateNewActivity.class);
                    this.parent.activity.startActivity(intent);
                }
                break;
            // Indexes outside 0 to 2 start nothing.
            default:
                break;
        }
    }
}
