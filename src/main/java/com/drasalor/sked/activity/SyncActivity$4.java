/*
 * Runnable that shows the Google Play services error dialog for the stored error code, with
 * request code 5001. SyncActivity posts it through runOnUiThread so the dialog is built on the UI
 * thread.
 */
package com.drasalor.sked.activity;

import com.google.android.gms.common.GooglePlayServicesUtil;

final class SyncActivity$4 implements Runnable {
    private SyncActivity activity;
    private int errorCode;

    SyncActivity$4(SyncActivity activity, int errorCode) {
        this.activity = activity;
        this.errorCode = errorCode;
    }

    @Override
    public final void run() {
        GooglePlayServicesUtil.getErrorDialog(this.errorCode, activity.activity, 5001).show();
    }
}
