/*
 * Records a font-scale choice: result[0] becomes the value and result[1] the display text of
 * AppState.fontScale and the tapped row, the setting is saved and views are marked for refresh.
 */
package com.drasalor.sked.activity;

import com.drasalor.sked.dialog.InputCallback;
import com.drasalor.sked.model.PickerField;
import com.drasalor.sked.state.AppState;

final class SetupActivity$LoadSetupAsync$16$2 implements InputCallback {
    private PickerField item;
    private SetupActivity$LoadSetupAsync$16 outer;

    SetupActivity$LoadSetupAsync$16$2(SetupActivity$LoadSetupAsync$16 setupActivity$LoadSetupAsync$16, PickerField pickerField) {
        this.outer = setupActivity$LoadSetupAsync$16;
        this.item = pickerField;
    }

    @Override // com.drasalor.sked.dialog.InputCallback
    public final void onInput(String[] result) {
        AppState.fontScale.setValue(result[0]);
        AppState.fontScale.setDisplayText(result[1]);
        this.item.setValueAndDisplayText(result[0], result[1]);
        AppState.database.updateSetting(AppState.fontScale);
        // Set last, so it is raised only once the database call has returned without throwing.
        AppState.viewsRefreshNeeded = true;
    }
}
