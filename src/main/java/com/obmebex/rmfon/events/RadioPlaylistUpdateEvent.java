/*
 * Carries a list of tracks. The getter returns the same reference the constructor was given, not a
 * copy.
 */
package com.obmebex.rmfon.events;

import com.obmebex.rmfon.data.Track;

import java.util.List;

public class RadioPlaylistUpdateEvent {
    private List<Track> _tracks;

    public RadioPlaylistUpdateEvent(List<Track> tracks) {
        this._tracks = tracks;
    }

    public List<Track> get_tracks() {
        return this._tracks;
    }
}
