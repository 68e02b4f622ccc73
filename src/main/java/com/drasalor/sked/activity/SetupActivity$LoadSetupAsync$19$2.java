/*
 * Applies a widget privacy choice. The value and label go into the shared setting and the tapped
 * row, the setting is saved, and then widgets are refreshed through WidgetUpdater.
 */
package com.drasalor.sked.activity;

import com.drasalor.sked.dialog.InputCallback;
import com.drasalor.sked.model.PickerField;
import com.drasalor.sked.state.AppState;
import com.drasalor.sked.widget.WidgetUpdater;

final class SetupActivity$LoadSetupAsync$19$2 implements InputCallback {
    private SetupActivity$LoadSetupAsync$19 listener;
    private PickerField item;

    SetupActivity$LoadSetupAsync$19$2(SetupActivity$LoadSetupAsync$19 setupActivity$LoadSetupAsync$19, PickerField pickerField) {
        this.listener = setupActivity$LoadSetupAsync$19;
        this.item = pickerField;
    }

    @Override
    public final void onInput(String[] selectedItems) {
        // Index 0 is the stored value and index 1 the display label; fewer than two entries throws
        // ArrayIndexOutOfBoundsException.
        AppState.widgetPrivacy.setValue(selectedItems[0]);
        AppState.widgetPrivacy.setDisplayText(selectedItems[1]);
        this.item.setValueAndDisplayText(selectedItems[0], selectedItems[1]);
        AppState.database.updateSetting(AppState.widgetPrivacy);
        // The refresh runs after the database write and uses the application context rather than
        // the activity.
        WidgetUpdater.updateAllWidgets(this.listener.async.setupActivity.getApplicationContext());
    }
}
