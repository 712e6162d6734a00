/*
 * Plays a URL with the platform MediaPlayer on the music stream and forwards buffer, play and stop
 * to the AbstractPlayer callback. Each play stops and releases the previous MediaPlayer before
 * building a new one, and onPrepared starts playback and fires the play callback.
 */
package com.peldalin.radio;

import android.content.Context;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.util.Log;

public class Mp3PlayerSystem extends AbstractPlayer implements MediaPlayer.OnPreparedListener {
    private static String TAG = "Mp3PlayerSystem";

    private boolean _starting = false;
    private MediaPlayer _mediaPlayer;

    public Mp3PlayerSystem(Context context) {
        super(context);
    }

    public void play(String url) {
        _starting = true;
        Log.i(TAG, "play -> " + url);
        // Buffering is announced before the old player is stopped, so a listener sees buffer and
        // then stop when a previous MediaPlayer exists.
        fireOnBufferListener();
        super.play(url);

        this.stop();

        try {
            if (_mediaPlayer != null) {
                _mediaPlayer.release();
                // Clearing the field after release keeps the catch's stop() from touching the
                // released MediaPlayer if anything fails before the new one is assigned.
                _mediaPlayer = null;
            }

            Uri uri = Uri.parse(url);

            _mediaPlayer = new MediaPlayer();
            _mediaPlayer.setDataSource(url);
            _mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
            _mediaPlayer.setOnPreparedListener(this);
            _mediaPlayer.prepare();

        } catch (Exception e) {
            this.stop();
        }

        _starting = false;
    }

    public void stop() {
        Log.i(TAG, "stop -> ");
        super.stop();
        if (_mediaPlayer != null) {
            _mediaPlayer.stop();
            fireOnStopListener();
        }
    }

    @Override
    public void onPrepared(MediaPlayer mediaPlayer) {
        Log.i(TAG, "onPrepared -> ");
        _mediaPlayer.start();
        fireOnPlayListener();
    }
}
