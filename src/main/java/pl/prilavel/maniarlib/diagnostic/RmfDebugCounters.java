package pl.prilavel.maniarlib.diagnostic;

import android.os.SystemClock;

import java.util.HashMap;

/**
 * Klasa do trzymania liczników czasu które mogą działać równolegle dla kilku
 * zadań. Robi podobną rzecz co StopWatch.
 * 
 */
public class RmfDebugCounters {  
	
	private static HashMap<String, Long> _counters = new HashMap<String, Long>();
	
	
	/**
	 * Starting a key that is already running overwrites its start time.
	 */
	public static void startDebugCounter(String key) {
		long start = SystemClock.uptimeMillis();	
		_counters.put(key, start);
	}
	
	/**
	 * The key must have been started, or unboxing the missing entry throws NullPointerException.
	 */
	public static long stopDebugCounter(String key) {
		long start=_counters.get(key);
		
		_counters.remove(key);
		
		long stop = SystemClock.uptimeMillis();
		
		return (stop-start);
	}
	

}
