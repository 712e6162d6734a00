/*
 * Process-wide hub for playback. A lazily created single instance owns the registered players, the
 * object being played, the player last chosen and a four-value state, and it passes state changes
 * on to observers. playObject asks each player whether it accepts an object. Players then drive
 * the state through setBufferingState, setPlayingState and setStopState, which update the current
 * object's flags and notify observers only when the state really changes. Progress and errors are
 * forwarded without any state change.
 */
package com.peldalin.players;

import android.util.Log;

import com.peldalin.dataobjects.MultimediaObject;

import java.util.ArrayList;
import java.util.List;

public class PlayersManager {
	private List<IRmfPlayer> _players = new ArrayList<IRmfPlayer>();
	
	private static PlayersManager _instance;
	private MultimediaObject _currentPlaying;
	private IRmfPlayer _curretnPlayer;
	
	private List<IPlayerManagerObserver> _observers;
	
	public enum PLAYER_STATE
	{
		PLAY,
		STOP,
		BUFFER,
		PAUSE
	}
	
	
	private PLAYER_STATE _state;
	
	/**
	 * Created on the first call. The constructor builds both players, and building RadioPlayer
	 * starts and binds its service.
	 */
	public static PlayersManager getInstance()
	{
		if(_instance == null)
		{
			_instance = new PlayersManager();
		}
		return _instance;
	}
	
	private void registerPlayers(){
		addPlayer(new PodcastAndHookPlayer(this));
		addPlayer(new RadioPlayer(this));
	}
	
	public void addPlayer(IRmfPlayer player)
	{
		_players.add(player);
	}
	
	
	private PlayersManager()
	{
		registerPlayers();
		_observers = new ArrayList<IPlayerManagerObserver>();
		// Starting in STOP means a stop() before any play does nothing.
		_state = PLAYER_STATE.STOP;
	}
	
	public void beforePlay(IRmfPlayer player, MultimediaObject object)
	{
		setCurrentPlayling(object);
	}
	
	public void beforeStop(IRmfPlayer player, MultimediaObject object)
	{
		if(object != null) object.setPlaying(false);
		if(_state == PLAYER_STATE.PLAY){
		}
	}
	
	
	/**
	 * Stops the current object and plays the given one with every player that accepts it.
	 * @param object object to play
	 */
	public void playObject(MultimediaObject object)
	{
		// Every accepting player runs, not just the first. With the two registered players, a
		// Station goes to RadioPlayer, a HookOrMp3 goes to PodcastAndHookPlayer, and an object
		// neither accepts is ignored. stop(_currentPlaying) comes first so the previous player
		// halts before the new one starts.
		for(IRmfPlayer player: _players)
		{
			if(player.acceptToPlay(object)){
				stop(_currentPlaying);
				player.play(object);
				_curretnPlayer = player;
			}
		}
	}
	
	/**
	 * Play or stop object
	 * @param object object to play or stop
	 */
	public void playOrStopObject(MultimediaObject object){
		// An object that is playing or still buffering is stopped instead of restarted.
		if(!object.isPlaying() && !object.isBuffering()){
			playObject(object);
		}else{
			stop(object);
		}
	}
	
	/**
	 * Stops the current player unless it is already stopped.
	 * @param object object passed to the current player
	 */
	public void stop(MultimediaObject object)
	{
		// The object is passed to the last chosen player whatever its type. While the state is
		// STOP nothing reaches the player, so a repeated stop doesn't call stopItem again.
		if(_curretnPlayer != null && _state != PLAYER_STATE.STOP){
				_curretnPlayer.stop(object);
		}
	}
	
	public void registerObserver(IPlayerManagerObserver observer){
		_observers.add(observer);
	}
	
	public void removeObserver(IPlayerManagerObserver observer){
		_observers.remove(observer);
	}
	
	private void notifiBuffer(){
		Log.d("RMFFM_PLAYERMANAGER", "START BUFFER: " + _currentPlaying.toString());
		for(IPlayerManagerObserver item: _observers){
			item.playerStartBuffer(_currentPlaying);
		}
	}
	
	private void notifiPlay(){
		Log.d("RMFFM_PLAYERMANAGER", "START PLAY: " + _currentPlaying.toString());
		for(IPlayerManagerObserver item: _observers){
			item.playerStartPlaying(_currentPlaying);
		}
	}
	
	
	
	private void notifiStop(MultimediaObject object){
		Log.d("RMFFM_PLAYERMANAGER", "STOP PLAY: " + object.toString());
		for(IPlayerManagerObserver item: _observers){
			item.playerStopPlaying(object);
		}
	}
	
	private void notifiUpdateProgress(){
		for(IPlayerManagerObserver item: _observers){
			item.playerOnProgress(this._currentPlaying);
		}
	}
	
	private void notifiError(){
		for(IPlayerManagerObserver item: _observers){
			item.playerOnError(this._currentPlaying);
		}
	}
	
	
	private void setCurrentPlayling(MultimediaObject data)
	{
		_currentPlaying = data;
	}
	 
	public MultimediaObject getCurrentPlaying()
	{
		return this._currentPlaying;
	}
	
	/**
	 * Notifies only on a real change: PLAY followed by PLAY sends one playerStartPlaying. PAUSE is
	 * stored but sends nothing.
	 */
	public void setPlayerState(PlayersManager.PLAYER_STATE state)
	{
		if(_state != state)
		{
			_state = state;
			switch(state){
				case BUFFER:
					notifiBuffer();
					break;
				
				case PLAY:
					notifiPlay();
					break;
				
				case STOP:
					notifiStop(_currentPlaying);
					break;
				
				default:
					break;
			
			}
			
		}
	}
	
	/**
	 * The flags are set before the state change, so observers that read isPlaying or isBuffering
	 * during the notification see the new values.
	 */
	public void setPlayingState(){
		if(_currentPlaying != null){
			_currentPlaying.setPlaying(true);
			_currentPlaying.setBuffering(false);
		}
		setPlayerState(PlayersManager.PLAYER_STATE.PLAY);
	}
	
	public void setStopState(){
		if(this._currentPlaying != null)
		{
			_currentPlaying.setBuffering(false);
			_currentPlaying.setPlaying(false);
		}
		setPlayerState(PlayersManager.PLAYER_STATE.STOP);
	}
	
	/**
	 * Unlike the other two setters, this needs a current object; BaseRmfPlayer.play sets one
	 * before calling it.
	 */
	public void setBufferingState(){
		_currentPlaying.setBuffering(true);
		this.setPlayerState(PlayersManager.PLAYER_STATE.BUFFER);
	}
	
	public int getDuration(){
		return 0;
	}
	
	public void setOnUpdateProgress(){
		notifiUpdateProgress();
	}
	
	/**
	 * Observers hear of the error first. The current player is then stopped, unless the state is
	 * already STOP, which moves the state to STOP and sends a stop notification.
	 */
	public void occurError(){
		notifiError();
		stop(_currentPlaying);
	}
	
	public void notifiUnvisible()
	{
		for(IPlayerManagerObserver observer: _observers)
		{
		}
	}
	
	public void notifiVisible()
	{
		for(IPlayerManagerObserver observer: _observers)
		{
		}
	}
	
	public PlayersManager.PLAYER_STATE getPlayerState()
	{
		return _state;
	}
	
}
