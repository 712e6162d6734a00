package com.obmebex.rmfon.datacenter;

import android.util.Log;

import com.obmebex.rmfon.data.Track;
import com.obmebex.rmfon.retrofit.RmfonRetrofit;
import com.obmebex.rmfon.retrofit.ServiceGenerator;

import java.io.IOException;
import java.util.List;

import retrofit2.Call;
import retrofit2.Response;

/**
 * run holds the monitor except inside wait; start and stop don't take it, so they never wait for
 * a request in progress. A thread that is no longer the watcher's own ends at its next wait.
 */
public class PlaylistWatcher implements Runnable {

	private int _stationId;
	private IPlaylistWatcherCallback _callback;

	// Working thread
	private volatile Thread _thread;
	private volatile boolean _stopThread;
	private static long INTERVAL = 15000;

	private Track _lastTrack;

	private static final String TAG = PlaylistWatcher.class.getSimpleName();

	public PlaylistWatcher(int stationId, IPlaylistWatcherCallback callback) {
		this._stationId = stationId;
		this._callback = callback;
	}

	public void onResume() {
		startThread();
	}

	public void onPause() {
		stopThread();
	}

	// --- Polling thread ---

	private void startThread() {
		// A repeated onResume while the thread is alive starts no second one.
		if (_thread != null)
			return;

		_stopThread = false;

		_thread = new Thread(this);
		_thread.setPriority(Thread.MIN_PRIORITY);
		_thread.setName(TAG);
		_thread.start();
	}

	private void stopThread() {
		_stopThread = true;
		// Wakes the waiting loop so it exits now instead of after the delay.
		if (_thread != null)
			_thread.interrupt();
		_thread = null;
	}

	@Override
	public synchronized void run() {
		Log.d(TAG, "Start thread!");
		try {
			while (!_stopThread && _thread == Thread.currentThread()) {
				long nextRun = this.doUpdate();
				Log.d(TAG, _stationId + " - next update: " + nextRun/1000);
				wait(nextRun);
			}
		} catch (InterruptedException ex) {
			ex.printStackTrace();
		}
		Log.d(TAG, "Stop thread!");
	}

	private long doUpdate() {
		long result = INTERVAL;
		List<Track> playlist = loadJson();
		// A null list keeps the 15 s default and sends nothing, as does a thread already let go.
		if (null != playlist && _thread == Thread.currentThread()) {
			Track currentTrack = Track.getByOrder(0, playlist);
			if (null != currentTrack) {
				if (currentTrack.get_uptime() > 0) {
					// Uptime is read as seconds and cast to long before scaling. 100 gives 90000
					// ms, 15 is raised to 7500, and 300 gives 290000 then halves to 145000.
					result = (long) Math.abs(currentTrack.get_uptime()) * 1000;
					result = Math.max(INTERVAL / 2, result - 10000);
					if (result > 3*60000L)
						result = result / 2;
				}
				// The first result always fires; later ones fire only when Track.equals reports a
				// changed current track.
				if (null == _lastTrack || !_lastTrack.equals(currentTrack)) {
					_lastTrack = currentTrack;
					_callback.onUpdatePlaylist(playlist);
				}
			}
		}
		return result;
	}

	private List<Track> loadJson() {
		List<Track> result = null;
		RmfonRetrofit service = ServiceGenerator.createService(RmfonRetrofit.class);
		Call<List<Track>> call = service.loadPlaylist(_stationId);

		try {
			// This call blocks; body is null for a non-success response, and an IOException leaves
			// the result null.
			Response<List<Track>> response = call.execute();
			result = response.body();
		} catch (IOException e) {
			e.printStackTrace();
		}

		return result;
	}

}
