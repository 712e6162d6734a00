/*
 * Exercises the RmfonDataCenter singleton against StubServer: station and podcast loading, news,
 * the now-playing poll that onResume starts, and a quick onPause. Request results arrive through
 * Callback, which stores each in an AtomicReference that the test thread polls with Host.waitFor.
 * Poll updates reach the test as AllPlayingUpdateEvent on the default EventBus. Listener catches
 * them and is registered only around the onResume and onPause pair.
 */
package com.obmebex.rmfon.datacenter;

import android.util.SparseArray;

import com.obmebex.rmfon.classes.PrilavelList;
import com.obmebex.rmfon.data.Category;
import com.obmebex.rmfon.data.News;
import com.obmebex.rmfon.data.PodcastCategory;
import com.obmebex.rmfon.data.Station;
import com.obmebex.rmfon.data.Track;
import com.obmebex.rmfon.events.AllPlayingUpdateEvent;
import com.peldalin.Host;
import com.peldalin.StubServer;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** The data center's requests to the stand-in server: start-up data, news, the now-playing poll. */
@RunWith(RobolectricTestRunner.class)
public class RmfonDataCenterTest {

    /**
     * JUnit creates a new test instance for each test, so every reference starts as null.
     */
    private final Callback _callback = new Callback();

    @Before
    public void setUp() throws Exception {
        StubServer.start();
    }

    /** The splash asks for stations and podcasts; the callback gets the server's data. */
    @Test
    public void startUpGivesStationsAndPodcasts() throws Exception {
        RmfonDataCenter dataCenter = RmfonDataCenter.getInstance();
        dataCenter.getStations(_callback);
        dataCenter.getPodcasts(_callback);
        // The two requests may finish in either order, so the wait needs both results.
        assertTrue(Host.waitFor(() -> _callback.stations.get() != null && _callback.podcasts.get() != null, 20000));

        StationsData data = _callback.stations.get();
        assertEquals(Arrays.asList(5, 6, 7, 8), ids(data.getStations()));
        // Station 5 is expected to carry the news flag.
        assertTrue(data.getStations().findById(5).getNews());
        assertEquals(Arrays.asList(5, 6, 7, 8), ids(data.getCategories().findById("wszystkie-stacje").getStations()));
        // now playing comes with the stations
        assertEquals("Ciężki kamień", data.getStations().findById(6).get_currentTrack().get_title());

        List<String> names = new ArrayList<>();
        for (PodcastCategory category : _callback.podcasts.get().getCategories()) {
            names.add(category.getName());
        }
        // Seven category names in this exact order, with the subscribed category first.
        assertEquals(Arrays.asList("Subskrybowane", "Wszystkie", "Rozmowy", "Kultura", "Najpopularniejsze", "Historia", "Sport"), names);
        assertEquals(3, _callback.podcasts.get().findCategoryByName("Wszystkie").getPodcasts().size());
    }

    /** The main screen's news section. */
    @Test
    public void newsComeFromServer() throws Exception {
        RmfonDataCenter.getInstance().getNewses(_callback);
        assertTrue(Host.waitFor(() -> _callback.news.get() != null, 20000));

        PrilavelList<News> news = _callback.news.get();
        assertEquals(3, news.size());
        assertEquals("Nowy most otwarty dla ruchu", news.get(0).getTitle());
        assertEquals("http://www.radio.example/news/3.html", news.get(2).getLink());
    }

    /** The data center's onResume starts the poll; a changed track reaches the station and the event. */
    @Test
    public void resumeStartsNowPlayingPoll() throws Exception {
        RmfonDataCenter dataCenter = RmfonDataCenter.getInstance();
        dataCenter.getStations(_callback);
        assertTrue(Host.waitFor(() -> _callback.stations.get() != null, 20000));
        Station rock = _callback.stations.get().getStations().findById(6);
        // Setting an old track on the station object held by the callback's data makes the poll's
        // later change visible on that same object.
        rock.set_currentTrack(new Track("Stary utwór", "Ktoś", null, null, null));

        Listener listener = new Listener();
        EventBus.getDefault().register(listener);
        try {
            dataCenter.onResume();
            // The first poll may take time, hence the 30 second limit.
            assertTrue(Host.waitFor(() -> listener.track(6) != null, 30000));
        } finally {
            // onPause and unregister run in finally so neither the poll nor the listener carries
            // over into other tests.
            dataCenter.onPause();
            EventBus.getDefault().unregister(listener);
        }
        assertEquals("Ciężki kamień", listener.track(6).get_title());
        // The artist read from the station object shows that the poll wrote into the station held
        // by the earlier load.
        assertEquals("Gitary Północy", rock.get_currentTrack().get_artist());
    }

    /** Leaving the screen while a poll waits on the server does not wait with it. */
    @Test
    public void pauseDoesNotWaitForAPollInProgress() throws Exception {
        RmfonDataCenter dataCenter = RmfonDataCenter.getInstance();
        // Reuses the silent-server timing helper with the data center's resume and pause.
        assertTrue(PlaylistWatcherTest.pauseMillisWhileServerSilent(dataCenter::onResume, dataCenter::onPause) < 2000);
    }

    private static List<Integer> ids(List<Station> stations) {
        List<Integer> result = new ArrayList<>();
        for (Station station : stations) {
            result.add(station.getId());
        }
        return result;
    }

    public static class Listener {
        private final AtomicReference<SparseArray<Track>> _tracks = new AtomicReference<>();

        @Subscribe
        public void onEvent(AllPlayingUpdateEvent event) {
            // Only events that contain station 6 are kept, so a later update without it cannot
            // replace one that has it.
            if (event.get_tracks().get(6) != null) {
                _tracks.set(event.get_tracks());
            }
        }

        Track track(int id) {
            SparseArray<Track> tracks = _tracks.get();
            // Null until a matching event has arrived.
            return tracks == null ? null : tracks.get(id);
        }
    }

    /**
     * errorStationsList and resultPlayingMain do nothing, so a failed load shows up only as a
     * waitFor timeout.
     */
    private static class Callback implements IDataCenterCallback {
        final AtomicReference<StationsData> stations = new AtomicReference<>();
        final AtomicReference<PodcastsCenter> podcasts = new AtomicReference<>();
        final AtomicReference<PrilavelList<News>> news = new AtomicReference<>();

        @Override
        public void resultStationsList(StationsData stationsData) {
            stations.set(stationsData);
        }

        @Override
        public void errorStationsList() {
        }

        @Override
        public void resultPodcasts(PodcastsCenter podcastsData) {
            podcasts.set(podcastsData);
        }

        @Override
        public void resultPlayingMain(String track) {
        }

        @Override
        public void resultNewses(PrilavelList<News> newses) {
            news.set(newses);
        }
    }
}
