// Stand-in for Google Analytics for Android (not served in a fitting version): logs each hit with android.util.Log.
package com.google.android.gms.analytics;

import android.util.Log;

import java.util.Map;

public class Tracker {

    private static final String TAG = "Tracker";

    private final int _configResId;
    private String _screenName;

    Tracker(int configResId) {
        _configResId = configResId;
    }

    public void enableAdvertisingIdCollection(boolean enabled) {
        Log.d(TAG, "tracker " + _configResId + ": advertising id collection " + enabled);
    }

    public void setScreenName(String screenName) {
        _screenName = screenName;
    }

    public void send(Map<String, String> hit) {
        Log.d(TAG, "tracker " + _configResId + ": screen " + _screenName + " " + hit);
    }
}
