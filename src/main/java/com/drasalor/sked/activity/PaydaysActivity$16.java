/*
 * Posted by reloadList when paydays exist: it reveals the list and then starts a PaydaysLoader,
 * passing the activity for both arguments.
 */
package com.drasalor.sked.activity;

final class PaydaysActivity$16 implements Runnable {

    private PaydaysActivity activity;

    PaydaysActivity$16(PaydaysActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        PaydaysActivity.showList(activity);

        PaydaysLoader task = new PaydaysLoader(activity, activity);
        task.execute();
    }
}
