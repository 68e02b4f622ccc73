/*
 * Called when the theme dialog finishes; copies AppState.selectedValue and selectedDisplayText
 * into the tapped row's field and its summary view, without touching the database.
 */
package com.drasalor.sked.activity;

import com.drasalor.sked.dialog.ThemeCallback;
import com.drasalor.sked.model.PickerField;
import com.drasalor.sked.state.AppState;

final class SetupActivity$LoadSetupAsync$15$8 implements ThemeCallback {
    private PickerField item;
    private SetupActivity$LoadSetupAsync$15 outer;

    SetupActivity$LoadSetupAsync$15$8(SetupActivity$LoadSetupAsync$15 setupActivity$LoadSetupAsync$15, PickerField pickerField) {
        this.outer = setupActivity$LoadSetupAsync$15;
        this.item = pickerField;
    }

    @Override // com.drasalor.sked.dialog.ThemeCallback
    public final void onThemeApplied() {
        // The THEME tap seeds these fields from the row before the dialog opens, so an unchanged
        // choice writes the row's own value and text back.
        this.item.setValue(AppState.selectedValue);
        this.item.setDisplayText(AppState.selectedDisplayText);
        this.item.getView().getSummaryView().setText(AppState.selectedDisplayText);
    }
}
