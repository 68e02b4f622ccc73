/*
 * Runs when a task finishes. It reloads the patterns into AppState, flags them as updated, and
 * closes the activity after a short delay.
 */
package com.drasalor.sked.activity;

import android.os.Handler;

import com.drasalor.sked.task.TaskCallback;
import com.drasalor.sked.state.AppState;

final class WeekdayDoneCallback implements TaskCallback {
    final PatternConflictListener outer;

    WeekdayDoneCallback(PatternConflictListener outer) {
        this.outer = outer;
    }

    @Override
    public void onFinished() {
        AppState.patterns = AppState.database.getPatterns();
        AppState.patternsUpdated = true;
        // The no-argument Handler binds to the calling thread's Looper, so onFinished must run on
        // such a thread; the activity finishes about 100 ms later.
        new Handler().postDelayed(new WeekdayFinishRunnable(this), 100);
    }
}
