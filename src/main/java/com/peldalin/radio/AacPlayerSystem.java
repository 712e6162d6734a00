/*
 * Plays a stream URL with the platform MediaPlayer on the music stream and reports buffer, play
 * and stop through the AbstractPlayer callback. Each play tears down the previous MediaPlayer and
 * builds a new one, and onPrepared then starts it and fires the play callback.
 */
package com.peldalin.radio;

import android.content.Context;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.util.Log;

public class AacPlayerSystem extends AbstractPlayer implements MediaPlayer.OnPreparedListener {
    private static String TAG = "AacPlayerSystem";

    private boolean _starting = false;
    private MediaPlayer _mediaPlayer;

    public AacPlayerSystem(Context context) {
        super(context);
    }

    public void play(String url) {
        _starting = true;
        Log.i(TAG, "play -> " + url);

        // Buffer is reported before the old player is stopped, so listeners see buffering first,
        // then a stop if a MediaPlayer already existed.
        fireOnBufferListener();
        super.play(url);

        this.stop();

        try {
            if (_mediaPlayer != null) {
                _mediaPlayer.release();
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
        super.stop();
        if (_mediaPlayer != null) {
            _mediaPlayer.stop();
            fireOnStopListener();
        }
    }

    @Override
    public void onPrepared(MediaPlayer mediaPlayer) {
        _mediaPlayer.start();
        fireOnPlayListener();
    }
}
