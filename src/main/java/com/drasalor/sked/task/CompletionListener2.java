/*
 * Callback with no arguments that ShiftSyncTask invokes after its post-sync refresh.
 */
package com.drasalor.sked.task;

public interface CompletionListener2 {
    void onComplete();
}
