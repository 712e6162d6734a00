// Stand-in for the thefinestartist utils library (not served): holds the application context for the other utils.
package com.thefinestartist;

import android.content.Context;

public class Base {

    private static Context _context;

    public static void initialize(Context context) {
        _context = context.getApplicationContext();
    }

    public static Context getContext() {
        return _context;
    }
}
