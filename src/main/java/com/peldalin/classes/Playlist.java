package com.peldalin.classes;

import com.peldalin.dataobjects.PlaylistItem;
import com.peldalin.dataobjects.Station;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

import pl.prilavel.maniarlib.diagnostic.RmfDiagnostic;
import pl.prilavel.maniarlib.internet.RmfInternetHelper;

/**
 * The songs of one station, past, current (order 0) and next, oldest first. updatePlaylist
 * replaces them with the station's playlist from the server.
 */
public class Playlist extends ArrayList<PlaylistItem> {

	private static final long serialVersionUID = 1L;
	private static final String PLAYLIST_URL = "http://www.radio.example/stacje/playlista_%s.json.txt";
	/**
	 * Seconds to the next update when the current song's remaining time is unknown.
	 */
	private static final int DEFAULT_UPDATE_TIME = 15;

	private Station _station;

	public Playlist(Station station) {
		_station = station;
	}

	public Station getStation() {
		return _station;
	}

	public void setStation(Station station) {
		_station = station;
	}

	public void clearPlaylist() {
		clear();
	}

	/**
	 * The song with order 0, or null when there is none.
	 */
	public PlaylistItem getNow() {
		for (PlaylistItem item : this) {
			if (item.getOrder() == 0) return item;
		}
		return null;
	}

	private static int rank(int order) {
		return order == 1 ? 0 : order == 0 ? 1 : 2;
	}

	/**
	 * Downloads and parses the station's playlist. It returns the seconds left of the current song
	 * ("uptime"), or DEFAULT_UPDATE_TIME when that is unknown or the download fails; a failure
	 * keeps the songs there were.
	 */
	public int updatePlaylist() {
		int result = DEFAULT_UPDATE_TIME;
		Station station = _station;
		if (station == null) return result;

		try {
			String json = RmfInternetHelper.downloadXml(String.format(PLAYLIST_URL, station.getId()));
			JSONArray array = new JSONArray(json);

			List<JSONObject> tracks = new ArrayList<JSONObject>();
			for (int ii = 0; ii < array.length(); ii++) {
				tracks.add(array.getJSONObject(ii));
			}
			// Past songs (order 1), then the current one (0), then the next (2); by time within each.
			Collections.sort(tracks, new Comparator<JSONObject>() {
				@Override
				public int compare(JSONObject a, JSONObject b) {
					int result = Integer.compare(rank(a.optInt("order")), rank(b.optInt("order")));
					return result != 0 ? result : Long.compare(a.optLong("timestamp"), b.optLong("timestamp"));
				}
			});

			SimpleDateFormat timeFormat = new SimpleDateFormat("HH:mm:ss");
			List<PlaylistItem> items = new ArrayList<PlaylistItem>();
			for (JSONObject track : tracks) {
				PlaylistItem item = new PlaylistItem();
				item.setId(track.optString("trackId"));
				item.setTitle(track.optString("title"));
				item.setAuthor(track.optString("author"));
				item.setDisc(track.optString("recordTitle"));
				item.setImageUrl(track.optString("coverUrl"));
				item.setOrder(track.optInt("order"));
				item.setStartTime(timeFormat.format(new Date(track.optLong("timestamp") * 1000L)));
				if (item.getOrder() == 0 && track.optInt("uptime") > 0) {
					result = track.optInt("uptime");
				}
				items.add(item);
			}

			// A station switched meanwhile keeps the cleared list.
			if (station == _station) {
				clear();
				addAll(items);
			}
		} catch (Exception ex) {
			RmfDiagnostic.Log("Playlist.updatePlaylist()", ex);
		}
		return result;
	}
}
