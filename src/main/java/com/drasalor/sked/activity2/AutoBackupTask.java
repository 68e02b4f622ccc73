/*
 * Copies the app's _sked.db database file to _sked.db.bak in a backup/auto folder under external
 * storage, on the AsyncTask background thread. doInBackground hands off to backupToAutoFolder,
 * which creates the folder when absent, streams the file through file channels and records the
 * outcome in succeeded. It always returns null.
 */
package com.drasalor.sked.activity2;

import android.app.Activity;
import android.os.AsyncTask;
import android.os.Environment;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.nio.channels.FileChannel;

/**
 * AsyncTask that copies the sked database to the /Sked/backup/auto directory.
 */
final class AutoBackupTask extends AsyncTask {

    private boolean succeeded;
    private Activity activity;


    AutoBackupTask(Activity activity) {
        this.activity = activity;
    }

    @Override
    protected final Object doInBackground(Object[] objects) {
        return backupToAutoFolder();
    }


    private Void backupToAutoFolder() {
        try {
            File dir = new File (Environment.getExternalStorageDirectory(), "/Sked/backup/auto");
            try {
                // A failed mkdirs only records failure; the exists and canWrite check below is
                // what decides whether the copy runs.
                if(!dir.exists() && !dir.mkdirs()){
                    succeeded = false;
                }
            } catch(Exception e){
                e.printStackTrace();
                succeeded = false;
            }

            if(dir.exists() && dir.canWrite()) {
                String backupFilename = String.format("%s.bak", "_sked.db");
                File currentDB = activity.getDatabasePath("_sked.db");
                File backupDB = new File(dir, backupFilename);
                FileChannel source = new FileInputStream(currentDB).getChannel();
                FileChannel destination = new FileOutputStream(backupDB).getChannel();
                // Copies the whole file from offset zero; any stream or channel exception jumps to
                // the outer catch and records failure.
                destination.transferFrom(source, 0, source.size());
                source.close();
                destination.close();
                succeeded = true;
            } else {
                succeeded = false;
            }
        } catch(Exception e){
            e.printStackTrace();
            succeeded = false;
        }

        return null;
    }

}
