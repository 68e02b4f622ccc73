/*
 * Copies the live _sked.db into the external Sked/backup folder as _sked.db.bak on a background
 * thread, replacing any earlier copy. onPreExecute shows a preparing dialog and exportDatabase
 * does the copy. onPostExecute offers a dialog whose confirm shares the backup through
 * DatabaseExporter, or shows a toast if the copy failed. BackupChecker reads this file's
 * modification time to judge the age of the last backup.
 */
package com.drasalor.sked.activity2;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.AsyncTask;
import android.os.Environment;

import com.drasalor.sked.R;
import com.drasalor.sked.dialog.ChoiceDialog;
import com.drasalor.sked.dialog.ChoiceListener;
import com.drasalor.sked.dialog.MessageDialog3;
import com.drasalor.sked.export.DatabaseExporter;
import com.drasalor.sked.util.Toaster;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.nio.channels.FileChannel;
import java.util.ArrayList;

@SuppressLint("StaticFieldLeak")
final class ExportBackupTask extends AsyncTask {

    Activity activity;
    /**
     * Written on the background thread and read in onPostExecute; it is true only if the copy
     * finished and the wait was not interrupted.
     */
    private boolean exportSucceeded;
    private MessageDialog3 progress;

    ExportBackupTask(Activity activity) {
        this.activity = activity;
    }

    private Void exportDatabase() {
        try {
            final File folder = new File(Environment.getExternalStorageDirectory(), "/Sked/backup");
            try {
                if (!folder.exists()) {
                    boolean success = folder.mkdirs();
                    if(!success)
                        exportSucceeded = false;
                }
            } catch (Exception e) {
                e.printStackTrace();
                exportSucceeded = false;
            }
            // If the backup folder could not be created or cannot be written, the export is marked
            // failed and nothing is copied.
            if (folder.exists() && folder.canWrite()) {
                String prefix = "_sked";
                String backupFileName = String.format("%s.bak", prefix + ".db");
                File currentDB = activity.getDatabasePath("_sked.db");
                File exportFile = new File(folder, backupFileName);
                FileChannel src = new FileInputStream(currentDB).getChannel();
                // Opening the backup file for output truncates any previous _sked.db.bak, so only
                // the latest copy is kept.
                FileChannel dst = new FileOutputStream(exportFile).getChannel();
                dst.transferFrom(src, 0, src.size());
                src.close();
                dst.close();
                exportSucceeded = true;
            } else {
                exportSucceeded = false;
            }
        } catch(Exception e) {
            e.printStackTrace();
            exportSucceeded = false;
        }
        try {
            // Keeps the preparing dialog visible two seconds longer; an interrupt reports the
            // export as failed even after a full copy.
            Thread.sleep(2000);
        } catch(InterruptedException e) {
            e.printStackTrace();
            exportSucceeded = false;
        }
        return null;
    }

    @Override
    protected Object doInBackground(Object... params) {
        return exportDatabase();
    }

    @Override
    protected void onPostExecute(Object result) {
        if(progress != null)
            progress.hide();
        if(exportSucceeded) {
            ArrayList<String> options = new ArrayList<>();
            options.add(activity.getResources().getString(R.string.backup_open_explorer));
            // The dialog gets one option built above, and confirming shares the new backup file
            // through DatabaseExporter.
            ChoiceDialog.showChoiceDialog(activity, activity.getResources().getString(R.string.app_backup_checker_title), options, activity.getResources().getString(R.string.app_backup_checker_title_export), new ChoiceListener() {
                @Override
                public void onConfirm() {
                    DatabaseExporter.shareDatabaseBackup(activity);
                }
            });
        } else {
            Toaster.showMessage(activity, activity.getResources().getString(R.string.app_lockout_toast));
        }
    }

    @Override
    protected void onPreExecute() {
        progress = new MessageDialog3(activity, activity.getResources().getString(R.string.app_backup_prepare));
        progress.show();
    }
}
