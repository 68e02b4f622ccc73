/*
 * Runs when the ringtone dialog is dismissed and copies AppState.selectedValue and
 * selectedDisplayText into the tapped row's field and its summary view; nothing is saved to the
 * database here.
 */
package com.drasalor.sked.activity;

import com.drasalor.sked.dialog.RingtoneDismissCallback;
import com.drasalor.sked.model.PickerField;
import com.drasalor.sked.state.AppState;

final class SetupActivity$LoadSetupAsync$16$1 implements RingtoneDismissCallback {
    private PickerField item;
    private SetupActivity$LoadSetupAsync$16 outer;

    SetupActivity$LoadSetupAsync$16$1(SetupActivity$LoadSetupAsync$16 setupActivity$LoadSetupAsync$16, PickerField pickerField) {
        this.outer = setupActivity$LoadSetupAsync$16;
        this.item = pickerField;
    }

    @Override // com.drasalor.sked.dialog.RingtoneDismissCallback
    public final void onDismissed() {
        // There is no check for a change, so this writes back whatever the selection fields hold
        // at that moment.
        this.item.setValue(AppState.selectedValue);
        this.item.setDisplayText(AppState.selectedDisplayText);
        this.item.getView().getSummaryView().setText(AppState.selectedDisplayText);
    }
}
