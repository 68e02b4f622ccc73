/*
 * Sets up the welcome screen's settings behind a progress dialog and then leaves for the calendar:
 * d_ shows the dialog, a(Object[]) runs initSettings and then initRemainingSettings, and a(Object)
 * closes the dialog, asks WidgetUpdater to refresh the widgets and opens CalendarActivity.
 */
package com.drasalor.sked.activity;

import android.content.Intent;

import com.drasalor.sked.dialog.MessageDialog3;
import com.drasalor.sked.widget.WidgetUpdater;

import io.fabric.sdk.android.services.concurrency.a_2;

final class WelcomeActivity$1 extends a_2 {
    private MessageDialog3 progressDialog;
    private WelcomeActivity activity;

    WelcomeActivity$1(WelcomeActivity activity)
    {
        super();
        this.activity = activity;
    }

    @Override
    protected final Object a(final Object[] objects)
    {
        this.activity.initSettings();
        WelcomeActivity.initRemainingSettings(this.activity);
        return null;
    }

    @Override
    protected final void a(final Object o) {
        if (this.progressDialog != null) {
            this.progressDialog.hide();
        }
        WidgetUpdater.updateAllWidgets(this.activity.getApplicationContext());
        this.activity.startActivity(new Intent(this.activity, CalendarActivity.class));
        // Finishing the welcome screen after starting the calendar removes it from the back stack,
        // so Back does not return to it.
        this.activity.finish();
    }

    @Override
    protected final void d_() {
        this.progressDialog = new MessageDialog3(this.activity.activity, this.activity.getString(2131690429));
        this.progressDialog.show();
    }
}
