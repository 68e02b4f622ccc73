// Stand-in for Play services' GoogleAuthException (play-services-auth), which no registry here
// serves; google-api-client-android's GoogleAuthIOException wraps it.
package com.google.android.gms.auth;

public class GoogleAuthException extends Exception {

    public GoogleAuthException(String message) {
        super(message);
    }
}
