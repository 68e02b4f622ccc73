/*
 * Click handler for ChoiceDialog2's apply button. It hands the stored option to the
 * SelectionCallback, skipping a null one, and only then closes the owning dialog, so the callback
 * runs while the dialog is still open.
 */
package com.drasalor.sked.dialog;

import android.view.View;

import com.drasalor.sked.model.Calendar2;

final class ChoiceSelectListener implements View.OnClickListener {

    private ChoiceDialog2 owner;
    private SelectionCallback listener;
    private Calendar2 option;

    ChoiceSelectListener(ChoiceDialog2 owner, SelectionCallback listener, Calendar2 option) {
        this.owner = owner;
        this.listener = listener;
        this.option = option;
    }

    @Override
    public final void onClick(View v) {
        if (this.listener != null) {
            this.listener.onSelected(this.option);
        }
        this.owner.dismissDialog();
    }
}
