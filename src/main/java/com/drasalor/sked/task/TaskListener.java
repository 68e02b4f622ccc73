/*
 * Callback interface declaring a single no-argument completion method, onComplete.
 */
package com.drasalor.sked.task;

public interface TaskListener
{
    void onComplete ();
}
