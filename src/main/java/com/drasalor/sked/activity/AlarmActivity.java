package com.drasalor.sked.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.WindowManager;

import com.drasalor.sked.dialog.SnoozeDialog;
import com.drasalor.sked.state.AppState;
import com.drasalor.sked.util.AppInitializer;

/**
 * Shown when a shift alarm rings. AlarmActionReceiver starts it with the task uuid in the "UUID"
 * extra ("LABEL" is "OREO" on the notification path). It shows over the lock screen and hosts
 * SnoozeDialog, which stops the sound and cancels the alarm; the screen closes once the dialog
 * has been dismissed.
 */
public class AlarmActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        getWindow().addFlags(WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED
                | WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON
                | WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON
                | WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD);

        // The alarm may fire in a fresh process, so the state the dialog reads is loaded first.
        AppInitializer.setUpDisplay(this);
        if (AppState.database == null || AppState.itemCatalog == null) {
            AppInitializer.initAppState(this);
        }

        String uuid = getIntent().getStringExtra("UUID");
        if (uuid != null) {
            AppState.currentUuid = uuid;
        }

        AppState.alarmDismissed = false;
        AppState.alarmDisplayed = true;
        new SnoozeDialog(this).show();
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        // The dialog's dismiss listener sets alarmDismissed last; focus comes back here after it.
        if (hasFocus && AppState.alarmDismissed) {
            finish();
        }
    }
}
