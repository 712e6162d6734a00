/*
 * Plays a URL through ExoPlayer, building a fresh player on every play call and turning its state
 * changes into AbstractPlayer's callback events. Live streams and files pause differently: a
 * stream is stopped and prepared again on resume, while a file just stops advancing. An optional
 * fade-in raises the system music volume to 70% of its maximum, then ramps the player volume up
 * from silence once playback is first ready. kill releases the player, and after that only play
 * creates a new one.
 */
package com.obmebex.rmfon.radio;

import android.content.Context;
import android.media.AudioManager;
import android.net.Uri;
import android.os.Handler;
import android.util.Log;
import android.util.Pair;

import com.bosphere.filelogger.FL;
import com.google.android.exoplayer2.C;
import com.google.android.exoplayer2.MediaItem;
import com.google.android.exoplayer2.PlaybackException;
import com.google.android.exoplayer2.PlaybackParameters;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.audio.AudioAttributes;
import com.google.android.exoplayer2.source.ProgressiveMediaSource;
import com.google.android.exoplayer2.upstream.DefaultDataSourceFactory;
import com.google.android.exoplayer2.upstream.DefaultHttpDataSource;
import com.google.android.exoplayer2.upstream.LoadErrorHandlingPolicy;

public class BasePlayerExo extends AbstractPlayer implements Player.Listener  {

    private static final java.lang.String TAG = BasePlayerExo.class.getSimpleName();
    private boolean _starting = false;

    /**
     * The what code sent with PLAYER_ERROR_CUSTOM whenever ExoPlayer reports a playback error.
     */
    public static final int ERROR_NO_PLAY = 1;
    public static final String PLAYER_ERROR_CUSTOM = "CUSTOMERROR";

    /**
     * Null until the first play and after kill; replaced on each play.
     */
    com.google.android.exoplayer2.ExoPlayer _exoPlayer;

    public BasePlayerExo(Context context) {
        super(context);
    }

    private boolean _fadeIn = false;

    @Override
    public void play(String aUrl, boolean fadeIn, int second, boolean isStream) {
        _starting = true;
        _fadeIn = fadeIn;

        // Buffering is reported before anything is built, so listeners hear about it while the
        // player is still being set up.
        fireOnBufferListener();
        super.play(aUrl, fadeIn, second, isStream);
        try {
            Uri uri = Uri.parse(aUrl);

            // The previous player is stopped and released before a new one is made, so two never
            // play at once.
            if (_exoPlayer != null) {
                _exoPlayer.stop();
                _exoPlayer.release();
            }

            // Produces DataSource instances through which media data is loaded.
            DefaultHttpDataSource.Factory httpDataSourceFactory = new DefaultHttpDataSource.Factory()
                    .setAllowCrossProtocolRedirects(true)
                    .setConnectTimeoutMs(20000)
                    .setReadTimeoutMs(20000);
            DefaultDataSourceFactory dataSourceFactory = new DefaultDataSourceFactory(_context, httpDataSourceFactory);


            AudioAttributes audioAttributes = new AudioAttributes.Builder()
                    .setContentType(C.CONTENT_TYPE_MUSIC)
                    .setUsage(C.USAGE_MEDIA).build();

            // Manages audio focus and holds wake and wifi locks while playing. Unplugged
            // headphones are left to the service, which stops or not as the settings say.
            _exoPlayer = new com.google.android.exoplayer2.ExoPlayer.Builder(_context).setHandleAudioBecomingNoisy(false).setAudioAttributes(audioAttributes, true).setWakeMode(C.WAKE_MODE_NETWORK).build();

            // Starts silent so nothing is heard before setAlarmClockFade ramps the volume up at
            // the first ready state.
            if ( true == fadeIn ) {
                _exoPlayer.setVolume(0.0f);
            }


            _exoPlayer.addListener(this);

            ProgressiveMediaSource.Factory mediaSourceFactory = new ProgressiveMediaSource.Factory(dataSourceFactory);

            MediaItem mediaItem = new MediaItem.Builder().setUri(uri).build();

            _exoPlayer.setMediaSource(mediaSourceFactory.createMediaSource(mediaItem));
            // Because playWhenReady is set before prepare, playback starts by itself once enough
            // is buffered.
            _exoPlayer.setPlayWhenReady(true);
            _exoPlayer.prepare();
            // second is in seconds and ExoPlayer takes milliseconds, so 90 becomes 90000; 0 or
            // less starts from the beginning.
            if( second > 0 ) {
                _exoPlayer.seekTo(second * 1000);
            }
        } catch (Exception exc) {
            // Any setup failure, such as a bad URL, is logged and routed through stop(), which
            // fires the stop event only if the player had left the idle state.
            Log.e("BASE_MP3_PLAYER_EXC", "play exception", exc);
            stop();
        }
        _starting = false;
    }


    /**
     * Fires the stop event only when there was something to stop, so repeated calls, or a player
     * that was never prepared, notify nothing.
     */
    @Override
    public void stop(boolean onlyStop )
    {
        Log.i(TAG, "stop()");
        super.stop( onlyStop );
        if (_exoPlayer != null && _exoPlayer.getPlaybackState() != Player.STATE_IDLE ) {

            _exoPlayer.stop();
            fireOnStopListener();
        }
    }

    @Override
    public void pause() {
        Log.i(TAG, "pause()");
        super.pause();
        if (_exoPlayer != null ) {

            // A stream is stopped, which drops its buffer and leaves the player idle for resume to
            // prepare again; a file only pauses and keeps its position.
            if( _streaming  )
                _exoPlayer.stop();
            else
                _exoPlayer.setPlayWhenReady(false);

            fireOnPauseListener();
        }

    }

