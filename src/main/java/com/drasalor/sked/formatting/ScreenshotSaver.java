/*
 * Saves a PNG of the current window under external storage at Sked/multimedia/share and returns
 * the file, or null on failure. Before capturing, it sets AppState.capturingScreenshot and asks
 * CalendarActivity to prepare. resetShareState undoes both on success and on any error thrown
 * inside the try. Missing write permission only opens a dialog; it does not stop or delay the
 * capture.
 */
package com.drasalor.sked.formatting;

import android.Manifest;
import android.app.Activity;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.os.Environment;
import android.support.v4.app.ActivityCompat;
import android.view.View;

import com.drasalor.sked.R;
import com.drasalor.sked.activity.CalendarActivity;
import com.drasalor.sked.dialog.ListDialog;
import com.drasalor.sked.model.CalendarDate;
import com.drasalor.sked.state.AppState;

import java.io.File;
import java.io.FileOutputStream;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;

public final class ScreenshotSaver {

    /**
     * Package-private so StoragePermissionListener can pass the same list to requestPermissions.
     */
    static final String[] storagePermissions = {
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE};

    public static File captureScreenshot(Activity activity) {
        AppState.capturingScreenshot = true;
        CalendarActivity.getInstance().prepareForScreenshot();

        Date date = new Date();
        // The dialog is asynchronous. Capture continues immediately without waiting for the user's
        // answer.
        if (ActivityCompat.checkSelfPermission(activity, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
            ArrayList<String> list = new ArrayList<>();
            list.add(activity.getResources().getString(R.string.storage_request_description));
            ListDialog.showList(activity, activity.getResources().getString(R.string.storage_request_header), list, new StoragePermissionListener(activity));
        }
        DateFormat formatter = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
        try {
            CalendarDate dateTime = new CalendarDate(formatter.format(date));
            // The file is named by today's midnight in milliseconds, so every capture on the same
            // day overwrites the same file.
            String mPath = Environment.getExternalStorageDirectory() + "/Sked/multimedia/share/" + dateTime.getMidnightMillis() + ".png";
            View v1 = activity.getWindow().getDecorView().getRootView();
            v1.setDrawingCacheEnabled(true);
            // createBitmap copies the cache, so the drawing cache can be turned off straight
            // after.
            Bitmap b = Bitmap.createBitmap(v1.getDrawingCache());
            v1.setDrawingCacheEnabled(false);

            File p = new File(mPath);
            File parent = new File(p.getParent());
            // The result of mkdirs is ignored. If the folder cannot be made, FileOutputStream
            // throws and the catch returns null.
            if (!parent.exists()) {
                parent.mkdirs();
            }
            FileOutputStream out = new FileOutputStream(p);
            b.compress(Bitmap.CompressFormat.PNG, 100, out);
            out.flush();
            out.close();
            resetShareState();

            return p;
        } catch (Throwable e) {
            resetShareState();
            e.printStackTrace();
            resetShareState();
            return null;
        }
    }

    /**
     * Undoes the flag and the CalendarActivity preparation done at the start of captureScreenshot.
     */
    private static void resetShareState() {
        AppState.capturingScreenshot = false;
        CalendarActivity.getInstance().finishScreenshot();
    }

}
