/*
 * Dialog listener that, on a positive answer, opens the system app-details settings screen for
 * this app's own package; a negative answer does nothing.
 */
package com.drasalor.sked.activity;

import android.content.Intent;
import android.net.Uri;

import com.drasalor.sked.dialog.ListDialogListener;

final class AppDetailsListener implements ListDialogListener {
    private SetupActivity activity;

    AppDetailsListener(SetupActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onPositive() {
        // A "package" URI carrying this app's package name tells the settings screen which app to
        // show.
        Intent intent = new Intent(android.provider.Settings.ACTION_APPLICATION_DETAILS_SETTINGS, Uri.fromParts("package", activity.getPackageName(), null));
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        activity.startActivity(intent);
    }

    @Override
    public final void onNegative() {
    }
}
