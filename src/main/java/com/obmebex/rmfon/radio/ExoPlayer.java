/*
 * BasePlayerExo under another name, adding nothing to its behaviour.
 */
package com.obmebex.rmfon.radio;

import android.content.Context;

public class ExoPlayer extends BasePlayerExo {
    public ExoPlayer(Context con) {
        super(con);
    }
}
