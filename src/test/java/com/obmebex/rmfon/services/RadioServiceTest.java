/*
 * Runs the real RadioService and MainActivity against the server, with an AudioTrack shadow that
 * reports playback at wall-clock pace so ExoPlayer's position moves as on a device. setUp starts
 * the service, sets up the activity, and waits for the stations list and the "Stacja Główna" tile;
 * tearDown destroys both. Tests drive playback through UI clicks, MainActivity methods,
 * notification action intents and broadcasts, then read state from the service, its notifications,
 * EventBus progress events and, by reflection, the ExoPlayer inside the service's player. Network
 * waits use Host.waitFor; the sleep timer test advances the main looper's clock instead.
 */
package com.obmebex.rmfon.services;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.media.AudioTrack;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.android.exoplayer2.ExoPlayer;
import com.obmebex.rmfon.activities.MainActivity;
import com.obmebex.rmfon.data.Station;
import com.obmebex.rmfon.datacenter.PodcastsCenter;
import com.obmebex.rmfon.datacenter.RmfonDataCenter;
import com.obmebex.rmfon.datacenter.StationsData;
import com.obmebex.rmfon.events.PodcastPlayerProgressEvent;
import com.obmebex.rmfon.fragments.PlayerFragment;
import com.obmebex.rmfon.radio.AbstractPlayer;
import com.obmebex.rmfon.retrofit.model.Episode;
import com.obmebex.rmfon.retrofit.model.Podcast;
import com.orhanobut.hawk.Hawk;
import com.peldalin.Host;
import com.peldalin.R;
import com.peldalin.Screen;
import com.peldalin.StubServer;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowAudioTrack;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicReference;

import static com.obmebex.rmfon.services.RadioService.PlayerState.PAUSE;
import static com.obmebex.rmfon.services.RadioService.PlayerState.PLAYING;
import static com.obmebex.rmfon.services.RadioService.PlayerState.STOP;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The radio player and its notification controls from the main screen, and the rules of
 * RadioService: stream choice, sleep timer, headphones, alarm fade-in. A tall screen shows every tile.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = RadioServiceTest.WallClockAudioTrack.class, qualifiers = "w360dp-h2000dp")
public class RadioServiceTest {

    /**
     * The host's audio device: it plays the frames written to it in wall-clock time, as a device does
     * (Robolectric's own track reports every written frame as played at once).
     */
    @Implements(AudioTrack.class)
    public static class WallClockAudioTrack extends ShadowAudioTrack {
        /**
         * The real AudioTrack this shadow belongs to, read for its sample rate.
         */
        @RealObject AudioTrack _track;
        /**
         * Nanoseconds played in earlier play-to-pause stretches.
         */
        private long _playedNanos;
        /**
         * -1 while not playing, otherwise the System.nanoTime() at which the current stretch
         * began.
         */
        private long _startNanos = -1;

        private long playedNanos() {
            // Earlier total plus the running stretch: 2 s from before a pause and 0.5 s since
            // play() give 2.5 s.
            return _playedNanos + (_startNanos < 0 ? 0 : System.nanoTime() - _startNanos);
        }

        @Implementation
        @Override
        protected int getPlaybackHeadPosition() {
            // Time turned into frames: at 44100 Hz, 2.5 s played gives 110250 frames.
            long frames = playedNanos() * _track.getSampleRate() / 1_000_000_000L;
            // Capped by the superclass position, which counts frames written, so the head cannot
            // pass data that was never written.
            return (int) Math.min(super.getPlaybackHeadPosition(), frames);
        }

        @Implementation
        @Override
        protected void play() {
            super.play();
            // A play() while already playing keeps the first start time, so time already played is
            // not lost.
            if (_startNanos < 0) {
                _startNanos = System.nanoTime();
            }
        }

        @Implementation
        protected void pause() {
            // Runs the framework's own pause rather than the superclass shadow's, then folds the
            // running stretch into the total and marks the track as stopped.
            Shadow.directlyOn(_track, AudioTrack.class, "pause");
            _playedNanos = playedNanos();
            _startNanos = -1;
        }

