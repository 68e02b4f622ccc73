/*
 * Finishes the RestoreDatabaseTask's activity when run, after a restore succeeds.
 */
package com.drasalor.sked.activity2;

final class RestoreFinisher implements Runnable {
    private RestoreDatabaseTask task;

    RestoreFinisher(RestoreDatabaseTask task) {
        this.task = task;
    }

    @Override
    public final void run() {
        task.activity.finish();
    }
}
