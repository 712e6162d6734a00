package pl.prilavel.maniarlib.diagnostic;

import android.util.Log;

/**
 * Helper do statycznej klasy ktora wlacza logi
 * 
 */

public final class RmfDiagnostic {
	
	// standardowe info
	public static boolean DEBUG = false;
	public static String DEBUG_DIAGNOSTIC="RMFDIAGNOSTIC";
	
    // dla logow informacyjnych
    public static void Log (final String message) {
        // Every overload logs nothing unless DEBUG is true, and DEBUG starts as false.
        if (DEBUG) { Log.d(DEBUG_DIAGNOSTIC, message); }
    }

    // dla logow z wlasnym tagiem (zeby np. latwo filtrowac w logcat)
    public static void Log (final String message,final String TAG) {
        if (DEBUG) { Log.d(TAG, message); }
    }
    
    // dla logow ze stacktrace
    public static void Log (final String message, final Exception e) {
        // With DEBUG on, the exception goes to both logcat and standard error.
        if (DEBUG) {
            Log.e(DEBUG_DIAGNOSTIC, message, e);
            e.printStackTrace();
        }
    }

}
