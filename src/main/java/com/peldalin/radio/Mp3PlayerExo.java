/*
 * Chosen by RadioPlayerService for stream type 0; all playback comes from BasePlayerExo.
 */
package com.peldalin.radio;

import android.content.Context;

public class Mp3PlayerExo extends BasePlayerExo {
    public Mp3PlayerExo(Context context) {
        super(context);
    }
}
