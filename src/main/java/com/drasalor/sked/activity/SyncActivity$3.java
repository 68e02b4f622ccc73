/*
 * Listener for the restore-sync confirmation dialog opened from the sync screen's menu. Each of
 * its three outcomes logs its own analytics event. Only the negative choice changes data: it
 * deletes every row of the sync account list and then restarts the sync screen so the grid is
 * rebuilt from the database.
 */
package com.drasalor.sked.activity;

import android.app.Activity;
import android.content.Intent;

import com.drasalor.sked.dialog.MessageDialogListener;
import com.drasalor.sked.analytics.firebase.Analytics;
import com.drasalor.sked.database.DatabaseHelper;
import com.drasalor.sked.model.SlotEntry;
import com.drasalor.sked.state.AppState;

final class SyncActivity$3 implements MessageDialogListener {
    private SyncActivity activity;
    private Activity hostActivity;

    SyncActivity$3(SyncActivity activity, Activity activity1) {
        this.activity = activity;
        hostActivity = activity1;
    }

    @Override
    public final void onNegative() {
        Analytics.getInstance(hostActivity).logEvent("sync_restore_ok");
        for (SlotEntry entry : AppState.database.getSyncAccountList()) {
            DatabaseHelper database = AppState.database;
            try {
                // Rows are deleted one at a time by UUID. A failure on one row is printed and the
                // loop goes on to the next, so one bad row does not stop the rest.
                database.getWritableDatabase().delete("_sync_table", "_sync_uuid = ? ", new String[]{entry.getUuid()});
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // Starting a fresh SyncActivity and finishing this one makes onCreate read the now-emptied
        // sync account map again.
        this.activity.startActivity(new Intent(this.activity, SyncActivity.class));
        this.activity.finish();
    }

    @Override
    public final void onPositive() {
        Analytics.getInstance(hostActivity).logEvent("sync_restore_cancel");
    }

    @Override
    public final void onCancel() {
        Analytics.getInstance(hostActivity).logEvent("sync_restore_dismiss");
    }
}
