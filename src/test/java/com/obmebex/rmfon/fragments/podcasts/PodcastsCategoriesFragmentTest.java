/*
 * Exercises the podcast categories screen and a podcast's episode list inside MainActivity. The
 * first test subscribes from the episode list and checks that the subscription shows on the
 * categories' first page. It checks this straight away and again after restart() replaces the
 * database and the data center. Another test holds back the podcast's load by swapping RxJava's io
 * scheduler for a TestScheduler, then taps the header buttons, which must not store the podcast.
 * The last test opens a second podcast through the menu and checks that its list replaced the
 * first one's and gained no extra item decoration.
 */
package com.obmebex.rmfon.fragments.podcasts;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.obmebex.rmfon.activities.MainActivity;
import com.obmebex.rmfon.room.AppDatabase;
import com.peldalin.Host;
import com.peldalin.R;

import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.TestScheduler;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboMenuItem;

import java.util.Arrays;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** Podcast categories, a podcast's episodes, subscribing, and "Subskrybowane" after a restart. */
public class PodcastsCategoriesFragmentTest extends PodcastsTestBase {

    @Test
    public void subscribedPodcastIsListedAlsoAfterRestart() throws Exception {
        MainActivity main = openPodcasts();
        // On a fresh start, the tab titles and the empty-subscriptions message are on screen
        // together.
        assertTrue(texts(screen(main, "PODCASTS_CATEGORIES")).containsAll(Arrays.asList(
                "Subskrybowane", "Wszystkie", "Rozmowy", "Kultura", "Najpopularniejsze", "Historia", "Sport",
                "Nie subskrybujesz jeszcze żadnego podcastu.")));

        // Counting from "Subskrybowane" at 0, page 5 is the "Historia" tab.
        page(main, "PODCASTS_CATEGORIES", 5);
        click(main, "Historia na co dzień");
        assertTrue(texts(screen(main, "PODCAST_EPISODES")).containsAll(Arrays.asList(
                "Historia na co dzień", "Zasubskrybuj", "Pierwsze radio", "Dawne miasta")));
        click(main, "Zasubskrybuj");
        // The button label flips at once, while the database write is awaited separately.
        assertNotNull(find(main, "Subskrybujesz"));
        assertTrue(waitDb(() -> AppDatabase.getInstance(RuntimeEnvironment.getApplication()).podcastDao()
                .getById("historia").isSubscribed()));

        main.onBackPressed();
        // Page 0, "Subskrybowane", must list the subscribed podcast and no other.
        page(main, "PODCASTS_CATEGORIES", 0);
        assertNotNull(find(main, "Historia na co dzień"));
        assertEquals(null, find(main, "Rozmowy o wszystkim"));

        // a new process: the main screen's podcasts header now leads to the subscription
        restart();
        // The new MainActivity can only learn of the subscription from the reopened database,
        // since restart() dropped the earlier instances.
        MainActivity again = start(MainActivity.class, null);
        // This time the podcasts screen is reached from the main screen's header rather than the
        // options menu.
        click(again, "PODCASTY");
        assertTrue(texts(screen(again, "PODCASTS_CATEGORIES")).contains("Historia na co dzień"));
        assertEquals(null, find(again, "Nie subskrybujesz jeszcze żadnego podcastu."));
    }

    @Test
    public void headerButtonsWaitForThePodcast() throws Exception {
        MainActivity main = openPodcasts();
        page(main, "PODCASTS_CATEGORIES", 1);
        // the podcast center's answer held back: the list screen is still loading
        RxJavaPlugins.setIoSchedulerHandler(io -> new TestScheduler());
        try {
            click(main, "Historia na co dzień");
            tap(screen(main, "PODCAST_EPISODES").findViewById(R.id.episodes_list_info));
            tap(screen(main, "PODCAST_EPISODES").findViewById(R.id.episodes_list_sub));
        } finally {
            // Reset in finally so later code gets the real io scheduler even if a tap throws.
            RxJavaPlugins.reset();
        }
        // With the podcast never loaded, neither the info button nor the subscribe button may
        // write it to Room.
        assertNull(db(() -> AppDatabase.getInstance(RuntimeEnvironment.getApplication()).podcastDao().getById("historia")));
    }

    @Test
    public void anotherPodcastFromTheMenuShowsItsEpisodes() throws Exception {
        MainActivity main = openPodcasts();
        page(main, "PODCASTS_CATEGORIES", 1);
        click(main, "Historia na co dzień");
        // Menu item 3 reopens the podcasts screen while the first podcast's episodes are shown.
        main.onOptionsItemSelected(new RoboMenuItem(3));
        page(main, "PODCASTS_CATEGORIES", 1);
        click(main, "Rozmowy o wszystkim");
        View list = screen(main, "PODCAST_EPISODES");
        assertTrue(Host.waitFor(() -> texts(list).containsAll(Arrays.asList("Rozmowy o wszystkim", "Rozmowa o zimie")), 5000));
        assertFalse(texts(list).contains("Pierwsze radio"));
        // Showing a second podcast must not stack another decoration on the reused list.
        assertEquals(1, ((RecyclerView) list.findViewById(R.id.episodes_list_recycler)).getItemDecorationCount());
    }
}
