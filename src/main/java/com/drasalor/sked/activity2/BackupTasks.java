/*
 * Static entry points that start each backup, restore and sync task. Each call builds a new task
 * instance because an AsyncTask can be executed only once. The tasks then run on their own and
 * report back through dialogs or toasts, so callers get no result.
 */
package com.drasalor.sked.activity2;

import android.app.Activity;

/**
 * Starts the background backup and restore tasks.
 */

public abstract class BackupTasks {

    public static void startBackupCheck(Activity activity) {
        new AutoBackupTask(activity).execute();
    }

    /**
     * Starts AsyncTask to restore the database from the given file path.
     */

    public static void startExplorerRestore(Activity activity, String dbFilePath) {
        // dbFilePath must name the backup database file itself; ExplorerRestoreTask copies that
        // file over the live database.
        new ExplorerRestoreTask(activity, dbFilePath).execute();
    }

    public static void startBackupSetup(Activity activity) {
        new ExportBackupTask2(activity).execute();
    }

    public static void startBackupSync(Activity activity) {
        new BackupSyncTask(activity).execute();
    }

    public static void startBackupUpload(Activity activity) {
        new RestoreDatabaseTask(activity).execute();
    }

    /**
     * Starts AsyncTask to perform restore from auto-backups.
     */

    public static void startAutoRestore(Activity activity) {
        new AutoRestoreTask(activity).execute();
    }

    /**
     * Starts AsyncTask to perform restore from Drive backups.
     */

    public static void startDriveRestore(Activity activity) {
        new DriveRestoreTask(activity).execute();
    }

    /**
     * Starts AsyncTask to copy the database into the backup folder.
     */

    public static void startExportBackup(Activity activity) {
        // BackupChecker calls this when the user confirms the backup prompt. The file it writes is
        // the one whose modification date BackupChecker later reads.
        new ExportBackupTask(activity).execute();
    }
}
