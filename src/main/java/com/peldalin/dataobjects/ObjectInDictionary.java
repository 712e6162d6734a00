/*
 * Multimedia object that keeps a reference to the Dictionary holding it, so it can look up sibling
 * entries; RmfHashtable clears that reference through removeOwner when the entry is removed.
 */
package com.peldalin.dataobjects;

import java.util.Dictionary;

public abstract class ObjectInDictionary extends MultimediaObject {

	protected Dictionary _owner;

	public ObjectInDictionary(Dictionary owner) {
		setOwner(owner);
	}

	public void removeOwner() {
		_owner = null;
	}
	
	public void setOwner(Dictionary owner) {
		_owner = owner;
	}
}
