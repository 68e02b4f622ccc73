/*
 * Records a calendar-scrolling choice: result[0] becomes the value and result[1] the display text
 * of both AppState.calendarScrolling and the tapped row's field, and the updated setting is then
 * written through AppState.database.
 */
package com.drasalor.sked.activity;

import com.drasalor.sked.dialog.InputCallback;
import com.drasalor.sked.model.PickerField;
import com.drasalor.sked.state.AppState;

final class SetupActivity$LoadSetupAsync$15$5 implements InputCallback {
    private PickerField item;
    private SetupActivity$LoadSetupAsync$15 outer;

    SetupActivity$LoadSetupAsync$15$5(SetupActivity$LoadSetupAsync$15 setupActivity$LoadSetupAsync$15, PickerField pickerField) {
        this.outer = setupActivity$LoadSetupAsync$15;
        this.item = pickerField;
    }

    @Override // com.drasalor.sked.dialog.InputCallback
    public final void onInput(String[] result) {
        // The refresh flag is raised before result is read, so a result with fewer than two
        // entries throws after the calendar is already marked for refresh and before anything is
        // saved.
        AppState.calendarRefreshNeeded = true;
        AppState.calendarScrolling.setValue(result[0]);
        AppState.calendarScrolling.setDisplayText(result[1]);
        this.item.setValueAndDisplayText(result[0], result[1]);
        AppState.database.updateSetting(AppState.calendarScrolling);
    }
}
