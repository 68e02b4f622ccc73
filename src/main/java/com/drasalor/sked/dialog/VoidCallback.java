/*
 * Callback with a single no-argument method that signals completion.
 */
package com.drasalor.sked.dialog;

public interface VoidCallback {

    void onComplete();

}
