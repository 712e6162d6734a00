// Stand-in for the Google Mobile Ads SDK (not served): no app open ad ever loads, load reports failure on the main thread.
package com.google.android.gms.ads.appopen;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;

public abstract class AppOpenAd {

    private static final String TAG = "AppOpenAd";

    /**
     * The SDK fetches an ad; this stub never does and always posts a NO_FILL failure to the
     * callback on the main looper.
     */
    public static void load(Context context, String adUnitId, AdRequest request, final AppOpenAdLoadCallback callback) {
        Log.d(TAG, "load " + adUnitId + " " + request + ": no ad (stand-in)");
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                callback.onAdFailedToLoad(new LoadAdError(LoadAdError.NO_FILL, "No ad: ads stand-in"));
            }
        });
    }

    public abstract Object getResponseInfo();

    public abstract void setFullScreenContentCallback(FullScreenContentCallback callback);

    public abstract void show(Activity activity);

    public abstract static class AppOpenAdLoadCallback {

        public void onAdLoaded(AppOpenAd appOpenAd) {
        }

        public void onAdFailedToLoad(LoadAdError loadAdError) {
        }
    }
}
