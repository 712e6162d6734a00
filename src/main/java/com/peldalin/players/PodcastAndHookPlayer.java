/*
 * Plays HookOrMp3 items from their media URL, with one Android MediaPlayer reused for every item.
 * playItem sets the source and prepares asynchronously. onPrepared then starts playback, stores
 * the duration, begins a once-a-second progress loop and reports the playing state. Completion
 * stops the item through the base class, and setup exceptions and player errors are reported to
 * the manager as errors.
 */
package com.peldalin.players;

import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Handler;

import com.peldalin.dataobjects.HookOrMp3;
import com.peldalin.dataobjects.MultimediaObject;

import java.io.IOException;

import pl.prilavel.maniarlib.diagnostic.RmfDiagnostic;

public class PodcastAndHookPlayer extends BaseRmfPlayer implements MediaPlayer.OnPreparedListener,MediaPlayer.OnCompletionListener, MediaPlayer.OnInfoListener,MediaPlayer.OnErrorListener, MediaPlayer.OnBufferingUpdateListener  {
	
	/**
	 * Bound to the looper of the thread that constructs this player; the progress loop runs there.
	 */
	private final Handler handler = new Handler();
	private MediaPlayer _player = new MediaPlayer();
	
	public PodcastAndHookPlayer(PlayersManager manager)
	{
		super(manager);
		 _player.setOnPreparedListener(this);
		 _player.setOnCompletionListener(this);
		 _player.setOnInfoListener(this);
		 _player.setOnBufferingUpdateListener(this);
		 _player.setOnErrorListener(this);
	}
	
	@Override
	public Boolean acceptToPlay(MultimediaObject object){ 
		if(object instanceof HookOrMp3) {
			return true; 
		}else{ 
			return false; 
		}
	}

	@Override
	public void playItem(MultimediaObject object) {
		HookOrMp3 item = (HookOrMp3)object;
		try {
			_player.setAudioStreamType(AudioManager.STREAM_MUSIC);
			// setDataSource works only on an idle player; stopItem's reset() returns the player to
			// that state after each item.
			_player.setDataSource(item.getMediaUrl());
			_player.prepareAsync();
		} catch (IllegalArgumentException e) {
			e.printStackTrace();
			// stop() puts the manager in STOP before onError notifies observers. The manager's own
			// stop inside occurError then does nothing, since the state is already STOP.
			stop(object);
			onError();
		} catch (SecurityException e) {
			e.printStackTrace();
			stop(object);
			onError();
		} catch (IllegalStateException e) {
			e.printStackTrace();
			stop(object);
			onError();
		} catch (IOException e) {
			e.printStackTrace();
			stop(object);
			onError();
		}
	}
	
	
	
	@Override
	public void stopItem(MultimediaObject object) {
		// stop() is called only on a playing player. reset() is allowed in every state, so a
		// player that is preparing or has failed also returns to idle.
		if(_player.isPlaying())
			_player.stop();
		_player.reset();
	}
	
	@Override
	public void onPrepared(MediaPlayer mp) {
		mp.start();
		// Duration in milliseconds, as MediaPlayer reports it.
		_current.setDuration(mp.getDuration());
		this.progresUpdater();
		startPlayingState();
	}
	
	@Override
	public void onCompletion(MediaPlayer mp) {
		stop(_current);
	}

	@Override
	public boolean onInfo(MediaPlayer mp, int what, int extra) {
		RmfDiagnostic.Log("MEDIA PLAYER onInfo", "RMFFMON");
		return false;
	}
	
	// Reports the position every second while playing
	private void progresUpdater()
	{
		// The loop ends on its own: once playback stops, a tick finds the player not playing and
		// posts no further tick.
		if(_player.isPlaying()){
		_current.setProgress(_player.getCurrentPosition());
		onUpdateProgress();
		Runnable notification = new Runnable() {
		      public void run() { 
			    	Thread.currentThread().setPriority(Thread.MIN_PRIORITY);
			    	progresUpdater();
		      }
		    };
		    handler.postDelayed(notification,1000);
		}
	}

	@Override
	public boolean onError(MediaPlayer mp, int what, int extra) {
		onError();
		// Returning false makes MediaPlayer also call onCompletion, which stops the item.
		return false;
	}

	@Override
	public void onBufferingUpdate(MediaPlayer mp, int percent) {
		if(_current != null)
		{
			
		}
	}

	
}
