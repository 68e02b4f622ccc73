// Stand-in for MoPub's MoPubInterstitial (the backup interstitial network), which no registry here serves.
// An interstitial that never loads: isReady() stays false and show() does nothing.
package com.mopub.mobileads;

import android.app.Activity;

public class MoPubInterstitial {

    public MoPubInterstitial(Activity activity, String adUnitId) {
    }

    public void load() {
    }

    public boolean isReady() {
        return false;
    }

    public boolean show() {
        return false;
    }

    public void destroy() {
    }
}
