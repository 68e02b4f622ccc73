// Stand-in for Play services' GoogleAuthUtil (play-services-auth), which no registry here serves.
// google-api-client-android's GoogleAccountCredential asks it for an OAuth token. There is no
// Google sign-in here: the token handed out is the account name itself, which the local calendar
// server stand-in uses to keep each account's calendars apart.
package com.google.android.gms.auth;

import android.content.Context;

public final class GoogleAuthUtil {

    private GoogleAuthUtil() {
    }

    public static String getToken(Context context, String accountName, String scope) throws GoogleAuthException {
        if (accountName == null || accountName.isEmpty()) {
            throw new GoogleAuthException("no account selected");
        }
        return accountName;
    }

    /**
     * Does nothing here; the library's version drops the token from the device's cache.
     */
    public static void clearToken(Context context, String token) {
    }
}
