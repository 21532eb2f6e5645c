/* Stand-in for the ad service (not to be had here): a banner that serves no ads. loadAd completes
 * at once; the ad's own events reach the app only through its listener. */
package com.google.android.gms.ads;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

public class AdView extends View {
    private AdListener adListener = new AdListener();

    public AdView(Context context) {
        super(context);
    }

    public AdView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setAdSize(AdSize size) {
    }

    public void setAdUnitId(String adUnitId) {
    }

    public void setAdListener(AdListener listener) {
        adListener = listener;
    }

    public AdListener getAdListener() {
        return adListener;
    }

    /**
     * Calls onAdLoaded inside the call; the SDK loads over the network and reports later.
     */
    public void loadAd(AdRequest request) {
        adListener.onAdLoaded();
    }
}
