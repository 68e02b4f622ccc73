/*
 * Applies an auto-backup choice. The chosen value and label are written to the shared setting and
 * to the tapped row, and then saved. It then stamps today as the last backup date, saves that too,
 * and finally starts the backup check for the activity.
 */
package com.drasalor.sked.activity;

import com.drasalor.sked.activity2.BackupTasks;
import com.drasalor.sked.dialog.InputCallback;
import com.drasalor.sked.dialog.MessageDialog;
import com.drasalor.sked.model.CalendarDate;
import com.drasalor.sked.model.PickerField;
import com.drasalor.sked.state.AppState;

final class SetupActivity$LoadSetupAsync$18$1 implements InputCallback {
    private SetupActivity$LoadSetupAsync$18 listener;
    private PickerField item;

    SetupActivity$LoadSetupAsync$18$1(SetupActivity$LoadSetupAsync$18 setupActivity$LoadSetupAsync$18, PickerField pickerField) {
        this.listener = setupActivity$LoadSetupAsync$18;
        this.item = pickerField;
    }

    @Override
    public final void onInput(String[] selectedItems) {
        AppState.autoBackupSetting.setValue(selectedItems[0]);
        AppState.autoBackupSetting.setDisplayText(selectedItems[1]);
        this.item.setValueAndDisplayText(selectedItems[0], selectedItems[1]);
        AppState.database.updateSetting(AppState.autoBackupSetting);
        // The date is kept twice: as a date string for the value and in long form for display.
        CalendarDate calendarDate = new CalendarDate(new MessageDialog().getToday());
        AppState.lastBackup.setValue(calendarDate.getDateString());
        AppState.lastBackup.setDisplayText(calendarDate.getLongDisplay());
        AppState.database.updateSetting(AppState.lastBackup);
        BackupTasks.startBackupCheck(this.listener.async.setupActivity.activity);
    }
}
