/*
 * Shows a backend page in a WebView. The intent's title extra becomes the action-bar title. Its
 * url extra, a page name such as contactus.php, is appended to config.BASE_URL, followed by
 * ?device_id= and this device's id.
 */
package com.zalvora.dailyearning;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.webkit.WebView;

import com.earn.moneyplant.R;

public class LivePages extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_live_pages);
        getSupportActionBar().setTitle(getIntent().getStringExtra("title"));
        WebView MyWeb = findViewById(R.id.webview);
        config.loadPage(MyWeb, config.BASE_URL+getIntent().getStringExtra("url")+"?device_id="+config.getDeviceId(this));
    }
}