        @Implementation
        @Override
        protected void flush() {
            // Flushing drops the written frames, so the played total restarts at 0, and a playing
            // track starts counting again from now.
            super.flush();
            _playedNanos = 0;
            if (_startNanos >= 0) {
                _startNanos = System.nanoTime();
            }
        }
    }

    /**
     * Ids the service posts its radio and podcast notifications under, looked up through the
     * NotificationManager shadow.
     */
    public static final int RADIO_NOTIFICATION = 32584;
    static final int PODCAST_NOTIFICATION = 32586;

    public RadioService _service;
    public MainActivity _main;
    public StationsData _stations;
    private ActivityController<MainActivity> _controller;

    /** The app as the user has it: the player service, the main screen with its stations loaded. */
    @Before
    public void setUp() throws Exception {
        StubServer.start();
        _service = Host.radioService();
        _controller = Robolectric.buildActivity(MainActivity.class).setup();
        _main = _controller.get();
        AtomicReference<StationsData> stations = new AtomicReference<>();
        // Callback overrides only the stations answer; the atomic reference lets the test thread
        // read what the callback set.
        RmfonDataCenter.getInstance().getStations(new Callback() {
            @Override
            public void resultStationsList(StationsData data) {
                stations.set(data);
            }
        });
        // Both the data and the tile on screen are awaited, so tests can click a station or use
        // _stations at once.
        assertTrue(Host.waitFor(() -> stations.get() != null && find(_main.getWindow().getDecorView(), "Stacja Główna") != null, 20000));
        _stations = stations.get();
        // News mode is set off so the stream choice starts from a known state; the format test
        // turns it on and restores it in finally.
        _stations.setNewsMode(false);
    }

    @After
    public void tearDown() {
        // The activity goes through pause, stop and destroy, and the service is destroyed, before
        // the next test's setUp starts both again.
        _controller.pause().stop().destroy();
        _service.onDestroy();
    }

    @Test
    public void stationClickPlaysTheStreamWithItsPlaylistAndStopStopsIt() throws Exception {
        click(find(_main.getWindow().getDecorView(), "Stacja Główna"));
        // Station 5 is the one behind the "Stacja Główna" tile; its player page lists the
        // playlist's artists and titles.
        View page = page(_main, 5);
        assertTrue(Host.waitFor(() -> Screen.texts(page).containsAll(Arrays.asList(
                "Zespół Słońce", "Lato w mieście", "Anna Nowak", "Pierwszy raz", "Trio Miasto", "Nocna zmiana")), 20000));
        assertTrue(Host.waitFor(() -> _service.getPlayerState() == PLAYING, 20000));

        ImageView playStop = page.findViewById(R.id.player_page_play_button);
        // getCreatedFromResId names the drawable resource: the stop image while playing, the play
        // image after stopping.
        assertEquals(R.drawable.stop_button, shadowOf(playStop.getDrawable()).getCreatedFromResId());
        // Station 5 is expected on its aac stream, the one the format test gets with
        // PREF_STREAMING_TYPE_NEW set to true.
        assertTrue(playedUrl(_service).endsWith("stream=5-aac"));
        assertEquals("Lato w mieście", _service.getCurrentTrack().get_title());
        assertEquals("STOP", notification(RADIO_NOTIFICATION).actions[0].title);

        click(playStop);
        // Idling the main looper runs the queued stop work before the state, icon and notification
        // are read.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(STOP, _service.getPlayerState());
        assertEquals(R.drawable.play_button, shadowOf(playStop.getDrawable()).getCreatedFromResId());
        assertNull(notification(RADIO_NOTIFICATION));
    }

