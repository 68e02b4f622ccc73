/*
 * Wakes the screen when it is off by taking a full wake lock that turns the display on and expires
 * after five minutes. Devices below API level 21 check PowerManager.isScreenOn, newer ones
 * isInteractive; apart from that the two branches are identical. The activity argument serves only
 * as the lock's tag. Any exception is printed and swallowed.
 */
package com.drasalor.sked.lock;

import android.content.Context;
import android.os.Build;
import android.os.PowerManager;

public abstract class WakeLockHelper {

    public static void acquireScreenWakeLock(Context context, String activity){

        try {

            if(Build.VERSION.SDK_INT < 21){

                PowerManager pm = (PowerManager) context.getSystemService(Context.POWER_SERVICE);

                if (pm != null && !pm.isScreenOn()) {

                    final PowerManager.WakeLock wl = pm.newWakeLock(PowerManager.FULL_WAKE_LOCK | PowerManager.ACQUIRE_CAUSES_WAKEUP | PowerManager.ON_AFTER_RELEASE, activity);

                    if (wl != null) {

                        // Without reference counting, a single release or the timeout frees the
                        // lock, however many times it was acquired.
                        wl.setReferenceCounted(false);

                        if (!wl.isHeld()) {

                            // 300000 ms is five minutes; the lock is never stored, so this timeout
                            // is what releases it.
                            wl.acquire(300000);

                        }
                    }
                }

            } else {

                PowerManager pm = (PowerManager) context.getSystemService(Context.POWER_SERVICE);

                if (pm != null && !pm.isInteractive()) {

                    final PowerManager.WakeLock wl = pm.newWakeLock(PowerManager.FULL_WAKE_LOCK | PowerManager.ACQUIRE_CAUSES_WAKEUP | PowerManager.ON_AFTER_RELEASE, activity);

                    if (wl != null) {

                        wl.setReferenceCounted(false);

                        if (!wl.isHeld()) {

                            wl.acquire(300000); // hold 5 min

                        }
                    }
                }
            }
        }catch (Exception e){

            e.printStackTrace();

        }
    }

}
