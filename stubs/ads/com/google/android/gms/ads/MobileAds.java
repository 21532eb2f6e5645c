/* Stand-in for the ad service (not to be had here): serves no ads. loadAd completes at once,
 * isLoaded tells it and show uses it up; the ad's own events reach the app only through its listener. */
package com.google.android.gms.ads;

import android.content.Context;

import com.google.android.gms.ads.reward.RewardedVideoAd;

public class MobileAds {
    private static final RewardedVideoAd rewardedVideoAd = new RewardedVideoAd();

    /**
     * Does nothing here, while the SDK sets itself up.
     */
    public static void initialize(Context context, String appId) {
    }

    public static RewardedVideoAd getRewardedVideoAdInstance(Context context) {
        return rewardedVideoAd;
    }
}