    @Override
    public void resume() {
        super.resume();
        // Requires play() to have run, with no kill() since. Otherwise _exoPlayer is null and this
        // throws. A live stream that pause() stopped is prepared again.
        if (_exoPlayer.getPlaybackState() == Player.STATE_IDLE)
            _exoPlayer.prepare();
        _exoPlayer.setPlayWhenReady(true);
    }

    /**
     * Needs a player; before play or after kill this throws.
     */
    @Override
    public void setVolume(float volume) {
        _exoPlayer.setVolume(volume);
    }



    /**
     * Only ready, buffering and ended are mapped, and idle fires nothing here. A ready player that
     * is not playing, e.g. one with playWhenReady false, fires the stop event.
     */
    @Override
    public void onPlayerStateChanged(boolean playWhenReady, int state) {
        Log.i(TAG, "STATE: " + state);
        FL.d("PLAYER", "STATE: " + state);

        if( state == Player.STATE_READY ) {

            // The fade runs once per play call, at the first ready state, and clearing the flag
            // keeps later rebuffering from restarting it.
            if ( true == _fadeIn ) {
                setAlarmClockFade();
                _fadeIn = false;
            }

            if( _exoPlayer.isPlaying() ) {
                fireOnPlayListener();
            } else {
                fireOnStopListener();
            }
        } else if( state == Player.STATE_BUFFERING ) {
            fireOnBufferListener();
        } else if( state == Player.STATE_ENDED ) {
            fireOnEndListener();
        }
    }


    /**
     * Every playback error is reported the same way, with the custom message and ERROR_NO_PLAY,
     * followed by a stop event.
     */
    @Override
    public void onPlayerError(PlaybackException error) {
        Player.Listener.super.onPlayerError(error);

        Log.i(TAG, "onPlayerError");
        fireOnErrorListener(PLAYER_ERROR_CUSTOM, ERROR_NO_PLAY, 0);
        fireOnStopListener();
    }

    @Override
    public void onLoadingChanged(boolean isLoading) { }

    @Override
    public void onPlaybackParametersChanged(PlaybackParameters parameters) { }



    @Override
    public void onPositionDiscontinuity(int reason) { }

    @Override
    public void onRepeatModeChanged(int repeatMode) { }

    @Override
    public void onShuffleModeEnabledChanged(boolean shuffleModeEnabled) { }

    private static LoadErrorHandlingPolicy getMyErrorHandlingPolicy() {
        return new LoadErrorHandlingPolicy() {
            @Override
            public long getRetryDelayMsFor(LoadErrorInfo loadErrorInfo) {
                return 3000;
            }

            @Override
            public int getMinimumLoadableRetryCount(int dataType) {
                return Integer.MAX_VALUE;
            }

            @Override
            public FallbackSelection getFallbackSelectionFor(FallbackOptions fallbackOptions, LoadErrorInfo loadErrorInfo) {
                return null;
            }
        };
    }


    /**
     * Sets the system music stream to 70% of its maximum, truncated, so a maximum of 15 gives 10,
     * then silences the player before the ramp begins.
     */
    private void setAlarmClockFade()
    {
        Context context = _context.getApplicationContext();

        AudioManager am = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);

        int newVol = (int) (am.getStreamMaxVolume(AudioManager.STREAM_MUSIC)  * 0.7 );
        am.setStreamVolume(AudioManager.STREAM_MUSIC, newVol, 0);

        this.setVolume(0);



        // Fade the player volume in over about 70 seconds. ExoPlayer takes calls on its own
        // thread only, so each step is posted there.
        final com.google.android.exoplayer2.ExoPlayer player = _exoPlayer;
        final Handler handler = new Handler(player.getApplicationLooper());
        new Thread(new Runnable() {
            public void run() {
                float volume = 0.0f;
                // 100 steps of 0.01 take the volume from 0 to about 1.0. Each step is copied into
                // its own final variable because the posted lambda cannot read the changing loop
                // variable.
                for(int i=0; i<100; i++) {
                    volume += 0.01f;
                    final float step = volume;
                    try {
                        handler.post(() -> player.setVolume(step));
                        Thread.sleep(700);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }

            }
        }).start();

    }

    @Override
    public void kill()
    {
        // Clearing the reference makes later isPlaying and getPositionAndDuration calls return
        // their no-player answers.
        if( _exoPlayer != null ) {

            _exoPlayer.stop();
            _exoPlayer.release();
            _exoPlayer = null;
        }
    }

    /**
     * True only while a player exists, is buffering or ready, and is set to play; paused, stopped,
     * ended or killed players give false.
     */
    @Override
    public boolean isPlaying() {
        if( _exoPlayer != null && _exoPlayer.getPlaybackState() != Player.STATE_ENDED )
            return _exoPlayer.getPlaybackState() != Player.STATE_IDLE && _exoPlayer.getPlayWhenReady();
        else
            return false;
    }

    /**
     * Needs a player; the second is converted to milliseconds.
     */
    @Override
    public void seek(int second) {
        _exoPlayer.seekTo(second*1000);
    }

    /**
     * Both values are in whole seconds, position first, so 125400 ms gives 125. Without a player
     * the pair is (0, 0).
     */
    @Override
    public Pair<Integer, Integer> getPositionAndDuration() {
        int duration = 0;
        int currentPos = 0;
        if( _exoPlayer != null ) {
            duration = (int)_exoPlayer.getDuration()/1000;
            currentPos = (int)(_exoPlayer.getCurrentPosition()/1000);
        }


        return new Pair<>(currentPos, duration);
    }
}
