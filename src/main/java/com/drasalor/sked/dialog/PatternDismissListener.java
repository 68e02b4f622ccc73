/*
 * Closes the dialog PatternPromptDialog last created, without starting anything else.
 */
package com.drasalor.sked.dialog;

import android.view.View;

final class PatternDismissListener implements View.OnClickListener {

    @Override
    public final void onClick(View v) {
        PatternPromptDialog.dismissDialog();
    }
}
