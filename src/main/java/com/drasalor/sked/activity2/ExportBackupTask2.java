/*
 * Writes a copy of the app's _sked.db file to _sked.db.bak in a backup/export folder on external
 * storage, creating the folder when absent. Because the work sits in onPreExecute, it runs on the
 * thread that calls execute, before any background step. The outcome lands in succeeded.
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
 * AsyncTask that copies the sked database to the /Sked/backup/export directory.
 * The copy is made in onPreExecute; doInBackground does nothing.
 */
final class ExportBackupTask2 extends AsyncTask {

    private Activity activity;
    private boolean succeeded;


    ExportBackupTask2(Activity activity) {
        this.activity = activity;
    }

    @Override
    protected final Object doInBackground(Object[] objects) {
        return null;
    }

    @Override
    protected final void onPreExecute() {
        try {
                File dir = new File (Environment.getExternalStorageDirectory(), "/Sked/backup/export");
                try {
                    // A failed mkdirs only notes failure; the exists check below is what skips the
                    // copy.
                    if(!dir.exists() && !dir.mkdirs()){
                        succeeded = false;
                    }
                } catch(Exception e) {
                    e.printStackTrace();
                    succeeded = false;
                }


                // A missing folder and an unwritable one both end as failure without the database
                // file being opened.
                if(dir.exists()) {
                    if(dir.canWrite()) {
                        String backupFilename = String.format("%s.bak", "_sked.db");
                        File currentDB = activity.getDatabasePath("_sked.db");
                        File backupDB = new File(dir, backupFilename);
                        FileChannel source = new FileInputStream(currentDB).getChannel();
                        FileChannel destination = new FileOutputStream(backupDB).getChannel();
                        // FileOutputStream opened without append truncates any earlier backup, and
                        // transferFrom then writes source.size() bytes from offset zero.
                        destination.transferFrom(source, 0, source.size());
                        source.close();
                        destination.close();
                        succeeded = true;
                    } else {
                        succeeded = false;
                    }
                } else {
                    succeeded = false;
                }
        } catch(Exception e) {
            e.printStackTrace();
            succeeded = false;
        }
    }
}
