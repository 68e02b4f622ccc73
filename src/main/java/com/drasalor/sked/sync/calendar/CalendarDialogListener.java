/*
 * Reacts to dismissal of CalendarTask's "syncing" dialog by reporting problems that the sync
 * recorded in AppState's global flags. It shows one follow-up message dialog and clears the flag
 * it reported, so each problem is shown once. The listener itself serves as the callback for the
 * I/O-error message.
 */
package com.drasalor.sked.sync.calendar;

import com.drasalor.sked.R;
import com.drasalor.sked.activity.SyncActivity;
import com.drasalor.sked.dialog.DialogHelper;
import com.drasalor.sked.dialog.DismissCallback3;
import com.drasalor.sked.dialog.VoidCallback;
import com.drasalor.sked.state.AppState;

/**
 * Listener for when dialog is dismissed
 */
class CalendarDialogListener implements DismissCallback3, VoidCallback {

    private CalendarTask task;
    private SyncActivity activity;
    
    CalendarDialogListener(CalendarTask task, SyncActivity activity){
        this.task = task;
        this.activity = activity;
    }

    @Override
    public final void onDismissed() {
        // hasIoError is checked first. If both flags are set, only the error message appears and
        // noNetwork stays set until a later dismissal.
        if (AppState.hasIoError) {
            DialogHelper.showMessageWithDismiss(activity, activity.getString(R.string.sync_status_play_services_error), activity.getString(R.string.general_ok),
	                this);
            AppState.hasIoError = false;
	    } else if (AppState.noNetwork){
            DialogHelper.showMessageWithDismiss(activity, activity.getString(R.string.sync_status_network_error), activity.getString(R.string.general_close),
	                new CalendarDialogCallback(this));
            AppState.noNetwork = false;
	    }
    }

    @Override
    public void onComplete() {
        
    }
}
