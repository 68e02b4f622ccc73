/*
 * Handles the account dialog's input: copies the chosen pair into the shared AppState account
 * setting and the clicked picker row, saves the setting to the database, then marks sync settings
 * as changed.
 */
package com.drasalor.sked.activity;

import com.drasalor.sked.dialog.InputCallback;
import com.drasalor.sked.model.PickerField;
import com.drasalor.sked.state.AppState;

final class AccountInputCallback implements InputCallback {
    private EventSettingsItemClickListener parent;
    private PickerField item;
    AccountInputCallback(EventSettingsItemClickListener parent, PickerField item) {
        this.parent = parent;
        this.item = item;
    }

    @Override
    public final void onInput(String [] pair) {
        // Here pair[0] is taken as the label and pair[1] as the value.
        AppState.accountSetting.setLabel(pair[0]);
        AppState.accountSetting.setValue(pair[1]);
        item.setValueAndDisplayText(pair[0], pair[1]);
        AppState.database.updateSetting(AppState.accountSetting);
        AppState.syncSettingsChanged = true;
    }
}
