// Stand-in for the ad SDK's interstitial: loadAd calls no ad server and loads an empty ad at once;
// show() shows nothing, logs that it was called, uses the ad up and closes it at once.
package com.google.android.gms.ads;

import android.content.Context;
import android.util.Log;

public class InterstitialAd {

    private String adUnitId;

    private boolean loaded;

    private AdListener adListener;

    public InterstitialAd(Context context) {
    }

    public void setAdUnitId(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public void setAdListener(AdListener adListener) {
        this.adListener = adListener;
    }

    public void loadAd(AdRequest request) {
        loaded = true;
    }

    public boolean isLoaded() {
        return loaded;
    }

    public void show() {
        Log.i("InterstitialAd", "show: empty interstitial for " + adUnitId);
        loaded = false;
        if (adListener != null) adListener.onAdClosed();
    }
}
