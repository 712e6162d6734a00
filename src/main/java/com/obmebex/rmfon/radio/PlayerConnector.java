/*
 * Binds an activity to the local RadioService and forwards playback commands to it. onStart starts
 * and binds the service. When the binder arrives, the service reference is stored and the
 * IPlayerConnector callback is told. onStop unbinds, reports the disconnect and drops the
 * reference. Between those calls the other methods talk to the stored IRadioService, which stays
 * null until the connection callback has run.
 */
package com.obmebex.rmfon.radio;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;

import com.obmebex.rmfon.data.MediaObject;
import com.obmebex.rmfon.data.Station;
import com.obmebex.rmfon.exceptions.RmfOnException;
import com.obmebex.rmfon.retrofit.model.Episode;
import com.obmebex.rmfon.retrofit.model.Podcast;
import com.obmebex.rmfon.services.IRadioService;
import com.obmebex.rmfon.services.RadioService;

/**
 * Klasa obstugująca połączenia z usługą RadioService-z Activity
 */
public class PlayerConnector {
	
	private Context _context;
	/**
	 * Optional listener; each callback into it is preceded by a null check.
	 */
	private IPlayerConnector _activityConnection;
	/**
	 * Non-null only between onServiceConnected and onStop or onServiceDisconnected; isConnected
	 * and checkConnection test exactly this field.
	 */
	private IRadioService _radioService;
	private ServiceConnection _serviceConnection;
	
	public PlayerConnector(Context context, IPlayerConnector activityConnection) {
		super();
		
		_context = context;
		_activityConnection = activityConnection;
	}
	
	public void onStart() {
		connectToService();
	}
	
	public void onStop() {
		// Calling onStop twice unbinds the same connection again, which throws; the catch swallows
		// it, and _radioService is still cleared below because that line sits outside the try.
		try {
			if (_serviceConnection != null) {
				_context.unbindService(_serviceConnection);
			}
			if (_activityConnection!= null) {
				_activityConnection.onDisconnectedFromPlayerService();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		_radioService = null;
	}
	
	private void connectToService() {
		//powiązanie ze usługą Radio-Service
		Intent intent = new Intent(_context, RadioService.class);
		
		_serviceConnection = new ServiceConnection() {
			@Override
			public void onServiceDisconnected(ComponentName name) {
				_radioService = null;
			}
			
			@Override
			public void onServiceConnected(ComponentName name, IBinder service) {
				// The cast works only for the in-process binder RadioService returns; the activity
				// is told only after the reference is set, so its callback can already issue
				// commands.
				_radioService = ((RadioService.RadioPlayerBinder) service).getService();
				onConnectToService();
			}

		};
		try {
			// Starting before binding keeps the service running after unbindService in onStop;
			// BIND_AUTO_CREATE creates it if it is not running yet.
			_context.startService(intent);
			_context.bindService(intent, _serviceConnection, Context.BIND_AUTO_CREATE);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	private void onConnectToService() {
		if (_activityConnection != null) {
			_activityConnection.onConnectedToplayerService();
		}
	}
	
	public void play(Station station, String category, boolean fadeId) {
		// Unlike getCurrentMediaObject, getPlayerState and sleepTimerCounter, the command methods
		// skip checkConnection and dereference _radioService directly, so callers should test
		// isConnected first.
		_radioService.play(station, category, fadeId);
	}
	
	public void play(Station station, String category) {
		_radioService.play(station, category);
	}
	
	public void stop() {
		_radioService.stop();
	}
	
	public void pause() {
		_radioService.pause();
	}

	public MediaObject getCurrentMediaObject() throws RmfOnException {
		checkConnection();
		return _radioService.getCurrentMediaObject();
	}
	
	public boolean isPlaying() {
		return _radioService.isPlaying();
	}
	
	public RadioService.PlayerState getPlayerState() throws RmfOnException {
		checkConnection();
		return _radioService.getPlayerState();
	}
	
	public int sleepTimerCounter() throws RmfOnException {
		checkConnection();
 		return _radioService.getCurrentSleepTimer();
	}
	/*
	 * Błąd Sprawdzenia połączenia
	 */
	private void checkConnection() throws RmfOnException {
		if(_radioService == null) throw new RmfOnException("BRAK POLACZENIA DO RADIO SERVICE!");
	}

	public void setVolume(float volume) {
		_radioService.setVolume(volume);
	}

	public void killService() {
		if (_radioService != null) {
			_radioService.killService();
		}
	}

	public void setSleepTimer(int minutes) {
		_radioService.setSleepTimer(minutes);
	}

	public void playPodcastEpisode(Podcast podcast, Episode episode, int position) {
		_radioService.play(podcast, episode, position);
	}

	public void seek(int seconds) {
		_radioService.seek(seconds);
	}

	public Podcast getCurretnPodcast() { return _radioService.getCurrentPodcast(); }

	public void setOfflineMode() { _radioService.setOfflineMode(); }

	public void goToBackground() {
		if(isConnected())
			_radioService.checkIfClean();
	}

	public boolean isConnected() {
		return (_radioService != null);
	}
}
