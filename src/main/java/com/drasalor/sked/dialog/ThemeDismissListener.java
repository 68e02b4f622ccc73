/*
 * Closes the dialog EventsPromptDialog last created, without starting anything else.
 */
package com.drasalor.sked.dialog;

import android.view.View;

final class ThemeDismissListener implements View.OnClickListener {

    @Override
    public final void onClick(View v) {
        EventsPromptDialog.dismissDialog();
    }
}
