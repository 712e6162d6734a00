package com.obmebex.rmfon.core;

/**
 * App-wide constants. APP_VERSION follows android:versionName in the manifest.
 */
public class Constants {
    public static final String APP_VERSION = "1.0";
    public static final String HTTP_USER_AGENT = "RadioApp/" + APP_VERSION + " (Android)";
}
