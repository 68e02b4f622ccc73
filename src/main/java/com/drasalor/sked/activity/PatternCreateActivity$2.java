/*
 * Opens a name input dialog when the name field is clicked. The dialog is prefilled with the
 * field's current text and given the value 15. Its nested listener writes the chosen name back.
 */
package com.drasalor.sked.activity;

import android.view.View;

import com.drasalor.sked.dialog.NameInputDialog;

final class PatternCreateActivity$2 implements View.OnClickListener {

    final PatternCreateActivity activity;

    /*
    * Launch name input dialog
    * */
    PatternCreateActivity$2(PatternCreateActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        new NameInputDialog(activity, this.activity.nameField.getText().toString(), 15, new PatternCreateActivity$2$1(this));
    }
}
