/*
 * Confirms a data reset in two steps. Dismissing the choice dialog opens a text input dialog, and
 * the typed text must match the confirm word before app data is cleared; any other text shows a
 * toast reporting the wrong text.
 */
package com.drasalor.sked.activity;

import com.drasalor.sked.R;
import com.drasalor.sked.appdata.AppDataReset;
import com.drasalor.sked.dialog.DismissCallback;
import com.drasalor.sked.dialog.TextInputDialog;
import com.drasalor.sked.dialog.TextInputListener;
import com.drasalor.sked.util.Toaster;

class SetupActivity$LoadSetupAsync$20$1 implements TextInputListener, DismissCallback {
    final SetupActivity$LoadSetupAsync$20 listener;

    SetupActivity$LoadSetupAsync$20$1(SetupActivity$LoadSetupAsync$20 setupActivity$LoadSetupAsync$20) {
        this.listener = setupActivity$LoadSetupAsync$20;
    }

    @Override
    public final void onDismissed() {
        new TextInputDialog(this.listener.async.setupActivity.activity, this);
    }

    @Override
    public void onTextEntered(String input) {
        // The match uses String.equals, so it is exact and case-sensitive. For example, a trailing
        // space or a different letter case shows the wrong-text message.
        if (input.equals(this.listener.async.setupActivity.resources.getString(R.string.settings_reset_confirm_word))) {
            AppDataReset.clearAppData(this.listener.async.setupActivity.activity);
        } else {
            Toaster.showMessage(this.listener.async.setupActivity.activity, this.listener.async.setupActivity.resources.getString(R.string.settings_reset_wrong_text));
        }
    }
}
