// Stand-in for Google Mobile Ads' (play-services-ads) InterstitialAd, which no registry here serves.
// A full-screen ad that never loads: isLoaded() stays false and show() does nothing.
package com.google.android.gms.ads;

import android.content.Context;

public final class InterstitialAd {

    public InterstitialAd(Context context) {
    }

    public void loadAd(AdRequest request) {
    }

    public boolean isLoaded() {
        return false;
    }

    public void show() {
    }
}
