/*
 * Streams a URL through ExoPlayer with a custom buffer setup and turns ExoPlayer events into
 * AbstractPlayer callbacks. play stops and releases any earlier ExoPlayer, builds a fresh one with
 * its own track selector, allocator and load control, and starts it as soon as it is ready, with
 * this object as the listener. READY maps to play, BUFFERING to buffer, and any playback error to
 * an error followed by a stop.
 */
package com.peldalin.radio;

import android.content.Context;
import android.net.Uri;
import android.util.Log;

import com.google.android.exoplayer2.DefaultLoadControl;
import com.google.android.exoplayer2.ExoPlayer;
import com.google.android.exoplayer2.MediaItem;
import com.google.android.exoplayer2.PlaybackException;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.Timeline;
import com.google.android.exoplayer2.Tracks;
import com.google.android.exoplayer2.extractor.DefaultExtractorsFactory;
import com.google.android.exoplayer2.source.MediaSource;
import com.google.android.exoplayer2.source.ProgressiveMediaSource;
import com.google.android.exoplayer2.trackselection.DefaultTrackSelector;
import com.google.android.exoplayer2.trackselection.MappingTrackSelector;
import com.google.android.exoplayer2.upstream.DataSource;
import com.google.android.exoplayer2.upstream.DefaultAllocator;
import com.google.android.exoplayer2.upstream.DefaultDataSourceFactory;
import com.peldalin.classes.Constants;

public class BasePlayerExo extends AbstractPlayer implements Player.Listener {
    /**
     * Each allocator segment is 64 * 256 = 16384 bytes, and with 40 segments allocated up front
     * that is 655,360 bytes.
     */
    private static final int BUFFER_SEGMENT_SIZE = 64 * 256;
    private static final int BUFFER_SEGMENT_COUNT = 40;

    ExoPlayer _exoPlayer;
    private boolean _starting = false;

    public BasePlayerExo(Context context) {
        super(context);
    }

    public void play(String url) {
        _starting = true;
        fireOnBufferListener();
        super.play(url);

        this.stop();

        try {
            if (_exoPlayer != null) {
                _exoPlayer.release();
            }

            Uri mp3Uri = Uri.parse(url);
            MappingTrackSelector trackSelector = new DefaultTrackSelector(_context);


            DefaultAllocator allocator = new DefaultAllocator(true, BUFFER_SEGMENT_SIZE, BUFFER_SEGMENT_COUNT);
            // Keeps at least 10 s and at most 30 s of audio buffered; the two zero values let
            // playback start, and resume after a stall, without waiting for a minimum amount of
            // buffered media.
            DefaultLoadControl loadControl = new DefaultLoadControl.Builder().setAllocator(allocator)
                    .setBufferDurationsMs(10000, 30000, 0, 0).build();

            _exoPlayer = new ExoPlayer.Builder(_context).setTrackSelector(trackSelector).setLoadControl(loadControl).build();
            // HTTP requests carry Constants.MM_USER_AGENT as their user agent.
            DataSource.Factory dc = new DefaultDataSourceFactory(_context, Constants.MM_USER_AGENT);

            MediaSource ms = new ProgressiveMediaSource.Factory(dc, new DefaultExtractorsFactory()).createMediaSource(MediaItem.fromUri(mp3Uri));

            _exoPlayer.addListener(this);

            _exoPlayer.setMediaSource(ms);
            _exoPlayer.prepare();
            _exoPlayer.setPlayWhenReady(true);
        } catch (Exception ex) {
            // A setup failure is only logged and passed to stop(), which fires the stop callback
            // only if an ExoPlayer object is held; no error callback is sent from here.
            Log.e("BASE_MP3_PLAYER_EXC", "play exception", ex);
            this.stop();
        }

        _starting = false;
    }

    public void stop() {
        Log.i("EXO_PLAYER", "stop()");
        super.stop();
        // Stop is reported only when a player exists, and the ExoPlayer is kept rather than
        // released, so the next play releases it.
        if (_exoPlayer != null) {
            _exoPlayer.stop();
            fireOnStopListener();
        }
    }

    @Override
    public void onTimelineChanged(Timeline timeline, int reason) {
    }

    @Override
    public void onTracksChanged(Tracks tracks) {
    }

    @Override
    public void onLoadingChanged(boolean isLoading) {
    }

    @Override
    public void onPlayerStateChanged(boolean playWhenReady,
                                     int playbackState) {
        Log.i("EXO_PLAYER_MP3", "STATE: " + playbackState);
        // Other states such as IDLE and ENDED fire nothing, and READY fires play even when
        // playWhenReady is false.
        if (playbackState == ExoPlayer.STATE_READY) {
            fireOnPlayListener();
        } else if (playbackState == ExoPlayer.STATE_BUFFERING) {
            fireOnBufferListener();
        }
    }

    @Override
    public void onPlayerError(PlaybackException error) {
        Log.i("EXO_PLAYER", "onPlayerError");
        // The message CUSTOMERROR with what 1 is the pair RadioPlayerService.onPlayerError matches
        // to restart the station.
        fireOnErrorListener("CUSTOMERROR", 1, 0);
        fireOnStopListener();
    }

    @Override
    public void onPositionDiscontinuity(int reason) {

    }
}
