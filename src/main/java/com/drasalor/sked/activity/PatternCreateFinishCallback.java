/*
 * Runs when a pattern-creation task reports completion. It reloads AppState.patternList from the
 * database, sets AppState.patternsChanged, and 100 ms later finishes the activity reached through
 * host, using PatternCreateFinishRunnable.
 */
package com.drasalor.sked.activity;

import android.os.Handler;

import com.drasalor.sked.state.AppState;
import com.drasalor.sked.task.TaskCallback;

final class PatternCreateFinishCallback implements TaskCallback {

    final PatternCreateActivity$5 host;
    PatternCreateFinishCallback(PatternCreateActivity$5 main) {
        this.host = main;
    }

    @Override
    public final void onFinished() {
        AppState.patternList = AppState.database.getPatternList();
        AppState.patternsChanged = true;

        // finish the creating activity shortly afterwards
        new Handler().postDelayed(new PatternCreateFinishRunnable(this), 100);
    }
}
