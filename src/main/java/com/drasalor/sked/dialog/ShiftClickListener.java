/*
 * Counts stored shifts and caches the count in AppState.workShiftCount. With at least one shift,
 * pendingAction 1 makes the dismiss start the add-or-replace shift flow. With none, a shifts
 * prompt is shown. The dialog is closed either way.
 */
package com.drasalor.sked.dialog;

import android.app.Activity;
import android.view.View;

import com.drasalor.sked.state.AppState;

final class ShiftClickListener
        implements View.OnClickListener
{
    private DayDialog dayDialog;
    
    private Activity activity;

    ShiftClickListener(DayDialog dayDialog, Activity activity) {
        this.dayDialog = dayDialog;
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        AppState.workShiftCount = AppState.database.countShifts();
        // With zero shifts, pendingAction is left as it was, so the default dismiss handling runs
        // alongside the prompt.
        if (AppState.workShiftCount > 0) {
            this.dayDialog.pendingAction = 1;
        } else {
            ShiftsPromptDialog.showShiftsPrompt(this.activity);
        }
        this.dayDialog.dismissDialog();
    }
}
