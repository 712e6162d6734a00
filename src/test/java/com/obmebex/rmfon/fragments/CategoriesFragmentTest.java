/*
 * Opens the categories screen from a main screen header and checks its tabs, which tab is
 * selected, the rows each tab shows, the message for an empty category and that a row opens the
 * player. A second test binds one StationViewHolder twice, to check that a reused row keeps
 * nothing of the first station. Each test starts through MainActivityTest.newProcess.
 */
package com.obmebex.rmfon.fragments;

import android.view.LayoutInflater;

import com.google.android.material.tabs.TabLayout;
import com.obmebex.rmfon.activities.MainActivity;
import com.obmebex.rmfon.activities.MainActivityTest;
import com.obmebex.rmfon.data.Station;
import com.obmebex.rmfon.data.Track;
import com.obmebex.rmfon.ui.viewholders.StationViewHolder;
import com.peldalin.R;
import com.peldalin.Screen;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static com.obmebex.rmfon.activities.MainActivityTest.click;
import static com.obmebex.rmfon.activities.MainActivityTest.find;
import static com.obmebex.rmfon.activities.MainActivityTest.playerShows;
import static com.obmebex.rmfon.activities.MainActivityTest.screen;
import static com.obmebex.rmfon.activities.MainActivityTest.shows;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** A header of the main screen opens the station categories, one tab each, with station rows. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class CategoriesFragmentTest {

    @Before
    public void setUp() throws Exception {
        MainActivityTest.newProcess();
    }

    @Test
    public void headerOpensItsTabAmongAllCategories() throws Exception {
        MainActivity main = MainActivityTest.startMain();
        // The POLECANE header opens the categories screen at its own tab.
        click(main, "POLECANE");
        assertEquals("CATEGORIES", screen(main));
        assertTrue(shows(main, "STACJA G\u0141\u00d3WNA"));
        Screen.show(main, "categories");

        TabLayout tabs = main.findViewById(R.id.categories_tab_layout);
        List<String> titles = new ArrayList<>();
        for (int i = 0; i < tabs.getTabCount(); i++) {
            titles.add(tabs.getTabAt(i).getText().toString());
        }
        // Tab order is fixed: favourites and recent first, then the other categories, with all
        // stations last; the header's category is third, at index 2.
        assertEquals(Arrays.asList("Ulubione", "Ostatnio s\u0142uchane", "Polecane", "Muzyka", "Wszystkie stacje"), titles);
        assertEquals(2, tabs.getSelectedTabPosition());
        assertNotNull(find(main, "Zesp\u00f3\u0142 S\u0142o\u0144ce"));
        assertNotNull(find(main, "ROCK KLASYKA"));
        // A station from another category must not be in the list shown.
        assertNull("only this category's stations", find(main, "JAZZ WIECZOREM"));

        // an empty category shows its message instead of rows
        tabs.getTabAt(0).select();
        assertTrue(shows(main, "Dodaj stacj\u0119 do ulubionych sercem na ekranie odtwarzacza."));

        tabs.getTabAt(3).select();
        assertTrue(shows(main, "JAZZ WIECZOREM"));
        assertNull(find(main, "STACJA G\u0141\u00d3WNA"));
        // Tapping a row opens the player on that station.
        click(main, "JAZZ WIECZOREM");
        assertTrue(playerShows(main, "Jazz Wieczorem"));
    }

    @Test
    public void aReusedStationRowShowsOnlyTheStationNowBound() {
        StationViewHolder row = new StationViewHolder(LayoutInflater.from(RuntimeEnvironment.getApplication())
                .inflate(R.layout.element_station, null));
        Station jazz = new Station(7, "Jazz Wieczorem", "", "");
        jazz.set_currentTrack(new Track("Niebieska noc", "Kwartet Ksi\u0119\u017cyc", "", "", ""));
        // Binding the jazz station fills artist and title; binding a station without a track must
        // clear them rather than keep the jazz track.
        StationViewHolder.bindData(row, jazz);
        StationViewHolder.bindData(row, new Station(8, "Dance Hity", "", ""));
        assertEquals(8, row._stationId);
        assertEquals("", row._artist.getText().toString());
        assertEquals("", row._title.getText().toString());
    }
}
