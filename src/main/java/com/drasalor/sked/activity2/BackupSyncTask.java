/*
 * Copies the app's _sked.db over a fixed file in the external Sked/backup/drive folder, replacing
 * any earlier copy. onPreExecute shows a MessageDialog3. doInBackground does the copy and records
 * the outcome in backupSucceeded. onPostExecute hides the dialog and toasts success or failure.
 * The analytics event is logged in the constructor, so it fires once per task created, even one
 * that is never executed.
 */
package com.drasalor.sked.activity2;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.AsyncTask;
import android.os.Environment;
import com.drasalor.sked.R;
import com.drasalor.sked.analytics.firebase.Analytics;
import com.drasalor.sked.dialog.MessageDialog3;
import com.drasalor.sked.util.Toaster;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.nio.channels.FileChannel;

/**
 * Copies the live database to /Sked/backup/drive/_sked.db.bak, the file DriveRestoreTask reads
 * back, behind a progress dialog, and reports the result in a toast.
 */
@SuppressLint("StaticFieldLeak")
final class BackupSyncTask extends AsyncTask {

    /**
     * Supplies the database path, the resources and the dialog context.
     */
    Activity activity;
    /**
     * Written on the background thread and read in onPostExecute, which runs only after
     * doInBackground returns.
     */
    private boolean backupSucceeded;
    private MessageDialog3 progress;

    BackupSyncTask(Activity activity) {
        this.activity = activity;
        Analytics.getInstance(activity).logEvent("database_backup_drive");
    }

    private Void backupDriveDatabase() {
        try {
            // File(parent, child) joins the child path, so the folder ends up as Sked/backup/drive
            // under external storage.
            final File folder = new File(Environment.getExternalStorageDirectory(), "/Sked/backup/drive");
            try {
                if (!folder.exists()) {
                    boolean success = folder.mkdirs();
                    if(!success)
                        backupSucceeded = false;
                }
            } catch (Exception e) {
                e.printStackTrace();
                backupSucceeded = false;
            }
            // The copy runs only if the folder exists and is writable after the attempt to create
            // it. Otherwise the result is a failure.
            if (folder.exists() && folder.canWrite()) {
                File currentDB = activity.getDatabasePath("_sked.db");
                String prefix = "_sked";
                // Produces the name "_sked.db.bak".
                String backupFileName = String.format("%s.bak", prefix + ".db");
                File exportFile = new File(folder, backupFileName);
                FileChannel src = new FileInputStream(currentDB).getChannel();
                // FileOutputStream truncates an existing file on open, so the new copy fully
                // replaces the previous backup.
                FileChannel dst = new FileOutputStream(exportFile).getChannel();
                // Copies src.size() bytes, starting at position 0, from the live database into the
                // backup file.
                dst.transferFrom(src, 0, src.size());
                src.close();
                dst.close();
                backupSucceeded = true;
            } else {
                backupSucceeded = false;
            }
        } catch(Exception e) {
            e.printStackTrace();
            backupSucceeded = false;
        }
        return null;
    }

    @Override
    protected Object doInBackground(Object... params) {
        return backupDriveDatabase();
    }

    @Override
    protected void onPostExecute(Object result) {
        // The dialog is created in onPreExecute, and this guard keeps onPostExecute from failing
        // if it was not.
        if(progress != null)
            progress.hide();
        if(backupSucceeded) {
            Toaster.showMessage(activity, activity.getResources().getString(R.string.settings_drive_backup_done));
        } else {
            Toaster.showMessage(activity, activity.getResources().getString(R.string.settings_drive_backup_failed));
        }
    }

    @Override
    protected void onPreExecute() {
        progress = new MessageDialog3(activity, activity.getResources().getString(R.string.app_backup_prepare));
        progress.show();
    }
}
