// Stand-in for the Google Mobile Ads SDK (not served): initialisation completes at once, with no adapters.
package com.google.android.gms.ads;

import android.content.Context;
import android.util.Log;

import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;

public class MobileAds {

    private static final String TAG = "MobileAds";

    public static void initialize(Context context, OnInitializationCompleteListener listener) {
        Log.d(TAG, "initialize: ads stand-in, no ad will load");
        if (listener != null)
            listener.onInitializationComplete(new InitializationStatus());
    }
}
