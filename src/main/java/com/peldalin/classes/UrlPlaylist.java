/*
 * List of stream URL strings tagged with the name and id of their station; the station fields are
 * fixed at construction, while URLs are added through the ArrayList methods.
 */
package com.peldalin.classes;

import java.util.ArrayList;

public class UrlPlaylist extends ArrayList<String> {
	
	private static final long serialVersionUID = 1L;
	private String _stationName;
	private int _stationId;
	
	public UrlPlaylist(String stationName, int stationId){
		_stationName = stationName;
		_stationId = stationId;
	}
	
	public String getStationName(){
		return _stationName;
	}
	
	public int getStationId(){
		return _stationId;
	}

}
