/*
 * When the generic picker closes, copies the shared selection in AppState into the row's field and
 * into its visible value text.
 */
package com.drasalor.sked.activity;

import com.drasalor.sked.dialog.DismissCallback2;
import com.drasalor.sked.model.PickerField;
import com.drasalor.sked.state.AppState;

final class SetupActivity$LoadSetupAsync$17$4 implements DismissCallback2 {
    private SetupActivity$LoadSetupAsync$17 listener;
    private PickerField item;

    SetupActivity$LoadSetupAsync$17$4(SetupActivity$LoadSetupAsync$17 setupActivity$LoadSetupAsync$17, PickerField pickerField) {
        this.listener = setupActivity$LoadSetupAsync$17;
        this.item = pickerField;
    }

    @Override
    public final void onDismissed() {
        // The click handler seeds these from this same item before opening the dialog, so a
        // dismissal with no new choice writes the old value back.
        this.item.setValue(AppState.selectedValue);
        this.item.setDisplayText(AppState.selectedDisplayText);
        this.item.getView().getValueView().setText(AppState.selectedDisplayText);
    }
}
