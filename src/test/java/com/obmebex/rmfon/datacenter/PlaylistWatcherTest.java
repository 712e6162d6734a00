package com.obmebex.rmfon.datacenter;

import com.obmebex.rmfon.data.Track;
import com.peldalin.Host;
import com.peldalin.StubServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class PlaylistWatcherTest {

    /** A4's data: the watcher gives the station's playlist, current/past/next by order. */
    @Test
    public void watcherGivesStationTracks() throws Exception {
        StubServer.start();
        AtomicReference<List<Track>> playlist = new AtomicReference<>();
        PlaylistWatcher watcher = new PlaylistWatcher(7, playlist::set);
        watcher.onResume();
        try {
            assertTrue(Host.waitFor(() -> playlist.get() != null, 20000));
        } finally {
            watcher.onPause();
        }
        assertEquals(701, Track.getByOrder(0, playlist.get()).get_trackId());
        assertEquals(702, Track.getByOrder(1, playlist.get()).get_trackId());
        assertEquals(703, Track.getByOrder(2, playlist.get()).get_trackId());
    }
}
