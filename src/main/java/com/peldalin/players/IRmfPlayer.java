/*
 * Contract each media player offers PlayersManager: claim an object, play it, stop it.
 */
package com.peldalin.players;

import com.peldalin.dataobjects.MultimediaObject;

public interface IRmfPlayer {
	public void play(MultimediaObject object);
	public void stop(MultimediaObject object);
	public Boolean acceptToPlay(MultimediaObject object);
}
