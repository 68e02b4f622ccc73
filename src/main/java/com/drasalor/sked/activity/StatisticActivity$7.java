/*
 * Clears the shared AppState.transitionPending flag when run, so swipes are accepted again;
 * onSwipeLeft posts it one second after a swipe.
 */
package com.drasalor.sked.activity;

import com.drasalor.sked.state.AppState;

final class StatisticActivity$7 implements Runnable {
    StatisticActivity$7(StatisticActivity statisticActivity) {
        this.activity = statisticActivity;
    }
    private StatisticActivity activity;

    @Override
    public final void run() {
        AppState.transitionPending = false;
    }
}
