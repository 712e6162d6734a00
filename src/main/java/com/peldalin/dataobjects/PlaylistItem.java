/*
 * One played song in a playlist, adding author, disc, year, order and start time to the base id,
 * title, date and image. setStartTime cuts longer time strings down to "hh:mm". When
 * Constants.STREAM_DELAY is negative, it first shifts the time by that many seconds.
 */
package com.peldalin.dataobjects;

import com.peldalin.classes.Constants;

import java.io.Serializable;

import pl.prilavel.maniarlib.data.RmfTimeHelper;

public class PlaylistItem extends PlaylistItemBaseData implements Serializable {

	private String _author;
	private String _disc;
	private String _publication;
	private int _order; // kolejnosc
	private String _startTime; // godzina podania piosenki

	
	public int getOrder() {
		return _order;
	}

	public void setOrder(int order) {
		this._order = order;
	}

	public String getAuthor() {
		return _author;
	}

	public void setAuthor(String author) {
		this._author = author;
	}

	public String getDisc() {
		return _disc;
	}

	public void setDisc(String disc) {
		this._disc = disc;
	}

	/**
	 * @return rok wydania piosenki
	 */
	public String getYear() {
		return _publication;
	}

	public void setPublication(String publication) {
		this._publication = publication;
	}

	/**
	 * @return czas w formacie "hh:mm"
	 */
	public String getStartTime() {
		return _startTime;
	}

	public void setStartTime(String startTime) {
		// Strings of five characters or fewer are stored as given; a null string throws
		// NullPointerException here.
		if (startTime.length() > 5) {
			if (Constants.STREAM_DELAY < 0) {
				startTime = RmfTimeHelper.addSecondsToStringTime(startTime, Constants.STREAM_DELAY);
			}
			// For example, "12:34:56" becomes "12:34"; the seconds are dropped, not rounded.
			startTime = startTime.substring(0, 5);
		}

		this._startTime = startTime;
	}
	
	/**
	 * Compares author and title ignoring case; date, order and start time play no part. A null
	 * author or title on the passed item throws NullPointerException, while a null one on this
	 * item just gives false.
	 */
	public boolean thisSameSong(PlaylistItem item) {
		return item.getAuthor().equalsIgnoreCase(getAuthor()) && item.getTitle().equalsIgnoreCase(getTitle());
	}
}
