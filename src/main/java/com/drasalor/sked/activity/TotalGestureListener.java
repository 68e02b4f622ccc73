/*
 * Routes flings on the totals screen to TotalActivity's tab and day navigation, and keeps the
 * shared AppState swipe and tap flags current. Horizontal swipes change tabs, and vertical swipes
 * change the day.
 */
package com.drasalor.sked.activity;

import android.view.GestureDetector;
import android.view.MotionEvent;

import com.crashlytics.android.Crashlytics;
import com.drasalor.sked.state.AppState;

final class TotalGestureListener extends GestureDetector.SimpleOnGestureListener {

    private TotalActivity activity;

    TotalGestureListener(TotalActivity totalActivity) {
        this.activity = totalActivity;
    }

    public final boolean onDown(MotionEvent motionEvent) {
        // A new touch resets swiped unless swipes are locked; returning true marks the event as
        // handled.
        if (!AppState.swipeLocked)
            AppState.swiped = false;
        return true;
    }

    public final boolean onFling(MotionEvent motionEvent1, MotionEvent motionEvent2, float velocityX, float velocityY) {
        try {

            // Set before any direction check, so every fling blocks taps and closes the AppState
            // dialog even if it navigates nowhere.
            AppState.tapAllowed = false;
            AppState.swiped = true;
            if (AppState.dialog != null)
                AppState.dialog.dismiss();
            float y = motionEvent2.getY() - motionEvent1.getY();
            float x = motionEvent2.getX() - motionEvent1.getX();
            // Horizontal requires |dx| strictly above |dy| and both |dx| and the x speed above 50:
            // dragging right goes to the next tab and left to the last tab. Otherwise dragging
            // down goes to the next day and up to the previous day, with no minimum; for example,
            // dx 10 and dy 200 call goToNextDay.
            if (Math.abs(x) > Math.abs(y)) {
                if (Math.abs(x) > 50.0f && Math.abs(velocityX) > 50.0f)
                    if (x > 0.0f)
                        this.activity.goToNextTab();
                    else
                        this.activity.goToLastTab();
            } else if (y > 0.0f)
                this.activity.goToNextDay();
            else
                this.activity.goToPreviousDay();
        } catch (Exception exception) {
            // Failures are printed and sent to Crashlytics, and the fling still counts as handled.
            exception.printStackTrace();
            Crashlytics.logException(exception);
        }
        return true;
    }
}
