/*
 * Input callback for one setting row: it flags a calendar refresh, copies the chosen value and
 * text into AppState.calendarNavigation and onto the row, then saves that setting.
 */
package com.drasalor.sked.activity;

import com.drasalor.sked.dialog.InputCallback;
import com.drasalor.sked.model.PickerField;
import com.drasalor.sked.state.AppState;

/**
 * Saves the calendar navigation choice: result[0] is the stored value and result[1] its display text.
 */
final class SetupActivity$LoadSetupAsync$15$4 implements InputCallback {
    private PickerField item;
    private SetupActivity$LoadSetupAsync$15 outer;

    SetupActivity$LoadSetupAsync$15$4(SetupActivity$LoadSetupAsync$15 setupActivity$LoadSetupAsync$15, PickerField pickerField) {
        this.outer = setupActivity$LoadSetupAsync$15;
        this.item = pickerField;
    }

    @Override // com.drasalor.sked.dialog.InputCallback
    public final void onInput(String[] result) {
        AppState.calendarRefreshNeeded = true;
        // The AppState setting and the row get the same pair, so the row matches the saved setting
        // without reloading it from the database.
        AppState.calendarNavigation.setValue(result[0]);
        AppState.calendarNavigation.setDisplayText(result[1]);
        this.item.setValueAndDisplayText(result[0], result[1]);
        AppState.database.updateSetting(AppState.calendarNavigation);
    }
}
