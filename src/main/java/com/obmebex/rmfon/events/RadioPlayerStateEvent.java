/*
 * Pairs a RadioService.PlayerState with the MediaObject it applies to. BaseRmfonFragment receives
 * it on the main thread and forwards both values to playerStateChange, which subclasses override.
 */
package com.obmebex.rmfon.events;

import com.obmebex.rmfon.data.MediaObject;
import com.obmebex.rmfon.services.RadioService;

public class RadioPlayerStateEvent {
    private RadioService.PlayerState _state;
    private MediaObject _mediaObject;

    public RadioPlayerStateEvent(RadioService.PlayerState mState, MediaObject object) {
        this._state = mState;
        this._mediaObject = object;
    }

    public MediaObject getMediaObject() {
        return _mediaObject;
    }

    public RadioService.PlayerState getState() {
        return _state;
    }
}
