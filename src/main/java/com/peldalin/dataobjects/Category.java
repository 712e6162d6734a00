/*
 * Category of stations with a name, a color and a news list. Membership is kept as a station id
 * string and turned into Station objects on the first getStations call: ConvertsHelper parses the
 * string, and each id is looked up in the DataCenter station map. Ids with no station are dropped.
 * loadFavoriteStations replaces the id string, rebuilds the list and marks each resolved station
 * as a favorite.
 */
package com.peldalin.dataobjects;

import com.obmebex.rmfon.helpers.ConvertsHelper;
import com.peldalin.classes.DataCenter;

import java.util.ArrayList;
import java.util.List;

public class Category extends BaseWithDataCenter {

	private int _id;
	private String _name;
	private String _english;
	private String _color;
	private String _stringStations;
	private List<Station> _stations;
	private List<News> _news;

	public Category(int id, String name, String english, String color, DataCenter data, String idsStations,
			List<News> news) {
		super(data);
		_id = id;
		_name = name;
		_english = english;
		_color = color;
		_stringStations = idsStations;
		_news = news;
	}

	public List<Station> getStations() {
		if (_stations == null) {
			loadStations();
		}
		return _stations;
	}

	/**
	 * Always replaces the list with a new one; a null id array from the parser leaves it empty.
	 */
	private void loadStations() {
		_stations = new ArrayList<Station>();
		int[] ids = ConvertsHelper.stringToIntArray(_stringStations);
		if (ids != null) {
			for (int ii : ids) {
				Station station = (Station) _data.getStations().get(ii);
				if (station != null) {
					_stations.add(station);
				}
			}
		}
	}

	/**
	 * Only stations in the new string are set to favorite; stations that were in the old list keep
	 * whatever flag they had.
	 */
	public void loadFavoriteStations(String stationsString) {
		_stringStations = stationsString;
		loadStations();
		for (Station station : _stations) {
			station.setFavorite(true);
		}
	}

	public int getId() {
		return _id;
	}

	public String getName() {
		return _name;
	}

	public String getColor() {
		return _color;
	}

	public List<News> getNews() {
		return _news;
	}

}
