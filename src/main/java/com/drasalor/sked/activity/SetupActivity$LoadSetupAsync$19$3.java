/*
 * When the calendar picker closes, copies the shared selection in AppState into the row's field
 * and into its visible value text.
 */
package com.drasalor.sked.activity;

import com.drasalor.sked.dialog.DismissCallback2;
import com.drasalor.sked.model.PickerField;
import com.drasalor.sked.state.AppState;

final class SetupActivity$LoadSetupAsync$19$3 implements DismissCallback2 {
    private SetupActivity$LoadSetupAsync$19 listener;
    private PickerField item;

    SetupActivity$LoadSetupAsync$19$3(SetupActivity$LoadSetupAsync$19 setupActivity$LoadSetupAsync$19, PickerField pickerField) {
        this.listener = setupActivity$LoadSetupAsync$19;
        this.item = pickerField;
    }

    @Override
    public final void onDismissed() {
        // The CALENDAR click branch seeds these from this same item first, so a dismissal with no
        // new choice writes the old value back.
        this.item.setValue(AppState.selectedValue);
        this.item.setDisplayText(AppState.selectedDisplayText);
        this.item.getView().getValueView().setText(AppState.selectedDisplayText);
    }
}
