/*
 * Shares the exported database backup through a send intent. It first calls the backup setup, then
 * looks for "_sked.db.bak" under the external storage folder Sked/backup/export. If the file
 * exists it offers it to other apps; otherwise it shows a toast. An analytics event is logged in
 * both cases.
 */
package com.drasalor.sked.export;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.support.v4.content.FileProvider;

import com.drasalor.sked.R;
import com.drasalor.sked.activity2.BackupTasks;
import com.drasalor.sked.analytics.firebase.Analytics;
import com.drasalor.sked.util.Toaster;

import java.io.File;

public abstract class DatabaseExporter {

    public static void shareDatabaseBackup(Activity activity) {

        // Runs before the existence check, so the share uses whatever file is present once this
        // returns.
        BackupTasks.startBackupSetup(activity);

        String backupDBFolder = Environment.getExternalStorageDirectory() + "/Sked/backup/export";
        File importDB = new File(backupDBFolder, "_sked.db.bak");
        if (importDB.exists()) {

            Uri uri;
            Intent intentShareFile;
            if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.N) {
                uri = FileProvider.getUriForFile(activity, activity.getApplicationContext().getPackageName() + ".provider", importDB);
                intentShareFile = new Intent(Intent.ACTION_VIEW);
                intentShareFile.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            } else {
                uri = Uri.fromFile(new File(importDB.getPath()));
                intentShareFile = new Intent();
            }

            // This replaces the ACTION_VIEW set above, so both branches send ACTION_SEND.
            intentShareFile.setAction(Intent.ACTION_SEND);
            intentShareFile.putExtra(Intent.EXTRA_STREAM, uri);
            // The wildcard type lets any app that accepts sends appear in the chooser.
            intentShareFile.setType("*/*");
            intentShareFile.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            activity.startActivity(intentShareFile);
        } else {
            Toaster.showMessage(activity, activity.getResources().getString(R.string.backup_doesnt_exist));
        }

        // Logged even when the backup file was missing.
        Analytics.getInstance(activity).logEvent("database_exported");

    }

}
