/*
 * Plays "Pierwsze radio" (historia-2, 4 s long) from the episode list and checks the player page,
 * the foreground notification and what RadioService stores in Room. Progress grows in real seconds
 * because PodcastsTestBase's AudioTrack shadow moves the playback head by SystemClock, which
 * Host.waitFor advances by idling the main looper. The seek test registers this instance with
 * EventBus and records each PodcastPlayerProgressEvent position in _positions. Player pages are
 * child fragments of the PODCAST_PLAYER fragment, told apart by their ARG_EPISODE argument.
 */
package com.obmebex.rmfon.fragments.podcasts;

import android.app.Notification;
import android.view.View;
import android.widget.SeekBar;

import androidx.fragment.app.Fragment;

import com.obmebex.rmfon.activities.MainActivity;
import com.obmebex.rmfon.events.PodcastPlayerProgressEvent;
import com.obmebex.rmfon.services.RadioService;
import com.peldalin.Host;
import com.peldalin.R;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.Test;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** An episode plays from its row, its progress shows, its position is kept; seek -10/+30. */
public class PodcastsPlayerFragmentTest extends PodcastsTestBase {

    /**
     * Filled by onProgress and cleared before each tap, so index 0 is the first position reported
     * after that tap.
     */
    private final List<Integer> _positions = new ArrayList<>();
    /**
     * Set by playFromList so that pageOf can reach the player fragment.
     */
    private MainActivity _main;

    @Test
    public void episodePlaysShowsProgressAndKeepsPosition() throws Exception {
        View page = playFromList();
        // While playing, the service runs in the foreground; its notification shows the podcast
        // title and the episode title.
        Notification notification = shadowOf(_service).getLastForegroundNotification();
        assertEquals("Historia na co dzień", notification.extras.getCharSequence(Notification.EXTRA_TITLE).toString());
        assertEquals("Pierwsze radio", notification.extras.getCharSequence(Notification.EXTRA_TEXT).toString());

        SeekBar bar = page.findViewById(R.id.player_seek_bar);
        // At least 2 of the 4 s must play before pausing, so the stored elapsed time has a known
        // lower bound.
        assertTrue(Host.waitFor(() -> bar.getProgress() >= 2, 10000));
        assertEquals(4, bar.getMax());
        tap(page.findViewById(R.id.player_page_play_button));
        assertEquals(RadioService.PlayerState.PAUSE, _service.getPlayerState());
        // historia-2 is not seeded in this test, so the null check covers the time before the
        // service first stores its row.
        assertTrue(waitDb(() -> stored("historia-2") != null && stored("historia-2").getElapsed() >= 2));

        // played on from there to its end: listened, and the next start is from the beginning
        tap(page.findViewById(R.id.player_page_play_button));
        // Reaching the end sets listened and resets elapsed to 0, and the seek bar goes back to 0
        // with it.
        assertTrue(waitDb(() -> stored("historia-2").isListened() && stored("historia-2").getElapsed() == 0));
        assertEquals(0, bar.getProgress());
    }

    @Test
    public void seekButtonsStayWithinTheEpisode() throws Exception {
        View page = playFromList();
        SeekBar bar = page.findViewById(R.id.player_seek_bar);
        EventBus.getDefault().register(this);
        assertTrue(Host.waitFor(() -> bar.getProgress() >= 2, 10000));
        _positions.clear();
        tap(page.findViewById(R.id.player_rewind_button));
        // Rewinding 10 s from about 2 s is clamped to 0, never a negative position.
        assertEquals(0, (int) _positions.get(0));
        // Waits for 1 s to play again, so the forward jump starts from a known point.
        assertTrue(Host.waitFor(() -> bar.getProgress() >= 1, 10000));
        _positions.clear();
        tap(page.findViewById(R.id.player_page_forward_button));
        // +30 from 0:01 of 0:04 goes to the end, not past it, and so ends the episode
        assertTrue(_positions.get(0) >= 3 && _positions.get(0) <= 4);
        assertTrue(waitDb(() -> stored("historia-2").isListened()));
        EventBus.getDefault().unregister(this);
    }

    @Test
    public void anotherEpisodesPageOffersNoSeek() throws Exception {
        playFromList();
        // historia-1 also has a page, but it is not the playing episode, so its seek buttons must
        // stay disabled.
        View other = pageOf("historia-1");
        assertFalse(other.findViewById(R.id.player_page_forward_button).isEnabled());
        assertFalse(other.findViewById(R.id.player_rewind_button).isEnabled());
    }

    /**
     * Receives events only while registered in seekButtonsStayWithinTheEpisode.
     */
    @Subscribe
    public void onProgress(PodcastPlayerProgressEvent event) {
        _positions.add(event.get_position());
    }

    /** Podcasts → "Wszystkie" → a podcast → an episode row; returns its player page once it plays. */
    private View playFromList() throws Exception {
        MainActivity main = openPodcasts();
        page(main, "PODCASTS_CATEGORIES", 1);
        click(main, "Historia na co dzień");
        click(main, "Pierwsze radio");
        // Tapping the row alone must bring the service to PLAYING within 20 s.
        assertTrue(Host.waitFor(() -> _service.getPlayerState() == RadioService.PlayerState.PLAYING, 20000));
        _main = main;
        return pageOf("historia-2");
    }

    private View pageOf(String episode) {
        for (Fragment page : _main.getSupportFragmentManager().findFragmentByTag("PODCAST_PLAYER")
                .getChildFragmentManager().getFragments()) {
            // Pages are matched by the episode guid passed as ARG_EPISODE.
            if (episode.equals(page.getArguments().getString("ARG_EPISODE"))) {
                return page.getView();
            }
        }
        // Failing here with the guid named gives a clearer message than returning null.
        throw new AssertionError("no player page for " + episode);
    }
}
