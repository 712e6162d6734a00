// Stand-in for the Google Mobile Ads SDK 19.x (not served): no interstitial ever loads, every load fails on the main thread.
package com.google.android.gms.ads.doubleclick;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.LoadAdError;

public class PublisherInterstitialAd {

    private static final String TAG = "PublisherInterstitialAd";

    private String _adUnitId;
    private AdListener _adListener;

    public PublisherInterstitialAd(Context context) {
    }

    public void setAdUnitId(String adUnitId) {
        _adUnitId = adUnitId;
    }

    public void setAdListener(AdListener adListener) {
        _adListener = adListener;
    }

    public void loadAd(PublisherAdRequest request) {
        Log.d(TAG, "loadAd " + _adUnitId + " " + request + ": no ad (stand-in)");
        final AdListener listener = _adListener;
        if (listener == null)
            return;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                listener.onAdFailedToLoad(LoadAdError.NO_FILL);
            }
        });
    }

    /** Never reached: nothing loads, so there is nothing to show. */
    public void show() {
        Log.d(TAG, "show: no ad loaded (stand-in)");
    }
}
