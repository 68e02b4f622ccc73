/*
 * Routes taps in a settings list by the tapped field's key, logging each key as an analytics event
 * first. Language and time-out each build a temporary picker field from paired label and value
 * string arrays plus the current shared setting, then open a picker whose callback writes the
 * choice back. Background colour works the same way but picks its colour arrays by the current
 * theme. Any other key seeds the shared selection state in AppState and opens a generic picker
 * whose dismiss callback copies that state into the row.
 */
package com.drasalor.sked.activity;

import android.view.View;
import android.widget.AdapterView;

import com.drasalor.sked.R;
import com.drasalor.sked.analytics.firebase.Analytics;
import com.drasalor.sked.dialog.AutoArrangeDialog;
import com.drasalor.sked.dialog.EventsPromptDialog;
import com.drasalor.sked.dialog.SettingPickerDialog;
import com.drasalor.sked.dialog.ShiftListDialog;
import com.drasalor.sked.model.PickerField;
import com.drasalor.sked.state.AppState;

final class SetupActivity$LoadSetupAsync$17 implements AdapterView.OnItemClickListener {
    final SetupActivity.LoadSetupAsync async;

    SetupActivity$LoadSetupAsync$17(SetupActivity.LoadSetupAsync loadSetupAsync) {
        this.async = loadSetupAsync;
    }

    @Override
    public final void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The adapter must hold PickerField items; any other type throws ClassCastException.
        PickerField item = (PickerField) parent.getAdapter().getItem(position);
        Analytics.getInstance(this.async.setupActivity.activity).logEvent(item.getKey());
        switch (item.getKey()) {
            case "LANGUAGE":
                PickerField pickerField = new PickerField("LANGUAGE", this.async.setupActivity.resources.getString(R.string.settings_language_label), this.async.setupActivity.resources.getString(R.string.settings_language_hint), AppState.languageSetting.getValue(), AppState.languageSetting.getDisplayText(), this.async.setupActivity.baseContext.getResources().getStringArray(R.array.language_labels), this.async.setupActivity.baseContext.getResources().getStringArray(R.array.language_values));
                AutoArrangeDialog.show(this.async.setupActivity.activity, pickerField, AppState.languageSetting, new SetupActivity$LoadSetupAsync$17$2(this, item));
                return;
            case "TIME_OUT":
                PickerField pickerField2 = new PickerField("TIME_OUT", this.async.setupActivity.resources.getString(R.string.settings_time_out_label), this.async.setupActivity.resources.getString(R.string.settings_time_out_hint), AppState.timeoutSetting.getValue(), AppState.timeoutSetting.getDisplayText(), this.async.setupActivity.baseContext.getResources().getStringArray(R.array.time_out_labels), this.async.setupActivity.baseContext.getResources().getStringArray(R.array.time_out_values));
                // The callback gets the tapped row's field, not the temporary one built above, so
                // the clicked row is the one whose value and label are updated.
                AutoArrangeDialog.show(this.async.setupActivity.activity, pickerField2, AppState.timeoutSetting, new SetupActivity$LoadSetupAsync$17$3(this, item));
                return;
            case "BACKGROUND_COLOR":
                int n;
                int m;
                // A missing THEME entry makes getValue throw NullPointerException. The value
                // "dark" selects the dark-theme arrays, and any other value selects the light
                // ones.
                if (((EventsPromptDialog) AppState.itemCatalog.getItemsByName().get("THEME")).getValue().equals("dark")) {
                    n = R.array.tint_colors_dark_theme_ids;
                    m = R.array.tint_colors_dark_theme;
                } else {
                    n = R.array.tint_colors_light_theme_ids;
                    m = R.array.tint_colors_light_theme;
                }
                // These arrays come from the activity's own resources, not from the base context.
                // m fills the labels slot and n fills the values slot, so the colour ids are what
                // get stored.
                PickerField bPField = new PickerField("BACKGROUND_COLOR", this.async.setupActivity.resources.getString(R.string.settings_background_color_title), this.async.setupActivity.resources.getString(R.string.settings_background_color_hint), AppState.backgroundColor.getValue(), AppState.backgroundColor.getDisplayText(), this.async.setupActivity.getResources().getStringArray(m), this.async.setupActivity.getResources().getStringArray(n));
                ShiftListDialog.show(this.async.setupActivity.activity, bPField, AppState.backgroundColor, new SetupActivity$LoadSetupAsync$17$1(this, item));
                return;
            default:
                // previousValue and selectedValue both start equal to the row's current value.
                AppState.previousValue = AppState.selectedValue = item.getValue();
                AppState.selectedDisplayText = item.getDisplayText();
                // Throws NullPointerException if the catalog has no entry for this key.
                AppState.selectedLabel = ((EventsPromptDialog) AppState.itemCatalog.getItemsByName().get(item.getKey())).getLabel();
                // The dialog object is only constructed and not kept. Its dismiss callback
                // restores the row from AppState.
                new SettingPickerDialog(this.async.setupActivity.activity, view, item, new SetupActivity$LoadSetupAsync$17$4(this, item));
                return;
        }
    }
}
