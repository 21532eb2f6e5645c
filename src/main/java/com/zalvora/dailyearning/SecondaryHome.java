/*
 * Shows the user's secondary balance and how near it is to the redeem threshold, and opens the
 * screens for banner, click, full-screen and video ad tasks and for redeeming. onCreate wires the
 * buttons and starts the banner and interstitial ad loads. It then calls loadUserdataSec, which
 * fetches the balance, caches it through config.storeData and reads it back to fill the views. The
 * refresh menu item repeats that fetch after trying the interstitial and checking for an app
 * update.
 */
package com.zalvora.dailyearning;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.earn.moneyplant.R;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.MobileAds;

public class SecondaryHome extends AppCompatActivity {
    /**
     * Kept in a field because it is loaded in onCreate but shown later from the menu handler.
     */
    InterstitialAd mInterstitialAd1;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_secondary_home);
        getSupportActionBar().setSubtitle("Secondary Earnings");

        // The ads SDK is initialized before any ad view or interstitial on this screen builds a
        // request.
        MobileAds.initialize(this, config.ADMOB_ID);

        AdView mAdView = findViewById(R.id.adView1);
        AdRequest adRequest1 = new AdRequest.Builder().build();
        mAdView.loadAd(adRequest1);

        AdView mAdView2 = findViewById(R.id.adView2);
        AdRequest adRequest2 = new AdRequest.Builder().build();
        mAdView2.loadAd(adRequest2);


        findViewById(R.id.viewbanner).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i = new Intent(SecondaryHome.this, PrimaryBanner.class);
                startActivity(i);
            }
        });

        findViewById(R.id.clickbanner).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i = new Intent(SecondaryHome.this, BannerClick.class);
                startActivity(i);
            }
        });

        findViewById(R.id.fullscreenad).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i = new Intent(SecondaryHome.this, FullScreenClick.class);
                startActivity(i);
            }
        });
        findViewById(R.id.videoad).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i = new Intent(SecondaryHome.this, VideoAd.class);
                startActivity(i);
            }
        });

        // The redeem screen is the generic LivePages activity, given a title and a relative page
        // name as the "title" and "url" extras.
        findViewById(R.id.redeembtn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i = new Intent(SecondaryHome.this, LivePages.class);
                i.putExtra("title", "Redeem Secondary Balance");
                i.putExtra("url", "redeem2.php");
                startActivity(i);
            }
        });
        loadUserdataSec();
        mInterstitialAd1 = new InterstitialAd(this);
        mInterstitialAd1.setAdUnitId(config.FS_AD1);
        AdRequest adRequest11 = new AdRequest.Builder().build();
        mInterstitialAd1.loadAd(adRequest11);
    }
    /**
     * Fetches this device's balance with type=sec and shows a spinner until the request succeeds
     * or fails. A touch outside closes the spinner but does not cancel the request, and each call
     * builds its own Volley queue.
     */
    void loadUserdataSec(){
        RequestQueue queue = Volley.newRequestQueue(this);
        String URL = config.BASE_URL+"getUserData.php?device_id="+config.getDeviceId(this)+"&type=sec";
        final ProgressDialog dialog = new ProgressDialog(this);
        dialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        dialog.setMessage("Please Wait !! \nLoading latest data.");
        dialog.setIndeterminate(true);
        dialog.setCanceledOnTouchOutside(true);
        dialog.show();
        // Request a string response from the provided URL.
        final StringRequest stringRequest = new StringRequest(Request.Method.GET, URL,
                new Response.Listener<String>() {
                    // The whole response body is treated as the balance. It is cached under
                    // "suserdata" and read straight back, so the text view shows whatever the
                    // server sent.
                    @Override
                    public void onResponse(String response) {
                        dialog.hide();
                        config.storeData(SecondaryHome.this, "suserdata", response);
                        String money = config.getData(SecondaryHome.this,"suserdata");
                        TextView mtv = findViewById(R.id.moneytext);
                        mtv.setText("₹ "+money);
                        TextView rtv = findViewById(R.id.remainingtxt);
                        float amount;
                        // A body that is not a number, including an empty one, ends the handler
                        // here, so the progress bar and remaining text keep their old values.
                        try {
                            amount = Float.parseFloat(money);
                        } catch (NumberFormatException e) {
                            return;
                        }
                        ProgressBar pb = findViewById(R.id.progressBar);
                        // Progress is the balance as a truncated percentage of MIN_REDEEM. For
                        // example, 2.5 against 5 gives 50, and the text reads "+ ₹ 2.5 MORE to
                        // REDEEM". At or above the threshold the bar is forced to 100.
                        int m = (int)(amount/config.MIN_REDEEM*100);
                        pb.setProgress(m);
                        if(amount<config.MIN_REDEEM) {
                            amount = config.MIN_REDEEM - amount;
                            rtv.setText("+ ₹ " + amount + " MORE to REDEEM");
                        }
                        else{
                            pb.setProgress(100);
                            rtv.setText("Congratulations !! Eligible for REDEEM");
                        }


                    }
                }, new Response.ErrorListener() {
            // On failure only a toast is shown, and the displayed and cached values stay as they
            // were.
            @Override
            public void onErrorResponse(VolleyError error) {
                dialog.hide();
                config.showToast(SecondaryHome.this,"Could not load latest data");
            }
        });
        // 50-second timeout with zero retries: one attempt, then the error path.
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(50000, 0, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        queue.add(stringRequest);
    }
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.secmenu, menu);
        return super.onCreateOptionsMenu(menu);
    }
    /**
     * isLoaded keeps show from running before the ad has loaded. When the ad is not ready, refresh
     * simply goes on without it.
     */
    private void showInterstitial1() {
        // Show the ad if it's ready.
        if (mInterstitialAd1.isLoaded()) {
            mInterstitialAd1.show();
        }
    }
    /**
     * Returns true for every item, so no item reaches the superclass. Refresh runs in order: try
     * the interstitial, start the update check, then refetch the balance.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        //noinspection SimplifiableIfStatement
        if (id == R.id.refresh) {
            showInterstitial1();
            config.checkUpdateAndDisplayAlert(this);
            loadUserdataSec();
        }

        return true;
    }

}
