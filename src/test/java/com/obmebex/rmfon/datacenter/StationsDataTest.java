/*
 * Checks StationsData, built from the server's app JSON by load, for three things: how it fills
 * categories, how it keeps favourites and the recently listened list in Hawk so that a second load
 * sees them, and how it matches a map of now-playing tracks to stations. Each test reads a
 * category through ids, which lists station ids in the category's own order. Playing maps are
 * compared through keys. Hawk values put at the start of a test are read when load calls
 * initStationsList, so they must be stored before load runs.
 */
package com.obmebex.rmfon.datacenter;

import android.util.SparseArray;

import com.google.gson.Gson;
import com.obmebex.rmfon.data.Station;
import com.obmebex.rmfon.data.Track;
import com.obmebex.rmfon.retrofit.AppJson;
import com.orhanobut.hawk.Hawk;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.FileInputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

/** Category building, favourites and recently listened (kept in Hawk), and now-playing matching. */
@RunWith(RobolectricTestRunner.class)
public class StationsDataTest {

    @Test
    public void categoriesFavouritesAndRecentSurviveRestart() throws Exception {
        // Favourites are stored as a list of ids; 42 matches no loaded station, so it must be
        // skipped.
        Hawk.put("PREF_FAVORITE_STATIONS", Arrays.asList(7, 42));
        // The recent list is stored as a comma-separated string, newest first, unlike the
        // favourites list.
        Hawk.put("PREF_LAST_STATIONS", "8,6");
        StationsData data = load(null);
        assertEquals(Arrays.asList(5, 6), ids(data, "polecane"));
        assertEquals(Arrays.asList(6, 7, 8), ids(data, "muzyka"));
        // the server's empty lists are filled from what was stored; unknown ids are skipped
        assertEquals(Arrays.asList(7), ids(data, "ulubione"));
        assertEquals(Arrays.asList(8, 6), ids(data, "ostatnio-sluchane"));

        // Adding 5 twice must leave a single entry.
        data.addToFavorities(5);
        data.addToFavorities(5);
        data.removeFromFavorities(7);
        assertEquals(Arrays.asList(5), ids(data, "ulubione"));
        assertFalse(data.isFavorite(7));
        // Setting 6 again moves it to the front rather than adding a copy: 8,6 becomes 6,8, then
        // setting 5 gives 5,6,8.
        data.setLastStation(6);
        data.setLastStation(5);
        assertEquals(Arrays.asList(5, 6, 8), ids(data, "ostatnio-sluchane"));
        // PREF_LAST_STATION holds only the most recent id.
        assertEquals(5, (int) Hawk.get("PREF_LAST_STATION", 0));

        // A new StationsData over the same Hawk storage rebuilds both lists from what the calls
        // above saved.
        StationsData restarted = load(null);
        assertEquals(Arrays.asList(5), ids(restarted, "ulubione"));
        assertEquals(Arrays.asList(5, 6, 8), ids(restarted, "ostatnio-sluchane"));

        // the recent list keeps the ten latest
        List<Station> many = new ArrayList<>();
        // Twelve stations, ids 1 to 12, replace the server's list so that there are more than ten
        // to record.
        for (int id = 1; id <= 12; id++) {
            many.add(new Station(id, "S" + id, "", ""));
        }
        StationsData big = load(many);
        for (int id = 1; id <= 12; id++) {
            big.setLastStation(id);
        }
        // After setting 1 to 12 in order, the list runs from 12 down to 3: ids 1 and 2, the
        // oldest, fall off the end.
        assertEquals(Arrays.asList(12, 11, 10, 9, 8, 7, 6, 5, 4, 3), ids(big, "ostatnio-sluchane"));
    }

    /** Normal mode takes station ids; news mode gives a news station the id+1000 track. Only changes return. */
    @Test
    public void nowPlayingFollowsNewsMode() throws Exception {
        Hawk.put("PREF_NEWS_ON", false);
        StationsData data = load(null);
        SparseArray<Track> playing = new SparseArray<>();
        playing.put(5, new Track("Lato", "Zespół", null, null, null));
        playing.put(6, new Track("Rock", "Gitary", null, null, null));
        playing.put(1005, new Track("Wiadomości", "FAKTY", null, null, null));

        // In normal mode only keys that are station ids count, so 1005 matches nothing and the
        // result is [5, 6].
        SparseArray<Track> changed = data.updateStationsPlaying(playing);
        assertEquals("[5, 6]", keys(changed));
        assertEquals("Lato", data.getStations().findById(5).get_currentTrack().get_title());
        // Passing the same map again changes no track, so nothing returns.
        assertEquals("[]", keys(data.updateStationsPlaying(playing)));

        data.setNewsMode(true);
        // With news mode on, station 5 takes the track under 1005 (5 + 1000); only 5 changes, so
        // only 5 returns.
        changed = data.updateStationsPlaying(playing);
        assertEquals("[5]", keys(changed));
        assertEquals("Wiadomości", data.getStations().findById(5).get_currentTrack().get_title());
    }

    /** Stations are equal by id, so a hashed set keeps one of two that differ only in name. */
    @Test
    public void stationsEqualByIdHashAlike() {
        // The set holds one element only if equals and hashCode are both based on the id.
        assertEquals(1, new HashSet<>(Arrays.asList(new Station(6, "Rock", "", ""), new Station(6, "Rock Klasyka", "", ""))).size());
    }

    /** StationsData built from the server's json/app.txt, with other stations when given. */
    private static StationsData load(List<Station> stations) throws Exception {
        // Each call parses the app JSON with Gson into AppJson, which supplies the categories and
        // config, and also the stations unless a list is passed.
        AppJson app;
        try (InputStreamReader reader = new InputStreamReader(
                new FileInputStream("stubs/server/data/json/app.txt"), StandardCharsets.UTF_8)) {
            app = new Gson().fromJson(reader, AppJson.class);
        }
        StationsData data = new StationsData();
        // A null list means the server's stations; categories and config always come from the
        // file.
        data.initStationsList(stations != null ? stations : app.stations, app.categories, app.config);
        return data;
    }

    private static List<Integer> ids(StationsData data, String category) {
        List<Integer> result = new ArrayList<>();
        // Ids are collected in the category's own order, so the asserts check order as well as
        // membership.
        for (Station station : data.getCategories().findById(category).getStations()) {
            result.add(station.getId());
        }
        return result;
    }

    private static String keys(SparseArray<Track> tracks) {
        List<Integer> result = new ArrayList<>();
        // SparseArray is read by index, and keyAt gives keys in ascending order, so the string is
        // stable, e.g. "[5, 6]".
        for (int i = 0; i < tracks.size(); i++) {
            result.add(tracks.keyAt(i));
        }
        return result.toString();
    }
}
