/*
 * Loads one interstitial ad and shows it as soon as it has loaded, with no layout of its own
 * behind it. A tap that takes the user out of the app is reported as a FULLSCREEN click to the
 * backend's addclicks2.php page, followed by a success toast. The listener is set before loadAd,
 * so the load event that triggers show cannot be missed.
 */
package com.zalvora.dailyearning;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.MobileAds;

public class FullScreenClick extends AppCompatActivity {
    InterstitialAd mInterstitialAd;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getSupportActionBar().setSubtitle("CLICK ON SCREEN");

        /*-----ADMOB-------*/
        MobileAds.initialize(this, config.ADMOB_ID);
        mInterstitialAd = new InterstitialAd(this);
        mInterstitialAd.setAdUnitId(config.FS_AD2);
        mInterstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                // Showing from the load callback means the ad appears without any further action
                // from the user.
                mInterstitialAd.show();
            }

            @Override
            public void onAdLeftApplication() {
                config.requestUrlGetResponse(FullScreenClick.this,"addclicks2.php?device_id="+config.getDeviceId(FullScreenClick.this)+"&ad_type=FULLSCREEN");
                config.showToast(FullScreenClick.this,"Click Success. Congratulations You Got Money");
            }
        });
        mInterstitialAd.loadAd(new AdRequest.Builder().build());
    }
}
