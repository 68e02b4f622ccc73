/*
 * Handles clicks in the sync section of the setup screen. Without a subscription, any click opens
 * StoreActivity. With one, it first checks the accounts and calendar read and write permissions
 * and, if any is missing, requests them through SyncHelper and ends the click; otherwise it opens
 * SyncActivity or DataToSyncActivity, or for ALERTS shows a picker dialog whose result goes to
 * AlertsInputCallback.
 */
package com.drasalor.sked.activity;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.support.v4.app.ActivityCompat;
import android.view.View;
import android.widget.AdapterView;

import com.drasalor.sked.R;
import com.drasalor.sked.billing.BillingManager;
import com.drasalor.sked.dialog.AutoArrangeDialog;
import com.drasalor.sked.model.PickerField;
import com.drasalor.sked.state.AppState;
import com.drasalor.sked.sync.SyncHelper;

final class SyncItemClickListener implements AdapterView.OnItemClickListener {
    private SetupActivity.LoadSetupAsync async;

    SyncItemClickListener(SetupActivity.LoadSetupAsync async) {
        this.async = async;
    }

    @Override
    public final void onItemClick(AdapterView<?> parent, View view, int index, long id) {
        if (BillingManager.hasSubscription()) {
            // All three permissions must be granted; one missing is enough to request them and
            // stop, so the clicked row's action waits for a later click.
            if (ActivityCompat.checkSelfPermission(async.setupActivity.activity, Manifest.permission.GET_ACCOUNTS) != PackageManager.PERMISSION_GRANTED || ActivityCompat.checkSelfPermission(async.setupActivity.activity, Manifest.permission.READ_CALENDAR) != PackageManager.PERMISSION_GRANTED || ActivityCompat.checkSelfPermission(async.setupActivity.activity, Manifest.permission.WRITE_CALENDAR) != PackageManager.PERMISSION_GRANTED) {
                SyncHelper.requestPermissions(async.setupActivity.activity);
                return;
            }
            // The row is read only after the checks, so the permission request happens whichever
            // row was clicked.
            PickerField item = (PickerField) parent.getAdapter().getItem(index);
            // Keys not listed do nothing.
            switch (item.getKey()) {
                case "SYNC":
                    async.setupActivity.startActivity(new Intent(async.setupActivity.activity, SyncActivity.class));
                    break;
                case "DATA_TO_SYNC":
                    async.setupActivity.startActivity(new Intent(async.setupActivity.activity, DataToSyncActivity.class));
                    break;
                case "ALERTS":
                    // The description is empty; the options come from the base context's
                    // resources, and the saved alerts value and label seed the picker.
                    PickerField picker = new PickerField("ALERTS", async.setupActivity.resources.getString(R.string.alerts), "", AppState.alertsSetting.getValue(), AppState.alertsSetting.getLabel(),
                            async.setupActivity.baseContext.getResources().getStringArray(R.array.shift_reminder_settings_labels), async.setupActivity.baseContext.getResources().getStringArray(R.array.shift_reminder_settings));
                    AutoArrangeDialog.show(async.setupActivity.activity, picker, AppState.alertsSetting, new AlertsInputCallback(this, item));
                    break;
            }
        } else {
            async.setupActivity.startActivity(new Intent(async.setupActivity.activity, StoreActivity.class));
        }
    }
}
