/*
 * Dismiss callback for a setting row: when the dialog closes, it flags a calendar refresh and
 * copies AppState.selectedValue and selectedDisplayText onto the row and its visible value view.
 */
package com.drasalor.sked.activity;

import com.drasalor.sked.dialog.DismissCallback2;
import com.drasalor.sked.model.PickerField;
import com.drasalor.sked.state.AppState;

/**
 * After the setting dialog closes, the row takes the value and text left in AppState.
 */
final class SetupActivity$LoadSetupAsync$15$3 implements DismissCallback2 {
    private SetupActivity$LoadSetupAsync$15 outer;
    private PickerField item;

    SetupActivity$LoadSetupAsync$15$3(SetupActivity$LoadSetupAsync$15 setupActivity$LoadSetupAsync$15, PickerField pickerField) {
        this.outer = setupActivity$LoadSetupAsync$15;
        this.item = pickerField;
    }

    @Override
    public final void onDismissed() {
        AppState.calendarRefreshNeeded = true;
        // Nothing is saved here; the row only mirrors what the dialog left in AppState, so those
        // two values must be set before dismissal.
        this.item.setValue(AppState.selectedValue);
        this.item.setDisplayText(AppState.selectedDisplayText);
        this.item.getView().getValueView().setText(AppState.selectedDisplayText);
    }
}
