/*
 * A news track with a title, an artist, a cover URL and a hook media URL, plus the stations it
 * plays on. The cover bitmap is set later, and setCover notifies observers through checkChange
 * only when a different bitmap object is stored. getStationsWherePlay parses the station id string
 * once and resolves each id in the DataCenter station map. It skips unknown ids and caches the
 * list for later calls.
 */
package com.peldalin.dataobjects;

import android.graphics.Bitmap;

import com.obmebex.rmfon.helpers.ConvertsHelper;
import com.peldalin.classes.DataCenter;

import java.util.ArrayList;
import java.util.List;

public class News extends BaseWithDataCenter {

	private String _trackId;
	private String _coverUrl;
	private String _title;
	private String _artist;
	protected Bitmap _coverBitmap;
	private boolean _used;
	private String _stringStations;
	private List<Station> _stations;
	private int _tmp;

	public News(String id, String cover, String title, String artist, String hook, String string_stations,
			DataCenter dataCenter) {
		super(dataCenter);
		_trackId = id;
		_coverUrl = cover;
		_title = title;
		_artist = artist;
		_mediaUrl = hook;
		_stringStations = string_stations;
	}

	public String getTitle() {
		return _title;
	}

	public String getArtist() {
		return _artist;
	}

	public Bitmap getCover() {
		return _coverBitmap;
	}

	/**
	 * Ustawianie obrazka ktory jest do tego newsa.
	 * 
	 * @param cover
	 *            if it differs from the old cover, an update event is fired
	 */
	public void setCover(Bitmap cover) {
		// Compares references, so setting the same Bitmap instance again sends nothing, while
		// setting null after a cover does notify.
		if (_coverBitmap != cover) {
			_coverBitmap = cover;
			checkChange();
		}
	}

	public boolean hasCover() {
		return _coverBitmap != null;
	}

	public void setUsed(boolean used) {
		_used = used;
	}

	public String getCoverUrl() {
		return _coverUrl;
	}

	public void setTmp(int tmp) {
		_tmp = tmp;
	}

	@Override
	public String toString() {
		// Gives "artist - title"; a null part is printed as "null".
		return (new StringBuilder()).append(getArtist()).append(" - ").append(getTitle()).toString();
	}

	public List<Station> getStationsWherePlay() {
		List<Station> result = null;
		if (_stations != null) {
			result = _stations;
		} else {
			// Created and cached on the first call, even if it ends up empty; later calls return
			// the same list without reading the DataCenter again.
			_stations = new ArrayList<Station>();
			int ids[] = ConvertsHelper.stringToIntArray(_stringStations);
			for (int ii = 0; ii < ids.length; ii++) {
				// An id missing from the station map gives null and is skipped.
				Station station = (Station) _data.getStations().get(ids[ii]);
				if (station != null) {
					_stations.add(station);
				}
			}
			result = _stations;
		}

		return result;
	}

}
