/*
 * Click handler that starts ShiftsActivity from the stored activity, then closes the dialog
 * ShiftsPromptDialog last created; the start request is made first.
 */
package com.drasalor.sked.dialog;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.drasalor.sked.activity.ShiftsActivity;

final class ShiftsOpenListener implements View.OnClickListener {

    private Activity activity;

    ShiftsOpenListener(Activity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        Intent newIntent = new Intent(this.activity, ShiftsActivity.class);
        this.activity.startActivity(newIntent);
        ShiftsPromptDialog.dismissDialog();
    }
}
