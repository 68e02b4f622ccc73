/*
 * Decides, once per call, whether to prompt the user to make a backup or an export, and records
 * the decision in stored notes and analytics. The AUTO_BACKUP extra selects the mode: when it
 * equals the app_backup_auto string, the backup file in Sked/backup is checked and confirming
 * starts BackupTasks.startExportBackup. Otherwise the file in Sked/backup/export is checked and
 * confirming calls DatabaseExporter.shareDatabaseBackup. The BACKUP_CHECKER extra stores the date
 * of the last prompt and throttles prompts to at most one every five days. Every path that shows
 * no prompt sets checkerSkipped, except one early return when the backup file appears on the
 * second check.
 */
package com.drasalor.sked.activity2;

import android.Manifest;
import android.app.Activity;
import android.content.pm.PackageManager;
import android.os.Environment;
import android.support.v4.app.ActivityCompat;

import com.drasalor.sked.R;
import com.drasalor.sked.analytics.firebase.Analytics;
import com.drasalor.sked.database.DatabaseHelper;
import com.drasalor.sked.dialog.ConfirmDialog3;
import com.drasalor.sked.dialog.ConfirmListener2;
import com.drasalor.sked.dialog.MessageDialog;
import com.drasalor.sked.export.DatabaseExporter;
import com.drasalor.sked.model.CalendarDate;
import com.drasalor.sked.model.Note;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

/**
 * Reminds the user to back up or export the database.
 */

public abstract class BackupChecker {

    /**
     * Shared static flag, set whenever this run shows no prompt, including missing permission and
     * errors. This class only ever sets it to true.
     */
    public static boolean checkerSkipped = false;

    /**
     * Prompts for a backup or an export when the last backup is old enough and the app has been used enough.
     * @param activity Activity that shows the prompt.
     */

