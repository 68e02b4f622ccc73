/*
 * Handles taps in the backup list. Each tap records the row's field in AppState and logs its key,
 * then requires write access to external storage. Without that access, a one-entry list dialog
 * explains why, its listener can request the permission, and the tap goes no further. With access,
 * the key selects the action: backup and restore open their dialogs, auto backup opens a picker
 * whose callback saves the schedule, and drive backup starts GDriveActivity.
 */
package com.drasalor.sked.activity;

import android.content.Intent;
import android.support.v4.app.ActivityCompat;
import android.view.View;
import android.widget.AdapterView;

import com.drasalor.sked.R;
import com.drasalor.sked.analytics.firebase.Analytics;
import com.drasalor.sked.dialog.AutoArrangeDialog;
import com.drasalor.sked.dialog.ListDialog;
import com.drasalor.sked.dialog.PointD;
import com.drasalor.sked.dialog.SkedItem;
import com.drasalor.sked.model.PickerField;
import com.drasalor.sked.state.AppState;

import java.util.ArrayList;

final class SetupActivity$LoadSetupAsync$18 implements AdapterView.OnItemClickListener {
    final SetupActivity.LoadSetupAsync async;

    SetupActivity$LoadSetupAsync$18(SetupActivity.LoadSetupAsync loadSetupAsync) {
        this.async = loadSetupAsync;
    }

    @Override
    public final void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        PickerField item = (PickerField) parent.getAdapter().getItem(position);
        // Set before the permission check, so it holds the tapped field even when the prompt stops
        // the action.
        AppState.selectedField = item;
        Analytics.getInstance(this.async.setupActivity.activity).logEvent(item.getKey());
        // Any result other than 0, which is PackageManager.PERMISSION_GRANTED, counts as not
        // granted.
        if (ActivityCompat.checkSelfPermission(this.async.setupActivity.activity, "android.permission.WRITE_EXTERNAL_STORAGE") != 0) {
            ArrayList<String> arrayList = new ArrayList<>();
            arrayList.add(this.async.setupActivity.resources.getString(R.string.settings_permission_continue));
            ListDialog.showList(this.async.setupActivity.activity, this.async.setupActivity.resources.getString(R.string.settings_backup_permission_message), arrayList, new SetupActivity$LoadSetupAsync$18$2(this));
            return;
        }
        switch (item.getKey()) {
            case "BACKUP":
                PointD.showInfo(this.async.setupActivity.activity);
                return;
            case "RESTORE":
                SkedItem.showOptionsDialog(this.async.setupActivity.activity);
                return;
            case "AUTO_BACKUP":
                // This picker has no hint text; its labels and values come from the paired
                // auto-backup string arrays.
                PickerField pickerField = new PickerField("AUTO_BACKUP", this.async.setupActivity.resources.getString(R.string.settings_auto_backup_label), "", AppState.autoBackupSetting.getValue(), AppState.autoBackupSetting.getDisplayText(), this.async.setupActivity.resources.getStringArray(R.array.auto_backup_labels), this.async.setupActivity.resources.getStringArray(R.array.auto_backup_values));
                // The callback receives the tapped row, so it can update that row after saving.
                AutoArrangeDialog.show(this.async.setupActivity.activity, pickerField, AppState.autoBackupSetting, new SetupActivity$LoadSetupAsync$18$1(this, item));
                return;
            case "DRIVE_BACKUP":
                this.async.setupActivity.activity.startActivity(new Intent(this.async.setupActivity.activity, GDriveActivity.class));
                return;
            case "CLOUD_BACKUP":
                return;
            default:
                return;
        }
    }
}
