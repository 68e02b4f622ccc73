/*
 * Dialog listener whose positive choice opens the system app-details settings screen for this
 * app's own package. The negative choice does nothing.
 */
package com.drasalor.sked.sync;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;

import com.drasalor.sked.dialog.ListDialogListener;

/**
 * Go to app details
 */
final class AppDetailsListener implements ListDialogListener {
    private Activity activity;
    
    AppDetailsListener(Activity activity){
        this.activity = activity;
    }
    
    @Override
    public final void onPositive() {
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        Uri uri = Uri.fromParts("package", activity.getPackageName(), null);
        intent.setData(uri);
        // NEW_TASK makes the settings screen start as its own task rather than on top of this
        // activity's task.
        intent.addFlags(android.content.Intent.FLAG_ACTIVITY_NEW_TASK);
        activity.startActivity(intent);
    }

    @Override
    public final void onNegative() {
        
    }
}