    public static void checkBackups(final Activity activity) {
        try {
            int permResult;
            // Without write-storage permission the backup files cannot be checked, so the method
            // gives up before touching the database.
            permResult = ActivityCompat.checkSelfPermission(activity, Manifest.permission.WRITE_EXTERNAL_STORAGE);
            if (permResult != PackageManager.PERMISSION_GRANTED) {
                checkerSkipped = true;
                Analytics.getInstance(activity).logEvent("backup_checker_not_shown_perm");
                return;
            }
            final DatabaseHelper dh = DatabaseHelper.getInstance(activity.getApplicationContext());
            int usageCounter = dh.getUsageCounter();
            final Note backupCheckerNote = dh.getExtra("BACKUP_CHECKER");
            Note autoChecker = dh.getExtra("AUTO_BACKUP");
            // On first use the last-prompt date is empty, so it is set to today. The five-day wait
            // therefore counts from the first check rather than prompting at once.
            if(backupCheckerNote.getBody().equals("")) {
                backupCheckerNote.setBody(new MessageDialog().getToday());
                dh.updateExtra(backupCheckerNote);
            }
            if(autoChecker.getBody().equals(activity.getString(R.string.app_backup_auto))) {
                // Both dates are compared as midnight millis, so differences are whole days:
                // 86400000 ms is one day, 432000000 is five days and 864000000 is ten days.
                final CalendarDate lastCheck = new CalendarDate(backupCheckerNote.getBody());
                final CalendarDate today = new CalendarDate(new MessageDialog().getToday());
                final File folder = new File(Environment.getExternalStorageDirectory(), "/Sked/backup");
                CalendarDate lastBackup = null;
                if (folder.exists()) {
                    String prefix = "_sked";
                    String backupFileName = String.format("%s.bak", prefix + ".db");
                    File exportFile = new File(folder, backupFileName);
                    if (exportFile.exists()) {
                        Calendar calendar = Calendar.getInstance();
                        // The backup's age comes from the file's modification time, formatted as
                        // yyyy-MM-dd so it can be parsed into a CalendarDate like the other dates.
                        calendar.setTimeInMillis(exportFile.lastModified());
                        final SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
                        lastBackup = new CalendarDate(sdf.format(calendar.getTime()));
                    }
                }
                if (lastBackup != null) {
                    // With an existing backup, a prompt needs all three: the backup is more than
                    // ten days old, the usage counter is above 25, and the last prompt was more
                    // than five days ago. The tests are strict, so a last prompt exactly five days
                    // ago gives 432000000, which is not greater, and no prompt is shown; six days
                    // gives 518400000, and the prompt shows.
                    if ((today.getMidnightMillis() - lastBackup.getMidnightMillis() > 864000000) && (usageCounter > 25)) {
                        if (today.getMidnightMillis() - lastCheck.getMidnightMillis() > 432000000) {
                            ConfirmDialog3.showConfirm(activity, activity.getString(R.string.app_backup_checker_title), activity.getString(R.string.app_backup_checker_msg), new ConfirmListener2() {
                                @Override
                                public void onConfirm() {
                                    BackupTasks.startExportBackup(activity);
                                    Analytics.getInstance(activity).logEvent("backup_checker_ok");
                                }

                                @Override
                                public void onCancel() {
                                    Analytics.getInstance(activity).logEvent("backup_checker_cancel");
                                }
                            });
                            // The last-prompt date is stored as soon as the dialog is shown, not
                            // when it is answered, so cancelling still postpones the next prompt
                            // by five days.
                            backupCheckerNote.setBody(new MessageDialog().getToday());
                            dh.updateExtra(backupCheckerNote);
                            Analytics.getInstance(activity).logEvent("backup_checker_shown");
                        } else {
                            checkerSkipped = true;
                            Analytics.getInstance(activity).logEvent("backup_checker_not_shown");
                        }
                    } else {
                        checkerSkipped = true;
                        Analytics.getInstance(activity).logEvent("backup_checker_not_shown");
                    }
                } else {
                    // With no backup file, the usage counter and backup age are ignored; only the
                    // five-day gap since the last prompt decides.
                    if(folder.exists()) {
                        String prefix = "_sked";
                        String backupFileName = String.format("%s.bak", prefix + ".db");
                        File exportFile = new File(folder, backupFileName);
                        // Rechecks the file found absent above. In this auto branch the return
                        // leaves checkerSkipped and analytics untouched, unlike the export branch.
                        if(exportFile.exists()) {
                            return;
                        }
                        if(today.getMidnightMillis() - lastCheck.getMidnightMillis() > 432000000) {
                            ConfirmDialog3.showConfirm(activity, activity.getString(R.string.app_backup_checker_title), activity.getString(R.string.app_backup_checker_msg), new ConfirmListener2() {
                                @Override
                                public void onConfirm() {
                                    BackupTasks.startExportBackup(activity);
                                    Analytics.getInstance(activity).logEvent("backup_checker_ok");
                                }

                                @Override
                                public void onCancel() {
                                    Analytics.getInstance(activity).logEvent("backup_checker_cancel");
                                }
                            });
                            backupCheckerNote.setBody(new MessageDialog().getToday());
                            dh.updateExtra(backupCheckerNote);
                            Analytics.getInstance(activity).logEvent("backup_checker_shown");
                            return;
                        } else {
                            checkerSkipped = true;
                            Analytics.getInstance(activity).logEvent("backup_checker_not_shown");
                        }
                    } else {
                        // The backup folder does not exist at all, so the same five-day rule
                        // applies without looking for a file.
                        if(today.getMidnightMillis() - lastCheck.getMidnightMillis() > 432000000) {
                            ConfirmDialog3.showConfirm(activity, activity.getString(R.string.app_backup_checker_title), activity.getString(R.string.app_backup_checker_msg), new ConfirmListener2() {
                                @Override
                                public void onConfirm() {
                                    BackupTasks.startExportBackup(activity);
                                    Analytics.getInstance(activity).logEvent("backup_checker_ok");
                                }

                                @Override
                                public void onCancel() {
                                    Analytics.getInstance(activity).logEvent("backup_checker_cancel");
                                }
                            });
                            backupCheckerNote.setBody(new MessageDialog().getToday());
                            dh.updateExtra(backupCheckerNote);
                            Analytics.getInstance(activity).logEvent("backup_checker_shown");
                            return;
                        } else {
                            checkerSkipped = true;
                            Analytics.getInstance(activity).logEvent("backup_checker_not_shown");
                        }
                    }
                }
            } else {
                final CalendarDate lastCheck = new CalendarDate(backupCheckerNote.getBody());
                final CalendarDate today = new CalendarDate(new MessageDialog().getToday());
                // Export mode looks at the export subfolder, and its prompts use the export title
                // and message and log export_ events. Its skip paths still log
                // backup_checker_not_shown.
                final File folder = new File(Environment.getExternalStorageDirectory(), "/Sked/backup/export");
                CalendarDate lastBackup = null;
                if (folder.exists()) {
                    String prefix = "_sked";
                    String backupFileName = String.format("%s.bak", prefix + ".db");
                    File exportFile = new File(folder, backupFileName);
                    if (exportFile.exists()) {
                        Calendar calendar = Calendar.getInstance();
                        calendar.setTimeInMillis(exportFile.lastModified());
                        final SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
                        lastBackup = new CalendarDate(sdf.format(calendar.getTime()));
                    }
                }
                if (lastBackup != null) {
                    if ((today.getMidnightMillis() - lastBackup.getMidnightMillis() > 864000000) && (usageCounter > 25)) {
                        if (today.getMidnightMillis() - lastCheck.getMidnightMillis() > 432000000) {
                            ConfirmDialog3.showConfirm(activity, activity.getString(R.string.app_backup_checker_title_export), activity.getString(R.string.app_backup_checker_msg_export), new ConfirmListener2() {
                                @Override
                                public void onConfirm() {
                                    DatabaseExporter.shareDatabaseBackup(activity);
                                    Analytics.getInstance(activity).logEvent("export_checker_ok");
                                }

                                @Override
                                public void onCancel() {
                                    Analytics.getInstance(activity).logEvent("export_checker_cancel");
                                }
                            });
                            backupCheckerNote.setBody(new MessageDialog().getToday());
                            dh.updateExtra(backupCheckerNote);
                            Analytics.getInstance(activity).logEvent("export_checker_shown");
                        } else {
                            checkerSkipped = true;
                            Analytics.getInstance(activity).logEvent("backup_checker_not_shown");
                        }
                    } else {
                        checkerSkipped = true;
                        Analytics.getInstance(activity).logEvent("backup_checker_not_shown");
                    }
                } else {
                    if(folder.exists()) {
                        String prefix = "_sked";
                        String backupFileName = String.format("%s.bak", prefix + ".db");
                        File exportFile = new File(folder, backupFileName);
                        // In export mode a file appearing on this recheck counts as skipped and is
                        // logged before returning.
                        if(exportFile.exists()) {
                            checkerSkipped = true;
                            Analytics.getInstance(activity).logEvent("backup_checker_not_shown");
                            return;
                        }
                        if(today.getMidnightMillis() - lastCheck.getMidnightMillis() > 432000000) {
                            ConfirmDialog3.showConfirm(activity, activity.getString(R.string.app_backup_checker_title_export), activity.getString(R.string.app_backup_checker_msg_export), new ConfirmListener2() {
                                @Override
                                public void onConfirm() {
                                    DatabaseExporter.shareDatabaseBackup(activity);
                                    Analytics.getInstance(activity).logEvent("export_checker_ok");
                                }

                                @Override
                                public void onCancel() {
                                    Analytics.getInstance(activity).logEvent("export_checker_cancel");
                                }
                            });
                            backupCheckerNote.setBody(new MessageDialog().getToday());
                            dh.updateExtra(backupCheckerNote);
                            Analytics.getInstance(activity).logEvent("export_checker_shown");
                            return;
                        } else {
                            checkerSkipped = true;
                            Analytics.getInstance(activity).logEvent("backup_checker_not_shown");
                        }
                    } else {
                        if(today.getMidnightMillis() - lastCheck.getMidnightMillis() > 432000000) {
                            ConfirmDialog3.showConfirm(activity, activity.getString(R.string.app_backup_checker_title_export), activity.getString(R.string.app_backup_checker_msg_export), new ConfirmListener2() {
                                @Override
                                public void onConfirm() {
                                    DatabaseExporter.shareDatabaseBackup(activity);
                                    Analytics.getInstance(activity).logEvent("export_checker_ok");
                                }

                                @Override
                                public void onCancel() {
                                    Analytics.getInstance(activity).logEvent("export_checker_cancel");
                                }
                            });
                            backupCheckerNote.setBody(new MessageDialog().getToday());
                            dh.updateExtra(backupCheckerNote);
                            Analytics.getInstance(activity).logEvent("export_checker_shown");
                            return;
                        } else {
                            checkerSkipped = true;
                            Analytics.getInstance(activity).logEvent("backup_checker_not_shown");
                        }
                    }
                }
            }
        } catch(Exception e) {
            // Any exception, such as a missing extra note or an unparsable stored date, is
            // reported to Crashlytics and treated as a skipped check, so the caller never sees it.
            e.printStackTrace();
            com.crashlytics.android.Crashlytics.logException(e);
            checkerSkipped = true;
            Analytics.getInstance(activity).logEvent("backup_checker_error");
        }
    }
}
