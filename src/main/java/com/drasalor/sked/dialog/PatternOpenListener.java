/*
 * Click handler that starts PatternActivity from the stored activity and then closes the dialog
 * PatternPromptDialog last created; the start request comes first.
 */
package com.drasalor.sked.dialog;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.drasalor.sked.activity.PatternActivity;

final class PatternOpenListener implements View.OnClickListener {

    private Activity activity;

    PatternOpenListener(Activity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        Intent newIntent = new Intent(this.activity, PatternActivity.class);
        this.activity.startActivity(newIntent);
        PatternPromptDialog.dismissDialog();
    }
}
