package com.drasalor.sked.adtimeout;

import android.app.Activity;

import com.drasalor.sked.R;
import com.drasalor.sked.activity.CalendarActivity;
import com.drasalor.sked.ads.AdMobAdManager;
import com.drasalor.sked.analytics.firebase.Analytics;
import com.drasalor.sked.dialog.DayDialog;
import com.drasalor.sked.dialog.PromoCallback;
import com.drasalor.sked.dialog.UpgradePromoDialog;
import com.drasalor.sked.gui.SkedCalendarView;
import com.drasalor.sked.state.AppState;

/**
 * Shows a loading dialog while waiting for an interstitial ad, and hides it
 * once an ad is ready or the timeout has elapsed, whichever comes first.
 */
public final class InterstitialAdWaiter extends Thread
{
    ////////////////////////////////// fields //////////////////////////////////

    boolean timedOut = false;

    /** The AdMobAdManager for accessing the interstitial ad. */
    AdMobAdManager adManager;

    /** The activity that hosts the loading dialog. */
    Activity activity;

    /** The calendar view the ad is shown over. */
    SkedCalendarView calendarView;

    /** How long to wait for an ad (ms). */
    private long adTimeoutMillis = 7500L;

    /**
     * startTime is set in the constructor, so the timeout counts from construction, not from when
     * run() starts.
     */
    private long startTime;

    ////////////////////////////// constructors ////////////////////////////////

    public InterstitialAdWaiter(Activity activity, AdMobAdManager adManager,
        SkedCalendarView calendarView, long adTimeoutMillis)
    {
        // Initialize the activity field.
        this.activity            = activity;

        // Initialize the adManager field.
        this.adManager           = adManager;

        // Initialize the calendarView field.
        this.calendarView        = calendarView;

        // Initialize the adTimeoutMillis field.
        this.adTimeoutMillis     = adTimeoutMillis;

        // Initialize the startTime field.
        this.startTime           = System.currentTimeMillis();

        // The dialog is created and shown in the constructor, so the waiter must be constructed on
        // the UI thread.
        try
        {
            // Create a new UpgradePromoDialog.
            AppState.promoDialog = new UpgradePromoDialog(activity,
                this.activity.getResources().getString(R.string.loading_ad),
                new PromoCallback()
                {
                    @Override public final void onDismissed()
                    {
                        // The AdMob ad takes priority; the backup interstitial is tried only when
                        // it is not loaded.
                        if (AdMobAdManager.isInterstitialLoaded(adManager))
                        {
                            // This null check comes after isInterstitialLoaded has already
                            // received adManager, so that call must tolerate null.
                            if (adManager == null) return;

                            // Show the ad since it is ready.
                            adManager.showInterstitial(calendarView);

                            Analytics.getInstance(activity).logEvent(
                                "interstitial_ad_ready");
                        }
                        else if (adManager != null
                            && adManager.getMoPubInterstitial() != null
                            && adManager.getMoPubInterstitial().isReady())
                        {
                            // Show the ad since it is ready.
                            adManager.showMoPubInterstitial(calendarView);

                            Analytics.getInstance(activity).logEvent(
                                "interstitial_ad_ready_backup");
                        }
                        else
                        {
                            // With no ad ready, a pending day request is fulfilled here in place
                            // of the ad, and otherwise the calendar is refreshed.
                            if (AppState.openDayDialog)
                            {
                                new DayDialog(CalendarActivity.getInstance());

                                // The flag is cleared so that the day opens only once per request.
                                AppState.openDayDialog = false;
                            } else calendarView.refreshAsync();

                            Analytics.getInstance(activity).logEvent(
                                "interstitial_ad_not_ready");
                        }
                    }
                });

            // Show the promo dialog.
            AppState.promoDialog.show();
        }
        catch (Exception e) {e.printStackTrace();}
    }

    ////////////////////////////// static methods //////////////////////////////

    /** Hide the ad loading dialog. */
    private static void hideLoadingDialog()
    {
        try
        {
            if (AppState.promoDialog != null) AppState.promoDialog.hide();
        }
        catch (Exception e) {e.printStackTrace();}
    }

    ///////////////////////////// instance methods /////////////////////////////

    /** Poll for a loaded ad until one is ready or the timeout elapses. */
    @Override public final void run()
    {
        try
        {
            // The loop polls about every 250 ms and ends when timedOut is set, either by the clock
            // or by the UI thread finding a ready ad.
            while (true)
            {
                try
                {
                    // If the timeout has elapsed,
                    if (System.currentTimeMillis() - startTime > adTimeoutMillis)
                        timedOut = true; // Indicate timeout.
                    else
                    {
                        // The ad check is posted to the UI thread, so it may report one poll late;
                        // timedOut is not volatile, so its visibility across threads is not
                        // guaranteed.
                        try
                        {
                            // Check if the interstitial ad is loaded,
                            if (activity != null)
                                activity.runOnUiThread(new Runnable()
                            {
                                // Run on the UI thread and set timedOut = true if
                                // the ad is loaded.
                                @Override public void run()
                                {
                                    // If the interstitial ad is loaded,
                                    if (AdMobAdManager.isInterstitialLoaded(adManager)
                                        ||
                                        AdMobAdManager.isMoPubInterstitialReady(
                                            adManager))
                                        // Exit immediately.
                                        timedOut = true;
                                    else AdMobAdManager.isAdSuppressed();
                                }
                            });
                        } catch (Exception e) {e.printStackTrace();}
                    }

                    // An interrupt is printed and ignored, so interrupting the thread does not
                    // stop the polling.
                    try
                    {
                        // Sleep, so that we don't waste resources checking so
                        // frequently and continuously.
                        try {Thread.sleep(250L);}
                        catch (InterruptedException e) {e.printStackTrace();}
                        // Stop waiting once timed out or an ad is ready.
                        if (timedOut)
                        {
                            // The early return skips the final call at the bottom, so the dialog
                            // is hidden exactly once on this path.
                            hideLoadingDialog(); return;
                        }
                    }
                    catch (Exception e)
                    {
                        // Break out of the forever loop.
                        e.printStackTrace(); break;
                    }
                }
                catch (Exception e) {e.printStackTrace(); break;}
            }
        }
        catch (Exception e) {e.printStackTrace();}

        // This is reached only after an exception breaks the loop, and it hides the dialog so it
        // does not stay up.
        hideLoadingDialog();
    }
}
