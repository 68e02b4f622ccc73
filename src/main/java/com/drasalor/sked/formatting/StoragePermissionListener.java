/*
 * Handles the storage dialog's buttons. It records in AppState whether permission was requested,
 * and on confirmation asks for both storage permissions with request code 1, with the result
 * delivered to the activity.
 */
package com.drasalor.sked.formatting;

import android.app.Activity;
import android.support.v4.app.ActivityCompat;

import com.drasalor.sked.dialog.ListDialogListener;
import com.drasalor.sked.state.AppState;

final class StoragePermissionListener implements ListDialogListener {

    private Activity activity;

    StoragePermissionListener(Activity activity) {
        this.activity = activity;
    }

    @Override
    public final void onPositive() {
        AppState.storagePermissionRequested = true;
        ActivityCompat.requestPermissions(activity, ScreenshotSaver.storagePermissions, 1);
    }

    @Override
    public final void onNegative() {
        AppState.storagePermissionRequested = false;
    }
}
