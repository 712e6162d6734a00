package com.obmebex.rmfon.helpers;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

/**
 * Analytics events and screen views. No analytics service is configured for this build, so they
 * go to the log.
 */
public class FirebaseHelper {

    private static final String TAG = "FirebaseHelper";

    public static void sendEvent(Context context, String category, String action, String label) {
        Log.i(TAG, "event " + category + " / " + action + " / " + label);
    }

    public static void sendScreenView(Activity activity, String screenName) {
        Log.i(TAG, "screen view " + screenName);
    }
}
