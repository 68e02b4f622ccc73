/*
 * Applies a background colour choice, but only while the catalog's THEME entry is not "dark";
 * under a dark theme the choice is dropped without saving. Otherwise items[0] becomes the value
 * and items[1] the display text of AppState.backgroundColor and the tapped row, the setting is
 * saved, every widget is updated, and calendarRefreshNeeded and uiColorChanged are raised. It then
 * repaints the settings layout if found: a dark THEME in the activity's settingsMap gives the dark
 * card colour, a custom one the saved colour, and any other value leaves it as it is.
 */
package com.drasalor.sked.activity;

import android.graphics.Color;
import android.widget.LinearLayout;

import com.drasalor.sked.R;
import com.drasalor.sked.dialog.EventsPromptDialog;
import com.drasalor.sked.dialog.StringPairListener;
import com.drasalor.sked.model.PickerField;
import com.drasalor.sked.state.AppState;
import com.drasalor.sked.widget.WidgetUpdater;

final class SetupActivity$LoadSetupAsync$17$1 implements StringPairListener {
    private PickerField item;
    /**
     * Used to reach SetupActivity for its context, views, resources and settingsMap.
     */
    private SetupActivity$LoadSetupAsync$17 outer;

    SetupActivity$LoadSetupAsync$17$1(SetupActivity$LoadSetupAsync$17 setupActivity$LoadSetupAsync$17, PickerField pickerField) {
        this.outer = setupActivity$LoadSetupAsync$17;
        this.item = pickerField;
    }

    @Override // com.drasalor.sked.dialog.StringPairListener
    public final void onShiftSelected(String[] items) {
        if (!((EventsPromptDialog) AppState.itemCatalog.getItemsByName().get("THEME")).getValue().equals("dark")) {
            AppState.calendarRefreshNeeded = true;
            AppState.backgroundColor.setValue(items[0]);
            AppState.backgroundColor.setDisplayText(items[1]);
            this.item.setValueAndDisplayText(items[0], items[1]);
            AppState.database.updateSetting(AppState.backgroundColor);
            WidgetUpdater.updateAllWidgets(this.outer.async.setupActivity.context.getApplicationContext());
            AppState.uiColorChanged = true;
            String theme = ((EventsPromptDialog) AppState.itemCatalog.getItemsByName().get("THEME")).getValue();
            // result of this check is not used
            if (theme.hashCode() == 3075958) {
                theme.equals("dark");
            }
            LinearLayout layout = this.outer.async.setupActivity.findViewById(R.id.settings_settings);
            if (layout != null) {
                if (((EventsPromptDialog) this.outer.async.setupActivity.settingsMap.get("THEME")).getValue().equals("dark")) {
                    layout.setBackgroundColor(this.outer.async.setupActivity.resources.getColor(R.color.dark_card_background));
                    return;
                }
                if (((EventsPromptDialog) this.outer.async.setupActivity.settingsMap.get("THEME")).getValue().equals("custom")) {
                    // parseColor accepts values such as "#336699" or "#80336699"; any other stored
                    // value throws IllegalArgumentException here, after the setting is already
                    // saved.
                    layout.setBackgroundColor(Color.parseColor(AppState.backgroundColor.getValue()));
                }
            }
        }
    }
}
