/*
 * Runs when the generic setting picker is dismissed and copies AppState.selectedValue and
 * selectedDisplayText into the tapped row and its summary view, without saving.
 */
package com.drasalor.sked.activity;

import com.drasalor.sked.dialog.DismissCallback2;
import com.drasalor.sked.model.PickerField;
import com.drasalor.sked.state.AppState;

final class SetupActivity$LoadSetupAsync$16$4 implements DismissCallback2 {
    private PickerField item;
    private SetupActivity$LoadSetupAsync$16 outer;

    SetupActivity$LoadSetupAsync$16$4(SetupActivity$LoadSetupAsync$16 setupActivity$LoadSetupAsync$16, PickerField pickerField) {
        this.outer = setupActivity$LoadSetupAsync$16;
        this.item = pickerField;
    }

    @Override // com.drasalor.sked.dialog.DismissCallback2
    public final void onDismissed() {
        // The default case seeds these fields from the row before opening the dialog, so an
        // unchanged choice restores the row's own value.
        this.item.setValue(AppState.selectedValue);
        this.item.setDisplayText(AppState.selectedDisplayText);
        this.item.getView().getSummaryView().setText(AppState.selectedDisplayText);
    }
}
