/*
 * Shows one banner ad and credits a tap on it. When the tap takes the user out of the app, a
 * BANNER click for this device goes to the backend's addclicks2.php page and a success toast is
 * shown. The layout is set first, because adView1 can only be found after setContentView.
 */
package com.zalvora.dailyearning;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import com.earn.moneyplant.R;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.MobileAds;

public class BannerClick extends AppCompatActivity {
    AdView adView;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_banner_click);
        getSupportActionBar().setSubtitle("CLICK ON BANNER BELOW");

        /*-----ADMOB-------*/
        MobileAds.initialize(this, config.ADMOB_ID);
        adView = findViewById(R.id.adView1);
        adView.setAdUnitId(config.BANNER_AD2);
        adView.setAdListener(new AdListener() {
            @Override
            public void onAdLeftApplication() {
                // Leaving the app is the only event this listener reports; a banner that only
                // loads or is seen sends nothing.
                config.requestUrlGetResponse(BannerClick.this,"addclicks2.php?device_id="+config.getDeviceId(BannerClick.this)+"&ad_type=BANNER");
                config.showToast(BannerClick.this,"Click Success. Congratulations You Got Money");
            }
        });
        adView.loadAd(new AdRequest.Builder().build());
    }
}
