package com.drasalor.sked.activity;

import android.view.View;
import android.widget.AdapterView;

import com.drasalor.sked.R;
import com.drasalor.sked.tracking.analytics.Analytics;
import com.drasalor.sked.dialog.AutoArrangeDialog;
import com.drasalor.sked.model.PickerField;
import com.drasalor.sked.state.AppState;

/**
 * Opens the picker for the dialog appearance setting when its row is tapped.
 */
final class DialogModeClickListener implements AdapterView.OnItemClickListener {
    private SetupActivity.LoadSetupAsync task;

    DialogModeClickListener(SetupActivity.LoadSetupAsync task) {
        this.task = task;
    }

    @Override
    public final void onItemClick(AdapterView adapterView, View view, int position, long l) {
        PickerField item = (PickerField) adapterView.getAdapter().getItem(position);
        Analytics.getInstance(task.setup.activity).logEvent(item.getKey());

        // Only the DIALOG_MODE key opens a picker; other keys are logged and ignored.
        switch (item.getKey()) {
            case "DIALOG_MODE":
                // The picker starts from the current setting, and the first array holds labels
                // while the second holds the stored values. Both arrays must stay the same length
                // and in the same order.
                PickerField field = new PickerField(
                        "DIALOG_MODE",
                        task.setup.resources.getString(R.string.settings_dialog),
                        task.setup.resources.getString(R.string.settings_choose_theme),
                        AppState.dialogModeSetting.getValue(),
                        AppState.dialogModeSetting.getDisplayText(),
                        new String[]{
                                task.setup.getString(R.string.settings_dialog_custom),
                                task.setup.getString(R.string.settings_dialog_borderless)
                        },
                        new String[]{
                                task.setup.getString(R.string.settings_dialog_custom_value),
                                task.setup.getString(R.string.settings_dialog_borderless_value)
                        }
                        );
                // The tapped row goes to the callback so it can be updated in place after the
                // choice is made.
                AutoArrangeDialog.show(task.setup.activity, field, AppState.dialogModeSetting, new DialogModeCallback(this, item));
                break;
        }
    }
}
