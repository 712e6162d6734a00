/*
 * Holds the app settings in static fields backed by the private SharedPreferences file
 * "RMFON.preferences". The fields are read once, in the static initializer, so the first use of
 * the class needs RMFonApplication.getContext() to return a context. The getters return the cached
 * values without reading storage. Each setter writes back only when the value changes, except
 * setLastBackground, which always writes. Every write stores all fields together.
 */
package com.peldalin.helpers;

import android.content.Context;
import android.content.SharedPreferences;

import com.peldalin.classes.RMFonApplication;

public class PreferencesHelper
{
    /**
     * Kept after load so that save can open an editor on the same file.
     */
    private static SharedPreferences _preferences;
    private static long _lastBackground;
    private static boolean _onlyWiFiPermission;
    private static int _stationsRevision;
    private static int _lastPlayedStation;
    private static boolean _stopWhenHeadsetUnpluged;
    private static int _streamTypeWiFi;
    private static int _streamTypeCellular;
    private static String _favorites;
    private static int _lastSponsorId;
    private static int _startCounter;
    private static boolean _showInstruction;

    // Load the stored preferences once, when the class is initialized
    static
    {
        // Runs at the first access to any member. A null application context at that moment makes
        // class initialization fail.
        load();
    }

    private PreferencesHelper()
    {
    }

    private static void save()
    {
        // All fields are written every time, so one save also stores the values of settings that
        // were not changed.
        SharedPreferences.Editor editor = _preferences.edit();
        editor.putLong("RMFON.pref.LAST_BACKGROUND", _lastBackground);
        editor.putBoolean("RMFON.pref.ONLY_WIFI", _onlyWiFiPermission);
        editor.putInt("RMFON.pref.STATIONS_REVISION", _stationsRevision);
        editor.putInt("RMFON.pref.LAST_PLAYED_STATION", _lastPlayedStation);
        editor.putBoolean("RMFON.pref.HEADSET_UNPLUGED", _stopWhenHeadsetUnpluged);
        editor.putInt("RMFON.pref.SPONSORID", _lastSponsorId);
        editor.putInt("RMFON.pref.STARTCOUNTER", _startCounter);
        editor.putBoolean("RMFON.pref.SHOWINSTRUCTION", _showInstruction);

        editor.putInt("RMFON.pref.WIFI_STREAM", _streamTypeWiFi);
        editor.putInt("RMFON.pref.CELLULAR_STREAM", _streamTypeCellular);
        editor.putString("RMFON.pref.FAVORITES", _favorites);

        // commit writes synchronously on the calling thread, so setters block until the file is
        // written.
        editor.commit();
    }

    private static void load()
    {
        Context mainContext = RMFonApplication.getContext();
        _preferences = mainContext.getSharedPreferences("RMFON.preferences", Context.MODE_PRIVATE);
        _lastBackground = _preferences.getLong("RMFON.pref.LAST_BACKGROUND", 0);
        _onlyWiFiPermission = _preferences.getBoolean("RMFON.pref.ONLY_WIFI", false);
        // The defaults apply only when a key has never been saved. For example, on a fresh install
        // the last played station is 5 and the instruction is shown.
        _stationsRevision = _preferences.getInt("RMFON.pref.STATIONS_REVISION", 1);;
        _lastPlayedStation = _preferences.getInt("RMFON.pref.LAST_PLAYED_STATION", 5);
        _stopWhenHeadsetUnpluged = _preferences.getBoolean("RMFON.pref.HEADSET_UNPLUGED", false);
        _streamTypeWiFi = _preferences.getInt("RMFON.pref.WIFI_STREAM", 0);
        _streamTypeCellular = _preferences.getInt("RMFON.pref.CELLULAR_STREAM", 1);
        _favorites = _preferences.getString("RMFON.pref.FAVORITES", "");
        _lastSponsorId = _preferences.getInt("RMFON.pref.SPONSORID", 0);
        _startCounter = _preferences.getInt("RMFON.pref.STARTCOUNTER", 0);
        _showInstruction = _preferences.getBoolean("RMFON.pref.SHOWINSTRUCTION", true);
    }

    public static long getLastBackground()
    {
        return _lastBackground;
    }

    public static void setLastBackground(long aBackground)
    {
        _lastBackground = aBackground;
        // Unlike the other setters, this saves even when the value is unchanged.
        save();
    }

    public static boolean getOnlyWiFi()
    {
        return _onlyWiFiPermission;
    }

    public static void setOnlyWiFi(boolean aValue)
    {
        if(_onlyWiFiPermission != aValue)
        {
            _onlyWiFiPermission = aValue;
            save();
        }
    }

    public static int getStationsRevision()
    {
        return _stationsRevision;
    }

    public static void setStationsRevisions(int aValue)
    {
        if(aValue != _stationsRevision)
        {
            _stationsRevision = aValue;
            save();
        }
    }

    public static int getLastPlayedStation()
    {
        return _lastPlayedStation;
    }

    public static void setLastPlayedStation(int aValue)
    {
        if(aValue != _lastPlayedStation)
        {
            _lastPlayedStation = aValue;
            save();
        }
    }

    public static boolean getHeadsetUnplug()
    {
        return _stopWhenHeadsetUnpluged;
    }

    public static void setHeadsetUnplug(boolean aValue)
    {
        if(aValue != _stopWhenHeadsetUnpluged)
        {
            _stopWhenHeadsetUnpluged = aValue;
            save();
        }
    }

    public static int getWiFiStreamType()
    {
        return _streamTypeWiFi;
    }

    public static void setWiFiStreamType(int aValue)
    {
        if(aValue != _streamTypeWiFi)
        {
            _streamTypeWiFi = aValue;
            save();
        }
    }

    public static int getCellularStreamType()
    {
        return _streamTypeCellular;
    }

    public static void setCellularStreamType(int aValue)
    {
        if(aValue != _streamTypeCellular)
        {
            _streamTypeCellular = aValue;
            save();
        }
    }

    public static void setFavorites(String aValue)
    {
        // The comparison is between references, so an equal but distinct string still triggers a
        // save.
        if(aValue != _favorites)
        {
            _favorites = aValue;
            save();
        }
    }

    public static String getFavorites()
    {
        return _favorites;
    }

    public static int getLastSponsorId()
    {
        return _lastSponsorId;
    }

    public static void setLastSponsorId(int aValue)
    {
        if(aValue != _lastSponsorId)
        {
            _lastSponsorId = aValue;
            save();
        }
    }

    public static boolean getShowInstruction()
    {
        return _showInstruction;
    }

    public static void setShowInstruction(boolean aValue)
    {
        if(aValue != _showInstruction)
        {
            _showInstruction = aValue;
            save();
        }
    }
}
