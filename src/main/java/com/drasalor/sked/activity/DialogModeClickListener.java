/*
 * Handles clicks in the dialog-mode settings list. Every clicked row's key is logged as an
 * analytics event, and for the DIALOG_MODE key a two-option PickerField is built from the
 * activity's strings and shown with AutoArrangeDialog. The chosen option comes back through
 * DialogModeCallback, which updates AppState.dialogMode, the clicked row and the database.
 */
package com.drasalor.sked.activity;

import android.view.View;
import android.widget.AdapterView;

import com.drasalor.sked.R;
import com.drasalor.sked.analytics.firebase.Analytics;
import com.drasalor.sked.dialog.AutoArrangeDialog;
import com.drasalor.sked.model.PickerField;
import com.drasalor.sked.state.AppState;

final class DialogModeClickListener implements AdapterView.OnItemClickListener {
    private SetupActivity.LoadSetupAsync task;

    DialogModeClickListener(SetupActivity.LoadSetupAsync task) {
        this.task = task;
    }

    @Override
    public final void onItemClick(AdapterView adapterView, View view, int position, long l) {
        PickerField item = (PickerField) adapterView.getAdapter().getItem(position);
        // Logging happens before the switch, so keys without a case are still recorded.
        Analytics.getInstance(task.setupActivity.activity).logEvent(item.getKey());

        // Only DIALOG_MODE has a case; any other key is logged and then ignored.
        switch (item.getKey()) {
            case "DIALOG_MODE":
                // The field starts from the current AppState.dialogMode value and display text;
                // the two label strings and the two value strings are paired by position, custom
                // first and borderless second.
                PickerField field = new PickerField(
                        "DIALOG_MODE",
                        task.setupActivity.resources.getString(R.string.settings_dialog),
                        task.setupActivity.resources.getString(R.string.settings_choose_theme),
                        AppState.dialogMode.getValue(),
                        AppState.dialogMode.getDisplayText(),
                        new String[]{
                                task.setupActivity.getString(R.string.settings_dialog_custom),
                                task.setupActivity.getString(R.string.settings_dialog_borderless)
                        },
                        new String[]{
                                task.setupActivity.getString(R.string.settings_dialog_custom_value),
                                task.setupActivity.getString(R.string.settings_dialog_borderless_value)
                        }
                        );
                // The callback gets the clicked row, not this new field, so it is the list entry
                // that is updated with the choice.
                AutoArrangeDialog.show(task.setupActivity.activity, field, AppState.dialogMode, new DialogModeCallback(this, item));
                break;
        }
    }
}
