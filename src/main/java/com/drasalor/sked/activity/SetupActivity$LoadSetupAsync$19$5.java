/*
 * Applies a widget frame choice. The value and label go into the shared frame setting and the
 * tapped row, followed by a database save and then a widget refresh through WidgetUpdater.
 */
package com.drasalor.sked.activity;

import com.drasalor.sked.dialog.InputCallback;
import com.drasalor.sked.model.PickerField;
import com.drasalor.sked.state.AppState;
import com.drasalor.sked.widget.WidgetUpdater;

final class SetupActivity$LoadSetupAsync$19$5 implements InputCallback {
    private SetupActivity$LoadSetupAsync$19 listener;
    private PickerField item;

    SetupActivity$LoadSetupAsync$19$5(SetupActivity$LoadSetupAsync$19 setupActivity$LoadSetupAsync$19, PickerField pickerField) {
        this.listener = setupActivity$LoadSetupAsync$19;
        this.item = pickerField;
    }

    @Override
    public final void onInput(String[] selectedItems) {
        // Index 0 is the stored value and index 1 the display label; fewer than two entries throws
        // ArrayIndexOutOfBoundsException.
        AppState.widgetFrameSetting.setValue(selectedItems[0]);
        AppState.widgetFrameSetting.setDisplayText(selectedItems[1]);
        this.item.setValueAndDisplayText(selectedItems[0], selectedItems[1]);
        AppState.database.updateSetting(AppState.widgetFrameSetting);
        // The refresh comes after the save, so it runs once the new frame setting is stored.
        WidgetUpdater.updateAllWidgets(this.listener.async.setupActivity.getApplicationContext());
    }
}
