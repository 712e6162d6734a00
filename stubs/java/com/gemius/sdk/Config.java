// Stand-in for the Gemius SDK (not served): accepts the logging switch; the stand-in always logs with android.util.Log.
package com.gemius.sdk;

import android.util.Log;

public class Config {

    public static void setLoggingEnabled(boolean enabled) {
        Log.d("Gemius", "logging enabled " + enabled);
    }
}
