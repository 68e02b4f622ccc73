/*
 * Applies the dialog-mode choice to the shared AppState setting and to the clicked picker row,
 * then saves the setting to the database; unlike the sync callbacks it sets no change flag.
 */
package com.drasalor.sked.activity;

import com.drasalor.sked.dialog.InputCallback;
import com.drasalor.sked.model.PickerField;
import com.drasalor.sked.state.AppState;

/**
 * Applies a dialog mode choice: pair[0] is the value and pair[1] is the label.
 */
final class DialogModeInputCallback implements InputCallback {
    private SettingsItemClickListener parent;
    private PickerField item;

    DialogModeInputCallback(SettingsItemClickListener parent, PickerField item) {
        this.parent = parent;
        this.item = item;
    }

    @Override
    public final void onInput(String[] pair) {
        AppState.dialogMode.setLabel(pair[1]);
        AppState.dialogMode.setValue(pair[0]);
        item.setValueAndDisplayText(pair[0], pair[1]);
        // The same object changed above is saved, so the database gets the new label and value.
        AppState.database.updateSetting(AppState.dialogMode);
    }
}
