/*
 * Mutable holder for the artist and song now playing on one station, whose id is fixed at
 * construction; unlike Station's now-playing setters, these setters notify no observers.
 */
package com.peldalin.classes;

public class StationNowPlay {
	
	private int _stationId;
	private String _artist;
	private String _song;
	
	public StationNowPlay(int stationId, String artist, String song){
		_stationId = stationId;
		_artist = artist;
		_song = song;
	}
	
	public int getStationId(){
		return _stationId;
	}
	
	public String getArtist(){
		return _artist;
	}
	
	public String getSong(){
		return _song;
	}
	
	public void setArtist(String value){
		_artist = value;
	}
	
	public void setSong(String value){
		_song = value;
	}

}
