package com.drasalor.sked.activity;

import com.drasalor.sked.dialog.InputCallback;
import com.drasalor.sked.model.PickerField;
import com.drasalor.sked.state.AppState;

/**
 * Applies an alerts choice from the dialog: pair[0] is the value and pair[1] is the label.
 */
final class AlertsInputCallback implements InputCallback {
    private SyncItemClickListener parent;
    private PickerField item;

    AlertsInputCallback(SyncItemClickListener parent, PickerField item) {
        this.parent = parent;
        this.item = item;
    }

    @Override
    public final void onInput(String[] pair) {
        AppState.alertsSetting.setLabel(pair[1]);
        AppState.alertsSetting.setValue(pair[0]);
        item.setValueAndDisplayText(pair[0], pair[1]);
        // Persisted after the in-memory setting and the row are updated, so the database receives
        // the new label and value.
        AppState.database.updateSetting(AppState.alertsSetting);
    }
}
