// Stand-in for the Google Mobile Ads SDK (not served): the error the stand-in reports for every load.
package com.google.android.gms.ads;

public class LoadAdError {

    /** The code the stand-in reports: no ad to fill the request. */
    public static final int NO_FILL = 3;

    private final int _code;
    private final String _message;

    public LoadAdError(int code, String message) {
        _code = code;
        _message = message;
    }

    public int getCode() {
        return _code;
    }

    public String getMessage() {
        return _message;
    }

    @Override
    public String toString() {
        return "LoadAdError(" + _code + ", " + _message + ")";
    }
}
