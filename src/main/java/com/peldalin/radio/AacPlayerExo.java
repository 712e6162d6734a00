/*
 * Selected by RadioPlayerService for non-MP3 stream types; all playback behaviour comes from
 * BasePlayerExo.
 */
package com.peldalin.radio;

import android.content.Context;

public class AacPlayerExo extends BasePlayerExo {
    public AacPlayerExo(Context context) {
        super(context);
    }
}
