/*
 * Relays every message, whatever its what code, to the IEndUpdatePlaying callback on the looper
 * thread this handler was constructed on.
 */
package com.peldalin.threads;

import android.os.Handler;
import android.os.Message;

public class PlayingInStationsHandler extends Handler {
    private IEndUpdatePlaying _endUpdate;

    public PlayingInStationsHandler(IEndUpdatePlaying endUpdate)
    {
        _endUpdate = endUpdate;
    }

    @Override
    public void handleMessage(Message mess)
    {
        super.handleMessage(mess);

        _endUpdate.onEndUpdatePlaying();
    }
}
