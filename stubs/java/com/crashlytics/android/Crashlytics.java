// Stand-in for Fabric Crashlytics (com.crashlytics.android.Crashlytics), not served by any registry
// here. Nothing is sent anywhere: a logged exception is only written to the Android log.
package com.crashlytics.android;

import android.util.Log;

import io.fabric.sdk.android.Kit;

public class Crashlytics extends Kit {

    public static void logException(Throwable throwable) {
        if (throwable != null) {
            Log.w("Crashlytics", "logged exception", throwable);
        }
    }
}
