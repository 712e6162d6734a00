/*
 * Reads device and app details from Android system services: an identifier string, an installed
 * package's version name, the platform API level and the default display size in pixels. Each
 * method is static and takes what it needs from the given Context. A failed telephony lookup and a
 * missing package fall back to other values instead of throwing.
 */
package pl.prilavel.maniarlib.device;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Point;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.view.Display;
import android.view.WindowManager;

public class RmfDeviceHelper {
    public static String getDeviceId(Context context) {
        // Replaced on every path below; a failed telephony lookup falls back in the catch.
        String result = "UNKNOW";

        try {
            TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            String tmDevice = tm.getDeviceId();
            String tmSerial = tm.getSimSerialNumber();

            // Both telephony values must be non-empty, so a device id with no SIM serial still
            // falls through to the serial and ANDROID_ID pair.
            if (!TextUtils.isEmpty(tmDevice) && !TextUtils.isEmpty(tmSerial))
                result = tmDevice + "-" + tmSerial;
            else {
                String serial = Build.SERIAL;
                String ANDROID_ID = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
                result = serial + "-" + ANDROID_ID;
            }
        } catch (Exception ex) {
            // Without phone-state permission the telephony lookup throws a SecurityException; the
            // id then comes from Build.SERIAL and ANDROID_ID as above.
            result = Build.SERIAL + "-" + Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        }

        return result;
    }

    public static String getAppVersion(Context context, String packageName) {
        String result = "0.0";

        PackageManager packageManager = context.getPackageManager();

        try {
            PackageInfo pi = packageManager.getPackageInfo(packageName, 0);
            // A package that is not found leaves the 0.0 default in place.
            result = pi.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

        return result;
    }

    public static int getSdkVersion() {
        return android.os.Build.VERSION.SDK_INT;
    }

    @SuppressLint("NewApi")
    public static int[] getScreenSize(Context context) {


        Point size = new Point();
        WindowManager w = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);

        int measuredwidth;
        int measuredheight;

        // Older releases use getWidth and getHeight instead of getSize, and the SuppressLint
        // annotation silences the newer-API lint warning for this branch.
        if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
            w.getDefaultDisplay().getSize(size);

            measuredwidth = size.x;
            measuredheight = size.y;
        } else {
            Display d = w.getDefaultDisplay();
            measuredwidth = d.getWidth();
            measuredheight = d.getHeight();
        }
        // Index 0 holds the width and index 1 holds the height.
        return new int[]{measuredwidth, measuredheight};
    }
}
