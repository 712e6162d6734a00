/*
 * Registers the app instance with Google Cloud Messaging and checks whether Google Play services
 * can be used. GCMRegister returns the registration token for the sender id held in the app
 * resources, or null when the request fails.
 */
package com.obmebex.rmfon.helpers;

import android.content.Context;
import android.util.Log;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;
import com.google.android.gms.iid.InstanceID;
import com.peldalin.R;

import java.io.IOException;

public class GCMHelper
{
    public static final String TAG = "GCMHelper";

    public static String GCMRegister(Context context)
    {
        InstanceID instanceID = InstanceID.getInstance(context);
        String token = null;
        try
        {
            // The token request waits on the network, so the call blocks. An IOException is only
            // printed, and the method then returns null.
            token = instanceID.getToken(context.getString(R.string.gcm_defaultSenderId),
            "GCM", null);
            Log.i(TAG, "GCM Registration Token: " + token);
        }
        catch (IOException e)
        {
            e.printStackTrace();
        }
        return token;
    }

    public static boolean checkPlayServices(Context context)
    {
        GoogleApiAvailability apiAvailability = GoogleApiAvailability.getInstance();
        int resultCode = apiAvailability.isGooglePlayServicesAvailable(context);
        // Any result other than SUCCESS gives false, including cases the user could resolve. No
        // dialog is shown here.
        if (resultCode != ConnectionResult.SUCCESS)
        {
            return false;
        }
        return true;
    }
}
