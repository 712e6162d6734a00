/*
 * Fetches a push registration token on a worker thread and reports it to the push server as a GET
 * URL. The URL carries a salted SHA-1 check key, the device id and three notification-category
 * flags read from Hawk. The outcome is stored in Pref under PREF_DEVICE_NAME: true when fetch and
 * upload finish without throwing, false when either throws.
 */
package com.obmebex.rmfon.services;

import android.app.IntentService;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;

import com.obmebex.rmfon.helpers.ConvertsHelper;
import com.obmebex.rmfon.helpers.DeviceHelper;
import com.obmebex.rmfon.helpers.GCMHelper;
import com.obmebex.rmfon.helpers.InternetHelper;
import com.obmebex.rmfon.helpers.SecurityHelper;
import com.orhanobut.hawk.Hawk;
import com.thefinestartist.utils.preferences.Pref;

public class RegistrationTokenIntentService extends IntentService {


    private static final String TAG = "RegIntentService";

    public RegistrationTokenIntentService() {
        super(TAG);
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        try {
            String token = GCMHelper.GCMRegister(getApplicationContext());

            Log.i(TAG, "GCM Registration Token received");

            sendRegistrationToServer(token);

            // Also reached when the token was empty and nothing was sent, so true means no
            // exception rather than a confirmed registration.
            Pref.put("PREF_DEVICE_NAME", true);
        } catch (Exception e) {
            Log.d(TAG, "Failed to complete token refresh", e);
            Pref.put("PREF_DEVICE_NAME", false);
        }
    }


    private void sendRegistrationToServer(String token) throws Exception {
        String deviceInstallID = DeviceHelper.getDeviceId(this);

        if(!TextUtils.isEmpty(token) && !token.equals("null")) {

            // The fallback keeps did and the check key from being built on an empty id.
            if(TextUtils.isEmpty(deviceInstallID) && !TextUtils.isEmpty(token)) {
                deviceInstallID = "UNKNOW!";
            }

            String checkkey = SecurityHelper.sha1Hash("YOUR_PUSH_CHECKSUM_SALT" + deviceInstallID);
            String devicetype = "7";
            String pcu = ConvertsHelper.boolToString(Hawk.get("PREF_PUSH_URGENT", true));
            String pcr = ConvertsHelper.boolToString(Hawk.get("PREF_PUSH_RECOMMENDED", true));
            String pcg = ConvertsHelper.boolToString(Hawk.get("PREF_PUSH_GUEST", true));
            String url = "https://push.radio.example/register.php?ck=%s&dt=%s&did=%s&appid=%s&pcu=%s&pcr=%s&pcg=%s";

            // Placeholders fill in order, so dt carries the token, did the device id and appid the
            // value 7.
            url = String.format(url, checkkey, token, deviceInstallID, devicetype, pcu, pcr, pcg);
            InternetHelper.downloadTextFile(url);
        }
    }
}
