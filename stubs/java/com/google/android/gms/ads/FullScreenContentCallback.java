// Stand-in for the Google Mobile Ads SDK (not served): callback of full-screen ads.
package com.google.android.gms.ads;

public abstract class FullScreenContentCallback {

    public void onAdDismissedFullScreenContent() {
    }
}
