// Stand-in for the Gemius SDK (not served): a stream player measurement that logs programs and events with android.util.Log.
package com.gemius.sdk.stream;

import android.content.Context;
import android.util.Log;

public class Player {

    private static final String TAG = "Gemius";

    public enum EventType {
        PLAY,
        STOP
    }

    private final String _playerId;

    public Player(String playerId, String hitCollectorHost, String scriptIdentifier, PlayerData playerData) {
        _playerId = playerId;
        Log.d(TAG, "player " + playerId + " host " + hitCollectorHost + " script " + scriptIdentifier);
    }

    public void setContext(Context context) {
    }

    /**
     * Unlike the Gemius SDK, which reports programs and events as hits, this stub only logs them.
     */
    public void newProgram(String programId, ProgramData programData) {
        Log.d(TAG, _playerId + " new program " + programId + " " + programData);
    }

    public void programEvent(String programId, int offset, EventType eventType, EventProgramData eventData) {
        Log.d(TAG, _playerId + " program " + programId + " at " + offset + ": " + eventType + " " + eventData);
    }
}
