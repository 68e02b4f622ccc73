/*
 * Callback that DefaultEntryTask invokes on the UI thread when its work ends.
 */
package com.drasalor.sked.task;

public interface RefreshListener
{
    void onComplete ();
}
