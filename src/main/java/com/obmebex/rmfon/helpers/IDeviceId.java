/*
 * Callback that hands a device id string back to its caller.
 */
package com.obmebex.rmfon.helpers;

public interface IDeviceId {
    void onDeviceIdResult(String deviceId);
}
