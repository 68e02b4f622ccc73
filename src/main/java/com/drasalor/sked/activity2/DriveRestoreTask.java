/*
 * Restores the app database from the copy kept in the external Sked/backup/drive folder, using the
 * same steps as the auto restore. onPreExecute shows a progress dialog, and doInBackground checks
 * the backup's schema version and copies the file over the live _sked.db. onPostExecute restarts
 * the app through SplashActivity on success or shows a retry toast. The result travels only
 * through restoreSucceeded, because the task returns null.
 */
package com.drasalor.sked.activity2;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.os.AsyncTask;
import android.os.Environment;
import android.os.Handler;

import com.drasalor.sked.R;
import com.drasalor.sked.activity.CalendarActivity;
import com.drasalor.sked.activity.SplashActivity;
import com.drasalor.sked.analytics.firebase.Analytics;
import com.drasalor.sked.dialog.MessageDialog3;
import com.drasalor.sked.state.AppState;
import com.drasalor.sked.util.Toaster;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.nio.channels.FileChannel;

@SuppressLint("StaticFieldLeak")
final class DriveRestoreTask extends AsyncTask {

    Activity activity;
    /**
     * Set on the background thread and read in onPostExecute. It is true only when the copy
     * finished and the two-second wait was not interrupted.
     */
    private boolean restoreSucceeded;
    private MessageDialog3 progress;

    DriveRestoreTask(Activity activity) {
        this.activity = activity;
        Analytics.getInstance(activity).logEvent("database_restore_drive");
    }

    private Void restoreDriveDatabase() {
        try {
            final File folder = new File(Environment.getExternalStorageDirectory(), "/Sked/backup/drive");
            try {
                if (!folder.exists()) {
                    boolean success = folder.mkdirs();
                    if(!success)
                        restoreSucceeded = false;
                }
            } catch (Exception e) {
                e.printStackTrace();
                restoreSucceeded = false;
            }
            // If the folder could not be created or is not writable, the restore is marked failed
            // without touching the live database.
            if (folder.exists() && folder.canWrite()) {
                File currentDB = activity.getDatabasePath("_sked.db");
                String prefix = "_sked";
                String backupFileName = String.format("%s.bak", prefix + ".db");
                File exportFile = new File(folder, backupFileName);
                if(exportFile.exists()) {
                    // Reading the backup's user version before the copy lets a version below 22
                    // set AppState.upgradePending for the restarted app. When the file is missing,
                    // the FileInputStream below throws and the restore fails through the outer
                    // catch.
                    SQLiteDatabase checkDatabase = SQLiteDatabase.openDatabase(exportFile.getPath(), null, SQLiteDatabase.OPEN_READONLY);
                    int version = checkDatabase.getVersion();
                    if (version < 22)
                        AppState.upgradePending = true;
                    if(checkDatabase.isOpen())
                        checkDatabase.close();
                }
                FileChannel src = new FileInputStream(exportFile).getChannel();
                // Opening the live file for output truncates it at once, before any bytes are
                // transferred.
                FileChannel dst = new FileOutputStream(currentDB).getChannel();
                dst.transferFrom(src, 0, src.size());
                src.close();
                dst.close();
                restoreSucceeded = true;
            } else {
                restoreSucceeded = false;
            }
        } catch(Exception e) {
            e.printStackTrace();
            restoreSucceeded = false;
        }
        try {
            // Holds the result two seconds so the progress dialog stays visible. An interrupt
            // turns a successful copy into a reported failure.
            Thread.sleep(2000);
        } catch(InterruptedException e) {
            e.printStackTrace();
            restoreSucceeded = false;
        }
        return null;
    }

    @Override
    protected Object doInBackground(Object... params) {
        return restoreDriveDatabase();
    }

    @Override
    protected void onPostExecute(Object result) {
        if(progress != null)
            progress.hide();
        if(restoreSucceeded) {
            // The cached state is dropped and databaseRestored is set so the app reloads from the
            // new file. Any open calendar screen is closed, and this activity finishes two seconds
            // after SplashActivity starts.
            AppState.cachedState = null;
            AppState.databaseRestored = true;
            CalendarActivity instance = CalendarActivity.getInstance();
            if (instance != null) {
                instance.finish();
            }
            activity.startActivity(new Intent(activity, SplashActivity.class));
            new Handler().postDelayed(new Runnable() {
                public void run() {
                    activity.finish();
                }
            }, 2000);
        } else {
            Toaster.showMessage(activity, activity.getResources().getString(R.string.create_database_msg_retry));
        }
    }

    @Override
    protected void onPreExecute() {
        progress = new MessageDialog3(activity, activity.getResources().getString(R.string.create_database_msg));
        progress.show();
    }
}