    @Test
    public void notificationButtonsPausePlaySeekAndDismiss() throws Exception {
        _main.showPlayer("wszystkie-stacje", 7, true);
        assertTrue(Host.waitFor(() -> _service.getPlayerState() == PLAYING && notification(RADIO_NOTIFICATION) != null, 20000));
        // The first radio action pauses and its title turns to PLAY; sending it again resumes
        // playback.
        notification(RADIO_NOTIFICATION).actions[0].actionIntent.send();
        assertTrue(Host.waitFor(() -> _service.getPlayerState() == PAUSE
                && "PLAY".contentEquals(notification(RADIO_NOTIFICATION).actions[0].title), 5000));
        notification(RADIO_NOTIFICATION).actions[0].actionIntent.send();
        assertTrue(Host.waitFor(() -> _service.getPlayerState() == PLAYING, 20000));

        AtomicReference<PodcastsCenter> podcasts = new AtomicReference<>();
        RmfonDataCenter.getInstance().getPodcasts(new Callback() {
            @Override
            public void resultPodcasts(PodcastsCenter data) {
                podcasts.set(data);
            }
        });
        assertTrue(Host.waitFor(() -> podcasts.get() != null, 20000));
        Podcast podcast = podcasts.get().getPodcastById("rozmowy");
        Episode episode = podcast.getEpisodeById("rozmowy-1");
        _main.playPodcastEpisode(podcast, episode, 0);
        // At least 1 second elapsed shows audio is really advancing, which rests on the wall-clock
        // AudioTrack shadow.
        assertTrue(Host.waitFor(() -> _service.getPlayerState() == PLAYING && episode.getElapsed() >= 1, 20000));
        Notification.Action[] actions = notification(PODCAST_NOTIFICATION).actions;
        // The podcast notification has three actions: back 10 seconds, stop, and forward 30
        // seconds.
        assertEquals("-10 STOP +30", actions[0].title + " " + actions[1].title + " " + actions[2].title);
        Progress progress = new Progress();
        List<Integer> positions = progress._positions;
        EventBus.getDefault().register(progress);
        try {
            // -10 from about 1 second elapsed stops at 0, the first position reported after the
            // tap.
            actions[0].actionIntent.send();
            assertTrue(Host.waitFor(() -> !positions.isEmpty(), 5000));
            assertEquals(0, (int) positions.get(0));
            // +30 on a 4-second episode goes to its end (whole seconds, rounded down)
            positions.clear();
            actions[2].actionIntent.send();
            assertTrue(Host.waitFor(() -> !positions.isEmpty(), 5000));
            assertTrue(positions.get(0) >= 3);
        } finally {
            // Unregistered in finally so a failed assert does not leave the subscriber on the
            // shared default bus.
            EventBus.getDefault().unregister(progress);
        }

        // The episode is started again so its notification exists before its delete intent, which
        // must stop playback and remove the notification.
        _main.playPodcastEpisode(podcast, episode, 0);
        assertTrue(Host.waitFor(() -> _service.getPlayerState() == PLAYING, 20000));
        notification(PODCAST_NOTIFICATION).deleteIntent.send();
        assertTrue(Host.waitFor(() -> _service.getPlayerState() == STOP && notification(PODCAST_NOTIFICATION) == null, 5000));
    }

    @Test
    public void streamFollowsTheFormatSettingAndTheNewsModeOfNewsStations() throws Exception {
        Station news = _stations.getStations().findById(5);
        Station music = _stations.getStations().findById(6);
        // false selects the mp3 stream and true the aac one, as the URL endings asserted below
        // show.
        Hawk.put("PREF_STREAMING_TYPE_NEW", false);
        _service.play(music, "wszystkie-stacje");
        assertTrue(playedUrl(_service).endsWith("stream=6-mp3"));
        _stations.setNewsMode(true);
        try {
            _service.play(news, "wszystkie-stacje");
            // In news mode the news station plays its mp3_f stream, while music station 6 keeps
            // plain mp3, so the mode affects only news stations.
            assertTrue(playedUrl(_service).endsWith("stream=5-mp3_f"));
            // The news stream's playlist must load and report its current track before the station
            // is switched.
            assertTrue(Host.waitFor(() -> _service.getCurrentPlaylist() != null
                    && _service.getCurrentTrack().get_trackId() == 100501, 20000));
            _service.play(music, "wszystkie-stacje");
            assertTrue(playedUrl(_service).endsWith("stream=6-mp3"));
        } finally {
            _stations.setNewsMode(false);
        }
        Hawk.put("PREF_STREAMING_TYPE_NEW", true);
        _service.play(news, "wszystkie-stacje");
        assertTrue(playedUrl(_service).endsWith("stream=5-aac"));
    }

