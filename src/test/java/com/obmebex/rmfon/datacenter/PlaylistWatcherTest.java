/*
 * Tests PlaylistWatcher, which polls a station's playlist between onResume and onPause and passes
 * each result to the consumer given to its constructor. The checks cover the tracks delivered for
 * station 7 by StubServer, that a pause followed at once by a resume lets the earlier polling
 * thread end, and that onPause returns quickly while a request waits on a server that never
 * answers. RmfonDataCenterTest reuses that last timing check through pauseMillisWhileServerSilent.
 */
package com.obmebex.rmfon.datacenter;

import com.obmebex.rmfon.data.Track;
import com.obmebex.rmfon.retrofit.ServiceGenerator;
import com.peldalin.Host;
import com.peldalin.StubServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Field;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class PlaylistWatcherTest {

    /** The watcher gives the station's playlist, current/past/next by order. */
    @Test
    public void watcherGivesStationTracks() throws Exception {
        StubServer.start();
        AtomicReference<List<Track>> playlist = new AtomicReference<>();
        // playlist::set keeps only the latest list, and the AtomicReference makes it visible to
        // the test thread.
        PlaylistWatcher watcher = new PlaylistWatcher(7, playlist::set);
        watcher.onResume();
        try {
            assertTrue(Host.waitFor(() -> playlist.get() != null, 20000));
        } finally {
            // Polling is stopped in finally even when the wait times out.
            watcher.onPause();
        }
        // Orders 0, 1 and 2 are expected to map to tracks 701, 702 and 703 from StubServer's data
        // for station 7.
        assertEquals(701, Track.getByOrder(0, playlist.get()).get_trackId());
        assertEquals(702, Track.getByOrder(1, playlist.get()).get_trackId());
        assertEquals(703, Track.getByOrder(2, playlist.get()).get_trackId());
    }

    /** A pause with a quick resume ends the old polling thread; the new one polls alone. */
    @Test
    public void pauseAndQuickResumeEndTheOldThread() throws Exception {
        StubServer.start();
        AtomicReference<List<Track>> playlist = new AtomicReference<>();
        PlaylistWatcher watcher = new PlaylistWatcher(7, playlist::set);
        watcher.onResume();
        // The first polling thread is read from the private _thread field by reflection, so
        // renaming that field breaks this test.
        Field field = PlaylistWatcher.class.getDeclaredField("_thread");
        field.setAccessible(true);
        Thread old = (Thread) field.get(watcher);
        try {
            assertTrue(Host.waitFor(() -> playlist.get() != null, 20000));
            watcher.onPause();
            watcher.onResume();
            // A join limited to 5 seconds, followed by isAlive false, shows the first thread ended
            // rather than polling alongside the new one.
            old.join(5000);
            assertFalse(old.isAlive());
        } finally {
            watcher.onPause();
        }
    }

    @Test
    public void pauseDoesNotWaitForTheServer() throws Exception {
        PlaylistWatcher watcher = new PlaylistWatcher(7, playlist -> { });
        assertTrue(pauseMillisWhileServerSilent(watcher::onResume, watcher::onPause) < 2000);
    }

    /** How long pause takes while the server has taken the poll's request and not answered. */
    static long pauseMillisWhileServerSilent(Runnable resume, Runnable pause) throws Exception {
        try (ServerSocket server = new ServerSocket(0)) {
            // accept gives up after 10 seconds with SocketTimeoutException, so a resume that never
            // sends a request fails instead of hanging.
            server.setSoTimeout(10000);
            System.setProperty(ServiceGenerator.BASE_URL_PROPERTY, "http://127.0.0.1:" + server.getLocalPort() + "/");
            resume.run();
            // accept returns once the poll has connected; the socket is never read or answered, so
            // the request stays pending while pause runs, and nanoseconds divided by 1,000,000
            // give whole milliseconds.
            try (Socket request = server.accept()) {
                long start = System.nanoTime();
                pause.run();
                return (System.nanoTime() - start) / 1_000_000;
            }
        } finally {
            System.clearProperty(ServiceGenerator.BASE_URL_PROPERTY);
        }
    }
}
