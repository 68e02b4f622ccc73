/*
 * Maps flings on the day screen to DayActivity's static navigation methods, and updates the shared
 * AppState swipe and tap flags. A rightward drag shows the previous day and a leftward drag the
 * next day. Vertical flings go to the bottom and top swipe handlers.
 */
package com.drasalor.sked.activity;

import android.view.GestureDetector;
import android.view.MotionEvent;

import com.crashlytics.android.Crashlytics;
import com.drasalor.sked.state.AppState;

final class DayGestureListener extends GestureDetector.SimpleOnGestureListener {

    private DayActivity activity;

    DayGestureListener(DayActivity dayActivity) {
        this.activity = dayActivity;
    }

    public final boolean onDown(MotionEvent motionEvent) {
        // Each new touch resets swiped unless swipes are locked; returning true marks the event as
        // consumed.
        if (!AppState.swipeLocked)
            AppState.swiped = false;
        return true;
    }

    public final boolean onFling(MotionEvent motionEvent1, MotionEvent motionEvent2, float velocityX, float velocityY) {
        try {

            // These run for every fling, even one that triggers no navigation, so taps stay
            // blocked and any AppState dialog is closed.
            AppState.tapAllowed = false;
            AppState.swiped = true;
            if (AppState.dialog != null)
                AppState.dialog.dismiss();
            float y = motionEvent2.getY() - motionEvent1.getY();
            float x = motionEvent2.getX() - motionEvent1.getX();
            // Horizontal wins only if |dx| is strictly greater than |dy| and both |dx| and the x
            // speed exceed 50. For example, dx 120, dy 20 and speed 300 show the previous day. A
            // fling with dx 30 and dy 30 goes to the vertical branch, which has no minimum.
            if (Math.abs(x) > Math.abs(y)) {
                if (Math.abs(x) > 50.0f && Math.abs(velocityX) > 50.0f)
                    if (x > 0.0f)
                        DayActivity.showPreviousDay(this.activity);
                    else
                        DayActivity.showNextDay(this.activity);
            } else if (y > 0.0f)
                DayActivity.onSwipeBottom(this.activity);
            else
                DayActivity.onSwipeTop(this.activity);
        } catch (Exception exception) {
            // Errors are printed and sent to Crashlytics, and the fling is still reported as
            // handled.
            exception.printStackTrace();
            Crashlytics.logException(exception);
        }
        return true;
    }
}
