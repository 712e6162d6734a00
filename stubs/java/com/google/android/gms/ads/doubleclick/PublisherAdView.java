// Stand-in for the Google Mobile Ads SDK 19.x (not served): an empty banner view, every load fails on the main thread.
package com.google.android.gms.ads.doubleclick;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.util.Log;
import android.widget.FrameLayout;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.LoadAdError;

public class PublisherAdView extends FrameLayout {

    private static final String TAG = "PublisherAdView";

    private AdListener _adListener;

    public PublisherAdView(Context context) {
        super(context);
    }

    public PublisherAdView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setAdListener(AdListener adListener) {
        _adListener = adListener;
    }

    /**
     * The SDK requests an ad; this stub never does, and a set listener always gets the int NO_FILL
     * code, posted to the main looper.
     */
    public void loadAd(PublisherAdRequest request) {
        Log.d(TAG, "loadAd " + request + ": no ad (stand-in)");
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

    public void resume() {
    }

    public void pause() {
    }

    public void destroy() {
        _adListener = null;
    }
}
