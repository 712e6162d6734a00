// Stand-in for the bosphere FileLogger (not served): logs through android.util.Log instead of a file.
package com.bosphere.filelogger;

import android.util.Log;

public class FL {

    public static void d(String tag, String message) {
        Log.d(tag, message);
    }

    public static void e(String tag, Throwable throwable) {
        Log.e(tag, String.valueOf(throwable), throwable);
    }
}
