package com.zalvora.dailyearning;

import android.content.DialogInterface;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.TextView;

import com.earn.moneyplant.R;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.MobileAds;

public class PrimaryBanner extends AppCompatActivity {
    Handler handler;
    boolean running=true;
    TextView mtv;
    InterstitialAd mInterstitialAd1;
    InterstitialAd mInterstitialAd2;
    InterstitialAd mInterstitialAd3;
    AdView adView;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_primary_banner);

        /*-----ADMOB-------*/
        MobileAds.initialize(this, config.ADMOB_ID);

        mInterstitialAd1 = new InterstitialAd(this);
        mInterstitialAd2 = new InterstitialAd(this);
        mInterstitialAd3 = new InterstitialAd(this);

        mInterstitialAd1.setAdUnitId("YOUR_INTERSTITIAL_AD_UNIT_ID");
        mInterstitialAd2.setAdUnitId("YOUR_INTERSTITIAL_AD_UNIT_ID_2");
        mInterstitialAd3.setAdUnitId("YOUR_INTERSTITIAL_AD_UNIT_ID_3");

        AdRequest adRequest1 = new AdRequest.Builder().build();
        AdRequest adRequest2 = new AdRequest.Builder().build();
        AdRequest adRequest3 = new AdRequest.Builder().build();

        mInterstitialAd1.loadAd(adRequest1);
        mInterstitialAd2.loadAd(adRequest2);
        mInterstitialAd3.loadAd(adRequest3);


        getSupportActionBar().setSubtitle("VIEW BANNER AD FOR 10 SEC");
         adView = findViewById(R.id.adView1);
        AdRequest adRequest = new AdRequest.Builder().build();
        adView.loadAd(adRequest);
        adView = findViewById(R.id.adView2);
         adRequest = new AdRequest.Builder().build();
        adView.loadAd(adRequest);

        mtv = findViewById(R.id.msg);


         handler = new Handler();
         handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                config.requestUrlGetResponse(PrimaryBanner.this,"addclicks2.php?device_id="+config.getDeviceId(PrimaryBanner.this)+"&ad_type=VIEW");

                AlertDialog.Builder builder = new AlertDialog.Builder(PrimaryBanner.this);
                builder.setMessage("CONGRATULATIONS VIEW SUCCESS");
                builder.setTitle("CONGRATULATIONS!!");
                builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        showInterstitial1();
                        findViewById(R.id.progressBar2).setVisibility(View.GONE);
                        mtv.setText("CONGRATULATIONS");
                        mtv.setTextColor(Color.BLUE);

                        mInterstitialAd2.show();
                        mInterstitialAd3.show();
                    }
                });

                builder.setCancelable(false);
                builder.show();



                running=false;

            }
        }, 15000);



    }
    @Override
    public void onBackPressed(){
        if (running) {
            config.showToast(this, "PLZ WAIT FOR 10  SEC");
            showInterstitial1();
        }else{
            super.onBackPressed();
        }



    }
    @Override
    public void onDestroy() {
        handler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }
    private void showInterstitial1() {
        if (mInterstitialAd1.isLoaded()) {
            mInterstitialAd1.show();
        }
    }
    private void showInterstitial2() {
        if (mInterstitialAd2.isLoaded()) {
            mInterstitialAd2.show();
        }
    }
    private void showInterstitial3() {
        if (mInterstitialAd3.isLoaded()) {
            mInterstitialAd3.show();
        }
    }
}
