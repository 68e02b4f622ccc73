/*
 * A second feedback check, started by DialogFeedbackTask, that shows the feedback dialog based on
 * the session count rather than on a gap between dates. checkFeedback runs in the background and,
 * when it decides to show, updates feedbackHistory and the database; onPostExecute then opens the
 * dialog if feedbackShown is set.
 */
package com.drasalor.sked.feedback;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.AsyncTask;

import com.drasalor.sked.analytics.firebase.Analytics;
import com.drasalor.sked.dialog.FeedbackDialog;
import com.drasalor.sked.dialog.MessageDialog;
import com.drasalor.sked.model.CalendarDate;
import com.drasalor.sked.state.AppState;

public final class NetFeedbackTask extends AsyncTask<Void, Void, Void> {
    private boolean feedbackShown;
    @SuppressLint("StaticFieldLeak")
    private Activity activity;

    /**
     * Package-private, so only code in this package, such as DialogFeedbackTask, can create it.
     */
    NetFeedbackTask(Activity activity) {
        this.activity = activity;
    }

    private Void checkFeedback() {
        feedbackShown = false;
        if (AppState.feedbackStatus != null && AppState.feedbackHistory != null) {
            if (AppState.feedbackStatus.getValue().equals("PENDING")) {
                int sessionCount = AppState.sessionCount;
                CalendarDate today = new CalendarDate(new MessageDialog().getToday());
                // Passes only for sessions 2, 4, 6, 8 and 10; for example, 3 fails as odd and 12
                // fails as above ten.
                if (sessionCount > 1 && sessionCount <= 10 && sessionCount % 2 == 0) {
                    feedbackShown = true;
                    // Both dates get today's value from MessageDialog.getToday and are persisted
                    // through updateExtra before the event is logged.
                    AppState.feedbackHistory.setExtra(today.getDateString());
                    AppState.feedbackHistory.setValue(today.getDateString());
                    AppState.database.updateExtra(AppState.feedbackHistory);
                    Analytics.getInstance(activity).logEvent("feedback_net_shown");
                } else {
                    Analytics.getInstance(activity).logEvent("feedback_net_not_shown_date");
                }
            } else {
                Analytics.getInstance(activity).logEvent("feedback_net_not_shown_pending");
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
