/*
 * Second stage of the delete-data action. Confirming the list choice opens a TextInputDialog5, and
 * the typed text must equal the delete_calendar_verify string before a CalendarDeleteTask runs on
 * AppState.selectedCalendar.
 */
package com.drasalor.sked.activity;

import com.drasalor.sked.R;
import com.drasalor.sked.dialog.ListDialogListener;
import com.drasalor.sked.dialog.TextInputDialog5;
import com.drasalor.sked.dialog.TextInputListener4;
import com.drasalor.sked.state.AppState;
import com.drasalor.sked.task.CalendarDeleteTask;
import com.drasalor.sked.util.Toaster;

class DeleteCalendarDataListener implements ListDialogListener, TextInputListener4 {
    final CalendarMenuListener owner;

    DeleteCalendarDataListener(CalendarMenuListener menuListener) {
        this.owner = menuListener;
    }

    @Override
    public final void onPositive() {
        // This object is passed as the dialog's listener, so onTextEntered below receives the
        // typed text.
        new TextInputDialog5(this.owner.hostActivity, this);
    }

    // Runs the delete only when the typed confirmation text matches.
    @Override
    public void onTextEntered(String text) {
        // The comparison uses equals, so it is exact and case-sensitive; any mismatch only shows a
        // toast and deletes nothing.
        if (text.equals(this.owner.activity.getResources().getString(R.string.delete_calendar_verify))) {
            CalendarDeleteTask cdt = new CalendarDeleteTask(this.owner.hostActivity, AppState.selectedCalendar);
            cdt.execute();
        } else {
            Toaster.show(this.owner.hostActivity, this.owner.hostActivity.getResources().getString(R.string.incorrect_passcode));
        }
    }

    /**
     * Declining the list dialog does nothing.
     */
    @Override
    public final void onNegative() {
    }
}
