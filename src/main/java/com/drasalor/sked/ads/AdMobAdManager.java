/*
 * Keeps one manager's interstitials and reports whether they are ready. requestInterstitial
 * creates each ad object on first use and starts a load on every call. The two show methods
 * display an ad only once it has loaded, but refresh the calendar either way. The static helpers
 * test readiness without the caller checking for null, and isAdSuppressed is the one test the
 * setup and request paths share.
 */
package com.drasalor.sked.ads;

import android.app.Activity;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.mopub.mobileads.MoPubInterstitial;
import com.drasalor.sked.billing.BillingManager;
import com.drasalor.sked.gui.SkedCalendarView;
import com.drasalor.sked.state.AppState;

/**
 * Holds one screen's ads: the banner, the AdMob interstitial and the backup (MoPub) interstitial.
 * After an interstitial is shown the calendar view is refreshed.
 */
public class AdMobAdManager {

    /** The manager AdLoader.setupAds prepared, if any. */
    static AdMobAdManager shared;

    private Activity activity;
    private AdView adView;
    private InterstitialAd interstitialAd;
    private MoPubInterstitial moPubInterstitial;

    public AdMobAdManager(Activity activity) {
        this.activity = activity;
    }

    /**
     * Starts loading an interstitial for the given screen, and the backup one alongside it.
     */
    public void requestInterstitial(Activity activity) {
        // Suppression is checked on every request, so a later switch-off or premium status stops
        // new loads.
        if (isAdSuppressed()) {
            return;
        }
        // Each ad object is bound to the activity given on the first request. Later calls with
        // another activity reuse it.
        if (interstitialAd == null) {
            interstitialAd = new InterstitialAd(activity);
        }
        interstitialAd.loadAd(new AdRequest.Builder().build());
        if (moPubInterstitial == null) {
            moPubInterstitial = new MoPubInterstitial(activity, "");
        }
        moPubInterstitial.load();
    }

    public void showInterstitial(SkedCalendarView calendarView) {
        // If the ad has not loaded, nothing is shown, but the calendar is still refreshed.
        if (interstitialAd != null && interstitialAd.isLoaded()) {
            interstitialAd.show();
        }
        if (calendarView != null) {
            calendarView.refreshAsync();
        }
    }

    public void showMoPubInterstitial(SkedCalendarView calendarView) {
        // Same rule for the backup interstitial: shown only when ready, with the calendar
        // refreshed in every case.
        if (moPubInterstitial != null && moPubInterstitial.isReady()) {
            moPubInterstitial.show();
        }
        if (calendarView != null) {
            calendarView.refreshAsync();
        }
    }

    public AdView getAdView() {
        return adView;
    }

    public AdView getBannerView() {
        return adView;
    }

    public MoPubInterstitial getMoPubInterstitial() {
        return moPubInterstitial;
    }

    /**
     * Null-safe, so it returns false when no manager or no ad exists yet.
     */
    public static boolean isInterstitialLoaded(AdMobAdManager manager) {
        return manager != null && manager.interstitialAd != null && manager.interstitialAd.isLoaded();
    }

    public static boolean isMoPubInterstitialReady(AdMobAdManager manager) {
        return manager != null && manager.moPubInterstitial != null && manager.moPubInterstitial.isReady();
    }

    /**
     * Ads are suppressed for premium users, when ads are switched off, or when the user earned an
     * ad-free session.
     */
    public static boolean isAdSuppressed() {
        // True as soon as any one of the three holds: showAds is off, AppState.adsDisabled is set,
        // or BillingManager reports premium.
        return !AdSettings.showAds || AppState.adsDisabled || BillingManager.hasAnyPremium();
    }
}
