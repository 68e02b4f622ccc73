/*
 * When the ringtone dialog is dismissed, copies the shared selection in AppState into the row's
 * field and sets the row's visible value text to the selected display text.
 */
package com.drasalor.sked.activity;

import com.drasalor.sked.dialog.RingtoneDismissCallback;
import com.drasalor.sked.model.PickerField;
import com.drasalor.sked.state.AppState;

final class SetupActivity$LoadSetupAsync$22$1 implements RingtoneDismissCallback {
    private SetupActivity$LoadSetupAsync$22 listener;
    private PickerField item;

    SetupActivity$LoadSetupAsync$22$1(SetupActivity$LoadSetupAsync$22 setupActivity$LoadSetupAsync$22, PickerField pickerField) {
        this.listener = setupActivity$LoadSetupAsync$22;
        this.item = pickerField;
    }

    @Override
    public final void onDismissed() {
        // The shared fields are read at dismissal time, so the row takes whatever they hold at
        // that moment.
        this.item.setValue(AppState.selectedValue);
        this.item.setDisplayText(AppState.selectedDisplayText);
        this.item.getView().getValueView().setText(AppState.selectedDisplayText);
    }
}
