/*
 * Clears the shared click guard 1000 ms after showPreviousDay sets it, so the day can be stepped
 * again.
 */
package com.drasalor.sked.activity;

import com.drasalor.sked.state.AppState;

final class DayActivity$4 implements Runnable {
    DayActivity$4(DayActivity dayActivity) {
        this.dayActivity = dayActivity;
    }
    private DayActivity dayActivity;

    @Override
    public final void run() {
        AppState.clickGuard = false;
    }
}
