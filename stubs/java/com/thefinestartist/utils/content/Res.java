// Stand-in for the thefinestartist utils library (not served): reads resources through the application context.
package com.thefinestartist.utils.content;

import com.thefinestartist.Base;

public class Res {

    public static int getDimensionPixelSize(int dimenResId) {
        return Base.getContext().getResources().getDimensionPixelSize(dimenResId);
    }
}
