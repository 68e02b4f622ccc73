/*
 * Touch-gesture listener for an Android GestureDetector. It claims each touch sequence in onDown
 * so that the detector keeps sending events, then in onFling it measures the displacement between
 * the fling's first and last events. Horizontal movement wins when its size exceeds the vertical
 * one, and both distance and speed must pass fixed thresholds of 100.
 */
package com.drasalor.sked.gesture;

import android.view.GestureDetector;
import android.view.MotionEvent;

public final class SwipeGestureListener extends GestureDetector.SimpleOnGestureListener {

    private SwipeCallback listener;

    public SwipeGestureListener(SwipeCallback listener) {
        this.listener = listener;
    }

    @Override
    public final boolean onDown(MotionEvent e) {
        // GestureDetector only delivers later callbacks such as onFling when onDown returns true,
        // so returning false here would stop flings from being seen.
        return true;
    }

    @Override
    public final boolean onFling(MotionEvent e1, MotionEvent e2, float velX, float velY) {
        final int SWIPE_THRESHOLD = 100;
        final int SWIPE_VELOCITY_THRESHOLD = 100;

        boolean result = true;
        // Positive diffY means the finger moved down, because screen y grows downward; positive
        // diffX means it moved right.
        float diffY = e2.getY() - e1.getY();
        float diffX = e2.getX() - e1.getX();
        // The swipe direction is worked out but not reported: SwipeCallback declares no methods.
        if (Math.abs(diffX) > Math.abs(diffY)) {
            if (Math.abs(diffX) > SWIPE_THRESHOLD && Math.abs(velX) > SWIPE_VELOCITY_THRESHOLD) {
                // Sign of the horizontal movement: for diffX 150, diffY 40 and velX 300, the fling
                // is horizontal, passes both thresholds and direction is 1 (rightward); for diffX
                // -150 it would be -1.
                int direction = diffX > 0 ? 1 : diffX == 0 ? 0 : -1;
                SwipeCallback localCopy = this.listener;
            }
            result = true;
        } else if (Math.abs(diffY) > SWIPE_THRESHOLD) {
            Math.abs(velY);
        }
        // Both branches leave result true, so the fling is always reported as consumed.
        return result;
    }
}
