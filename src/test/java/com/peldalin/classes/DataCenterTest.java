/*
 * Builds stations with ids 1 to 4 in a fresh data store, then checks favourites and news
 * placement. For favourites it covers how they are read from the stored id list, kept in order,
 * added, moved, removed and written back. For news it covers how items from a category are
 * interleaved with its stations for the tile grid.
 */
package com.peldalin.classes;

import com.peldalin.OldHost;
import com.peldalin.dataobjects.Category;
import com.peldalin.dataobjects.News;
import com.peldalin.dataobjects.RmfHashtable;
import com.peldalin.dataobjects.Station;
import com.peldalin.helpers.PreferencesHelper;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

/** Favourites and the tiles' order in the older app's DataCenter. */
@RunWith(RobolectricTestRunner.class)
public class DataCenterTest {

    private DataCenter _data;
    /**
     * Five slots so the array index equals the station id; slot 0 stays null.
     */
    private Station[] _stations = new Station[5];

    @Before
    public void setUp() throws Exception {
        OldHost.freshProcess();
        _data = RMFonApplication.getData();
        RmfHashtable table = new RmfHashtable();
        for (int id = 1; id < 5; id++) {
            // Each station is built with the table it is put into, keyed by its int id.
            _stations[id] = new Station(table, String.valueOf(id), "S" + id);
            table.put(id, _stations[id]);
        }
        _data.setStations(table);
    }

    @Test
    public void favouritesKeepTheirOrderAndAreStored() {
        // Id 9 has no station, so from "3,9,1" only stations 3 and 1 become favourites, in that
        // stored order.
        PreferencesHelper.setFavorites("3,9,1");
        List<Category> categories = new ArrayList<>();
        categories.add(new Category(7, "Pop", "Pop", "#112233", _data, "1,2", new ArrayList<News>()));
        _data.setCategories(categories);
        // Favourites come first; ids with no station are dropped.
        assertSame(_data.getFavorites(), _data.getCategories().get(0));
        assertEquals(Arrays.asList(_stations[3], _stations[1]), _data.getFavorites().getStations());
        assertTrue(_stations[3].isFavorite());

        // Adding station 3, already a favourite, leaves no duplicate: the list is 3, 1, 2.
        _data.addToFavorites(_stations[2]);
        _data.addToFavorites(_stations[3]);
        assertEquals(Arrays.asList(_stations[3], _stations[1], _stations[2]), _data.getFavorites().getStations());
        _data.moveFavoriteToFirst(_stations[2]);
        // Station 4 is not a favourite, so moving it changes nothing and does not mark it as one.
        _data.moveFavoriteToFirst(_stations[4]);
        assertEquals(Arrays.asList(_stations[2], _stations[3], _stations[1]), _data.getFavorites().getStations());
        assertFalse(_stations[4].isFavorite());
        _data.removeFromFavorite(_stations[3]);
        assertFalse(_stations[3].isFavorite());
        assertEquals(Arrays.asList(_stations[2], _stations[1]), _data.getFavorites().getStations());
        // The stored string follows the current order after the move and the removal: "2,1".
        assertEquals("2,1", PreferencesHelper.getFavorites());
    }

    @Test
    public void newsGoBetweenStationsAndLeftoversAtTheEnd() {
        News a = _data.addNews("a", "", "A", "", "", "1");
        News b = _data.addNews("b", "", "B", "", "", "1");
        // A second addNews with the known id "a" returns the first object, and its other arguments
        // are ignored.
        assertSame(a, _data.addNews("a", "", "other", "", "", "2"));
        Category three = new Category(1, "", "", "#000000", _data, "1,2,3", new ArrayList<>(Arrays.asList(a)));
        // One news item is placed after the first station: S1, a, S2, S3.
        assertEquals(Arrays.asList(_stations[1], a, _stations[2], _stations[3]), _data.mixStationsWithNews(three));
        Category one = new Category(2, "", "", "#000000", _data, "4", new ArrayList<>(Arrays.asList(a, b)));
        // With one station, news items that have no station left to follow are appended at the end
        // in their order: S4, a, b.
        assertEquals(Arrays.<Object>asList(_stations[4], a, b), _data.mixStationsWithNews(one));
    }
}
