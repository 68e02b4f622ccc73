/*
 * Decides on a background thread whether to show the feedback dialog, using shared AppState
 * fields, and shows it on the UI thread afterwards. checkFeedback runs in doInBackground and sets
 * feedbackShown, and onPostExecute reads that flag, so the dialog appears only after the check
 * completes. When the status is PENDING but the date or session rule fails, a NetFeedbackTask is
 * started with the same activity as a second check.
 */
package com.drasalor.sked.feedback;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.AsyncTask;

import com.drasalor.sked.analytics.firebase.Analytics;
import com.drasalor.sked.dialog.FeedbackDialog;
import com.drasalor.sked.model.CalendarDate;
import com.drasalor.sked.state.AppState;

public final class DialogFeedbackTask extends AsyncTask<Void, Void, Void> {
    @SuppressLint("StaticFieldLeak")
    private Activity activity;
    /**
     * Reset to false at the start of each check, written in the background step and read later in
     * onPostExecute.
     */
    private boolean feedbackShown;

    public DialogFeedbackTask(Activity activity) {
        this.activity = activity;
    }

    private Void checkFeedback() {
        feedbackShown = false;
        // If either AppState field is null, nothing is logged, started or shown.
        if (AppState.feedbackStatus != null && AppState.feedbackHistory != null) {
            if (AppState.feedbackStatus.getValue().equals("PENDING")) {
                CalendarDate lastBodyDate = new CalendarDate(AppState.feedbackHistory.getValue());
                CalendarDate lastLocationDate = new CalendarDate(AppState.feedbackHistory.getExtra());
                // Milliseconds between the midnight of the feedbackHistory value date and that of
                // its extra date; this is positive only when the value date is the later one.
                long difference = lastBodyDate.getMidnightMillis() - lastLocationDate.getMidnightMillis();
                // Both rules must pass: more than seven days (604,800,000 ms) and more than 25
                // sessions, so exactly seven days or exactly 25 sessions fails.
                if (difference > (7L * 24 * 60 * 60 * 1000) && AppState.sessionCount > 25) {
                    feedbackShown = true;
                    // Stamping both dates with the value date makes the next difference zero, so a
                    // later check fails the week rule until the value changes.
                    AppState.feedbackHistory.setExtra(lastBodyDate.getDateString());
                    AppState.feedbackHistory.setValue(lastBodyDate.getDateString());
                    AppState.database.updateExtra(AppState.feedbackHistory);
                    Analytics.getInstance(activity).logEvent("feedback_dialog_shown");
                } else {
                    Analytics.getInstance(activity).logEvent("feedback_dialog_not_shown_date");
                    // Fall back to the net feedback check.
                    new NetFeedbackTask(activity).execute();
                }
            } else {
                Analytics.getInstance(activity).logEvent("feedback_dialog_not_shown_pending");
            }
        }
        return null;
    }

    @Override
    protected final Void doInBackground(Void... avoid) {
        return checkFeedback();
    }

    @Override
    protected final void onPostExecute(Void avoid) {
        if (feedbackShown) {
            FeedbackDialog.showFeedbackDialog(activity);
        }
    }
}
