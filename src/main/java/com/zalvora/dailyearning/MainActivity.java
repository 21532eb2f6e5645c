package com.zalvora.dailyearning;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.webkit.WebView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.RetryPolicy;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.earn.moneyplant.R;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.reward.RewardItem;
import com.google.android.gms.ads.reward.RewardedVideoAd;
import com.google.android.gms.ads.reward.RewardedVideoAdListener;

public class MainActivity extends AppCompatActivity implements RewardedVideoAdListener {

    Dialog adDialog;
    private  AdView mAdView;
    InterstitialAd mInterstitialAd;
    InterstitialAd mInterstitialAd1;
    private RewardedVideoAd mRewardedVideoAd;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main2);
        loadUserdata();
        if (getClass() == MainActivity.class) {
            startActivity(new Intent(this,Home.class));
            finish();
        }
        /*-----ADMOB-------*/
        MobileAds.initialize(this, config.ADMOB_ID);
        adDialog = new Dialog(this);
        adDialog.setContentView(R.layout.dialog);
        adDialog.setCancelable(true);

        AdView dialogAdView1 = adDialog.findViewById(R.id.adView1d);
        AdRequest dialogAdRequest1 = new AdRequest.Builder().build();
        dialogAdView1.loadAd(dialogAdRequest1);
        AdView dialogAdView2 = adDialog.findViewById(R.id.adView2d);
        AdRequest dialogAdRequest2 = new AdRequest.Builder().build();
        dialogAdView2.loadAd(dialogAdRequest2);

        mAdView = findViewById(R.id.adView);
        AdRequest adRequest = new AdRequest.Builder().build();
        mAdView.loadAd(adRequest);


        AdView adView2 = findViewById(R.id.adView2);
        AdRequest adRequest2 = new AdRequest.Builder().build();
        adView2.setAdUnitId("YOUR_AD_UNIT_ID_1");
        adView2.loadAd(adRequest2);
        mInterstitialAd1 = new InterstitialAd(this);
        mInterstitialAd1.setAdUnitId("YOUR_AD_UNIT_ID_1");
        AdRequest adRequest1 = new AdRequest.Builder().build();
        mInterstitialAd1.loadAd(adRequest1);


        adView2.setAdListener(new AdListener() {
            @Override
            public void onAdLeftApplication() {
                config.requestUrlGetResponse(MainActivity.this,"addclicks.php?device_id="+config.getDeviceId(MainActivity.this)+"&ad_type=BANNER");
                config.showToast(MainActivity.this,"Click Success. Congratulations You Got Money");
            }
        });


        config.requestUrlGetResponse(this,"insertDeviceId.php?device_id="+config.getDeviceId(this)+"&version="+config.APP_VERSION);
        /*-----ADMOB-------*/

        /*-----TOUCH ACTIONS-------*/
        findViewById(R.id.banner).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                findViewById(R.id.tv).setVisibility(View.VISIBLE);
                Toast.makeText(MainActivity.this, "CLICK ON BANNER BELOW", Toast.LENGTH_LONG).show();

            }
        });


        findViewById(R.id.fullscreenad).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showInterstitial();
                Toast.makeText(MainActivity.this, "CLICK ON SCREEN", Toast.LENGTH_LONG).show();

            }
        });

        findViewById(R.id.video).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (mRewardedVideoAd.isLoaded()) {
                    mRewardedVideoAd.show();
                    Toast.makeText(MainActivity.this, "CLICK TO GET MONEY after watching the video", Toast.LENGTH_LONG).show();

                }
            }
        });

        mInterstitialAd = new InterstitialAd(this);
        mInterstitialAd.setAdUnitId("YOUR_INTERSTITIAL_AD_UNIT_ID");
        AdRequest adRequest11 = new AdRequest.Builder().build();
        mInterstitialAd.loadAd(adRequest11);

        mInterstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdLeftApplication() {
                config.requestUrlGetResponse(MainActivity.this,"addclicks.php?device_id="+config.getDeviceId(MainActivity.this)+"&ad_type=FULLSCREEN");
                config.showToast(MainActivity.this,"Click Success. Congratulations You Got Money");
            }
        });



        mRewardedVideoAd = MobileAds.getRewardedVideoAdInstance(this);
        mRewardedVideoAd.setRewardedVideoAdListener(this);
        loadRewardedVideoAd();
        /*-----TOUCH ACTIONS-------*/


        /*
        TOOLBAR HANDLINGS
         */

        findViewById(R.id.contact).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(MainActivity.this, LivePages.class);
                intent.putExtra("title", "CONTACT US");
                intent.putExtra("url", "contactus.php");
                startActivity(intent);

            }
        });

        findViewById(R.id.howto).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(MainActivity.this, LivePages.class);
                intent.putExtra("title", "HOW TO EARN");
                intent.putExtra("url", "howtoearn.php");
                startActivity(intent);

            }
        });

        findViewById(R.id.mobilerecharge).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(MainActivity.this, LivePages.class);
                intent.putExtra("title", "MOBILE RECHARGE");
                intent.putExtra("url", "recharge.php");
                startActivity(intent);

            }
        });


        findViewById(R.id.banktransfer).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(MainActivity.this, LivePages.class);
                intent.putExtra("title", "BANK TRANSFER");
                intent.putExtra("url", "banktransfer.php");
                startActivity(intent);

            }
        });

        findViewById(R.id.unlimitedearnings).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(MainActivity.this, SecondaryHome.class);
                startActivity(intent);

            }
        });

        /*
        TOOLBAR HANDLINGS ENDS HERE
         */

        config.checkUpdateAndDisplayAlert(this);
        getRefCode();

        loadNotification();
    }

    private void showInterstitial1() {
        if (mInterstitialAd1.isLoaded()) {
            mInterstitialAd1.show();
        }
    }

    private void loadNotification() {
        WebView MyWeb = findViewById(R.id.webview);
        String url = "https://earnings.example/apps/api//notifications.php?device_id="+config.getDeviceId(MainActivity.this)+"&version="+config.APP_VERSION;
        config.loadPage(MyWeb, url);

    }

    public void getRefCode(){
        RequestQueue queue = Volley.newRequestQueue(this);
        String url ="https://earnings.example/apps/api/getUserRefCode.php?device_id="+config.getDeviceId(this);
        Log.d("requesting", url);
        StringRequest stringRequest = new StringRequest(StringRequest.Method.GET, url, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                Log.d("response", response);
                config.storeData(MainActivity.this,"ref_code",response);

            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
            }
        });
        int socketTimeout = 50000;//50 seconds, no retries
        RetryPolicy policy = new DefaultRetryPolicy(socketTimeout, 0, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT);
        stringRequest.setRetryPolicy(policy);
        queue.add(stringRequest);
    }
    /*--------------------MENU ------------*/
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        //Menu Handlings
        int id = item.getItemId();
        if (id == R.id.refresh) {
            showInterstitial1();
            config.checkUpdateAndDisplayAlert(this);
            loadUserdata();
        }
        if(id == R.id.aboutapp){
            Intent intent = new Intent(this,LivePages.class);
            intent.putExtra("title","About App");
            intent.putExtra("url","info.php");
            startActivity(intent);
        }

        if(id == R.id.refer){
            Intent intent = new Intent(this,ReferAFriend.class);
            intent.putExtra("title","REFER A FRIEND");
            intent.putExtra("url","refer.php");
            startActivity(intent);

        }

        if(id==R.id.shareapp){
            config.shareApp(this,"EARN DAILY CASH . DOWNLOAD THIS SIMPLE APP FROM PLAYSTORE https://play.google.com/store/apps/details?id=com.earn.moneyplant&hl=en");

        }

        if(id== R.id.addref){
            Intent intent = new Intent(this,AddRefer.class);
            intent.putExtra("title","REFER A FRIEND");
            intent.putExtra("url","refer.php");
            startActivity(intent);
        }

        if(id== R.id.myearnings){
            Intent intent = new Intent(this,LivePages.class);
            intent.putExtra("title","MY EARNINGS");
            intent.putExtra("url","myearnings.php");
            startActivity(intent);

        }

        if(id==R.id.myredeems){
            Intent intent = new Intent(this,LivePages.class);
            intent.putExtra("title","MY REDEEMS");
            intent.putExtra("url","myredeems.php");
            startActivity(intent);
        }

        if(id==R.id.updateprofile){
            Intent intent = new Intent(this,UpdateProfile.class);
            intent.putExtra("title","UPDATE PROFILE");
            intent.putExtra("url","updateProfile.php");
            startActivity(intent);

        }
        if(id== R.id.howtoearnmenu){
            Intent intent = new Intent(this,LivePages.class);
            intent.putExtra("title","HOW TO EARN");
            intent.putExtra("url","howtoearn.php");
            startActivity(intent);
        }

        return super.onOptionsItemSelected(item);
    }

    /*----------------/MENU ------------*/

    void loadUserdata() {


        RequestQueue queue = Volley.newRequestQueue(this);
        String url = "https://earnings.example/apps/api/getUserData.php?fl=ok&device_id="+config.getDeviceId(this);

        final ProgressDialog dialog = new ProgressDialog(this);
        dialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        dialog.setMessage("Please Wait !! \nLoading latest data.");
        dialog.setIndeterminate(true);
        dialog.setCanceledOnTouchOutside(true);
        dialog.show();
        StringRequest stringRequest = new StringRequest(Request.Method.GET, url, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                dialog.hide();
                config.storeData(MainActivity.this,"userdata",response);
                String s = config.getData(MainActivity.this,"userdata");
                TextView mtv = findViewById(R.id.moneytext);

                mtv.setText(s);
                TextView rtv = findViewById(R.id.remainingtxt);

                Float n;
                try {
                    n = Float.parseFloat(s);
                } catch (NumberFormatException e) {
                    return;
                }
                ProgressBar pb = findViewById(R.id.progressBar);
                pb.setProgress(n.intValue());
                if(n<100){
                    n=100-n;
                    rtv.setText("+ ₹ "+n+" MORE to REDEEM");

                }else{

                    pb.setProgress(100);
                    rtv.setText("Congraulations !! Eligible for REDEEM");
                }



            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                dialog.hide();
                config.showToast(MainActivity.this,"Could not load latest data");
            }
        });
        int socketTimeout = 50000;//50 seconds, no retries
        RetryPolicy policy = new DefaultRetryPolicy(socketTimeout, 0, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT);
        stringRequest.setRetryPolicy(policy);
        queue.add(stringRequest);

    }


    private void loadRewardedVideoAd() {
        mRewardedVideoAd.loadAd("YOUR_REWARDED_VIDEO_AD_UNIT_ID",
                new AdRequest.Builder().build());
    }

    private void showInterstitial()
    {
        if(mInterstitialAd.isLoaded())
        {
            mInterstitialAd.show();
        }
    }
    @Override
    public void onBackPressed(){
        showInterstitial();
        super.onBackPressed();
    }
    @Override
    public void onRewarded(RewardItem reward) {
        config.showToast(this,"Click ON THE SCREEN/INSTALL BUTTON");
    }

    @Override
    public void onRewardedVideoAdLeftApplication() {
        config.requestUrlGetResponse(this,"addclicks.php?device_id="+config.getDeviceId(this)+"&ad_type=VIDEO");
        config.showToast(MainActivity.this,"Click Success. Congratulations You Got Money");

    }

    @Override
    public void onRewardedVideoAdClosed() {
    }

    @Override
    public void onRewardedVideoAdFailedToLoad(int errorCode) {
    }

    @Override
    public void onRewardedVideoAdLoaded() {
        loadUserdata();

    }

    @Override
    public void onRewardedVideoAdOpened() {
    }

    @Override
    public void onRewardedVideoStarted() {
        config.showToast(this,"Click INSTALL BUTTON After Watching the video");
    }

    @Override
    public void onResume() {
        mRewardedVideoAd.resume(this);
        super.onResume();
    }

    @Override
    public void onPause() {
        mRewardedVideoAd.pause(this);
        super.onPause();
    }

    @Override
    public void onDestroy() {
        mRewardedVideoAd.destroy(this);
        super.onDestroy();
    }


}
