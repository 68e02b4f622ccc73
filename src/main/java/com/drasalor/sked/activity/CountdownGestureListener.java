/*
 * Turns flings on the countdown screen into the activity's four swipe methods. It also keeps the
 * shared AppState flags swiped and tapAllowed current. Left and right need a minimum distance and
 * speed; up and down need neither.
 */
package com.drasalor.sked.activity;

import android.view.GestureDetector;
import android.view.MotionEvent;

import com.crashlytics.android.Crashlytics;
import com.drasalor.sked.state.AppState;

final class CountdownGestureListener extends GestureDetector.SimpleOnGestureListener {

    private CountdownActivity activity;

    CountdownGestureListener(CountdownActivity countdownActivity) {
        this.activity = countdownActivity;
    }

    public final boolean onDown(MotionEvent motionEvent) {
        // A new touch clears swiped unless swipes are locked; returning true marks the down event
        // as handled.
        if (!AppState.swipeLocked)
            AppState.swiped = false;
        return true;
    }

    public final boolean onFling(MotionEvent motionEvent1, MotionEvent motionEvent2, float velocityX, float velocityY) {
        try {

            // Flags are set and any open dialog is dismissed before the direction is checked, so
            // even a fling too short to navigate still blocks taps and closes the dialog.
            AppState.tapAllowed = false;
            AppState.swiped = true;
            if (AppState.dialog != null)
                AppState.dialog.dismiss();
            float y = motionEvent2.getY() - motionEvent1.getY();
            float x = motionEvent2.getX() - motionEvent1.getX();
            // A fling counts as horizontal only when its x distance is strictly larger and both
            // that distance and the x speed exceed 50. Vertical flings, ties included, have no
            // threshold. For example, dx -120, dy 30 and speed -400 call onSwipeLeft, while dx 40
            // and dy 40 call onSwipeBottom.
            if (Math.abs(x) > Math.abs(y)) {
                if (Math.abs(x) > 50.0f && Math.abs(velocityX) > 50.0f)
                    if (x > 0.0f)
                        this.activity.onSwipeRight();
                    else
                        this.activity.onSwipeLeft();
            } else if (y > 0.0f)
                this.activity.onSwipeBottom();
            else
                this.activity.onSwipeTop();
        } catch (Exception exception) {
            // Failures are printed and reported to Crashlytics, and the fling is still reported as
            // handled.
            exception.printStackTrace();
            Crashlytics.logException(exception);
        }
        return true;
    }
}
