/*
 * Dispatches clicks in the settings list of the setup screen by each row's key, after logging the
 * key to analytics. UI, HIGHLIGHT and OFF open their own activities; DIALOG_MODE and
 * BACKGROUND_COLOR build a PickerField from the current AppState setting and show it in a dialog;
 * THEME records the current pick in AppState and opens ThemeDialog. BackgroundColorCallback
 * reaches the setup activity through the package-visible async field.
 */
package com.drasalor.sked.activity;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.drasalor.sked.R;
import com.drasalor.sked.analytics.firebase.Analytics;
import com.drasalor.sked.dialog.AutoArrangeDialog;
import com.drasalor.sked.dialog.EventsPromptDialog;
import com.drasalor.sked.dialog.ShiftListDialog;
import com.drasalor.sked.dialog.ThemeDialog;
import com.drasalor.sked.model.PickerField;
import com.drasalor.sked.state.AppState;

final class SettingsItemClickListener implements AdapterView.OnItemClickListener {
    final SetupActivity.LoadSetupAsync async;

    SettingsItemClickListener(SetupActivity.LoadSetupAsync async) {
        this.async = async;
    }

    @Override
    public final void onItemClick(AdapterView<?> parent, View view, int index, long id) {
        PickerField item = (PickerField) parent.getAdapter().getItem(index);
        Analytics.getInstance(async.setupActivity.activity).logEvent(item.getKey());
        // Keys not listed below are logged and nothing else happens.
        switch (item.getKey()) {
            case "DIALOG_MODE":
                // Two options, auto and manual, with their descriptions in the last array; the
                // picker starts from the saved dialog-mode value and label.
                PickerField picker = new PickerField("DIALOG_MODE", async.setupActivity.resources.getString(R.string.dialog_mode), async.setupActivity.resources.getString(R.string.dialog_mode_desc), AppState.dialogMode.getValue(), AppState.dialogMode.getLabel(), new String[]{async.setupActivity.getString(R.string.auto), async.setupActivity.getString(R.string.manual)}, new String[]{async.setupActivity.getString(R.string.auto_desc), async.setupActivity.getString(R.string.manual_desc)});
                AutoArrangeDialog.show(async.setupActivity.activity, picker, AppState.dialogMode, new DialogModeInputCallback(this, item));
                break;
            case "UI":
                async.setupActivity.startActivity(new Intent(async.setupActivity.activity, AppearanceActivity.class));
                break;
            case "BACKGROUND_COLOR":
                // The colour list follows the theme: "dark" selects the dark-theme arrays and any
                // other value the light-theme ones.
                String themeName = ((EventsPromptDialog) AppState.itemCatalog.getItemsByName().get("THEME")).getValue();
                String[] ids; String[] names;
                // Switching on a String dereferences it, so a null theme value would throw
                // NullPointerException here.
                switch (themeName) {
                    case "dark":
                        ids = async.setupActivity.getResources().getStringArray(R.array.tint_colors_dark_theme_ids);
                        names = async.setupActivity.getResources().getStringArray(R.array.tint_colors_dark_theme);
                        break;
                    default:
                        ids = async.setupActivity.getResources().getStringArray(R.array.tint_colors_light_theme_ids);
                        names = async.setupActivity.getResources().getStringArray(R.array.tint_colors_light_theme);
                        break;
                }
                PickerField picker2 = new PickerField("BACKGROUND_COLOR", async.setupActivity.resources.getString(R.string.background_color), async.setupActivity.resources.getString(R.string.background_color_desc), AppState.backgroundColor.getValue(), AppState.backgroundColor.getLabel(), names, ids);
                // The pick goes to BackgroundColorCallback, which always ends by restarting
                // through SplashActivity.
                ShiftListDialog.show(async.setupActivity.activity, picker2, AppState.backgroundColor, new BackgroundColorCallback(this, item));
                break;
            case "THEME":
                // The row's current value becomes both the previous value and the starting pick,
                // so ThemeAppliedCallback later copies a valid pick back into the row.
                AppState.previousValue = AppState.pickedValue = item.getValue();
                AppState.pickedDisplayText = item.getDisplayText();
                // The previous label is read from the THEME catalog entry, not from the row.
                AppState.previousLabel = ((EventsPromptDialog) AppState.itemCatalog.getItemsByName().get(item.getKey())).getLabel();
                // ThemeAppliedCallback later copies AppState's picked value and text back into
                // this row.
                new ThemeDialog(async.setupActivity.activity, view, item, new ThemeAppliedCallback(this, item));
                break;
            case "HIGHLIGHT":
                async.setupActivity.startActivity(new Intent(async.setupActivity.activity, HighlightActivity.class));
                break;
            case "OFF":
                async.setupActivity.startActivity(new Intent(async.setupActivity.activity, DayOffActivity.class));
                break;
        }
    }
}
