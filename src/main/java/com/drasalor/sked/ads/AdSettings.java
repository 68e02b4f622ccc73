/*
 * Plain mutable static flags with no synchronisation. Readers see the last value written, starting
 * from ads enabled, shown, and mode 1.
 */
package com.drasalor.sked.ads;

/**
 * Ad switches shared by the screens. BillingManager sets showAds and adMode from the purchases it
 * finds: mode 1 shows interstitials, mode 0 (premium) shows none.
 */
public final class AdSettings {

    public static boolean adsEnabled = true;
    public static int adMode = 1;
    public static boolean showAds = true;

    private AdSettings() {
    }
}
