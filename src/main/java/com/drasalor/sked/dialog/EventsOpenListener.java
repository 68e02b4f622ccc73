/*
 * Click handler that starts EventsActivity from the stored activity and then closes the dialog
 * EventsPromptDialog last created; the launch request is made before the dismissal.
 */
package com.drasalor.sked.dialog;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.drasalor.sked.activity.EventsActivity;

final class EventsOpenListener implements View.OnClickListener {

    private Activity activity;

    EventsOpenListener(Activity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        Intent newIntent = new Intent(this.activity, EventsActivity.class);
        this.activity.startActivity(newIntent);
        EventsPromptDialog.dismissDialog();
    }
}
