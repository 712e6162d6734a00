/*
 * Registers the device for push messages as a background task. It fetches a token and sends it to
 * the push server as a GET URL, together with a salted SHA-1 check key, the device id and three
 * category flags from Hawk. Any exception ends in false, and BaseRmfTask passes the outcome to the
 * listener.
 */
package com.obmebex.rmfon.tasks;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.obmebex.rmfon.helpers.ConvertsHelper;
import com.obmebex.rmfon.helpers.DeviceHelper;
import com.obmebex.rmfon.helpers.GCMHelper;
import com.obmebex.rmfon.helpers.InternetHelper;
import com.obmebex.rmfon.helpers.SecurityHelper;
import com.orhanobut.hawk.Hawk;

public class PushRegisterTask extends BaseRmfTask<Void, Void> {

    protected static final String TAG = "PushRegisterTask";

    public PushRegisterTask(IRmfTask listener, Context context) {
        super(listener, context);
    }

    @Override
    protected Boolean doTask(Void argument) {
        Log.i(TAG, "StartRegisterPushTask");
        try {
            String token = GCMHelper.GCMRegister(_context);
            return registerInRmfPushServer(token);
        } catch (Exception e) {
            Log.e(TAG, "StartRegisterPushTask error", e);
        }

        return false;
    }

    private boolean registerInRmfPushServer(String token) {
        // Returned only when the token is empty or the text "null", so skipping registration still
        // reports success.
        final boolean result = true;

        if(!TextUtils.isEmpty(token) && !token.equals("null")) {


            String deviceInstallID = DeviceHelper.getDeviceId(_context);

            if(TextUtils.isEmpty(deviceInstallID) && !TextUtils.isEmpty(token)) {
                deviceInstallID = "UNKNOW!";
            }

            String checkkey = SecurityHelper.sha1Hash("YOUR_PUSH_CHECKSUM_SALT" + deviceInstallID);
            String devicetype = "7";
            String pcu = ConvertsHelper.boolToString((boolean) Hawk.get("PREF_PUSH_URGENT", true));
            String pcr = ConvertsHelper.boolToString((boolean) Hawk.get("PREF_PUSH_RECOMMENDED", true));
            String pcg = ConvertsHelper.boolToString((boolean) Hawk.get("PREF_PUSH_GUEST", true));
            String url = "https://push.radio.example/register.php?ck=%s&dt=%s&did=%s&appid=%s&pcu=%s&pcr=%s&pcg=%s";

            // Placeholders fill in order: dt gets the token, did the device id and appid the value
            // 7.
            url = String.format(url, checkkey, token, deviceInstallID, devicetype, pcu, pcr, pcg);

            String downloaded_text = InternetHelper.downloadTextFile(url);
            // Only a non-null response counts; its content is not checked.
            return downloaded_text != null;
        }

        return result;
    }
}
