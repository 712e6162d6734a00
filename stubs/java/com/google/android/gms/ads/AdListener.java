// Stand-in for the Google Mobile Ads SDK (not served): listener of banner and 19.x interstitial ads.
package com.google.android.gms.ads;

public abstract class AdListener {

    public void onAdLoaded() {
    }

    /** 20+ form, reported by AdManagerAdView. */
    public void onAdFailedToLoad(LoadAdError loadAdError) {
    }

    /** 19.x form, reported by the doubleclick ad types. */
    public void onAdFailedToLoad(int errorCode) {
    }

    public void onAdClosed() {
    }
}
