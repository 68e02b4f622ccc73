/*
 * Applies the auto-delete dialog's choice to the shared AppState setting and to the clicked picker
 * row, then saves the setting to the database.
 */
package com.drasalor.sked.activity;

import com.drasalor.sked.dialog.InputCallback;
import com.drasalor.sked.model.PickerField;
import com.drasalor.sked.state.AppState;

/**
 * Applies an auto-delete choice: pair[0] is the value and pair[1] is the label.
 */
final class AutoDeleteInputCallback implements InputCallback {
    private DataItemClickListener parent;
    private PickerField item;

    AutoDeleteInputCallback(DataItemClickListener parent, PickerField item) {
        this.parent = parent;
        this.item = item;
    }

    @Override
    public final void onInput(String[] pair) {
        AppState.autoDeleteSetting.setLabel(pair[1]);
        AppState.autoDeleteSetting.setValue(pair[0]);
        item.setValueAndDisplayText(pair[0], pair[1]);
        // The same object changed above is saved, so the database receives the new label and value
        // together.
        AppState.database.updateSetting(AppState.autoDeleteSetting);
    }
}
