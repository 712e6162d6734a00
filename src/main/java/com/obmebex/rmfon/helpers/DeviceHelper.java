package com.obmebex.rmfon.helpers;

import android.content.Context;
import android.content.pm.PackageManager;
import android.provider.Settings;

/**
 * The device id sent to the push and settings servers: the SHA-1 of ANDROID_ID, which needs no
 * permission (the telephony ids of RmfDeviceHelper are refused from Android 10 on).
 */
public class DeviceHelper {

    public static String getDeviceId(Context context) {
        String androidId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        return SecurityHelper.sha1Hash(String.valueOf(androidId));
    }

    /**
     * Works out the id off the calling thread and hands it to the callback on that worker thread.
     */
    public static void getDeviceIdAsync(final Context context, final IDeviceId callback) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                callback.onDeviceIdResult(getDeviceId(context));
            }
        }).start();
    }

    public static boolean isAppInstalled(Context context, String packageName) {
        try {
            context.getPackageManager().getPackageInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }
}
