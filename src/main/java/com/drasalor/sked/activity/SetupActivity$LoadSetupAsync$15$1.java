/*
 * Pick callback for a calendar row: the picked event's uuid becomes AppState.selectionItem's
 * description, that calendar setup is saved, calendarsChanged is raised, and the row shows the
 * uuid with the event's label.
 */
package com.drasalor.sked.activity;

import com.drasalor.sked.dialog.ItemPickListener2;
import com.drasalor.sked.model.Event;
import com.drasalor.sked.model.PickerField;
import com.drasalor.sked.state.AppState;

/**
 * Stores the picked calendar's uuid as the default calendar and shows its label on the row.
 */
final class SetupActivity$LoadSetupAsync$15$1 implements ItemPickListener2 {
    private SetupActivity$LoadSetupAsync$15 outer;
    private PickerField item;

    SetupActivity$LoadSetupAsync$15$1(SetupActivity$LoadSetupAsync$15 setupActivity$LoadSetupAsync$15, PickerField pickerField) {
        this.outer = setupActivity$LoadSetupAsync$15;
        this.item = pickerField;
    }

    @Override
    public final void onItemPicked(Event event) {
        // AppState.selectionItem must be set before the picker returns, or this line throws.
        AppState.selectionItem.setDescription(event.getUuid());
        AppState.database.updateCalendarSetup(AppState.selectionItem);
        AppState.calendarsChanged = true;
        this.item.setValueAndDisplayText(event.getUuid(), event.getLabel());
    }
}
