/*
 * Clears the shared AppState.clickLocked flag. onSwipeLeft posts it with a one-second delay, and
 * once it runs, swipes are accepted again.
 */
package com.drasalor.sked.activity;

final class CountdownActivity$2 implements Runnable {
    private CountdownActivity activity;
    CountdownActivity$2(CountdownActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        com.drasalor.sked.state.AppState.clickLocked = false;
    }
}
