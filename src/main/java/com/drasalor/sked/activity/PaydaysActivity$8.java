/*
 * Posted one second after a left swipe to clear AppState.clickLock, so another swipe can change
 * the month.
 */
package com.drasalor.sked.activity;

import com.drasalor.sked.state.AppState;

final class PaydaysActivity$8 implements Runnable {

    private PaydaysActivity activity;

    PaydaysActivity$8(PaydaysActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        AppState.clickLock = false;
    }
}
