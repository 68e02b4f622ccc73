/*
 * Copies the four schedule-conflict flags held in static AppState fields into the private
 * "conflict_settings" preferences file, one boolean per flag stored under the flag's own name.
 */
package com.drasalor.sked.settings;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;

import com.drasalor.sked.state.AppState;

/**
 * Keeps the four schedule-conflict choices of the share/options dialog: writes the AppState flags
 * to the app's preferences so they outlive the process.
 */
public final class SettingsApplier {

    private SettingsApplier() {
    }

    public static void apply(Activity activity) {
        // Every call rewrites all four keys from the current AppState values, so the file mirrors
        // the flags as they stood at the last call; apply() queues the disk write in the
        // background rather than blocking the caller.
        SharedPreferences.Editor editor = activity.getSharedPreferences("conflict_settings", Context.MODE_PRIVATE).edit();
        editor.putBoolean("ignoreEventConflicts", AppState.ignoreEventConflicts);
        editor.putBoolean("ignoreSimultaneousSchedule", AppState.ignoreSimultaneousSchedule);
        editor.putBoolean("ignoreOverlappingShifts", AppState.ignoreOverlappingShifts);
        editor.putBoolean("overwriteSimultaneousShifts", AppState.overwriteSimultaneousShifts);
        editor.apply();
    }
}
