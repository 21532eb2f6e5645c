/*
 * Holds the app's shared constants and static helpers: backend URL, ad unit IDs, device ID,
 * toasts, sharing, WebView setup and a string store in the "userdata" preferences file. Each
 * network helper builds its own Volley queue and sends a GET under BASE_URL with a 50-second
 * timeout and no retries. Results arrive in UI-thread callbacks, so callers return before any
 * reply arrives.
 */
package com.zalvora.dailyearning;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.provider.Settings;
import android.support.v7.app.AlertDialog;
import android.util.Log;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Toast;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;

public class config {
    //properties
    public static final String APP_PKG_ID = "com.earn.moneyplant";
    /**
     * Sent as the version parameter of the update check.
     */
    public static final String APP_VERSION = "4.0";
    public static final String BASE_URL = "https://backend.example/apps/cashistanapi/";
    public static final String ADMOB_ID = "YOUR_ADMOB_APP_ID";
    public static final String BANNER_AD1 = "YOUR_BANNER_AD1_UNIT_ID";
    public static final String BANNER_AD2 = "YOUR_BANNER_AD2_UNIT_ID";
    public static final String BANNER_AD3 = "YOUR_BANNER_AD3_UNIT_ID";
    public static final String BANNER_AD4 = "YOUR_BANNER_AD4_UNIT_ID";
    public static final String FS_AD1 = "YOUR_FS_AD1_UNIT_ID";
    public static final String FS_AD2 = "YOUR_FS_AD2_UNIT_ID";
    public static final String FS_AD3 = "YOUR_FS_AD3_UNIT_ID";
    public static final String VIDEO_AD1 = "YOUR_VIDEO_AD1_UNIT_ID";
    /**
     * Redeem threshold. It is used both as the limit and as the divisor of the progress
     * percentage, so it must stay non-zero.
     */
    public static final int MIN_REDEEM = 5;
    //endproperty




    public static void shareApp(Context ct,String msg)
    {
        // Opens the system chooser with a plain-text send intent that carries msg and a fixed
        // subject.
        Intent sharingIntent = new Intent(Intent.ACTION_SEND);
        sharingIntent.setType("text/plain");
        String shareSub = "BabyCash";
        sharingIntent.putExtra(Intent.EXTRA_TEXT, msg);
        sharingIntent.putExtra(Intent.EXTRA_SUBJECT, shareSub);
        ct.startActivity(Intent.createChooser(sharingIntent, "Share using"));
    }
    /**
     * Returns the Settings.Secure ANDROID_ID, which these screens send as device_id.
     */
    public static String getDeviceId(Context ctx){
        return Settings.Secure.getString(ctx.getContentResolver(), Settings.Secure.ANDROID_ID);
    }
    public static void showToast(Context ct, String msg){
        Toast.makeText(ct,msg,Toast.LENGTH_SHORT).show();
    }
    /**
     * Turns spaces into %20 but encodes nothing else, so callers must encode parameter values. The
     * reply is only logged and errors are ignored. The returned "true" comes back at once, before
     * the request completes, and says nothing about success.
     */
    public static String requestUrlGetResponse(Context ct, String curl){
        RequestQueue queue = Volley.newRequestQueue(ct);
        String URL = BASE_URL+curl;
        URL= URL.replaceAll(" ", "%20");
        Log.d("requesting",URL);
        // Request a string response from the provided URL.
        final StringRequest stringRequest = new StringRequest(Request.Method.GET, URL,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        Log.d("response",response);

                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
            }
        });
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(50000, 0, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        queue.add(stringRequest);
        return "true";
    }
    /**
     * When the reply contains "update", shows a non-cancelable dialog whose message is the reply
     * text. ct must be an Activity, since the handler casts it to check isFinishing. Network
     * errors are silently ignored.
     */
    public static void checkUpdateAndDisplayAlert(final Context ct) {
        RequestQueue queue = Volley.newRequestQueue(ct);
        String URL = BASE_URL+"checkUpdate.php?version="+APP_VERSION+"&device_id="+config.getDeviceId(ct);
        Log.d("requesting",URL);
        // Request a string response from the provided URL.
        final StringRequest stringRequest = new StringRequest(Request.Method.GET, URL,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {


                            AlertDialog.Builder builder = new AlertDialog.Builder(ct);
                            builder.setMessage(response);
                            builder.setTitle("New Update Found!!");
                            builder.setPositiveButton("UPDATE APP", new
                                    DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int id) {
                                            // Opens the store listing for APP_PKG_ID. Since the
                                            // dialog cannot be cancelled, this button is its only
                                            // way out.
                                            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + APP_PKG_ID));
                                            ct.startActivity(intent);
                                        }
                                    });
                            builder.setCancelable(false);


                            // The dialog is only shown when the server reports an update and the screen is still open
                            if (response.contains("update") && !((Activity) ct).isFinishing()) {
                                builder.show();
                            }
                    }}, new Response.ErrorListener() { @Override public void onErrorResponse(VolleyError error) {
            }
        });
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(50000, 0, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        queue.add(stringRequest);
    }
    /**
     * The default WebViewClient keeps navigation inside the view. JavaScript, DOM storage,
     * form-data saving and zoom controls are enabled before the url loads.
     */
    public static void loadPage(WebView MyWeb, String url){
        MyWeb.setWebViewClient(new WebViewClient());
        MyWeb.getSettings().setJavaScriptEnabled(true);
        MyWeb.getSettings().setSaveFormData(true);
        MyWeb.getSettings().setDomStorageEnabled(true);
        MyWeb.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
        MyWeb.getSettings().setBuiltInZoomControls(true);
        MyWeb.getSettings().setDisplayZoomControls(true);
        MyWeb.loadUrl(url);
    }
    /**
     * commit writes synchronously, so a read right after sees the value; concatenating with ""
     * turns null into the text "null".
     */
    public static void storeData(Context ct,String key,String value){
        SharedPreferences sharedpreferences = ct.getSharedPreferences("userdata", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedpreferences.edit();
        editor.putString(key, "" + value);
        editor.commit();
    }
    /**
     * Returns "" for a key never stored, which callers that parse numbers must handle.
     */
    public static String getData(Context ct,String key){
        SharedPreferences sharedpreferences = ct.getSharedPreferences("userdata", Context.MODE_PRIVATE);
        return sharedpreferences.getString(key,"");
    }

}
