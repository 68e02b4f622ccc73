/*
 * Base activity that applies the saved language and picks the app style from the THEME setting
 * while it is created. It also stops the application's timer on each user interaction.
 */
package com.drasalor.sked.activity;

import android.os.Bundle;
import android.os.StrictMode;
import android.support.annotation.Nullable;
import android.util.Log;

import com.drasalor.sked.R;
import com.drasalor.sked.app.EnableMultiDex;
import com.drasalor.sked.dialog.EventsPromptDialog;
import com.drasalor.sked.analytics2.LocaleUtils;
import com.drasalor.sked.state.AppState;

public abstract class NonRootActivity
        extends SeedActivity {
    protected String logTag = "";
    protected String themeName;

    protected void onCreate(@Nullable Bundle paramBundle) {
        android.arch.lifecycle.d.a(this);
        LocaleUtils.applySavedLanguage(this);
        super.onCreate(paramBundle);
        // Replaces the thread policy with one that permits everything, so StrictMode reports
        // nothing for these activities.
        StrictMode.ThreadPolicy existingThreadPolicy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
        StrictMode.setThreadPolicy(existingThreadPolicy);
        // Reads the theme name from the item catalog's THEME entry. "pitch" and "dark" get their
        // own styles, and any other value gets the default style. Each hash test is paired with
        // equals.
        themeName = ((EventsPromptDialog) AppState.itemCatalog.getItemsByName().get("THEME")).getValue();
        byte b1 = -1;
        int themeHash = themeName.hashCode();
        if (themeHash != 3075958) {
            if (themeHash == 106677056 && themeName.equals("pitch")){
                b1 = 1;
            }
        } else if (themeName.equals("dark")) {
            b1 = 0;
        }
        switch (b1) {
            default:
                setTheme(R.style.AppTheme_Default);
                break;
            case 1:
                setTheme(R.style.AppTheme_Pitch);
                break;
            case 0:
                setTheme(R.style.AppTheme_Dark);
                break;
        }
    }

    public void onUserInteraction() {
        super.onUserInteraction();
        ((EnableMultiDex) getApplication()).stopTimer();
        Log.d(logTag, "UserInv interaction to " + toString());
    }
}
