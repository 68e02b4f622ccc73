/*
 * Argument-free callback that EntryRemovalTask invokes from onPostExecute.
 */
package com.drasalor.sked.task;

public interface ResultListener {
    void onResult();
}
