/*
 * Relays player-manager events to an activity, filtered by media type. Each of the five observer
 * callbacks (buffering, playing, stopping, progress, error) ends in the same onUpdatePlayer call.
 * The call is made only when the event's object is an instance of the class given at construction;
 * passing Station.class, for instance, drops events about any other media. A null activity makes
 * every relay a no-op.
 */
package com.peldalin.observers;

import com.peldalin.dataobjects.MultimediaObject;
import com.peldalin.players.IPlayerManagerObserver;

public class PlayerToActivityObserver implements IPlayerManagerObserver{
	
	private Class _class; 
	private IRmfPlayerActivity _activity;
	
	public PlayerToActivityObserver(Class object, IRmfPlayerActivity activity){
		_class = object;
		_activity = activity;
	}

	@Override
	public void playerStartBuffer(MultimediaObject object) {
		if(accept(object))notifiActivity();
	}

	@Override
	public void playerStartPlaying(MultimediaObject object) {
		if(accept(object))notifiActivity();
	}

	@Override
	public void playerStopPlaying(MultimediaObject object) {
		if(accept(object)) notifiActivity();
	}

	@Override
	public void playerOnProgress(MultimediaObject object) {
		if(accept(object)) notifiActivity();
		
	}

	@Override
	public void playerOnError(MultimediaObject object) {
		if(accept(object)) notifiActivity();
		
	}
	
	private void notifiActivity(){
		if(_activity != null) _activity.onUpdatePlayer();
	}
	
	// Only objects of the observed class reach the activity
	private boolean accept(Object object){
		return _class.isInstance(object);
	}

}
