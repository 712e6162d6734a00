/*
 * Application subclass that keeps a static reference to itself, so static helpers can reach a
 * Context, a shared DataCenter, a lazily loaded font map and a lazily created analytics tracker.
 * onCreate stores the instance and sets up the diagnostic flags, the preference and storage
 * libraries and the Gemius audience settings. getContext, getFont and getLastStation need onCreate
 * to have run. getLastStation reads the last played station id from preferences and looks it up in
 * the DataCenter's station map.
 */
package com.peldalin.classes;

import android.content.Context;
import android.graphics.Typeface;
import android.support.multidex.MultiDexApplication;

import com.gemius.sdk.Config;
import com.gemius.sdk.audience.AudienceConfig;
import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.Tracker;
import com.orhanobut.hawk.Hawk;
import com.peldalin.R;
import com.peldalin.dataobjects.Station;
import com.peldalin.helpers.PreferencesHelper;
import com.thefinestartist.Base;
import com.tramsun.libs.prefcompat.Pref;

import java.util.HashMap;

import pl.prilavel.maniarlib.diagnostic.RmfDiagnostic;

public class RMFonApplication extends MultiDexApplication {

	private static RMFonApplication _instance = null;
	private static DataCenter _data = new DataCenter();
	private static HashMap<String, Typeface> _fonts;
	private Tracker mTracker;

	public static Context getContext() {
		return _instance;
	}

	@Override
	public void onCreate() {
		// Set first so anything started below that calls getContext already gets this instance.
		_instance = this;
		RmfDiagnostic.DEBUG = true;
		RmfDiagnostic.DEBUG_DIAGNOSTIC = "RMFON";
		Pref.init(this);
		super.onCreate();
		Base.initialize(this);
		Hawk.init(this).build();
		AudienceConfig.getSingleton().setHitCollectorHost("http://interia.hit.gemius.pl");
		AudienceConfig.getSingleton().setScriptIdentifier("YOUR_GEMIUS_SCRIPT_IDENTIFIER");
		Config.setLoggingEnabled(true);
	}

	/**
	 * Builds the name-to-Typeface map from three bundled font assets and reads assets through
	 * _instance, so it works only after onCreate. Keys are the names callers pass to getFont, e.g.
	 * "NeoSansProBold".
	 */
	private static void loadFonts() {
		_fonts = new HashMap<String, Typeface>();

		Typeface font = Typeface.createFromAsset(_instance.getAssets(), "NeoSansPro-Regular.otf");
		_fonts.put("NeoSansProRegular", font);
		font = Typeface.createFromAsset(_instance.getAssets(), "NeoSansPro-Bold.otf");
		_fonts.put("NeoSansProBold", font);

		font = Typeface.createFromAsset(_instance.getAssets(), "NeoSansPro-Light.otf");
		_fonts.put("NeoSansProLight", font);

	}

	/**
	 * Loads the fonts on the first call; a name that is not one of the three keys returns null.
	 */
	public static Typeface getFont(final String name) {
		if (_fonts == null) {
			loadFonts();
		}
		return _fonts.get(name);
	}

	public static DataCenter getData() {
		return _data;
	}

	/**
	 * Returns the station stored as last played. If that id is not in the map, it returns
	 * whichever station the map's iteration yields first. It returns null when the map is empty or
	 * any lookup throws, and the exception is logged.
	 */
	public static Station getLastStation() {
		int lastId = PreferencesHelper.getLastPlayedStation();

		try {
			if (getData().getStations().containsKey(lastId)) {
				return (Station) getData().getStations().get(lastId);
			} else if (!getData().getStations().isEmpty()) {
				return (Station) getData().getStations().values().iterator().next();
			}
		} catch (Exception ex) {
			RmfDiagnostic.Log("getLastPlayedStation", ex);
		}
		return null;
	}
	
	/**
	 * Synchronized so concurrent callers share one tracker, which is created once from the
	 * global_tracker XML config with advertising id collection turned on.
	 */
	synchronized public Tracker getDefaultTracker() {
	    if (mTracker == null) {
	      GoogleAnalytics analytics = GoogleAnalytics.getInstance(this);
	      mTracker = analytics.newTracker(R.xml.global_tracker);
	      mTracker.enableAdvertisingIdCollection(true);
	    }
	    return mTracker;
	  }

}
