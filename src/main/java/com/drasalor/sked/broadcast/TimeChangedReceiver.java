/*
 * Handles the time-changed broadcast off the main thread. goAsync keeps the broadcast pending
 * while an AsyncTask refreshes all widgets and makes its follow-up calls. The pending result is
 * finished in all cases, whatever the action.
 */
package com.drasalor.sked.broadcast;

import android.annotation.SuppressLint;
import android.arch.lifecycle.d;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;

import com.drasalor.sked.widget.WidgetUpdater;

public class TimeChangedReceiver extends BroadcastReceiver {

    /**
     * The anonymous AsyncTask keeps a reference to the context, which is why the lint warning is
     * suppressed.
     */
    @SuppressLint("StaticFieldLeak")
    @Override
    public void onReceive(Context context, Intent intent) {
        try {
            // Create pending result
            final PendingResult pendingResult = goAsync();
            // Final copies that the anonymous AsyncTask can capture.
            final Intent mIntent = intent;
            final Context mContext = context;

            // Create async task
            AsyncTask<Void, Void, Void> asyncTask = new AsyncTask<Void, Void, Void>() {

                @Override
                protected Void doInBackground(final Void... params) {
                    try {
                        // If time is changed, update widgets
                        String action = mIntent != null ? mIntent.getAction() : null;
                        // Any other action, or a null intent, skips the work, but the finally
                        // block still finishes the broadcast.
                        if (action != null && action.equals(Intent.ACTION_TIME_CHANGED)) {
                            WidgetUpdater.updateAllWidgets(mContext);
                            d.c(mContext);
                            d.a(mContext);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    } finally {
                        // Called in finally, so an exception thrown earlier still finishes the
                        // broadcast.
                        if (pendingResult != null) {
                            pendingResult.finish();
                        }
                    }
                    return null;
                }
            };

            // Run async task
            asyncTask.execute();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
