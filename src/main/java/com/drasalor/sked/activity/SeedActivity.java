/*
 * Shared base activity whose showDialog() can be called from any thread to show a session-timeout
 * alert; its one OK button only closes it.
 */
package com.drasalor.sked.activity;

import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;

import com.drasalor.sked.R;

/**
 * Base of RootActivity and NonRootActivity. Activity's own isResumed() tells SessionTimeoutThread
 * whether the screen is in the foreground; showDialog() shows its one-minute timeout warning.
 */
public abstract class SeedActivity extends AppCompatActivity {

    /**
     * Called from the session timeout thread, so the dialog is built on the UI thread.
     */
    public void showDialog() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // A timeout can fire while the activity is finishing, and adding a dialog window
                // then can throw, so nothing is shown.
                if (isFinishing()) {
                    return;
                }
                new AlertDialog.Builder(SeedActivity.this)
                        .setTitle(R.string.session_timeout_title)
                        .setMessage(R.string.session_timeout_message)
                        .setPositiveButton(android.R.string.ok, null)
                        .show();
            }
        });
    }
}
