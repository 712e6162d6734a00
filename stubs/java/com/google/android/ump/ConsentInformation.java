// Stand-in for Google's User Messaging Platform (not served): no consent form is required, ads may be requested.
package com.google.android.ump;

import android.app.Activity;
import android.util.Log;

public class ConsentInformation {

    private static final String TAG = "ConsentInformation";

    ConsentInformation() {
    }

    public void requestConsentInfoUpdate(Activity activity, ConsentRequestParameters params,
                                         OnConsentInfoUpdateSuccessListener successListener,
                                         OnConsentInfoUpdateFailureListener failureListener) {
        Log.d(TAG, "requestConsentInfoUpdate: no consent form required (stand-in)");
        // This calls back synchronously, before returning, unlike the asynchronous library, and it
        // never uses the failure listener or params.
        successListener.onConsentInfoUpdateSuccess();
    }

    public boolean canRequestAds() {
        return true;
    }

    public interface OnConsentInfoUpdateSuccessListener {

        void onConsentInfoUpdateSuccess();
    }

    public interface OnConsentInfoUpdateFailureListener {

        void onConsentInfoUpdateFailure(FormError formError);
    }
}
