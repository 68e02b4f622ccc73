/*
 * Answers the storage-permission prompt shown before backup actions. Continuing asks the setup
 * activity to request the permission, and declining does nothing, so the tapped action stays
 * undone until the row is tapped again.
 */
package com.drasalor.sked.activity;

import com.drasalor.sked.dialog.ListDialogListener;

final class SetupActivity$LoadSetupAsync$18$2 implements ListDialogListener {
    private SetupActivity$LoadSetupAsync$18 listener;

    SetupActivity$LoadSetupAsync$18$2(SetupActivity$LoadSetupAsync$18 setupActivity$LoadSetupAsync$18) {
        this.listener = setupActivity$LoadSetupAsync$18;
    }

    @Override
    public final void onPositive() {
        this.listener.async.setupActivity.requestStoragePermission(this.listener.async.setupActivity.activity);
    }

    @Override
    public final void onNegative() {
    }
}
