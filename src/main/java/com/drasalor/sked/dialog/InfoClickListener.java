/*
 * Shows the day-info message as a toast; the button that carries this listener is hidden by
 * DayDialog.
 */
package com.drasalor.sked.dialog;

import android.app.Activity;
import android.view.View;

import com.drasalor.sked.R;
import com.drasalor.sked.util.Toaster;

final class InfoClickListener
        implements View.OnClickListener
{
    private DayDialog dayDialog;
    private Activity activity;

    InfoClickListener(DayDialog dayDialog, Activity activity) {
        this.dayDialog = dayDialog;
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        Toaster.show(this.activity, this.activity.getString(R.string.day_info_message));
    }
}
