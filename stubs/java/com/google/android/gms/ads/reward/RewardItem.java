// Stand-in for Google Mobile Ads' (play-services-ads) reward.RewardItem: the reward an ad grants.
package com.google.android.gms.ads.reward;

public interface RewardItem {

    String getType();

    int getAmount();
}
