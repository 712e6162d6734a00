// Stand-in for the Google Mobile Ads SDK (not served): an empty banner view, every load fails on the main thread.
package com.google.android.gms.ads.admanager;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.util.Log;
import android.widget.FrameLayout;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.LoadAdError;

public class AdManagerAdView extends FrameLayout {

    private static final String TAG = "AdManagerAdView";

    private AdListener _adListener;

    public AdManagerAdView(Context context) {
        super(context);
    }

    public AdManagerAdView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setAdSizes(AdSize... adSizes) {
    }

    public void setAdListener(AdListener adListener) {
        _adListener = adListener;
    }

    /**
     * The SDK requests an ad; this stub never does, and a set listener always gets a NO_FILL
     * error, posted to the main looper.
     */
    public void loadAd(AdManagerAdRequest request) {
        Log.d(TAG, "loadAd " + request + ": no ad (stand-in)");
        final AdListener listener = _adListener;
        if (listener == null)
            return;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                listener.onAdFailedToLoad(new LoadAdError(LoadAdError.NO_FILL, "No ad: ads stand-in"));
            }
        });
    }
}
