/*
 * Passes every touch on the day scroll view to the activity's gesture detector, returning false so
 * the view still handles it.
 */
package com.drasalor.sked.activity;

import android.view.MotionEvent;
import android.view.View;

final class DayActivity$12 implements View.OnTouchListener {
    DayActivity$12(DayActivity dayActivity) {
        this.dayActivity = dayActivity;
    }
    private DayActivity dayActivity;

    @Override
    public final boolean onTouch(View v, MotionEvent event) {
        dayActivity.gestureDetector.onTouchEvent(event);
        return false;
    }
}
