/*
 * Loads a rewarded video ad and plays it as soon as it loads. Toasts guide the user: when the
 * video starts and when it rewards, they ask for a tap on the install button. When such a tap
 * takes the user out of the app, a VIDEO click goes to the backend's addclicks2.php page. The
 * activity is its own listener and registers before loadAd, so the loaded callback that calls show
 * is never missed.
 */
package com.zalvora.dailyearning;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.reward.RewardItem;
import com.google.android.gms.ads.reward.RewardedVideoAd;
import com.google.android.gms.ads.reward.RewardedVideoAdListener;

public class VideoAd extends AppCompatActivity implements RewardedVideoAdListener {
    private RewardedVideoAd mRewardedVideoAd;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getSupportActionBar().setSubtitle("CLICK TO GET MONEY after watching the video");

        /*-----ADMOB-------*/
        MobileAds.initialize(this, config.ADMOB_ID);
        mRewardedVideoAd = MobileAds.getRewardedVideoAdInstance(this);
        mRewardedVideoAd.setRewardedVideoAdListener(this);
        mRewardedVideoAd.loadAd(config.VIDEO_AD1, new AdRequest.Builder().build());
    }

    @Override
    public void onRewarded(RewardItem reward) {
        config.showToast(this,"Click ON THE SCREEN/INSTALL BUTTON");
    }

    @Override
    public void onRewardedVideoAdLeftApplication() {
        // This is the only callback that reports to the backend; a reward on its own credits
        // nothing.
        config.requestUrlGetResponse(this,"addclicks2.php?device_id="+config.getDeviceId(this)+"&ad_type=VIDEO");
        config.showToast(this,"Click Success. Congratulations You Got Money");
    }

    @Override
    public void onRewardedVideoAdClosed() {
    }

    @Override
    public void onRewardedVideoAdFailedToLoad(int errorCode) {
    }

    @Override
    public void onRewardedVideoAdLoaded() {
        mRewardedVideoAd.show();
    }

    @Override
    public void onRewardedVideoAdOpened() {
    }

    @Override
    public void onRewardedVideoStarted() {
        config.showToast(this,"Click INSTALL BUTTON After Watching the video");
    }
}
