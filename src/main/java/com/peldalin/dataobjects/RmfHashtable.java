/*
 * Table keyed by integer id whose remove also detaches the removed object by clearing its owner
 * reference before taking it out.
 */
package com.peldalin.dataobjects;

import java.util.Hashtable;

public class RmfHashtable extends Hashtable<Integer, ObjectInDictionary> {
	@Override
	public synchronized ObjectInDictionary remove(Object key) {
		// Hashtable forbids null keys, so remove(null) throws NullPointerException at this get.
		ObjectInDictionary obj = get(key);
		if (obj != null) {
			obj.removeOwner();
		}
		return super.remove(key);
	}
}
