/*
 * Counts stored events and caches the count in AppState.eventCount. With at least one event,
 * pendingAction 3 makes the dismiss start the time-off flow through CalendarChooser. With none, an
 * events prompt is shown. The dialog is closed either way.
 */
package com.drasalor.sked.dialog;

import android.app.Activity;
import android.view.View;

import com.drasalor.sked.state.AppState;

final class TimeOffClickListener
        implements View.OnClickListener
{
    private DayDialog dayDialog;
    private Activity activity;

    TimeOffClickListener(DayDialog dayDialog, Activity activity) {
        this.dayDialog = dayDialog;
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        AppState.eventCount = AppState.database.countEvents();
        // With zero events, pendingAction keeps its earlier value, so the default dismiss handling
        // also runs.
        if (AppState.eventCount > 0) {
            this.dayDialog.pendingAction = 3;
        } else {
            EventsPromptDialog.showEventsPrompt(this.activity);
        }
        this.dayDialog.dismissDialog();
    }
}
