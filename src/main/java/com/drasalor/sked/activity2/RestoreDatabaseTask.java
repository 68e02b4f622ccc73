/*
 * Overwrites the app's _sked.db with backup/_sked.db.bak from external storage, then restarts the
 * app at its splash screen. onPreExecute shows a progress dialog, doInBackground runs
 * restoreBackup, and onPostExecute hides the dialog and then either starts SplashActivity or shows
 * a failure toast. The succeeded field carries the outcome from the background thread to
 * onPostExecute.
 */
package com.drasalor.sked.activity2;

import android.app.Activity;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.os.AsyncTask;
import android.os.Environment;
import android.os.Handler;

import com.drasalor.sked.R;
import com.drasalor.sked.activity.SplashActivity;
import com.drasalor.sked.analytics.firebase.Analytics;
import com.drasalor.sked.dialog.MessageDialog3;
import com.drasalor.sked.state.AppState;
import com.drasalor.sked.util.Toaster;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.nio.channels.FileChannel;

/**
 * AsyncTask that copies the sked database backup from the /Sked/backup directory to the internal database path.
 * This is invoked to restore the default backup.
 *
 * The database opened from the backup is checked to see if its version is < 22.
 * If so, AppState.upgradePending is set to true.
 */
final class RestoreDatabaseTask extends AsyncTask {

    private boolean succeeded;

    private MessageDialog3 progressDialog;

    /**
     * Package-private so that RestoreFinisher can finish this activity after the restart delay.
     */
    Activity activity;

    RestoreDatabaseTask(Activity activity) {
        this.activity = activity;

        // The restore event is logged when the task is built, before execute is ever called.
        Analytics.getInstance(activity).logEvent("database_restore_default");
    }
    private Void restoreBackup() {
        try {
            File dir = new File (Environment.getExternalStorageDirectory(), "/Sked/backup");
            try {
                if(!dir.exists() && !dir.mkdirs()){
                    succeeded = false;
                }
            } catch(Exception e){
                e.printStackTrace();
                succeeded = false;
            }

            if(dir.exists() && dir.canWrite()) {
                File currentDB = activity.getDatabasePath("_sked.db");

                String backupFilename = String.format("%s.bak", "_sked.db");
                File backupDB = new File(dir, backupFilename);

                // When the backup file is missing, the version check is skipped and opening the
                // file below throws, which is caught as a failure.
                if(backupDB.exists()) {
                    // Opened read-only just to read its version, and closed before the copy
                    // starts.
                    SQLiteDatabase backupDatabase = SQLiteDatabase.openDatabase(backupDB.getPath(), null, SQLiteDatabase.OPEN_READONLY);
                    if(backupDatabase.getVersion() < 22) {
                        AppState.upgradePending = true;
                    }
                    if(backupDatabase.isOpen()) {
                        backupDatabase.close();
                    }
                }

                FileChannel source = new FileInputStream(backupDB).getChannel();
                // FileOutputStream truncates the live database file before the backup bytes are
                // written into it.
                FileChannel destination = new FileOutputStream(currentDB).getChannel();
                destination.transferFrom(source, 0, source.size());
                source.close();
                destination.close();
                succeeded = true;
            } else {
                succeeded = false;
            }
        } catch(Exception e) {
            e.printStackTrace();
            succeeded = false;
        }

        try {
            // The two-second pause runs even after a failure; an interrupt during it marks the
            // restore as failed.
            Thread.sleep(2000);
        } catch (InterruptedException e) {
            e.printStackTrace();
            succeeded = false;
        }

        return null;
    }

    @Override
    protected final Object doInBackground(Object[] objects) {
        return restoreBackup();
    }

    @Override
    protected final void onPostExecute(Object o) {
        if(progressDialog != null) {
            progressDialog.hide();
        }
        if(succeeded) {
            // Both flags are set before SplashActivity starts, so they are in place when it runs.
            AppState.cachedState = null;
            AppState.restoredFromBackup = true;
            Intent splash = new Intent(activity, SplashActivity.class);

            activity.startActivity(splash);

            Handler handler = new Handler();
            // new Handler() binds to the current thread's looper, which is the main thread in
            // onPostExecute. After 2000 ms, RestoreFinisher finishes the current activity and
            // leaves the splash screen showing.
            handler.postDelayed(new RestoreFinisher(this), 2000);

        } else {
            Toaster.showToast(activity, activity.getResources().getString(R.string.database_restore_failure));
        }
    }

    @Override
    protected final void onPreExecute() {
        progressDialog = new MessageDialog3(activity, activity.getResources().getString(R.string.message_database_restore));
        progressDialog.show();
    }
}
