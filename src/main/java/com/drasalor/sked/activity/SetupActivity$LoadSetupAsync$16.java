/*
 * Handles taps on another settings list in the same shape as the SetupActivity$LoadSetupAsync$15
 * listener, but inside a catch that prints any exception and ends handling of that tap. RINGTONE
 * opens a ringtone picker, FONT_SCALE and SHIFT_AUTO_ARRANGE each build a fresh PickerField for
 * AutoArrangeDialog, SILENT_AT_WORK does nothing, and every other key seeds the AppState selection
 * fields and opens SettingPickerDialog.
 */
package com.drasalor.sked.activity;

import android.view.View;
import android.widget.AdapterView;

import com.drasalor.sked.R;
import com.drasalor.sked.analytics.firebase.Analytics;
import com.drasalor.sked.dialog.AutoArrangeDialog;
import com.drasalor.sked.dialog.EventsPromptDialog;
import com.drasalor.sked.dialog.RingtonePickerDialog;
import com.drasalor.sked.dialog.SettingPickerDialog;
import com.drasalor.sked.model.PickerField;
import com.drasalor.sked.state.AppState;

final class SetupActivity$LoadSetupAsync$16 implements AdapterView.OnItemClickListener {
    private SetupActivity.LoadSetupAsync loadSetupAsync;

    SetupActivity$LoadSetupAsync$16(SetupActivity.LoadSetupAsync loadSetupAsync) {
        this.loadSetupAsync = loadSetupAsync;
    }

    @Override // android.widget.AdapterView.OnItemClickListener
    public final void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Catches Exception, so a ClassCastException from the adapter, a NullPointerException from
        // a null key or a failure inside a dialog is printed and swallowed; an Error still
        // propagates.
        try {
            PickerField item = (PickerField) parent.getAdapter().getItem(position);
            // Logged before the switch, so a SILENT_AT_WORK tap is counted even though it then
            // does nothing.
            Analytics.getInstance(this.loadSetupAsync.setupActivity.context).logEvent(item.getKey());
            String[] items;
            PickerField item2;
            switch (item.getKey()) {
                case "RINGTONE":
                    // Callback SetupActivity$LoadSetupAsync$16$1 copies AppState.selectedValue and
                    // selectedDisplayText into the row on dismissal, so those fields must hold the
                    // row's new value by then.
                    new RingtonePickerDialog(this.loadSetupAsync.setupActivity.context, view, item, new SetupActivity$LoadSetupAsync$16$1(this, item));
                    return;
                case "SILENT_AT_WORK":
                    return;
                case "FONT_SCALE":
                    items = new String[]{this.loadSetupAsync.setupActivity.resources.getString(R.string.settings_font_scale_1), this.loadSetupAsync.setupActivity.resources.getString(R.string.settings_font_scale_2), this.loadSetupAsync.setupActivity.resources.getString(R.string.settings_font_scale_3), this.loadSetupAsync.setupActivity.resources.getString(R.string.settings_font_scale_4), this.loadSetupAsync.setupActivity.resources.getString(R.string.settings_font_scale_5)};
                    // Unlike the FONT_SCALE case in the other listener, the current display text
                    // comes from the setting's own display text; one array still serves both
                    // choice lists.
                    item2 = new PickerField("FONT_SCALE", this.loadSetupAsync.setupActivity.resources.getString(R.string.settings_font_scale_label), this.loadSetupAsync.setupActivity.resources.getString(R.string.settings_font_scale_hint), AppState.fontScale.getValue(), AppState.fontScale.getDisplayText(), items, items);
                    AutoArrangeDialog.show(this.loadSetupAsync.setupActivity.context, item2, AppState.fontScale, new SetupActivity$LoadSetupAsync$16$2(this, item));
                    return;
                case "SHIFT_AUTO_ARRANGE":
                    // Choices are read through resourceContext rather than the activity's
                    // resources; the two arrays pair by index and must keep the same length.
                    PickerField item3 = new PickerField("SHIFT_AUTO_ARRANGE", this.loadSetupAsync.setupActivity.resources.getString(R.string.settings_auto_arrange_label), this.loadSetupAsync.setupActivity.resources.getString(R.string.settings_auto_arrange_hint), AppState.shiftAutoArrange.getValue(), AppState.shiftAutoArrange.getDisplayText(), this.loadSetupAsync.setupActivity.resourceContext.getResources().getStringArray(R.array.shift_auto_arrange_labels), this.loadSetupAsync.setupActivity.resourceContext.getResources().getStringArray(R.array.shift_auto_arrange_values));
                    AutoArrangeDialog.show(this.loadSetupAsync.setupActivity.context, item3, AppState.shiftAutoArrange, new SetupActivity$LoadSetupAsync$16$3(this, item));
                    return;
                default:
                    AppState.previousValue = AppState.selectedValue = item.getValue();
                    AppState.selectedDisplayText = item.getDisplayText();
                    AppState.selectedLabel = ((EventsPromptDialog) AppState.itemCatalog.getItemsByName().get(item.getKey())).getLabel();
                    new SettingPickerDialog(this.loadSetupAsync.setupActivity.context, view, item, new SetupActivity$LoadSetupAsync$16$4(this, item));
                    return;
            }
        } catch (Exception e) {
            // Only prints the stack trace; nothing is shown to the user and the method returns
            // normally.
            e.printStackTrace();
        }
    }
}