    @Test
    public void sleepTimerCountsWholeMinutesAndStopsPlaybackAtItsEnd() throws Exception {
        _main.showPlayer("wszystkie-stacje", 8, true);
        assertTrue(Host.waitFor(() -> _service.getPlayerState() == PLAYING, 20000));
        _main.setSleepTimer(1);
        shadowOf(Looper.getMainLooper()).idle();
        // 0 is the last minute (shown as "1min"); -1 is no timer.
        assertEquals(0, _service.getCurrentSleepTimer());
        // The looper clock moves 59.8 s: still in the last minute and playing; 0.3 s more passes
        // 60 s, which stops playback and resets the timer to -1.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(59_800));
        assertEquals(0, _service.getCurrentSleepTimer());
        assertEquals(PLAYING, _service.getPlayerState());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        assertEquals(STOP, _service.getPlayerState());
        assertEquals(-1, _service.getCurrentSleepTimer());

        _main.setSleepTimer(5);
        shadowOf(Looper.getMainLooper()).idle();
        // A 5-minute timer reads back as 4, the whole minutes left besides the current one.
        assertEquals(4, _service.getCurrentSleepTimer());
        // -1 cancels at once, with no looper idle needed before reading it back.
        _main.setSleepTimer(-1);
        assertEquals(-1, _service.getCurrentSleepTimer());
    }

    @Test
    public void unpluggedHeadphonesStopPlaybackOnlyWhenTheSettingSaysSo() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        _main.showPlayer("wszystkie-stacje", 6, true);
        assertTrue(Host.waitFor(() -> _service.getPlayerState() == PLAYING, 20000));
        // ACTION_AUDIO_BECOMING_NOISY is what the system sends when headphones are unplugged; with
        // PREF_STOP_AFTER_UNPLUG not yet set, it is expected to stop playback.
        app.sendBroadcast(new Intent(AudioManager.ACTION_AUDIO_BECOMING_NOISY));
        assertTrue(Host.waitFor(() -> _service.getPlayerState() == STOP, 5000));

