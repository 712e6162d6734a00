/*
 * Clients reach the service through RadioPlayerBinder and call play, pause, seek or stop, and the
 * media session callbacks map onto the same methods. The one AbstractPlayer reports back through
 * the PlayerCallback methods, and setState turns each report into the stored state, wake locks,
 * session state and the event. A playing station gets a PlaylistWatcher whose track lists come
 * back on the handler; a playing episode gets a one-second progress task on that handler. The data
 * center answers asynchronously: the stations answer brings the radio notification, and the
 * podcasts answer brings the PodcastsCenter that episode positions and listened marks are written
 * to.
 */
package com.obmebex.rmfon.services;

import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.media.AudioManager;
import android.os.Binder;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.support.v4.media.MediaMetadataCompat;
import android.support.v4.media.session.MediaSessionCompat;
import android.support.v4.media.session.PlaybackStateCompat;
import android.util.Log;
import android.util.Pair;

import com.obmebex.rmfon.classes.PrilavelList;
import com.obmebex.rmfon.data.MediaObject;
import com.obmebex.rmfon.data.News;
import com.obmebex.rmfon.data.Station;
import com.obmebex.rmfon.data.Track;
import com.obmebex.rmfon.datacenter.IDataCenterCallback;
import com.obmebex.rmfon.datacenter.IOfflinePodcastCenterCallback;
import com.obmebex.rmfon.datacenter.IPlaylistWatcherCallback;
import com.obmebex.rmfon.datacenter.PlaylistWatcher;
import com.obmebex.rmfon.datacenter.PodcastsCenter;
import com.obmebex.rmfon.datacenter.RmfonDataCenter;
import com.obmebex.rmfon.datacenter.StationsData;
import com.obmebex.rmfon.events.PodcastCenterEvent;
import com.obmebex.rmfon.events.PodcastPlayerProgressEvent;
import com.obmebex.rmfon.events.RadioPlayerStateEvent;
import com.obmebex.rmfon.events.SleepTimerCountdownEvent;
import com.obmebex.rmfon.radio.AbstractPlayer;
import com.obmebex.rmfon.radio.ExoPlayer;
import com.obmebex.rmfon.radio.PodcastPlayerNotificationManager;
import com.obmebex.rmfon.radio.RadioPlayerNotificationManager;
import com.obmebex.rmfon.retrofit.model.Episode;
import com.obmebex.rmfon.retrofit.model.Podcast;
import com.orhanobut.hawk.Hawk;

import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * Started and bound player of the app. One player plays a live station or a podcast episode; every
 * state change is posted as a RadioPlayerStateEvent with the object playing.
 */
