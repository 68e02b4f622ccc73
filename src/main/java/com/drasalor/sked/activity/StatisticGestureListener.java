/*
 * Sends flings on the statistics screen to StatisticActivity's static swipe handlers and updates
 * the shared AppState flags swiped and tapAllowed. Horizontal swipes must pass a distance and
 * speed threshold of 50; vertical swipes need neither.
 */
package com.drasalor.sked.activity;

import android.view.GestureDetector;
import android.view.MotionEvent;

import com.crashlytics.android.Crashlytics;
import com.drasalor.sked.state.AppState;

final class StatisticGestureListener extends GestureDetector.SimpleOnGestureListener {

    private StatisticActivity activity;

    StatisticGestureListener(StatisticActivity statisticActivity) {
        this.activity = statisticActivity;
    }

    public final boolean onDown(MotionEvent motionEvent) {
        // Starting a touch clears swiped, unless swipes are locked; returning true reports the
        // down event as handled.
        if (!AppState.swipeLocked)
            AppState.swiped = false;
        return true;
    }

    public final boolean onFling(MotionEvent motionEvent1, MotionEvent motionEvent2, float velocityX, float velocityY) {
        try {

            // Set for every fling, before any direction test, so a fling too weak to navigate
            // still cancels taps and closes the AppState dialog.
            AppState.tapAllowed = false;
            AppState.swiped = true;
            if (AppState.dialog != null)
                AppState.dialog.dismiss();
            float y = motionEvent2.getY() - motionEvent1.getY();
            float x = motionEvent2.getX() - motionEvent1.getX();
            // Horizontal needs |dx| strictly above |dy| plus |dx| and |velocityX| above 50. For
            // example, dx 80, dy 10 and speed 200 call onSwipeRight. A diagonal with equal dx and
            // dy is treated as vertical, where any size counts.
            if (Math.abs(x) > Math.abs(y)) {
                if (Math.abs(x) > 50.0f && Math.abs(velocityX) > 50.0f)
                    if (x > 0.0f)
                        StatisticActivity.onSwipeRight(this.activity);
                    else
                        StatisticActivity.onSwipeLeft(this.activity);
            } else if (y > 0.0f)
                StatisticActivity.onSwipeBottom(this.activity);
            else
                StatisticActivity.onSwipeTop(this.activity);
        } catch (Exception exception) {
            // Exceptions are logged locally and to Crashlytics, and the method still returns true.
            exception.printStackTrace();
            Crashlytics.logException(exception);
        }
        return true;
    }
}
