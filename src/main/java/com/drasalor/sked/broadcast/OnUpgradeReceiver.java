/*
 * Reacts to the package-replaced broadcast that follows an app update. It sets the upgrade flag in
 * AppState and copies the stored "SNOOZING" extra into AppState.snoozing so the in-memory snooze
 * state matches the database. Then it refreshes all widgets. Any other action, or a null intent,
 * does nothing. An exception is printed and swallowed, so it does not escape onReceive.
 */
package com.drasalor.sked.broadcast;

import android.arch.lifecycle.d;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.drasalor.sked.database.DatabaseHelper;
import com.drasalor.sked.model.Note;
import com.drasalor.sked.state.AppState;
import com.drasalor.sked.widget.WidgetUpdater;

public class OnUpgradeReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        try {
            String action = intent != null ? intent.getAction() : null;
            if (action != null && action.equals(Intent.ACTION_PACKAGE_REPLACED)) {
                // Set upgrade flag
                AppState.upgraded = true;

                // Update snooze status, if active
                DatabaseHelper dbHelper = DatabaseHelper.getInstance(context.getApplicationContext());
                Note snoozing = dbHelper.getExtra("SNOOZING");
                if (snoozing != null) {
                    // Boolean.valueOf is true only for the text "true", in any case; any other
                    // body, null included, gives false.
                    AppState.snoozing = Boolean.valueOf(snoozing.getBody());
                }

                // Update widgets
                WidgetUpdater.updateAllWidgets(context);

                d.c(context);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
