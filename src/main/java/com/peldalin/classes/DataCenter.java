package com.peldalin.classes;

import com.peldalin.dataobjects.Category;
import com.peldalin.dataobjects.News;
import com.peldalin.dataobjects.RmfHashtable;
import com.peldalin.dataobjects.Station;
import com.peldalin.helpers.PreferencesHelper;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;

/**
 * Shared stations, categories and news from the station XML. The favorites category (id 0) is
 * kept first in the categories and stored as a comma separated id list in PreferencesHelper.
 */
public class DataCenter {

	private RmfHashtable _stations;
	private List<Category> _categories;
	private Category _favorites;
	private Hashtable<String, News> _news;

	public DataCenter() {
		_stations = new RmfHashtable();
		_categories = new ArrayList<Category>();
		_news = new Hashtable<String, News>();
	}

	public boolean isEmpty() {
		return _stations.isEmpty();
	}

	public RmfHashtable getStations() {
		return _stations;
	}

	public void setStations(RmfHashtable stations) {
		_stations = stations;
	}

	public List<Category> getCategories() {
		return _categories;
	}

	/**
	 * Run after setStations: the favorites are resolved against the stations and put first.
	 */
	public void setCategories(List<Category> categories) {
		_favorites = new Category(0, "Ulubione", "Favorites", "#8C1E78", this, "", new ArrayList<News>());
		_favorites.loadFavoriteStations(PreferencesHelper.getFavorites());
		categories.add(0, _favorites);
		_categories = categories;
	}

	public Category getFavorites() {
		return _favorites;
	}

	/**
	 * The station goes last in the favorites; a station already there is left where it is.
	 */
	public void addToFavorites(Station station) {
		List<Station> stations = new ArrayList<Station>(_favorites.getStations());
		if (!stations.contains(station)) {
			stations.add(station);
		}
		saveFavorites(stations);
	}

	public void removeFromFavorite(Station station) {
		List<Station> stations = new ArrayList<Station>(_favorites.getStations());
		stations.remove(station);
		station.setFavorite(false);
		saveFavorites(stations);
	}

	public void moveFavoriteToFirst(Station station) {
		List<Station> stations = new ArrayList<Station>(_favorites.getStations());
		if (stations.remove(station)) {
			stations.add(0, station);
		}
		saveFavorites(stations);
	}

	private void saveFavorites(List<Station> stations) {
		StringBuilder ids = new StringBuilder();
		for (Station station : stations) {
			if (ids.length() > 0) ids.append(",");
			ids.append(station.getId());
		}
		PreferencesHelper.setFavorites(ids.toString());
		_favorites.loadFavoriteStations(ids.toString());
	}

	public Hashtable<String, News> getNews() {
		return _news;
	}

	/**
	 * A news item shared by several categories is created once, so its cover loads once.
	 */
	public News addNews(String trackId, String cover, String title, String artist, String hook, String stations) {
		News news = _news.get(trackId);
		if (news == null) {
			news = new News(trackId, cover, title, artist, hook, stations, this);
			_news.put(trackId, news);
		}
		return news;
	}

	/**
	 * The category's stations with its news put in between: station, news, station, news... News
	 * left over once the stations run out go at the end.
	 */
	public List<Object> mixStationsWithNews(Category category) {
		List<Object> result = new ArrayList<Object>();
		List<Station> stations = category.getStations();
		List<News> news = category.getNews();

		for (int ii = 0; ii < stations.size() || ii < news.size(); ii++) {
			if (ii < stations.size()) result.add(stations.get(ii));
			if (ii < news.size()) result.add(news.get(ii));
		}
		return result;
	}
}
