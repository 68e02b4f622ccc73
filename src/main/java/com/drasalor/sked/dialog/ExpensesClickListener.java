/*
 * Counts the stored patterns and caches the count in AppState.patternCount before choosing a path.
 * With at least one pattern, pendingAction 4 makes the dismiss open PendingItemsDialog. With none,
 * a pattern prompt is shown instead. The dialog is closed either way.
 */
package com.drasalor.sked.dialog;

import android.app.Activity;
import android.view.View;

import com.drasalor.sked.state.AppState;

final class ExpensesClickListener
        implements View.OnClickListener
{
    private DayDialog dayDialog;
    
    private Activity activity;

    ExpensesClickListener(DayDialog dayDialog, Activity activity) {
        this.dayDialog = dayDialog;
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        AppState.patternCount = AppState.database.countPatterns();
        if (AppState.patternCount > 0) {
            this.dayDialog.pendingAction = 4;
        } else {
            // With zero patterns, pendingAction keeps its earlier value, so the default dismiss
            // handling runs alongside the prompt.
            PatternPromptDialog.showPatternPrompt(this.activity);
        }
        this.dayDialog.dismissDialog();
    }
}
