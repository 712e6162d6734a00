// Stand-in for the Gemius SDK (not served): accepts the logging switch (the stand-in always logs with
// android.util.Log) and answers the SDK's user agent with the system's default web user agent.
package com.gemius.sdk;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.webkit.WebSettings;

public class Config {

    public interface UserAgentCallback {
        void onUserAgentResolved(String userAgent);
    }

    public static void setLoggingEnabled(boolean enabled) {
        Log.d("Gemius", "logging enabled " + enabled);
    }

    public static void getSdkUserAgent(Context context, final UserAgentCallback callback) {
        final String userAgent = WebSettings.getDefaultUserAgent(context);
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                callback.onUserAgentResolved(userAgent);
            }
        });
    }
}
