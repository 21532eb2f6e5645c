/* Stand-in for the ad service (not to be had here): serves no ads. loadAd completes at once,
 * isLoaded tells it and show uses it up; the ad's own events reach the app only through its listener. */
package com.google.android.gms.ads.reward;

/**
 * Has no getType or getAmount, unlike the SDK's.
 */
public interface RewardItem {
}
