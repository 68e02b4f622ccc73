// Stand-in for Crashlytics' obfuscated entry class com.crashlytics.android.a, whose a(Throwable)
// is the same as Crashlytics.logException (local log only, nothing is sent).
package com.crashlytics.android;

public final class a {

    public static void a(Throwable throwable) {
        Crashlytics.logException(throwable);
    }
}
