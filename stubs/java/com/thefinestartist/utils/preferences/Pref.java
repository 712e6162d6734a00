// Stand-in for the thefinestartist utils library (not served): keeps values in the default SharedPreferences of the context Base holds.
package com.thefinestartist.utils.preferences;

import android.preference.PreferenceManager;

import com.thefinestartist.Base;

public class Pref {

    public static void put(String key, boolean value) {
        PreferenceManager.getDefaultSharedPreferences(Base.getContext()).edit().putBoolean(key, value).apply();
    }
}
