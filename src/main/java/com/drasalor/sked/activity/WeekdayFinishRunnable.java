/*
 * Finishes the activity held by the listener behind its owning WeekdayDoneCallback.
 */
package com.drasalor.sked.activity;

final class WeekdayFinishRunnable implements Runnable {
    private WeekdayDoneCallback owner;

    WeekdayFinishRunnable(WeekdayDoneCallback owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        owner.outer.activity.finish();
    }
}
