/*
 * Keeps the CPU and Wi-Fi awake while a stream plays and lets them sleep when it stops. Both locks
 * are created on the first preventSleep call and reused after that.
 */
package com.obmebex.rmfon.services;

import android.content.Context;
import android.net.wifi.WifiManager;
import android.os.PowerManager;

/**
 * WakeLock and WifiLock
 */
public class WakeLockManager {

    private Context _context;
    private PowerManager _powerManager;
    private PowerManager.WakeLock _wakeLock;

    private WifiManager _wifiManger;
    private WifiManager.WifiLock _wifiLock;

    public WakeLockManager(Context context) {
        _context = context;
        _powerManager = (PowerManager) context.getSystemService(Context.POWER_SERVICE);
        _wifiManger = (WifiManager) _context.getSystemService(Context.WIFI_SERVICE);
    }

    public void preventSleep(boolean isStreamOnline) {
        if (_wakeLock == null) {
            _wakeLock = _powerManager.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, "com.example.radioplayer.wake");
            _wakeLock.setReferenceCounted(true);
        }

        if (_wifiLock == null) {
            _wifiLock = _wifiManger.createWifiLock(WifiManager.WIFI_MODE_FULL, "com.example.radioplayer.wifi");
            _wakeLock.setReferenceCounted(true);
        }

        if (isStreamOnline)
        {
            // With reference counting, each call with true adds a hold, while each call with false
            // releases only one.
            _wakeLock.acquire();
            _wifiLock.acquire();
        }
        else
        {
            // The isHeld checks avoid releasing a lock that is not held, which throws for a
            // reference-counted lock.
            if (_wakeLock.isHeld()) {
                _wakeLock.release();
            }

            if (_wifiLock.isHeld()) {
                _wifiLock.release();
            }
        }
    }
}
