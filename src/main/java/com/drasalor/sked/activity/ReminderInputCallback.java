/*
 * Applies the reminder dialog's input: sets the reminder-changed flag first, stores pair[0] as the
 * label and pair[1] as the value in the shared setting, updates the picker row and saves the
 * setting to the database.
 */
package com.drasalor.sked.activity;

import com.drasalor.sked.dialog.InputCallback;
import com.drasalor.sked.model.PickerField;
import com.drasalor.sked.state.AppState;

final class ReminderInputCallback implements InputCallback {
    private EventSettingsItemClickListener parent;
    private PickerField item;
    ReminderInputCallback(EventSettingsItemClickListener parent, PickerField item) {
        this.parent = parent;
        this.item = item;
    }

    @Override
    public final void onInput(String [] pair) {
        AppState.reminderSettingChanged = true;
        AppState.reminderSetting.setLabel(pair[0]);
        AppState.reminderSetting.setValue(pair[1]);
        item.setValueAndDisplayText(pair[0], pair[1]);
        AppState.database.updateSetting(AppState.reminderSetting);
    }
}
