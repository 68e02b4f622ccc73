/*
 * Records a font-scale choice: AppState.fontScale takes result[0] as both its value and its
 * display text, the tapped row takes result[0] and result[1], the setting is saved and views are
 * marked for refresh.
 */
package com.drasalor.sked.activity;

import com.drasalor.sked.dialog.InputCallback;
import com.drasalor.sked.model.PickerField;
import com.drasalor.sked.state.AppState;

final class SetupActivity$LoadSetupAsync$15$9 implements InputCallback {
    private PickerField item;
    private SetupActivity$LoadSetupAsync$15 outer;

    SetupActivity$LoadSetupAsync$15$9(SetupActivity$LoadSetupAsync$15 setupActivity$LoadSetupAsync$15, PickerField pickerField) {
        this.outer = setupActivity$LoadSetupAsync$15;
        this.item = pickerField;
    }

    @Override // com.drasalor.sked.dialog.InputCallback
    public final void onInput(String[] result) {
        AppState.fontScale.setValue(result[0]);
        // The FONT_SCALE picker is built from one array for both choice lists and takes its
        // current display text from the value, which matches storing result[0] as the text here.
        AppState.fontScale.setDisplayText(result[0]);
        this.item.setValueAndDisplayText(result[0], result[1]);
        AppState.database.updateSetting(AppState.fontScale);
        AppState.viewsRefreshNeeded = true;
    }
}
