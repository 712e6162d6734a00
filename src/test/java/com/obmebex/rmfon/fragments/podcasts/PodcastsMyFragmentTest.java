package com.obmebex.rmfon.fragments.podcasts;

import com.obmebex.rmfon.activities.MainActivity;
import com.obmebex.rmfon.retrofit.model.Episode;
import com.obmebex.rmfon.retrofit.model.Podcast;
import com.obmebex.rmfon.room.AppDatabase;
import com.peldalin.Host;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboMenuItem;

import java.util.List;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** A12: "Moje podcasty" lists new episodes of subscriptions, recently listened and downloaded ones. */
public class PodcastsMyFragmentTest extends PodcastsTestBase {

    @Test
    public void myPodcastsListNewListenedAndDownloaded() throws Exception {
        db(() -> {
            AppDatabase database = AppDatabase.getInstance(RuntimeEnvironment.getApplication());
            Podcast rozmowy = new Podcast("Rozmowy o wszystkim", true, "", "rozmowy");
            rozmowy.setSubscriptionDate(1798761600000L); // 1 Jan 2027: only rozmowy-3 (2030) is newer
            database.podcastDao().insert(rozmowy);
            database.episodesDao().insert(episode("historia-1", true, null));
            database.episodesDao().insert(episode("sport-1", false, "file:///sdcard/Download/sport-1.mp3"));
            return null;
        });
        MainActivity main = start(MainActivity.class, null);
        main.onOptionsItemSelected(new RoboMenuItem(4));
        assertTrue(Host.waitFor(() -> find(main, "Rozmowa o zimie") != null, 20000));
        List<String> shown = texts(screen(main, "MY_PODCASTS"));
        assertTrue(shown.containsAll(List.of("Nowe odcinki", "Ostatnio słuchane", "Pobrane")));
        assertFalse(shown.contains("Rozmowa o muzyce"));

        page(main, "MY_PODCASTS", 1);
        assertTrue(Host.waitFor(() -> find(main, "Dawne miasta") != null, 5000));
        page(main, "MY_PODCASTS", 2);
        assertTrue(Host.waitFor(() -> find(main, "Zimowe dyscypliny") != null, 5000));
        assertFalse(texts(screen(main, "MY_PODCASTS")).contains("Rozmowa o zimie"));
    }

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
