/*
 * On dialog dismissal, copies the picked value and display text held in AppState into the picker
 * row and its value view, so the row shows whatever the dialog left there.
 */
package com.drasalor.sked.activity;

import com.drasalor.sked.dialog.DismissCallback2;
import com.drasalor.sked.model.PickerField;
import com.drasalor.sked.state.AppState;

final class DismissedCallback implements DismissCallback2 {
    private EventSettingsItemClickListener parent;
    private PickerField item;
    DismissedCallback(EventSettingsItemClickListener parent, PickerField item) {
        this.parent = parent;
        this.item = item;
    }

    @Override
    public final void onDismissed() {
        item.setValue(AppState.pickedValue);
        item.setDisplayText(AppState.pickedDisplayText);
        item.getView().getValueView().setText(AppState.pickedDisplayText);
    }
}
