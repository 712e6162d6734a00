/*
 * Registers for GCM push on the IntentService worker thread, sends the token and the push
 * preferences to a server, and records in Pref whether that succeeded. Any exception from
 * registering or sending leaves sentTokenToServer false.
 */
package com.peldalin.services;

import android.app.IntentService;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;

import com.obmebex.rmfon.helpers.DeviceHelper;
import com.obmebex.rmfon.helpers.ConvertsHelper;
import com.obmebex.rmfon.helpers.GCMHelper;
import com.obmebex.rmfon.helpers.InternetHelper;
import com.obmebex.rmfon.helpers.SecurityHelper;
import com.tramsun.libs.prefcompat.Pref;

public class RegistrationTokenIntentService extends IntentService {

    private static final String TAG = "RegIntentService";

    public RegistrationTokenIntentService() {
        super(TAG);
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        try {

            String token = GCMHelper.GCMRegister(getApplicationContext());
            Log.i(TAG, "GCM Registration Token: " + token);

            // An empty token, or the text null, makes this return without a request, and that
            // still counts as success.
            sendRegistrationToServer(token);

            // Success
            Pref.putBoolean("sentTokenToServer", true);
        } catch (Exception e) {
            Log.d(TAG, "Failed to complete token refresh", e);

            // Failure
            Pref.putBoolean("sentTokenToServer", false);
        }
    }

    private void sendRegistrationToServer(String regId) throws Exception {
        String idSha1 = DeviceHelper.getDeviceId(this);
        if (TextUtils.isEmpty(regId) || regId.equals("null")) return;

        // A missing device id still registers, under the fixed id UNKNOW!, which also feeds the
        // hash.
        if(TextUtils.isEmpty(idSha1) && !TextUtils.isEmpty(regId))
            idSha1 = "UNKNOW!";

        // ck is the SHA-1 of the fixed prefix joined with the device id.
        String ck = SecurityHelper.sha1Hash("YOUR_HASH_SALT" + idSha1);

        // Each push category defaults to enabled when its preference was never stored.
        String pcu = ConvertsHelper.boolToString(Pref.getBoolean("PREF_PUSH_URGENT", true));
        String pcr = ConvertsHelper.boolToString(Pref.getBoolean("PREF_PUSH_RECOMMENDED", true));
        String pcg = ConvertsHelper.boolToString(Pref.getBoolean("PREF_PUSH_GUEST", true));

        String URL = String.format("http://push.radio.example/register.php?ck=%s&dt=%s&did=%s&appid=%s&pcu=%s&pcr=%s&pcg=%s", ck, regId, idSha1, "YOUR_APP_ID", pcu, pcr, pcg);
        String result = InternetHelper.downloadTextFile(URL);

        // Only a null download result counts as a failure; any returned text, even empty, is
        // accepted.
        if(result == null)
            throw new Exception("Błąd przy wysułaniu tokenu do serwera");
    }
}
