/*
 * A single static entry point that creates AdMobAdManager.shared at most once. Later calls find it
 * set and do nothing, so the manager keeps the first activity passed in.
 */
package com.drasalor.sked.ads;

import android.app.Activity;


/**
 * Prepares the ad network for a screen that may show ads.
 */
public final class AdLoader {

    private AdLoader() {
    }

    /**
     * Creates the shared ad manager once, when ads are on and not suppressed.
     */
    public static void setupAds(Activity activity) {
        // Any failure while checking or creating the manager is printed and swallowed, so screen
        // setup never stops over ads.
        try {
            if (AdSettings.adsEnabled && AdSettings.showAds && !AdMobAdManager.isAdSuppressed()
                    && AdMobAdManager.shared == null) {
                AdMobAdManager.shared = new AdMobAdManager(activity);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
