/*
 * Base for audio players: it keeps the application context, the last URL and whether that URL is a
 * live stream, and relays playback events to one optional PlayerCallback. The shorter play
 * overloads all lead into play(url, fadeIn, second, isStream). Subclasses override that method and
 * call super to record the URL and mode, and stop() likewise leads into stop(boolean).
 */
package com.obmebex.rmfon.radio;

import android.content.Context;
import android.content.IntentFilter;
import android.media.AudioManager;
import android.util.Pair;

public abstract class AbstractPlayer
{
    private static final float MEDIA_VOLUME_DEFAULT = 1.0f;
    private static final float MEDIA_VOLUME_DUCK = 0.2f;

    private PlayerCallback _playerCallback;

    protected Context _context;

    private static final IntentFilter AUDIO_NOISY_INTENT_FILTER =
            new IntentFilter(AudioManager.ACTION_AUDIO_BECOMING_NOISY);


    public abstract void kill();

    public abstract void seek(int second );
    public abstract void setVolume( float volume );

    public abstract boolean isPlaying();
    public abstract Pair<Integer, Integer> getPositionAndDuration();

    public void pause() {}
    public void resume() {}

    private String _playedUrl;
    /**
     * Read by subclasses; true means a live stream, which is also the default before any play
     * call.
     */
    protected boolean _streaming = true;

    public AbstractPlayer( Context con )
    {
        // Only the application context is kept, so a player never holds on to an Activity.
        _context = con.getApplicationContext();
    }

    public void play( String aUrl, int second, boolean isStream ) {
        play(aUrl, false, second, isStream);
    }

    public void play( String aUrl ) {
        play(aUrl, false, 0, true);
    }

    public void play( String aUrl, boolean fadeIn ) {
        play(aUrl, fadeIn, 0, true);
    }

    /**
     * Records state only. Subclasses start the playback and must call super so that _streaming
     * matches the current item.
     */
    public void play(String aUrl, boolean fadeIn, int second, boolean isStream) {
        _streaming = isStream;
        _playedUrl = aUrl;
    }


    public void stop()
    {
        stop( false );
    }

    public void stop( boolean onlyStop )
    {

    }



    /**
     * Holds one callback at a time; a new one replaces the old one, and null turns events off.
     */
    public void setPlayerCallback(PlayerCallback callback) {
        _playerCallback = callback;
    }

    /**
     * Each fire method does nothing while no callback is set.
     */
    protected void fireOnPlayListener() {
        if( _playerCallback != null )
            _playerCallback.onPlayerPlay();
    }

    protected void fireOnStopListener() {
        if( _playerCallback != null )
            _playerCallback.onPlayerStop();
    }

    protected void fireOnBufferListener() {
        if( _playerCallback != null )
            _playerCallback.onPlayerBuffer();
    }

    protected void fireOnPauseListener() {
        if( _playerCallback != null )
            _playerCallback.onPlayerPause();
    }

    protected void fireOnErrorListener( java.lang.String message, int what, int extra )
    {
        if( _playerCallback != null )
            _playerCallback.onPlayerError( message, what, extra );
    }

    protected void fireOnEndListener() {
        if( _playerCallback != null )
            _playerCallback.onPlayerEnd();
    }

    private void registerAudioNoisyReceiver() {

    }

    private void unregisterAudioNoisyReceiver() {

    }

    public interface PlayerCallback {
        void onPlayerPlay();
        void onPlayerStop();
        void onPlayerBuffer();
        void onPlayerPause();
        void onPlayerError( java.lang.String message, int what, int extra );
        void onPlayerEnd();
    }
}
