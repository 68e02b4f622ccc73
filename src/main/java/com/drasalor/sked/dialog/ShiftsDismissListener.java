/*
 * Closes the dialog ShiftsPromptDialog last created, without starting anything else.
 */
package com.drasalor.sked.dialog;

import android.view.View;

final class ShiftsDismissListener implements View.OnClickListener {

    @Override
    public final void onClick(View v) {
        ShiftsPromptDialog.dismissDialog();
    }
}
