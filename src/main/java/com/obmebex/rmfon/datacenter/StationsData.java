/*
 * Holds the station catalog: a flat station list, categories filled from their station ids, and
 * two user lists, recently listened and favourites, saved with Hawk. initStationsList must run
 * before the lists are used. It points the two user lists at the station lists of the
 * "ostatnio-sluchane" and "ulubione" categories, so editing them edits those categories.
 * updateStationsPlaying merges now-playing tracks according to news mode. Changes to the user
 * lists and to news mode are saved and announced on EventBus.
 */
package com.obmebex.rmfon.datacenter;

import android.util.SparseArray;

import com.obmebex.rmfon.adapters.IStationsAdapter;
import com.obmebex.rmfon.classes.PrilavelList;
import com.obmebex.rmfon.data.Category;
import com.obmebex.rmfon.data.Station;
import com.obmebex.rmfon.data.Track;
import com.obmebex.rmfon.events.CategoryUpdateEvent;
import com.obmebex.rmfon.events.NewsModeEvent;
import com.obmebex.rmfon.helpers.ConvertsHelper;
import com.obmebex.rmfon.retrofit.AppConfig;
import com.orhanobut.hawk.Hawk;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class StationsData {
    AppConfig _config = new AppConfig();
    PrilavelList<Category> _categories = new PrilavelList<>(10);
    PrilavelList<Station> _stations = new PrilavelList<>(100);
    /**
     * These alias category station lists and stay null until initStationsList runs.
     */
    PrilavelList<Station> _lastCategory;
    PrilavelList<Station> _favoritesCategory;
    /**
     * Read from preferences once, at construction; setNewsMode updates it later.
     */
    private boolean _newsMode;

    public StationsData() {
        _newsMode = Hawk.get("PREF_NEWS_ON", false);
    }

    /**
     * The order matters. Stations and categories must be added before fillCategories resolves ids,
     * and both aliases must be bound before loadLastAndFavorites clears and refills them.
     */
    public void initStationsList(List<Station> stations, List<Category> categories, AppConfig config) {
        _config = config;
        _categories.addAll(categories);
        _stations.addAll(stations);
        fillCategories();
        _lastCategory = _categories.findById("ostatnio-sluchane").getStations();
        _favoritesCategory = _categories.findById("ulubione").getStations();
        loadLastAndFavorites();
    }

    /**
     * Appends each category's stations in the order of its id list. Ids with no loaded station are
     * skipped.
     */
    private void fillCategories() {
        for (Category category : _categories) {
            List<Station> list = category.getStations();
            for (Integer id : category.getIds()) {
                Station st = _stations.findById(id);
                if (st != null) {
                    list.add(st);
                }
            }
        }
    }

    // In news mode ids above 1000 carry the news variant of station (id - 1000).
    public synchronized SparseArray<Track> updateStationsPlaying(SparseArray<Track> data) {
        // For example, in news mode with data {5: A, 1005: B}, where station 5 has news and no
        // station 1005 exists: entry 5 is skipped, and 1005 maps to station 5, which gets B.
        // Outside news mode, ids above 1000 are dropped. A track is applied only if the station
        // has none or needUpdate says so. The result is keyed by the real station id.
        SparseArray<Track> result = new SparseArray<>();
        for (int i = 0; i < data.size(); i++) {
            int id = data.keyAt(i);
            Station station;
            Track t = data.get(id);
            if (_newsMode) {
                station = _stations.findById(id);
                if (station != null) {
                    if (station.getNews() && id < 1000) continue;
                } else {
                    id -= 1000;
                    station = _stations.findById(id);
                }
            } else {
                if (id > 1000) continue;
                station = _stations.findById(id);
            }
            if (station != null && (station.get_currentTrack() == null || station.get_currentTrack().needUpdate(t))) {
                station.set_currentTrack(t);
                result.put(station.getId(), t);
            }
        }
        return result;
    }

    /**
     * Notifies the adapter for every shown station that has an entry in data, even when its track
     * is unchanged. Returns those station ids, or an empty list for a null adapter.
     */
    public static List<Integer> updateStationsTracks(IStationsAdapter adapter, SparseArray<Track> data) {
        List<Integer> result = new ArrayList<>();
        if (adapter == null) return result;
        for (Station station : adapter.getStationsInAdapter()) {
            Track track = data.get(station.getId());
            if (track != null) {
                if (!station.get_currentTrack().equals(track))
                    station.set_currentTrack(track);
                adapter.notifyUpdateStation(station.getId());
                result.add(station.getId());
            }

        }
        return result;
    }

    /**
     * RmfonDataCenter reloads the catalog while this is false.
     */
    public boolean hasData() {
        return _stations.size() > 0;
    }

    private static boolean needUpdateStation(Station s, Track t) {
        if (s.get_currentTrack().needUpdate(t)) {
            s.set_currentTrack(t);
            return true;
        } else
            return false;
    }

    public PrilavelList<Category> getCategories() {

        return _categories;
    }

    /**
     * Falls back to index 0 for an unknown name; getCategoryIndexAuto returns -1 instead.
     */
    public int getCategoryIndex(String name) {
        Category c = _categories.findById(name);
        if (c != null)
            return _categories.indexOf(c);
        return 0;
    }

    public int getCategoryIndexAuto(String name) {
        Category c = _categories.findById(name);
        if (c != null)
            return _categories.indexOf(c);
        return -1;
    }

    public String getCategoryName(int index) {
        return getCategories().get(index).getId();
    }

    private void loadLastAndFavorites() {
        loadLastCategory();
        loadFavorities();
    }


    /**
     * A station already in the list moves to the front, so [3,7,9] with 9 chosen becomes [9,3,7].
     * A new station is inserted at the front, and the list is capped at 10. The id is also saved
     * as PREF_LAST_STATION, which getLastStation reads.
     */
    public void setLastStation(int statioId) {
        Station station = _lastCategory.findById(statioId);
        if (station != null) {
            int index = _lastCategory.indexOf(station);
            if (index == -1) {
                _lastCategory.remove(index);
                _lastCategory.indexOf(station);
            }
            _lastCategory.remove(index);
            _lastCategory.add(0, station);
        } else {
            station = _stations.findById(statioId);
            if (station != null) {
                _lastCategory.add(0, station);
                // For example, adding to a 10-entry list gives 11 entries, and removing index 10
                // drops the oldest.
                if (_lastCategory.size() > 10) {
                    _lastCategory.remove(10);
                }
            }
        }
        saveLastCategory();
        Hawk.put("PREF_LAST_STATION", statioId);
    }

    private void saveLastCategory() {
        // The event carries the category index so that one category can refresh.
        Hawk.put("PREF_LAST_STATIONS", ConvertsHelper.convertPrilavelListToString(_lastCategory));
        EventBus.getDefault().post(new CategoryUpdateEvent(getCategoryIndex("ostatnio-sluchane")));
    }

    /**
     * Saved ids that match no loaded station are dropped. A null parse result leaves the list
     * empty.
     */
    private void loadLastCategory() {
        _lastCategory.clear();
        String lastList = Hawk.get("PREF_LAST_STATIONS", "");
        int[] ids = ConvertsHelper.stringToIntArray(lastList);
        if (ids == null) return;
        for (int id : ids) {
            Station station = _stations.findById(id);
            if (station != null)
                _lastCategory.add(station);
        }

    }

    public boolean isLast(int id) {
        return _lastCategory.findById(id) != null;
    }

    private void loadFavorities() {
        _favoritesCategory.clear();
        // Favourites are stored as an integer list, while the recent list is stored as a string.
        List<Integer> ids = Hawk.get("PREF_FAVORITE_STATIONS");
        if (ids == null) return;
        for (int id : ids) {
            Station s = _stations.findById(id);
            if (s != null)
                _favoritesCategory.add(s);
        }

    }

    private void saveFavorities() {
        Hawk.put("PREF_FAVORITE_STATIONS", ConvertsHelper.convertPrilavelListToIntList(_favoritesCategory));
        EventBus.getDefault().post(new CategoryUpdateEvent(getCategoryIndex("ulubione")));
    }

    public void addLastListen(int id) {
    }


    /**
     * New favourites go to the front. An id that is already a favourite changes nothing.
     */
    public void addToFavorities(int id) {
        if (_favoritesCategory.findById(id) != null) return;
        _favoritesCategory.add(0, _stations.findById(Integer.valueOf(id)));

        saveFavorities();
    }

    /**
     * Saves and posts the update even when the id was not a favourite.
     */
    public void removeFromFavorities(int id) {
        Station station = _favoritesCategory.findById(id);
        if (station != null) {
            int index = _favoritesCategory.indexOf(station);
            _favoritesCategory.remove(index);
        }

        saveFavorities();
    }

    public boolean isFavorite(int id) {
        return _favoritesCategory.findById(id) != null;
    }

    public boolean getNewsMode() {
        return _newsMode;
    }

    public void setNewsMode(boolean isNews) {
        _newsMode = isNews;
        Hawk.put("PREF_NEWS_ON", isNews);
        EventBus.getDefault().post(new NewsModeEvent(_newsMode));
    }

    public PrilavelList<Station> getStations() {
        return _stations;
    }

    public AppConfig get_config() {
        return _config;
    }
}
