/*
 * Hosts one process-wide SyncAdapter, created under a lock by the first onCreate and reused by
 * later service instances; onBind returns that adapter's binder.
 */
package com.drasalor.sked.sync.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import com.drasalor.sked.sync.adapter.SyncAdapter;

public class SyncAdapterService extends Service {
    private static SyncAdapter adapter = null;
    private static final Object lock = new Object();

    @Override
    public IBinder onBind(Intent intent) {
        return adapter.getSyncAdapterBinder();
    }

    @Override
    public void onCreate() {
        synchronized(lock) {
            if(adapter == null) {
                adapter = new SyncAdapter(getApplicationContext(), true);
            }
        }
    }
}
