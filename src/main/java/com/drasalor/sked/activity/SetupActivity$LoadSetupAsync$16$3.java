/*
 * Records an auto-arrange choice: result[0] as value and result[1] as display text go first to the
 * tapped row and then to AppState.shiftAutoArrange, which is saved; no refresh flag is raised.
 */
package com.drasalor.sked.activity;

import com.drasalor.sked.dialog.InputCallback;
import com.drasalor.sked.model.PickerField;
import com.drasalor.sked.state.AppState;

final class SetupActivity$LoadSetupAsync$16$3 implements InputCallback {
    private PickerField item;
    private SetupActivity$LoadSetupAsync$16 outer;

    SetupActivity$LoadSetupAsync$16$3(SetupActivity$LoadSetupAsync$16 setupActivity$LoadSetupAsync$16, PickerField pickerField) {
        this.outer = setupActivity$LoadSetupAsync$16;
        this.item = pickerField;
    }

    @Override // com.drasalor.sked.dialog.InputCallback
    public final void onInput(String[] result) {
        // With fewer than two entries in result this throws before the shared setting or the
        // database is touched.
        this.item.setValueAndDisplayText(result[0], result[1]);
        AppState.shiftAutoArrange.setValue(result[0]);
        AppState.shiftAutoArrange.setDisplayText(result[1]);
        AppState.database.updateSetting(AppState.shiftAutoArrange);
    }
}
