package com.drasalor.sked.task;

/**
 *
 * Task completion callback.
 *
 */

public interface CompletionListener3 {
    /**
     * Called on the UI thread after all ranges are cleared.
     */
    void onComplete();
}
