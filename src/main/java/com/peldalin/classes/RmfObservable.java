/*
 * Observable that can batch change notifications: between startUpdate and endUpdate, checkChange
 * only marks the object as changed, and endUpdate then sends one notification.
 */
package com.peldalin.classes;

import java.util.Observable;

public class RmfObservable extends Observable {

	private boolean _onUpdate = false;

	public void startUpdate() {
		_onUpdate = true;
	}

	public void endUpdate() {
		if (_onUpdate == true) {
			if (hasChanged()) {
				notifyObservers();
			}
			_onUpdate = false;
		}
	}

	/**
	 * Called by subclasses after a field changes; it notifies at once unless a batch is open.
	 */
	protected void checkChange() {
		setChanged();
		if (_onUpdate == false) {
			notifyObservers();
		}
	}
}
