// Stand-in for the tramsun prefcompat library (not served): keeps values in the default SharedPreferences of the context given to init.
package com.tramsun.libs.prefcompat;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

public class Pref {

    private static SharedPreferences _preferences;

    public static void init(Context context) {
        _preferences = PreferenceManager.getDefaultSharedPreferences(context.getApplicationContext());
    }

    public static void putBoolean(String key, boolean value) {
        _preferences.edit().putBoolean(key, value).apply();
    }

    public static boolean getBoolean(String key, boolean defaultValue) {
        return _preferences.getBoolean(key, defaultValue);
    }
}