        Hawk.put("PREF_STOP_AFTER_UNPLUG", false);
        _main.playStation(6, "wszystkie-stacje");
        assertTrue(Host.waitFor(() -> _service.getPlayerState() == PLAYING, 20000));
        app.sendBroadcast(new Intent(AudioManager.ACTION_AUDIO_BECOMING_NOISY));
        // A fixed 500 ms wait, as the expected outcome is that nothing changes; playback must
        // still be on afterwards.
        Host.waitFor(() -> false, 500);
        assertEquals(PLAYING, _service.getPlayerState());
    }

    @Test
    public void alarmPlaybackStartsSilentAndFadesIn() throws Exception {
        _service.play(_stations.getStations().findById(6), "wszystkie-stacje", true);
        ExoPlayer exo = exoPlayer(_service);
        // Alarm playback, the third argument true, starts at volume 0 and must rise to at least
        // 0.02 within 20 seconds.
        assertEquals(0f, exo.getVolume(), 0f);
        assertTrue(Host.waitFor(() -> exo.getVolume() >= 0.02f, 20000));
    }

    @Test
    public void pausedStreamPlaysAgainOnResume() throws Exception {
        _service.play(_stations.getStations().findById(6), "wszystkie-stacje");
        assertTrue(Host.waitFor(() -> _service.getPlayerState() == PLAYING, 20000));
        // Pause and resume are called on the player itself, reached by reflection, not through the
        // service; ExoPlayer must then play again.
        AbstractPlayer player = (AbstractPlayer) field(_service, "_player");
        player.pause();
        player.resume();
        assertTrue(Host.waitFor(() -> exoPlayer(_service).isPlaying(), 20000));
    }

    // ---------------------------------------------------------------------------------------

    /** The URL the ExoPlayer inside the service was given. */
    public static String playedUrl(RadioService service) {
        // localConfiguration holds the current media item's URI, the stream URL whose ending the
        // tests check.
        return exoPlayer(service).getCurrentMediaItem().localConfiguration.uri.toString();
    }

    private static ExoPlayer exoPlayer(RadioService service) {
        // _player is read from the service and _exoPlayer from that player, each looked up through
        // the class hierarchy by field.
        return (ExoPlayer) field(field(service, "_player"), "_exoPlayer");
    }

    private static Object field(Object object, String name) {
        // getDeclaredField sees only fields declared on that exact class, so the loop climbs
        // through superclasses, Object included, and fails the test once none declares the name.
        for (Class<?> c = object.getClass(); ; c = c.getSuperclass()) {
            try {
                Field field = c.getDeclaredField(name);
                field.setAccessible(true);
                return field.get(object);
            } catch (ReflectiveOperationException e) {
                if (c.getSuperclass() == null) {
                    throw new AssertionError(e);
                }
            }
        }
    }

    static Notification notification(int id) {
        NotificationManager manager = (NotificationManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.NOTIFICATION_SERVICE);
        // Null when no notification with that id is showing, which tests use to check that one was
        // removed.
        return shadowOf(manager).getNotification(id);
    }

    /** The page of the station in the player (the player fragment's pager holds one per station). */
    public static View page(MainActivity main, int stationId) throws Exception {
        AtomicReference<View> page = new AtomicReference<>();
        assertTrue(Host.waitFor(() -> {
            PlayerFragment player = (PlayerFragment) main.getSupportFragmentManager().findFragmentByTag("PLAYER");
            // Only an added player fragment's child fragments are scanned; until then the poll
            // returns false and tries again.
            if (player != null && player.isAdded()) {
                // Each page fragment carries its station in ARG_STATION; the first one for
                // stationId whose view exists is taken.
                player.getChildFragmentManager().getFragments().stream()
                        .filter(f -> f.getArguments().getInt("ARG_STATION") == stationId && f.getView() != null)
                        .findFirst().ifPresent(f -> page.set(f.getView()));
            }
            return page.get() != null;
        }, 20000));
        return page.get();
    }

    /** The visible view showing the text (case aside, as tiles show names in capitals). */
    public static View find(View view, String text) {
        // Views that are not visible, with all their children, are skipped, so hidden text cannot
        // match.
        if (view.getVisibility() != View.VISIBLE) {
            return null;
        }
        // Depth-first in child order, so the first match found is returned.
        if (view instanceof TextView && text.equalsIgnoreCase(((TextView) view).getText().toString())) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = find(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** A tap: the view or the nearest parent that takes clicks. */
    public static void click(View view) {
        assertNotNull(view);
        // Climbs from the view to the nearest ancestor with a click listener and clicks that one.
        while (!view.hasOnClickListeners()) {
            view = (View) view.getParent();
        }
        view.performClick();
    }

    /** The positions the service reports while an episode plays. */
    public static class Progress {
        /**
         * CopyOnWriteArrayList because events may be added from the posting thread while the test
         * thread reads the list.
         */
        final List<Integer> _positions = new CopyOnWriteArrayList<>();

        @Subscribe
        public void onProgress(PodcastPlayerProgressEvent event) {
            _positions.add(event.get_position());
        }
    }

    /** Data-center answers a test waits for. */
    public static class Callback implements com.obmebex.rmfon.datacenter.IDataCenterCallback {
        /**
         * Every method has an empty body, so each test overrides only the answer it waits for.
         */
        @Override
        public void resultStationsList(StationsData stationsData) {
        }

        @Override
        public void errorStationsList() {
        }

        @Override
        public void resultPlayingMain(String track) {
        }

        @Override
        public void resultNewses(com.obmebex.rmfon.classes.PrilavelList<com.obmebex.rmfon.data.News> newses) {
        }

        @Override
        public void resultPodcasts(PodcastsCenter podcastsData) {
        }
    }
}
