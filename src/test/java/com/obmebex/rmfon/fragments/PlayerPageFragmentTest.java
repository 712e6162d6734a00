/*
 * Exercises the controls on a station's player page, reusing RadioServiceTest's setUp and tearDown
 * for the running app, its MainActivity, RadioService and StationsData. Each test opens the player
 * for a station through showPlayer and gets that station's page with page. It then checks the
 * service state, the stream the service plays (through playing), Hawk preferences and the
 * resources behind button drawables. The class's Config applies the WallClockAudioTrack shadow and
 * a tall screen qualifier.
 */
package com.obmebex.rmfon.fragments;

import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.Switch;
import android.widget.TextView;

import com.obmebex.rmfon.data.Station;
import com.obmebex.rmfon.datacenter.RmfonDataCenter;
import com.obmebex.rmfon.services.RadioService;
import com.obmebex.rmfon.services.RadioServiceTest;
import com.orhanobut.hawk.Hawk;
import com.peldalin.Host;
import com.peldalin.R;
import com.peldalin.Screen;
import com.willy.ratingbar.ScaleRatingBar;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.time.Duration;
import java.util.List;

import static com.obmebex.rmfon.services.RadioService.PlayerState.PLAYING;
import static com.obmebex.rmfon.services.RadioService.PlayerState.STOP;
import static com.obmebex.rmfon.services.RadioServiceTest.click;
import static com.obmebex.rmfon.services.RadioServiceTest.page;
import static com.obmebex.rmfon.services.RadioServiceTest.playedUrl;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The buttons of a station's player page: heart, news, rating, sleep timer. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = RadioServiceTest.WallClockAudioTrack.class, qualifiers = "w360dp-h2000dp")
public class PlayerPageFragmentTest {

    /**
     * A RadioServiceTest instance supplies the fixtures; its setUp and tearDown are called by hand
     * around each test.
     */
    private final RadioServiceTest _app = new RadioServiceTest();
    private RadioService _service;

    @Before
    public void setUp() throws Exception {
        _app.setUp();
        _service = _app._service;
    }

    @After
    public void tearDown() {
        _app.tearDown();
    }

    /**
     * True only while playing a URL that ends with the given stream value; endsWith keeps "5-aac"
     * from matching a URL ending in "5-aacF".
     */
    private boolean playing(String stream) {
        return _service.getPlayerState() == PLAYING && playedUrl(_service).endsWith("stream=" + stream);
    }

    @Test
    public void heartTogglesFavouriteAndPlayingRecordsRecentlyListened() throws Exception {
        // Starts from 7 not being a favourite, whatever state was left before.
        _app._stations.removeFromFavorities(7);
        // With true the station plays at once; with false it waits for the play button, as
        // playButtonStartsTheFirstPlayback shows.
        _app._main.showPlayer("wszystkie-stacje", 7, true);
        View page = page(_app._main, 7);
        // Playing records 7 as the last station and puts it at the head of the recently listened
        // list.
        assertTrue(Host.waitFor(() -> Hawk.get("PREF_LAST_STATION", 0) == 7, 20000));
        List<Station> recent = _app._stations.getCategories().findById("ostatnio-sluchane").getStations();
        assertEquals(7, (int) recent.get(0).getId());

        // The live category list is taken once and read again after each click, so the heart must
        // change it in place.
        List<Station> favourites = _app._stations.getCategories().findById("ulubione").getStations();
        ImageView heart = page.findViewById(R.id.player_page_forward_button);
        click(heart);
        assertEquals(7, (int) favourites.get(0).getId());
        assertTrue(Hawk.<List<Integer>>get("PREF_FAVORITE_STATIONS").contains(7));
        // The resource the drawable was created from shows the heart's state.
        assertEquals(R.drawable.favorite_full, shadowOf(heart.getDrawable()).getCreatedFromResId());
        click(heart);
        assertTrue(favourites.stream().noneMatch(s -> s.getId() == 7));
        assertFalse(Hawk.<List<Integer>>get("PREF_FAVORITE_STATIONS").contains(7));
        assertEquals(R.drawable.favorite_empty, shadowOf(heart.getDrawable()).getCreatedFromResId());
    }

