// Stand-in for the thefinestartist utils library (not served): the application context that Base holds.
package com.thefinestartist.utils.content;

import android.content.Context;

import com.thefinestartist.Base;

public class Ctx {

    public static Context getApplicationContext() {
        return Base.getContext();
    }
}
