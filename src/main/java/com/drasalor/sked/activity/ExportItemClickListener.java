/*
 * Handles clicks in the export settings list. Each click is logged by key; if
 * WRITE_EXTERNAL_STORAGE is not granted, a one-option list dialog with the permission message is
 * shown and its result goes to a callback built from this listener. With the permission granted,
 * the EXPORT_DB key shares a database backup through DatabaseExporter.
 */
package com.drasalor.sked.activity;

import android.Manifest;
import android.content.pm.PackageManager;
import android.support.v4.app.ActivityCompat;
import android.view.View;
import android.widget.AdapterView;

import com.drasalor.sked.R;
import com.drasalor.sked.analytics.firebase.Analytics;
import com.drasalor.sked.dialog.ListDialog;
import com.drasalor.sked.export.DatabaseExporter;
import com.drasalor.sked.model.PickerField;

import java.util.ArrayList;

final class ExportItemClickListener implements AdapterView.OnItemClickListener {
    final SetupActivity.LoadSetupAsync task;

    ExportItemClickListener(SetupActivity.LoadSetupAsync task) {
        this.task = task;
    }

    @Override
    public final void onItemClick(AdapterView adapterView, View view, int position, long l) {
        PickerField item = (PickerField) adapterView.getAdapter().getItem(position);
        Analytics.getInstance(task.setupActivity.activity).logEvent(item.getKey());

        // The permission check comes before the key switch, so without the permission no key leads
        // to an export on this click.
        if (ActivityCompat.checkSelfPermission(task.setupActivity.activity, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
            // storage permission not granted yet
            ArrayList<String> list = new ArrayList<>();
            // The dialog offers a single entry, the permissions_continue string.
            list.add(task.setupActivity.resources.getString(R.string.permissions_continue));

            ListDialog.showList(task.setupActivity.activity, task.setupActivity.resources.getString(R.string.settings_export_permission_message), list, new SetupActivity$LoadSetupAsync$26$1(this));
        } else {
            // Only EXPORT_DB leads to an action; other keys are logged and then ignored.
            switch (item.getKey()) {
                case "EXPORT_DB":
                    DatabaseExporter.shareDatabaseBackup(task.setupActivity.activity);
                    break;
            }
        }
    }
}
