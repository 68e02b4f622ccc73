/*
 * Clears AppState.clickLocked when run. onSwipeRight posts it one second after setting the lock,
 * so later swipes are handled again.
 */
package com.drasalor.sked.activity;

final class CountdownActivity$3 implements Runnable {
    private CountdownActivity activity;
    CountdownActivity$3(CountdownActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        com.drasalor.sked.state.AppState.clickLocked = false;
    }
}
