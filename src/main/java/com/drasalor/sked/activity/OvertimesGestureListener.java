/*
 * Turns touch gestures on the overtimes screen into OvertimesActivity navigation calls, sharing
 * flags through AppState. A touch-down clears AppState.swiped unless AppState.swipeLocked is set.
 * A fling sets swiped, clears AppState.touchFlag, dismisses any open AppState.dialog and then
 * picks a direction from the larger axis of travel.
 */
package com.drasalor.sked.activity;

import android.view.GestureDetector;
import android.view.MotionEvent;

import com.drasalor.sked.state.AppState;

final class OvertimesGestureListener extends GestureDetector.SimpleOnGestureListener {

    /**
     * Listens for gestures on the OvertimesActivity layout container
     */

    @Override
    public final boolean onDown(MotionEvent e) {

        // tell system that this class cares about when users touch the screen
        if (!AppState.swipeLocked) {
            AppState.swiped = false;
        }

        return true;
    }

    private OvertimesActivity activity;

    private OvertimesGestureListener(OvertimesActivity mainActivity) {
        this.activity = mainActivity;
    }

    /**
     * Delegates to the private constructor; the byte argument is not read.
     */
    OvertimesGestureListener(OvertimesActivity mainActivity, byte unused) {
        this(mainActivity);
    }

    @Override
    public final boolean onFling (MotionEvent event1, MotionEvent event2,
                                  float velocityX, float velocityY) {
        try {

            AppState.touchFlag = false;

            // tell program that a swipe happened
            AppState.swiped = true;

            // dismiss any open dialog
            if (AppState.dialog != null) {
                AppState.dialog.dismiss();
            }

            float diffY = event2.getY() - event1.getY();

            float diffX = event2.getX() - event1.getX();

            // swipe left/right
            if (java.lang.Math.abs(diffX) > java.lang.Math.abs(diffY)) {
                // Horizontal flings need more than 50 units of both travel and horizontal speed.
                // For example, diffX 120 and diffY -20 is horizontal, passes the threshold, and,
                // being positive, calls swipeToPrevious; negative travel calls swipeToNext.
                if (java.lang.Math.abs(diffX) > 50 && java.lang.Math.abs(velocityX) > 50) {
                    if (diffX > 0) {
                        activity.swipeToPrevious();
                    }
                    else {
                        activity.swipeToNext();
                    }
                }
            }
            else { // swipe up/down
                // Vertical flings have no minimum. Positive diffY (moving down the screen) calls
                // onSwipeDown, and negative diffY calls onSwipeUp.
                if (diffY > 0) {
                    activity.onSwipeDown();
                }
                else {
                    activity.onSwipeUp();
                }
            }
        }
        catch (Exception e) {
            // Any exception is printed and sent to Crashlytics instead of propagating, and the
            // fling is still reported as handled.
            e.printStackTrace();
            com.crashlytics.android.Crashlytics.logException(e);
        }

        return true;
    }
}
