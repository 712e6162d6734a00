/*
 * Reads the active network from ConnectivityManager and judges from its type and mobile subtype
 * whether the link is fast.
 */
package com.obmebex.rmfon.helpers;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.telephony.TelephonyManager;

/**
 * Tells a fast connection from a slow (2G) one.
 */
public class ConnectivityHelper {

    /**
     * True when connected by anything but a 2G mobile network.
     */
    public static boolean isConnectedFast(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager.getActiveNetworkInfo();
        // No active network, or one not yet connected, counts as not fast.
        if (info == null || !info.isConnected()) {
            return false;
        }
        // Wi-Fi, Ethernet and any other non-mobile type count as fast without the subtype being
        // checked.
        if (info.getType() != ConnectivityManager.TYPE_MOBILE) {
            return true;
        }
        // Only these five 2G subtypes are slow; any other mobile subtype, unknown ones included,
        // falls to default and counts as fast.
        switch (info.getSubtype()) {
            case TelephonyManager.NETWORK_TYPE_GPRS:
            case TelephonyManager.NETWORK_TYPE_EDGE:
            case TelephonyManager.NETWORK_TYPE_CDMA:
            case TelephonyManager.NETWORK_TYPE_1xRTT:
            case TelephonyManager.NETWORK_TYPE_IDEN:
                return false;
            default:
                return true;
        }
    }
}
