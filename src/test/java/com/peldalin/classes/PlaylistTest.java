/*
 * Checks that Playlist.updatePlaylist fills the playlist with songs from the stub server and
 * returns the seconds until its next update. When the download fails or there is no station, it
 * keeps the previous songs and returns 15. A second test runs two playlists on two threads to
 * check that one update never returns the other station's wait.
 */
package com.peldalin.classes;

import com.peldalin.OldHost;
import com.peldalin.StubServer;
import com.peldalin.dataobjects.PlaylistItem;
import com.peldalin.dataobjects.RmfHashtable;
import com.peldalin.dataobjects.Station;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import static org.junit.Assert.assertEquals;

/** The older app's playlist: songs from the server and the time to its next update. */
@RunWith(RobolectricTestRunner.class)
public class PlaylistTest {

    /**
     * Collects the item titles in the playlist's iteration order.
     */
    private static List<String> titles(Playlist playlist) {
        List<String> titles = new ArrayList<>();
        for (PlaylistItem item : playlist) {
            titles.add(item.getTitle());
        }
        return titles;
    }

    @Test
    public void updateListsPastNowNextAndWaitsForTheCurrentSong() throws Exception {
        StubServer.start();
        OldHost.freshProcess();
        RmfHashtable table = new RmfHashtable();
        Playlist playlist = new Playlist(new Station(table, "6", "Rock"));
        // For station 6 the stub's playlist gives a 180-second wait and three songs, with the
        // current one by the asserted author.
        assertEquals(180, playlist.updatePlaylist());
        assertEquals(Arrays.asList("Długa droga", "Ciężki kamień", "Stary motor"), titles(playlist));
        assertEquals("Gitary Północy", playlist.getNow().getAuthor());

        // A failed download keeps the songs there were and retries after the default time.
        playlist.setStation(new Station(table, "99", "Brak"));
        // Station 99 gets no playlist, so the call returns the default 15 and the three earlier
        // songs stay.
        assertEquals(15, playlist.updatePlaylist());
        assertEquals(3, playlist.size());
        // A null station also returns 15 rather than throwing.
        playlist.setStation(null);
        assertEquals(15, playlist.updatePlaylist());
    }

    @Test
    public void updatesOnTwoThreadsAtOnceEachGetTheirOwnSongs() throws Exception {
        StubServer.start();
        OldHost.freshProcess();
        RmfHashtable table = new RmfHashtable();
        Playlist rock = new Playlist(new Station(table, "6", "Rock"));
        Playlist jazz = new Playlist(new Station(table, "7", "Jazz"));
        // Jazz's wait is measured once up front, so the other thread can compare each of its 400
        // updates against it.
        int jazzWait = jazz.updatePlaylist();
        List<Integer> wrong = Collections.synchronizedList(new ArrayList<>());
        Thread other = new Thread(() -> {
            for (int i = 0; i < 400; i++) if (jazz.updatePlaylist() != jazzWait) wrong.add(i);
        });
        other.start();
        // Any round where either playlist returns another wait records its index, so the assertion
        // lists the failing rounds.
        for (int i = 0; i < 400; i++) if (rock.updatePlaylist() != 180) wrong.add(i);
        other.join();
        assertEquals(Collections.emptyList(), wrong);
    }
}
