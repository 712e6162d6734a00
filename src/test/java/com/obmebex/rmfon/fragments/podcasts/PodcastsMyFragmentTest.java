/*
 * Covers the "Moje podcasty" screen, reached by menu item 4, and one episode row holder. The first
 * test seeds Room with a subscribed podcast, a listened episode and a downloaded one. It then
 * checks which of the pages "Nowe odcinki", "Ostatnio słuchane" and "Pobrane" each episode lands
 * in. The second test moves the API base URL off the servers, records errors that reach RxJava's
 * global handler, and requires that opening both podcast screens produces none. The third binds
 * one holder twice to check the cover shows once a podcast is attached.
 */
package com.obmebex.rmfon.fragments.podcasts;

import android.view.LayoutInflater;
import android.view.View;

import com.obmebex.rmfon.activities.MainActivity;
import com.obmebex.rmfon.retrofit.ServiceGenerator;
import com.obmebex.rmfon.retrofit.model.Episode;
import com.obmebex.rmfon.retrofit.model.Podcast;
import com.obmebex.rmfon.room.AppDatabase;
import com.obmebex.rmfon.ui.viewholders.EpisodeViewHolder;
import com.peldalin.Host;
import com.peldalin.R;

import io.reactivex.plugins.RxJavaPlugins;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboMenuItem;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** "Moje podcasty" lists new episodes of subscriptions, recently listened and downloaded ones. */
public class PodcastsMyFragmentTest extends PodcastsTestBase {

    @Test
    public void myPodcastsListNewListenedAndDownloaded() throws Exception {
        db(() -> {
            AppDatabase database = AppDatabase.getInstance(RuntimeEnvironment.getApplication());
            Podcast rozmowy = new Podcast("Rozmowy o wszystkim", true, "", "rozmowy");
            rozmowy.setSubscriptionDate(1798761600000L); // 1 Jan 2027: only rozmowy-3 (2030) is newer
            database.podcastDao().insert(rozmowy);
            // historia-1 is listened but not downloaded, and sport-1 is downloaded but not
            // listened, so each belongs on a different later page.
            database.episodesDao().insert(episode("historia-1", true, null));
            database.episodesDao().insert(episode("sport-1", false, "file:///sdcard/Download/sport-1.mp3"));
            return null;
        });
        MainActivity main = start(MainActivity.class, null);
        main.onOptionsItemSelected(new RoboMenuItem(4));
        // The first page holds new episodes of subscriptions. "Rozmowa o zimie" must appear there,
        // but the older "Rozmowa o muzyce" must not.
        assertTrue(Host.waitFor(() -> find(main, "Rozmowa o zimie") != null, 20000));
        List<String> shown = texts(screen(main, "MY_PODCASTS"));
        assertTrue(shown.containsAll(List.of("Nowe odcinki", "Ostatnio słuchane", "Pobrane")));
        assertFalse(shown.contains("Rozmowa o muzyce"));

        // Page 1 holds listened episodes and page 2 downloaded ones; the new episode must not show
        // on the downloads page.
        page(main, "MY_PODCASTS", 1);
        assertTrue(Host.waitFor(() -> find(main, "Dawne miasta") != null, 5000));
        page(main, "MY_PODCASTS", 2);
        assertTrue(Host.waitFor(() -> find(main, "Zimowe dyscypliny") != null, 5000));
        assertFalse(texts(screen(main, "MY_PODCASTS")).contains("Rozmowa o zimie"));
    }

    @Test
    public void podcastScreensOpenEmptyWhenPodcastsFailToLoad() throws Exception {
        // Copy-on-write, because errors may be added from RxJava threads while the test thread
        // reads the list.
        List<Throwable> errors = new CopyOnWriteArrayList<>();
        // Only errors no subscriber handled reach this global handler, so an empty list means
        // every failed load was caught.
        RxJavaPlugins.setErrorHandler(errors::add);
        System.setProperty(ServiceGenerator.BASE_URL_PROPERTY, "http://127.0.0.1:9/");
        try {
            MainActivity main = start(MainActivity.class, null);
            main.onOptionsItemSelected(new RoboMenuItem(4));
            // The condition never holds, so this just lets the main looper run for about 3 s while
            // the failing calls finish.
            Host.waitFor(() -> false, 3000);
            main.onOptionsItemSelected(new RoboMenuItem(3));
            Host.waitFor(() -> false, 3000);
        } finally {
            System.clearProperty(ServiceGenerator.BASE_URL_PROPERTY);
            RxJavaPlugins.reset();
        }
        // Comparing with an empty list prints any recorded errors when the test fails.
        assertEquals(List.of(), errors);
    }

    @Test
    public void aReusedEpisodeRowShowsItsCover() throws Exception {
        EpisodeViewHolder row = new EpisodeViewHolder(LayoutInflater.from(RuntimeEnvironment.getApplication())
                .inflate(R.layout.element_episode, null));
        Episode first = episode("historia-1", false, null);
        first.setTitle("Dawne miasta");
        first.setPubDate("Wed, 16 Dec 2026 18:30:00 +0100");
        // The holder is bound first without a podcast, then bound again after one is set, as
        // happens to a reused row; the cover must end up visible.
        EpisodeViewHolder.bindData(row, first, true, false);
        first.setPodcast(new Podcast("Historia na co dzień", true, "", "historia"));
        EpisodeViewHolder.bindData(row, first, true, false);
        assertEquals(View.VISIBLE, row._cover.getVisibility());
    }

    /**
     * Every seeded episode gets the current time as its listened time; downloaded is true exactly
     * when a file URI is given.
     */
    private static Episode episode(String id, boolean listened, String file) {
        Episode episode = new Episode();
        episode.setGuid(id);
        episode.setListened(listened);
        episode.setWhenListened(System.currentTimeMillis());
        episode.setDownloaded(file != null);
        episode.setDownloadedFile(file);
        return episode;
    }
}
