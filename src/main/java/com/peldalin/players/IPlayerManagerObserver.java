/*
 * Five callbacks a PlayersManager sends to observers, each carrying the media object concerned.
 */
package com.peldalin.players;

import com.peldalin.dataobjects.MultimediaObject;

public interface IPlayerManagerObserver {
	void playerStartBuffer(MultimediaObject object);
	void playerStartPlaying(MultimediaObject object);
	void playerStopPlaying(MultimediaObject object);
	void playerOnProgress(MultimediaObject object);
	void playerOnError(MultimediaObject object);
}
