/*
 * Forwards what-code 1000 messages from PlaylistThread to the player service's onUpdatePlaylist on
 * this handler's looper thread; any other code is ignored.
 */
package com.peldalin.threads;

import android.os.Handler;
import android.os.Message;

import com.peldalin.helpers.RmfHelper;
import com.peldalin.services.RadioPlayerService;

public class PlaylistHandler extends Handler {
    private RadioPlayerService _playerService;

    public PlaylistHandler(RadioPlayerService playerService)
    {
        _playerService = playerService;
    }

    @Override
    public void handleMessage(Message mess)
    {
        super.handleMessage(mess);

        switch(mess.what) {
            case 1000:
                RmfHelper.LogDiagnosticOnDebug("PlaylistHandler: handleMessage");
                _playerService.onUpdatePlaylist();
                break;
        }
    }
}
