/*
 * Click handler that closes its owning ChoiceDialog2 through dismissDialog, without notifying any
 * callback.
 */
package com.drasalor.sked.dialog;

import android.view.View;

final class ChoiceDismissListener implements View.OnClickListener {

    private ChoiceDialog2 owner;

    ChoiceDismissListener(ChoiceDialog2 owner) {
        this.owner = owner;
    }

    @Override
    public final void onClick(View v) {
        this.owner.dismissDialog();
    }
}
