/*
 * Starts the asynchronous app-data reset and logs an analytics event right after launching it,
 * without waiting for the reset to finish.
 */
package com.drasalor.sked.appdata;

import android.app.Activity;

import com.drasalor.sked.analytics.firebase.Analytics;

public abstract class AppDataReset {

    public static void clearAppData(Activity controller){

        new ClearDataTask(controller).execute();

        Analytics.getInstance(controller).logEvent("app_data_cleared");

    }

}
