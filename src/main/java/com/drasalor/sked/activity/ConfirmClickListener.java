/*
 * Opens a message dialog on click through DialogHelper.showMessageWithDismiss, using the
 * setup_auto_arrange and settings_confirm_setup strings read from the setup activity. A new
 * ConfirmCallback wrapping this listener is handed to the dialog on each click.
 */
package com.drasalor.sked.activity;

import android.view.View;

import com.drasalor.sked.R;
import com.drasalor.sked.dialog.DialogHelper;

final class ConfirmClickListener implements View.OnClickListener {
    private SetupActivity.LoadSetupAsync task;

    ConfirmClickListener(SetupActivity.LoadSetupAsync task) {
        this.task = task;
    }

    @Override
    public final void onClick(View view) {
        DialogHelper.showMessageWithDismiss(
                task.setupActivity.activity,
                task.setupActivity.activity.getString(R.string.setup_auto_arrange),
                task.setupActivity.activity.getString(R.string.settings_confirm_setup),
                new ConfirmCallback(this)
        );
    }
}
