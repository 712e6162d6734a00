// Stand-in for Firebase Crashlytics (needs a configured Firebase project): logs recorded exceptions with android.util.Log.
package com.google.firebase.crashlytics;

import android.util.Log;

public class FirebaseCrashlytics {

    private static final String TAG = "FirebaseCrashlytics";
    private static final FirebaseCrashlytics _instance = new FirebaseCrashlytics();

    private FirebaseCrashlytics() {
    }

    public static FirebaseCrashlytics getInstance() {
        return _instance;
    }

    public void recordException(Throwable throwable) {
        Log.e(TAG, "recordException", throwable);
    }
}
