/*
 * Receives the choice made in the dialog-mode picker and applies it to the shared
 * AppState.dialogMode setting, to the list row that was clicked, and then to the database.
 */
package com.drasalor.sked.activity;

import com.drasalor.sked.dialog.InputCallback;
import com.drasalor.sked.model.PickerField;
import com.drasalor.sked.state.AppState;

final class DialogModeCallback implements InputCallback {
    private DialogModeClickListener owner;
    private PickerField item;

    DialogModeCallback(DialogModeClickListener owner, PickerField item) {
        this.owner = owner;
        this.item = item;
    }

    @Override
    public final void onInput(String[] values) {
        AppState.dialogMode.setValue(values[0]);
        AppState.dialogMode.setDisplayText(values[1]);
        // Writing the same pair into the clicked row keeps the list entry matching
        // AppState.dialogMode.
        item.setValueAndDisplayText(values[0], values[1]);
        AppState.database.save(AppState.dialogMode);
    }
}
