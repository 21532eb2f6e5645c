package com.zalvora.dailyearning;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.TextView;

import com.earn.moneyplant.R;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.MobileAds;

public class ReferAFriend extends AppCompatActivity {
    InterstitialAd mInterstitialAd;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_refer_afriend);
        getSupportActionBar().setTitle("REFER AND EARN");
        TextView tv = findViewById(R.id.refcodetxt);
        tv.setText(config.getData(this,"ref_code")+" ");
        findViewById(R.id.referbtn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                config.shareApp(ReferAFriend.this,"EARN DAILY CASH . DOWNLOAD THIS SIMPLE APP AND USE CODE "+config.getData(ReferAFriend.this,"ref_code")+" TO GET RS 15 https://play.google.com/store/apps/details?id=com.earn.moneyplant&hl=en");
            }
        });
/*-----ADMOB-------*/
        MobileAds.initialize(this, config.ADMOB_ID);
        AdView adView = new AdView(this);
        adView.setAdSize(AdSize.BANNER);
        AdView mAdView = findViewById(R.id.adView1);
        AdRequest adRequest = new AdRequest.Builder().build();
        mAdView.loadAd(adRequest);
        mAdView = findViewById(R.id.adView2);
        adRequest = new AdRequest.Builder().build();
        mAdView.loadAd(adRequest);
        mInterstitialAd = new InterstitialAd(this);
        mInterstitialAd.setAdUnitId("YOUR_INTERSTITIAL_AD_UNIT_ID");
        AdRequest adRequest11 = new AdRequest.Builder().build();
        mInterstitialAd.loadAd(adRequest11);
    }
    @Override
    public void onBackPressed(){
        showInterstitial();
        super.onBackPressed();
    }
    private void showInterstitial()
    {
        if(mInterstitialAd.isLoaded())
        {
            mInterstitialAd.show();
        }
    }
}
