// Stand-in for Google Analytics for Android (not served in a fitting version): makes trackers that log their hits.
package com.google.android.gms.analytics;

import android.content.Context;

public class GoogleAnalytics {

    private static GoogleAnalytics _instance;

    private GoogleAnalytics() {
    }

    public static synchronized GoogleAnalytics getInstance(Context context) {
        if (_instance == null)
            _instance = new GoogleAnalytics();
        return _instance;
    }

    /** configResId names the tracker's XML configuration; it is only kept for the log. */
    public Tracker newTracker(int configResId) {
        return new Tracker(configResId);
    }
}
