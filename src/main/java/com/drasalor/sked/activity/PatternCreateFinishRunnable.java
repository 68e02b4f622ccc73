/*
 * Posted by PatternCreateFinishCallback; when run, it finishes the activity held by the callback's
 * host.
 */
package com.drasalor.sked.activity;

final class PatternCreateFinishRunnable implements Runnable {
    private PatternCreateFinishCallback owner;

    PatternCreateFinishRunnable(PatternCreateFinishCallback task) {
        owner = task;
    }

    @Override
    public final void run() {
        owner.host.activity.finish();
    }
}
