package com.drasalor.sked.adtimeout;

import android.app.Activity;
import android.app.ActivityManager;
import android.arch.lifecycle.d;
import android.content.Context;

import com.drasalor.sked.activity.SeedActivity;
import com.drasalor.sked.analytics.firebase.Analytics;
import com.drasalor.sked.database.DatabaseHelper;
import com.drasalor.sked.dialog.DialogHelper;
import com.drasalor.sked.model.Note;
import com.drasalor.sked.state.AppState;

import java.util.List;

/** Ends the session after a period of inactivity. */
public final class SessionTimeoutThread extends Thread
{
    ///////////////////////////////// fields ////////////////////////////////////

    private Context context;

    /**
     * promptShown ensures the one-minute warning is shown at most once per timeout cycle.
     */
    private boolean promptShown;

    /** Flagged whenever we want to stop the thread. */
    private boolean stopped = false;

    /** The session time out setting. */
    private Note timeoutSetting;

    /** The time duration (ms). */
    private long timeoutMillis;

    /** The time when the last activity occurred. */
    private long lastActivityTime;

    //////////////////////////////// constructors ///////////////////////////////

    public SessionTimeoutThread(Context c, long timeout)
    {// Initialize the timeoutMillis field.
        // timeoutMillis is in milliseconds; the TIME_OUT setting body is in minutes and is
        // multiplied by 60000 later.
        this.timeoutMillis = timeout;

        this.context = c;

        DatabaseHelper dbHelper = DatabaseHelper.getInstance(c.getApplicationContext());

        if (null != dbHelper)
        {
            // When the helper is null, timeoutSetting stays null, and returning to the foreground
            // after a one-minute switch then throws in run() and ends the thread.
            timeoutSetting = dbHelper.getExtra("TIME_OUT");
        }
        else {AppState.timeoutSetting = new Note("TIME_OUT", "5", "5 min");}
    }

    ////////////////////////////// static methods //////////////////////////////

    /**
     * @return true if the provided context's app is currently in the foreground,
     * false otherwise
     */
    private static boolean isAppInForeground(Context context)
    {
        ActivityManager.RunningAppProcessInfo appProcessInfo;

        List<ActivityManager.RunningAppProcessInfo> appProcesses =
            ((ActivityManager)context.getSystemService(Context.ACTIVITY_SERVICE))
            .getRunningAppProcesses();

        // A null process list counts as background, which shortens the timeout to one minute.
        if (appProcesses == null) return false;

        String packageName = context.getPackageName();

        for (int i = 0, size = appProcesses.size(); i < size; i++)
        {
            appProcessInfo = appProcesses.get(i);
            // The app counts as foreground only when a process named exactly after the package has
            // IMPORTANCE_FOREGROUND.
            if (appProcessInfo.importance ==
                ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND &&
                appProcessInfo.processName.equals(packageName))
                return true;
        }

        return false;
    }

    ////////////////////////////// accessors ///////////////////////////////////

    /** Update the last activity time on the thread. */
    public final synchronized void updateLastActivity()
    {
        // Synchronized on write only; run() reads lastActivityTime without the lock.
        lastActivityTime = System.currentTimeMillis();
        promptShown = false;
    }

    //////////////////////////// instance methods //////////////////////////////

    /** Check if this thread is currently stopped. */
    public final boolean isStopped() {return stopped;}

    /** Check once a second whether the session has timed out. */
    @Override public final void run()
    {
        // Initialize lastActivityTime.
        try {updateLastActivity();}
        catch (Exception e) {e.printStackTrace(); return;}

        while (true)
        {
            try
            {
                long elapsedTime =
                    System.currentTimeMillis() - lastActivityTime;

                final boolean inForeground =
                    isAppInForeground(context);
                // Switch between the one-minute background timeout and the
                // configured timeout; a switch restarts the elapsed count.
                if (!inForeground)
                {
                    // Shortening happens only when more than a minute remains, so a timeout
                    // already under a minute away is left to finish.
                    if (timeoutMillis - elapsedTime > 60000L)
                    {
                        timeoutMillis = 60000L;
                        updateLastActivity();
                        elapsedTime = 0L;
                    }
                }
                else
                {
                    // On return to the foreground, a one-minute timeout is restored from the
                    // setting; a setting of exactly 1 minute is indistinguishable from the
                    // background timeout and is reloaded every second.
                    if (timeoutMillis == 60000L)
                    {
                        // For example, a body of "5" gives 5 * 60000 = 300000 ms; a non-numeric
                        // body throws NumberFormatException, which is caught below and ends the
                        // thread.
                        timeoutMillis = Integer.valueOf(timeoutSetting
                            .getBody()) * 60000;
                        elapsedTime = 0L;
                    }
                }

                // Local resets of elapsedTime last for one pass only; the next pass recomputes it
                // from lastActivityTime.
                if (elapsedTime > timeoutMillis)
                {
                    // Flag this thread as stopped.
                    stopped = true;

                    // Dismiss any visible dialog.
                    DialogHelper.closeDialog();

                    d.d();

                    promptShown = false;

                    try {Analytics.getInstance(context).
                        logEvent("time_out_action");}
                    catch (Exception e) {e.printStackTrace();}
                }
                else if (!promptShown)
                {
                    try
                    {
                        // If the timeout is 1 minute away and we're still in
                        // the app,
                        if (elapsedTime > timeoutMillis - 60000L)
                        {
                            if (isAppInForeground(context))
                            {
                                for (Activity activity : d.b())
                                {
                                    // Every activity returned is cast to SeedActivity; any other
                                    // type throws, and the catch skips the prompt for this pass.
                                    if (((SeedActivity)activity).isResumed())
                                    {
                                        ((SeedActivity)activity).showDialog();
                                        promptShown = true;
                                        break;
                                    }
                                }
                            }
                        }
                    } catch (Exception e) {e.printStackTrace();}
                }

                // Sleep, since this essentially repeats every second.
                try {Thread.sleep(1000);}
                catch (InterruptedException e) {e.printStackTrace();}

                // The thread ends only through the timeout or an exception; no other code shown
                // sets stopped.
                if (stopped) break;
            } catch (Exception e) {e.printStackTrace(); break;}
        }
    }
}
