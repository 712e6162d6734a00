// Stand-in for Google's User Messaging Platform (not served): no consent or privacy options form is available.
package com.google.android.ump;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

public class UserMessagingPlatform {

    private static final String TAG = "UserMessagingPlatform";

    public static ConsentInformation getConsentInformation(Context context) {
        return new ConsentInformation();
    }

    /** There is no form to show: the listener hears at once that it was dismissed without an error. */
    public static void showPrivacyOptionsForm(Activity activity, ConsentForm.OnConsentFormDismissedListener listener) {
        Log.d(TAG, "showPrivacyOptionsForm: no privacy options form (stand-in)");
        listener.onConsentFormDismissed(null);
    }
}
