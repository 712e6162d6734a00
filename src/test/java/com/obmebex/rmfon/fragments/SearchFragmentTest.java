/*
 * Robolectric tests of the search screen. One test binds the same row holder to two stations in
 * turn and checks that the row drops the first station's track. The other starts the main
 * activity, opens search from menu item 6, types several queries, waits through lists for the
 * drawn rows, and finally opens a result. MainActivityTest.newProcess runs before each test.
 */
package com.obmebex.rmfon.fragments;

import android.view.LayoutInflater;
import android.widget.EditText;

import com.obmebex.rmfon.activities.MainActivity;
import com.obmebex.rmfon.activities.MainActivityTest;
import com.obmebex.rmfon.data.Station;
import com.obmebex.rmfon.data.Track;
import com.obmebex.rmfon.ui.viewholders.SearchStationViewHolder;
import com.peldalin.Host;
import com.peldalin.R;
import com.peldalin.Screen;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.util.Arrays;
import java.util.List;

import static com.obmebex.rmfon.activities.MainActivityTest.click;
import static com.obmebex.rmfon.activities.MainActivityTest.drawnUntil;
import static com.obmebex.rmfon.activities.MainActivityTest.playerShows;
import static com.obmebex.rmfon.activities.MainActivityTest.screen;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The search screen lists the stations matching what is typed; a result opens its player. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class SearchFragmentTest {

    /**
     * The four station names the tests compare against. lists keeps only these from the drawn
     * texts, so the artists, titles and other labels in the rows play no part.
     */
    private static final List<String> ALL = Arrays.asList("Stacja G\u0142\u00f3wna", "Rock Klasyka", "Jazz Wieczorem", "Dance Hity");

    @Before
    public void setUp() throws Exception {
        MainActivityTest.newProcess();
    }

    /** Types the query and waits until the result rows are these stations, in this order. */
    private static boolean lists(MainActivity main, String query, String... stations) throws Exception {
        ((EditText) main.findViewById(R.id.search_text)).setText(query);
        return drawnUntil(main, () -> {
            List<String> texts = Screen.texts(main.findViewById(R.id.search_recycler));
            // retainAll keeps the drawn order, so rows "Rock Klasyka", an artist line and "Dance
            // Hity" become [Rock Klasyka, Dance Hity]. equals then demands the same names, count
            // and order as the expected stations.
            texts.retainAll(ALL);
            return texts.equals(Arrays.asList(stations));
        });
    }

    @Test
    public void aReusedRowShowsOnlyTheStationNowBound() {
        SearchStationViewHolder row = new SearchStationViewHolder(LayoutInflater.from(RuntimeEnvironment.getApplication())
                .inflate(R.layout.element_search_station, null));
        Station jazz = new Station(7, "Jazz Wieczorem", "", "");
        jazz.set_currentTrack(new Track("Niebieska noc", "Kwartet Księżyc", "", "", ""));
        // Binding jazz first fills artist and title. The second station has no current track, so
        // the holder must clear both rather than keep jazz's text.
        SearchStationViewHolder.bindData(row, jazz);
        SearchStationViewHolder.bindData(row, new Station(8, "Dance Hity", "", ""));
        assertEquals(8, row._stationId);
        assertEquals("", row._artist.getText().toString());
        assertEquals("", row._title.getText().toString());
    }

    @Test
    public void typingFiltersStationsAndAResultOpensItsPlayer() throws Exception {
        MainActivity main = MainActivityTest.startMain();
        // Menu item 6 opens search. The wait below has a condition that never holds, so it only
        // gives the screen time to switch.
        shadowOf(main).clickMenuItem(6);
        Host.waitFor(() -> false, 500);
        assertEquals("SEARCH", screen(main));
        // An empty query lists every station, in the order of ALL.
        assertTrue(lists(main, "", ALL.toArray(new String[0])));
        // Upper-case "JAZZ" still finds "Jazz Wieczorem", so the match ignores case.
        assertTrue(lists(main, "JAZZ", "Jazz Wieczorem"));
        Screen.show(main, "search");
        // "Stacja Główna" matches "hity" although its name does not contain it, through the
        // station's search words.
        assertTrue("the station's search words count", lists(main, "hity", "Stacja G\u0142\u00f3wna", "Dance Hity"));
        // No stations are passed, so the list must show none of the names in ALL.
        assertTrue(lists(main, "polka"));
        assertTrue(lists(main, "gitara", "Rock Klasyka"));

        click(main, "Rock Klasyka");
        assertTrue(playerShows(main, "Rock Klasyka"));
    }
}