public class RadioService extends Service implements IRadioService, AbstractPlayer.PlayerCallback,
        IPlaylistWatcherCallback, IDataCenterCallback, IOfflinePodcastCenterCallback {

    private static final String TAG = RadioService.class.getSimpleName();
    /**
     * Milliseconds between progress posts.
     */
    private static final long PROGRESS_INTERVAL = 1000;

    /**
     * PLAYING and BUFFERING both count as playing for wake locks and isPlaying.
     */
    public enum PlayerState {
        PLAYING, BUFFERING, STOP, PAUSE
    }

    private final IBinder _binder = new RadioPlayerBinder();
    /**
     * Bound to the main looper; watcher results and the progress task are posted here.
     */
    private Handler _handler;
    private AbstractPlayer _player;
    private MediaSessionCompat _mediaSession;
    private RadioPlayerNotificationManager _radioNotification;
    private PodcastPlayerNotificationManager _podcastNotification;
    private SleepTimer _sleepTimer;
    private WakeLockManager _wakeLockManager;
    /**
     * Set by playStation and cleared by stopPlaylistWatcher, so at most one watcher is active.
     */
    private PlaylistWatcher _playlistWatcher;
    /**
     * Null until the data center answers; until then saveProgress and onPlayerEnd store nothing.
     */
    private PodcastsCenter _podcastsCenter;

    /**
     * Assigned only in setState.
     */
    private PlayerState _state = PlayerState.STOP;
    /**
     * Station or Episode; stop leaves it set, so play() can start it again.
     */
    private MediaObject _mediaObject;
    private Podcast _podcast;
    /**
     * Filled only by onUpdatePlaylist while a station is current; play(Station) clears it.
     */
    private List<Track> _playlist;
    /**
     * Set by setOfflineMode and never turned back off in this class.
     */
    private boolean _offlineMode;

    @Override
    public void onCreate() {
        super.onCreate();
        _handler = new Handler(Looper.getMainLooper());
        _player = new ExoPlayer(this);
        // The player reports start, buffering, pause, stop, end and errors back to this service.
        _player.setPlayerCallback(this);
        _wakeLockManager = new WakeLockManager(this);
        _sleepTimer = new SleepTimer(this);

        _mediaSession = new MediaSessionCompat(this, TAG);
        // Session commands end in the same play, pause, stop and seek that bound clients call.
        _mediaSession.setCallback(new MediaSessionCompat.Callback() {
            @Override
            public void onPlay() {
                play();
            }

            @Override
            public void onPause() {
                pause();
            }

            @Override
            public void onStop() {
                stop();
            }

            @Override
            public void onSeekTo(long pos) {
                // The session gives milliseconds and seek takes whole seconds: 90500 becomes 90.
                seek((int) (pos / 1000));
            }
        });
        _mediaSession.setActive(true);
        _podcastNotification = new PodcastPlayerNotificationManager(this);

        // Paired with unregisterReceiver in onDestroy.
        registerReceiver(_noisyReceiver, new IntentFilter(AudioManager.ACTION_AUDIO_BECOMING_NOISY));
    }

    @Override
    public IBinder onBind(Intent intent) {
        return _binder;
    }

    @Override
    public void onDestroy() {
        // stop comes first, so an episode's position is saved while the player still exists.
        stop();
        // The timer is dismissed separately, as stop does not touch it.
        _sleepTimer.dissmissTimer();
        _player.kill();
        unregisterReceiver(_noisyReceiver);
        _mediaSession.release();
        super.onDestroy();
    }


    @Override
    public void play(Station station, String param) {
        play(station, param, false);
    }

    /**
     * fadeIn starts the stream silent and raises it slowly, as the alarm clock wants.
     */
    @Override
    public void play(Station station, String param, boolean fadeIn) {
        // Stopping the previous item also saves a running episode's position.
        stop();
        _mediaObject = station;
        // Cleared so getCurrentPodcast and getCurrentTrack don't report the previous item.
        _podcast = null;
        _playlist = null;
        playStation(fadeIn);
        // The answer records the station as the last one and shows its notification.
        RmfonDataCenter.getInstance().getStations(this);
    }

    @Override
    public void play(Podcast podcast, Episode episode, int currentPosition) {
        stop();
        _mediaObject = episode;
        _podcast = podcast;
        // Stored before the player starts, so a stop before the first progress tick saves this
        // position.
        episode.setElapsed(currentPosition);
        _player.play(episodeUrl(episode), currentPosition, false);
        // Started at once; the podcast notification needs no data-center answer, unlike the radio
        // one.
        _podcastNotification.startNotification(episode);
        // The center stores the progress; offline only the downloaded episodes' one exists.
        if (_offlineMode) {
            RmfonDataCenter.getInstance().getOfflinePodcastsCenter(this);
        } else {
            RmfonDataCenter.getInstance().getPodcasts(this);
        }
    }

    /**
     * Goes on with the current object: a paused episode from where it stopped, a station by
     * starting its stream again.
     */
    public void play() {
        if (_mediaObject instanceof Episode) {
            Episode episode = (Episode) _mediaObject;
            // Resume only from PAUSE; after a stop the episode starts again at its kept elapsed
            // seconds.
            if (_state == PlayerState.PAUSE) {
                _player.resume();
            } else {
                _player.play(episodeUrl(episode), episode.getElapsed(), false);
            }
        } else if (_mediaObject instanceof Station) {
            // A live stream can't resume, so play starts it again.
            playStation(false);
        }
    }

    private void playStation(boolean fadeIn) {
        Station station = (Station) _mediaObject;
        // News mode (PREF_NEWS_ON, kept by StationsData) plays the station's news variant, whose
        // playlist is served under the id shifted by 1000.
        boolean news = station.getNews() && Hawk.get("PREF_NEWS_ON", false);
        // PREF_STREAMING_TYPE_NEW picks AAC when true, its default, and MP3 otherwise.
        String url = Hawk.get("PREF_STREAMING_TYPE_NEW", true) ? station.getAac(news) : station.getMp3(news);
        _player.play(url, fadeIn);

        // The old watcher is paused before its replacement starts.
        stopPlaylistWatcher();
        // Example: station 5 in news mode watches 1005, otherwise 5.
        _playlistWatcher = new PlaylistWatcher(news ? station.getId() + 1000 : station.getId(), this);
        _playlistWatcher.onResume();
    }

    private String episodeUrl(Episode episode) {
        // Offline, the episode's downloaded file is played instead of its remote mp3.
        return _offlineMode ? episode.getDownloadedFile() : episode.getMp3();
    }

    @Override
    public void pause() {
        // Pausing stores the position too, so it survives if the service is then stopped.
        saveProgress();
        // A paused station stops following its playlist; play() makes a new watcher.
        stopPlaylistWatcher();
        _player.pause();
    }

    @Override
    public void stop() {
        saveProgress();
        halt();
    }

    /**
     * Stops the player, the playlist and both notifications, leaving the state STOP.
     */
    private void halt() {
        _player.stop();
        stopPlaylistWatcher();
        // Skips a repeated STOP, so no duplicate event or session update goes out.
        if (_state != PlayerState.STOP) {
            setState(PlayerState.STOP);
        }
        // The radio notification exists only after a stations answer arrived while playing.
        if (_radioNotification != null) {
            _radioNotification.stopNotification();
        }
        _podcastNotification.stopNotification();
    }

    /**
     * Seconds into the current episode; stations don't seek.
     */
    @Override
    public void seek(int position) {
        // After a seek the progress event and session are refreshed at once instead of at the next
        // tick.
        if (_mediaObject instanceof Episode) {
            _player.seek(position);
            postProgress();
            updateSession();
        }
    }

    @Override
    public void setVolume(float volume) {
        // Ignored until something has been played.
        if (_mediaObject != null) {
            _player.setVolume(volume);
        }
    }

    /**
     * Buffering counts as playing.
     */
    @Override
    public boolean isPlaying() {
        return _state == PlayerState.PLAYING || _state == PlayerState.BUFFERING;
    }

    @Override
    public PlayerState getPlayerState() {
        return _state;
    }

    @Override
    public MediaObject getCurrentMediaObject() {
        return _mediaObject;
    }

    @Override
    public Podcast getCurrentPodcast() {
        return _podcast;
    }

    @Override
    public List<Track> getCurrentPlaylist() {
        return _playlist;
    }

    /**
     * The station's current track: from its playlist once loaded, else from the now-playing list.
     */
    @Override
    public Track getCurrentTrack() {
        if (_playlist != null) {
            // Order 0 is taken as the current track.
            return Track.getByOrder(0, _playlist);
        }
        if (_mediaObject instanceof Station) {
            return ((Station) _mediaObject).get_currentTrack();
        }
        return null;
    }

    @Override
    public void setOfflineMode() {
        _offlineMode = true;
        _podcastNotification.setOfflineMode();
    }


    @Override
    public int getCurrentSleepTimer() {
        return _sleepTimer.getCurretnCounter();
    }

    /**
     * A count of minutes above 0 (re)starts the timer, anything else switches it off and tells the
     * screens showing the countdown.
     */
    @Override
    public void setSleepTimer(int minutes) {
        // Example: 30 starts a 30-minute timer; 0 or -5 dismisses it and posts the counter as it
        // reads after dismissal.
        if (minutes > 0) {
            _sleepTimer.setTimer(minutes);
        } else {
            _sleepTimer.dissmissTimer();
            EventBus.getDefault().post(new SleepTimerCountdownEvent(_sleepTimer.getCurretnCounter()));
        }
    }


    @Override
    public void killService() {
        stop();
        // stop before stopSelf, so the position is saved and both notifications are gone.
        stopSelf();
    }

    /**
     * Called when the app goes to the background: a stopped player has no reason to stay. A paused
     * one keeps its notification until that is dismissed.
     */
    @Override
    public void checkIfClean() {
        if (_state == PlayerState.STOP) {
            // stopSelf does not end the service while a client is still bound.
            stopSelf();
        }
    }

    /**
     * The user swiped the (paused) player notification away.
     */
    public void onDimmisNotification() {
        stop();
        stopSelf();
    }

    public MediaSessionCompat getMediaSession() {
        return _mediaSession;
    }

    public void postRunnable(Runnable runnable) {
        _handler.post(runnable);
    }


    private void setState(PlayerState state) {
        // Compared before and after, so preventSleep is called only when playing flips: PLAYING to
        // BUFFERING calls nothing, BUFFERING to PAUSE calls preventSleep(false).
        boolean wasPlaying = isPlaying();
        _state = state;
        // The locks are taken once per start and given back once per stop.
        if (wasPlaying != isPlaying()) {
            _wakeLockManager.preventSleep(isPlaying());
        }
        if (_mediaObject != null) {
            _mediaObject.setPlaying(isPlaying());
        }
        if (state == PlayerState.PLAYING && _mediaObject instanceof Episode) {
            // Removed before posting, so repeated PLAYING reports never run two loops at once.
            _handler.removeCallbacks(_progressTask);
            _handler.post(_progressTask);
        }
        updateSession();
        EventBus.getDefault().post(new RadioPlayerStateEvent(state, _mediaObject));
    }

    /**
     * From R on the system draws the player notification from the session alone.
     */
    private void updateSession() {
        MediaMetadataCompat.Builder metadata = new MediaMetadataCompat.Builder();
        // Stations report no position.
        long position = PlaybackStateCompat.PLAYBACK_POSITION_UNKNOWN;
        if (_mediaObject instanceof Station) {
            Track track = getCurrentTrack();
            metadata.putString(MediaMetadataCompat.METADATA_KEY_TITLE, ((Station) _mediaObject).getName())
                    .putString(MediaMetadataCompat.METADATA_KEY_ARTIST, track != null ? track.get_artist() : "");
        } else if (_mediaObject instanceof Episode) {
            Episode episode = (Episode) _mediaObject;
            metadata.putString(MediaMetadataCompat.METADATA_KEY_TITLE, episode.getTitle())
                    .putString(MediaMetadataCompat.METADATA_KEY_ARTIST, episode.getPodcast() != null ? episode.getPodcast().getTitle() : "")
                    .putLong(MediaMetadataCompat.METADATA_KEY_DURATION, episode.getDuration() * 1000L);
            // Duration and elapsed are kept in seconds, and the session takes milliseconds: 125
            // becomes 125000.
            position = episode.getElapsed() * 1000L;
        }
        _mediaSession.setMetadata(metadata.build());

        int state = PlaybackStateCompat.STATE_STOPPED;
        if (_state == PlayerState.PLAYING) {
            state = PlaybackStateCompat.STATE_PLAYING;
        } else if (_state == PlayerState.BUFFERING) {
            state = PlaybackStateCompat.STATE_BUFFERING;
        } else if (_state == PlayerState.PAUSE) {
            state = PlaybackStateCompat.STATE_PAUSED;
        }
        // Seek is offered for stations too; seek itself ignores them.
        _mediaSession.setPlaybackState(new PlaybackStateCompat.Builder()
                .setActions(PlaybackStateCompat.ACTION_PLAY | PlaybackStateCompat.ACTION_PAUSE
                        | PlaybackStateCompat.ACTION_STOP | PlaybackStateCompat.ACTION_SEEK_TO)
                .setState(state, position, 1f)
                .build());
    }


    /**
     * Runs every second while an episode plays.
     */
    private final Runnable _progressTask = new Runnable() {
        @Override
        public void run() {
            // The loop ends once the state leaves PLAYING or the object is no longer an episode;
            // setState starts it again on the next PLAYING.
            if (_state == PlayerState.PLAYING && _mediaObject instanceof Episode) {
                postProgress();
                _handler.postDelayed(this, PROGRESS_INTERVAL);
            }
        }
    };

    private void postProgress() {
        // Callers check that the current object is an Episode first.
        Episode episode = (Episode) _mediaObject;
        Pair<Integer, Integer> positionAndDuration = _player.getPositionAndDuration();
        // Until the file's header is read the player knows no duration; the feed's one stands in.
        int duration = positionAndDuration.second > 0 ? positionAndDuration.second : episode.getDuration();
        // saveProgress and updateSession later read this kept position.
        episode.setElapsed(positionAndDuration.first);
        EventBus.getDefault().post(new PodcastPlayerProgressEvent(episode, positionAndDuration.first, duration));
    }

    /**
     * Stores the episode's position, so it starts there next time.
     */
    private void saveProgress() {
        // Stations have no position to store.
        if (_mediaObject instanceof Episode && _podcastsCenter != null) {
            _podcastsCenter.setElapsedEpisode((Episode) _mediaObject, ((Episode) _mediaObject).getElapsed());
        }
    }


    @Override
    public void onPlayerPlay() {
        setState(PlayerState.PLAYING);
    }

    @Override
    public void onPlayerStop() {
        setState(PlayerState.STOP);
    }

    @Override
    public void onPlayerBuffer() {
        setState(PlayerState.BUFFERING);
    }

    @Override
    public void onPlayerPause() {
        setState(PlayerState.PAUSE);
    }

    /**
     * The player reports a stop right after the error.
     */
    @Override
    public void onPlayerError(String message, int what, int extra) {
        Log.w(TAG, "onPlayerError: " + message + " " + what);
    }

    /**
     * A finished episode counts as listened and starts from the beginning next time.
     */
    @Override
    public void onPlayerEnd() {
        if (_mediaObject instanceof Episode) {
            Episode episode = (Episode) _mediaObject;
            episode.setElapsed(0);
            if (_podcastsCenter != null) {
                _podcastsCenter.setAsListenedEpisode(episode, true);
            }
            EventBus.getDefault().post(new PodcastCenterEvent(PodcastCenterEvent.EventCategory.END, episode));
        }
        // halt rather than stop, so no further save follows the listened mark.
        halt();
    }


    private void stopPlaylistWatcher() {
        if (_playlistWatcher != null) {
            // Paused, then dropped; the next station gets a new watcher.
            _playlistWatcher.onPause();
            _playlistWatcher = null;
        }
    }

    /**
     * Comes on the watcher's thread.
     */
    @Override
    public void onUpdatePlaylist(final List<Track> playlist) {
        _handler.post(() -> {
            // Checked on the main thread: a list arriving after an episode took over is dropped.
            if (!(_mediaObject instanceof Station)) {
                return;
            }
            _playlist = playlist;
            if (_radioNotification != null) {
                _radioNotification.updateCurrent(getCurrentTrack());
            }
            updateSession();
        });
    }


    @Override
    public void resultStationsList(StationsData stationsData) {
        // The answer may come after an episode started; then nothing is recorded.
        if (!(_mediaObject instanceof Station)) {
            return;
        }
        Station station = (Station) _mediaObject;
        stationsData.setLastStation(station.getId());
        // The notification only shows if the station is still playing or buffering when the answer
        // comes.
        if (isPlaying()) {
            if (_radioNotification == null) {
                // Built once, with the config of the first answer that finds a station playing.
                _radioNotification = new RadioPlayerNotificationManager(this, stationsData.get_config());
            }
            // stop first, so the receiver is registered once
            _radioNotification.stopNotification();
            _radioNotification.startNotification(station);
        }
    }

    @Override
    public void resultPodcasts(PodcastsCenter podcastsData) {
        // Online and offline centers share this field, and the later answer wins.
        _podcastsCenter = podcastsData;
    }

    @Override
    public void offlinePodcastCenter(PodcastsCenter podcastsCenter) {
        _podcastsCenter = podcastsCenter;
    }

    /**
     * These callbacks carry nothing the player uses.
     */
    @Override
    public void errorStationsList() {
    }

    @Override
    public void resultPlayingMain(String track) {
    }

    @Override
    public void resultNewses(PrilavelList<News> newses) {
    }


    /**
     * Unplugged headphones stop the player when PREF_STOP_AFTER_UNPLUG (settings) is on.
     */
    private final BroadcastReceiver _noisyReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Only while playing or buffering; the setting is on by default.
            if (isPlaying() && Hawk.get("PREF_STOP_AFTER_UNPLUG", true)) {
                stop();
            }
        }
    };

    /**
     * Returned by onBind; a client in the same process casts to it and calls getService.
     */
    public class RadioPlayerBinder extends Binder {
        public RadioService getService() {
            return RadioService.this;
        }
    }
}
