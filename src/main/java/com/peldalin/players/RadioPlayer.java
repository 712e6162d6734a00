/*
 * Plays Station objects through a bound background service and turns the service's broadcasts into
 * manager states. Construction starts and binds the service and registers a receiver for its
 * broadcasts. Until the binding completes, the service gets no calls; a station still buffering
 * when the connection arrives is played then. After a request, the playing and stopped states come
 * back only as broadcasts, handled in onServiceIntentReceive.
 */
package com.peldalin.players;

import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.os.IBinder;

import com.peldalin.classes.RMFonApplication;
import com.peldalin.dataobjects.MultimediaObject;
import com.peldalin.dataobjects.Station;
import com.peldalin.services.RadioPlayerService;

import pl.prilavel.maniarlib.diagnostic.RmfDiagnostic;

public class RadioPlayer extends BaseRmfPlayer {
	private RadioPlayerService _playerService;
	private ServiceConnection _playerServiceConnection;
	private ServiceIntentsReceiver _serviceIntentsReceiver = new ServiceIntentsReceiver();
	private Context _context;
	
	public RadioPlayer(PlayersManager manager)
	{
		super(manager);
		_context = RMFonApplication.getContext();
		connectToService();
	}
	 
	@Override
	public Boolean acceptToPlay(MultimediaObject object){ 
		
		if(object instanceof Station)
		{
			return true; 
		}
		else {
			return false; 
		}
	}
	
	@Override
	void playItem(MultimediaObject object)
	{
		// Until the service is bound, play requests wait for onConnectToService; stopItem requests
		// are dropped.
		if(_playerService != null){
			_playerService.play((Station)object);
		}
	}
	
	
	@Override
	void stopItem(MultimediaObject object)
	{
		if(_playerService != null){
			_playerService.stop(true);
		}
	}
	
	private void connectToService()
	{
		Intent serviceIntent = new Intent(_context,RadioPlayerService.class);
		
		_playerServiceConnection = new ServiceConnection() {
		        // The binder is cast straight to RadioPlayerService.PlayerBinder, which holds only
		        // while the service runs in this app's process.
		        public void onServiceConnected(ComponentName className, IBinder binder) {
	        	RadioPlayer.this._playerService = ( (RadioPlayerService.PlayerBinder) binder).getService();
	        	RadioPlayer.this.onConnectToService();
		        }
		        // The service reference is kept after a disconnect; only a log line is written.
		        public void onServiceDisconnected(ComponentName className) {
		        	RmfDiagnostic.Log("PLAYER SERVICE DISconnected!", "RMF_FM");
		        }
		    };
		    
		    // startService keeps the service running apart from this binding. With flag 0,
		    // bindService doesn't create the service itself but connects once the started service
		    // is up.
		    _context.startService(serviceIntent);
	        _context.bindService(serviceIntent, _playerServiceConnection, 0);
	        
	       // Broadcasts with this action carry a type code in an int extra. Receivers registered
	       // this way run on the main thread by default.
	       _context.registerReceiver(_serviceIntentsReceiver, new IntentFilter("com.peldalin.services.player.rmfon"));
	}
	
	private void onConnectToService() {
		RmfDiagnostic.Log("PLAYER SERVICE CONNECTED!", "RMF_FM");
		// A station asked for before the bind still buffers: it plays now.
		if(_current != null && _current.isBuffering())
			playItem(_current);
	}
	
	/**
	 * Unregisters the receiver and then unbinds, only when this object is finalized. The manager's
	 * single instance keeps the player in its list.
	 */
	protected void finalize() throws Throwable {
		_context.unregisterReceiver(_serviceIntentsReceiver);
		_context.unbindService(this._playerServiceConnection);
		super.finalize();
    }
	
	private class ServiceIntentsReceiver extends BroadcastReceiver
	{
		@Override
		public void onReceive(Context context, Intent intent) {
			onServiceIntentReceive(intent);
		}
		
	}
	
	// Maps the service's broadcast type codes to player states
	private void onServiceIntentReceive(Intent intent)
	{
		// A broadcast without the extra reads as 0.
		int serviceIntentType = intent.getIntExtra(
                "com.peldalin.services.player.INTENT_TYPE",
                0);
		// Only SERVICE_PLAY and SERVICE_STOP change anything; SERVICE_BUFFERING,
		// SERVICE_PREPARE_STATION, SERVICE_UPDATE_PLAYLIST and other codes leave the state as is.
		if(serviceIntentType != RadioPlayerService.SERVICE_PREPARE_STATION && serviceIntentType != RadioPlayerService.SERVICE_UPDATE_PLAYLIST)
		{
			if(serviceIntentType == RadioPlayerService.SERVICE_BUFFERING)
			{
				if(_current != null)
				{
				}
			}
			else if(serviceIntentType == RadioPlayerService.SERVICE_PLAY)
			{
				// Besides setting the manager's playing state, this clears _startPlaying in the
				// base class.
				startPlayingState();
			}
			else if(serviceIntentType == RadioPlayerService.SERVICE_STOP)
			{
				// Unlike stop(), this calls neither beforeStop nor stopItem; the station's playing
				// and buffering flags are cleared by setStopState alone.
				stopPlayingState();
			}
		}
	}
	
	

	
	
	
}
