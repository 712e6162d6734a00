package com.peldalin.classes;

/**
 * App-wide values. STREAM_DELAY (seconds) is set by RadioPlayerService for the stream format in
 * use and read by PlaylistItem to shift start times.
 */
public class Constants {
	public static final String APP_VERSION = "1.0";
	public static final String MM_USER_AGENT = "Radio Android " + APP_VERSION;

	public static int STREAM_DELAY = 0;

	/**
	 * Stations that air news at the top of each hour.
	 */
	public static final int[] STATION_WITH_NEWS = new int[] { 5 };
}
