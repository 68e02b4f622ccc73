package com.drasalor.sked.activity;

import com.drasalor.sked.dialog.InputCallback;
import com.drasalor.sked.model.PickerField;
import com.drasalor.sked.state.AppState;

/**
 * Applies a sync-data choice: pair[0] is the value and pair[1] is the label. It also flags sync
 * settings as changed.
 */
final class SyncDataInputCallback implements InputCallback {
    private EventSettingsItemClickListener parent;
    private PickerField item;
    SyncDataInputCallback(EventSettingsItemClickListener parent, PickerField item) {
        this.parent = parent;
        this.item = item;
    }

    @Override
    public final void onInput(String[] pair) {
        AppState.syncDataSetting.setLabel(pair[1]);
        AppState.syncDataSetting.setValue(pair[0]);
        item.setValueAndDisplayText(pair[0], pair[1]);
        AppState.database.updateSetting(AppState.syncDataSetting);
        // Flagged after the database write, so anything that reacts to the flag reads the stored
        // setting.
        AppState.syncSettingsChanged = true;
    }
}
