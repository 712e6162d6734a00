// Stand-in for Google's InstanceID (not served): makes a random token once per sender and scope and keeps it in SharedPreferences.
package com.google.android.gms.iid;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;

import java.io.IOException;
import java.util.UUID;

public class InstanceID {

    private static final String PREFERENCES = "com.google.android.gms.iid.InstanceID";

    private final SharedPreferences _preferences;

    private InstanceID(Context context) {
        _preferences = context.getApplicationContext().getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE);
    }

    private static InstanceID _instance;

    public static synchronized InstanceID getInstance(Context context) {
        if (_instance == null)
            _instance = new InstanceID(context);
        return _instance;
    }

    /**
     * Unlike the library's getToken, which makes a blocking call to Google servers and can throw
     * IOException, this stub never throws, needs no network and ignores extras.
     */
    public synchronized String getToken(String authorizedEntity, String scope, Bundle extras) throws IOException {
        String key = "token|" + authorizedEntity + "|" + scope;
        String token = _preferences.getString(key, null);
        if (token == null) {
            token = UUID.randomUUID().toString();
            _preferences.edit().putString(key, token).apply();
        }
        return token;
    }
}
