/*
 * Runs as an IntentService, handling intents one at a time on its worker thread. It keeps a static
 * flag recording whether it has handled an intent since it was last destroyed.
 */
package com.drasalor.sked.lock.service;

import android.app.IntentService;
import android.content.Intent;

/**
 * An {@link IntentService} subclass that only marks itself as running while
 * it is alive.
 */
public class LockService extends IntentService {

    public LockService() {

        super("LockService");

    }

    private static boolean isRunning = false;

    @Override
    public void onDestroy(){

        isRunning = false;

        super.onDestroy();

    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {

        return super.onStartCommand(intent, flags, startId);

    }

    @Override
    protected void onHandleIntent(Intent intent){

        // Only the first intent after creation sets the flag; onDestroy clears it again.
        if(!isRunning){

            try{

                isRunning = true;

            }catch (Exception e){

                e.printStackTrace();

            }

        }

    }

}
