/*
 * Static, process-wide bitmap cache keyed by URL and backed by a ConcurrentHashMap.
 */
package com.peldalin.classes;

import android.graphics.Bitmap;

import java.util.concurrent.ConcurrentHashMap;

import pl.prilavel.maniarlib.diagnostic.RmfDiagnostic;

public class RmfImagesCache {

	private static int MAX_ELEMENTS = 50;
	private static ConcurrentHashMap<String, Bitmap> _map = new ConcurrentHashMap<String, Bitmap>();

	public static void clearCache() {
		_map.clear();
	}

	public static void addBitmap(String url, Bitmap bitmap) {
		// ConcurrentHashMap rejects a null url or bitmap with NullPointerException, which is
		// caught and logged here.
		try {
			_map.put(url, bitmap);
			// Single entries are never evicted: the 51st distinct URL empties the whole map,
			// including the bitmap just added.
			if (_map.size() > MAX_ELEMENTS) {
				clearCache();
			}
		} catch (Exception ex) {
			RmfDiagnostic.Log("RmfImageCache.addBitmap", ex);
		}
	}

	public static Bitmap getCachedBitmap(String url) {
		return _map.get(url);
	}

}
