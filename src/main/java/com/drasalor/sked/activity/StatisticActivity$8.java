/*
 * Clears the shared AppState.transitionPending flag when run, so swipes are accepted again;
 * onSwipeRight posts it one second after a swipe.
 */
package com.drasalor.sked.activity;

import com.drasalor.sked.state.AppState;

final class StatisticActivity$8 implements Runnable {
    StatisticActivity$8(StatisticActivity statisticActivity) {
        this.activity = statisticActivity;
    }
    private StatisticActivity activity;

    @Override
    public final void run() {
        AppState.transitionPending = false;
    }
}
