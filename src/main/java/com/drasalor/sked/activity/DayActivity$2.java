/*
 * Passes every touch on the shift list to the activity's gesture detector, returning false so the
 * list still scrolls and clicks.
 */
package com.drasalor.sked.activity;

import android.view.MotionEvent;
import android.view.View;

final class DayActivity$2 implements View.OnTouchListener {
    DayActivity$2(DayActivity dayActivity) {
        this.dayActivity = dayActivity;
    }
    private DayActivity dayActivity;

    @Override
    public final boolean onTouch(View v, MotionEvent event) {
        dayActivity.gestureDetector.onTouchEvent(event);
        return false;
    }
}
