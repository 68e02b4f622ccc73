package com.drasalor.sked.activity;

import android.Manifest;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Environment;
import android.support.v4.app.ActivityCompat;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.drasalor.sked.R;
import com.drasalor.sked.activity2.BackupTasks;

import java.io.File;
import java.text.DateFormat;
import java.util.Date;

/**
 * The drive backup screen, opened from the backup section of the settings. It backs the database
 * up to the drive backup folder (BackupSyncTask) or restores it from there (DriveRestoreTask), and
 * shows when the drive backup was last written.
 */
public class GDriveActivity extends RootActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_gdrive);
        screenName = "drive_backup";

        Button backupButton = findViewById(R.id.driveBackupButton);
        backupButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (hasStoragePermission()) {
                    BackupTasks.startBackupSync(GDriveActivity.this);
                }
            }
        });

        Button restoreButton = findViewById(R.id.driveRestoreButton);
        restoreButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (hasStoragePermission()) {
                    BackupTasks.startDriveRestore(GDriveActivity.this);
                }
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        showLastBackup();
    }

    private void showLastBackup() {
        TextView status = findViewById(R.id.driveBackupStatus);
        File backup = new File(new File(Environment.getExternalStorageDirectory(), "/Sked/backup/drive"), "_sked.db.bak");
        if (backup.exists()) {
            status.setText(getString(R.string.settings_drive_last_backup, DateFormat.getDateTimeInstance().format(new Date(backup.lastModified()))));
        } else {
            status.setText(getString(R.string.settings_drive_no_backup));
        }
    }

    /**
     * Asks for the storage permission when it is missing; the caller acts only when it is granted.
     */
    private boolean hasStoragePermission() {
        if (ActivityCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, SetupActivity.STORAGE_PERMISSION_REQUEST);
            return false;
        }
        return true;
    }
}
