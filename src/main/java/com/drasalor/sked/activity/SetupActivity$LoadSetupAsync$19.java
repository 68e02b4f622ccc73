/*
 * Routes taps in the widget and calendar settings list by the tapped field's key, logging each key
 * as an analytics event. Calendar seeds the shared selection state in AppState and opens the
 * generic picker, whose dismiss callback copies that state back into the row. Widget background,
 * frame and privacy each build a temporary picker field from label and value arrays plus the
 * current shared setting, and their callbacks save the choice and refresh widgets. Widget calendar
 * opens an event picker whose callback records the picked event's UUID.
 */
package com.drasalor.sked.activity;

import android.view.View;
import android.widget.AdapterView;

import com.drasalor.sked.R;
import com.drasalor.sked.analytics.firebase.Analytics;
import com.drasalor.sked.dialog.AutoArrangeDialog;
import com.drasalor.sked.dialog.EventsPromptDialog;
import com.drasalor.sked.dialog.ItemPickDialog;
import com.drasalor.sked.dialog.SettingPickerDialog;
import com.drasalor.sked.model.PickerField;
import com.drasalor.sked.state.AppState;

final class SetupActivity$LoadSetupAsync$19 implements AdapterView.OnItemClickListener {
    final SetupActivity.LoadSetupAsync async;

    SetupActivity$LoadSetupAsync$19(SetupActivity.LoadSetupAsync loadSetupAsync) {
        this.async = loadSetupAsync;
    }

    @Override
    public final void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The adapter must hold PickerField items; any other type throws ClassCastException.
        PickerField item = (PickerField) parent.getAdapter().getItem(position);
        Analytics.getInstance(this.async.setupActivity.activity).logEvent(item.getKey());
        switch (item.getKey()) {
            case "CALENDAR":
                // previousValue and selectedValue both start equal to the row's current value.
                AppState.previousValue = AppState.selectedValue = item.getValue();
                AppState.selectedDisplayText = item.getDisplayText();
                // Throws NullPointerException if the catalog has no CALENDAR entry.
                AppState.selectedLabel = ((EventsPromptDialog) AppState.itemCatalog.getItemsByName().get(item.getKey())).getLabel();
                new SettingPickerDialog(this.async.setupActivity.activity, view, item, new SetupActivity$LoadSetupAsync$19$3(this, item));
                return;
            case "WIDGET_BACKGROUND":
                PickerField pickerField = new PickerField("WIDGET_BACKGROUND", this.async.setupActivity.resources.getString(R.string.settings_widget_background_label), "", AppState.widgetBackground.getValue(), AppState.widgetBackground.getDisplayText(), this.async.setupActivity.baseContext.getResources().getStringArray(R.array.widget_background_labels), this.async.setupActivity.baseContext.getResources().getStringArray(R.array.widget_background_values));
                AutoArrangeDialog.show(this.async.setupActivity.activity, pickerField, AppState.widgetBackground, new SetupActivity$LoadSetupAsync$19$4(this, item));
                return;
            case "WIDGET_FRAME":
                PickerField pickerField2 = new PickerField("WIDGET_FRAME", this.async.setupActivity.resources.getString(R.string.settings_widget_frame_label), "", AppState.widgetFrameSetting.getValue(), AppState.widgetFrameSetting.getDisplayText(), this.async.setupActivity.baseContext.getResources().getStringArray(R.array.widget_frame_labels), this.async.setupActivity.baseContext.getResources().getStringArray(R.array.widget_frame_values));
                AutoArrangeDialog.show(this.async.setupActivity.activity, pickerField2, AppState.widgetFrameSetting, new SetupActivity$LoadSetupAsync$19$5(this, item));
                return;
            case "WIDGET_PRIVACY":
                // Unlike the other pickers, privacy builds its arrays from single strings. It uses
                // three labels and three values in matching order: all, highlights and clear.
                PickerField pickerField3 = new PickerField("WIDGET_PRIVACY", this.async.setupActivity.resources.getString(R.string.settings_widget_privacy_label), this.async.setupActivity.resources.getString(R.string.settings_widget_privacy_hint), AppState.widgetPrivacy.getValue(), AppState.widgetPrivacy.getDisplayText(), new String[]{this.async.setupActivity.resources.getString(R.string.settings_widget_privacy_all), this.async.setupActivity.resources.getString(R.string.settings_widget_privacy_highlights), this.async.setupActivity.resources.getString(R.string.settings_widget_privacy_clear)}, new String[]{this.async.setupActivity.resources.getString(R.string.settings_widget_privacy_all_value), this.async.setupActivity.resources.getString(R.string.widget_privacy_highlights_value), this.async.setupActivity.resources.getString(R.string.widget_privacy_clear_value)});
                // Each callback receives the tapped row's field rather than the temporary one, so
                // the clicked row is the one that gets updated.
                AutoArrangeDialog.show(this.async.setupActivity.activity, pickerField3, AppState.widgetPrivacy, new SetupActivity$LoadSetupAsync$19$2(this, item));
                return;
            case "WIDGET_CALENDAR":
                // Passes the current calendar setting value to the event picker; its callback
                // keeps only the picked event's UUID.
                ItemPickDialog.showPick(this.async.setupActivity.activity, AppState.calendarSetting.getValue(), new SetupActivity$LoadSetupAsync$19$1(this));
                return;
            // Unknown keys are only logged.
            default:
                return;
        }
    }
}
