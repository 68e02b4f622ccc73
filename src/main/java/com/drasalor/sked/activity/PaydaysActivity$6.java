/*
 * Forwards touches on the payday list to the gesture detector; returning false keeps normal
 * scrolling, taps and long presses on the list working.
 */
package com.drasalor.sked.activity;

import android.view.MotionEvent;
import android.view.View;

final class PaydaysActivity$6 implements View.OnTouchListener {

    private PaydaysActivity activity;

    PaydaysActivity$6(PaydaysActivity activity) {
        this.activity = activity;
    }

    @Override
    public final boolean onTouch(View v, MotionEvent event) {
        activity.gestureDetector.onTouchEvent(event);
        return false;
    }
}
