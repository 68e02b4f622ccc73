/*
 * Handles the calendar sync dialog's input: copies the pair into the shared AppState setting and
 * the clicked picker row, saves it to the database, then marks sync settings as changed.
 */
package com.drasalor.sked.activity;

import com.drasalor.sked.dialog.InputCallback;
import com.drasalor.sked.model.PickerField;
import com.drasalor.sked.state.AppState;

final class CalendarSyncInputCallback implements InputCallback {
    private EventSettingsItemClickListener parent;
    private PickerField item;
    CalendarSyncInputCallback(EventSettingsItemClickListener parent, PickerField item) {
        this.parent = parent;
        this.item = item;
    }

    @Override
    public final void onInput(String[] pair) {
        // Here pair[0] is taken as the label and pair[1] as the value.
        AppState.calendarSyncSetting.setLabel(pair[0]);
        AppState.calendarSyncSetting.setValue(pair[1]);
        item.setValueAndDisplayText(pair[0], pair[1]);
        AppState.database.updateSetting(AppState.calendarSyncSetting);
        AppState.syncSettingsChanged = true;
    }
}
