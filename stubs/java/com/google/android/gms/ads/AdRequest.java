// Stand-in for Google Mobile Ads' (play-services-ads) AdRequest, which no registry here serves.
// Carries nothing; only lets callers build a request for the stand-in ads.
package com.google.android.gms.ads;

public final class AdRequest {

    AdRequest() {
    }

    public static final class Builder {

        public AdRequest build() {
            return new AdRequest();
        }
    }
}
