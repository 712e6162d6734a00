/*
 * PlaylistWatcher hands the whole fetched playlist to this listener when the current track
 * changes.
 */
package com.obmebex.rmfon.datacenter;

import com.obmebex.rmfon.data.Track;

import java.util.List;

public interface IPlaylistWatcherCallback {
    public void onUpdatePlaylist(final List<Track> playlist);
}
