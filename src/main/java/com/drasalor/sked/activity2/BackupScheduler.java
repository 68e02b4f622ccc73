/*
 * Decides from two stored settings whether an automatic database backup is due and, if so, copies
 * _sked.db to backup/auto/_sked.db.bak on external storage, synchronously on the caller's thread.
 * performAutoBackup reads the LAST_BACKUP and AUTO_BACKUP extras, builds the last-backup and today
 * dates, and compares their gap with the AUTO_BACKUP day count. A finished copy writes today's
 * date and time back into LAST_BACKUP. Every attempt whose gap qualifies logs an analytics event,
 * whether or not the copy worked. Any exception, including a non-numeric day count, is caught and
 * printed.
 */
package com.drasalor.sked.activity2;

import android.content.Context;
import android.os.Environment;

import com.drasalor.sked.analytics.firebase.Analytics;
import com.drasalor.sked.database.DatabaseHelper;
import com.drasalor.sked.dialog.MessageDialog;
import com.drasalor.sked.model.CalendarDate;
import com.drasalor.sked.model.Note;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.nio.channels.FileChannel;

/**
 * This class provides a utility method that performs the automatic backup when it is due.
 */
public abstract class BackupScheduler {

    public static void performAutoBackup(Context context) {
        try {
            DatabaseHelper helper = DatabaseHelper.getInstance(context);
            Note[] settings = new Note[2];
            settings[0] = helper.getExtra("LAST_BACKUP");
            settings[1] = helper.getExtra("AUTO_BACKUP");
            // Index 0 holds the last recorded backup and index 1 holds today, matching the order
            // of the settings array.
            CalendarDate[] timestamps = new CalendarDate[2];
            timestamps[0] = new CalendarDate(settings[0].getValue());
            timestamps[1] = new CalendarDate((new MessageDialog()).getToday());
            BackupState backupState = new BackupState(timestamps, settings);

            String autoDays = backupState.getSettings()[1].getValue();

            // An AUTO_BACKUP value of "0" turns automatic backup off entirely.
            if(!autoDays.equals("0")) {
                long backupTime = timestamps[1].getCalendarMillis();
                long interval = backupTime - timestamps[0].getCalendarMillis();

                // The 1000L makes the product a long, so it cannot overflow int. For "7", 7 ×
                // 86,400,000 = 604,800,000 ms, and only a strictly larger gap triggers a backup.
                long intervalThreshold = Integer.valueOf(autoDays) * 1000L * 60 * 60 * 24;

                boolean backupSucceeded = false;

                if(interval > intervalThreshold) {
                    try {
                        File dir = new File (Environment.getExternalStorageDirectory(), "/Sked/backup/auto");
                        try {
                            // At this point backupSucceeded means only that the folder is ready,
                            // and it gates the copy below.
                            if(!dir.exists() && !dir.mkdirs()){
                                backupSucceeded = false;
                            } else {
                                backupSucceeded = true;
                            }
                        } catch(Exception e){
                            e.printStackTrace();
                            backupSucceeded = false;
                        }

                        if(backupSucceeded) {
                            if(dir.exists() && dir.canWrite()) {
                                String backupFilename = String.format("%s.bak", "_sked.db");
                                File currentDB = context.getDatabasePath("_sked.db");
                                File backupDB = new File(dir, backupFilename);
                                FileChannel source = new FileInputStream(currentDB).getChannel();
                                FileChannel destination = new FileOutputStream(backupDB).getChannel();
                                destination.transferFrom(source, 0, source.size());
                                source.close();
                                destination.close();
                                backupSucceeded = true;
                            } else {
                                backupSucceeded = false;
                            }
                        }
                    } catch(Exception e){
                        e.printStackTrace();
                        backupSucceeded = false;
                    }

                    // LAST_BACKUP changes only after a finished copy, so a failed attempt is tried
                    // again on the next call.
                    if(backupSucceeded) {
                        backupState.getSettings()[0].setBody(backupState.getTimestamps()[1].getDateString());
                        backupState.getSettings()[0].setLocation(new MessageDialog().getTime());
                        helper.updateExtra(backupState.getSettings()[0]);
                    }

                    // log autobackup event
                    Analytics.getInstance(context).logEvent("database_backup_auto");
                }
            }
        } catch(Exception e) {
            e.printStackTrace();
        }
    }
}
