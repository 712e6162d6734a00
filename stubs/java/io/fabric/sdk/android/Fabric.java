// Stand-in for Fabric (not served): accepts the kits it is started with and logs them.
package io.fabric.sdk.android;

import android.content.Context;
import android.util.Log;

public class Fabric {

    private static final String TAG = "Fabric";

    public static void with(Context context, Object... kits) {
        for (Object kit : kits)
            Log.d(TAG, "with " + kit.getClass().getName());
    }
}
