/*
 * Applies a choice from the time-out picker. The chosen value and label go into the shared
 * time-out setting and into the tapped row's field, and then the setting is saved.
 */
package com.drasalor.sked.activity;

import com.drasalor.sked.dialog.InputCallback;
import com.drasalor.sked.model.PickerField;
import com.drasalor.sked.state.AppState;

final class SetupActivity$LoadSetupAsync$17$3 implements InputCallback {
    private SetupActivity$LoadSetupAsync$17 listener;
    private PickerField item;

    SetupActivity$LoadSetupAsync$17$3(SetupActivity$LoadSetupAsync$17 setupActivity$LoadSetupAsync$17, PickerField pickerField) {
        this.listener = setupActivity$LoadSetupAsync$17;
        this.item = pickerField;
    }

    @Override
    public final void onInput(String[] selectedItems) {
        // Index 0 holds the stored value and index 1 the display label, so an array with fewer
        // than two entries throws ArrayIndexOutOfBoundsException.
        AppState.timeoutSetting.setValue(selectedItems[0]);
        AppState.timeoutSetting.setDisplayText(selectedItems[1]);
        this.item.setValueAndDisplayText(selectedItems[0], selectedItems[1]);
        AppState.database.updateSetting(AppState.timeoutSetting);
    }
}
