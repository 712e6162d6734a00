/*
 * A radio station held in an owner Dictionary keyed by integer id. It has a string id, a name, AAC
 * and MP3 stream URLs, a page id, a favorite flag and the artist and song now playing. Setting the
 * now-playing artist or song to a different object calls checkChange, so observers hear of it at
 * once or at the end of a batch. Similar stations are kept as a comma-separated id string that
 * getSimilaryStations parses once, resolving each id in the owner and caching the list. A later
 * setSimilary therefore does not change a list that is already built.
 */
package com.peldalin.dataobjects;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.Dictionary;
import java.util.List;

import pl.prilavel.maniarlib.exceptions.RmfBadDataInObjectException;

public class Station extends ObjectInDictionary {

	private String _id;
	private String _name;
	private String _aacUrl;
	private String _mp3Url;
	private String _similary;
	private String _pageId;
	private String _nowPlayArtist;
	private String _nowPlaySong;
	private List<Station> _similaryStations;
	private boolean _favorite;

	/**
	 * The owner may be null; getSimilaryStations then throws RmfBadDataInObjectException until
	 * setOwner supplies one.
	 */
	public Station(Dictionary<Integer, ObjectInDictionary> dict, String id, String name) {
		super(dict);
		_aacUrl = "";
		_mp3Url = "";
		_similary = "";
		_pageId = "";
		_similaryStations = null;
		_id = id;
		_name = name;
	}

	@Override
	public String toString() {
		return _name;
	}

	public String getId() {
		return _id;
	}

	public int getIntId() {
		// Parses the string id, so "12" gives 12; a non-numeric id throws NumberFormatException.
		return Integer.valueOf(_id);
	}

	public void setPageId(String page) {
		_pageId = page;
	}

	public String getPageId() {
		return _pageId;
	}

	public String getName() {
		return _name;
	}

	public void setMp3Url(String url) {
		_mp3Url = url;
	}

	public String getMp3Url() {
		return _mp3Url;
	}

	public void setAacUrl(String url) {
		_aacUrl = url;
	}

	public String getAacUrl() {
		return _aacUrl;
	}

	public void setSimilary(String sim) {
		_similary = sim;
	}

	public String getSimilary() {
		return _similary;
	}

	public String getNowPlayArtist() {
		return _nowPlayArtist;
	}

	public void setNowPlayArtist(String nowPlayArtist) {
		// Reference comparison: an equal but distinct String still counts as a change and
		// notifies.
		if (_nowPlayArtist != nowPlayArtist) {
			_nowPlayArtist = nowPlayArtist;
			checkChange();
		}
	}

	public String getNowPlaySong() {
		return _nowPlaySong;
	}

	public void setNowPlaySong(String nowPlaySong) {
		// Uses the same reference test as setNowPlayArtist.
		if (_nowPlaySong != nowPlaySong) {
			_nowPlaySong = nowPlaySong;
			checkChange();
		}
	}

	/**
	 * Entries must be plain integers: "3,7,12" gives {3, 7, 12}. Any other entry makes parseInt
	 * throw NumberFormatException. No ids (empty or missing) give an empty array.
	 */
	private int[] getSimilaryStationsId() {
		if (TextUtils.isEmpty(getSimilary())) {
			return new int[0];
		}
		String tmp[] = getSimilary().split(",");
		int result[] = new int[tmp.length];

		for (int ii = 0; ii < tmp.length; ii++) {
			result[ii] = Integer.parseInt(tmp[ii]);
		}

		return result;
	}

	public List<Station> getSimilaryStations() throws RmfBadDataInObjectException {
		List<Station> result;

		if (_similaryStations != null) {

			result = _similaryStations;

		} else {

			// Checked only while the list is being built; once cached, the list is returned even
			// after removeOwner.
			if (_owner == null) {
				throw new RmfBadDataInObjectException("Brak ownera w obiekcie Station!");
			}

			_similaryStations = new ArrayList<Station>();
			int ids[] = getSimilaryStationsId();
			for (int ii = 0; ii < ids.length; ii++) {
				// Ids with no entry in the owner are skipped; an entry that is not a Station makes
				// the cast throw ClassCastException.
				Station station = (Station) _owner.get(ids[ii]);
				if (station != null) {
					_similaryStations.add(station);
				}
			}
			result = _similaryStations;
		}

		return result;
	}

	public boolean isFavorite() {
		return _favorite;
	}

	/**
	 * Plain flag that sends no notification; Category.loadFavoriteStations sets it to true.
	 */
	public void setFavorite(boolean value) {
		_favorite = value;
	}
}