    @Test
    public void newsButtonRestartsTheStationWithItsNewsStreamAndPlaylist() throws Exception {
        _app._main.showPlayer("wszystkie-stacje", 5, true);
        View page = page(_app._main, 5);
        ImageView news = page.findViewById(R.id.player_rewind_button);
        assertTrue(Host.waitFor(() -> playing("5-aac"), 20000));
        // The finally block clicks again so news mode is switched back off even when an assert
        // fails.
        try {
            click(news);
            assertTrue(Host.waitFor(() -> playing("5-aacF"), 20000));
            // The page must show the news playlist track, whose id is 100501.
            assertTrue(Host.waitFor(() -> Screen.texts(page).contains("Wiadomości z kraju")
                    && _service.getCurrentTrack().get_trackId() == 100501, 20000));
            assertEquals(R.drawable.fakty_on, shadowOf(news.getDrawable()).getCreatedFromResId());
        } finally {
            click(news);
        }
        // The second click clears PREF_NEWS_ON, and the page returns to the station's own track.
        assertFalse(Hawk.get("PREF_NEWS_ON", true));
        assertTrue(Host.waitFor(() -> Screen.texts(page).contains("Lato w mieście"), 20000));
        assertEquals(R.drawable.fakty_off, shadowOf(news.getDrawable()).getCreatedFromResId());
    }

    @Test
    public void playButtonStartsTheFirstPlayback() throws Exception {
        _app._main.showPlayer("wszystkie-stacje", 8, false);
        View page = page(_app._main, 8);
        assertTrue(Host.waitFor(() -> Screen.texts(page).contains("Ruch w górę"), 20000));
        click(page.findViewById(R.id.player_page_play_button));
        assertTrue(Host.waitFor(() -> playing("8-aac"), 20000));
    }

    @Test
    public void ratingBarSendsTheVoteShowsTheServersRatingAndLocks() throws Exception {
        _app._main.showPlayer("wszystkie-stacje", 8, false);
        View page = page(_app._main, 8);
        ScaleRatingBar bar = page.findViewById(R.id.player_page_rating);
        assertTrue(Host.waitFor(() -> Screen.texts(page).contains("Ruch w górę") && bar.isShown(), 20000));
        // The rating shown before voting is 0.25.
        assertEquals(0.25f, bar.getRating(), 0.001f);

        // a tap on the fourth of five stars
        long now = SystemClock.uptimeMillis();
        // 70 % of the bar's width falls within the fourth of five equal stars, which spans 60 to
        // 80 %.
        float x = bar.getWidth() * 0.7f;
        bar.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, 5, 0));
        bar.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, 5, 0));
        // After the vote the bar shows the server's new rating and stops accepting taps.
        assertTrue(Host.waitFor(() -> bar.getRating() == 4.25f, 20000));
        assertFalse(bar.isClickable());
        // The vote is also recorded in the vote center.
        assertTrue(RmfonDataCenter.getInstance().getVoteCenter().chekcVote(801, 8));
    }

    @Test
    public void sleepTimerCountsDownStopsPlaybackAtTheEndAndSwitchesOff() throws Exception {
        _app._main.showPlayer("wszystkie-stacje", 6, true);
        View page = page(_app._main, 6);
        assertTrue(Host.waitFor(() -> _service.getPlayerState() == PLAYING, 20000));
        // Here the click must open the sleep timer screen, which sleepTimerScreen waits for.
        click(page.findViewById(R.id.player_rewind_button));
        View timer = sleepTimerScreen();
        Switch onOff = timer.findViewById(R.id.sleep_timer_switch);
        TextView counter = timer.findViewById(R.id.sleep_counter);
        // The switch is turned on first and then 5 minutes picked; idle runs the posted UI
        // updates.
        onOff.performClick();
        click(timer.findViewById(R.id.sleep_5));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("5 minut", counter.getText().toString());
        // Advancing the main looper by 300 s runs the whole 5-minute countdown at once.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(300));
        // At zero, playback stops, the switch turns off and the counter clears.
        assertEquals(STOP, _service.getPlayerState());
        assertFalse(onOff.isChecked());
        assertEquals("", counter.getText().toString());

        onOff.performClick();
        click(timer.findViewById(R.id.sleep_10));
        shadowOf(Looper.getMainLooper()).idle();
        TextView pageCounter = page.findViewById(R.id.player_page_sleep_time);
        // The player page shows the remaining time in its own short form.
        assertEquals("10min", pageCounter.getText().toString());
        // Switching off mid-countdown cancels it: the service reports -1, the timer counter clears
        // and the page's counter is hidden.
        onOff.performClick();
        assertEquals(-1, _service.getCurrentSleepTimer());
        assertEquals("", counter.getText().toString());
        assertEquals(View.INVISIBLE, pageCounter.getVisibility());
    }

    private View sleepTimerScreen() throws Exception {
        View[] view = new View[1];
        assertTrue(Host.waitFor(() -> {
            SleepTimerFragment fragment = (SleepTimerFragment) _app._main.getSupportFragmentManager().findFragmentByTag("SLEEP_TIMER");
            // The fragment must exist, have a view and be visible before its controls are used;
            // the view is handed out through the array from the lambda.
            return fragment != null && (view[0] = fragment.getView()) != null && fragment.isVisible();
        }, 5000));
        return view[0];
    }
}
