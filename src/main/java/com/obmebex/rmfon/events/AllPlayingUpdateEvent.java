/*
 * Carries a sparse array of tracks. BaseRmfonFragment receives it on the main thread and passes
 * the array to updatePlayingData.
 */
package com.obmebex.rmfon.events;

import android.util.SparseArray;

import com.obmebex.rmfon.data.Track;

public class AllPlayingUpdateEvent {
    private SparseArray<Track> _tracks;

    public AllPlayingUpdateEvent(SparseArray<Track> tracks) {
        this._tracks = tracks;
    }

    public SparseArray<Track> get_tracks() {
        return this._tracks;
    }
}
