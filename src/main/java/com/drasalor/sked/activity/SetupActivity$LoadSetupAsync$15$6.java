/*
 * Records a calendar-input choice: result[0] becomes the value and result[1] the display text of
 * both AppState.calendarInput and the tapped row's field, and the updated setting is then written
 * through AppState.database.
 */
package com.drasalor.sked.activity;

import com.drasalor.sked.dialog.InputCallback;
import com.drasalor.sked.model.PickerField;
import com.drasalor.sked.state.AppState;

final class SetupActivity$LoadSetupAsync$15$6 implements InputCallback {
    private PickerField item;
    private SetupActivity$LoadSetupAsync$15 outer;

    SetupActivity$LoadSetupAsync$15$6(SetupActivity$LoadSetupAsync$15 setupActivity$LoadSetupAsync$15, PickerField pickerField) {
        this.outer = setupActivity$LoadSetupAsync$15;
        this.item = pickerField;
    }

    @Override // com.drasalor.sked.dialog.InputCallback
    public final void onInput(String[] result) {
        // Raised before result is read, so a result shorter than two entries throws with the flag
        // already set and nothing saved.
        AppState.calendarInputChanged = true;
        AppState.calendarInput.setValue(result[0]);
        AppState.calendarInput.setDisplayText(result[1]);
        this.item.setValueAndDisplayText(result[0], result[1]);
        AppState.database.updateSetting(AppState.calendarInput);
    }
}
