/*
 * Argument-free callback that PatternClearTask invokes after hiding its loading dialog.
 */
package com.drasalor.sked.task;

public interface TaskDoneListener {
    void onDone();
}
