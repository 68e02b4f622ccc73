package com.drasalor.sked.activity;

import android.view.GestureDetector;
import android.view.MotionEvent;

import com.crashlytics.android.Crashlytics;
import com.drasalor.sked.state.AppState;

/**
 * Gesture identifier
 */
final class PaydaysGestureListener extends GestureDetector.SimpleOnGestureListener {
    //  Minimum distance for a swipe
    private static final float SWIPE_THRESHOLD = 50.0F;

    //  Minimum speed for a swipe
    private static final float SWIPE_VELOCITY_THRESHOLD = 50.0F;

    //  Reference to the enclosing class
    private PaydaysActivity activity;

    /**
     * Constructor
     * @param view Reference to the parent Activity
     */
    private PaydaysGestureListener(PaydaysActivity view) {
        activity = view;
    }

    /**
     * The unused byte only provides a package-visible constructor that calls the private one.
     */
    PaydaysGestureListener(PaydaysActivity view, byte unused) {
        this(view);
    }

    /**
     * Determine whether user gesture has happened; required override
     * @param event MotionEvent object
     * @return Always true
     */
    @Override
    public final boolean onDown(MotionEvent event) {
        // When holdFling is set, a fling flag from before carries across new touches.
        if(!AppState.holdFling) {
            AppState.flingDetected = false;
        }
        return true;
    }

    /**
     * Use onFling since it handles left-right swipes; used in responding to gestures
     * @param event1	The event that started the fling
     * @param event2    The event that ended the fling
     * @param velocityX The horizontal speed of the user's performed gesture
     * @param velocityY The vertical speed of the user's performed gesture
     * @return boolean Always true
     */
    @Override
    public final boolean onFling(MotionEvent event1, MotionEvent event2, float velocityX, float velocityY) {
        try {
            // A fling blocks clicks and closes any open dialog before the direction is worked out.
            AppState.clickAllowed = false;
            AppState.flingDetected = true;
            if(AppState.dialog != null){
                AppState.dialog.dismiss();
            }
            //	Compare the horizontal and vertical movement to find the swipe direction
            float yDiff = event2.getY() - event1.getY();
            float xDiff = event2.getX() - event1.getX();
            // The larger movement decides the axis; for a move of 80 right and 30 down, the swipe
            // is horizontal.
            if (Math.abs(xDiff) > Math.abs(yDiff)) {
                // Horizontal swipes need over 50 px of travel and 50 px/s of speed, or nothing
                // happens.
                if (Math.abs(xDiff) > SWIPE_THRESHOLD && Math.abs(velocityX) > SWIPE_VELOCITY_THRESHOLD) {
                    if (xDiff > 0) {
                        PaydaysActivity.onSwipeRight(activity);
                    } else {
                        PaydaysActivity.onSwipeLeft(activity);
                    }
                }
            } else {
                // Vertical swipes have no threshold; any vertical movement, even zero, counts
                // (zero counts as up).
                if (yDiff > 0) {
                    PaydaysActivity.onSwipeDown(activity);
                } else {
                    PaydaysActivity.onSwipeUp(activity);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            Crashlytics.logException(e);
        }
        return true;
    }
}
