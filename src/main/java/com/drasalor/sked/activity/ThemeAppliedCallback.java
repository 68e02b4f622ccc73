/*
 * After a theme is applied, copies the picked value and display text held in AppState into the
 * THEME row and its value view; SettingsItemClickListener seeds those fields before opening the
 * theme dialog.
 */
package com.drasalor.sked.activity;

import com.drasalor.sked.dialog.ThemeCallback;
import com.drasalor.sked.model.PickerField;
import com.drasalor.sked.state.AppState;

final class ThemeAppliedCallback implements ThemeCallback {
    private SettingsItemClickListener parent;
    private PickerField item;

    ThemeAppliedCallback(SettingsItemClickListener parent, PickerField item) {
        this.parent = parent;
        this.item = item;
    }

    @Override
    public final void onThemeApplied() {
        item.setValue(AppState.pickedValue);
        item.setDisplayText(AppState.pickedDisplayText);
        item.getView().getValueView().setText(AppState.pickedDisplayText);
    }
}
