/*
 * Shared play and stop flow for concrete players that report to a PlayersManager. play() records
 * the object as current with the manager, marks the manager as buffering, and hands the object to
 * playItem. Subclasses then call startPlayingState, stopPlayingState, onUpdateProgress and onError
 * as their media reports back. stop() reaches stopItem and leaves the manager in the stopped
 * state.
 */
package com.peldalin.players;

import com.peldalin.dataobjects.MultimediaObject;

public abstract class BaseRmfPlayer implements IRmfPlayer{
	private PlayersManager _manager;
	private Boolean _startPlaying;
	protected MultimediaObject _current;
	
	public BaseRmfPlayer(PlayersManager manager)
	{
		_manager = manager;
	}
	
	/**
	 * Accepts nothing by default; each concrete player overrides this to claim its media kind.
	 */
	@Override
	public Boolean acceptToPlay(MultimediaObject object){ 
		return false; 
	}
	
	abstract void playItem(MultimediaObject object);
	abstract void stopItem(MultimediaObject object);
	
	
	protected void beforePlay(MultimediaObject object)
	{
		_manager.beforePlay(this,object);
		_startPlaying = true; 
		stop(object);
		// Cleared again, so a stop asked for while the item buffers does stop it.
		_startPlaying = false;
	}
	
	@Override
	public void play(MultimediaObject object)
	{
		beforePlay(object);
		_current = object;
		_manager.setBufferingState();
		playItem(object);
		
	}
	protected void startPlayingState(){
		_manager.setPlayingState();
		_startPlaying = false;
	}
	
	protected void stopPlayingState(){
		_manager.setStopState();
	}
	 
	/**
	 * Does nothing only inside beforePlay(), which sets _startPlaying around its own call.
	 */
	@Override
	public void stop(MultimediaObject object)	{
		if(!_startPlaying)
		{
			// beforeStop receives _current, the object last played, while stopItem receives the
			// argument, and the two may differ.
			_manager.beforeStop(this,_current);
		
			if(object != null) stopItem(object);
		
			
			_manager.setStopState();
		}
	}
	
	protected void onUpdateProgress(){
		_manager.setOnUpdateProgress();
	}
	
	protected void onError(){
		_manager.occurError();
	}
	
	
	
}
